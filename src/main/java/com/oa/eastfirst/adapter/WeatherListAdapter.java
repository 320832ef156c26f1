/*
 * Binds each CityWeatherDetailInfo of a list to one row of four text views. A holder is stored as
 * the row view's tag, so a recycled row skips the findViewById lookups.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.soltetro.R;

import java.util.List;

/**
 * Hourly forecast rows of one district: time, temperature, rain amount and wind level.
 */
public class WeatherListAdapter extends BaseAdapter {

	List<CityWeatherDetailInfo> items;
	LayoutInflater inflater;

	public WeatherListAdapter(Context context, List<CityWeatherDetailInfo> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// The list is used as given: a null list fails here. Changes to it appear only after the
		// adapter is told to redraw.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeatherListViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the parent's layout params are not applied to the
			// item's root view.
			convertView = inflater.inflate(R.layout.zhushiyubao_layout_item, null);
			holder = new WeatherListViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.tempView = (TextView) convertView.findViewById(R.id.temp);
			holder.rainView = (TextView) convertView.findViewById(R.id.rainamount);
			holder.windView = (TextView) convertView.findViewById(R.id.wind_strength);
			// The else branch depends on this tag, so every convertView that comes back must be a
			// row built here.
			convertView.setTag(holder);
		} else {
			holder = (WeatherListViewHolder) convertView.getTag();
		}
		CityWeatherDetailInfo info = items.get(position);
		// The time column is filled from the item's date field.
		holder.timeView.setText(info.getDate());
		holder.tempView.setText(info.getTemp());
		holder.rainView.setText(info.getRainAmount());
		holder.windView.setText(info.getWind_strength());
		return convertView;
	}

	class WeatherListViewHolder {
		TextView timeView;
		TextView tempView;
		TextView rainView;
		TextView windView;
	}
}
