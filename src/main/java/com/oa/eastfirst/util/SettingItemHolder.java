package com.oa.eastfirst.util;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one settings row (layout comm_setting_item), kept in the row's tag.
 */
public class SettingItemHolder {

	public static class ViewHolder {
		public TextView title;
		public ImageView icon;
		public ImageView mask;
		public TextView message;
		public TextView cue0;
		public TextView cue1;
		public TextView badge;
		public CheckBox checkBox;

		/** Shows the title alone: a recycled row keeps nothing of the item it showed before. */
		public void reset() {
			title.setVisibility(View.VISIBLE);
			icon.setVisibility(View.GONE);
			mask.setVisibility(View.GONE);
			message.setVisibility(View.GONE);
			cue0.setVisibility(View.GONE);
			cue1.setVisibility(View.GONE);
			badge.setVisibility(View.GONE);
			checkBox.setVisibility(View.GONE);
		}
	}
}
