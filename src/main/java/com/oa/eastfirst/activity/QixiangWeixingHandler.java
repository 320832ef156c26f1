/*
 * Drives the frame animation of QixiangWeixingActivity through messages on this handler's queue.
 * Message 0 starts playback and then sets finished. Message 1 advances currentIndex by one, moves
 * the seek bar, shows the picture and re-posts itself after 200 ms. When the index reaches
 * totalCount, it wraps to 0 and stops posting.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Message;

class QixiangWeixingHandler extends Handler {

   final QixiangWeixingActivity owner;

   QixiangWeixingHandler(QixiangWeixingActivity activity)
   {
      owner = activity;
   }

   public void handleMessage(Message message)
   {
      super.handleMessage(message);
      switch (message.what)
      {
      default:
         break;

      case 0:
         try
         {
            owner.startPlaying();
            // finished is set only after startPlaying returns, so if that call throws, finished
            // keeps its old value and the play and seek listeners keep ignoring input.
            owner.finished = true;
         }
         catch (Exception exception)
         {
            exception.printStackTrace();
         }
         break;

      case 1:
         try
         {
            owner.currentIndex = 1 + owner.currentIndex;
            // With totalCount 5 the loop shows indices 1 to 4, then wraps to 0, shows that frame
            // and calls bindRetryViews without posting another 1, which ends the run.
            if (owner.currentIndex >= owner.totalCount)
            {
               owner.currentIndex = 0;
               if (!owner.hasPendingLoad)
                  owner.hasPendingLoad = true;
               owner.seekBar.setProgress(owner.currentIndex);
               owner.showCurrentPic();
               owner.bindRetryViews();
               break;
            }
            
            owner.seekBar.setProgress(owner.currentIndex);
            owner.showCurrentPic();
            // The progress dialog is closed once the animation reaches index 2.
            if (owner.currentIndex > 1)
               owner.dissmissProgressDialog();
            // Removing pending 1 messages before posting keeps at most one tick queued, so
            // repeated starts do not speed up the loop.
            owner.handler.removeMessages(1);
            owner.handler.sendEmptyMessageDelayed(1, 200L);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
         break;
      }
   }
}
