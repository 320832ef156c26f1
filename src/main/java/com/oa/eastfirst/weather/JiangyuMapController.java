/*
 * Sets up an AMap 2D map with a semi-transparent ground overlay for a rain image, and starts three
 * loads. These are the user's city location, the rain JSON (handled by JiangyuJsonCallback) and
 * per-city rain data (handled by LocationDataCallback). Those callbacks hold this controller and
 * write back into its fields (jiangyuData, listener, gestureView). The first initMap call creates
 * the map, marker listener and overlay. setOverlayImage and the marker helpers depend on that
 * having happened. The host must forward its lifecycle calls to the matching methods here so the
 * MapView follows the screen.
 */
package com.oa.eastfirst.weather;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.androidquery.AQuery;
import com.oa.eastfirst.entity.JiangyuPicBO;
import com.oa.eastfirst.entity.JiangyuReturnJSON;
import com.oa.eastfirst.entity.JingWeidu;
import com.oa.eastfirst.location.CityLocator;
import com.oa.eastfirst.ui.widget.CustomGestureView;
import com.oa.eastfirst.util.AlertAreaHelper;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class deals with 
 * 1. showing map itself
 * 2. download json file and extracting longitude and latitude from json
 * 3. update the rain overlay image on map
 *
 */
public class JiangyuMapController implements com.amap.api.maps2d.AMap.OnCameraChangeListener {

	protected String cityCode;
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public interface JiangyuListener{
		void onGetJiangYu(JSONObject json);
	}
	JiangyuListener listener;
	public void setListener(JiangyuListener listener){
		this.listener = listener;
	}
	
	MapView mapView;
	com.amap.api.maps2d.AMap amap;
	CustomGestureView gestureView;
	Context context;
	/**
	 * Small-window mode: it turns on 24-hour request caching, suppresses the user-location marker
	 * and is passed on to the gesture view.
	 */
	boolean xiaochuang;
	AQuery query;

	MarkerOverlayManager overlayDrawer;

	List<JiangyuPicBO> pictures = new ArrayList<JiangyuPicBO>();
	LatLng location = null;
	JiangyuReturnJSON jiangyuData;
	public JiangyuMapController(MapView m, CustomGestureView cgv,
			Context context, boolean xiaochuang) {
		super();
		this.mapView = m;
		this.gestureView = cgv;
		cgv.setIsXiaochuang(xiaochuang);
		this.context = context;
		this.xiaochuang = xiaochuang;
		query = new AQuery(context);
		
		overlayDrawer = new MarkerOverlayManager(m, cgv, context);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		mapView.onCreate(null);
		// mapView.onCreate must run before initMap, because initMap calls getMap.
		initMap();
	}
	
	float zoom = 8;;
	private com.amap.api.maps2d.model.GroundOverlay overlay;
	
	/**
	 * The three loads are restarted on every call, but the map wiring below runs only the first
	 * time, because a non-null amap returns early.
	 */
	public void initMap() {
		locateUser();
		loadJiangyuData();
		loadCityRain();
		
		if (amap == null) {
			amap = mapView.getMap();
		}else{
			return;
		}
		amap.setOnCameraChangeListener(this);
		amap.setOnMarkerClickListener(overlayDrawer);
		amap.getUiSettings().setZoomControlsEnabled(false);
		
		// The overlay and markers are created before the gesture view gets amap, so the view sees
		// a fully configured map.
		addCameraAndOverlay();
		showCurrentLocation();
		gestureView.markerManager = overlayDrawer;
		gestureView.setAmap(amap);
	}
	
	private void loadJiangyuData(){
		String url = "http://rain.example/sharefolder/rain/json_data.json?" + System.currentTimeMillis();
		// 24 * 60 * 60 * 1000 = 86,400,000 ms of cache in small-window mode; otherwise -1 is
		// passed. The timestamp query makes each request URL distinct.
		long expire = xiaochuang ? 24 * 60 * 60 * 1000 : -1;
		query.ajax(url, JSONObject.class, expire, new JiangyuJsonCallback(this));
	}
	
