/*
 * Draws a wide chart of hourly temperatures: a polyline through one point per hour, degree labels
 * above the points, a row of weather icons, and a translucent band holding the hour labels. The
 * list-taking constructor sets things up in a fixed order: it parses temperatures, places the
 * points, finds the entry for the current hour and sizes the paints. computeLayout then derives
 * contentHeight, which onMeasure uses as the view's height. onDraw and the helpers share the
 * points, temps, minTempIndex and iconHeight fields, and the band, icons and hour labels are
 * placed relative to the coldest point, which is the lowest one on screen. Each column is one
 * sixth of the screen width, so six hours fill one screen.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.util.BitmapUtils;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.util.WeatherTask;
import com.soltetro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Draws the hourly temperature curve of the next 24 hours
 */
public class TwentyFourHourWeatherView extends View {

    private static final String TAG = null;

    /**
     * Hourly entries, one per point; the drawing loops assume at least 24 of them.
     */
    private List<WeatherDetailInfo> weatherDetails = new ArrayList<WeatherDetailInfo>();
    Calendar calendar = Calendar.getInstance();
    /**
     * Captured once when the view is created, so getCurrentIndex matches against the hour at
     * construction time, not at draw time.
     */
    int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

    /**
     * Gap in pixels between the bottom of the icon row and the top of the hour band.
     */
    private float labelSpacing = 30;

    Path path = new Path();

    private Context context;
    private Point[] points;
    private int[] temps;
    private int pointCount;
    private int screenWidth;
    /**
     * Six columns per screen width, so a 1080 px screen gives 180 px per hour.
     */
    public final int columnDivisor = 6;
    private int viewHeight;
    float contentHeight;
    /**
     * Pixels between a point and the baseline of its degree label above it.
     */
    private int tempLabelOffset = 40;
    /**
     * Pixels from the coldest point down to the top of the icon row.
     */
    private int iconOffset = 30;
    /**
     * Placeholder until computeLayout replaces it with the decoded height of the first entry's
     * icon.
     */
    float iconHeight = 32;
    /**
     * Replaced in computeLayout by the distance from the band top to the hour baseline.
     */
    float timeRowHeight = UiUtils.dpToPx(40);

    /**
     * Index of the first coldest hour, set as a side effect of getBottomBlackTopY.
     */
    int minTempIndex;
    /**
     * Index of the first entry whose hour equals currentHour; it stays 0 when none matches.
     */
    int currentIndex;

    Paint hourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint degreePaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    /**
     * The inflation constructors only call super and set up no chart data.
     */
    public TwentyFourHourWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwentyFourHourWeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Expects a non-empty list, because findMax and findMin read temps[0] and an empty list throws
     * here.
     */
    public TwentyFourHourWeatherView(Context context, List<WeatherDetailInfo> weatherDetails) {
        super(context);
        this.context = context;
        this.weatherDetails = weatherDetails;
        pointCount = this.weatherDetails.size();
        points = new Point[pointCount];
        temps = new int[pointCount];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        int hourWidth = screenWidth / columnDivisor;

        // Vertical span in pixels that the temperature range is stretched over.
        int height = (int) context.getResources().getDimension(R.dimen.whole_day_height);
        // 解析每小时温度
        parseTemps();
        // 找出最大有多高
        int max = findMax(temps);
        int min = findMin(temps);
        // 能分成多少格
        int perHeight;
        // Pixels per degree, using integer division: with height 300 and a range of 20 to 30 this
        // gives 30 px. Equal max and min would divide by zero, so a flat day uses 30 px instead.
        if (max != min) {
            perHeight = height / (max - min);
        } else {
            perHeight = 30;
        }

        // Points are built only when there are at least 24 entries; with fewer they stay null.
        if (this.weatherDetails.size() >= 24) {
            for (int i = 0; i < pointCount; i++) {
                // x centres point i in its column; y puts the hottest hour at 75 px and each
                // degree below max perHeight lower. With perHeight 30 and max 30, a 25 degree hour
                // lands at y 225, and point 1 sits at x 270 on a 180 px column.
                points[i] = new Point(hourWidth / 2 + i * hourWidth, (max - temps[i]) * perHeight + 75);
            }
        }
        getCurrentIndex();
        // Must run before computeLayout, because the hour baseline depends on hourPaint's text
        // size and font metrics.
        initPaints();
        computeLayout();
    }


