/*
 * Sends every touch on its view to the activity's gestureDetector and returns its result, so the
 * view consumes the event only when the detector handles it.
 */
package com.oa.eastfirst.activity;

import android.view.MotionEvent;
import android.view.View;

class TakePhotoTouchListener implements android.view.View.OnTouchListener {

   final TakePhotoOrChooseImgToShare owner;

   TakePhotoTouchListener(TakePhotoOrChooseImgToShare takephotoorchooseimgtoshare)
   {
      owner = takephotoorchooseimgtoshare;
   }

   public boolean onTouch(View view, MotionEvent motionevent)
   {
      return owner.gestureDetector.onTouchEvent(motionevent);
   }
}
