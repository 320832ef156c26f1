/*
 * Camera button handler for the photo popup: calls the popup listener's camera action, then
 * dismisses the window if it exists.
 */
package com.oa.eastfirst.view;

import android.view.View;

class PopupCameraClickListener implements View.OnClickListener {
    final TakePhotoPopup popup;

    PopupCameraClickListener(TakePhotoPopup pa) {
        popup = pa;
    }

    public void onClick(View v) {

        popup.listener.onCameraAction();

        if (popup.popupWindow != null)
        {
            popup.popupWindow.dismiss();
        }
    }
}
