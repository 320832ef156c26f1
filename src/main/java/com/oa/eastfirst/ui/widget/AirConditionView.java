/*
 * Draws a 24-hour air-quality line chart: a scale of six coloured levels on the left, the hourly
 * readings as a polyline with coloured dots, and hour and date labels in a shaded band underneath.
 * setData must run before the view is drawn. It reads the screen size, takes each entry's reading
 * by indexType, caps it at 350 and turns the 24 readings into pixel points. It also computes the
 * total width and height that onMeasure reports. onDraw paints the curve and dots only when at
 * least one entry has a reading, then the time labels, band and axis; every vertical position
 * comes from getLevelOffset, so these parts stay aligned.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.oa.eastfirst.entity.AQIInfo;
import com.oa.eastfirst.util.BitmapUtils;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AirConditionView extends View {
	
	private Context context;
	
	private float[] values = new float[24];//24小时每小时的指数值
	private Point[] points = new Point[24];//24小时的坐标点值
	private List<AQIInfo> data = new ArrayList<AQIInfo>();//24小时每小时的数据对象集合
	
	/**
	 * 图标左侧留白宽度,单位 px
	 */
	int leftPadding = UiUtils.dpToPx(80.0);
	
	/**
	 * 所有点的数目
	 */
	int pointCount = 24;
	
	/**
	 * 横轴时间标签的数目
	 */
	int labelCount = 4;
	
	/**
	 * 图标区域的宽度,单位 px
	 */
	int totalWidth;
	
	/**
	 * 图标区域横向的宽度,单位 px
	 */
	int plotWidth;
	
	/**
	 * 图标区域的高度,单位 px
	 */
	float totalHeight;
	
	/**
	 * 图标每级的颜色表示
	 */
	int[] levelColors = new int[]{0xFF680404, 0xFF9C0046, 0xFFFF0000, 0xFFFF9211, 0xFFF7CA15, 0xFF00D91F};
	
	/**
	 * 坐标中文字的尺寸
	 */
	int labelTextSize;
	
	/**
	 * y轴基线的宽度,单位 px
	 */
	int yAxisWidth = UiUtils.dpToPx(50.0);
	
	/**
	 * 图表的顶部内边距,单位 px
	 */
	int topPadding = UiUtils.dpToPx(15.0);
	
	/**
	 * 图表的高度
	 */
	private int viewHeight;
	
	/**
	 * 每一级的高度,单位 px
	 */
	int levelHeight = UiUtils.dpToPx(20.0);
	
	/**
	 * 每一极的高度
	 */
	int[] levelHeights = new int[]{levelHeight , levelHeight * 2, levelHeight, levelHeight, levelHeight, levelHeight};
	
	/**
	 * 每一极坐标的偏移量，单位 px
	 */
	private int labelOffset;
	
	/**
	 * 底部带信息区域的高度
	 */
	float bottomLabelHeight = UiUtils.dpToPx(40);
	
	/**
	 * 折线图的点与点之间的x坐标间距
	 */
	float xStep;
	
	/**
	 * 时间标签之间的x坐标间距
	 */
	float yStep;
	
	/**
	 * 屏幕宽度,单位 px
	 */
	private int screenWidth;
	
	/**
	 * 折线颜色的画笔 
	 */
	Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 折线图点画笔
	 */
	Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * 轴颜色的画笔
	 */
	Paint baselinePaint = new Paint();
	
	/**
	 * 时间刻度线画笔
	 */
	Paint gridLinePaint = new Paint();
	
	/**
	 * 坐标轴上文字的画笔
	 */
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * 阴影颜色的画笔
	 */
	Paint bandPaint = new Paint();
	
	/**
	 * 每一极的颜色画笔 
	 */
	Paint levelPaint = new Paint();
	
	/**
	 * 空气质量指数集合
	 */
	private String[] valueLabels = new String[]{"350","300","250","200","150","100","50","0"};
	/**
	 * 空气质量指数集合的最大值
	 */
	int maxValue = 350;
	/**
	 * 坐标轴上的文字留白,单位 px
	 */
	private int labelPadding = UiUtils.dpToPx(4.0);
	/**
	 * 坐标轴上的文字间距 ,单位 px
	 */
	private float labelSpacing = UiUtils.dpToPx(2);
	
	/**
	 * 当前的指数类型
	 * @see com.oa.eastfirst.entity.AQIInfo
	 */
	private int indexType;
	
	private static final String logTag = null;

	/**
	 * 数据是否有效
	 */
	boolean hasData;
	
	/**
	 * Only the XML-inflation constructors exist; the points array stays full of nulls until
	 * setData runs, and drawTimeLabels reads points unconditionally, so setData has to be called
	 * before the first draw.
	 */
	public AirConditionView(Context context, AttributeSet attrs, int inflateId) {
		super(context, attrs, inflateId);
		this.context = context;
	}
	
	public AirConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		curvePaint.setARGB(255, 255, 255, 255);
		curvePaint.setStrokeWidth(UiUtils.dpToPx(1.5));

		pointPaint.setARGB(255, 255, 255, 255);
		
		gridLinePaint.setARGB(26, 255, 255, 255);
		gridLinePaint.setStrokeWidth(UiUtils.dpToPx(2.5));
		
		baselinePaint.setARGB(156, 255, 255, 255);
		baselinePaint.setStrokeWidth(UiUtils.dpToPx(0.7));

		labelTextSize = UiUtils.spToPx(context, 9);
		textPaint.setARGB(255, 255, 255, 255);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(labelTextSize);
		
		bandPaint.setARGB(51, 0, 0, 0);
		
		levelPaint.setARGB(26, 255, 255, 255);
		levelPaint.setStrokeWidth(UiUtils.dpToPx(8.5));
	}
	
	/**
	 * 设置空气质量的数据
	 * @param context
	 * @param data
	 */
	public void setData(Context context, List<AQIInfo> data) {
		
		initPaints();
		
		this.context = context;
		
		this.data = data;
		
		// updateHasData can only ever set the flag to true, so it is cleared here first; otherwise
		// a previous non-empty data set would keep the curve visible for an empty one.
		hasData = false;
		updateHasData();
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		// The level height is recomputed from the display height, so the whole vertical scale
		// follows the screen size rather than the 20dp field default.
		levelHeight = (int) ( 0.06263982f * wm.getDefaultDisplay().getHeight());
		// Rebuilt because the field initializer captured the earlier levelHeight; the second level
		// stays double-height because it spans the two label steps 300 to 250 and 250 to 200.
		levelHeights = new int[]{levelHeight , levelHeight * 2, levelHeight, levelHeight, levelHeight, levelHeight};
		
		plotWidth = screenWidth - yAxisWidth  - UiUtils.dpToPx(50.0);
		
		// The division is done in float, so a plotWidth of 1000 gives a step of about 43.48 and
		// the last point lands at about leftPadding + 1000.
		xStep = (float) plotWidth / (pointCount - 1);
		yStep = (float) plotWidth / (labelCount - 1);
		
		int totalHeight = (int) (context.getResources().getDimension(R.dimen.whole_day_height));
		// Equals the sum of all six level heights, i.e. 7 × levelHeight, the pixel span from value
		// 350 down to value 0.
		int viewContentHeight = getLevelOffset(levelHeights.length - 1) - topPadding;
		
		float dataHeightRatio = 30;
		computeValues();
		
		// With levelHeight 50 the content height is 350, so the ratio is 1 px per unit; a reading
		// of 100 then lands at topPadding + (350 − 100) × 1 = topPadding + 250, which is exactly
		// where drawAxisLabels writes "100".
		if (maxValue != 0) {
			dataHeightRatio = 1F * viewContentHeight / (maxValue - 0);
		}
		
		for (int i = 0; i < 24; i++) {
			// All 24 points are built even when data is shorter; positions past the data keep
			// whatever values already held, but drawing only touches indexes below data.size().
			points[i] = new Point((int) (leftPadding + xStep * i ), topPadding + (int) ((maxValue - values[i]) * dataHeightRatio));
		}
		
		computeWidths();
		computeHeights();
		
		invalidate();
	}
	
	/**
	 * Sets hasData when any entry has a non-empty reading for the current indexType and stops at
	 * the first such entry; null or empty data leaves it false.
	 */
	private void updateHasData() {
		if (data == null || data.size() == 0) {
			return;
		}
		for (int i = 0; i < data.size(); i++) {
			if (hasValueAt(i)) {
				hasData = true;
				
				return;
			}
		}
	}
	
	/**
	 * 设置当前的指数类型
	 * @param type
	 */
	public void setIndexType(int type) {
		// Point heights are only recomputed in setData, so this should be set before setData; the
		// drawing code still reads it directly through hasValueAt to decide which entries count as
		// present.
		this.indexType = type;
	}

	/**
	 * 计算点坐标的值
	 */
	private void computeValues() {
		// Missing readings become 0 so the point sits on the baseline, and readings above maxValue
		// are capped so no point rises above the top of the scale; a reading of 420 is stored as
		// 350.
		for (int i = 0; i < data.size(); i++) {
			String value = getValue(data.get(i));
			if (value == null || value.equals("")) {
				values[i] = 0;
				continue;
			}
			
			float data =Float.parseFloat(value);
			if (data > maxValue) {
				data = maxValue;
			}
			values[i] = data;
		}
	}
	
	/**
	 * An index counts as having a reading only if it is inside the list and the field chosen by
	 * indexType is non-empty.
	 */
	private boolean hasValueAt(int pos) {
		if (pos < 0 || data == null || data.size() <= pos) {
			return false;
		}
		String value = getValue(data.get(pos));
		if (value == null || value.equals("")) {
			return false;
		}
		return true;
	}
	
	/**
	 * 根据指数类型,返回对应的空气质量指数值
	 * @param info
	 * @return
	 */
	private String getValue(AQIInfo info) {
		String value = null;
		// Types 0 to 4 pick AQI, PM2.5, O3, PM10 and the N2 field; any other type yields null,
		// which every caller treats as no reading.
		switch (indexType) {
			case 0:
				value = info.getAqi();
				break;
			case 1:
				value = info.getPm2_5();
				break;
			case 2:
				value = info.getO3();
				break;	
			case 3:
				value = info.getPm10();
				break;	
			case 4:
				value = info.getN2();
				break;	
			default:
				break;
		}
		return value;
	}
	
	/**
	 * Left padding plus plot width plus the same 50dp right margin that was subtracted when
	 * plotWidth was derived.
	 */
	private void computeWidths() {
		totalWidth = 0;
		totalWidth += leftPadding;
		totalWidth += plotWidth;
		totalWidth += UiUtils.dpToPx(50);
	}
	
	private void computeHeights() {
		totalHeight = 0;
		// Bottom of the lowest level: topPadding + 7 × levelHeight.
		totalHeight =  getLevelOffset(levelHeights.length - 1) + totalHeight;
		
		labelOffset = UiUtils.dpToPx(10.0) + labelTextSize;
		
		// Room for two text rows (time and date) plus padding above and below and the gap between
		// them; drawTimeLabels splits this back into rows of one text size each.
		bottomLabelHeight = textPaint.getTextSize() * 2
                + (labelPadding * 2 + labelSpacing);
        totalHeight += bottomLabelHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		final int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
		final int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int paddingWidth = getPaddingLeft() + getPaddingRight();
		final int paddingHeight = getPaddingTop() + getPaddingBottom();
		int viewWidth = 0;
		int maxWidth = paddingWidth + specSizeWidth;
		int maxHeight = paddingHeight + this.viewHeight;
		// AT_MOST takes the smaller of the offered size and the chart width, EXACTLY takes the
		// offered size and UNSPECIFIED takes the full chart width.
		switch (specModeWidth) {
		case MeasureSpec.AT_MOST:
			maxWidth = Math.min(specSizeWidth, totalWidth);
			break;
		case MeasureSpec.EXACTLY:
			maxWidth = specSizeWidth;
			break;
		case MeasureSpec.UNSPECIFIED:
			maxWidth = totalWidth;
			break;
		default:
			maxWidth = 0;
			break;
		}
		viewWidth = maxWidth;

		switch (specModeHeight) {
		case MeasureSpec.AT_MOST:
			maxHeight = Math.min(specSizeHeight, maxHeight);
			break;
		case MeasureSpec.EXACTLY:
			maxHeight = specSizeHeight;
			break;
		case MeasureSpec.UNSPECIFIED:
			break;
		}
		viewHeight = maxHeight;
		
		// The reported height is always the totalHeight computed in setData, replacing the
		// mode-based value chosen just above.
		viewHeight = (int) totalHeight;
		
		Log.d(logTag, "width" + viewWidth + "height" + viewHeight);
		
		setMeasuredDimension(viewWidth, viewHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The axis, band and labels are drawn even without data so the empty chart keeps its
		// frame.
		if (hasData) {
			drawCurve(canvas);
			drawPoints(canvas);
		}
		
		drawTimeLabels(canvas);
		drawBottomBand(canvas);
		drawAxisLabels(canvas);
	}
	
	/**
	 * 绘制底部时间区域的背景
	 * @param canvas
	 */
	private void drawBottomBand(Canvas canvas) {
		// The band starts at the bottom of the last level and is as tall as bottomLabelHeight,
		// which holds the two label rows.
		int top = getLevelOffset(levelHeights.length - 1);
		
		Path path=  new Path();
		path.moveTo(0, top);
		path.lineTo(totalWidth, top);
		path.lineTo(totalWidth, top + bottomLabelHeight);
		path.lineTo(0, top + bottomLabelHeight);
		path.close();
		canvas.drawPath(path, bandPaint);
	}
	
	/**
	 * Returns {date "MM/dd", time "HH:00"} for point index hour, counting from the first entry
	 * whose time parses as "yyyy/MM/dd-HH"; entries that fail to parse are skipped. If that entry
	 * is index 2 at 10 o'clock and hour is 7, the calendar moves 5 hours forward and the time
	 * label reads 15:00.
	 */
	private String[] getDateLabels(int hour) {
		String[] strs = new String[] {"",""};
		try {
			Date firstTime = null;
			int firstHour = -1;
			
			for (int i = 0; i < data.size(); i++) {
				String time = data.get(i).getTime();
				if (time == null || time.equals("")) {
					continue;
				}
				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd-HH");
				try {
					firstTime = format.parse(time);
					firstHour = i;
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (firstTime == null) {
				// With no parsable time at all, the date falls back to yesterday and the time is
				// the raw index, e.g. "7:00".
				strs[0] = getDateText(-1);
				strs[1] = hour + ":" + "00";
				return strs;
			}
			// 以第一条有效时间为基准,推算第 hour 个点的时间
			Calendar cal = Calendar.getInstance();
			cal.setTime(firstTime);
			cal.add(Calendar.HOUR_OF_DAY, hour - firstHour);
			firstTime = cal.getTime();
			SimpleDateFormat df2=   new   SimpleDateFormat("MM/dd");
			String time2 = df2.format(firstTime);
			SimpleDateFormat hourFormat =  new SimpleDateFormat("HH:00");
			String hourTime = hourFormat.format(firstTime);
			strs[0] = time2;
			strs[1] = hourTime;
			return strs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strs;
	}
	
	private void drawTimeLabels(Canvas canvas) {
		int top = getLevelOffset(levelHeights.length-1);
	    float lineLength = UiUtils.dpToPx(4);
		
		for (int i = 0; i < labelCount; i++) {
            // Integer division gives 24 / 3 = 8, so the four labels sit on points 0, 7, 15 and 23
            // (the −1 for the first is clamped to 0).
            int pointIndex = pointCount / (labelCount - 1) * i - 1;
            if (pointIndex < 0) {
            	pointIndex = 0;
            }
            int x = points[pointIndex].x;

            canvas.drawLine(x, top - lineLength, x, top, gridLinePaint);
            // Follows the same 0, 7, 15, 23 pattern, so each label's time is taken for the same
            // index its tick is drawn at.
            int hour = 8 * i - 1;
            if (i == 0) {
            	hour = 0;
            }
            
            String[] datesStrs = getDateLabels(hour);
            String date = "";
            String time = "";
            if (datesStrs != null && datesStrs.length == 2) {
            	date = datesStrs[0];
            	time = datesStrs[1];
            }
            // Works out to one text size, since bottomLabelHeight was built as two text sizes plus
            // the same paddings and spacing.
            int itemRealHeight = (int) ((bottomLabelHeight - labelPadding*2 - labelSpacing) / 2);
            int middleOffset = (int) (labelPadding + top + itemRealHeight / 2);
            // The time row is centred in the upper half of the band and the date row below it,
            // each position passed through BitmapUtils.getTextCenterOffset to get the drawing y.
            int y = BitmapUtils.getTextCenterOffset(textPaint, middleOffset);
            canvas.drawText(time, x, y, textPaint);
            
            int dateOffset = (int) (top + labelPadding  + itemRealHeight + labelSpacing + (itemRealHeight / 2));
            y = BitmapUtils.getTextCenterOffset(textPaint, dateOffset);
            canvas.drawText(date, x, y, textPaint);
        }
	}
	
	/**
	 * 返回当前日期偏移 offset 天后的日期,格式 M/d
	 * @param offset 偏移的天数
	 * @return
	 */
	public String getDateText(int offset) {
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient by default, so an offset that crosses the start of the year rolls
		// back into the previous year; the month is shifted by one because Calendar.MONTH counts
		// from 0.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + offset);
		
		String date = calendar.get(Calendar.MONTH) + 1 + "/" + calendar.get(Calendar.DAY_OF_MONTH);
		return date;
	}
	
	/**
	 * 绘制折线上的点
	 * @param canvas
	 */
    private void drawPoints(Canvas canvas) {
    	// Only entries with a reading get a dot, each coloured by the level its capped value falls
    	// into.
    	for (int i = 0; i < data.size(); i++) {
			if (!hasValueAt(i))
			continue;
			int level = getLevelColor(i);
			
			pointPaint.setColor(level);
			canvas.drawCircle(points[i].x, points[i].y, UiUtils.dpToPx(3), pointPaint);
		}
	}
    
    /**
     * 根据指数值返回对应等级的颜色
     */
    private int getLevelColor(int index) {
    	float value = values[index];
    	int level = 0;
    	// Thresholds match the coloured bars from the bottom up: below 50 uses the last colour
    	// (green), and a value of 120 falls under 150 and takes index 3.
    	if (value < 50) {
			level = levelColors[levelColors.length - 1 + 0];
		}else if (value <100) {
			level = levelColors[levelColors.length - 1 - 1];
		}else if (value <150) {
			level = levelColors[levelColors.length - 1 - 2];
		}else if (value <200) {
			level = levelColors[levelColors.length - 1 - 3];
		}else if (value <300) {
			level = levelColors[levelColors.length - 1 - 4];
		}else if (value <= 350) {
			level = levelColors[levelColors.length - 1 - 5];
		}
    	
    	return level;
	}
    
    private void drawCurve(Canvas canvas) {
    	// Consecutive present readings are joined directly, so a missing hour is bridged by a
    	// straight segment rather than breaking the line; fewer than two readings draw nothing.
    	List<Point> validPoints = new ArrayList<Point>();
    	for (int i = 0; i < data.size(); i++) {
			if (hasValueAt(i)) {
				validPoints.add(points[i]);
			}
		}
    	
    	if (validPoints.size() > 1) {
			for (int i = 0; i < validPoints.size() - 1; i++) {
				Point first = validPoints.get(i);
				Point second = validPoints.get(i + 1);
				canvas.drawLine(first.x, first.y, second.x, second.y, curvePaint);
			}
		}
	}
    
	private void drawAxisLabels(Canvas canvas) {
		for (int i = 0; i < levelColors.length; i++) {
			levelPaint.setColor(levelColors[i]);
			// For i = 0, getLevelOffset(−1) returns topPadding, so each bar runs from the bottom
			// of the previous level to the bottom of its own, top colour first.
			canvas.drawLine(yAxisWidth, getLevelOffset(i- 1), yAxisWidth, getLevelOffset(i), levelPaint);
		}
		
		for (int i = 0; i < valueLabels.length; i++) {
			if (i == valueLabels.length -1) {
				// Only the last index draws, at topPadding + 7 × levelHeight, which equals the
				// bottom of the last level, the value-0 baseline.
				canvas.drawLine(0, topPadding + levelHeight * i, totalWidth, topPadding + levelHeight * i, baselinePaint);
			}
		}
		
		
		for (int i = 0; i < valueLabels.length-1; i++) {
			if (i == 0) {
				// Labels are placed one levelHeight apart: "350" at topPadding, "300" and "250" at
				// the top and middle of the double-height level, then "200" through "0" at each
				// later level boundary, matching the point scale of 50 units per level height.
				int top = getLevelOffset(i-1);
				int y = BitmapUtils.getTextCenterOffset(textPaint, top);
				canvas.drawText(valueLabels[i], yAxisWidth/2, y, textPaint);
			}else if (i == 1) {
				int top = getLevelOffset(i-1);
				int y = BitmapUtils.getTextCenterOffset(textPaint, top);
				canvas.drawText(valueLabels[1], yAxisWidth/2, y, textPaint);
				
				top = getLevelOffset(i-1) + levelHeight;
				y = BitmapUtils.getTextCenterOffset(textPaint, top);
				canvas.drawText(valueLabels[1+1], yAxisWidth/2, y, textPaint);
			}else {
				int top = getLevelOffset(i-1);
				int y = BitmapUtils.getTextCenterOffset(textPaint, top);
				canvas.drawText(valueLabels[i+1], yAxisWidth/2, y, textPaint);
			}
		}
	}
	
	/**
	 * 折线区域显示的高度
	 * @param index
	 * @return
	 */
	private int getLevelOffset(int index) {
		// Returns topPadding plus the heights of levels 0 through index; an out-of-range index,
		// including −1, returns topPadding alone. For example, index 1 gives topPadding +
		// levelHeight + 2 × levelHeight.
		int offset = topPadding;
		if (index < 0 || index >= levelHeights.length) {
			return offset;
		}
		for (int i = 0; i <= index; i++) {
			offset += levelHeights[i];
		}
		return offset;
	}
}
