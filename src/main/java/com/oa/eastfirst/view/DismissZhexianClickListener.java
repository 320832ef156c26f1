/*
 * Closes the chart popup held by the shared helper when its content is clicked; the helper
 * attaches it only when the chart has no rain data.
 */
package com.oa.eastfirst.view;

import android.view.View;

class DismissZhexianClickListener implements View.OnClickListener {
    final WeatherPopupHelper helper;

    DismissZhexianClickListener(WeatherPopupHelper weatherPopupHelper) {
        this.helper = weatherPopupHelper;
    }

    @Override
    public void onClick(View v) {
        // Any exception from dismiss is printed and swallowed.
        try {
            this.helper.popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
