/*
 * Treats a click on its view as the back key by calling the activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class ResetPasswordBackClickListener implements android.view.View.OnClickListener {

   final ResetPasswordActivity owner;

   ResetPasswordBackClickListener(ResetPasswordActivity activity)
   {
      owner = activity;
   }

   public void onClick(View view)
   {
      owner.onBackPressed();
   }
}
