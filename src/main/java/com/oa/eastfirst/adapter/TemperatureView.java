/*
 * Draws a temperature chart with a high line and a low line across fifteen columns. Thirty points
 * sit in one interleaved array, where even indexes belong to the high series and odd indexes to
 * the low series; highTemps and lowTemps supply the label for each pair. onDraw works in a fixed
 * order: first the two polylines, then the degree labels above highs and below lows, then a dot on
 * each point so the dots sit on top of the lines. Every one of the thirty points must be set
 * before the view is drawn.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.soltetro.R;

import java.util.ArrayList;

public class TemperatureView extends View {
    /**
     * Kept from the constructor to look up the dimension used as label text size.
     */
    private Context context;
    private int[] sampleTemps_5 = {-3, 5, -2, 6, 0, 7, 1, 5, 2, 6,};
    /**
     * High temperature per column; entry k labels points[2k].
     */
    private int[] highTemps = new int[15];
    /**
     * Low temperature per column; entry k labels points[2k+1].
     */
    private int[] lowTemps = new int[15];

    /**
     * Two points per column, interleaved: for column k, index 2k is the high point and 2k+1 the
     * low point, so column 3 uses indexes 6 and 7.
     */
    private Point[] points = new Point[15 * 2];
    ArrayList<WeatherDetailInfo> weatherDetails = new ArrayList<WeatherDetailInfo>();

    /**
     * Used when the view is inflated from layout XML; it keeps the context and sets no
     * temperatures or points.
     */
    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


    }

    /**
     * Same as the two-argument form, with a default style attribute.
     */
    public TemperatureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    /**
     * Each call allocates its paints and draws all fifteen columns. The first drawLine reads
     * points[0] and points[2], so a null entry throws before anything is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {


        super.onDraw(canvas);
        Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setARGB(255, 255, 255, 255);
        Paint pointPaint_cricle = new Paint();
        Paint pointPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This colour matches linePaint3, so the low-series dots share the low line's colour.
        pointPaint1.setColor(Color.parseColor("#ff88bcf8"));


        Paint pointPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Same colour as linePaint2, so the high-series dots match the high line.
        pointPaint2.setColor(Color.parseColor("#ffffdc4a"));
        Paint linePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint2.setColor(Color.parseColor("#ffffdc4a"));
        Paint linePaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint3.setColor(Color.parseColor("#ff88bcf8"));
        // The dimension resource comes back in pixels and is truncated to int. It is used as a
        // text size, not as a circle radius.
        int circlesize = (int) context.getResources().getDimension(
                R.dimen.future_size);
        Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setARGB(255, 255, 204, 0);
        whitePaint.setTextSize(circlesize);
        Paint whitePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint2.setARGB(255, 0, 255, 255);
        whitePaint2.setTextSize(circlesize);
        // Appended after each number in every label, high and low.
        String dc = getContext().getResources().getString(R.string.degree_icon);

        // 高温折线
        canvas.drawLine(points[0].x, points[0].y, points[2].x, points[2].y,
                linePaint2);
        // Each call joins column k's high point to column k+1's high point, stepping by two
        // through the even indexes. Fourteen segments join the fifteen highs, ending at
        // points[28].
        canvas.drawLine(points[2].x, points[2].y, points[4].x, points[4].y,
                linePaint2);
        canvas.drawLine(points[4].x, points[4].y, points[6].x, points[6].y,
                linePaint2);

        canvas.drawLine(points[6].x, points[6].y, points[8].x, points[8].y,
                linePaint2);

        canvas.drawLine(points[8].x, points[8].y, points[10].x, points[10].y,
                linePaint2);
        canvas.drawLine(points[10].x, points[10].y, points[12].x, points[12].y,
                linePaint2);
        canvas.drawLine(points[12].x, points[12].y, points[14].x, points[14].y,
                linePaint2);
        canvas.drawLine(points[14].x, points[14].y, points[16].x, points[16].y,
                linePaint2);
        canvas.drawLine(points[16].x, points[16].y, points[18].x, points[18].y,
                linePaint2);
        canvas.drawLine(points[18].x, points[18].y, points[20].x, points[20].y,
                linePaint2);
        canvas.drawLine(points[20].x, points[20].y, points[22].x, points[22].y,
                linePaint2);
        canvas.drawLine(points[22].x, points[22].y, points[24].x, points[24].y,
                linePaint2);
        canvas.drawLine(points[24].x, points[24].y, points[26].x, points[26].y,
                linePaint2);
        canvas.drawLine(points[26].x, points[26].y, points[28].x, points[28].y,
                linePaint2);

        // -------------------------
        canvas.drawLine(points[1].x, points[1].y, points[3].x, points[3].y,
                linePaint3);
        // Together with the segment above, the low line walks the odd indexes the same way from 1
        // to 29, again fourteen segments.
        canvas.drawLine(points[3].x, points[3].y, points[5].x, points[5].y,
                linePaint3);
        canvas.drawLine(points[5].x, points[5].y, points[7].x, points[7].y,
                linePaint3);
        canvas.drawLine(points[7].x, points[7].y, points[9].x, points[9].y,
                linePaint3);
        canvas.drawLine(points[9].x, points[9].y, points[11].x, points[11].y,
                linePaint3);
        canvas.drawLine(points[11].x, points[11].y, points[13].x, points[13].y,
                linePaint3);
        canvas.drawLine(points[13].x, points[13].y, points[15].x, points[15].y,
                linePaint3);
        canvas.drawLine(points[15].x, points[15].y, points[17].x, points[17].y,
                linePaint3);
        canvas.drawLine(points[17].x, points[17].y, points[19].x, points[19].y,
                linePaint3);
        canvas.drawLine(points[19].x, points[19].y, points[21].x, points[21].y,
                linePaint3);
        canvas.drawLine(points[21].x, points[21].y, points[23].x, points[23].y,
                linePaint3);
        canvas.drawLine(points[23].x, points[23].y, points[25].x, points[25].y,
                linePaint3);
        canvas.drawLine(points[25].x, points[25].y, points[27].x, points[27].y,
                linePaint3);
        canvas.drawLine(points[27].x, points[27].y, points[29].x, points[29].y,
                linePaint3);

        // Every label, high or low, is drawn with this paint: white, at the dimension-based size.
        Paint whitePaint1 = new Paint();
        whitePaint1.setColor(Color.WHITE);
        whitePaint1.setTextSize(circlesize);
        // 偶数标数
        canvas.drawText(highTemps[0] + dc, points[0].x - 20, points[0]
                .y - 20, whitePaint1);
        // highTemps[k] goes with points[2k]. The text starts 20 px left of and 20 px above the
        // dot, so a point at (100, 200) gets its label baseline at (80, 180).
        canvas.drawText(highTemps[1] + dc, points[2].x - 20, points[2]
                .y - 20, whitePaint1);
        canvas.drawText(highTemps[2] + dc, points[4].x - 20, points[4]
                .y - 20, whitePaint1);

        canvas.drawText(highTemps[3] + dc, points[6].x - 20, points[6]
                .y - 20, whitePaint1);
        canvas.drawText(highTemps[4] + dc, points[8].x - 20, points[8]
                .y - 20, whitePaint1);
        canvas.drawText(highTemps[5] + dc, points[10].x - 20, points[10]
                .y - 20, whitePaint1);
        canvas.drawText(highTemps[6] + dc, points[12].x - 20, points[12]
                .y - 20, whitePaint1);
        canvas.drawText(highTemps[7] + dc, points[14].x - 20, points[14]
                .y - 20, whitePaint1);
        canvas.drawText(highTemps[8] + dc, points[16].x - 20, points[16]
                .y - 20, whitePaint1);
        canvas.drawText(highTemps[9] + dc, points[18].x - 20, points[18]
                .y - 20, whitePaint1);
        canvas.drawText(highTemps[10] + dc, points[20].x - 20, points[20]
                .y - 20, whitePaint1);
        canvas.drawText(highTemps[11] + dc, points[22].x - 20, points[22]
                .y - 20, whitePaint1);
        canvas.drawText(highTemps[12] + dc, points[24].x - 20, points[24]
                .y - 20, whitePaint1);
        canvas.drawText(highTemps[13] + dc, points[26].x - 20, points[26]
                .y - 20, whitePaint1);
        canvas.drawText(highTemps[14] + dc, points[28].x - 20, points[28]
                .y - 20, whitePaint1);

        //单数标数
        canvas.drawText(lowTemps[0] + dc, points[1].x - 40, points[1]
                .y + 50, whitePaint1);
        // lowTemps[k] goes with points[2k+1]. The text is shifted 40 px left and its baseline 50
        // px below the dot, which puts low labels under their line; a point at (100, 300) gets
        // text at (60, 350).
        canvas.drawText(lowTemps[1] + dc, points[3].x - 40, points[3]
                .y + 50, whitePaint1);
        canvas.drawText(lowTemps[2] + dc, points[5].x - 40, points[5]
                .y + 50, whitePaint1);

        canvas.drawText(lowTemps[3] + dc, points[7].x - 40, points[7]
                .y + 50, whitePaint1);
        canvas.drawText(lowTemps[4] + dc, points[9].x - 40, points[9]
                .y + 50, whitePaint1);
        canvas.drawText(lowTemps[5] + dc, points[11].x - 40, points[11]
                .y + 50, whitePaint1);
        canvas.drawText(lowTemps[6] + dc, points[13].x - 40, points[13]
                .y + 50, whitePaint1);
        canvas.drawText(lowTemps[7] + dc, points[15].x - 40, points[15]
                .y + 50, whitePaint1);
        canvas.drawText(lowTemps[8] + dc, points[17].x - 40, points[17]
                .y + 50, whitePaint1);
        canvas.drawText(lowTemps[9] + dc, points[19].x - 40, points[19]
                .y + 50, whitePaint1);
        canvas.drawText(lowTemps[10] + dc, points[21].x - 40, points[21]
                .y + 50, whitePaint1);
        canvas.drawText(lowTemps[11] + dc, points[23].x - 40, points[23]
                .y + 50, whitePaint1);
        canvas.drawText(lowTemps[12] + dc, points[25].x - 40, points[25]
                .y + 50, whitePaint1);
        canvas.drawText(lowTemps[13] + dc, points[27].x - 40, points[27]
                .y + 50, whitePaint1);
        canvas.drawText(lowTemps[14] + dc, points[29].x - 40, points[29]
                .y + 50, whitePaint1);

        // Dots come last so they cover the line ends. Each has a 5 px radius, with even indexes in
        // the high colour and odd indexes in the low colour.
        canvas.drawCircle(points[0].x, points[0].y, 5, pointPaint2);
        canvas.drawCircle(points[1].x, points[1].y, 5, pointPaint1);
        canvas.drawCircle(points[2].x, points[2].y, 5, pointPaint2);
        canvas.drawCircle(points[3].x, points[3].y, 5, pointPaint1);
        canvas.drawCircle(points[4].x, points[4].y, 5, pointPaint2);
        canvas.drawCircle(points[5].x, points[5].y, 5, pointPaint1);
        canvas.drawCircle(points[6].x, points[6].y, 5, pointPaint2);
        canvas.drawCircle(points[7].x, points[7].y, 5, pointPaint1);
        canvas.drawCircle(points[8].x, points[8].y, 5, pointPaint2);
        canvas.drawCircle(points[9].x, points[9].y, 5, pointPaint1);
        canvas.drawCircle(points[10].x, points[10].y, 5, pointPaint2);
        canvas.drawCircle(points[11].x, points[11].y, 5, pointPaint1);
        canvas.drawCircle(points[12].x, points[12].y, 5, pointPaint2);
        canvas.drawCircle(points[13].x, points[13].y, 5, pointPaint1);
        canvas.drawCircle(points[14].x, points[14].y, 5, pointPaint2);
        canvas.drawCircle(points[15].x, points[15].y, 5, pointPaint1);
        canvas.drawCircle(points[16].x, points[16].y, 5, pointPaint2);
        canvas.drawCircle(points[17].x, points[17].y, 5, pointPaint1);
        canvas.drawCircle(points[18].x, points[18].y, 5, pointPaint2);
        canvas.drawCircle(points[19].x, points[19].y, 5, pointPaint1);
        canvas.drawCircle(points[20].x, points[20].y, 5, pointPaint2);
        canvas.drawCircle(points[21].x, points[21].y, 5, pointPaint1);
        canvas.drawCircle(points[22].x, points[22].y, 5, pointPaint2);
        canvas.drawCircle(points[23].x, points[23].y, 5, pointPaint1);
        canvas.drawCircle(points[24].x, points[24].y, 5, pointPaint2);
        canvas.drawCircle(points[25].x, points[25].y, 5, pointPaint1);
        canvas.drawCircle(points[26].x, points[26].y, 5, pointPaint2);
        canvas.drawCircle(points[27].x, points[27].y, 5, pointPaint1);
        canvas.drawCircle(points[28].x, points[28].y, 5, pointPaint2);
        canvas.drawCircle(points[29].x, points[29].y, 5, pointPaint1);


    }

}
