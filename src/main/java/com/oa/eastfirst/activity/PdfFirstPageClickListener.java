/*
 * Forwards a click to the viewer activity's goToFirstPage, reaching the activity through the
 * control panel it was built with.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class PdfFirstPageClickListener implements android.view.View.OnClickListener {

   final PdfViewerActivity.PdfViewerControlPanel owner;

   PdfFirstPageClickListener(PdfViewerActivity.PdfViewerControlPanel panel)
   {
      owner = panel;
   }

   public void onClick(View view)
   {
      owner.activity.goToFirstPage();
   }
}
