/*
 * Flips the city screen between edit and normal mode, updating the button label, the tip
 * visibility and the adapter. When leaving edit mode with changes, it replaces the stored cities
 * with the cached list.
 */
package com.oa.eastfirst;

import android.view.View;

import com.oa.eastfirst.view.HomeViewManager;

/** 城市编辑切换监听 */
class CityEditToggleListener implements View.OnClickListener {
    final CityManageActivity activity;

    CityEditToggleListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editMode = !activity.editMode;
        if (activity.editMode) {
            activity.editView.setText("完成");
        } else {
            // With more than five cities the tip is hidden; five or fewer show it.
            if (activity.cities.size() > 5) {
                activity.tipView.setVisibility(View.GONE);
            } else {
                activity.tipView.setVisibility(View.VISIBLE);
            }

            activity.editView.setText("编辑");
            // Persists by clearing the stored cities and then saving HomeViewManager.cachedCities.
            if (activity.isChange) {
                activity.cityDao.clearCity();
                activity.cityDao.saveCities(HomeViewManager.cachedCities);
            }
        }

        // The adapter's edit flag is toggled from its own current state, not set from
        // activity.editMode.
        if (activity.adapter.isEditMode()) {
            activity.adapter.setEditMode(false);
        } else {
            activity.adapter.setEditMode(true);
        }
    }
}
