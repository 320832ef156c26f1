/*
 * Receives a captured picture from CameraPreview and switches the screen from taking to sharing.
 * It keeps the raw bitmap, swaps the layouts and builds a watermarked copy for sharing.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.graphics.Bitmap;

import com.oa.eastfirst.view.CameraPreview;

class TakePhotoBitmapCallback implements CameraPreview.TakePhotoListener {

   final TakePhotoOrChooseImgToShare owner;

   TakePhotoBitmapCallback(TakePhotoOrChooseImgToShare takephotoorchooseimgtoshare)
   {
      owner = takephotoorchooseimgtoshare;
   }

   public void onPictureTaken(Bitmap bitmap)
   {
	   // A null bitmap leaves the capture layout showing, so a failed capture changes nothing.
	   if (bitmap != null)
      {
         owner.savedBitmap = bitmap;
         owner.shareLayout.setVisibility(View.VISIBLE);
         owner.takeLayout.setVisibility(View.GONE);
         owner.shareBitmap = owner.watermarkBitmap(bitmap);
      }
   }
}
