/*
 * Keeps the widget of WeatherWidgetProvider showing the clock and today's weather. Each start
 * draws the time through updateWidget, then requests weather for the saved location code;
 * WeatherDataCallback fills weather, temperature and airQuality and posts 0x9999 to handler, which
 * calls refreshViews. While the service exists, WeatherTimeReceiver reacts to minute ticks, clock
 * and timezone changes and the update action, redrawing only the time until temperature is set and
 * the full view after. onDestroy unregisters that receiver and asks to be started again.
 */
package com.oa.eastfirst.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.oa.eastfirst.WeatherWidgetProvider;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.WeatherTask;
import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class WeatherWidgetUpdateService extends Service {
	static final private IntentFilter actionFilter = new IntentFilter();
	static {
		actionFilter.addAction(Intent.ACTION_TIME_TICK); // 下一分钟
		actionFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);// 时区改变
		actionFilter.addAction(Intent.ACTION_TIME_CHANGED);// 时间改变（手动修改）
		actionFilter.addAction("com.oa.eastfirst.UPDATE_WEATHER_SERVICE");

	}

	private final int updateWhat = 0x9999;
	Handler handler = new WeatherUpdateHandler(this);
	private final BroadcastReceiver timeReceiver = new WeatherTimeReceiver(this);

	String weatherUrl = "http://tqapi.dftianqi.com/Weather2/?citycode=";


	/**
	 * Returns fresh views with only the current HH:mm time in white, e.g. "09:05"; nothing else in
	 * the layout is set.
	 */
	static private RemoteViews buildRemoteViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);

		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
		SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");

		String text = formatter1.format(new Date());

		views.setTextColor(R.id.time, 0xffffffff);

		views.setTextViewText(R.id.time, text);
		return views;
	}

	/**
	 * Pushes the same views to every placed instance of WeatherWidgetProvider, replacing what they
	 * showed, so the icon and temperature revert to the layout's defaults.
	 */
	static void updateWidget(Context context) {
		RemoteViews views = buildRemoteViews(context);
		ComponentName cm = new ComponentName(context,
				WeatherWidgetProvider.class);
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		appWidgetManager.updateAppWidget(cm, views);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Not exported, so the custom update action is accepted only from this app, while the
		// system time broadcasts still arrive.
		registerReceiver(timeReceiver, actionFilter, RECEIVER_NOT_EXPORTED); // 注册接收广播
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		updateWidget(this);
		fetchWeather();
		
		return START_STICKY;
	}

	public void fetchWeather() {
		AjaxCallback<JSONObject> cb = new WeatherDataCallback(this);
		AQuery aq = new AQuery(this);
		// Uses 101020600 when no location_code has been saved.
		String locationCode = DefaultPrefs.getString(this, "location_code", "101020600");
		aq.ajax(weatherUrl + locationCode, JSONObject.class, cb);
	}

	String weather;
	/**
	 * Stays null until a response has been parsed; WeatherTimeReceiver checks it to pick a
	 * time-only or full redraw.
	 */
	String temperature;
	String airQuality;

	/**
	 * Rebuilds the whole view, so each call sets the icon from WeatherTask.getDayBackground, the
	 * temperature and the HH:mm time together.
	 */
	public void refreshViews() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd");

		RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_layout);

		ComponentName cm = new ComponentName(this, WeatherWidgetProvider.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

		views.setImageViewResource(R.id.widget_weather_icon,
				WeatherTask.getDayBackground(weather));
		views.setTextViewText(R.id.widget_weather_temp, temperature);
		views.setTextViewText(R.id.time, formatter.format(new Date()));

		appWidgetManager.updateAppWidget(cm, views);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(timeReceiver);
		// Asks for a new start of this service as it is being destroyed. From the background a
		// recent platform refuses the start; START_STICKY and the widget's alarm start it then.
		try {
			startService(new Intent(WeatherWidgetUpdateService.this,
					WeatherWidgetUpdateService.class));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
