/*
 * Receives coordinates from CityLocator and stores them as strings under curr_Latitude and
 * curr_Longitude. It then has the owning JiangyuMapController show the current location and stops
 * the locator.
 */
package com.oa.eastfirst.weather;

import com.oa.eastfirst.location.CityLocator;
import com.oa.eastfirst.util.DefaultPrefs;

class CurrentLocationListener
  implements CityLocator.OnCoordinatesListener
{
  final CityLocator locator;
  final JiangyuMapController owner;

  CurrentLocationListener(JiangyuMapController owner, CityLocator locator)
  {
    this.owner = owner;
    this.locator = locator;
  }

  @Override
  public void onCoordinates(double latitude, double longitude)
  {
    DefaultPrefs.putString(this.owner.context, "curr_Latitude", "" + latitude);
    DefaultPrefs.putString(this.owner.context, "curr_Longitude", "" + longitude);
    this.owner.showCurrentLocation();
    // The locator may be null; when present, it is stopped after this first fix.
    if (this.locator != null)
      this.locator.stopLocation();
  }
}
