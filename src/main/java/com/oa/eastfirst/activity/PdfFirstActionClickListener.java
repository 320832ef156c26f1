package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Forwards the control panel's first-page button to the activity.
 */
class PdfFirstActionClickListener implements android.view.View.OnClickListener {

   final PdfViewerActivity.PdfViewerControlPanel owner;

   PdfFirstActionClickListener(PdfViewerActivity.PdfViewerControlPanel panel)
   {
      owner = panel;
   }

   public void onClick(View view)
   {
      owner.activity.goToFirstPage();
   }
}
