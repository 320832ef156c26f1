/*
 * Cancel button handler for the photo popup: calls the listener's cancel action, then dismisses
 * the window if it exists.
 */
package com.oa.eastfirst.view;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
    final TakePhotoPopup popup;

    PopupCancelClickListener(TakePhotoPopup pa) {
        popup = pa;
    }

    public void onClick(View v) {

        popup.listener.onCancelAction();

        if (popup.popupWindow != null)
        {
            popup.popupWindow.dismiss();
        }

    }
}
