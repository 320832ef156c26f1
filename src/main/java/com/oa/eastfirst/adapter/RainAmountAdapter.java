/*
 * Shows a table of rainfall by city: each row gives a city name and four rainfall values read from
 * one weather detail entry. Rows are inflated once and their five text views cached in a holder
 * stored in the view tag, so reused rows only receive new text.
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

import java.util.ArrayList;
import java.util.List;

public class RainAmountAdapter extends BaseAdapter {


	
	Context context;
	/**
	 * The constructor always replaces this empty list with its argument, so a null argument makes
	 * getCount throw.
	 */
	List<CityWeatherDetailInfo> items = new ArrayList<CityWeatherDetailInfo>();
	LayoutInflater inflater;
	public RainAmountAdapter(Context context,List<CityWeatherDetailInfo> items){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RainAmountViewHolder holder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.rain_amount_layout_item, null);
			holder = new RainAmountViewHolder();
			holder.cityNameView = (TextView) convertView.findViewById(R.id.city_name);
			holder.oneHourView = (TextView) convertView.findViewById(R.id.rainamount_1);
			holder.threeHourView = (TextView) convertView.findViewById(R.id.rainamount_3);
			holder.sixHourView = (TextView) convertView.findViewById(R.id.rainamount_6);
			holder.twentyFourHourView = (TextView) convertView.findViewById(R.id.rainamount_24);
			convertView.setTag(holder);
		}else{
			holder = (RainAmountViewHolder) convertView.getTag();
		}
		// Each entry must be non-null, since its getters are called without a check.
		CityWeatherDetailInfo info = items.get(position);
		holder.cityNameView.setText(info.getCityName());
		// All five fields are overwritten on every call, so no value from a reused row's previous
		// entry survives.
		holder.oneHourView.setText(info.getOneHRain());
		holder.threeHourView.setText(info.getThreeHRain());
		holder.sixHourView.setText(info.getSixHRain());
		holder.twentyFourHourView.setText(info.getTwentyFourHRain());
		return convertView;
	}

	class RainAmountViewHolder{
		TextView cityNameView;
		TextView oneHourView;
		TextView threeHourView;
		TextView sixHourView;
		TextView twentyFourHourView;
	}

}
