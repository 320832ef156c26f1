/*
 * Closes the guide overlay window held by the shared helper when the overlay is clicked.
 */
package com.oa.eastfirst.view;

import android.view.View;

class DismissGuideClickListener implements View.OnClickListener {
    final WeatherPopupHelper helper;

    DismissGuideClickListener(WeatherPopupHelper weatherPopupHelper) {
        this.helper = weatherPopupHelper;
    }

    @Override
    public void onClick(View v) {
        // A null window field or a failing dismiss is only printed, not rethrown.
        try {
            this.helper.popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
