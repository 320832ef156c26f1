/*
 * Forwards a click to the viewer activity's goToPreviousPage, reaching the activity through the
 * control panel it was built with.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class PdfPreviousPageClickListener implements android.view.View.OnClickListener {

   final PdfViewerActivity.PdfViewerControlPanel owner;

   PdfPreviousPageClickListener(PdfViewerActivity.PdfViewerControlPanel panel)
   {
      owner = panel;
   }

   public void onClick(View view)
   {
      owner.activity.goToPreviousPage();
   }
}
