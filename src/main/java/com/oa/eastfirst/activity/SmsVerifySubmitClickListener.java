/*
 * Checks the phone and code fields and then decides whether to submit the verification code. If
 * the phone's registration is not known yet, it requests a check with argument 1 and stops there.
 * Otherwise the activity's registerStatus and type choose between a rejection toast and
 * submitVerifyCode(true).
 */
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
      // Both fields are read first so that checkPhone and checkCode see the current text.
      owner.readCode();
      owner.readPhone();
      if (owner.checkPhone() && owner.checkCode())
      {
         if (!owner.isPhoneChecked())
         {
            // This click ends here, and what happens next depends on checkPhoneRegistered with
            // argument 1.
            owner.checkPhoneRegistered(1);
            return;
         }
         // The identity check against the enum constant sends any other status, including null, to
         // the unregistered branch below.
         if (owner.registerStatus == com.oa.eastfirst.account.CheckUserRequest.RegisterStatus.REGISTERED)
         {
            // Registering (type 0) rejects a registered number. Any other value submits.
            if (owner.type == 0)
            {
               CustomToast.showBgToast(owner, owner.getString(R.string.phonenum_has), 0);
               // The rejection paths dismiss loadingDialog, so it must be non-null by the time the
               // registration status is known.
               owner.loadingDialog.dismiss();
               return;
            } else
            {
               owner.submitVerifyCode(true);
               return;
            }
         }
         // Resetting (type 1) rejects an unregistered number. Any other value submits, so a value such
         // as 2 always submits.
         if (owner.type == 1)
         {
            CustomToast.showBgToast(owner, owner.getString(R.string.phone_not_register), 0);
            owner.loadingDialog.dismiss();
            return;
         } else
         {
            owner.submitVerifyCode(true);
            return;
         }
      }
   }
}
