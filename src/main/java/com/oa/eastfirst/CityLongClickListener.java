/*
 * A long press on any city row puts the screen into edit mode, the same state the edit toggle sets
 * when entering it.
 */
package com.oa.eastfirst;

import android.view.View;
import android.widget.AdapterView;

/**
 * 城市长按点击监听
 */
class CityLongClickListener implements AdapterView.OnItemLongClickListener {
    final CityManageActivity activity;

    CityLongClickListener(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.editMode = true;
        activity.editView.setText("完成");
        activity.adapter.setEditMode(true);
        // Returning true consumes the long press, so no item click is also delivered for it.
        return true;
    }
}
