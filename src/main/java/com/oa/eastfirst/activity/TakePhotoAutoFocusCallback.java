/*
 * Hides the activity's focus indicator layout when the camera reports autofocus done, whether or
 * not focusing succeeded. The activity is reached through the gesture listener's owner.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.hardware.Camera;

class TakePhotoAutoFocusCallback implements android.hardware.Camera.AutoFocusCallback {

   final TakePhotoGestureListener owner;

   TakePhotoAutoFocusCallback(TakePhotoGestureListener gesturelistener)
   {
	   owner = gesturelistener;
   }

   public void onAutoFocus(boolean flag, Camera camera1)
   {
	   owner.owner.cameraFocusLayout.setVisibility(View.GONE);
   }
}
