/*
 * Fetches weather from a server and shows it as a custom notification. onCreate, when the
 * "motification_weather" preference is true or unset, requests weather for the stored city code
 * and starts a one-minute timer; each tick goes through WeatherRefreshTimerTask to
 * WeatherRefreshHandler, which requests again. Each response is parsed by WeatherAjaxCallback into
 * weatherInfo, after which showNotification rebuilds and posts notification 110. The notification
 * objects are kept in fields so WidgetServiceStub can cancel or repost them.
 */
package com.oa.eastfirst.logic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.androidquery.AQuery;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 获取服务器天气数据并血系到通知栏
 */
public class WidgetService extends Service {

	/**
	 * Last notification built; null until the first successful response, and WidgetServiceStub
	 * checks for that before reposting.
	 */
	Notification notification;
	NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder;
	private AQuery aQuery;
	/**
	 * Written by WeatherAjaxCallback just before it calls showNotification; values persist between
	 * responses.
	 */
	WeatherDetailInfo weatherInfo = new WeatherDetailInfo();

	private Timer timer = null;
	private TimerTask refreshTask = null;
	// 定时刷新数据UI
	Handler handler = new WeatherRefreshHandler(this);

	private IBinder binder = new WidgetServiceStub(this);

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		aQuery = new AQuery(this);
		boolean auto_update_toogle = DefaultPrefs.getBoolean(UiUtils.getContext(),
				"motification_weather", true);
		// With the preference off, no request is made and no timer starts here.
		if (auto_update_toogle) {
			fetchWeather(DefaultPrefs.getString(this,
					"location_code", ""));
			startRefreshTimer();
		}
	}

	/**
	 * Cancelling any existing timer first keeps a single one-minute schedule; the first tick comes
	 * one minute after this call.
	 */
	public void startRefreshTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		refreshTask = new WeatherRefreshTimerTask(this);
		timer.schedule(refreshTask, 1000 * 60 * 1, 1000 * 60 * 1);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	public void fetchWeather(String cityCode) {
		// Covers a call made before onCreate has created the AQuery.
		if (aQuery == null)
			aQuery = new AQuery(this);
		String urlString = "http://api.provider.example/Weather2/?citycode=" + cityCode;
		// The request is asynchronous; its result arrives later in WeatherAjaxCallback.
		aQuery.ajax(urlString, JSONObject.class, new WeatherAjaxCallback(this));
	}

	public void showNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not add a second one, so this runs on
		// every refresh.
		notificationManager.createNotificationChannel(new NotificationChannel("weather",
				getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		RemoteViews remoteView = new RemoteViews(getPackageName(),
				R.layout.weather_notification_layout);
		// 天气
		remoteView.setTextViewText(R.id.tv_notify_weather,
				weatherInfo.getWeather_day() + " " + weatherInfo.getTemp());
		remoteView.setTextViewText(R.id.tv_notify_city, weatherInfo.getCityName());
		// 污染指数
		remoteView.setTextViewText(R.id.tv_notify_air,
				weatherInfo.getAqi_info() + " " + weatherInfo.getAqi_level());
		// 刷新时间
		remoteView.setTextViewText(R.id.tv_notify_time,
				weatherInfo.getTime() + "发布");
		remoteView.setImageViewResource(R.id.notification_icon,
				weatherInfo.getWeatherIcon());
		notificationBuilder = new NotificationCompat.Builder(this, "weather").setContent(
				remoteView).setSmallIcon(R.drawable.icon_weather);
		notification = notificationBuilder.build();
		// The same RemoteViews is also set directly as the built notification's content view.
		notification.contentView = remoteView;
		PackageManager packageManager = getPackageManager();
		Intent intent = packageManager
				.getLaunchIntentForPackage("com.soltetro");
		// Tapping the notification opens the app through its launch intent.
		PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = pending;

		// 选择“待点开”
		if (DefaultPrefs.getInt(this,
				"notification_clear", 2) == 1) {
			// Setting 1 replaces all flags with auto-cancel, so a tap removes the notification.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		} else if (DefaultPrefs.getInt(this,
				"notification_clear", 2) == 2) {
			// Setting 2, also the default, adds the ongoing flag so the notification cannot be
			// swiped away; any other value leaves the flags as built.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
		}
		// Id 110 is shared with WidgetServiceStub, and each post replaces the previous weather
		// notification.
		notificationManager.notify(110, notification);
		Log.e("zb", "showNewsNotifications");
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
