/*
 * Shows the list of warnings for one name when its map item is clicked.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import java.util.List;

class YujingdituItemClickListener implements View.OnClickListener {

	private final YujingdituActivity activity;
	private final String name;

	YujingdituItemClickListener(YujingdituActivity activity1, String s) {
		super();
		activity = activity1;
		name = s;
	}

	@Override
	public void onClick(View view) {
		// Each listener is built for one name and filters the activity's alerts by that name on
		// every click.
		List list = activity.filterAlerts(name);
		activity.overlay.showYujingList(activity, activity.bgImage, list);
	}
}
