/*
 * Draws a 24-point chart of one weather quantity (temperature, rain amount or wind strength,
 * chosen by dataType) over a dashed grid, with value labels on the left and time labels below.
 * setDataType must come before setData, because setData reads each entry's value for the current
 * type. setData then sets the paints, grid sizes, value range and 24 screen points, and hands the
 * points to a new PathAnimator. onDraw always draws the grid and leaves the curve and dots to that
 * animator. onMeasure takes the height from the sizes setData computed.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.oa.eastfirst.gldraw.PathAnimator;
import com.oa.eastfirst.util.BitmapUtils;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ZhengdianshikuangView extends View 
{
	private static final String TAG = null;
	private Context context;
	private List<CityWeatherDetailInfo> weatherList = new ArrayList<CityWeatherDetailInfo>();
	/**
	 * One slot per plotted point; fillValues writes only the first weatherList.size() slots.
	 */
	private float[] values = new float[24];
	private Point[] points = new Point[24];
	PathAnimator glRenderer;
	private int dataType;
	int marginLeft = UiUtils.dpToPx(50.0);
	int marginTop = UiUtils.dpToPx(15.0);
	int marginRight = UiUtils.dpToPx(20.0);
	float columnWidth;
	/**
	 * Height of one of the 10 grid rows; setData replaces this dp default with a fixed fraction of
	 * the display height.
	 */
	int cellHeight = UiUtils.dpToPx(20.0);
	float labelAreaHeight = UiUtils.dpToPx(40);
	int screenWidth;
	int gridWidth;
	SimpleDateFormat dateParser = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat hourFormat = new SimpleDateFormat("HH时");
	boolean hasData;
	int textSize;
	Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint gridLinePaint = new Paint();
	Paint highlightPaint = new Paint();
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int[] colors = new int[] { 0xff680404, 0xff9c0046, 0xffff0000, 0xffff9211,
			0xfff7ca15, 0xff00d91f };
	int totalWidth;
	private int chartBottom;
	private int padding = UiUtils.dpToPx(4.0);
	private float spacing = UiUtils.dpToPx(2);
	private int measuredHeight;
	float totalHeight;
	public ZhengdianshikuangView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		this.context=context;
	}

	public ZhengdianshikuangView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context=context;
	}
	private void initPaints(){		
		curvePaint.setARGB(255, 255, 128, 0);
		curvePaint.setStrokeWidth(UiUtils.dpToPx(1.5));

		pointPaint.setARGB(255, 255, 128, 0);

		highlightPaint.setARGB(255, 255, 255, 255);
		highlightPaint.setStrokeWidth(UiUtils.dpToPx(2.5));

		gridLinePaint.setARGB(255, 255, 255, 255);
		gridLinePaint.setStrokeWidth(UiUtils.dpToPx(0.7));

		textSize = UiUtils.spToPx(context, 9);
		textPaint.setARGB(255, 255, 255, 255);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		gridPaint.setARGB(255, 255, 255, 255);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(1.0f);
		gridPaint.setPathEffect(new DashPathEffect(new float[] {
				UiUtils.dpToPx(4), UiUtils.dpToPx(2) }, 1));
	}
	public void setData(Context context, List<CityWeatherDetailInfo> data){
		// Paints come first because computeHeight reads the text size they set.
		initPaints();
		this.context=context;
		this.weatherList=data;
		updateHasData();
		WindowManager window=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth=window.getDefaultDisplay().getWidth();
		cellHeight=(int)((window.getDefaultDisplay().getHeight())*0.04474273f);
		gridWidth=screenWidth-marginLeft-marginRight;
		// Float division: a 1000 px grid gives columns of about 83.33 px, spanning all 1000 px.
		columnWidth=(float)gridWidth/12;
		int dashColumnHeight=(int)context.getResources().getDimension(R.dimen.whole_day_height);//整天层高
		chartBottom=marginTop+cellHeight*10;
		int chartHeight=cellHeight*10;
		int chartHeightWithoutHardCode=chartHeight;
		float maxValue;
		float minValue;
		float valueSpacing=30f;
		fillValues();
		maxValue=getMaxValueByType();
		minValue=getMinValueByType();
		// Types 0 to 2 always widen max above min, so equal bounds arise only for another
		// dataType, where max is forced to 0; the fixed 30 avoids dividing by zero.
		if(maxValue==minValue){
			valueSpacing=30f;
		}else{
			// Pixels per unit, mapping max to marginTop and min to chartBottom: with 10 rows of 40
			// px, min 18 and max 28 give 40 px per unit, so 23 lands 200 px below marginTop.
			valueSpacing=(chartHeightWithoutHardCode/(maxValue-minValue))*1;
		}
		for(int i=0;i<24;i++){
			// x steps by half a column, so the points fall on each solid and dashed vertical line,
			// from the left edge to the last dashed line at 11.5 columns.
			points[i]=new Point(	(int)(marginLeft+(columnWidth/2)*i)
									,marginTop+(int)((maxValue-values[i])*valueSpacing));
		}
		computeWidth();
		computeHeight();
		invalidate();
		postInvalidate();
		// requestLayout lets onMeasure pick up the new totalWidth and totalHeight.
		requestLayout();
		if(glRenderer!=null){
			glRenderer.stop();
			glRenderer=null;
		}
		glRenderer=new PathAnimator(points, this, data);
	}
	/**
	 * Returns the plain minimum over all 24 slots for every dataType.
	 */
	private float getMinValueByType() {
		float minValue;
		minValue=findMax(values);
		minValue=findMin(values);
		switch(dataType){
		case 0 :
			break;
		case 1 :
			break;
		case 2 :
			break;
		}
		return minValue;
	}
	/**
	 * Scans all 24 slots, including any the current list left unfilled; values[0] seeds the scan.
	 */
	private float findMax(float[] values) {
		float maxVtemp=values[0];
		int mVlen=values.length;
		for(int m=0;m<mVlen;m++){
			if(maxVtemp<values[m]){
				maxVtemp=values[m];
			}
		}
		return maxVtemp;
	}
	private float findMin(float[] values) {
		float minVtemp=values[0];
		int mVlen=values.length;
		for(int m=0;m<mVlen;m++){
			if(minVtemp>values[m]){
				minVtemp=values[m];
			}
		}
		return minVtemp;
	}
	private float getMaxValueByType() {
		float maxValue;
		float minValue;
			maxValue=findMax(values);
			minValue=findMin(values);
		switch (dataType) {
		case 0:// 温度
			// Temperature keeps a span of at least 10: readings from 18 to 24 give max 28, so each
			// of the ten rows is one degree.
			if (maxValue - minValue > 10) {
			} else {
				maxValue = minValue + 10;
			}
			break; 
		case 1:// 降雨量
			if (maxValue - minValue > 1) {
			} else {
				maxValue = minValue + 1;
			}
			break;
		case 2:// 风速
			if (maxValue - minValue > 10) {
			} else {
				maxValue = minValue + 10;
			}
			break;
		default:
			maxValue = 0;
			break;
		}
		return maxValue;
	}
	private float getAxisValue(int offset) {
		float maxValue = getMaxValueByType();
		float minValue = getMinValueByType();
		// Steps down from max by a tenth of the range per row and rounds half up to one decimal:
		// max 28, min 18 and offset 3 give 25.0.
		float value = maxValue - (maxValue - minValue) / 10 * offset;
		return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP)
				.floatValue();
	}

	private String getTimeLabel(int offset) {
		String value = "0时";
		// Each column holds two points, so boundary offset reads entry offset * 2; offset 5 reads
		// entry 10.
		if (offset * 2 < weatherList.size()) {
			CityWeatherDetailInfo info = weatherList.get(offset * 2);
			try {
				Date date = dateParser.parse(info.getDate());
				value = hourFormat.format(date);
			} catch (ParseException e) {
				value = "0时";
				e.printStackTrace();
			}
		} else {
			// Past the end of the list, the label is the second-last entry's hour plus two; with
			// 24 entries, offset 12 reads entry 22. Lists of two or fewer entries keep the
			// default.
			if (weatherList.size() > 2) {
				CityWeatherDetailInfo info = weatherList.get(weatherList.size() - 2);
				try {
					Date date = dateParser.parse(info.getDate());
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					// Calendar's default lenient mode rolls hour 24 or 25 into the next day, so 22
					// plus 2 formats as 00.
					cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 2);
					value = hourFormat.format(cal.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}
	/**
	 * True when at least one entry has a non-empty value for the current dataType; onDraw uses it
	 * to decide whether to draw the curve.
	 */
	private void updateHasData() {
		if (weatherList == null || weatherList.size() == 0) {
			hasData = false;
			return;
		}
		hasData = false;
		for (int i = 0; i < weatherList.size(); i++) {
			if (hasValueAt(i)) {
				hasData = true;
				break;
			}
		}
	}
	public void setDataType(int dataType){
		this.dataType=dataType;
	}
	private void fillValues() {
		for (int i = 0; i < weatherList.size(); i++) {
			String strValue = getValueString(weatherList.get(i));
			if (strValue == null || strValue.equals("")) {
				values[i] = 0;
			} else {
				float f = Float.parseFloat(strValue);
				values[i] = f;
			}
		}
	}
	private boolean hasValueAt(int offset) {
		if (offset < 0 || weatherList == null || weatherList.size() <= offset) {
			return false;
		}
		String strValue = getValueString(weatherList.get(offset));
		if (strValue == null || strValue.equals("")) {
			return false;
		}
		return true;
	}
	private String getValueString(CityWeatherDetailInfo info) {
		String strValue = null;
		switch (dataType) {
		case 0:// 温度
			strValue = info.getTemp();
			// The degree sign from the string resource is stripped before the value is parsed.
			if (strValue != null) strValue = strValue.replaceAll("" + getContext().getString(R.string.degree_icon), "");
			break;
		case 1:// 降雨量
			strValue = info.getRainAmount();
			break;
		case 2:// 风速
			strValue = info.getWind_strength();
			break;
		}
		return strValue;
	}
	private void computeWidth() {
		totalWidth = 0;
		totalWidth += marginLeft;
		totalWidth += gridWidth;
		totalWidth += marginRight;
	}
	private void computeHeight() {
		totalHeight=0;
		totalHeight+=chartBottom;
		// The label strip holds two padding bands, the spacing and two text lines: 2 * padding +
		// spacing + 2 * textSize.
		labelAreaHeight = (padding * 2 + spacing) + textPaint.getTextSize() * 2;
		totalHeight+=labelAreaHeight;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode=MeasureSpec.getMode(widthMeasureSpec);
		int heightMode=MeasureSpec.getMode(heightMeasureSpec);
		int widthSize=MeasureSpec.getSize(widthMeasureSpec);
		int heightSize=MeasureSpec.getSize(heightMeasureSpec);
		int width,height;
		int measureWidth=widthSize+getPaddingLeft()+getPaddingRight();
		int expectedWith=(totalWidth);
		// Under AT_MOST, a 1080 px limit with totalWidth 1000 gives 1000; EXACTLY takes the size
		// from the spec as it is.
		switch(widthMode){
		case MeasureSpec.UNSPECIFIED:
			width=expectedWith;
			break;
		case MeasureSpec.AT_MOST:
			width=Math.min(widthSize, expectedWith);
			break;
		case MeasureSpec.EXACTLY:
			width=widthSize;
			break;
		default:
			width=0;
			break;
		}
		int measureHeight=measuredHeight+getPaddingTop()+getPaddingBottom() ;
		switch(heightMode){
		case MeasureSpec.UNSPECIFIED:
			height=measureHeight;
			break;
		case MeasureSpec.AT_MOST:
			height=Math.min(heightSize, measureHeight);
			break;
		case MeasureSpec.EXACTLY:
			height=heightSize;
			break;
		default:
			break;
		}
		// Whatever the height spec, the height set is totalHeight, which stays 0 until setData
		// runs.
		measuredHeight=(int)totalHeight;
		Log.d(TAG, "width"+width+"height"+measuredHeight);
		setMeasuredDimension(width, measuredHeight);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawGrid(canvas);
		// The grid is drawn even before data arrives; the curve and dots need both a value and an
		// animator.
		if (hasData && glRenderer!=null) {
			glRenderer.drawLines(canvas, curvePaint);
			glRenderer.drawCircles(canvas, pointPaint);
		}
	}

	private void drawGrid(Canvas canvas) {
		// 13 solid vertical lines bound 12 columns, each split by a dashed midline, and each solid
		// line gets a time label under it.
		for (int i = 0; i < 13; i++) {
			float x = marginLeft + columnWidth * i;
			canvas.drawLine(x, marginTop, x, chartBottom, gridLinePaint);
			if (i < 12) {
				float x1 = x + columnWidth / 2;
				drawSegment(canvas, gridPaint, x1, marginTop, x1, chartBottom);
			}
			int textHeight = padding * 2 + (int) spacing;
			// labelAreaHeight minus padding and spacing leaves about two text heights, so tempY is
			// about one text size and the label centre sits about padding plus half a text size
			// below chartBottom.
			int tempY = (int) ((labelAreaHeight - textHeight) / 2);
			int textCenterY = chartBottom + padding + tempY / 2;
			float y = BitmapUtils.getTextCenterOffset(textPaint, textCenterY);
			canvas.drawText(getTimeLabel(i), x, y, textPaint);
		}
		// 11 solid horizontal lines bound 10 rows, each split by a dashed line, and each carries
		// its axis value centred at half of marginLeft.
		for (int i = 0; i < 11; i++) {
			float y = marginTop + cellHeight * i;
			canvas.drawLine(marginLeft, y, marginLeft + columnWidth * 12, y, gridLinePaint);
			if (i < 10) {
				float y1 = y + cellHeight / 2;
				drawSegment(canvas, gridPaint, marginLeft, y1, marginLeft + columnWidth * 12, y1);
			}
			int top = marginTop + cellHeight * i;
			float textY = BitmapUtils.getTextCenterOffset(textPaint, top);
			canvas.drawText("" + getAxisValue(i), marginLeft / 2, textY, textPaint);
		}
	}
	/**
	 * Draws a single straight segment as a Path with the given paint; the grid passes the dashed
	 * gridPaint here.
	 */
	public void drawSegment(Canvas canvas, Paint paint, float startX,
			float startY, float stopX, float stopY) {
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(stopX, stopY);
		canvas.drawPath(path, paint);
	}
}
