/*
 * Long-press handler for the alarm list that passes the pressed row to the activity, using the
 * row's own itemId when the row is a SettingListAdapter.ListItem.
 */
package com.oa.eastfirst;

import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.util.SettingListAdapter;

class AlarmItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final AlarmControlActivity activity;

    AlarmItemLongClickListener(AlarmControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        Object item = adapter.getItemAtPosition(position);
        // For a ListItem, the item and its itemId are passed on; for any other row, the item goes
        // as null along with the raw position.
        if (item instanceof SettingListAdapter.ListItem) {
            SettingListAdapter.ListItem li = (SettingListAdapter.ListItem) item;
            activity.onItemLongClickListener(adapter, view, li, li.itemId, id);
        } else {
            activity.onItemLongClickListener(adapter, view, null, position, id);
        }
        // Returning true marks the long press as handled, so no ordinary click follows it.
        return true;
    }
}
