/*
 * Lets the user shoot a photo or pick one from the gallery, stamps it with a weather watermark and
 * shares it through the share buttons. Weather values arrive as intent extras. If temperature,
 * weather or city is empty, a default badge in the bottom-right corner replaces the weather
 * layout. A picked image is scaled to the preview size and watermarked by watermarkBitmap, which
 * also writes a PNG to external storage; the result is kept in shareBitmap for onClick.
 * isPreviewMode switches the screen between the live camera with its take controls and the still
 * photo with its share panel, and back leaves share mode before it leaves the screen.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.NetworkUtil2;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.util.WeatherTask;
import com.oa.eastfirst.view.CameraPreview;
import com.soltetro.R;
import com.umeng.socialize.h;
import com.umeng.socialize.c.a_2;
import com.umeng.socialize.c_2;
import com.umeng.socialize.g_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TakePhotoOrChooseImgToShare extends BaseXINActivity implements View.OnClickListener {

	private h shareListener = new TakePhotoShareListener(this);
	GestureDetector gestureDetector = new GestureDetector(new TakePhotoGestureListener(this));
	FrameLayout watermarkLayout;
	RelativeLayout titleLayout;
	TextView temperatureText;
	ImageView weatherIcon;
	TextView cityText;
	TextView dateText;
	ImageView photoImage;
	CameraPreview cameraPreview;
	TextView wechatButton;
	TextView momentsButton;
	TextView qqButton;
	TextView qzoneButton;
	TextView weiboButton;
	RelativeLayout markLayout;
	RelativeLayout takeLayout;
	RelativeLayout shareLayout;
	boolean isCameraMode = true;
	Bitmap photoBitmap = null;
	Bitmap markBitmap = null;

	/**
	 * True while the camera preview and take controls are shown; false once a photo is displayed
	 * with the share panel.
	 */
	boolean isPreviewMode = true;
	/**
	 * Set when temperature, weather or city is empty; watermarkBitmap then draws the default badge
	 * instead of capturing markLayout.
	 */
	boolean useDefaultWatermark = false;
	ImageView watermarkImage;

	String temperature, weather, city, aqi, wind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_photo_layout);
		UiUtils.setStatusBarTransparent(this);
		temperature = getIntent().getStringExtra("share_temperature");
		weather = getIntent().getStringExtra("share_weather");
		city = getIntent().getStringExtra("share_city");
		aqi =  getIntent().getStringExtra("share_aqi");
		wind =getIntent().getStringExtra("share_wind");
		initViews();
		// The badge margins (20dp from the bottom, 15dp from the right) match the offsets
		// watermarkBitmap subtracts, so the saved image puts the badge where it appears on screen.
		if(TextUtils.isEmpty(temperature) || TextUtils.isEmpty(weather) || TextUtils.isEmpty(city)){
			useDefaultWatermark = true;
			markLayout.setVisibility(View.GONE);
			watermarkImage = new ImageView(this);
			watermarkImage.setImageResource(R.drawable.bg_watermark_default);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			layoutParams.bottomMargin = UiUtils.dpToPx(20.0);
			layoutParams.rightMargin = UiUtils.dpToPx(15.0);
			watermarkImage.setLayoutParams(layoutParams);
			watermarkLayout.addView(watermarkImage);
		}
		cameraPreview.setImageView(photoImage);
		findViewById(R.id.btn_take_photo).setOnClickListener(new TakePhotoRetakeClickListener(this));
		findViewById(R.id.btn_choose_photo).setOnClickListener(new ChoosePhotoClickListener(this));
		findViewById(R.id.btn_front_camera_toogle).setOnClickListener(new TakePhotoSwitchCameraClickListener(this));
		cameraPreview.setTakePhotoComplteteListener(new TakePhotoBitmapCallback(this));
		cameraPreview.setOnTouchListener(new TakePhotoTouchListener(this));
		// Fills the weather overlay after the views are bound; it runs even when the default badge
		// is used and markLayout is hidden.
		addStyle();
	}

	private void initViews(){
		cameraPreview = (CameraPreview) findViewById(R.id.cameraView);
		BaseStatusBarActivity.configContentBellowStatusBarView(findViewById(R.id.layout_title), this);
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		watermarkLayout = (FrameLayout) findViewById(R.id.watermark_layout);
		temperatureText = (TextView) findViewById(R.id.tv_share_temperature);
		weatherIcon = (ImageView) findViewById(R.id.iv_share_icon);
		cityText = (TextView) findViewById(R.id.tv_share_city);
		dateText = (TextView) findViewById(R.id.tv_share_date);
		photoImage = (ImageView) findViewById(R.id.photo);
		markLayout = (RelativeLayout) findViewById(R.id.marklayout);
		takeLayout = (RelativeLayout) findViewById(R.id.take_layout);
		shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
		qqButton = (TextView) findViewById(R.id.tv_share_qq);
		qqButton.setOnClickListener(this);
		weiboButton = (TextView) findViewById(R.id.tv_share_weibo);
		weiboButton.setOnClickListener(this);
		qzoneButton = (TextView) findViewById(R.id.tv_share_qzone);
		qzoneButton.setOnClickListener(this);
		wechatButton = (TextView) findViewById(R.id.tv_share_wechat);
		wechatButton.setOnClickListener(this);
		momentsButton = (TextView) findViewById(R.id.tv_share_moments);
		momentsButton.setOnClickListener(this);
		cameraFocusLayout = (FrameLayout) findViewById(R.id.camera_focus_layout);
	}

	/**
	 * Returns the width of the view's text drawn with a fresh TextPaint at textSize in its default
	 * typeface, not with the view's own paint; the measure call does not change the result.
	 */
	public float getTextWidth(TextView textView, float textSize) {
		// 测量放置的内容的宽高
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		textView.measure(w, h);
		textView.getMeasuredWidth();
		float textWidth;
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(textSize);
		textWidth = textPaint.measureText(textView.getText().toString());
		return textWidth;
	}

	/**
	 * Measures the view with no size limits and returns its height, which reflects the view's own
	 * text size and padding.
	 */
	public float getTextHeight(TextView textView, float textSize) {
		// 测量放置的内容的宽高
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		textView.measure(w, h);
		float textHeight;
		textHeight = textView.getMeasuredHeight();
		return textHeight;
	}
	Bitmap savedBitmap;
	/**
	 * Returns null for null input; otherwise it copies src into a new ARGB_8888 bitmap of the same
	 * size and draws the watermark over the copy.
	 */
	public Bitmap watermarkBitmap(Bitmap src) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
		Typeface typeface = Typeface.create("宋体", Typeface.NORMAL);
		TextPaint paint = new TextPaint();
		paint.setColor(0xffffffff);
		paint.setTypeface(typeface);
		paint.setTextSize(UiUtils.spToPx(this, 14.0F));
		TextPaint numpaint = new TextPaint();
		numpaint.setColor(0xffffffff);
		numpaint.setTypeface(typeface);
		numpaint.setTextSize(UiUtils.spToPx(this, 30.0F));
		// The badge is scaled to watermarkImage's on-screen size, so the view must already be laid
		// out. For a 1080x1920 photo, a 300x120 badge and density 3, it lands at x 1080-300-45=735
		// and y 1920-120-60=1740.
		if (useDefaultWatermark) {
			cv.drawBitmap(NetworkUtil2.getScaledResourceBitmap(getResources(),
					R.drawable.bg_watermark_default, watermarkImage.getWidth(), watermarkImage.getHeight()),
					w-watermarkImage.getWidth()-UiUtils.dpToPx(15.0),
					h-watermarkImage.getHeight()-UiUtils.dpToPx(20.0),
					paint);

		}else{
			// markLayout is rendered through its drawing cache and drawn flush left, with its top
			// 100dp above the bottom edge: at density 3 and h 1920 that is y 1620.
			markLayout.setDrawingCacheEnabled(true);
			markLayout.buildDrawingCache();
			markBitmap = markLayout.getDrawingCache();
			cv.drawBitmap(markBitmap, 0, h-UiUtils.dpToPx(100.0), paint);
			markLayout.setDrawingCacheEnabled(false);
		}

		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();

		// Writes a timestamp-named PNG to the external storage root; PNG is lossless, so the
		// quality of 100 has no effect. On IOException the trace is printed and the bitmap is
		// still returned.
		try {
			File file = new File(Environment
					.getExternalStorageDirectory().getPath()
					+ "/"
					+ System.currentTimeMillis()
					+ ".png");
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream out = new FileOutputStream(file);
			newb.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return newb;
	}

	public void addStyle() {

		// Fills the overlay with the temperature plus a degree sign, today's date as MM/dd and the
		// city.
		temperatureText.setText(temperature + "°");
		SimpleDateFormat sf = new SimpleDateFormat("MM/dd");
		dateText.setText(sf.format(new Date()));
		cityText.setText(city);

		// Hours 6 through 17 get the day icon for the weather and any other hour gets the night
		// icon; at 18:00 the night icon is used.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour >= 6 && hour < 18) {
			weatherIcon.setImageResource(WeatherTask.getDayBackground(weather));
		} else {
			weatherIcon.setImageResource(WeatherTask.getNightBackground(weather));
		}
	}
	public String getWeekOfDate() {
		String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三","星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes the array directly,
		// with Sunday at index 0.
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		intWeek = intWeek < 0 ? 0 : intWeek;
		return weekDaysName[intWeek];
	}

	public final static int SELECT_PIC_KITKAT = 0x2016;
	public final static int SELECT_PIC = 0x2017;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to g_2.a(this) first; after that, only a successful pick with
		// SELECT_PIC_KITKAT is handled here.
		g_2.a(this).a(requestCode, resultCode, data);
		if (requestCode == SELECT_PIC_KITKAT && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			Bitmap bitmap = NetworkUtil2.getBitmapFromUri(this, uri);
			bitmap = NetworkUtil2.scaleBitmap(bitmap, cameraPreview.getWidth(), cameraPreview.getHeight());
			// If the image cannot be loaded or scaled, the screen stays in preview mode. Otherwise
			// the image is shown, kept in savedBitmap for onResume and watermarked into
			// shareBitmap, and the share panel replaces the take controls.
			if(bitmap != null){
				photoImage.setImageBitmap(bitmap);
				savedBitmap = bitmap;
				photoImage.setVisibility(View.VISIBLE);
				cameraPreview.setVisibility(View.INVISIBLE);
				shareBitmap = watermarkBitmap(bitmap);
				shareLayout.setVisibility(View.VISIBLE);
				takeLayout.setVisibility(View.GONE);
				isPreviewMode = false;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On return to the foreground in share mode, shows the kept photo again and hides the
		// preview.
		if(!isPreviewMode && savedBitmap != null && photoImage != null){
			photoImage.setImageBitmap(savedBitmap);
			photoImage.setVisibility(View.VISIBLE);
			cameraPreview.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// In share mode, back hides the photo and restarts the camera preview instead of leaving
		// the screen.
		if(!isPreviewMode){
			photoImage.setVisibility(View.GONE);
			cameraPreview.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.GONE);
			takeLayout.setVisibility(View.VISIBLE);
			cameraPreview.resumePreview();
			isPreviewMode = true;
		}else{
			super.onBackPressed();
		}
	}
	/**
	 * Watermarked image passed to every share target; assigned in onActivityResult after a gallery
	 * pick.
	 */
	Bitmap shareBitmap;
	@Override
	public void onClick(View v) {
		// A media object for shareBitmap is built on each click, even for ids without a branch.
		com.umeng.socialize.media.e shareImageMedia = new
				com.umeng.socialize.media.e(this, shareBitmap);

		switch (v.getId()){
		// Each branch builds a c_2 for one a_2 target with the shared listener and the image
		// media, then calls d().
		case R.id.tv_share_wechat:{
			new c_2(this).a(a_2.WEIXIN).a(shareListener).
			a(shareImageMedia).d();
			break;
		}
		case R.id.tv_share_moments:{
			new c_2(this).a(a_2.WEIXIN_CIRCLE).a(shareListener).
			a(shareImageMedia).d();
			break;
		}
		case R.id.tv_share_weibo:{
			// This target also gets text: a hashtag, then city, weather, temperature, air quality
			// and wind joined with commas.
			StringBuffer weiboContent = new StringBuffer();
			weiboContent.append("#"+"晴川预报"+"#");
			weiboContent.append(city+",");
			weiboContent.append("今天:" + weather+",");
			weiboContent.append(temperature+"°,");
			weiboContent.append("空气"+aqi+",");
			weiboContent.append(wind);
			new c_2(this).a(a_2.SINA).a(shareListener).
			a((weiboContent.toString())).a(shareImageMedia).d();
			break;
		}
		case R.id.tv_share_qq:{
			new c_2(this).a(a_2.QQ).a(shareListener).
			a(shareImageMedia).d();
			break;
		}
		case R.id.tv_share_qzone:{
			// Besides the image, this target gets the hashtag string through a and a composed
			// weather sentence through b.
			new c_2(this).a(a_2.QZONE).a(shareListener).
			a("#晴川预报#").b(city+"今天:" + weather + "," + temperature + "°,"+"空气"+aqi+","+wind).
			a(shareImageMedia).d();
			break;
		}
		default:
			break;
		}
	}
	private int focusCenterX;
	private int focusCenterY;

	FrameLayout cameraFocusLayout;

	/**
	 * Centres the focus frame on the touch point with the y offset by titleLayout's height. A
	 * 120x120 frame, a touch at (300, 400) and a 150 px title bar give left 240 and top 490; an
	 * unmeasured frame has halves of 0, so its corner lands there instead.
	 */
	final void moveFocusTo(MotionEvent event){
		int x = (int) event.getX();
		int y = (int) event.getY();
		focusCenterX = cameraFocusLayout.getMeasuredWidth()/2;
		focusCenterY = cameraFocusLayout.getMeasuredHeight()/2;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraFocusLayout.getLayoutParams();
		layoutParams.leftMargin = (int) (x-focusCenterX+0.5);
		layoutParams.topMargin = (int) (y-focusCenterY+0.5+titleLayout.getHeight());
		cameraFocusLayout.requestLayout();
		cameraFocusLayout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams partrams = (RelativeLayout.LayoutParams) cameraFocusLayout.getLayoutParams();
	}


}
