/*
 * Touch layer over a map that handles panning and zooming itself. Drags go from onTouchEvent to
 * moveMap, which converts pixel deltas to degrees using the visible region's degrees per pixel,
 * trims them at maxBounds, adds them to centerOffsetX/centerOffsetY and moves the camera to the
 * base center plus that offset. Pinches go through the ScaleGestureDetector, which changes
 * zoomLevel one whole level at a time between minZoom and maxZoom. A BoundsTracker for each zoom
 * level records the center near each edge and clamps the offset there. A short tap near a
 * location's screen position clicks its visible marker. moveMap does nothing until setAmap
 * supplies a map.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.oa.eastfirst.entity.JiangyuZuobiaoBO;
import com.oa.eastfirst.entity.JingWeidu;
import com.oa.eastfirst.util.NetworkUtil2;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.weather.MarkerOverlayManager;

import java.util.HashMap;
import java.util.Map;

public class CustomGestureView extends LinearLayout implements
		ScaleGestureDetector.OnScaleGestureListener {
	private float downX;
	private float downY;
	com.amap.api.maps2d.AMap aMap;
	LatLng centerLatLng;
	private ScaleGestureDetector scaleDetector = null;
	protected int pointerId = -1;
	protected float lastY;
	private float startY;
	protected float startOffsetX;
	private float accumulatedDeltaY;
	protected float lastX;
	/**
	 * 地图中心坐标
	 */
	double centerLat = 31.133814334869502;
	double centerLng = 119.868943452835;
	/**
	 * 感知到地图横纵向偏移量
	 */
	float centerOffsetX;
	/**
	 * Together with centerOffsetX, these are degrees added to centerLat/centerLng to get the
	 * camera center. x grows eastward and y northward.
	 */
	float centerOffsetY;
	/**
	 * Half-extents, in degrees, of the allowed area around the base center. setMapBounds replaces
	 * them.
	 */
	double latSpan = Math.abs(3.5762639045715012);
	double lngSpan = Math.abs(3.965440034864997);
	/**
	 * boundMargin plus 0.003 gives the 0.004-degree distance at which BoundsTracker starts
	 * recording an edge.
	 */
	float boundMargin = 0.001f;
	/**
	 * maxBounds is pulled inward by boundsPadding on every side. With the defaults, southwest ≈
	 * (27.578, 115.924) and northeast ≈ (34.690, 123.814).
	 */
	float boundsPadding = 0.02f;
	LatLngBounds maxBounds = new LatLngBounds.Builder().include(
			new LatLng(centerLat - latSpan + boundsPadding, centerLng - lngSpan + boundsPadding))
			.include(new LatLng(centerLat + latSpan - boundsPadding, centerLng + lngSpan - boundsPadding))
			.build();
	/**
	 * initDetector creates trackers for levels 8, 9 and 10 only. At level 11 get returns null, so
	 * moveMap skips both tracking and clamping.
	 */
	HashMap<Integer,BoundsTracker> boundsTrackers = new HashMap<Integer,BoundsTracker>();
	/**
	 * 44444 marks a value that has not been recorded yet. It is compared with a tolerance of
	 * 0.00001 because the fields are floats. The gaps are distances in degrees, and the near
	 * values are center coordinates.
	 */
	private class BoundsTracker {
		float minLeftGap = 44444;
		float minRightGap = 44444;
		float minTopGap = 44444;
		float minBottomGap = 44444;
		float nearTop= 44444;
		float nearLeft= 44444;
		float nearRight= 44444;
		float nearBottom= 44444;
		/**
		 * The sign of deltaX picks the horizontal edge: zero or positive checks west, negative
		 * checks east. The sign of deltaY picks north (zero or positive) or south (negative). The
		 * first time a visible edge comes within the margin of the maxBounds edge, the gap and the
		 * current center are recorded. After that, any smaller gap replaces both, so each near
		 * value holds the center at the closest approach seen.
		 */
		private void trackNearBounds(LatLngBounds bounds, float deltaX, float deltaY) {
			LatLng center = centerOf(bounds);
			float marginX = boundMargin + 0.003f;
			float marginY = boundMargin + 0.003f;
			if (deltaX >= 0) {
				float interval = (float) Math.abs(maxBounds.southwest.longitude
						- bounds.southwest.longitude);
				if (bounds.southwest.longitude - marginX < maxBounds.southwest.longitude
						&& Math.abs(minLeftGap - 44444) < 0.00001f) {
					minLeftGap = interval;
					if (Math.abs(nearLeft - 44444) < 0.00001f) {
						nearLeft = (float) center.longitude;// x经度
					}
				}
				// This also runs right after the first recording, when interval equals minLeftGap,
				// so nothing changes then.
				if (Math.abs(minLeftGap - 44444) > 0.00001f) {
					if (interval < minLeftGap) {
						minLeftGap = interval;
						nearLeft = (float) center.longitude;
					}
				}
				Log.d("CustomGestureMapView", "mNearBoundLeft" + nearLeft
						+ "mMinIntervalLeft" + minLeftGap + "interval" + interval);
			} else {
				float interval = (float) Math.abs(maxBounds.northeast.longitude
						- bounds.northeast.longitude);
				if (bounds.northeast.longitude + marginX > maxBounds.northeast.longitude
						&& Math.abs(minRightGap - 44444) < 0.00001f) {
					minRightGap = interval;
					if (Math.abs(nearRight - 44444) < 0.00001f) {
						nearRight = (float) center.longitude;// x经度
					}
				}
				if (Math.abs(minRightGap - 44444) > 0.00001f) {
					if (interval < minRightGap) {
						minRightGap = interval;
						nearRight = (float) center.longitude;
					}
				}
			}

			if (deltaY >= 0) {
				float interval = (float) Math.abs(maxBounds.northeast.latitude
						- bounds.northeast.latitude);
				if (bounds.northeast.latitude + marginY > maxBounds.northeast.latitude
						&& Math.abs(minTopGap - 44444) < 0.00001f) {
					minTopGap = interval;
					if (Math.abs(nearTop - 44444) < 0.00001f) {
						nearTop = (float) center.latitude;// y纬度
					}
				}
				if (Math.abs(minTopGap - 44444) > 0.00001f) {
					if (interval < minTopGap) {
						minTopGap = interval;
						nearTop = (float) center.latitude;
					}
				}
			} else {
				float interval = (float) Math.abs(maxBounds.southwest.latitude
						- bounds.southwest.latitude);
				if (bounds.southwest.latitude - marginY < maxBounds.southwest.latitude
						&& Math.abs(minBottomGap - 44444) < 0.00001f) {
					minBottomGap = interval;
					if (Math.abs(nearBottom - 44444) < 0.00001f) {
						nearBottom = (float) center.latitude;// y纬度
					}
				}
				if (Math.abs(minBottomGap - 44444) > 0.00001f) {
					if (interval < minBottomGap) {
						minBottomGap = interval;
						nearBottom = (float) center.latitude;
					}
				}
			}
		}
		/**
		 * Turns the recorded near values into limits on the accumulated offset. The center
		 * longitude centerLng+centerOffsetX is kept at or above nearLeft and at or below
		 * nearRight. The center latitude is kept at or below nearTop and at or above nearBottom.
		 * Sides not yet recorded impose no limit. Example: with centerLng 119.87 and nearLeft
		 * 116.5, centerOffsetX cannot go below -3.37.
		 */
		public void clampToBounds() {
			if (Math.abs(nearLeft - 44444) > 0.00001f) {
				if (centerOffsetX < -(centerLng-nearLeft)) {
					Log.d("CustomGestureMapView", "left过界修正");
					centerOffsetX = (float) -(centerLng-nearLeft);
				}
			}
			if (Math.abs(nearRight - 44444) > 0.00001f) {
				if (centerOffsetX > nearRight-centerLng) {
					Log.d("CustomGestureMapView", "right过界修正");
					centerOffsetX = (float) (nearRight-centerLng);
				}
			}
			if (Math.abs(nearTop - 44444) > 0.00001f) {
				if (centerOffsetY > nearTop-centerLat) {
					Log.d("CustomGestureMapView", "top过界修正");
					centerOffsetY = (float) (nearTop-centerLat);
				}
			}
			if (Math.abs(nearBottom - 44444) > 0.00001f) {
				if (centerOffsetY < -(centerLat - nearBottom)) {
					Log.d("CustomGestureMapView", "bottom过界修正");
					centerOffsetY = (float) -(centerLat - nearBottom);
				}
			}
			Log.d("CustomGestureMapView","mNearBoundLeft" + nearLeft + "mNearBoundRight" + nearRight
					+ "mNearBoundTop" + nearTop + "mNearBoundBottom" + nearBottom);
		}
	}

	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_SCROLL = 1;
	private int touchState = TOUCH_STATE_NONE;
	/**
	 * When set, onTouchEvent consumes every event without panning, zooming or detecting taps.
	 */
	boolean isXiaochuang;
	public MarkerOverlayManager markerManager;
	public Map<String, JingWeidu> locations;
	/**
	 * Starts at minZoom. onScale keeps it within [minZoom, maxZoom], and moveMap passes it with
	 * every camera move.
	 */
	int zoomLevel = 8;
	private long lastMoveTime;
	private int maxZoom = 11;
	private int minZoom = 8;
	

	/**
	 * Codes whose markers stay visible at the minimum zoom level; see updateMarkers.
	 */
	String[] cityCodes = {"shsq", "ls", "nj", "nt", "tz2", "jx","nb", "sq", "cz", "xz", "yz", "wx", "hz", "tz", "ha", "wz",
			"hz2", "yc", "sx", "zs", "sz", "qz", "lyg", "jh", "zj"};

	public CustomGestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDetector();
	}

	private void initDetector() {
		scaleDetector = new ScaleGestureDetector(getContext(), this);
		for (int i = minZoom; i < maxZoom; i++) {
			boundsTrackers.put(i, new BoundsTracker());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isXiaochuang) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// downX/downY are kept for the tap test on up, while lastX/lastY are the reference for
			// move deltas.
			pointerId = event.getPointerId(0);
			downX = lastX = event.getX();
			startOffsetX = 0;
			downY = lastY = startY = event.getY();
			accumulatedDeltaY = 0;
			touchState = TOUCH_STATE_SCROLL;
			break;
		case MotionEvent.ACTION_MOVE:
			pointerId = event.getPointerId(0);
			float currX = event.getX();
			float currY = event.getY();
			float deltaX = currX - lastX;
			float deltaY = currY - lastY;
			// 因为放大缩小等需要时间，避免冲突在改变地图状态
			if (!scaling) {
				// Breaking here skips the update of lastX/lastY. The next move that gets through
				// therefore carries the whole delta accumulated since the last accepted move.
				if (System.currentTimeMillis() - lastMoveTime < 50) {
					break;
				}
				// The 1.4 factor moves the map 1.4 times as far as the finger.
				moveMap(event, deltaX * 1.4f, deltaY * 1.4f);
			}
			lastX = currX;
			lastY = currY;
			touchState = TOUCH_STATE_SCROLL;
			break;
		case MotionEvent.ACTION_UP:
			try {
				// A tap counts only if the finger ends within 10dp of the down point on both axes.
				// The first location within 20dp of the finger whose marker is visible gets the
				// click, and the loop stops there.
				if (isNearDownPoint(event.getX(), event.getY())) {
					for (String code : locations.keySet()) {
						JingWeidu jingWeidu = locations.get(code);
						if (jingWeidu != null) {
							LatLng currPosition = new LatLng(
									jingWeidu.getWeidu(),
									jingWeidu.getJingdu());
							if (isNearPoint(
									aMap.getProjection().toScreenLocation(currPosition), event.getX(),
									event.getY())) {
								if (markerManager != null) {
									com.amap.api.maps2d.model.Marker marker = markerManager.getMarker(code);
									if (marker != null && marker.isVisible()) {
										markerManager.onMarkerClick(marker);
										break;
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception during the tap lookup is printed and ignored, for example a
				// NullPointerException when locations or aMap is null. The event still reaches the
				// scale detector afterwards.
				e.printStackTrace();
			}
			break;
		}
		// Every event that gets this far is also fed to the detector, and its return value becomes
		// this method's result.
		return scaleDetector.onTouchEvent(event);
	}

	private boolean isNearDownPoint(float currX, float currY) {
		// 10dp
		return Math.abs(downX - currX) < UiUtils.dpToPx(10.0)
				&& Math.abs(downY - currY) < UiUtils.dpToPx(10.0);
	}

	private boolean isNearPoint(Point point, float currX, float currY) {
		// 20dp
		return Math.abs(point.x - currX) < UiUtils.dpToPx(20.0)
				&& Math.abs(point.y - currY) < UiUtils.dpToPx(20.0);
	}

	private boolean moveMap(MotionEvent event, float deltaX, float deltaY) {
		boolean moved = false;
		if (aMap == null) {
			return moved;
		}
		// 50毫秒内不再移动
		if (System.currentTimeMillis() - lastMoveTime < 50) {
			return moved;
		}
		LatLngBounds visibleBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
		Log.d("CustomGestureMapView", "visibleRegion" + "southwest "+visibleBounds.southwest
				+ " visibleRegion"+"northeast: "+visibleBounds.northeast);
		
		if (centerLatLng == null) {
			centerLatLng = new LatLng(centerLat, centerLng);
		}

		// Degrees per screen pixel. Example: a visible span of 2.0 degrees of longitude on a
		// 1080-pixel-wide screen gives about 0.00185, so a deltaX of 100 becomes about 0.185
		// degrees.
		double unitLng = Math.abs(visibleBounds.northeast.longitude-visibleBounds.southwest.longitude)/ NetworkUtil2.getScreenWidth(getContext());
		double unitLat = Math.abs(visibleBounds.northeast.latitude -visibleBounds.southwest.latitude)/ NetworkUtil2.getScreenHeight(getContext());
		// Taken as an absolute value here; the direction is reapplied later from the sign of each
		// delta.
		float supposedDeltaX = (float) Math.abs(unitLng*deltaX);
		float supposedDeltaY = (float) Math.abs(unitLat*deltaY);
		Log.d("CustomGestureMapView", "supposedDeltaX"+supposedDeltaX+
				"supposedDeltaY"+supposedDeltaY);
		// 针对左右平移过界判断
		if (deltaX >= 0) {
			// 地图可视范围左下角经度
			if (visibleBounds.southwest.longitude - supposedDeltaX < maxBounds.southwest.longitude) {
				Log.d("CustomGestureMapView", "地图左面要显露");
				// Trimmed to the remaining gap, so the visible west edge stops at the maxBounds
				// edge. moved records that a trim took place.
				supposedDeltaX = (float) Math.abs((visibleBounds.southwest.longitude-maxBounds.southwest.longitude));
				moved = true;
			}
		} else {
			if (visibleBounds.northeast.longitude+supposedDeltaX>maxBounds.northeast.longitude) {
				Log.d("CustomGestureMapView", "地图右面显露");
				supposedDeltaX = (float) Math.abs(maxBounds.northeast.longitude-visibleBounds.northeast.longitude);
				moved = true;
			}
		}
		// 纬度
		if (deltaY >= 0) {
			// 地图可视范围右上角纬度
			if (visibleBounds.northeast.latitude + supposedDeltaY > maxBounds.northeast.latitude) {
				Log.d("CustomGestureMapView", "地图上面显露");
				supposedDeltaY = (float) Math.abs((maxBounds.northeast.latitude-visibleBounds.northeast.latitude));
				moved = true;
			}
		} else {
			// 地图可视范围左下角纬度
			if (visibleBounds.southwest.latitude - supposedDeltaY < maxBounds.southwest.latitude) {
				Log.d("CustomGestureMapView", "地图下面显露");
				supposedDeltaY = (float) Math.abs(maxBounds.southwest.latitude-visibleBounds.southwest.latitude);
				moved = true;
			}
		}
		// 经度方向相反,纬度方向一致
		centerOffsetX += (-1) * supposedDeltaX * Math.signum(deltaX);// 感知到地图横纵向偏移量
		// A finger moving right (positive deltaX) lowers centerOffsetX and moves the center west.
		// A finger moving down (positive deltaY, since screen y grows downward) raises
		// centerOffsetY and moves the center north. A delta of 0 gives signum 0 and leaves the
		// offset unchanged.
		centerOffsetY += 1 * supposedDeltaY * Math.signum(deltaY);// 感知到地图横纵向偏移量
		// Tracking runs after the offset update, so the clamp can correct an offset that has just
		// crossed a recorded edge.
		BoundsTracker boundsTracker = boundsTrackers.get(zoomLevel);
		if (boundsTracker != null) {
			boundsTracker.trackNearBounds(visibleBounds, deltaX,deltaY);
			boundsTracker.clampToBounds();
		}
		
		Log.d("CustomGestureMapView", "mCenterMovedDeltaX"+ centerOffsetX
				+ "mCenterMovedDeltaY" + centerOffsetY);
		// 现在有边界判断，得到新的centerOffsetX,centerOffsetY,即得到新的中心经纬度
		double centerLat_new = centerLat + centerOffsetY;
		double centerLng_new = centerLng + centerOffsetX;
		LatLng centerLatLng_new = new LatLng(centerLat_new, centerLng_new);
		aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(centerLatLng_new,
				(float) zoomLevel));
		// Stamped only after a camera move. The 50ms checks here and in onTouchEvent both read it.
		lastMoveTime = System.currentTimeMillis();
		aMap.invalidate();
		// True when any axis was trimmed at maxBounds; onTouchEvent ignores the result.
		return moved;
	}

	/**
	 * Plain arithmetic midpoint of the southwest and northeast corners.
	 */
	private LatLng centerOf(LatLngBounds visibleBounds) {
		double latSpan2 = (visibleBounds.northeast.latitude - visibleBounds.southwest.latitude);// 纬度
		double lngSpan2 = (visibleBounds.northeast.longitude - visibleBounds.southwest.longitude);// 经度
		double centerLat_new = visibleBounds.southwest.latitude + latSpan2 / 2;
		double centerLng_new = visibleBounds.southwest.longitude + lngSpan2 / 2;
		LatLng centerLatLng_new = new LatLng(centerLat_new, centerLng_new);
		return centerLatLng_new;
	}

	public void setAmap(com.amap.api.maps2d.AMap aMap) {
		this.aMap = aMap;
	}

	LatLng currPosition;

	public void setCurrPosition(LatLng currPosition) {
		this.currPosition = currPosition;
	}

	/**
	 * Set by onScaleBegin and cleared by onScaleEnd. While it is true, onTouchEvent skips panning
	 * but keeps updating lastX/lastY.
	 */
	boolean scaling;

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float factor = detector.getScaleFactor();
		Log.d("CustomGestureMapView", "onScale" + factor);
		// Allows at most one zoom step per 500ms. Returning true marks the event as handled for
		// the detector, so scaling that happens during the wait is discarded rather than
		// accumulated.
		if (System.currentTimeMillis() - lastScaleTime < 500) {
			return true;
		}

		// Factors between 0.996 and 1.004 are ignored. For example, a factor of 1.01 steps
		// zoomLevel from 9 to 10 and moves the camera.
		if (factor >= 1.004f) {
			if (zoomLevel >= maxZoom) {
				zoomLevel = maxZoom;
			} else {
				zoomLevel++;
				if (zoomLevel >= maxZoom) {
					zoomLevel = maxZoom;
				}
				Log.d("CustomGestureMapView", "onScale moveCamera" + zoomLevel);
				aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory
						.zoomTo((float) zoomLevel));
				lastScaleTime = System.currentTimeMillis();
			}
		} else if (factor < 0.996f) {
			if (zoomLevel < minZoom) {
				zoomLevel = minZoom;
			} else {
				zoomLevel--;
				if (zoomLevel < minZoom) {
					zoomLevel = minZoom;
				}
				Log.d("CustomGestureMapView", "onScale moveCamera" + zoomLevel);
				aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory
						.zoomTo((float) zoomLevel));
				lastScaleTime = System.currentTimeMillis();
			}
		}
		return true;

	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		Log.d("CustomGestureMapView", "onScaleBegin");
		scaling = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		Log.d("CustomGestureMapView", "onScaleEnd");
		// Stamping lastMoveTime makes the first drag after a pinch wait another 50ms.
		lastMoveTime = System.currentTimeMillis();
		scaling = false;
		if (zoomLevel == minZoom) {// 最小缩放级别只显示城市标记
			updateMarkers(true);
		} else {// 显示全部标记
			updateMarkers(false);
		}
	}

	private long lastScaleTime;

	/**
	 * true shows only markers whose codes are in cityCodes and hides the rest; false shows every
	 * marker. Does nothing when the manager or its marker map is null.
	 */
	public void updateMarkers(boolean visibility) {
		if (markerManager == null || markerManager.markers == null) {
			return;
		}
		for (String cityCode : markerManager.markers.keySet()) {
			com.amap.api.maps2d.model.Marker marker = markerManager.markers.get(cityCode);
			if (visibility) {// 只显示城市标记
				if (cityCode != null && isCityCode(cityCode)) {
					marker.setVisible(true);
				} else {
					marker.setVisible(false);
				}
			} else {
				marker.setVisible(true);
			}
		}
	}

	/**
	 * Linear search through cityCodes. A null cityCode never matches, since equals(null) is false.
	 */
	private boolean isCityCode(String cityCode) {
		boolean isCityCode = false;
		for (String city : cityCodes) {
			if (city != null && city.equals(cityCode)) {
				isCityCode = true;
				break;
			}
		}
		return isCityCode;
	}

	/**
	 * The center is the midpoint of weidu1/weidu3 and of jingdu1/jingdu2, and each span is half
	 * the difference. Example: weidu1 30 and weidu3 32 give centerLat 31, latSpan 1 and a latitude
	 * range of 30.02 to 31.98. centerOffsetX/Y and the trackers keep their values. parseDouble
	 * throws NumberFormatException for non-numeric text and NullPointerException for null.
	 */
	public void setMapBounds(JiangyuZuobiaoBO jiangyuzuobiao) {
		centerLat = (Double.parseDouble(jiangyuzuobiao.getWeidu3()) - Double
				.parseDouble(jiangyuzuobiao.getWeidu1()))
				/ 2
				+ Double.parseDouble(jiangyuzuobiao.getWeidu1());
		centerLng = (Double.parseDouble(jiangyuzuobiao.getJingdu2()) - Double
				.parseDouble(jiangyuzuobiao.getJingdu1()))
				/ 2
				+ Double.parseDouble(jiangyuzuobiao.getJingdu1());
		latSpan = Math.abs((Double.parseDouble(jiangyuzuobiao.getWeidu3())
				- Double.parseDouble(jiangyuzuobiao.getWeidu1())) / 2);
		lngSpan = Math.abs((Double.parseDouble(jiangyuzuobiao.getJingdu2())
				- Double.parseDouble(jiangyuzuobiao.getJingdu1())) / 2);
		maxBounds = new LatLngBounds.Builder().include(
				new LatLng(centerLat - latSpan + boundsPadding, centerLng - lngSpan + boundsPadding))
				.include(new LatLng(centerLat + latSpan - boundsPadding, centerLng + lngSpan - boundsPadding))
				.build();
	}

	public void setIsXiaochuang(boolean isXiaochuang) {
		this.isXiaochuang = isXiaochuang;
	}

}