    /**
     * Of the values computed here, only iconHeight, timeRowHeight and contentHeight outlive the
     * call. contentHeight becomes the hour-row baseline, so the view ends just below the hour
     * labels.
     */
    private void computeLayout() {
        float chartHeight = 0;
        float topOffset = chartHeight + 75;

        // Determine the range of heights for this chart i.e. highest point to lowest point
        // Higher temperatures should have a smaller y value (closer to 0)
        int minY = 0;
        int maxY = 0;
        for (int i = 0; i < pointCount; i++) {
            Point p = points[i];
            if (i == 0) {
                maxY = p.y;
                minY = p.y;
            } else {
                maxY = Math.max(p.y, maxY);
                minY = Math.min(p.y, minY);
            }
        }

        float graphHeight = maxY - minY + topOffset + tempLabelOffset;
        float tempBitMapDimension = iconOffset + graphHeight;
        if (weatherDetails != null && weatherDetails.size() >= 1) {
            // Setting iconHeight before getBottomBlackTopY matters, because the band top is placed
            // iconOffset + iconHeight + labelSpacing below the coldest point.
            iconHeight = decodeSampledBitmap(getResources(), weatherDetails.get(0).getWeatherIcon(), 32, 32).getHeight();
            tempBitMapDimension = iconHeight + tempBitMapDimension;
        }
        float ivLlabelHeight = tempBitMapDimension + labelSpacing;

        int bottomBlackTopY = getBottomBlackTopY();
        int hourBaseLine = getHourBaseLine();

        int baseline = BitmapUtils.getBaselineOffset(hourPaint.getFontMetrics(), hourBaseLine, textMargin);

        // compute the hour row height
        timeRowHeight = baseline - bottomBlackTopY;
        float graphheight = ivLlabelHeight + timeRowHeight;

        // The view's measured height is this baseline from BitmapUtils.getBaselineOffset.
        contentHeight = baseline;

    }

    /**
     * Width is one column per entry, e.g. 24 × 180 = 4320 px on a 1080 px screen, and is limited
     * only under AT_MOST. The result of the height switch is replaced afterwards, so the view
     * always measures contentHeight tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode  = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize  = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int desiredWidth = widthSize + getPaddingLeft() + getPaddingRight();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        int hourWidth = screenWidth / columnDivisor;
        int width = (weatherDetails != null) ? hourWidth * weatherDetails.size() : screenWidth;
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                width = Math.min(widthSize, width);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }

        int desiredHeight = viewHeight + getPaddingTop() + getPaddingBottom();
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                viewHeight = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                viewHeight = Math.min(heightSize, desiredHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
                viewHeight = desiredHeight;
                break;
        }

        viewHeight = (int) contentHeight;
        Log.d(TAG, "width"+width+"height"+viewHeight);
        setMeasuredDimension(width, viewHeight);
    }
    /**
     * A temperature that is null or not a plain integer, such as "25°", becomes 0 and is charted
     * as 0 degrees.
     */
    private void parseTemps() {
        for (int i = 0; i < pointCount; i++) {
            try {
                temps[i] = Integer.parseInt(weatherDetails.get(i).getTemp());
            } catch (Exception e) {
                temps[i] = 0;
            }
        }

    }

    /**
     * Starts from temps[0], so the array must be non-empty; findMin below has the same
     * requirement.
     */
    private int findMax(int[] temps) {
        int maxTemp = temps[0];
        for (int i = 0; i < temps.length; i++) {
            if (maxTemp < temps[i]) {
                maxTemp = temps[i];
            }
        }
        return maxTemp;
    }

    private int findMin(int[] temps) {
        int minTemp = temps[0];
        for (int i = 0; i < temps.length; i++) {
            if (minTemp > temps[i]) {
                minTemp = temps[i];
            }
        }
        return minTemp;
    }

