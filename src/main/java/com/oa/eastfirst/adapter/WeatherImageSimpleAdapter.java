/*
 * Shows weather image sets in a list, with a visible title and four images per row loaded through
 * AQuery from the entry's image addresses. Each image view gets a new click listener built from
 * this adapter and the row's entry; the first two call openImageActivity with index 0 and 1, which
 * starts the image screen with the entry and index as extras.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.oa.eastfirst.activity.ImageActivity;
import com.oa.eastfirst.entity.QixiangInfo;
import com.soltetro.R;

import java.util.List;

public class WeatherImageSimpleAdapter extends BaseAdapter {

	List<QixiangInfo> items;
	LayoutInflater inflater;
	/**
	 * One AQuery built from the adapter's context serves every row, retargeted with id() before
	 * each image load.
	 */
	AQuery query;
	private Context context;
	public WeatherImageSimpleAdapter(Context context, List<QixiangInfo> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		query = new AQuery(context);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeatherImageSimpleViewHolder holder;
		if (convertView == null) {
			holder = new WeatherImageSimpleViewHolder();
			convertView = inflater.inflate(R.layout.shijin_item_layout, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.shijin_title);
			holder.img1View = (ImageView) convertView.findViewById(R.id.img1);
			holder.img2View = (ImageView) convertView.findViewById(R.id.img2);
			holder.img3View = (ImageView) convertView.findViewById(R.id.img3);
			holder.img4View = (ImageView) convertView.findViewById(R.id.img4);
			convertView.setTag(holder);
		} else {
			holder = (WeatherImageSimpleViewHolder) convertView.getTag();
		}
		QixiangInfo item = items.get(position);
		// Unlike the other weather image adapter, the title stays visible here.
		holder.titleView.setText(item.getTitle());
		// In AQuery's image(url, memCache, fileCache), false and true skip the memory cache and
		// use the file cache.
		query.id(holder.img1View).image(item.getImg1(), false, true);
		query.id(holder.img2View).image(item.getImg2(), false, true);
		query.id(holder.img3View).image(item.getImg3(), false, true);
		query.id(holder.img4View).image(item.getImg4(), false, true);
		// Listeners are replaced on each bind, so a reused row acts on the entry it now shows, not
		// its previous one.
		holder.img1View.setOnClickListener(new SimpleImageFirstClickListener(this,item));
		holder.img2View.setOnClickListener(new SimpleImageSecondClickListener(this,item));
		holder.img3View.setOnClickListener(new SimpleImageThirdClickListener(this,item));
		holder.img4View.setOnClickListener(new SettingItemViews(this,item));
		return convertView;
	}
	
	/**
	 * putExtra compiles with info only if QixiangInfo is Serializable or Parcelable; position
	 * carries the tapped image's index.
	 */
	public void openImageActivity(QixiangInfo info,int position){
		Intent intent = new Intent(context,ImageActivity.class);
		intent.putExtra("qinfo", info);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	class WeatherImageSimpleViewHolder {
		TextView titleView;
		ImageView img1View;
		ImageView img2View;
		ImageView img3View;
		ImageView img4View;
	}

}
