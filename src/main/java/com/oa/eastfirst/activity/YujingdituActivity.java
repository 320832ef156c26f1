/*
 * Shows a warning map of areas. The drawn map image is measured, fixed reference points are scaled
 * onto it, and each alert passed in the intent extras gets a marker placed at its area's point.
 * Two grids act as legends, one of hazard icons and one of warning-level colours, and initViews
 * fills both once. placeTags needs the image and holder to have sizes already, and it must run
 * before any addTagView, because markers are looked up in the positions list it fills.
 */
package com.oa.eastfirst.activity;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.adapter.LeftTextGridAdapter;
import com.oa.eastfirst.adapter.TopIconGridAdapter;
import com.oa.eastfirst.adapter.WeatherIconResolver;
import com.oa.eastfirst.entity.GridViewBoLeftText;
import com.oa.eastfirst.entity.GridViewTopIconBottomTextBO;
import com.oa.eastfirst.entity.PositionAndWidthBO;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.WeatherPopupHelper;
import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 预警地图
 * 
 */
public class YujingdituActivity extends BaseStatusBarActivity {

	AbsoluteLayout mapHolder;
	ImageView bgImage;
	/**
	 * Alerts read from the intent extras in placeTags; null until then, or when the extra is
	 * absent.
	 */
	List<WeatherDetailInfo> alertData;
	Handler handler = new YujingdituHandler(this);
	/**
	 * Starts as "sh" but is overwritten from the "alert.areaname" extra whenever extras exist,
	 * with null if that key is missing.
	 */
	String areaCode = "sh";
	WeatherPopupHelper overlay;
	List<GridViewTopIconBottomTextBO> iconItems = new ArrayList<GridViewTopIconBottomTextBO>();
	List<GridViewBoLeftText> textItems = new ArrayList<GridViewBoLeftText>();
	/**
	 * Marker anchor points keyed by area id and appended by placeTags; a second call adds
	 * duplicates, and findPosition returns the first match.
	 */
	ArrayList<PositionAndWidthBO> positions = new ArrayList<PositionAndWidthBO>();
	/**
	 * Marker height in pixels; it also lifts each marker so the marker's bottom edge sits on its
	 * anchor point.
	 */
	int tagSize = UiUtils.dpToPx(50d);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yujingditu);
		initViews();
	}

	/**
	 * 根据地图图片的位置计算各区域标记的坐标，并添加预警标记
	 */
	final void placeTags() {

		float x;
		float y;
		final float mapWidth;
		final float mapHeight;

		float max_height = mapHolder.getHeight();
		float max_width = mapHolder.getWidth();
		// The image matrix holds how the drawable is scaled and translated inside the ImageView;
		// its translation gives the drawn map's left and top.
		Matrix a = bgImage.getImageMatrix();
		Drawable drawable = bgImage.getDrawable();
		Rect rect = drawable.getBounds();
		float[] f = new float[9];
		a.getValues(f);

		float left = f[Matrix.MTRANS_X];
		float top = f[Matrix.MTRANS_Y];
		// Height also uses the X scale, which assumes the image is scaled equally on both axes.
		float bottom = rect.height() * f[Matrix.MSCALE_X] + top;
		float right = rect.width() * f[Matrix.MSCALE_X] + left;

		MapBounds bounds = new MapBounds();
		bounds.setLeft(left);
		bounds.setTop(top);
		bounds.setRight(right);
		bounds.setBottom(bottom);

		float imgH = bgImage.getHeight();
		float imgW = bgImage.getWidth();
		mapHeight = bounds.getHeight();
		mapWidth = bounds.getWidth();
		// Anchors assume the drawn map is centred in the holder, so half the spare width or height
		// is added before scaling each point from a 790 by 1005 reference image. For example, with
		// mapWidth 395 and holder width 595, l_offset is 100 and "pd" lands at x = 100 +
		// 587*395/790 = 393.5 px.
		float l_offset = (max_width - mapWidth) / 2;
		float t_offset = (max_height - mapHeight) / 2;
		x = l_offset + 587f * mapWidth / 790f;
		y = t_offset + 642f * mapHeight / 1005f;
		// Each anchor is stored with a 50 dp size, but addTagView reads only the point and sizes
		// markers itself.
		addPosition("pd", x, y, UiUtils.dpToPx(50.0F), UiUtils.dpToPx(50.0F));
		x = l_offset + 481f * mapWidth / 790f;
		y = t_offset + 178f * mapHeight / 1005f;
		addPosition("cm", x, y, UiUtils.dpToPx(50.0F), UiUtils.dpToPx(50.0F));
		x = l_offset + 397f * mapWidth / 790f;
		y = t_offset + 409f * mapHeight / 1005f;
		addPosition("bs", x, y, UiUtils.dpToPx(50.0F), UiUtils.dpToPx(50.0F));
		x = l_offset + 274f * mapWidth / 790f;
		y = t_offset + 429f * mapHeight / 1005f;
		addPosition("jd", x, y, UiUtils.dpToPx(50.0F), UiUtils.dpToPx(50.0F));
		x = l_offset + 217f * mapWidth / 790f;
		y = t_offset + 517f * mapHeight / 1005f;
		addPosition("qp", x, y, UiUtils.dpToPx(50.0F), UiUtils.dpToPx(50.0F));
		x = l_offset + 266f * mapWidth / 790f;
		y = t_offset + 729f * mapHeight / 1005f;
		addPosition("sj", x, y, UiUtils.dpToPx(50.0F), UiUtils.dpToPx(50.0F));
		x = l_offset + 289f * mapWidth / 790f;
		y = t_offset + 867f * mapHeight / 1005f;
		addPosition("js", x, y, UiUtils.dpToPx(50.0F), UiUtils.dpToPx(50.0F));
		x = l_offset + 485f * mapWidth / 790f;
		y = t_offset + 804f * mapHeight / 1005f;
		addPosition("fx", x, y, UiUtils.dpToPx(50.0F), UiUtils.dpToPx(50.0F));
		x = l_offset + 415f * mapWidth / 790f;
		y = t_offset + 675f * mapHeight / 1005f;
		addPosition("mh", x, y, UiUtils.dpToPx(50.0F), UiUtils.dpToPx(50.0F));
		x = l_offset + 410f * mapWidth / 790f;
		y = t_offset + 534f * mapHeight / 1005f;
		addPosition("sh", x, y, UiUtils.dpToPx(50.0F), UiUtils.dpToPx(50.0F));

		// Markers are added only when the intent carries extras and an "alert.data" list; the cast
		// is unchecked, so the list's elements must really be WeatherDetailInfo.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			areaCode = b.getString("alert.areaname");
			alertData = (List<WeatherDetailInfo>) b
					.get("alert.data");
			if (alertData != null) {
				// Each alert triggers a marker for its city. A city named in three alerts gets
				// three identical markers stacked on its point, each showing the count 3.
				for (int i = 0; i < alertData.size(); i++) {
					String city = alertData.get(i).getCityName();
					List<WeatherDetailInfo> filteredResult = filterAlerts(city);
					addTagView(city, filteredResult);
				}
			}
		}
	}

	/**
	 * Collects the alerts whose city name equals areaName exactly; a null or empty areaName, or no
	 * loaded alerts, gives an empty list and never null.
	 */
	List<WeatherDetailInfo> filterAlerts(String areaName) {
		List<WeatherDetailInfo> result = new ArrayList<WeatherDetailInfo>();
		WeatherDetailInfo a;
		if (alertData != null) {
			for (int i = 0; i < alertData.size(); i++) {
				a = alertData.get(i);
				String name = a.getCityName();
				if (areaName != null && name != null && !areaName.equals("")
						&& areaName.equals(name)) {
					result.add(a);
				}
			}
		}
		return result;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.sendEmptyMessage(0);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		findViewById(R.id.top_back).setOnClickListener(
				new YujingdituCloseListener(this));
		TextView date = (TextView) findViewById(R.id.time);
		Calendar c = Calendar.getInstance();
		// Shows the time this screen was opened, as HH:mm.
		date.setText("今天" + new SimpleDateFormat("HH:mm").format(c.getTime())
				+ "更新");
		bgImage = (ImageView) findViewById(R.id.bg_img);
		mapHolder = (AbsoluteLayout) findViewById(R.id.map_holder);
		overlay = new WeatherPopupHelper();
		GridView textGridView = (GridView) findViewById(R.id.text_gridview);
		// Items are added before the adapters are built, so each grid starts with its full list.
		addTextItems();
		LeftTextGridAdapter textAdapter = new LeftTextGridAdapter(this,
				textItems);
		textGridView.setAdapter(textAdapter);
		GridView gridView = (GridView) findViewById(R.id.icons_gridview);
		addIconItems();
		TopIconGridAdapter adapter = new TopIconGridAdapter(this, iconItems);
		gridView.setAdapter(adapter);
	}

	/**
	 * 增加图标数据
	 */
	private void addIconItems() {

		addIconItem(R.drawable.yujing_tag_taifeng, "台风");
		addIconItem(R.drawable.yujing_tag_baoyu, "暴雨");
		addIconItem(R.drawable.yujing_tag_baoxue, "暴雪");
		addIconItem(R.drawable.yujing_tag_hanchao, "寒潮");
		addIconItem(R.drawable.yujing_tag_dafeng, "大风");
		addIconItem(R.drawable.yujing_tag_shachenbao, "沙尘暴");
		addIconItem(R.drawable.yujing_tag_gaowen, "高温");
		addIconItem(R.drawable.yujing_tag_ganhan, "干旱");
		addIconItem(R.drawable.yujing_tag_leidian, "雷电");
		addIconItem(R.drawable.yujing_tag_bingbao, "冰雹");
		addIconItem(R.drawable.yujing_tag_shuangdong, "霜冻");
		addIconItem(R.drawable.yujing_tag_dawu, "大雾");
		// Haze reuses the fog drawable.
		addIconItem(R.drawable.yujing_tag_dawu, "霾");
		addIconItem(R.drawable.yujing_tag_jiebing, "道路结冰");
	}

	/**
	 * 增加文字预警信息
	 */
	private void addTextItems() {

		// Opaque ARGB colours paired with the four warning levels, in rising severity.
		addTextItem(0xFF295DFC, "蓝色预警(一般)");
		addTextItem(0xFFFEFD02, "黄色预警(较强)");
		addTextItem(0xFFFC9301, "橙色预警(较重)");
		addTextItem(0xFFD1221F, "红色预警(特重)");
	}

	private void addIconItem(int resId, String text) {

		GridViewTopIconBottomTextBO bo = new GridViewTopIconBottomTextBO();
		bo.setResId(resId);
		bo.setText(text);
		iconItems.add(bo);
	}

	private void addTextItem(int color, String text) {

		GridViewBoLeftText bo = new GridViewBoLeftText();
		bo.setColor(color);
		bo.setText(text);
		textItems.add(bo);
	}

	private void addPosition(String id, float x, float y, float w, float h) {

		PositionAndWidthBO bo = new PositionAndWidthBO();
		bo.setHeight(h);
		bo.setWidth(w);
		bo.setX(x);
		bo.setY(y);
		bo.setId(id);
		positions.add(bo);
	}

	/**
	 * 找出对应的位置对象
	 * 
	 * @param id
	 * @return
	 */
	final PositionAndWidthBO findPosition(String id) {

		PositionAndWidthBO bo;
		for (int i = 0; i < positions.size(); i++) {
			bo = positions.get(i);
			if (bo != null && bo.getId() != null & bo.getId().equals(id))
				return bo;
		}
		return null;
	}

	/**
	 * 在地图上添加预警标记
	 * 
	 * @param id
	 * @param tags
	 */
	private void addTagView(String id, List<WeatherDetailInfo> tags) {

		// The alert's city name is used as the anchor id, so only cities named exactly like the
		// ids set in placeTags get a marker.
		PositionAndWidthBO p = findPosition(id);

		if (p != null) {
			View v = LayoutInflater.from(this).inflate(
					R.layout.yujing_tag_layout, null);
			ImageView icon = (ImageView) v.findViewById(R.id.icon);
			TextView topIcon = (TextView) v.findViewById(R.id.right_top_icon);
			// The corner badge shows the count only when there is more than one alert; otherwise
			// it is invisible but still takes its space.
			if (tags.size() > 1)
				topIcon.setText("" + tags.size());
			else
				topIcon.setVisibility(View.INVISIBLE);
			// Only the first alert sets the icon, from its type and level; with an empty list the
			// layout's default image stays.
			if (tags.size() > 0) {
				WeatherDetailInfo tag = tags.get(0);
				icon.setImageResource(WeatherIconResolver.getIconResId(this,
						tag.getType(), tag.getLevel()));
			}

			// The view was inflated without a parent, so it is added first; the holder then gives
			// it default AbsoluteLayout params, which the cast below needs.
			mapHolder.addView(v);
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
			// Centres the 45 dp-wide marker on the anchor and puts its bottom on it. For example,
			// with an anchor at (400, 600), 45 dp = 90 px and 50 dp = 100 px, the marker spans x
			// 355–445 and y 500–600.
			params.x = (int) p.getX() - UiUtils.dpToPx(45d) / 2;
			params.y = (int) p.getY() - tagSize;
			params.height = tagSize;
			params.width = UiUtils.dpToPx(45d);
			v.setLayoutParams(params);
			v.requestLayout();
			// The area id is passed to the click listener so it knows which marker was tapped.
			v.setOnClickListener(new YujingdituItemClickListener(this, id));
		}
	}

	/**
	 * Rectangle of the drawn map in view pixels; only the width and height derived from its edges
	 * are read.
	 */
	public class MapBounds {

		private float left;
		private float top;
		private float right;
		private float bottom;

		public float getLeft() {
			return left;
		}

		public void setLeft(float left) {
			this.left = left;
		}

		public float getTop() {
			return top;
		}

		public void setTop(float top) {
			this.top = top;
		}

		public void setRight(float right) {
			this.right = right;
		}

		public void setBottom(float bottom) {
			this.bottom = bottom;
		}

		public float getHeight() {
			return bottom - top;
		}

		public float getWidth() {
			return right - left;
		}

	}

}
