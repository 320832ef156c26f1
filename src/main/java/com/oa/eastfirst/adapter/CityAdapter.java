package com.oa.eastfirst.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa.eastfirst.CityManageActivity;
import com.oa.eastfirst.ui.widget.DragGridView;
import com.oa.eastfirst.view.HomeViewManager;
import com.oa.solteTro.weathersearch.CityInfo;
import com.soltetro.R;

import java.util.List;

/**
 * The saved cities in CityManageActivity's grid, then one add cell. In edit mode each city shows a
 * delete button. Deleting or moving a city changes the activity's list in place, makes it the home
 * screen's list (HomeViewManager.cachedCities) and marks the activity changed, so leaving edit
 * mode or the screen rewrites the database.
 */
public class CityAdapter extends BaseAdapter {
	private final CityManageActivity activity;
	private List<CityInfo> cities;
	private boolean editMode;

	public CityAdapter(CityManageActivity activity, List<CityInfo> cities) {
		this.activity = activity;
		this.cities = cities;
		DragGridView.itemCount = cities.size();
	}

	public void setCities(List<CityInfo> cities) {
		this.cities = cities;
		DragGridView.itemCount = cities.size();
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	/** Moves the city at from to to, shifting those between. */
	public void moveCity(int from, int to) {
		cities.add(to, cities.remove(from));
		changed();
	}

	void deleteCity(int position) {
		cities.remove(position);
		changed();
	}

	private void changed() {
		HomeViewManager.cachedCities = cities;
		DragGridView.itemCount = cities.size();
		activity.isChange = true;
		activity.isUpdate = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cities.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < cities.size() ? cities.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < cities.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == cities.size()) {
			return convertView != null ? convertView : LayoutInflater.from(activity)
					.inflate(R.layout.cityweather_manage_layout_item_add, parent, false);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.cityweather_manage_layout_item,
					parent, false);
		}
		CityInfo city = cities.get(position);
		((TextView) convertView.findViewById(R.id.city_name)).setText(city.getCity());
		// alias holds the last temperature and englishName the weather text (WeatherTodayCallback).
		String temp = city.getAlias() == null ? "" : city.getAlias();
		String weather = city.getEnglishName() == null ? "" : " " + city.getEnglishName();
		((TextView) convertView.findViewById(R.id.tempeature_tv)).setText(temp + weather);
		convertView.findViewById(R.id.location_icon).setVisibility(
				city.getIndex() == 1 ? View.VISIBLE : View.GONE);
		View close = convertView.findViewById(R.id.close);
		close.setVisibility(editMode ? View.VISIBLE : View.GONE);
		close.setOnClickListener(new CityDeleteClickListener(this, position));
		return convertView;
	}
}
