/*
 * Refreshes the 4x2 home-screen widget. Each onUpdate writes the current time, the date with
 * weekday and the stored city into every instance of this provider. It then schedules
 * WeatherWidgetUpdateService3 through a repeating alarm. The lifecycle methods other than onUpdate
 * only call through to the superclass.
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

import com.oa.eastfirst.service.WeatherWidgetUpdateService3;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.NetworkUtil2;
import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * @Description 4*2桌面widget
 *
 */
public class WeatherWidgetProviderFourMultiplyTwo extends AppWidgetProvider {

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
				R.layout.weather_widget_4multiply2);
		// 设置对应的控件内容
		remoteViews.setTextViewText(R.id.weather_widget_4m2time,
				sdfTime.format(date));
		remoteViews.setTextViewText(R.id.weather_widget_4m2date,
				sdfDate.format(date) + " " + NetworkUtil2.getWeekday(date));
		// Shows the city saved under location_citys, falling back to the built-in location-failed
		// text when none is stored.
		remoteViews.setTextViewText(R.id.weather_widget_4m2city,
				DefaultPrefs.getString(context, "location_citys", "定位失败"));
		// 更新小部件
		ComponentName componentName = new ComponentName(context,
				WeatherWidgetProviderFourMultiplyTwo.class);
		// Updating by ComponentName covers every instance of this provider, so appWidgetIds is not
		// read.
		appWidgetManager.updateAppWidget(componentName, remoteViews);
		// 【服务与定时器】
		Intent calIntent = new Intent(context, WeatherWidgetUpdateService3.class);
		// Request code 0 with the same intent yields the same PendingIntent each time, so each
		// setRepeating below replaces the earlier alarm instead of adding another.
		PendingIntent pIntent = PendingIntent
				.getService(context, 0, calIntent, PendingIntent.FLAG_IMMUTABLE);
		// 获取闹钟管理对象
		AlarmManager aManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
        // 再次开启服务和设置定时器
		// 距下一整分钟的秒数
        int sec=60 - Calendar.getInstance().get(Calendar.SECOND);
		// The first trigger lands on the next whole minute and then repeats every 6000 ms. At
		// 10:15:42, sec is 18, so it fires at 10:16:00; at second 0, sec is 60 and the first run
		// waits a full minute.
		aManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + (sec*1000), 6000L, pIntent);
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
