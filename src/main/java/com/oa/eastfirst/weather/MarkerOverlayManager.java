/*
 * Places area markers on the map and opens a popup when one is clicked. addAreaMarker adds a
 * scaled location icon for each area with coordinates, attaches its DialogUseData and keeps the
 * marker under the area name. addIconMarker manages one separate icon marker outside that map. As
 * the click listener, onMarkerClick passes a marker's attached data to showZhexianWindow.
 */
package com.oa.eastfirst.weather;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.oa.eastfirst.entity.DialogUseData;
import com.oa.eastfirst.entity.JingWeidu;
import com.oa.eastfirst.ui.widget.CustomGestureView;
import com.oa.eastfirst.util.BitmapUtils2;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.WeatherPopupHelper;
import com.soltetro.R;

import java.util.HashMap;

public class MarkerOverlayManager
  implements AMap.OnMarkerClickListener
{
  CustomGestureView gestureView;
  /**
   * Keyed by area name. Adding the same name again replaces the entry, but the earlier marker
   * stays on the map.
   */
  public HashMap<String, Marker> markers = new HashMap<>();
  Context context;
  /**
   * Icon size in pixels, 15 dp wide and 20 dp high. LocationDataCallback also reads markerHeight
   * to position its guide image.
   */
  int markerHeight = UiUtils.dpToPx(20.0D);
  int markerWidth = UiUtils.dpToPx(15.0D);

  public MarkerOverlayManager(MapView mapView, CustomGestureView gestureView, Context context)
  {
    this.gestureView = gestureView;
    this.context = context;
  }

  public Marker getMarker(String areaName)
  {
    return this.markers.get(areaName);
  }

  private Marker iconMarker;

  /**
   * The drawable is scaled to width by height pixels before it becomes the marker icon.
   */
  public void addIconMarker(int drawableId, int width, int height, AMap map, LatLng position)
  {
    Drawable drawable = this.context.getResources().getDrawable(drawableId);
    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtils2.scaleDrawable(drawable, width, height));
    // The icon marker is centred on its position, is not kept in markers and replaces the last one.
    if (iconMarker != null)
      iconMarker.remove();
    iconMarker = map.addMarker(new MarkerOptions().position(position).anchor(0.5F, 0.5F).icon(descriptor).draggable(false));
    iconMarker.showInfoWindow();
  }

  void addAreaMarker(DialogUseData data, AMap map)
  {
    // Data without coordinates adds no marker, but gestureView is still told to update.
    if ((data != null) && (data.jingWeidu != null))
    {
      JingWeidu jingWeidu = data.jingWeidu;
      BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtils2.scaleDrawable(this.context.getResources().getDrawable(R.drawable.jiangyu_location), this.markerWidth, this.markerHeight));
      MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(jingWeidu.getWeidu(), jingWeidu.getJingdu())).icon(descriptor).draggable(false);
      Marker marker = map.addMarker(markerOptions);
      marker.showInfoWindow();
      // The attached data is what onMarkerClick reads back to fill the popup.
      marker.setObject(data);
      this.markers.put(data.areaName, marker);
    }
    // Runs for every call, including those that added no marker.
    this.gestureView.updateMarkers(true);
  }

  @Override
  public boolean onMarkerClick(Marker marker)
  {
    Object object = marker.getObject();
    // Markers without attached data, such as the icon marker, open no popup.
    if (object != null)
      new WeatherPopupHelper().showZhexianWindow(this.context, this.gestureView, (DialogUseData)object);
    // Returning false leaves the map's default marker-click handling in place after the popup.
    return false;
  }
}
