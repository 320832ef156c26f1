/*
 * Lists report documents by title, one row per entity in the given list, reusing inflated rows
 * through a holder stored in the view tag.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa.eastfirst.entity.PDFEntity;
import com.soltetro.R;

import java.util.List;

public class PdfListAdapter extends BaseAdapter {

	/**
	 * Held by reference and read on every call, so it must be non-null.
	 */
	List<PDFEntity> items;
	LayoutInflater inflater ;
	Context context;
	public PdfListAdapter(Context context,List<PDFEntity> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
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
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PdfViewHolder holder;
		if(convertView==null){
			// Inflated without a parent, then tagged with its holder so reused rows skip
			// findViewById.
			convertView =inflater.inflate(R.layout.juecebaogao_layout_item,null) ;
			holder = new PdfViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}else{
			holder = (PdfViewHolder) convertView.getTag();
		}
		
		// Each entity must be non-null, as its title is read without a check.
		PDFEntity info = items.get(position);
		holder.titleView.setText(info.getTitle());
		return convertView;
	}
	
	class PdfViewHolder{
		TextView titleView;
	}

}
