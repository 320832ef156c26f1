/*
 * Shows weather image sets in a list, four images per row loaded through AQuery from the entry's
 * image addresses, with the row's title hidden. Each image view gets a new click listener bound to
 * this adapter, the row's entry and that image's index 0 to 3; a tap calls openImageActivity,
 * which starts the image screen with the entry and index as extras.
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

public class WeatherImageAdapter extends BaseAdapter {

	List<QixiangInfo> items;
	LayoutInflater inflater;
	/**
	 * One AQuery built from the adapter's context serves every row, retargeted with id() before
	 * each image load.
	 */
	AQuery query;
	private Context context;
	public WeatherImageAdapter(Context context, List<QixiangInfo> items) {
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
		WeatherImageViewHolder holder;
		if (convertView == null) {
			holder = new WeatherImageViewHolder();
			convertView = inflater.inflate(R.layout.shijin_item_layout, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.shijin_title);
			holder.img1View = (ImageView) convertView.findViewById(R.id.img1);
			holder.img2View = (ImageView) convertView.findViewById(R.id.img2);
			holder.img3View = (ImageView) convertView.findViewById(R.id.img3);
			holder.img4View = (ImageView) convertView.findViewById(R.id.img4);
			convertView.setTag(holder);
		} else {
			holder = (WeatherImageViewHolder) convertView.getTag();
		}
		QixiangInfo item = items.get(position);
		holder.titleView.setText(item.getTitle());
		// The title is set and then hidden on every bind, so it never shows in these rows.
		holder.titleView.setVisibility(View.GONE);
		// In AQuery's image(url, memCache, fileCache), false and true skip the memory cache and
		// use the file cache.
		query.id(holder.img1View).image(item.getImg1(), false, true);
		query.id(holder.img2View).image(item.getImg2(), false, true);
		query.id(holder.img3View).image(item.getImg3(), false, true);
		query.id(holder.img4View).image(item.getImg4(), false, true);
		// Listeners are replaced on each bind, so a reused row opens the entry it now shows, not
		// its previous one.
		holder.img1View.setOnClickListener(new ImageFirstClickListener(this,item));
		holder.img2View.setOnClickListener(new ImageSecondClickListener(this,item));
		holder.img3View.setOnClickListener(new ImageThirdClickListener(this,item));
		holder.img4View.setOnClickListener(new ImageFourthClickListener(this,item));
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

	class WeatherImageViewHolder {
		TextView titleView;
		ImageView img1View;
		ImageView img2View;
		ImageView img3View;
		ImageView img4View;
	}

}
