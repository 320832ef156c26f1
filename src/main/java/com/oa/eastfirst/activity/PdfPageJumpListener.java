/*
 * Handles a button press on a page-jump dialog. It reads the typed page number and, if that number
 * names a different page inside the document, sets it as the current page, enables both navigation
 * buttons, shows a loading dialog and asks the activity to load the page.
 */
package com.oa.eastfirst.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

class PdfPageJumpListener implements android.content.DialogInterface.OnClickListener {

   final PdfViewerActivity activity;
   final EditText pageInput;

   PdfPageJumpListener(PdfViewerActivity activity1, EditText editText)
   {
      activity = activity1;
      pageInput = editText;
   }

   public void onClick(DialogInterface dialoginterface, int i)
   {
      String pageText = pageInput.getText().toString();
      int newPage = activity.currentPage;
      try {
         // Empty or non-numeric input throws here, and the click is ignored without changing
         // anything.
         newPage = Integer.parseInt(pageText);
      } catch (NumberFormatException e) {
         return;
      }
      // Pages are 1-based: with a 10-page document, 1 through 10 pass, while 0, 11 and the page
      // already shown do nothing.
      if (newPage != activity.currentPage && newPage >= 1 && newPage <= activity.pdfDocument.getPageCount())
      {
         activity.currentPage = newPage;
         // Both buttons are enabled wherever the jump lands, including the first and last page.
         activity.controlPanel.prevButton.setEnabled(true);
         activity.controlPanel.nextButton.setEnabled(true);
         activity.loadingDialog = ProgressDialog.show(activity, "Loading", (new StringBuilder()).append("Loading PDF Page ").append(activity.currentPage).toString(), true, true);
         activity.loadPage(activity.currentPage, activity.renderHandler);
      }
   }
}
