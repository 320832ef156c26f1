/*
 * Relays a click on the panel's jump button to the activity that owns the panel.
 */
package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Opens the page-number dialog handled by PdfPageJumpListener.
 */
class PdfJumpClickListener implements android.view.View.OnClickListener {

   final PdfViewerActivity.PdfViewerControlPanel owner;

   PdfJumpClickListener(PdfViewerActivity.PdfViewerControlPanel panel)
   {
      owner = panel;
   }

   public void onClick(View view)
   {
      // The document must be open, since the dialog title reads its page count.
      owner.activity.showJumpDialog();
   }
}
