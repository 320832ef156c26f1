/*
 * Runs when the locator reports that the located city is already in the list. It closes the
 * locating dialog and shows the location_exist toast, leaving the screen open and its result
 * unset.
 */
package com.oa.solteTro.weathersearch;

import com.oa.eastfirst.location.CityLocator;
import com.oa.eastfirst.ui.widget.LocatingDialog;
import com.oa.eastfirst.util.ToastUtil;
import com.soltetro.R;

class DuplicateLocationCallback implements CityLocator.OnExistingCityListener {
    final ResultItemClickListener parent;
    final LocatingDialog dialog;

    DuplicateLocationCallback(ResultItemClickListener parent, LocatingDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onExistingCity() {
        dialog.dismiss();
        ToastUtil.showShortToastRes(parent.activity, R.string.location_exist);
    }
}
