/*
 * Receives the JSON object of a city-list request made by CityLocator and passes it on to
 * onCityListLoaded.
 */
package com.oa.eastfirst.location;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class CityListCallback extends AjaxCallback {
    final  CityLocator locator;

    CityListCallback(CityLocator citylocator)
    {
        super();
        locator = citylocator;
    }
    
    @Override
    public void callback(String s, Object obj, AjaxStatus ajaxstatus) {
        // The result must be a JSONObject or null, or the cast throws.
        onCityListLoaded(s, (JSONObject)obj, ajaxstatus);
    }

    public void onCityListLoaded(String s, JSONObject jsonobject, AjaxStatus ajaxstatus) {
        
    }
}
