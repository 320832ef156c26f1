/*
 * Shows a short toast on SelectCounty for weather update results: what 17 shows the success
 * message, 16 shows the failure message, and any other code does nothing.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soltetro.R;

class SelectCountyHandler extends Handler {

   final SelectCounty owner;

   SelectCountyHandler(SelectCounty selectcounty)
   {
      owner = selectcounty;
   }

   public void handleMessage(Message message)
   {
      super.handleMessage(message);
      switch (message.what)
      {
      default:
         break;

      case 17:
         Toast.makeText(owner, owner.getString(R.string.weather_update_success_message), Toast.LENGTH_SHORT).show();
         break;

      case 16:
         Toast.makeText(owner, owner.getString(R.string.weather_update_fail_message), Toast.LENGTH_SHORT).show();
         break;
      }
   }
}
