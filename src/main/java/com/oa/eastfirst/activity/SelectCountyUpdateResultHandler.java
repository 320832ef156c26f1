/*
 * Reports the outcome of the WeatherTask started for a county. Message 17 toasts the success text
 * and 16 the failure text, and both use the application context of the SelectCounty activity
 * reached through the item listener.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltetro.R;

class SelectCountyUpdateResultHandler extends Handler {

   final SelectCountyItemClickListener owner;

   SelectCountyUpdateResultHandler(SelectCountyItemClickListener selectCountyItemClickListener)
   {
      owner = selectCountyItemClickListener;
   }

   public void handleMessage(Message message)
   {
      super.handleMessage(message);
      switch (message.what)
      {
      default:
         break;

      case 17:
         // owner.owner is the SelectCounty activity, and its application context stays usable
         // after that activity has finished.
         Toast.makeText(owner.owner.getApplicationContext(), owner.owner.getApplicationContext().getString(R.string.weather_update_success_message), Toast.LENGTH_SHORT).show();
         break;

      case 16:
         Toast.makeText(owner.owner.getApplicationContext(), owner.owner.getApplicationContext().getString(R.string.weather_update_fail_message), Toast.LENGTH_SHORT).show();
         break;
      }
   }
}
