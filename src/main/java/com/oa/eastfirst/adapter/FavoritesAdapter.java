/*
 * Lists saved news entries, putting each entry's topic in the title view and its source in the
 * time view of the row layout. Rows are inflated once and cached through a holder in the view tag.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.entity.FavoritesItem;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

public class FavoritesAdapter extends BaseAdapter{
	/**
	 * The constructor always overwrites this initial list with its argument, so a null argument
	 * makes getCount throw.
	 */
	List<FavoritesItem> items = new ArrayList<FavoritesItem>();
	private LayoutInflater inflater;
	private Context context;
	public FavoritesAdapter(Context context,List<FavoritesItem> items){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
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
	public long getItemId(int id) {
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoritesViewHolder holder ;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.profit_detail, null);
			holder = new FavoritesViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}else{
			holder = (FavoritesViewHolder) convertView.getTag();
		}
		// Each favorite must carry a non-null news info, since its getters are called without
		// checks.
		TopNewsInfo info = items.get(position).getTopNewsInfo();
		holder.titleView.setText(info.getTopic());
		holder.timeView.setText(info.getSource());
		return convertView;
	}
	
	
	
	class FavoritesViewHolder{
		TextView titleView;
		TextView timeView;
	}
}
