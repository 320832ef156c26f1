package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Checks registration with argument 0, and only when the phone passes checkPhone.
 */
class SmsVerifySendClickListener implements android.view.View.OnClickListener {

   final SmsVerifyActivity owner;

   SmsVerifySendClickListener(SmsVerifyActivity smsverifyactivity)
   {
      owner = smsverifyactivity;
   }

   public void onClick(View view)
   {
      owner.readPhone();
      if (owner.checkPhone())
         owner.checkPhoneRegistered(0);
   }
}
