/*
 * A tap on the feedback image opens the anchor popup when a picture is already attached; otherwise
 * it starts the Crop image picker for the activity.
 */
package com.oa.eastfirst;

import android.view.View;

import com.soundcloud.android.crop.Crop;

class ImageClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    ImageClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if( activity.hasPic ) {
            activity.showAnchorPopup();
        } else {
            Crop.pickImage(activity);
        }
    }
}
