/*
 * Each update pass sets the widget's clock text and schedules WeatherWidgetUpdateService on a
 * repeating wall-clock alarm. The pending intent reuses request code 0, so later passes replace
 * that one alarm rather than add more.
 */
package com.oa.eastfirst;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.oa.eastfirst.service.WeatherWidgetUpdateService;
import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 4x1 home-screen widget: the time and the chosen city's weather, kept current by
 * WeatherWidgetUpdateService.
 */
public class WeatherWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);
		remoteViews.setTextViewText(R.id.time,
				new SimpleDateFormat("HH:mm").format(new Date()));
		ComponentName componentName = new ComponentName(context,
				WeatherWidgetProvider.class);
		// Updates every instance of this provider, not only appWidgetIds.
		appWidgetManager.updateAppWidget(componentName, remoteViews);
		// 【服务与定时器】
		Intent calIntent = new Intent(context, WeatherWidgetUpdateService.class);
		PendingIntent pIntent = PendingIntent.getService(context, 0, calIntent,
				PendingIntent.FLAG_IMMUTABLE);
		AlarmManager aManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Seconds left to the next minute: at 10:15:42, sec is 18, so the first run is 18000 ms
		// away; milliseconds are ignored.
		int sec = 60 - Calendar.getInstance().get(Calendar.SECOND);
		// After that the alarm repeats every 6000 ms; an RTC alarm does not wake a sleeping
		// device.
		aManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + (sec * 1000), 6000L, pIntent);
	}
}
