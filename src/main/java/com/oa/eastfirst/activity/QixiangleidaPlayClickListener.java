/*
 * On click, flips playing and then calls startPlaying when it becomes true or bindRetryViews when
 * it becomes false, but only after finished is set.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class QixiangleidaPlayClickListener implements android.view.View.OnClickListener {

   final QixiangleidaActivity owner;

   QixiangleidaPlayClickListener(QixiangleidaActivity activity)
   {
	   owner = activity;
   }

   public void onClick(View view)
   {
      if (owner.finished)
      {
         owner.playing = !owner.playing;
         if (owner.playing)
            owner.startPlaying();
         else
            owner.bindRetryViews();
      }
   }
}
