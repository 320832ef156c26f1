/*
 * Lets the user drag the seek bar to a frame. Only user drags count, and only once finished is
 * set. Such a drag cancels the queued animation step and shows the frame at the new index.
 */
package com.oa.eastfirst.activity;

import android.widget.SeekBar;

class QixiangleidaSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

   final QixiangleidaActivity owner;

   QixiangleidaSeekBarListener(QixiangleidaActivity activity)
   {
	   owner = activity;
   }

   public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
   {
      // Calls to setProgress from the handler pass fromUser false, so they do not come back
      // through this branch.
      if (fromUser && owner.finished)
      {
         // Without this removal, the next tick would move currentIndex away from the frame the
         // user picked.
         owner.handler.removeMessages(1);
         owner.currentIndex = progress;
         owner.showCurrentPic();
         owner.bindRetryViews();
      }
   }

   public void onStartTrackingTouch(SeekBar seekbar)
   {
   }

   public void onStopTrackingTouch(SeekBar seekbar)
   {
   }
}
