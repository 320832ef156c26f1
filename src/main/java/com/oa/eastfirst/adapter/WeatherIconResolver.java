package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.soltetro.R;

import java.util.List;

/**
 * Rows of the warning list popup (icon, title, time, text), and the warning icon of a type and
 * level: drawable "yujing_" + type + "_" + level, e.g. "暴雨" and "蓝色" give yujing_baoyu_lan.
 */
public class WeatherIconResolver extends BaseAdapter {

	public List<WeatherDetailInfo> weatherDetails;

	static final String[][] TYPES = { { "台风", "taifeng" }, { "暴雨", "baoyu" }, { "暴雪", "baoxue" },
			{ "寒潮", "hanchao" }, { "大风", "dafeng" }, { "沙尘暴", "shachenbao" }, { "高温", "gaowen" },
			{ "干旱", "ganhan" }, { "雷电", "leidian" }, { "冰雹", "bingbao" }, { "霜冻", "shuangdong" },
			{ "大雾", "dawu" }, { "霾", "wumai" }, { "道路结冰", "jiebing" }, { "臭氧", "chouyang" } };
	static final String[][] LEVELS = { { "蓝", "lan" }, { "黄", "huang" }, { "橙", "cheng" }, { "红", "hong" } };

	/**
	 * Type and level are given in Chinese ("暴雨", "蓝色") or as the drawable's own words ("baoyu",
	 * "lan"). Without a drawable for the level, the type's map tag is used; 0 when neither exists.
	 */
	public static int getIconResId(Context context, String type, String level) {
		String typeKey = keyOf(TYPES, type);
		int id = context.getResources().getIdentifier("yujing_" + typeKey + "_" + keyOf(LEVELS, level), "drawable",
				context.getPackageName());
		if (id == 0) {
			id = context.getResources().getIdentifier("yujing_tag_" + typeKey, "drawable", context.getPackageName());
		}
		return id;
	}

	private static String keyOf(String[][] table, String word) {
		if (word != null) {
			for (String[] entry : table) {
				if (word.startsWith(entry[0])) {
					return entry[1];
				}
			}
		}
		return word;
	}

	@Override
	public int getCount() {
		return weatherDetails == null ? 0 : weatherDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return weatherDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yujing_list_item, parent, false);
		}
		WeatherDetailInfo info = weatherDetails.get(position);
		((ImageView) convertView.findViewById(R.id.weather_icon))
				.setImageResource(getIconResId(parent.getContext(), info.getType(), info.getLevel()));
		((TextView) convertView.findViewById(R.id.weather_warning_title)).setText(info.getAlert_title());
		((TextView) convertView.findViewById(R.id.tc_update_time)).setText(info.getAlert_time());
		((TextView) convertView.findViewById(R.id.weather_warning_detail)).setText(info.getAlert_info());
		return convertView;
	}
}
