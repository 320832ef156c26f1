/*
 * Runnable that calls the control panel's startLoad on whichever thread runs it.
 */
package com.oa.eastfirst.activity;

class PdfLoadTask implements Runnable {

   final PdfViewerActivity.PdfViewerControlPanel owner;

   PdfLoadTask(PdfViewerActivity.PdfViewerControlPanel panel)
   {
      owner = panel;
   }

   public void run()
   {
      owner.startLoad();
   }
}