	private void loadCityRain(){
		String url = "http://rain.example/sharefolder/rain/sh_citys_rain.json?" + System.currentTimeMillis();;
		 long expire = this.xiaochuang ? 24 * 60 * 60 * 1000 : -1;
		 query.ajax(url , JSONObject.class, expire, new LocationDataCallback(this));
	}
	
	private void locateUser() {
		// The context is cast to Activity, so a controller built with a non-Activity context
		// throws ClassCastException here.
		final CityLocator mLocator = new CityLocator((Activity) context, true);
		mLocator.setCoordinatesListener(new CurrentLocationListener(this, mLocator));
	}
	
	private com.amap.api.maps2d.model.Marker locationMarker;
	
	//从本地存储读取当前位置的经纬度
	final void showCurrentLocation(){
		String mLat =DefaultPrefs.getString(context, "curr_Latitude", "");
		String mLon =DefaultPrefs.getString(context, "curr_Longitude", "");
		double lat;
		double lon;
		try {
			lat = Double.parseDouble(mLat);
			lon = Double.parseDouble(mLon);
			location  = new LatLng(lat,lon);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(location !=null){
			if(locationMarker==null){
				if(!xiaochuang){
					MarkerOptions mk = new MarkerOptions();
				    mk.position(location);//位置
				    mk.icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromResource(R.drawable.location));
				    mk.draggable(true);
				    locationMarker = amap.addMarker(mk);
				    locationMarker.showInfoWindow();
				    
				}

		}else{
			// Reached only when a marker already exists, so later calls move it instead of adding
			// another.
			locationMarker.setPosition(location);
		}
		
	}
	}
	
	/**
	 * The default camera centre. The half-spans below give overlay bounds of about 27.5576 to
	 * 34.7101 latitude and 115.9035 to 123.8344 longitude.
	 */
	double centerLat = 31.133814334869502;
	double centerLng = 119.868943452835;
	
	double halfLatSpan = Math.abs(3.5762639045715012);
	double halfLngSpan = Math.abs(3.965440034864997);
	
	/**
	 * The overlay starts with no image. setOverlayImage dereferences it, so it must not be called
	 * before this method has run from initMap.
	 */
	public void addCameraAndOverlay() {
		LatLng laLng = new LatLng(centerLat, centerLng);
		
		amap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(laLng , zoom));
		
		LatLng southwest = new LatLng(centerLat - halfLatSpan, centerLng - halfLngSpan);
	    LatLng northeast = new LatLng(centerLat + halfLatSpan, centerLng + halfLngSpan);
	    LatLngBounds latLngBounds = new LatLngBounds.Builder()
	            .include(southwest)
	            .include(northeast)
	            .build();
	    GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
	            .anchor(0.5f, 0.5f)
	            .transparency(0.6f)
	            .positionFromBounds(latLngBounds);
	    overlay = amap.addGroundOverlay(groundOverlayOptions);
	}

	public void setOverlayImage(Bitmap b){
		overlay.setImage(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromBitmap(b));
		mapView.invalidate();
		amap.invalidate();
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
	}
	
	//通过传过来的城市名和城市经纬度改变当前的地址
	final void showCityMarker(String cityName, Map<String, JingWeidu> cityList) {
		if (cityName != null) {
			try {
				cityName = AlertAreaHelper.getAreaCode(cityName);
				// 直辖市处理
				if (cityName.equals("sh")) {
					cityName = "shsq";
				}
				if (cityList == null || cityName == null)
					return;
				JingWeidu currentWeidu = cityList.get(cityName);
				LatLng center = new LatLng(currentWeidu.getWeidu(),
						currentWeidu.getJingdu());
				amap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(center,
						zoom));
				this.amap.getProjection().toScreenLocation(center);
				// 这里创建了地址图标
				overlayDrawer.addIconMarker(R.drawable.new_location_icon,
						UiUtils.dpToPx(30.0), UiUtils.dpToPx(30.0), amap,
						center);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	public void onResume() {
		mapView.onResume();
	}

	public void onPause() {
		mapView.onPause();
	}

	public void onSaveInstanceState(Bundle outState) {
		// The null checks let these be called safely, even though the constructor always sets
		// mapView.
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	public void onDestroy() {
		if(mapView != null) {
			mapView.onDestroy();
		}
	}
	
}
