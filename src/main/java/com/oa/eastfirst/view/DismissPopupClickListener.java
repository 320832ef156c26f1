/*
 * Closes the alert list popup held by the shared helper when its content is clicked.
 */
package com.oa.eastfirst.view;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final WeatherPopupHelper helper;

    DismissPopupClickListener(WeatherPopupHelper weatherPopupHelper) {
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
