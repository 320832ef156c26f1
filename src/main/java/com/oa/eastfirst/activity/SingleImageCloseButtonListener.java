/*
 * Finishes SingleImageActivity when the attached view is clicked, the same action as the back
 * listener.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class SingleImageCloseButtonListener implements android.view.View.OnClickListener {

   final SingleImageActivity owner;

   SingleImageCloseButtonListener(SingleImageActivity activity)
   {
      owner = activity;
   }

   public void onClick(View view)
   {
      owner.finish();
   }
}
