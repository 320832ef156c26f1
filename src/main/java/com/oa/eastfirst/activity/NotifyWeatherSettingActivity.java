/*
 * Settings screen for the weather notification, backed by two preferences: an on/off flag and a
 * clear mode (1 = can be cleared, 2 = always shown). onCreate reads both values, then shows them
 * through the toggle icon and two radio rows. Each row click writes the new value back and sends a
 * broadcast with action "com.soltetro.widgetstatus". Its "status" extra ("show", "dismis", "can"
 * or "cannot") tells a receiver elsewhere what to do. showNewsNotifications separately posts an
 * ongoing notification filled with fixed text.
 */
package com.oa.eastfirst.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

public class NotifyWeatherSettingActivity extends BaseXINActivity implements View.OnClickListener {

	/**
	 * Cached radio images; onClick compares a radio's current drawable against
	 * selectedRadioDrawable by reference to tell whether it is already selected.
	 */
	private Drawable unselectedRadioDrawable;
	private Drawable selectedRadioDrawable;

	private Drawable iconNotifyOn;
	private Drawable iconNightModeOff;

	/**
	 * 是否显示天气通知栏
	 */
	boolean weatherEnabled = true;

	/**
	 * 常显（不可清除）:2	可清除:1
	 */
	private int clearState = 2;

	/**
	 * Holds the last notification built by showNewsNotifications, and stays null until that method
	 * runs.
	 */
	Notification notification;
	
	/**
	 * Preference keys; values are saved and read under these exact strings, so changing one loses
	 * what was stored before.
	 */
	public static final String NOTIFICATION_WATHER = "motification_weather";
	public static final String NOTIFICATION_CLEAR = "notification_clear";

