package com.oa.eastfirst.fragemnt;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa.eastfirst.entity.WeatherDetailInfo;

import java.util.ArrayList;

/**
 * The days strip of a city page: one column per day (yesterday first, then the forecast days), each
 * with week, date, icon, weather, high and low temperature and wind. Six columns fill the screen
 * width; the strip scrolls sideways in its HorizontalScrollView.
 */
public class NewFutureWeatherView extends LinearLayout {

    public NewFutureWeatherView(Activity activity, ArrayList<WeatherDetailInfo> days) {
        super(activity);
        setOrientation(HORIZONTAL);
        int columnWidth = activity.getWindowManager().getDefaultDisplay().getWidth() / 6;
        for (WeatherDetailInfo day : days) {
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            addText(column, day.getWeek());
            addText(column, day.getDate());
            ImageView icon = new ImageView(activity);
            icon.setImageResource(day.getWeatherIcon());
            column.addView(icon);
            addText(column, day.getWeather());
            addText(column, day.getTemp_day() + "°");
            addText(column, day.getTemp_night() + "°");
            addText(column, day.getWind_direction());
            addView(column, new LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT));
        }
    }

    private void addText(LinearLayout column, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        column.addView(view);
    }
}
