/*
 * Abstract base for list screens on BaseXINActivity: onCreate only delegates to the superclass,
 * and the long-click hook is an empty default.
 */
package com.oa.eastfirst;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.SettingListAdapter;

public abstract class BaseItemListActivity extends BaseXINActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Receives the usual AdapterView long-click arguments plus the adapter's ListItem for the held
     * row.
     */
    public void onItemLongClickListener(AdapterView<?> parent, View v,
                                        SettingListAdapter.ListItem item, int position, long id) {
    }

}
