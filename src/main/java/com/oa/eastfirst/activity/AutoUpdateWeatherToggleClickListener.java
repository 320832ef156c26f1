/*
 * Flips a boolean preference stored under "auto_update_toogle" on each click, then sets the owning
 * activity's switch icon and content visibility to match the new value.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;

class AutoUpdateWeatherToggleClickListener implements android.view.View.OnClickListener {

   final AutoUpdateWeatherActivity owner;

   AutoUpdateWeatherToggleClickListener(AutoUpdateWeatherActivity activity)
   {
      owner = activity;
   }

   public void onClick(View view)
   {
      // A missing preference reads as true, so the first click on a fresh install stores false and
      // hides the content.
      boolean isToggleOn = !DefaultPrefs.getBoolean(UiUtils.getContext(), "auto_update_toogle", Boolean.valueOf(true));
      DefaultPrefs.putBoolean(UiUtils.getContext(), "auto_update_toogle", Boolean.valueOf(isToggleOn));
      if (isToggleOn)
      {
         // Each branch sets both the icon and the visibility, so the switch image and the content
         // view always agree with the stored value.
         owner.toggleSwitch.setImageDrawable(owner.onIcon);
         owner.contentView.setVisibility(View.VISIBLE);
         return;
      } else
      {
         owner.contentView.setVisibility(View.GONE);
         owner.toggleSwitch.setImageDrawable(owner.offIcon);
         return;
      }
   }
}
