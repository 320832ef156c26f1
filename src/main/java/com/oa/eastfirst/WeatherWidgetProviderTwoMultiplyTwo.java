/*
 * Refreshes the 2x2 widget the same way as the 4x2 one. onUpdate writes the current HH:mm time
 * into the weather_widget_2date view and a space plus the weekday into weather_widget_2temp for
 * all instances, then sets a repeating alarm that starts WeatherWidgetUpdateService2.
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

import com.oa.eastfirst.service.WeatherWidgetUpdateService2;
import com.oa.eastfirst.util.NetworkUtil2;
import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeatherWidgetProviderTwoMultiplyTwo extends AppWidgetProvider {

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// 定义时间和日期格式化对象
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd");
		Date date = new Date();
		// 定义远程视图
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.weather_widget_2multiply2);
		// 设置对应的控件内容
		remoteViews.setTextViewText(R.id.weather_widget_2date,
				sdfTime.format(date));
		remoteViews.setTextViewText(R.id.weather_widget_2temp,
				" " + NetworkUtil2.getWeekday(date));

		// 更新小部件
		ComponentName componentName = new ComponentName(context,
				WeatherWidgetProviderTwoMultiplyTwo.class);
		appWidgetManager.updateAppWidget(componentName, remoteViews);
		// 【服务与定时器】
		Intent calIntent = new Intent(context, WeatherWidgetUpdateService2.class);
		// The same service intent and request code 0 give the same PendingIntent, so a repeated
		// onUpdate replaces the alarm rather than stacking a second one.
		PendingIntent pIntent = PendingIntent.getService(context, 0, calIntent, PendingIntent.FLAG_IMMUTABLE);
		// 获取闹钟管理对象
		AlarmManager aManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// 再次开启服务和设置定时器
		int sec=60 - Calendar.getInstance().get(Calendar.SECOND);
		// Starts at the next whole minute and repeats every 6000 ms; at 08:30:50, sec is 10, so
		// the first run is at 08:31:00.
		aManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis()+(sec*1000), 6000L, pIntent);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

}