    /**
     * Hour text is centred on each point and capped at a quarter of a column, so at most 45 px on
     * a 180 px column. Degree text keeps the full dimension size.
     */
    private void initPaints() {
        int hourWidth = screenWidth / columnDivisor;
        int circlesize;
        circlesize = (int) context.getResources().getDimension(
                R.dimen.future_size);

        hourPaint.setARGB(128, 255, 255, 255);
        hourPaint.setTextAlign(Paint.Align.CENTER);
        circlesize = Math.min(circlesize, hourWidth / 4);
        hourPaint.setTextSize(circlesize);

        degreePaint.setColor(Color.WHITE);
        circlesize = (int) context.getResources().getDimension(
                R.dimen.future_size);
        degreePaint.setTextSize(circlesize);
    }

    /**
     * Draws back to front: line, dots, tick marks, degree labels, band, icons, then hour labels on
     * top of the band. The first loops use fixed counts of 23 segments and 24 points, so they need
     * at least 24 points.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setARGB(76, 0xff, 0xff, 0xff);
        pointPaint.setStrokeWidth(UiUtils.dpToPx(1.5));    //线的宽度
        Paint pointPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint1.setARGB(0xff, 0xff, 0xff, 0xff);
        for (int i = 0; i < 23; i++) {
            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setARGB(0xff, 0xff, 0xff, 0xff);
            linePaint.setStrokeWidth(UiUtils.dpToPx(1.5));
            canvas.drawLine(points[i].x, points[i].y, points[i + 1].x,
                    points[i + 1].y, linePaint);
        }
        int hourWidth = screenWidth / columnDivisor;
        for (int i = 0; i <24; i++) {
            pointPaint1.setColor(Color.WHITE);
            canvas.drawCircle(points[i].x, points[i].y,
                     UiUtils.dpToPx(3), pointPaint1);
        }
        int bottomBlackTopY = getBottomBlackTopY();
        //底部的刻度线
        Paint tickLinePaint = new Paint();
        tickLinePaint.setARGB(0x1a, 0xff, 0xff, 0xff);
        tickLinePaint.setStrokeWidth(UiUtils.dpToPx(2.5));
        // One tick per column centre, 4 dp tall, ending on the band's top edge.
        for (int i = 0; i < 24; i++) {
            canvas.drawLine(hourWidth / 2 + i * hourWidth, bottomBlackTopY - UiUtils.dpToPx(4),
                    hourWidth / 2 + i * hourWidth, bottomBlackTopY, tickLinePaint);
        }

        //绘制温度
        String dc = getContext().getResources().getString(R.string.degree_icon);
        for (int i = 0; i < 24; i++) {
            degreePaint.setColor(Color.WHITE);
            // Text starts 25 px left of the point and tempLabelOffset above it.
            canvas.drawText(temps[i] + dc, points[i].x-25, points[i].y - tempLabelOffset, degreePaint);
        }


        Paint darkBlackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        darkBlackPaint.setARGB(255, 255, 255, 255);
        darkBlackPaint.setTextAlign(Paint.Align.CENTER);
        int baseline = BitmapUtils.getBaselineOffset(hourPaint.getFontMetrics(), getHourBaseLine(), textMargin);
        // The band spans 24 columns from the band top down to the hour baseline and is filled with
        // translucent black.
        path.moveTo(0, bottomBlackTopY);
        path.lineTo(screenWidth / columnDivisor * 24, bottomBlackTopY);
        path.lineTo(screenWidth / columnDivisor * 24, baseline);
        path.lineTo(0, baseline);
        path.close();
        Paint hoursBGPaint = new Paint();
        hoursBGPaint.setARGB(0x33, 0x00, 0x00, 0x00);
        canvas.drawPath(path, hoursBGPaint);
        // Icons are drawn for every entry, one per point.
        for (int i = 0; i < weatherDetails.size(); i++) {

            darkBlackPaint.setARGB(255, 255, 255, 255);
            drawWeatherIcon(i, weatherDetails.get(i), points[i], canvas, darkBlackPaint);
        }

        drawHourLabels(canvas);
    }

    /**
     * Besides returning the band top, this records in minTempIndex the first index holding the
     * minimum. With the coldest point at y 375 and the default 32 px icon, the band top is 30 + 32
     * + 30 + 375 = 467.
     */
    private int getBottomBlackTopY() {
        int bottomBlackTopY;
        int min = findMin(temps);
        for (int i = 0; i < temps.length; i++) {
            if (min == temps[i]) {
                minTempIndex = i;
                break;
            }
        }
        bottomBlackTopY = (int) (iconOffset + iconHeight + labelSpacing)
                + points[minTempIndex].y;
        return bottomBlackTopY;
    }

