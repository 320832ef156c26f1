/*
 * Draws a one-row time axis with seven labelled hour ticks and six shorter ticks between them,
 * spaced evenly across the display width less a left padding. The constructors compute the step
 * width and the baseline once, onMeasure fixes the view's height at that baseline, and onDraw
 * passes the canvas to drawScale. setHourText and setEndDate store the first and last times and
 * redraw. Until a start date is set, the labels are the fixed strings 12:00, then 01:00 up to
 * 06:00.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.oa.eastfirst.entity.AQIInfo;
import com.oa.eastfirst.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KeduView extends View {

	private int screenWidth;
	private float[] pointXs = new float[24];
	int topOffset = UiUtils.dpToPx(80.0);
	int pointCount = 24;
	int dotCount = 4;
	int[] colors = { 0xff680404, 0xff9c0046, 0xffff0000, 0xffff9211, 0xfff7ca15,
			0xff00d91f };
	int bottomMargin = UiUtils.dpToPx(50.0);
	int labelOffset = UiUtils.dpToPx(15.0);
	int barWidth = UiUtils.dpToPx(20.0);
	int[] barWidths = { barWidth, barWidth * 2, barWidth, barWidth, barWidth,
			barWidth };
	float marginTop = UiUtils.dpToPx(40.0);
	Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint gridPaint = new Paint();
	Paint tickPaint = new Paint();
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint shadowPaint = new Paint();
	Paint glowPaint = new Paint();

	private Context context;
	private String[] scaleLabels = { "350", "300", "250", "200", "150", "100", "50", "0" };
	int maxValue = 350;
	int textSize;
	float baseY;
	/**
	 * 整个视图的高度
	 */
	private int viewHeight;
	/**
	 * 坐标轴左边相对于整个view的边距
	 */
	float leftPadding = UiUtils.dpToPx(50.0F);
	private Point[] points = new Point[24];
	private List<AQIInfo> aqiInfos = new ArrayList<AQIInfo>();

	private static final String logTag = null;

	/**
	 * 每格的步长
	 */
	float stepWidth = 0f;

	/**
	 * 显示大时刻刻度的个数
	 */
	int hourCount = 7;
	/**
	 * 每2个大刻度相邻的小刻度份数
	 */
	int minorTickCount = 6;


	public KeduView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize(context);
	}

	public KeduView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize(context);
	}

	private void initPaints() {
		solidPaint.setARGB(255, 255, 255, 255);
		solidPaint.setStrokeWidth(UiUtils.dpToPx(1.5));
		fillPaint.setARGB(255, 255, 255, 255);
		tickPaint.setARGB(0x7d, 0, 0, 0);
		tickPaint.setStrokeWidth(UiUtils.dpToPx(1.5));
		gridPaint.setARGB(156, 255, 255, 255);
		gridPaint.setStrokeWidth(UiUtils.dpToPx(0.7));
		textSize = UiUtils.spToPx(context, 9.0F);
		textPaint.setARGB(0x7d, 0, 0, 0);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		shadowPaint.setARGB(0x33, 0, 0, 0);
		glowPaint.setARGB(0x1a, 255, 255, 255);
		glowPaint.setStrokeWidth(UiUtils.dpToPx(8.5));
	}

	/**
	 * Runs from both constructors after the field initialisers, so spacing follows the full
	 * display width, not the width later given by onMeasure.
	 */
	public void initialize(Context context) {
		initPaints();
		this.context = context;
		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		this.computeStepWidth();
		this.computeBaseY();
	}

	/**
	 * 计算步长
	 */
	private void computeStepWidth() {
		int xAreaWidth = (int) (screenWidth - leftPadding);
		// Splits the axis area into 14 equal steps (7 + 6 + 1). Ticks sit on steps 1 to 13 and the
		// last step stays empty. For example, a 930 px area gives steps of about 66.4 px, with
		// hour ticks at 66.4, 199.3 … 863.6 and minor ticks at 132.9 … 797.1.
		stepWidth = (float) xAreaWidth / (hourCount + minorTickCount + 1);
	}

	/**
	 * 计算0坐标的y位置值
	 */
	private void computeBaseY() {
		// The tick bottoms sit on this line, and onMeasure uses the same value as the whole view
		// height, so the ticks end at the bottom edge.
		baseY = UiUtils.dpToPx(50.0F);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = getPaddingLeft() + getPaddingRight();
		// EXACTLY and AT_MOST both end at the parent's size, since min(spec, spec + padding) is
		// the spec. UNSPECIFIED adds the padding to the given size.
		switch (widthSpecMode) {
		case MeasureSpec.EXACTLY:
			width = widthSpecSize;
			break;
		case MeasureSpec.AT_MOST:
			width += widthSpecSize;
			width = Math.min(widthSpecSize, width);
			break;
		case MeasureSpec.UNSPECIFIED:
			width += widthSpecSize;
			break;
		default:
			width = 0;
			break;
		}

		int height = getPaddingTop() + getPaddingBottom();
		switch (heightSpecMode) {
		case MeasureSpec.EXACTLY:
			height = heightSpecSize;
			break;
		case MeasureSpec.AT_MOST:
			this.viewHeight += height;
			height = Math.min(heightSpecSize, this.viewHeight);
			break;
		case MeasureSpec.UNSPECIFIED:
			this.viewHeight += height;
			break;
		}
		// Replaces whatever the height switch produced, so the view is always baseY tall in every
		// mode.
		this.viewHeight = (int) baseY;
		Log.d(logTag, "width" + width + "height" + this.viewHeight);
		setMeasuredDimension(width, this.viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawScale(canvas);
	}

	/**
	 * 画坐标轴刻度线
	 */
	private void drawScale(Canvas canvas) {
		int hourTickHeight = UiUtils.dpToPx(8.0);
		int tickHeight = UiUtils.dpToPx(4.0);
		float x = stepWidth;
		
		for (int i = 0; i < hourCount; i++) {
			// Hour tick i sits on odd step 2i + 1, from stepWidth up to 13 × stepWidth.
			float hourX = x + (stepWidth * 2 * i);
			canvas.drawLine(hourX, baseY - hourTickHeight, hourX, baseY, tickPaint);
			String hour;
			if (i == 0) {
				hour = "12:00";
			} else {
				hour = "0" + i + ":00";
			}
			// With a start date, label i is the start plus i hours in HH:mm form. The last label
			// is taken from endDate instead, so endDate must already hold a date when a start date
			// is drawn.
			if(startDate!=null){
			SimpleDateFormat lsdStrFormat = new SimpleDateFormat("HH:mm");
			if(i==hourCount-1){

			    hour = lsdStrFormat.format(endDate);

			}else{

			    // i is at most 5 here, so i × 3,600,000 ms stays well inside the int range.
			    long lsl = startDate.getTime() + (i * 60 * 60 * 1000);

			    Date retDate=new Date(lsl);

			    hour = lsdStrFormat.format(retDate);
			}

			}
			// textPaint is centre-aligned, so each label is centred on its tick, with its baseline
			// 10 dp from the top.
			canvas.drawText(hour, hourX, UiUtils.dpToPx(10.0), textPaint);
			
		}
		
		// Minor ticks fill the even steps 2, 4 … 12, halfway between neighbouring hour ticks.
		x = stepWidth * 2;
		
		for (int i = 0; i < minorTickCount; i++) {
			float tickX = x + (stepWidth * 2 * i);
			canvas.drawLine(tickX, baseY - tickHeight, tickX, baseY, tickPaint);
		}

	}

	Date startDate;
	Date endDate;
	/**
	 * Keeps the given Date reference as the first label time, and invalidate schedules a redraw.
	 */
	public void setHourText(Date date){

		startDate = date;

		invalidate();

	}
	
	public void setEndDate(Date date){
		
		endDate = date;
		
		invalidate();
	}
	

}
