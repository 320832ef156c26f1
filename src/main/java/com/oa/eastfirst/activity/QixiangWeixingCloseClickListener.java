/*
 * Closes the owning QixiangWeixingActivity by calling finish when the attached view is clicked.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class QixiangWeixingCloseClickListener implements android.view.View.OnClickListener {

   final QixiangWeixingActivity owner;

   QixiangWeixingCloseClickListener(QixiangWeixingActivity activity)
   {
      owner = activity;
   }

   public void onClick(View view)
   {
      owner.finish();
   }
}
