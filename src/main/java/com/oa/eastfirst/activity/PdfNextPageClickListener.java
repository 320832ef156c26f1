/*
 * Forwards a click to the viewer activity's goToNextPage, reaching the activity through the
 * control panel it was built with.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class PdfNextPageClickListener implements android.view.View.OnClickListener {

   final PdfViewerActivity.PdfViewerControlPanel owner;

   PdfNextPageClickListener(PdfViewerActivity.PdfViewerControlPanel panel)
   {
      owner = panel;
   }

   public void onClick(View view)
   {
      owner.activity.goToNextPage();
   }
}
