/*
 * Lists per-city weather details as a city name, a date and one value column. Which value fills
 * that column depends on the constructor used: with a non-null wind fragment it shows getWind,
 * otherwise getTemp. Rows are inflated once and cached through a holder stored in the view tag.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.oa.eastfirst.fragemnt.WindDetailFragment;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

public class WeatherDetailAdapter extends BaseAdapter {

	Context context;
	/**
	 * Overwritten by either constructor, so a null argument makes getCount throw.
	 */
	List<CityWeatherDetailInfo> items = new ArrayList<CityWeatherDetailInfo>();
	LayoutInflater inflater;
	/**
	 * Only whether it is null is read: non-null switches the value column from temperature to
	 * wind. The two-argument constructor leaves it null.
	 */
	WindDetailFragment fragment;
	public WeatherDetailAdapter(Context context,List<CityWeatherDetailInfo> items){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	public WeatherDetailAdapter(Context context,List<CityWeatherDetailInfo> items,WindDetailFragment fragment){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.fragment = fragment;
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
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeatherDetailViewHolder holder ;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.hightemp_layout_item, null);
			holder= new WeatherDetailViewHolder();
			holder.cityNameView = (TextView) convertView.findViewById(R.id.city_name);
			holder.tempView = (TextView) convertView.findViewById(R.id.temp);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		}else{
			holder = (WeatherDetailViewHolder) convertView.getTag();
		}
		
		CityWeatherDetailInfo info = items.get(position);
		if(fragment!=null){
			holder.cityNameView.setText(info.getCityName());
			holder.dateView.setText(info.getDate());
			// The wind value goes into the view named for temperature, since both modes share one
			// row layout.
			holder.tempView.setText(info.getWind());
		}else{
			holder.cityNameView.setText(info.getCityName());
			holder.dateView.setText(info.getDate());
			holder.tempView.setText(info.getTemp());
		}
		return convertView;
	}

	class WeatherDetailViewHolder{
		TextView cityNameView;
		TextView tempView;
		TextView dateView;
	}
	
}
