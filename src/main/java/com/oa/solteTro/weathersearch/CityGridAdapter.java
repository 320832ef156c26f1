/*
 * Adapts a list of CityInfo entries to grid cells. Each cell shows the city name, or the landmark
 * text when showLandmark is set. Cells are recycled through a ViewHolder stored as the view's tag,
 * and each cell's background follows its entry's selected flag. A null list behaves as empty.
 */
package com.oa.solteTro.weathersearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa.eastfirst.util.DefaultPrefs;
import com.soltetro.R;

import java.util.List;

/**
 * 热门城市适配器
 * 
 */
public class CityGridAdapter extends BaseAdapter {
    private Context context;
    private List<CityInfo> cities;

    /**
     * Read on every getView call, so it has to be set before the grid draws its cells.
     */
    public boolean showLandmark;

    public CityGridAdapter(Context context ,  List<CityInfo> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null list. Otherwise an out-of-range index throws from List.get.
        return cities == null ? null : cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when no recycled view is offered. Inflating with a null parent
        // means the layout_ attributes of the item's XML root are not applied.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_city_grid_layout_item, null, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.textView = (TextView) convertView.findViewById(R.id.textview);
            holder.rootView = convertView.findViewById(R.id.root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The grid calls getView only for positions below getCount, so a null list never reaches
        // this line.
        CityInfo city = cities.get(position);
        if (city != null) {
            if (showLandmark) {
                holder.textView.setText(city.getLandmark());
            } else {
                holder.textView.setText(city.getCity());
            }
            String cityName = city.getCity();
            String selectedCity = DefaultPrefs.getString(context, "LAST_SELECTNAME", "");
            boolean isLocating = DefaultPrefs.getBoolean(context, SearchController.SELECTED_KEY,
                    false);
            // Selected entries get the red-corner background. The icon is hidden in both cases.
            if (city.isSelected()) {
                holder.rootView.setBackgroundResource(R.drawable.select_city_city_red_corner);
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.rootView.setBackgroundResource(R.drawable.select_city_city_corner);
                holder.icon.setVisibility(View.GONE);
            }
            // An entry whose name equals the R.string.dingwei text always gets the plain
            // background, which overrides the selected look set above.
            if (cityName != null && cityName.equals(context.getString(R.string.dingwei))){
                holder.rootView.setBackgroundResource(R.drawable.select_city_city_corner);
                holder.icon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView textView;
        ImageView icon;
        View rootView;
    }

}
