/*
 * Handles the JSON response for the map screen. The jingweidu object is parsed into a map from
 * area name to JingWeidu and then removed; every remaining key is parsed as an area's list of
 * AreaJiangyuData. Each area with data becomes a DialogUseData, which is added as a marker through
 * overlayDrawer unless the controller's xiaochuang flag is set. With xiaochuang set,
 * showCityMarker is called with the controller's cityCode instead; otherwise a guide image may be
 * shown. Any exception is printed and stops the remaining steps.
 */
package com.oa.eastfirst.weather;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.widget.AbsoluteLayout;

import com.amap.api.maps2d.model.LatLng;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.oa.eastfirst.entity.DialogUseData;
import com.oa.eastfirst.entity.JingWeidu;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.WeatherPopupHelper;
import com.soltetro.R;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class LocationDataCallback extends AjaxCallback
{
  final JiangyuMapController controller;

  LocationDataCallback(JiangyuMapController controller)
  {
    this.controller = controller;
  }

  @Override
  public void callback(String url, Object object, AjaxStatus status)
  {
    // The cast assumes the request was made with JSONObject as the result type.
    parseLocations(url, (JSONObject)object, status);
  }

  public void parseLocations(String url, JSONObject json, AjaxStatus status)
  {
    super.callback(url, json, status);
    if (json != null)
    {
      Gson gson = new Gson();
      if (json != null)
      {
        try
        {
          String jingweiduJson = json.get("jingweidu").toString();
          Map locations = (Map)gson.fromJson(jingweiduJson, new JingWeiduMapToken(this).getType());
          // Removing jingweidu first leaves only area entries, so the whole object can then be
          // parsed as area name to list.
          json.remove("jingweidu");
          String areaJson = json.toString();
          Map areas = (Map)gson.fromJson(areaJson, new AreaJiangyuMapToken(this).getType());
          if (areas != null)
          {
            // Locations reach gestureView only when the area map parsed; a null area map leaves
            // gestureView's earlier locations.
            this.controller.gestureView.locations = locations;
            for (String areaName : (Set<String>)areas.keySet())
            {
              List dataList = (List)areas.get(areaName);
              // Areas with a null or empty list get no DialogUseData. Areas missing from locations
              // keep a null jingWeidu, and addAreaMarker then adds no marker for them.
              if ((dataList != null) && (dataList.size() > 0))
              {
                DialogUseData data = new DialogUseData();
                data.areaName = areaName;
                data.dataList = dataList;
                if (locations != null)
                  data.jingWeidu = ((JingWeidu)locations.get(areaName));
                if (!this.controller.xiaochuang)
                  this.controller.overlayDrawer.addAreaMarker(data, this.controller.amap);
              }
            }
          }
          if (this.controller.xiaochuang)
          {
            this.controller.showCityMarker(this.controller.cityCode, locations);
          }
          else if (PreferenceUtil.getString(this.controller.context, "IsJiangyuYindaoFirstRun").equals("")
              && ("shsq" != null) && (locations != null) && ("shsq" != null))
          {
            // On first run, show the guide image next to the "shsq" marker once
            JingWeidu jingWeidu = (JingWeidu)locations.get("shsq");
            // Projects the shsq coordinates to screen pixels in the map's current view.
            Point point = this.controller.amap.getProjection().toScreenLocation(new LatLng(jingWeidu.getWeidu(), jingWeidu.getJingdu()));
            int statusBarHeight = 0;
            if (Build.VERSION.SDK_INT >= 19)
              statusBarHeight = new StatusBarHelper((Activity)this.controller.context).getStatusBarHeight();
            // The point is moved down by the status bar height (API 19 and up) plus 50 dp. For
            // example, y 400 with a 24 px bar and a dpToPx(50) result of 150 gives 574.
            point.y = (statusBarHeight + (point.y + UiUtils.dpToPx(50.0D)));
            int width = UiUtils.dpToPx(180.0D);
            // The height is the width divided by 4.0857143; for a width of 540 px this gives about
            // 132 px.
            int height = (int)(width / 4.0857143F);
            // With a 540 px width the image's left edge is x minus 487. The top is raised by 0.8
            // of markerHeight and by about 0.17 of the image height (about 22 px at 132).
            float left = point.x - 0.9020979F * width;
            double top = point.y - this.controller.overlayDrawer.markerHeight * 3.2D / 4.0D - 0.17142858F * height;
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(width, height, (int)left, (int)top);
            new WeatherPopupHelper().showGuideOverlay(this.controller.context, this.controller.gestureView, layoutParams, R.drawable.jiangyu_yindao);
            // The flag is written only after the guide is shown, so an exception earlier in this
            // branch leaves it unset and the guide is tried again on the next response.
            PreferenceUtil.putString(this.controller.context, "IsJiangyuYindaoFirstRun", "1");
          }
        }
        catch (Exception e)
        {
          // Markers added before the failure stay on the map.
          e.printStackTrace();
        }
      }
    }
  }
}
