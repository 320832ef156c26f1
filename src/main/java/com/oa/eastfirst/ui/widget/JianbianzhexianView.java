/*
 * Draws an hourly precipitation line chart whose vertical axis is split into equal-height bands
 * between fixed rain thresholds, and shows a tip over a tapped point. setData keeps only
 * on-the-hour entries and clamps their values. It derives the band range from their min and max,
 * maps each value to a screen point through valueToY and sets the height used by onMeasure.
 * points, values, validLimits, labelPaint and chartHeight are filled only there, so setData must
 * run before any touch and before the chart itself is drawn. onDraw then draws either the grid,
 * line and points or a no-rain picture, followed by the time labels and the tip for the point
 * chosen in onTouchEvent.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.oa.eastfirst.adapter.TwentyFourHourWeatherView;
import com.oa.eastfirst.entity.AQIInfo;
import com.oa.eastfirst.entity.AreaJiangyuData;
import com.oa.eastfirst.entity.DialogUseData;
import com.oa.eastfirst.util.BitmapUtils;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JianbianzhexianView extends View {
    /**
     * The three colours of the mirrored vertical gradient that initPaints gives to gradientPaint.
     */
    private static final int[] GRADIENT_COLORS = { 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
    protected float timeTextOffset = UiUtils.dpToPx(15.0);
    /**
     * zeroIndex through fiveIndex are the point indexes that onTouchEvent tests in its second hit
     * pass.
     */
    private final int zeroIndex = 0;

    private final int oneIndex = 1;

    private final int twoIndex = 2;

    private final int threeIndex = 3;

    private final int fourIndex = 4;

    private final int fiveIndex = 5;

    private final int sixIndex = 6;
    /**
     * Precipitation per kept entry in dataList order, clamped by computeValues; index i matches
     * points[i].
     */
    private float[] values;
    private int viewHeight;
    private static final String LOG_TAG = null;
    int leftMargin = UiUtils.dpToPx(40.0);
    /**
     * Screen position of each value: x steps by stepX from leftMargin, y comes from valueToY. Null
     * until setData runs, and onTouchEvent reads it without a check.
     */
    Point[] points;
    int rightMargin = UiUtils.dpToPx(15.0);
    int unitPadding = UiUtils.dpToPx(20.0);
    int[] paddings = { unitPadding, unitPadding * 2, unitPadding, unitPadding, unitPadding, unitPadding };
    float bottomMargin = UiUtils.dpToPx(40.0);
    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint axisPaint = new Paint();
    Paint gridPaint = new Paint();
    Paint timeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint pointLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint shadowPaint = new Paint();
    Paint guidePaint = new Paint();
    Paint gradientPaint = new Paint();
    private int screenWidth;

    boolean visible = true;
    int offset = 0;
    private List<AQIInfo> aqiInfos = new ArrayList<AQIInfo>();
    private String[] axisLabels = { "350", "300", "250", "200", "150", "100", "50", "0" };
    int maxValue = 350;
    public List<AreaJiangyuData> dataList = new ArrayList<AreaJiangyuData>();
    int hourCount = 24;
    int gridRows = 4;
    /**
     * Colours that levelColorAt picks from the end of the array toward the start as the value
     * rises.
     */
    int[] levelColors = { -9960444, -6553530, -65536, -28143, -538091, -16721633 };
    /**
     * Ascending band boundaries. The last entry is the clamp in computeValues, and the entries
     * also select the band names, the tip pictures and the level lines that fall between the
     * chart's min and max.
     */
    float[] rainLevels = { 0F, 1f, 1.6f, 7F, 15F, 40F, 50F };
    int plotWidth;
    /**
     * Horizontal distance between consecutive points, set in setData.
     */
    float stepX;
    float gridSpacing;
    private int spacing = UiUtils.dpToPx(4.0);
    private float strokeOffset = UiUtils.dpToPx(2.0);
    float topOffset = UiUtils.dpToPx(40.0);
    /**
     * Height of the plotting band. valueToY shares it equally among the used bands, and the time
     * labels hang below its bottom edge.
     */
    float chartAreaHeight = UiUtils.dpToPx(130.0);
    float bottomOffset = UiUtils.dpToPx(40.0);

    /**
     * Width unit from computeLayout that spaces the tick marks in drawAxisLabels.
     */
    float gridUnit = 0;
    int chartWidth, columns = 7;
    int guideCount = 6;
    int pointColor = 0xff00ccff;
    /**
     * Index of the tapped point into values and points, or -1 before any hit. A down that hits
     * nothing keeps the previous selection.
     */
    private int selectedPoint = -1;
    Context context;

    public JianbianzhexianView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public JianbianzhexianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hasRainData()) {
            postDelayed(new GuideRunnable(this), 200);
        }
    }

    /**
     * Looks up the platform status_bar_height dimension by name and returns its pixel size, or 0
     * when no such resource id exists.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Called from setData, so text sizes and colours take effect only after setData. textSize is
     * shared by timeTextPaint and pointLabelPaint, and linePaint's ARGB is replaced by pointColor
     * on the next line.
     */
    private void initPaints() {
        linePaint.setARGB(0xff, 0xa6, 0xf2, 0x8f);
        linePaint.setColor(pointColor);
        linePaint.setStrokeWidth(UiUtils.dpToPx(1.5));
        circlePaint.setColor(Color.parseColor("#27e3ca"));
        gridPaint.setARGB(0x1a, 0x00, 0x00, 0x00);
        gridPaint.setStrokeWidth(UiUtils.dpToPx(2.5));

        axisPaint.setARGB(0x9c, 0x00, 0x00, 0x00);
        axisPaint.setStrokeWidth(UiUtils.dpToPx(0.7));
        textSize = UiUtils.spToPx(context, 9.0F);
        timeTextPaint.setARGB(0xff, 0x00, 0x00, 0x00);
        timeTextPaint.setTextAlign(Paint.Align.CENTER);
        timeTextPaint.setTextSize(textSize);
        valueTextPaint.setARGB(0xff, 0x00, 0x00, 0x00);
        valueTextPaint.setTextAlign(Paint.Align.CENTER);
        valueTextPaint.setTextSize(UiUtils.spToPx(context, 8.0F));
        pointLabelPaint.setTextAlign(Paint.Align.CENTER);
        pointLabelPaint.setTextSize(textSize);
        pointLabelPaint.setARGB(0xff, 0xff, 0xff, 0xff);
        shadowPaint.setARGB(0x33, 0x00, 0x00, 0x00);
        guidePaint.setARGB(0x1a, 0x00, 0x00, 0x00);
        guidePaint.setStrokeWidth(UiUtils.dpToPx(1.0));
        Shader shader = new LinearGradient(3, 3, 3, 333, GRADIENT_COLORS, null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(shader);
    }

    /**
     * Order matters here: computeValues must fill values before the min and max helpers read it,
     * and the valueToY calls both place each point and leave validLimits ready for drawGrid.
     * Entries are appended to dataList, which is not cleared here, so a second call adds to the
     * first call's entries. If no entry falls on the hour, values is empty and maxOf throws
     * ArrayIndexOutOfBoundsException on values[0].
     */
    public void setData(Context context, DialogUseData data) {
        initPaints();
        this.context = context;
        // Keeps only entries whose minute is 00; for example, 10:00 is kept and 10:30 is dropped.
        for (int i = 0; i < data.dataList.size(); i++) {
            if (isHourMark(data.dataList.get(i))) {
                dataList.add(data.dataList.get(i));
            }
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // The padding unit is rescaled from the display height, replacing the 20dp default.
        unitPadding = (int) (0.06263982F * wm.getDefaultDisplay().getHeight());
        paddings = new int[] { unitPadding, unitPadding * 2, unitPadding, unitPadding, unitPadding, unitPadding };
        // Points span from leftMargin to the right edge of the screen.
        plotWidth = screenWidth - leftMargin;
        // Float division. Example: 960px over 24 entries gives 40, and 25 entries give 38.4.
        stepX = (float) plotWidth / dataList.size();
        // With gridRows at 4, this is a third of plotWidth.
        gridSpacing = (float) plotWidth / (gridRows - 1);
        int w = screenWidth / 7;
        int h = (int) chartAreaHeight;
        computeValues();
        float maxRealValue = getMaxQujianValue();
        float minRealValue = getMinQujianValue();
        float rulerRange = maxRealValue - minRealValue;

        if (rulerRange != 0) {
            float valueStepY = h * 1.0F / rulerRange;
        }
        points = new Point[values.length];
        computeLayout();
        for (int i = 0; i < values.length; i++) {
            // x is truncated to int; for example, leftMargin 120px and stepX 38.4 put point 3 at
            // 235.
            points[i] = new Point((int) (leftMargin + (i * stepX)), valueToY(values[i]));
        }
        // drawTip draws its picture with labelPaint, so tips can only be drawn after this call.
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setARGB(255, 255, 255, 255);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // chartHeight set here is what onMeasure reports as the height. invalidate only redraws
        // and does not request a new layout.
        computeHeights();
        invalidate();
    }

    /**
     * Parses the time as yyyy-MM-dd HH:mm and returns true only when the minute formats as 00. An
     * unparseable time prints the stack trace and returns false. The parsed date goes into the
     * shared parsedDate field, which drawAxisLabels also overwrites.
     */
    private boolean isHourMark(AreaJiangyuData areaJiangyuData) {
        String time = areaJiangyuData.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            parsedDate = format.parse(time);
            if (parsedDate != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("mm");
                if (dateFormat.format(parsedDate).equals("00")) {
                    return true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }
Date parsedDate;
    int textSize;

    /**
     * Maps a value to a y pixel: the levels between getMinQujianValue and getMaxQujianValue split
     * chartAreaHeight into equal bands, and the value sits linearly inside its own band, with
     * larger values higher. For example, values from 0 to 3.2 give min 0, max 7, validLimits 0, 1,
     * 1.6, 7 and eachHeight of a third. 3.2 falls in the 1.6–7 band, so y is topOffset +
     * eachHeight * (1 - 1.6/5.4), about 0.70 * eachHeight below topOffset, and 0 maps to topOffset
     * + chartAreaHeight. validLimits is rebuilt on every call.
     */
    private int valueToY(float value) {
        float max = getMaxQujianValue();
        float min = getMinQujianValue();

        float offset = topOffset;
        int limitCount = getUsedLimitCount();
        // limitCount levels mark limitCount - 1 bands of equal height.
        float eachHeight = chartAreaHeight / ((float) (limitCount - 1));
        validLimits = new float[limitCount];
        int vIndex = 0;
        // Collects the levels within [min, max] in ascending order. The test matches
        // getUsedLimitCount, so the array is filled exactly.
        for (int i = 0;i<rainLevels.length;i++)
        {
            float it = rainLevels[i];
            if(min<=it&&max>=it )
            {
                validLimits[vIndex] = it;
                vIndex++;
            }
        }
        // find the limit interval the value falls into
        int startIndex = 0;
        int endIndex = 0;
        float rangeH = 0;
        for(int i= 0; i < validLimits.length;i++)
        {
            if(value <= validLimits[i])
            {
                // A value at or below the lowest limit is placed in the first band so that i - 1
                // stays a valid index; for example, 0 with limits 0 and 1 uses the band from 0 to
                // 1.
                if (i == 0) {
                    i = 1;
                }
                endIndex = i;
                startIndex = i - 1;
                if (startIndex < 0) {
                    startIndex = 0;
                }
                rangeH = validLimits[i]- validLimits[i - 1];
                break;
            }
        }
        // each interval takes the same height, counted from the top limit down
        if(validLimits.length>2)
        {
            boolean isFirst  = true;
            // Walking from the top limit down, each limit above the value's band adds a full
            // eachHeight, and the value's own band adds the part of its height above the value.
            // Limits below add nothing.
            for (int i = validLimits.length - 1; i >= 0; i--)
            {
                if(i <= endIndex)
                {
                    if(isFirst)
                    {
                    offset += eachHeight * (1 - (value - validLimits[startIndex]) / rangeH);
                    }
                    isFirst = false;
                }else
                {
                    offset += eachHeight;
                }
            }
        }else
        {
            // With two limits there is a single band, so only the fractional share applies.
            for(int i =0;i<validLimits.length;i++)
            {
                if(i == startIndex)
                {
                    offset +=  (eachHeight) * (1 - (value - validLimits[i]) / rangeH);
                }
            }
        }
        int result = (int) offset;
        return result;
    }

    /**
     * Upper end of the range: the first level strictly above the largest value. For example, 3.2
     * gives 7 and exactly 7 gives 15. When no level lies above, as for the clamped maximum of 50,
     * the value itself is kept. Reads values, so computeValues must run first.
     */
    private float getMaxQujianValue() {
        float max = maxOf(values);
        float temp = max;
        for(int i = 0;i<rainLevels.length;i++)
        {
            if(max<rainLevels[i])
            {
                temp = rainLevels[i];
                break;
            }
        }
        if (temp > rainLevels[rainLevels.length - 1])
        {
            temp = rainLevels[rainLevels.length - 1] + 5;
        }
        return temp;
    }

    /**
     * Lower end of the range: the highest level not above the smallest value. For example, 3.2
     * gives 1.6, and 0 or any negative value gives 0.
     */
    private float getMinQujianValue() {
        float min = minOf(values);
        float temp = min;
        
        
        for(int i=0;i<rainLevels.length;i++)
        {
            if(min<rainLevels[i])
            {
                temp = (float) 0;
                if(i!=0)
                {
                    temp = rainLevels[i-1];
                }
                break;
            }
        }
        
        // A smallest value of 50 finds no higher level and drops here to 40, so the range still
        // holds the band from 40 up to the maximum of 50.
        if (temp > rainLevels[rainLevels.length - 2])
        {
            temp = rainLevels[rainLevels.length - 2];
        }
        return temp;
    }
    float[] validLimits;

    /**
     * Clamping to the last level (50) keeps every value within the range that the band helpers
     * build. A null entry becomes 0.
     */
    private void computeValues() {
        int test = dataList.size();
        values = new float[test];
        for (int i = 0; i < values.length; i++) {
            AreaJiangyuData tmp = dataList.get(i);
            if (tmp != null) {
                values[i] = tmp.getValue();
                if (values[i] > rainLevels[rainLevels.length - 1]) {
                    values[i] = rainLevels[rainLevels.length - 1];
                }
                Log.d("zb", "value:" + values[i]);
            } else {
                values[i] = 0;
            }
        }
    }

    /**
     * Linear scan that starts from values[0], so the array must not be empty.
     */
    private float maxOf(float[] values) {
        float result = values[0];
        for (int i = 0; i < values.length; i++) {
            if (result < values[i]) {
                result = values[i];
            }
        }
        return result;
    }

    /**
     * Same scan as maxOf for the smallest value, with the same non-empty precondition.
     */
    private float minOf(float[] values) {
        float result = values[0];
        for (int i = 0; i < values.length; i++) {
            if (result > values[i]) {
                result = values[i];
            }
        }
        return result;
    }

    /**
     * chartWidth is the screen width less 10dp on each side and bounds the grid lines. gridUnit
     * divides it by columns + guideCount + 1 = 14 in integer arithmetic, so 1060 gives 75, not
     * 75.7.
     */
    private void computeLayout() {
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        chartWidth = screenWidth - UiUtils.dpToPx(10.0) * 2;
        gridUnit = chartWidth / (columns + guideCount + 1);
    }

    float chartHeight;

    /**
     * Total view height: top margin, plot area and bottom margin, 40 + 130 + 40 = 210dp.
     */
    private void computeHeights() {
        chartHeight = 0;
        chartHeight += this.topOffset;
        chartHeight += this.chartAreaHeight;
        chartHeight += this.bottomOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int desireWidth = specSizeWidth + getPaddingLeft() + getPaddingRight();

        int finalWidth = 0, finalHeight = 0;

        switch (specModeWidth) {
        case MeasureSpec.EXACTLY:
            finalWidth = specSizeWidth;
            break;
        case MeasureSpec.AT_MOST:
            finalWidth = Math.min(specSizeWidth, desireWidth);
            break;
        case MeasureSpec.UNSPECIFIED:
            finalWidth = desireWidth;
            break;
        }

        int desireHeight = viewHeight + getPaddingTop() + getPaddingBottom();

        switch (specModeHeight) {
        case MeasureSpec.EXACTLY:
            viewHeight = specSizeHeight;
            break;
        case MeasureSpec.AT_MOST:
            viewHeight = Math.min(specSizeHeight, desireHeight);
            break;
        case MeasureSpec.UNSPECIFIED:
            viewHeight = desireHeight;
            break;
        }
        
        // the height always follows the chart layout
        viewHeight = (int) chartHeight;

        Log.d(LOG_TAG, "width" + finalWidth + "height" + viewHeight);
        setMeasuredDimension(finalWidth, viewHeight);
    }

    /**
     * Returns the name of the band [rainLevels[k], rainLevels[k+1]) holding v, or the last name
     * from 50 up. A value below 0 gives the empty string. drawGrid labels each level line with it,
     * so a boundary level takes the name of the band above it.
     */
    public String rainLevelName(float v) {
        String level = "";
        if (v >= rainLevels[0] && v < rainLevels[1]) {
            level = "无雨";
        } else if (v >= rainLevels[1] && v < rainLevels[2]) {
            level = "小雨";
        } else if (v >= rainLevels[2] && v < rainLevels[3]) {
            level = "中雨";
        } else if (v >= rainLevels[3] && v < rainLevels[4]) {
            level = "大雨";
        } else if (v >= rainLevels[4] && v < rainLevels[5]) {
            level = "暴雨";
        } else if (v >= rainLevels[5] && v < rainLevels[6]) {
            level = "大暴雨";
        } else if (v >= rainLevels[6]) {
            level = "特大暴雨";
        }
        return level;
    }

    /**
     * Returns true when at least one entry reaches rainLevels[1] and not every entry is exactly 0.
     * An empty dataList returns false. The result decides between the chart and the no-rain
     * picture and whether GuideRunnable is posted.
     */
    public boolean hasRainData() {
        boolean has = false;
        boolean value2 = false;
        int zeroNum = 0;
        for (int i = 0; i < dataList.size(); i++) {

            if (0.0 == dataList.get(i).getValue()) {
                zeroNum++;
            }
            if (dataList.get(i).getValue() >= rainLevels[1]) {
                value2 = true;
            }
        }
        if (value2) {
            if (zeroNum != dataList.size()) {
                has = true;
            }
        }
        return has;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean has = hasRainData();
        if (has) {
            drawGrid(canvas);
            drawLines(canvas);
            drawPoints(canvas);
        } else {
            Bitmap bg = BitmapUtils.decodeSampledBitmap(getResources(), R.drawable.no_rain_bg, UiUtils.dpToPx(200.0),
                    UiUtils.dpToPx(40.0));
            // The picture is centred on chartWidth with its bottom edge at half of chartHeight,
            // and it is decoded again on every draw.
            canvas.drawBitmap(bg, chartWidth / 2 - bg.getWidth() / 2, chartHeight / 2 - bg.getHeight(), axisPaint);
        }

        drawAxisLabels(canvas);
        if (has && -1 != selectedPoint) {
            drawTip(values[selectedPoint], points[selectedPoint], canvas);
        }
    }

    /**
     * Picks the tip picture for the value's band, with the two lowest bands sharing one, and draws
     * it centred 30dp above the point. The value text is written 18dp above the point. When no
     * band matches, as for a negative value, only the text is drawn.
     */
    public void drawTip(float value, Point point, Canvas canvas) {
        Bitmap bitmap = null;
        if (value >= rainLevels[0] && value < rainLevels[1]) {
            bitmap = TwentyFourHourWeatherView.decodeSampledBitmap(getResources(), R.drawable.bg_rain_tip_xiaoyu,
                    UiUtils.dpToPx(30.0), UiUtils.dpToPx(20.0));
        } else if (value >= rainLevels[1] && value < rainLevels[2]) {
            bitmap = TwentyFourHourWeatherView.decodeSampledBitmap(getResources(), R.drawable.bg_rain_tip_xiaoyu,
                    UiUtils.dpToPx(30.0), UiUtils.dpToPx(20.0));
        } else if (value >= rainLevels[2] && value < rainLevels[3]) {
            bitmap = TwentyFourHourWeatherView.decodeSampledBitmap(getResources(), R.drawable.bg_rain_tip_zhongyu,
                    UiUtils.dpToPx(30.0), UiUtils.dpToPx(20.0));
        } else if (value >= rainLevels[3] && value < rainLevels[4]) {
            bitmap = TwentyFourHourWeatherView.decodeSampledBitmap(getResources(), R.drawable.bg_rain_tip_dayu,
                    UiUtils.dpToPx(30.0), UiUtils.dpToPx(20.0));
        } else if (value >= rainLevels[4] && value < rainLevels[5]) {
            bitmap = TwentyFourHourWeatherView.decodeSampledBitmap(getResources(), R.drawable.bg_rain_tip_baoyu,
                    UiUtils.dpToPx(30.0), UiUtils.dpToPx(20.0));
        } else if (value >= rainLevels[5] && value < rainLevels[6]) {
            bitmap = TwentyFourHourWeatherView.decodeSampledBitmap(getResources(), R.drawable.bg_rain_tip_dabaoyu,
                    UiUtils.dpToPx(30.0), UiUtils.dpToPx(20.0));
        } else if (value >= rainLevels[6]) {
            bitmap = TwentyFourHourWeatherView.decodeSampledBitmap(getResources(), R.drawable.bg_rain_tip_tedabaoyu,
                    UiUtils.dpToPx(30.0), UiUtils.dpToPx(20.0));
        }
        if (null != bitmap) {
            canvas.drawBitmap(bitmap, point.x - bitmap.getWidth() / 2, point.y - UiUtils.dpToPx(30.0), labelPaint);
        }
        String temp = formatValue(value);
        canvas.drawText(temp, point.x, point.y - UiUtils.dpToPx(18.0), pointLabelPaint);
    }

    /**
     * Two decimals plus an mm suffix, so 3.2 gives "3.20mm". String.format uses the default
     * locale, so the decimal separator follows that locale.
     */
    private String formatValue(float v) {
        String result = v + "";
        result = String.format("%.2f", v);
        result = result + "mm";
        return result;
    }

    /**
     * Writes each entry's HH:mm under its point at leftMargin + i * stepX, timeTextOffset below
     * the plot's bottom edge; an entry whose time does not parse gets no label. It then draws
     * guideCount short ticks at the bottom with gridPaint.
     */
    private void drawAxisLabels(Canvas canvas) {
        int y = (int) (topOffset + chartAreaHeight);
        List<AreaJiangyuData> string = dataList;
        for (int i = 0; i < string.size(); i++) {
            float x = leftMargin + i * stepX;
            String value = string.get(i).getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                parsedDate = format.parse(value);
                String timeText = "";
                if (parsedDate != null) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    timeText = dateFormat.format(parsedDate);
                }
                canvas.drawText(timeText, x, y + timeTextOffset, timeTextPaint);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Ticks sit every two gridUnit widths starting at 2 * gridUnit, so gridUnit 75 puts the
        // six ticks at 150, 300, and so on up to 900.
        float x = gridUnit * 2;
        float step = gridUnit * 2;
        for (int i = 0; i < guideCount; i++) {
            float guideX = x + i * step;
            canvas.drawLine(guideX, chartHeight - UiUtils.dpToPx(4.0) + 30, guideX, chartHeight, gridPaint);
        }
    }

    /**
     * Each point is a 3dp disc in pointColor with a 1.5dp white disc on top. circlePaint's colour
     * is set again before each disc because both discs share the paint.
     */
    private void drawPoints(Canvas canvas) {
        for (int i = 0; i < dataList.size(); i++) {
            levelColorAt(i);
            circlePaint.setColor(pointColor);
            canvas.drawCircle(points[i].x, points[i].y, (float) (UiUtils.dpToPx(3.0)), circlePaint);
            circlePaint.setColor(Color.WHITE);
            canvas.drawCircle(points[i].x, points[i].y, (float) (UiUtils.dpToPx(1.5)), circlePaint);
        }
    }

    /**
     * Walks levelColors from the end: below 50 gives the last entry, each higher threshold moves
     * one entry toward the start, and above 350 gives 0. For example, 120 is under 150 and gives
     * levelColors[3].
     */
    private int levelColorAt(int index) {
        int result = 0;
        float v = values[index];
        if (v < 50.0F) {
            result = levelColors[levelColors.length - 1 - 0];
        } else if (v < 100.0F) {
            result = levelColors[levelColors.length - 1 - 1];
        } else if (v < 150.0F) {
            result = levelColors[levelColors.length - 1 - 2];
        } else if (v < 200.0F) {
            result = levelColors[levelColors.length - 1 - 3];
        } else if (v < 300.0F) {
            result = levelColors[levelColors.length - 1 - 4];
        } else if (v <= 350.0F) {
            result = levelColors[levelColors.length - 1 - 5];
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Joins each consecutive pair of points, and after the last pair extends a flat segment from
     * the last point to screenWidth. With fewer than two points nothing is drawn.
     */
    private void drawLines(Canvas canvas) {
        for (int i = 0; i < (points.length - 1); i++) {
            Point current = points[i];
            Point next = points[i + 1];
            canvas.drawLine(current.x, current.y, next.x, next.y, linePaint);
            if (i == points.length - 1 - 1) {
                canvas.drawLine(next.x, next.y, screenWidth, next.y, linePaint);
            }
        }

    }

    /**
     * Draws the y axis at leftMargin from 5dp above the plot to its bottom and the x axis along
     * the bottom out to chartWidth. Each valid level gets its band name at leftMargin / 2 and a
     * horizontal line at its valueToY; the top level gets a name but no line.
     */
    private void drawGrid(Canvas canvas) {
        guidePaint.setColor(0xffdcdddd);

        canvas.drawLine(leftMargin, topOffset - UiUtils.dpToPx(5.0), leftMargin, topOffset + chartAreaHeight, guidePaint);
        canvas.drawLine(leftMargin, topOffset + chartAreaHeight, chartWidth, topOffset + chartAreaHeight, guidePaint);

        float max = maxOf(values);
        float min = minOf(values);

        // validLimits comes from setData's valueToY calls. Each valueToY call here rebuilds it
        // from the same values, so its length and contents stay the same during the loop.
        for (int i = 0; i < validLimits.length; i++) {

            float value = validLimits[i];

            int y = valueToY(value);

            // The text baseline comes from BitmapUtils.getTextCenterOffset, measured with
            // timeTextPaint around the line's y.
            int offset = BitmapUtils.getTextCenterOffset(timeTextPaint, y);

            canvas.drawText("" + (rainLevelName(value)), leftMargin / 2, offset, valueTextPaint);

            if (i != validLimits.length - 1) {
                canvas.drawLine(leftMargin, y, chartWidth, y, guidePaint);
            }
        }

    }

    /**
     * Counts the levels within [min, max] inclusive; for example, 0 to 7 counts 0, 1, 1.6 and 7
     * for a total of 4. This count sizes validLimits in valueToY, so both tests must stay the
     * same.
     */
    private int getUsedLimitCount() {
        int valCount = 0;
        float max = getMaxQujianValue();
        float min = getMinQujianValue();
        for (float it : rainLevels) {
            if (min <= it && max >= it) {
                valCount++;
            }
        }
        return valCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            int scope = UiUtils.dpToPx(20.0);
            for (int i = 0; i < points.length; i++) {
                if (event.getX() > points[i].x - scope && event.getX() <= points[i].x + scope
                        && event.getY() > points[i].y - scope && event.getY() <= points[i].y + scope) {
                    selectedPoint = i;
                    break;
                }
            }
            // the first six points are checked again and take precedence
            if (points.length > fiveIndex) {
            if (event.getX() > points[zeroIndex].x - scope && event.getX() <= points[zeroIndex].x + scope
                    && event.getY() > points[zeroIndex].y - scope && event.getY() <= points[zeroIndex].y + scope) {
                selectedPoint = zeroIndex;
            } else if (event.getX() > points[oneIndex].x - scope && event.getX() <= points[oneIndex].x + scope
                    && event.getY() > points[oneIndex].y - scope && event.getY() <= points[oneIndex].y + scope) {
                selectedPoint = oneIndex;
            } else if (event.getX() > points[twoIndex].x - scope && event.getX() <= points[twoIndex].x + scope
                    && event.getY() > points[twoIndex].y - scope && event.getY() <= points[twoIndex].y + scope) {
                selectedPoint = twoIndex;
            } else if (event.getX() > points[threeIndex].x - scope && event.getX() <= points[threeIndex].x + scope
                    && event.getY() > points[threeIndex].y - scope && event.getY() <= points[threeIndex].y + scope) {
                selectedPoint = threeIndex;
            } else if (event.getX() > points[fourIndex].x - scope && event.getX() <= points[fourIndex].x + scope
                    && event.getY() > points[fourIndex].y - scope && event.getY() <= points[fourIndex].y + scope) {
                selectedPoint = fourIndex;
            } else if (event.getX() > points[fiveIndex].x - scope && event.getX() <= points[fiveIndex].x + scope
                    && event.getY() > points[fiveIndex].y - scope && event.getY() <= points[fiveIndex].y + scope) {
                selectedPoint = fiveIndex;
            }
            }
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_UP:

            break;
        case MotionEvent.ACTION_CANCEL:
            break;
        default:
            break;

        }
        // The result comes from View's default handling, so later events of the gesture reach this
        // view only if that handling consumes the down.
        return super.onTouchEvent(event);
    }

    public View anchorView;
    Paint labelPaint;
}
