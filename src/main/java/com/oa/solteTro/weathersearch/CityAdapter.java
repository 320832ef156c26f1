/*
 * Backs the search result list, drawing each CityInfo as one setting_item row whose label joins
 * the city, province and real-city names. Rows are reused through a ViewHolder kept in the view's
 * tag, so every visibility and background is set again on each bind instead of being left over
 * from the row's last use. Callers replace or clear the public items list directly and must call
 * notifyDataSetChanged afterwards.
 */
package com.oa.solteTro.weathersearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa.eastfirst.application.BaseApplication;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
    public List<CityInfo> items = new ArrayList<>();
    /**
     * When true, which is the default, both icons are set INVISIBLE, so they still take up their
     * space in the row.
     */
    public boolean iconsHidden = true;

    class ViewHolder {
        public ImageView icon, rightIcon;
        public TextView label;
        View divider;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so listeners must find rows by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup p) {
        CityInfo c = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(p.getContext()).inflate(R.layout.setting_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.right_img);
            holder.label = (TextView) convertView.findViewById(R.id.txt);
            holder.divider = convertView.findViewById(R.id.h_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider is hidden only on the last row: with 3 items, positions 0 and 1 show it and
        // position 2 does not.
        if (position != getCount() - 1)
            holder.divider.setVisibility(View.VISIBLE);
        else
            holder.divider.setVisibility(View.GONE);
        if (iconsHidden) {
            holder.rightIcon.setVisibility(View.INVISIBLE);
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
        }
        // The background follows the global night mode flag at bind time, so a row changes theme
        // only when it is bound again.
        if (BaseApplication.isNightMode) {
            convertView.setBackgroundResource(R.drawable.listview_item_backgroud_night);
        } else {
            convertView.setBackgroundResource(R.drawable.listview_item_backgroud);
        }

        String cityName;
        // For any province other than the four listed, the sheng string is added after the
        // province, giving city·province+sheng·realCity+shi. A province of 上海 instead gives
        // city·上海·realCity+shi.
        if (!c.getProvince().equals("上海") && !c.getProvince().equals("北京")
                && !c.getProvince().equals("重庆") && !c.getProvince().equals("天津")) {
            cityName = c.getCity() + '·' + c.getProvince()
                    + p.getContext().getResources().getString(R.string.sheng) + '·'
                    + c.getRealCity()
                    + p.getContext().getResources().getString(R.string.shi);
        } else {
            cityName = c.getCity() + '·' + c.getProvince() + '·' + c.getRealCity()
                    + p.getContext().getResources().getString(R.string.shi);
        }
        holder.label.setText(cityName);
        return convertView;
    }
}
