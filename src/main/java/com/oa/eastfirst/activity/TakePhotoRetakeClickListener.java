/*
 * On click, asks the camera preview to take a photo and sets isPreviewMode to false. The picture
 * is delivered later through CameraPreview.TakePhotoListener, which TakePhotoBitmapCallback
 * implements.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class TakePhotoRetakeClickListener implements android.view.View.OnClickListener {

   final TakePhotoOrChooseImgToShare owner;

   TakePhotoRetakeClickListener(TakePhotoOrChooseImgToShare takephotoorchooseimgtoshare)
   {
	   owner = takephotoorchooseimgtoshare;
   }

   public void onClick(View view)
   {
      owner.cameraPreview.takePhoto();
      owner.isPreviewMode = false;
   }
}
