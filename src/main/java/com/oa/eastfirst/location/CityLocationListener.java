/*
 * Handles each location result for a CityLocator. In coordinates-only mode it passes latitude and
 * longitude to the locator's coordinatesListener. Otherwise it derives town and city names, looks
 * them up in cityDb, and stops early if the place matches the last located town or a saved city. A
 * new place becomes the located city with index 1, saved in weatherDb and
 * HomeViewManager.cachedCities and announced by broadcasts. Each path that handles a result calls
 * b() then e() on the locator's client.
 */
package com.oa.eastfirst.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.view.HomeViewManager;
import com.oa.solteTro.weathersearch.CityInfo;
import com.soltetro.R;

import java.util.List;

class CityLocationListener implements com.amap.api.location.c {
    final CityLocator locator;

    CityLocationListener(CityLocator citylocator) {
        locator = citylocator;
    }
    
    @Override
    public void a(AMapLocation amaplocation) {
        // A null result is ignored, and a nonzero b() is only logged together with c().
        if (amaplocation != null) {
            if (amaplocation.b() == 0) {
                amaplocation.a();
                if (!locator.coordinatesOnly) {
                    // The city comes from d() with the region suffixes removed.
                    String city = locator.stripRegionSuffixes(amaplocation.d());
                    String town = "";
                    String message = "";
                    town = amaplocation.e();//获取城镇
                    // If the raw town equals the stored location_citys value, only the origin
                    // broadcast is sent; no database or preference is changed.
                    if(town.equals(DefaultPrefs.getString(locator.context, "location_citys", ""))){
                        locator.context.sendBroadcast(new Intent("com.android.getlocation.origion"));
                        locator.locationClient.b();
                        locator.locationClient.e();
                        return;
                    }
                    if (town.equals(locator.context.getResources().getString(R.string.pudong)))
                        town.subSequence(0, 2);
                    else
                        town = locator.stripRegionSuffixes(town);
                    // A four-character name is cut to its first two characters.
                    if (town.length() == 4) town = town.substring(0, 2);
                    // queryCity takes the place first, then the city it belongs to.
                    CityInfo cityinfo = locator.cityDb.queryCity(town, city);
                    // If the town is not found, the lookup is retried with the city name. town then
                    // equals city, so the toast shows the name only once.
                    if(cityinfo == null && !TextUtils.isEmpty(city)){
                        cityinfo = locator.cityDb.queryCity(city, city);
                        town = city;
                    }
                    
                    if (cityinfo == null) {
                        // Failure clears get_location and shows a short toast, then falls through
                        // to the shared client calls and coordinate save below.
                        DefaultPrefs.putBoolean(locator.context, "get_location", Boolean.valueOf(false));
                        message = locator.context.getString(R.string.auto_location_failed);
                        Toast.makeText(locator.context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        List<CityInfo> list = locator.weatherDb.queryAllCities();
                        // Index 1 marks the located city, both in cachedCities and as the id
                        // checked in weatherDb.
                        int locatedSlot = 1;
                        if (list != null && list.size() > 0) {
                            // A saved city with the same code ends the handling: origin broadcast,
                            // client calls, existingCityListener. Null codes never match.
                            for (int j = 0; j < list.size(); j++) {
                                CityInfo savedCity = list.get(j);
                                if (savedCity.getCode() != null && cityinfo.getCode() != null && savedCity.getCode().equals(cityinfo.getCode())) {
                                    locator.context.sendBroadcast(new Intent("com.android.getlocation.origion"));
                                    locator.locationClient.b();
                                    locator.locationClient.e();
                                    if (locator.existingCityListener != null)
                                        locator.existingCityListener.onExistingCity();
                                    return;
                                }
                            }

                        }
                        BaseApplication.opreateNotification((new StringBuilder("tag_")).append(cityinfo.getCode()).toString());
                        
                        // The toast adds only the city when the town fell back to it, otherwise
                        // city then town.
                        if (town.equals(city)) {
                            message = locator.context.getString(R.string.auto_location_success);
                            Toast.makeText(locator.context, (new StringBuilder(String.valueOf(message))).append(city).toString(), Toast.LENGTH_LONG).show();
                        } else {
                            message = locator.context.getString(R.string.auto_location_success);
                            Toast.makeText(locator.context, (new StringBuilder(String.valueOf(message))).append(city).append(town).toString(), Toast.LENGTH_LONG).show();
                        }
                        //定位到城镇后，该城镇在首页的状态信息
                        cityinfo.setAlias("6°");
                        cityinfo.setEnglishName("晴");

                        // Records success, the city name and the code, which later results compare
                        // against.
                        DefaultPrefs.putBoolean(locator.context, "get_location", Boolean.valueOf(true));
                        DefaultPrefs.putString(locator.context, "location_citys", cityinfo.getCity());
                        DefaultPrefs.putString(locator.context, "location_code", cityinfo.getCode());
                        Bundle bundle = new Bundle();
                        cityinfo.setIndex(locatedSlot);
                        // With no city under id 1, the located city is saved, appended to
                        // cachedCities, and announced with its position size - 1 and loc = 1.
                        if(!locator.weatherDb.hasCityById(1)){ //首次加载改城镇的天气
                            bundle.putString("first_loc", "first");
                            locator.weatherDb.saveCity(cityinfo); //把定位的城镇加入到数据库

                            HomeViewManager.cachedCities.add(cityinfo);
                            bundle.putString("code", cityinfo.getCode());
                            bundle.putInt("size", HomeViewManager.cachedCities.size());
                            bundle.putInt("index", HomeViewManager.cachedCities.size() - 1);
                            bundle.putString("city", cityinfo.getCity());
                            bundle.putString("province", cityinfo.getProvince());
                            bundle.putString("real_city", cityinfo.getRealCity());
                            bundle.putInt("loc", 1);
                            Intent intent = new Intent();
                            intent.setAction("android.update.home.weather");
                            intent.putExtras(bundle);
                            locator.context.sendBroadcast(intent);
                        } else {
                            // Otherwise the first cache entry with index 1 is replaced; with none,
                            // only the database row is updated.
                            for (int l = 0; l < HomeViewManager.cachedCities.size(); l++)
                                if (HomeViewManager.cachedCities.get(l).getIndex() == 1) {
                                    HomeViewManager.cachedCities.set(l, cityinfo);
                                    break;
                                }
                            locator.weatherDb.updateCity(cityinfo); //更新新定位的天气城镇信息
                        }
                        
                        // After saving, the listener is told, the CityInfo is broadcast as a
                        // serializable extra, and the city list is requested.
                        if (locator.savedListener != null)
                            locator.savedListener.onLocationSaved();
                        Intent intent = new Intent();
                        Bundle cityExtras = new Bundle();
                        cityExtras.putSerializable("location_city", cityinfo);
                        intent.putExtras(cityExtras);
                        intent.setAction("com.android.getlocation");
                        locator.context.sendBroadcast(intent);
                        locator.context.sendBroadcast(new Intent("com.loc.update"));
                        locator.requestCityList(cityinfo.getCity(), cityinfo.getCode());
                    }
                    
                    // Reached after both the found and the not-found cases; the early returns skip
                    // the coordinate save.
                    locator.locationClient.b();
                    locator.locationClient.e();
                    DefaultPrefs.putString(locator.context, "curr_Latitude", String.valueOf(amaplocation.getLatitude()));
                    DefaultPrefs.putString(locator.context, "curr_Longitude", String.valueOf(amaplocation.getLongitude()));
                } else {
                    // coordinatesListener must be set in this mode, or a NullPointerException is
                    // thrown.
                    locator.coordinatesListener.onCoordinates(amaplocation.getLatitude(), amaplocation.getLongitude());
                    locator.locationClient.b();
                    locator.locationClient.e();
                }
            } else {
                Log.e("AmapError", (new StringBuilder("location Error, ErrCode:")).append(amaplocation.b()).append(", errInfo:").append(amaplocation.c()).toString());
            }
        }
    }
    
}
