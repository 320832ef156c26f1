/*
 * Handles a location saved by a locator started from the result grid. It marks the screen's result
 * as OK with an "add_loc" extra, closes the locating dialog and sets the "need_update_toutiao"
 * preference. It then finishes the screen, first starting MainActivity when the activity's
 * locating flag is set.
 */
package com.oa.solteTro.weathersearch;

import android.app.Activity;
import android.content.Intent;

import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.location.CityLocator;
import com.oa.eastfirst.ui.widget.LocatingDialog;
import com.oa.eastfirst.util.DefaultPrefs;

class AddLocationCallback implements CityLocator.OnLocationSavedListener {
    final ResultItemClickListener parent;
    final LocatingDialog dialog;

    AddLocationCallback(ResultItemClickListener parent, LocatingDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onLocationSaved() {
        Intent intent = new Intent();
        intent.putExtra("add_loc", "add_loc");
        parent.activity.setResult(Activity.RESULT_OK, intent);
        dialog.dismiss();
        DefaultPrefs.putBoolean(parent.activity, "need_update_toutiao", true);
        // Only in locating mode is the main screen started before finish; otherwise finish simply
        // closes this screen with the result set above.
        if (parent.activity.locating) {
            Intent mIntent = new Intent(parent.activity, MainActivity.class);
            parent.activity.startActivity(mIntent);
        }
        parent.activity.finish();
    }
}
