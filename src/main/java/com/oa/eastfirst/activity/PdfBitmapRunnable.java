/*
 * When run, shows the control panel's pageBitmap in its imageView, reading the field at run time
 * rather than at construction.
 */
package com.oa.eastfirst.activity;

class PdfBitmapRunnable implements Runnable {

   final PdfViewerActivity.PdfViewerControlPanel owner;

   PdfBitmapRunnable(PdfViewerActivity.PdfViewerControlPanel panel)
   {
      owner = panel;
   }

   public void run()
   {
      owner.imageView.setImageBitmap(owner.pageBitmap);
   }
}
