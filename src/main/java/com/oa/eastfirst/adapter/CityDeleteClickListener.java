package com.oa.eastfirst.adapter;

import android.view.View;

/** The delete button of one city in the city manager's edit mode. */
class CityDeleteClickListener implements View.OnClickListener {
	final CityAdapter adapter;
	final int position;

	CityDeleteClickListener(CityAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.deleteCity(position);
	}
}
