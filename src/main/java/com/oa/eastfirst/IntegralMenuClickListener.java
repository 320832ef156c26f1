/*
 * Dispatches taps on the IntegralActivity menu. Position 0 opens the message list, 1 opens
 * FeedbackActivity with a slide transition and 2 opens SettingActivity for result code 10; any
 * other position is ignored.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.message.MessageListActivity;
import com.soltetro.R;

class IntegralMenuClickListener implements AdapterView.OnItemClickListener {
	final IntegralActivity activity;

	IntegralMenuClickListener(IntegralActivity a) {
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (0 == position) {
			// Unlike the other two rows, this one keeps the default window transition.
			activity.startActivity(new Intent(activity, MessageListActivity.class));
		} else if (1 == position) {
			// 意见反馈
			activity.startActivity(new Intent(activity, FeedbackActivity.class));
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else if (2 == position) {
			activity.startActivityForResult(new Intent(activity,
					SettingActivity.class), 10);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
}
