package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.ui.widget.CustomToast;
import com.soltetro.R;

class SmsVerifySubmitClickListener implements android.view.View.OnClickListener {

   final SmsVerifyActivity owner;

   SmsVerifySubmitClickListener(SmsVerifyActivity smsverifyactivity)
   {
      owner = smsverifyactivity;
   }

   public void onClick(View view)
   {
      // Both the code and the inputs must be read before the validity checks below.
      owner.readCode();
      owner.readInputs();
      if (owner.isPhoneValid() && owner.isCodeValid())
      {
         // When the phone is unchecked, the check runs with argument 1 and submission waits for
         // it.
         if (!owner.isPhoneChecked())
         {
            owner.checkPhoneRegistered(1);
            return;
         }
         if (owner.readPhone == com.oa.eastfirst.account.CheckUserRequest.RegisterStatus.REGISTERED)
         {
            // initTitleBar 0 rejects a registered number. Any other value submits.
            if (owner.initTitleBar == 0)
            {
               CustomToast.showBgToast(owner, owner.getString(R.string.phonenum_has), 0);
               owner.initData.dismiss();
               return;
            } else
            {
               owner.submitVerifyCode(true);
               return;
            }
         }
         // initTitleBar 1 rejects an unregistered number. Any other value submits, so a value such
         // as 2 always submits.
         if (owner.initTitleBar == 1)
         {
            CustomToast.showBgToast(owner, owner.getString(R.string.account_has), 0);
            owner.initData.dismiss();
            return;
         } else
         {
            owner.submitVerifyCode(true);
            return;
         }
      }
   }
}
