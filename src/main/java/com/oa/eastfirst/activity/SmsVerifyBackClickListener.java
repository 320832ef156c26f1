/*
 * Treats a click on its view as the back key by calling the activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class SmsVerifyBackClickListener implements android.view.View.OnClickListener {

   final SmsVerifyActivity owner;

   SmsVerifyBackClickListener(SmsVerifyActivity smsverifyactivity)
   {
	   owner = smsverifyactivity;
   }

   public void onClick(View view)
   {
	   owner.onBackPressed();
   }
}
