/*
 * Delete button handler for the photo popup: calls the listener's delete action, then dismisses
 * the window if it exists.
 */
package com.oa.eastfirst.view;

import android.view.View;

class PopupDeleteClickListener implements View.OnClickListener {
    final TakePhotoPopup popup;

    PopupDeleteClickListener(TakePhotoPopup pa) {
        popup = pa;
    }

    public void onClick(View v) {

        popup.listener.onDeleteAction();

        if (popup.popupWindow != null)
        {
            popup.popupWindow.dismiss();
        }
    }
}
