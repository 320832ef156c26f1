/*
 * Supplies city rows to a list view, one per map in the given list, each showing that map's "Name"
 * value. getView inflates a row only when no recycled view is offered and keeps its text view in a
 * holder stored as the view's tag, so reused rows skip the lookup.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltetro.R;

import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference and must be non-null, since getCount calls size on it directly.
	 */
	private List<? extends Map<String, ?>> items;

	public CityListAdapter(Context context,
			List<? extends Map<String, ?>> list) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = list;
		this.context = context;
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
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		CityViewHolder holder;
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = inflater.inflate(R.layout.city_list_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.item_city_name);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		// A null map leaves a reused row showing its old text; a non-null map needs a non-null
		// "Name" value or toString throws.
		Map pubStatus = items.get(arg0);
		if (pubStatus != null) {
			holder.textView.setText(pubStatus.get("Name").toString());
		}
		return convertView;
	}

	class CityViewHolder {
		private TextView textView;
	}
}
