/*
 * Handles the photo popup for FeedbackActivity. Delete clears the attached picture and restores
 * the camera placeholder, camera clears the flag and reopens the picker, and cancel leaves
 * everything as it is.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.view.TakePhotoPopup;
import com.soltetro.R;
import com.soundcloud.android.crop.Crop;

class PhotoPickListener implements TakePhotoPopup.PhotoPopupListener {
    final FeedbackActivity activity;

    PhotoPickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteAction() {
        activity.hasPic = false;
        activity.updatePicTextVisibility();
        activity.galleryView.setImageResource(R.drawable.bg_front_camera_toogle);
        // With picBitmap null, FeedbackRunnable sends no image file.
        activity.picBitmap = null;
    }

    @Override
    public void onCameraAction() {
        activity.hasPic = false;
        activity.updatePicTextVisibility();
        Crop.pickImage(activity);
    }

    @Override
    public void onCancelAction() {
        // do nothing
    }

}
