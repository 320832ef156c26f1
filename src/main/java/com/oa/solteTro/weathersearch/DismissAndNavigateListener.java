/*
 * Once a location is saved, shows the dialog's success state and, after 1500 ms, runs
 * NavigateToMainTask, which reads the dialog and activity held here.
 */
package com.oa.solteTro.weathersearch;

import android.os.Handler;

import com.oa.eastfirst.location.CityLocator;
import com.oa.eastfirst.ui.widget.LocatingDialog;

class DismissAndNavigateListener implements CityLocator.OnLocationSavedListener {
    final SearchWeatherActivity activity;
    final LocatingDialog dialog;

    DismissAndNavigateListener(final SearchWeatherActivity activity, final LocatingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onLocationSaved() {
        dialog.showLocatedSuccess();

        // A Handler built with no arguments uses the looper of the calling thread, so this
        // callback must run on a thread that has a looper, such as the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new NavigateToMainTask(this), 1500);
    }
}
