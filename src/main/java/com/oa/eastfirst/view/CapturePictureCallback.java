/*
 * Turns captured image bytes into a bitmap sized to the preview view, then gives it to the
 * preview's image view and photo listener. It stops the camera preview and rotates the bitmap.
 * Back-camera shots use the preview's display orientation and front-camera shots a fixed
 * orientation. The result is scaled to the view's width with its aspect ratio kept, and only a top
 * slice no taller than the view is shown.
 */
package com.oa.eastfirst.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

class CapturePictureCallback implements Camera.PictureCallback {
    final CameraPreview preview;

    CapturePictureCallback(CameraPreview ca) {
        preview = ca;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        // The preview is stopped before the slow bitmap work, so the camera shows no live frames
        // until something restarts it.
        preview.camera.stopPreview();
        Matrix mtx = new Matrix();
        if (preview.backCamera)
        {
            mtx.postRotate(preview.displayOrientation);
        }
        else
        {
            mtx.postRotate(CameraPreview.frontCameraOrientation);

        }

        // The rotation matrix is applied while copying, so a rotation of 90 swaps width and
        // height.
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), mtx, false);

        preview.pictureWidth = preview.getWidth();
        preview.pictureHeight = preview.getHeight();

        // Scaling keeps the aspect ratio, and the next step caps the height at the view's height.
        // A 720x1280 view and a 3000x4000 rotated shot give 720x960, cropped to 720x960. A
        // 4000x3000 shot gives 720x540 instead.
        dstbmp = Bitmap.createScaledBitmap(dstbmp,preview.pictureWidth,
                preview.pictureWidth*dstbmp.getHeight()/dstbmp.getWidth(),true);

        //计算缩放后图像的高度
        preview.pictureHeight = preview.pictureHeight >dstbmp.getHeight() ? dstbmp.getHeight():preview.pictureHeight;

        //截取图中部分用于显示

        Bitmap picBit = Bitmap.createBitmap(dstbmp,0,0,preview.pictureWidth,preview.pictureHeight);

        if (preview.imageView != null)
        {
            preview.imageView.setImageBitmap(picBit);

        }

        if (preview.takePhotoListener != null)
        {
            preview.takePhotoListener.onPictureTaken(picBit);
        }
    }
}
