/*
 * Set-wallpaper button handler: if this app's live wallpaper is already active it only shows a
 * toast; otherwise it opens the system live wallpaper screen for this package, whose result (code
 * 6) lets the controller close the activity.
 */
package com.evtadex.main;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

class SetWallpaperClickListener implements View.OnClickListener {
	final MainSettingActivity activity;

	SetWallpaperClickListener(MainSettingActivity main_wobble_layout) {
		activity = main_wobble_layout;
	}

	@Override
	public void onClick(View v) {
		if(activity.controller!=null&&activity.controller.isDefaultWallpaper()){
			Toast.makeText(activity, "已是默认动态壁纸,不需要再设置了."
	                , Toast.LENGTH_SHORT).show();
		}else{
			Context context = v.getContext();
			if(context != null){
				SettingController.setAsLiveWallpaper(activity,  context.getApplicationContext().getPackageName());
			}
		}
	}
}
