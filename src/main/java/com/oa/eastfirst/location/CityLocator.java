/*
 * Locates the device and keeps the located city up to date, with CityLocationListener doing the
 * per-result work. Each constructor opens both databases and calls startLocation at once. Without
 * the fine-location permission, a locator built from an Activity parks itself in a static field
 * and asks for permission, and onPermissionResult starts it once the user allows it. Listeners are
 * read only when a result arrives, so the setters may be called after construction.
 */
package com.oa.eastfirst.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.androidquery.AQuery;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.db.CityDatabase;
import com.oa.eastfirst.db.CityManageDao;
import com.soltetro.R;

import org.json.JSONObject;

/**
 * 定位城市
 */
public class CityLocator { 
    /**
     * Saved cities, checked and written by the listener.
     */
    CityManageDao weatherDb;
    /**
     * Name lookup turning town and city names into CityInfo.
     */
    CityDatabase cityDb;
    public static String BASE_URL = "http://www.moban.com/";
    public com.amap.api.location.b locationOption = null;
    public com.amap.api.location.a_2 locationClient = null;
    /**
     * One listener per locator, holding a back-reference to read its fields.
     */
    public com.amap.api.location.c locationListener = 
            new CityLocationListener(this);
    Context context;
    public OnExistingCityListener existingCityListener;
    public OnLocationSavedListener savedListener;
    public OnCoordinatesListener coordinatesListener;
    /**
     * True sends results only to coordinatesListener, with no city lookup.
     */
    boolean coordinatesOnly;
    boolean autoLocate;
    /**
     * 定位权限的请求码; the locator that waits for the user's answer starts once it is granted.
     */
    public static final int LOCATION_PERMISSION_REQUEST = 7;
    /**
     * Holds only one locator: a second request before an answer replaces the first.
     */
    static CityLocator waitingForPermission;

    public interface OnCoordinatesListener {
        public abstract void onCoordinates(double d1, double d2);
    }
    
    public interface OnExistingCityListener {
        public abstract void onExistingCity();
    }
    
    public interface OnLocationSavedListener {
        public abstract void onLocationSaved();
    }
    
    
    public CityLocator(Activity activity, boolean flag) {
        autoLocate = false;
        context = activity;
        coordinatesOnly = flag;
        cityDb = new CityDatabase(context);
        weatherDb = new CityManageDao(context);
        startLocation();
    }

    public CityLocator(Activity activity, boolean flag, boolean autoLocate) {
        this.autoLocate = false;
        context = activity;
        coordinatesOnly = flag;
        this.autoLocate = autoLocate;
        cityDb = new CityDatabase(context);
        weatherDb = new CityManageDao(context);
        startLocation();
    }

    public void setExistingCityListener(OnExistingCityListener onexistingcitylistener) {
        existingCityListener = onexistingcitylistener;
    }

    public void setSavedListener(OnLocationSavedListener onlocationsavedlistener){
        savedListener = onlocationsavedlistener;
    }

    public void setCoordinatesListener(OnCoordinatesListener oncoordinateslistener) {
        coordinatesListener = oncoordinateslistener;
    }

    public void startLocation() {
        // Checked on the application context. Without an Activity, a missing permission just
        // returns and nothing starts.
        if (BaseApplication.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // only a locator that has an activity can ask
            if (context instanceof Activity) {
                waitingForPermission = this;
                ((Activity) context).requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            }
            return;
        }
        // The listener and option are attached to the client before a() is called on it.
        locationClient = new com.amap.api.location.a_2(BaseApplication.getContext());
        locationClient.a(locationListener);
        locationOption = new com.amap.api.location.b();
        locationOption.a(com.amap.api.location.b.a_2.Hight_Accuracy);
        locationOption.c(true);
        locationOption.b(false);
        locationOption.d(true);
        locationOption.a(false);
        locationOption.a(2000L);
        locationClient.a(locationOption);
        locationClient.a();
       
    }

    /**
     * The host activity hands on the answer to the location permission: granted, the waiting
     * locator starts.
     */
    public static void onPermissionResult(int requestCode, int[] grantResults) {
        CityLocator locator = waitingForPermission;
        // Other request codes, or no waiting locator, are ignored and leave the field untouched.
        if (requestCode != LOCATION_PERMISSION_REQUEST || locator == null) return;
        // Cleared first, so startLocation can park the locator again if the permission is still
        // missing.
        waitingForPermission = null;
        // Only the first result, fine location, is checked; on denial the locator never starts.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locator.startLocation();
        }
    }

    public void stopLocation() {
        // The client is null when startLocation returned before creating it.
        if (locationClient == null) return;
        locationClient.b();
        locationClient.e();
    }

    /**
     * Each resource string is removed wherever it appears; replaceAll reads it as a regular
     * expression.
     */
    String stripRegionSuffixes(String city) {
        city = city.replaceAll(context.getResources().getString(R.string.sheng), "");
        city = city.replaceAll(context.getResources().getString(R.string.shi), "");
        city = city.replaceAll(context.getResources().getString(R.string.xian), "");
        city = city.replaceAll(context.getResources().getString(R.string.qu), "");
        return city;
    }

    final void requestCityList(String city, String citycode) {
        
        // The name and code go into the query string without URL encoding.
        String request_url = "http://api.weather.example/getCitys/tag?name="+city+"&areaid="+citycode;
        new AQuery(context).ajax(request_url, JSONObject.class, new CityListCallback(this));
    }
}
