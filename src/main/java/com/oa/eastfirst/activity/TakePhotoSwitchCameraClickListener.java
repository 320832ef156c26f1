/*
 * Flips isCameraMode on each click and passes the new value to setCameraPosition, so the flag and
 * the preview change together and two clicks restore the starting camera.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class TakePhotoSwitchCameraClickListener implements android.view.View.OnClickListener {

   final TakePhotoOrChooseImgToShare owner;

   TakePhotoSwitchCameraClickListener(TakePhotoOrChooseImgToShare takephotoorchooseimgtoshare)
   {
      owner = takephotoorchooseimgtoshare;
   }

   public void onClick(View view)
   {
      owner.isCameraMode = !owner.isCameraMode;
      owner.cameraPreview.setCameraPosition(owner.isCameraMode);
   }
}
