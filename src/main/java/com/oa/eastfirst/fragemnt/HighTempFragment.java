/*
 * Shows a list of CityWeatherDetailInfo in the temperature table layout. onCreate takes the list
 * from the fragment arguments, and the first onCreateView inflates the layout and binds the list
 * to the ListView through a WeatherDetailAdapter. Later onCreateView calls return the same view,
 * so the list is bound once per fragment instance.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oa.eastfirst.adapter.WeatherDetailAdapter;
import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

public class HighTempFragment extends Fragment {

	View rootView;
	ListView listView;
	WeatherDetailAdapter adapter;
	List<CityWeatherDetailInfo> detailList = new ArrayList<CityWeatherDetailInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns null unless a bundle was set before the fragment is created, so a
		// bundle is required here. The "list" entry replaces the empty list set at construction.
		detailList = this.getArguments().getParcelableArrayList("list");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and cached. On later calls only this view is removed from its
		// old parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.temperature_table_layout,
					null);
			setupViews();
			initListView();
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	private void setupViews() {
	}

	/**
	 * This must run after rootView is inflated, because the ListView is looked up inside that
	 * view.
	 */
	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.listView);
		adapter = new WeatherDetailAdapter(getActivity(), detailList);
		listView.setAdapter(adapter);
	}
}
