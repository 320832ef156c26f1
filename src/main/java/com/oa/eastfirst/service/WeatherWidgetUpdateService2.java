/*
 * Keeps the 2x2 widget of WeatherWidgetProviderTwoMultiplyTwo showing the time, weather icon,
 * temperature and weekday. Each start draws the time through updateWidget and requests weather for
 * the saved location code; WeatherDataCallback2 fills weather and temperature and posts 0x9999 to
 * handler, which calls refreshViews. WeatherTimeReceiver2 listens for minute ticks, time and
 * timezone changes and the update action while the service exists, redrawing the time only until
 * temperature is set, then the full view. onDestroy unregisters it and asks for a restart.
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
import com.oa.eastfirst.WeatherWidgetProviderTwoMultiplyTwo;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.NetworkUtil2;
import com.oa.eastfirst.util.WeatherTask;
import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class WeatherWidgetUpdateService2 extends Service {
	static final private IntentFilter actionFilter = new IntentFilter();
	static {
		actionFilter.addAction(Intent.ACTION_TIME_TICK); // 下一分钟
		actionFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);// 时区改变
		actionFilter.addAction(Intent.ACTION_TIME_CHANGED);// 时间改变（手动修改）
		actionFilter.addAction("com.oa.eastfirst.UPDATE_WEATHER_SERVICE");

	}

	private final int updateWhat = 0x9999;
	Handler handler = new WeatherUpdateHandler2(this);
	private final BroadcastReceiver timeReceiver = new WeatherTimeReceiver2(this);

	String weatherUrl = "http://tqapi.dftianqi.com/Weather2/?citycode=";


	/**
	 * The time, as HH:mm in white, goes into the weather_widget_2date view, which refreshViews
	 * also fills with the time.
	 */
	static private RemoteViews buildRemoteViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.weather_widget_2multiply2);

		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
		SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");

		String text = formatter1.format(new Date());

		views.setTextColor(R.id.weather_widget_2date, 0xffffffff);

		views.setTextViewText(R.id.weather_widget_2date, text);
		return views;
	}

	/**
	 * Replaces the views of every placed 2x2 widget, so icon and temperature fall back to the
	 * layout's defaults until refreshViews runs.
	 */
	static void updateWidget(Context context) {
		RemoteViews views = buildRemoteViews(context);
		ComponentName cm = new ComponentName(context,
				WeatherWidgetProviderTwoMultiplyTwo.class);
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
		AjaxCallback<JSONObject> cb = new WeatherDataCallback2(this);
		AQuery aq = new AQuery(this);
		// Falls back to 101020600 when no location_code is saved.
		String locationCode = DefaultPrefs.getString(this, "location_code", "101020600");
		aq.ajax(weatherUrl + locationCode, JSONObject.class, cb);
	}

	String weather;
	/**
	 * Stays null until a response has been parsed; WeatherTimeReceiver2 checks it to pick a
	 * time-only or full redraw.
	 */
	String temperature;

	public void refreshViews() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd");

		RemoteViews views = new RemoteViews(getPackageName(), R.layout.weather_widget_2multiply2);

		ComponentName cm = new ComponentName(this, WeatherWidgetProviderTwoMultiplyTwo.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

		views.setImageViewResource(R.id.weather_widget_2icon,
				WeatherTask.getDayBackground(weather));
		// Temperature and weekday share one line with a space between, e.g. "21°", a space, then
		// the weekday text from NetworkUtil2.
		views.setTextViewText(R.id.weather_widget_2temp, temperature + " " + NetworkUtil2.getWeekday(new Date()));
		views.setTextViewText(R.id.weather_widget_2date, formatter.format(new Date()));

		appWidgetManager.updateAppWidget(cm, views);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(timeReceiver);
		// Requests a fresh start of this service as it is torn down. From the background a
		// recent platform refuses the start; START_STICKY and the widget's alarm start it then.
		try {
			startService(new Intent(WeatherWidgetUpdateService2.this,
					WeatherWidgetUpdateService2.class));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
