/*
 * Finishes SingleImageActivity when the attached view is clicked, the same action as the close
 * button listener.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class SingleImageBackClickListener implements android.view.View.OnClickListener {

   final SingleImageActivity owner;

   SingleImageBackClickListener(SingleImageActivity activity)
   {
      owner = activity;
   }

   public void onClick(View view)
   {
      owner.finish();
   }
}
