/*
 * Closes the owning QixiangleidaActivity by calling finish when the attached view is clicked.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class QixiangleidaCloseClickListener implements android.view.View.OnClickListener {

   final QixiangleidaActivity owner;

   QixiangleidaCloseClickListener(QixiangleidaActivity activity)
   {
      owner = activity;
   }

   public void onClick(View view)
   {
      owner.finish();
   }
}
