/*
 * On popup dismissal, the host window's alpha is set back to fully opaque through the popup's
 * restoreAlpha.
 */
package com.oa.eastfirst.view;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TakePhotoPopup popup;

    PopupDismissListener(TakePhotoPopup pa) {
        popup = pa;
    }

    public void onDismiss() {
        popup.restoreAlpha();
    }
}
