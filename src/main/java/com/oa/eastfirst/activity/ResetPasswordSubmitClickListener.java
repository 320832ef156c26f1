/*
 * On click, reads the form fields into the activity and submits only when validatePasswords
 * returns true. readInputs runs first so that validation sees the current input.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class ResetPasswordSubmitClickListener implements android.view.View.OnClickListener {

   final ResetPasswordActivity owner;

   ResetPasswordSubmitClickListener(ResetPasswordActivity activity)
   {
      owner = activity;
   }

   public void onClick(View view)
   {
      owner.readInputs();
      if (owner.validatePasswords())
         owner.submit();
   }
}