    /**
     * Field initialisers run before the constructor body, so this is set before computeLayout
     * reads it, even though it is declared down here.
     */
    private int textMargin = UiUtils.dpToPx(10.0);
    /**
     * Baseline of the hour labels is band top + text size + textMargin. With a 30 px text size on
     * a screen where 10 dp is 30 px, that gives 467 + 30 + 30 = 527.
     */
    private int getHourBaseLine() {
        int bottomBlackTopY = getBottomBlackTopY();
        int hourBaseLine = 0;
        Paint hourtPaint = hourPaint;
        Paint.FontMetrics fontMetrics = hourtPaint.getFontMetrics();
        hourBaseLine = (int) (bottomBlackTopY + hourPaint.getTextSize()
                + textMargin);
        return hourBaseLine;
    }
    /**
     * Parses each time as HH:mm and stops at the first whose hour equals currentHour; for example,
     * "14:00" matches at 2 pm. Unparseable times are logged and skipped.
     */
    public void getCurrentIndex() {
        for (int i = 0; i < pointCount; i++) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "HH:mm");
            SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
            String cityTime = weatherDetails.get(i).getTime();
            try {
                Date rightTime = simpleDateFormat.parse(cityTime);
                if(Integer.parseInt(sdfHour.format(rightTime)) == currentHour) {
                    currentIndex = i;
                    break;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }


    public int getCurrentTimeIndex() {
        return currentIndex;
    }
    /**
     * Times are drawn as given, centred on each point. One try wraps the whole loop, so any
     * exception silently stops the remaining labels.
     */
    private void drawHourLabels(Canvas canvas) {
        float baseY = getHourBaseLine();
        try {
            for (int i = 0; i < weatherDetails.size(); i++) {
                hourPaint.setARGB(255, 255, 255, 255);
                canvas.drawText(weatherDetails.get(i).getTime(), points[i].x, baseY, hourPaint);

            }

        } catch (Exception e) {

        }
    }

    /**
     * Hours 6 through 17 use the day image and all other hours the night one, so "18:00" gets
     * night. Every icon shares one y, iconOffset below the coldest point, and is centred on its
     * point's x. The bitmap is decoded on each draw, and on failure the error is logged and that
     * icon is skipped.
     */
    public void drawWeatherIcon(int index, WeatherDetailInfo weather,
                                Point point, Canvas canvas, Paint darkBlackPaint) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "HH:mm");
        SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
        String cityTime = weatherDetails.get(index).getTime();
        try {
            Date rightTime = simpleDateFormat.parse(cityTime);
            int hour = Integer.parseInt(sdfHour.format(rightTime));

            int backIcon;

            if (6 <= hour && hour < 18) {
                backIcon = WeatherTask.getDayBackground(weather.getWeather());
            } else {
                backIcon = WeatherTask.getNightBackground(weather.getWeather());
            }
            Bitmap wiconBitmap = decodeSampledBitmap(getResources(), backIcon, 32, 32);

            int wx = point.x - wiconBitmap.getWidth() / 2;
            int templateY = points[minTempIndex].y + iconOffset;
            canvas.drawBitmap(wiconBitmap, wx, templateY, darkBlackPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Provides a decoded and down sized bitmap given the resources, Id of the
     * file you want to decode
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth,
                                             int reqHeight) {
        // The first pass reads only the image bounds; the second decodes with the sample size
        // computed from them.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Doubles the factor while both halved sides stay above the request, so a 128 × 128 image
     * asked at 32 × 32 gives 2 and decodes at 64 × 64. An image no larger than the request keeps
     * factor 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    public void getWeatherChange() {
        for (int i = 0; i < weatherDetails.size(); i++) {
            WeatherDetailInfo info = weatherDetails.get(i);

        }
    }
}