	private RelativeLayout notificationWeatherRow;
	private ImageView notificationToggleIcon;
	private TextView notificationToggleText;
	private RelativeLayout canClearRow;
	private ImageView canClearRadio;
	private TextView canClearText;
	private RelativeLayout cannotClearRow;
	private ImageView cannotClearRadio;
	private TextView cannotClearText;
	private View weatherLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_weather_layout);

		final Resources resources = getResources();
		
		unselectedRadioDrawable = resources.getDrawable(R.drawable.font_selected_not);
		selectedRadioDrawable = resources.getDrawable(R.drawable.font_selected_yes);

		// With nothing saved, the notification is enabled and the clear mode is 2 (not clearable).
		weatherEnabled = DefaultPrefs.getBoolean(UiUtils.getContext(), NOTIFICATION_WATHER, true);
		clearState = DefaultPrefs.getInt(this, NOTIFICATION_CLEAR, 2);

		// Must run before findViews, which sets the toggle icon from these drawables; reversing
		// the order would leave them null.
		loadDrawables();
		findViews();
		bindClickListeners();
	}

	private void loadDrawables() {
		iconNotifyOn = getResources().getDrawable(R.drawable.ic_notify_on);
		iconNightModeOff = getResources().getDrawable(R.drawable.ic_night_mode_off);
	}

	private void bindClickListeners() {
		notificationWeatherRow.setOnClickListener(this);
		canClearRow.setOnClickListener(this);
		cannotClearRow.setOnClickListener(this);
	}

	private void findViews() {
		weatherLine = findViewById(R.id.weather_line);
		notificationWeatherRow = (RelativeLayout) findViewById(R.id.rl_notification_weather);
		notificationToggleIcon = (ImageView) findViewById(R.id.iv_notification_toggle);
		notificationToggleText = (TextView) findViewById(R.id.tv_notification_toggle);

		canClearRow = (RelativeLayout) findViewById(R.id.rl_can_clear);
		canClearRadio = (ImageView) findViewById(R.id.iv_clear_radio);
		canClearText = (TextView) findViewById(R.id.tv_clear_radio);

		cannotClearRow = (RelativeLayout) findViewById(R.id.rl_cannot_clear);
		cannotClearRadio = (ImageView) findViewById(R.id.iv_unclear_radio);
		cannotClearText = (TextView) findViewById(R.id.tv_unclear_radio);

		// INVISIBLE rather than GONE keeps the hidden rows' space in the layout, so the screen
		// does not shift when the toggle flips.
		if (weatherEnabled) {
			notificationToggleIcon.setImageDrawable(iconNotifyOn);
		} else {
			notificationToggleIcon.setImageDrawable(iconNightModeOff);
			weatherLine.setVisibility(View.INVISIBLE);
			cannotClearRow.setVisibility(View.INVISIBLE);
			canClearRow.setVisibility(View.INVISIBLE);
		}

		// A saved value other than 1 or 2 leaves both radios with whatever image the layout gives
		// them.
		if (clearState == 1) {
			canClearRadio.setImageDrawable(selectedRadioDrawable);
		} else if (clearState == 2) {
			cannotClearRadio.setImageDrawable(selectedRadioDrawable);
		}
	}

	@Override
	public void onClick(View view) {
		
		// A new intent is made per click; only the "status" extra differs between the three rows.
		Intent intent = new Intent("com.soltetro.widgetstatus");
		
		switch (view.getId()) {
			// 切换天气通知开关
			case R.id.rl_notification_weather: {
				// The flag is flipped and saved before the views change, then the broadcast
				// carries "show" when now on and "dismis" when now off.
				weatherEnabled = !weatherEnabled;
				DefaultPrefs.putBoolean(UiUtils.getContext(), NOTIFICATION_WATHER, weatherEnabled);
				if (weatherEnabled) {
					notificationToggleIcon.setImageDrawable(iconNotifyOn);
					cannotClearRow.setVisibility(View.VISIBLE);
					canClearRow.setVisibility(View.VISIBLE);
					weatherLine.setVisibility(View.VISIBLE);
					//通知服务可以发通知
					intent.putExtra("status", "show");
				} else {
					notificationToggleIcon.setImageDrawable(iconNightModeOff);
					cannotClearRow.setVisibility(View.INVISIBLE);
					canClearRow.setVisibility(View.INVISIBLE);
					weatherLine.setVisibility(View.INVISIBLE);
					//通知服务取消现有通知
					intent.putExtra("status", "dismis");
				}
				sendBroadcast(intent);
			}
				break;

			case R.id.rl_can_clear: {
				// A radio still showing its layout image is not the cached instance, so it counts
				// as unselected and gets swapped in.
				if (canClearRadio.getDrawable() != selectedRadioDrawable) {
					canClearRadio.setImageDrawable(selectedRadioDrawable);
					cannotClearRadio.setImageDrawable(unselectedRadioDrawable);
				}
				// The mode is saved and broadcast on every click, even when this radio was already
				// selected.
				DefaultPrefs.putInt(this, NOTIFICATION_CLEAR, 1);
				
				intent.putExtra("status", "can");
				sendBroadcast(intent);
			}
				break;

			case R.id.rl_cannot_clear: {
				if (cannotClearRadio.getDrawable() != selectedRadioDrawable) {
					cannotClearRadio.setImageDrawable(selectedRadioDrawable);
					canClearRadio.setImageDrawable(unselectedRadioDrawable);
				}
				DefaultPrefs.putInt(this, NOTIFICATION_CLEAR, 2);
				
				intent.putExtra("status", "cannot");
				sendBroadcast(intent);
			}
				break;
		}
	}
	
	/**
	 * Sets the custom layout both through the builder and directly on the built notification.
	 * Tapping it starts the launch activity of package "com.soltetro". setOngoing together with
	 * FLAG_NO_CLEAR keeps the user from swiping it away.
	 */
	public void showNewsNotifications() {
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		RemoteViews remoteView = new RemoteViews(this.getPackageName(), R.layout.weather_notification_layout);
	
		remoteView.setTextViewText(R.id.tv_notify_weather, "小雨 3°");
		remoteView.setTextViewText(R.id.tv_notify_city, "上海");
		remoteView.setTextViewText(R.id.tv_notify_air, "中度 污染 180");
		remoteView.setTextViewText(R.id.tv_notify_time, "16:59发布");
		
		new AQuery(this);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContent(remoteView).setSmallIcon(R.drawable.icon_weather);
		builder.setOngoing(true);
		notification = builder.build();
		notification.contentView = remoteView;
		Intent it = getPackageManager().getLaunchIntentForPackage("com.soltetro");
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, it, 0);
		notification.contentIntent = pendingIntent;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		// Posting under fixed id 110 replaces any earlier notification with that id instead of
		// adding another.
		notificationManager.notify(110, notification);
	}

}
