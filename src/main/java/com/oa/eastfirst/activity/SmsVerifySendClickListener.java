package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Checks registration with argument 0, and only when the phone passes isPhoneValid.
 */
class SmsVerifySendClickListener implements android.view.View.OnClickListener {

   final SmsVerifyActivity owner;

   SmsVerifySendClickListener(SmsVerifyActivity smsverifyactivity)
   {
      owner = smsverifyactivity;
   }

   public void onClick(View view)
   {
      owner.readInputs();
      if (owner.isPhoneValid())
         owner.checkPhoneRegistered(0);
   }
}
