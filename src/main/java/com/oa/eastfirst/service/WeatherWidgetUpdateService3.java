/*
 * Keeps the 4x2 widget of WeatherWidgetProviderFourMultiplyTwo showing time, date with weekday,
 * city, weather icon and text, temperature and air quality. Each start draws time and date through
 * updateWidget, then requests weather for the saved location code; WeatherDataCallback3 fills the
 * four weather fields and posts 0x9999 to handler, which calls refreshViews. WeatherTimeReceiver3
 * handles minute ticks, time and timezone changes and the update action while the service exists,
 * redrawing time and date only until temperature is set. onDestroy unregisters it and asks for a
 * restart.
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
import com.oa.eastfirst.WeatherWidgetProviderFourMultiplyTwo;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.NetworkUtil2;
import com.oa.eastfirst.util.WeatherTask;
import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class WeatherWidgetUpdateService3 extends Service {
	static final private IntentFilter actionFilter = new IntentFilter();
	static {
		actionFilter.addAction(Intent.ACTION_TIME_TICK); // 下一分钟
		actionFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);// 时区改变
		actionFilter.addAction(Intent.ACTION_TIME_CHANGED);// 时间改变（手动修改）
		actionFilter.addAction("com.oa.eastfirst.UPDATE_WEATHER_SERVICE");

	}

	private final int updateWhat = 0x9999;
	Handler handler = new WeatherUpdateHandler3(this);
	private final BroadcastReceiver timeReceiver = new WeatherTimeReceiver3(this);

	String weatherUrl = "http://tqapi.dftianqi.com/Weather2/?citycode=";

	/**
	 * The time is HH:mm; the date line is MM/dd, a space, then NetworkUtil2.getWeekday, e.g.
	 * "03/07 " plus that text.
	 */
	static private RemoteViews buildRemoteViews(Context context) {
		// Only time and date are set, so the weather views keep the layout's defaults; of the two,
		// only the date is coloured white.
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.weather_widget_4multiply2);

		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
		SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");

		views.setTextViewText(R.id.weather_widget_4m2time, formatter1.format(new Date()));
		views.setTextViewText(R.id.weather_widget_4m2date, formatter.format(new Date()) + " " + NetworkUtil2.getWeekday(new Date()));

		views.setTextColor(R.id.weather_widget_4m2date, 0xffffffff);
		return views;
	}

	/**
	 * Replaces the views of every placed 4x2 widget at once with the time-and-date views.
	 */
	static void updateWidget(Context context) {
		RemoteViews views = buildRemoteViews(context);
		ComponentName cm = new ComponentName(context,
				WeatherWidgetProviderFourMultiplyTwo.class);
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
		AjaxCallback<JSONObject> cb = new WeatherDataCallback3(this);
		AQuery aq = new AQuery(this);
		// Falls back to 101020600 when no location_code is saved.
		String locationCode = DefaultPrefs.getString(this, "location_code", "101020600");
		aq.ajax(weatherUrl + locationCode, JSONObject.class, cb);
	}

	String weather;
	/**
	 * Stays null until a response has been parsed; WeatherTimeReceiver3 checks it to pick a
	 * time-only or full redraw.
	 */
	String temperature;
	String airQuality;
	String airQualityInfo;

	/**
	 * Rebuilds every view of the layout from the fields and the clock; here formatter is HH:mm and
	 * formatter1 is MM/dd, the reverse of buildRemoteViews.
	 */
	public void refreshViews() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd");

		RemoteViews views = new RemoteViews(getPackageName(),
				R.layout.weather_widget_4multiply2);

		ComponentName cm = new ComponentName(this, WeatherWidgetProviderFourMultiplyTwo.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

		views.setImageViewResource(R.id.weather_widget_4m2icon,
				WeatherTask.getDayBackground(weather));
		views.setTextViewText(R.id.weather_widget_4m2weather, weather);
		views.setTextViewText(R.id.weather_widget_4m2temp, temperature);
		// Joins the index and its text with a middle dot, e.g. "45" and "good" give "45·good".
		views.setTextViewText(R.id.weather_widget_4m2taqi, airQuality + "·" + airQualityInfo);
		views.setTextViewText(R.id.weather_widget_4m2time, formatter.format(new Date()));
		// City name saved under location_citys, or a fixed placeholder string when none is saved.
		views.setTextViewText(R.id.weather_widget_4m2city, DefaultPrefs.getString(this, "location_citys", "定位失败"));
		views.setTextViewText(R.id.weather_widget_4m2date, formatter1.format(new Date()) + " " + NetworkUtil2.getWeekday(new Date()));

		appWidgetManager.updateAppWidget(cm, views);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(timeReceiver);
		// Starts this service again while it is being destroyed. From the background a
		// recent platform refuses the start; START_STICKY and the widget's alarm start it then.
		try {
			startService(new Intent(WeatherWidgetUpdateService3.this,
					WeatherWidgetUpdateService3.class));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
