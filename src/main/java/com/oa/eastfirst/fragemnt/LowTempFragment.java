/*
 * Shows the CityWeatherDetailInfo items from the "list" argument in the temperature table layout
 * through a WeatherDetailAdapter, under the low_temp_sort title. The layout is inflated and bound
 * only on the first onCreateView. Later calls hand back the same view, so the title and adapter
 * are set once per fragment instance.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.adapter.WeatherDetailAdapter;
import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

public class LowTempFragment extends Fragment {
	View rootView;
	ListView listView;
	WeatherDetailAdapter adapter;
	TextView titleView;
	List<CityWeatherDetailInfo> detailList = new ArrayList<CityWeatherDetailInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null unless a bundle was set before creation, so the fragment must be
		// built with arguments. The "list" entry replaces the empty initial list.
		detailList = this.getArguments().getParcelableArrayList("list");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused. A reused view is removed from its old parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.temperature_table_layout,
					null);
			initTitleAndList();
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	/**
	 * This must run after rootView is inflated, because both the title and the ListView are looked
	 * up inside that view.
	 */
	private void initTitleAndList() {
		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setText(getString(R.string.low_temp_sort));
		listView = (ListView) rootView.findViewById(R.id.listView);
		adapter = new WeatherDetailAdapter(getActivity(), detailList);
		listView.setAdapter(adapter);
	}
}
