/*
 * Routes taps on the alarm settings list to AlarmControlActivity.editAlarm. When the adapter holds
 * ListItem objects, it passes the tapped item and that item's own id.
 */
package com.oa.eastfirst;

import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.util.SettingListAdapter.ListItem;

class AlarmItemClickListener implements AdapterView.OnItemClickListener{
	
	final AlarmControlActivity alarmControlActivity;

    AlarmItemClickListener(AlarmControlActivity alarmControlActivity){
    	this.alarmControlActivity = alarmControlActivity;
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = parent.getItemAtPosition(position);
		// For any other adapter item, the item argument is null and the row position is passed in
		// place of an item id.
		if( object instanceof ListItem) {
			ListItem listItem = (ListItem)object;
			alarmControlActivity.editAlarm(parent, view, listItem, listItem.itemId, id);
		} else {
			alarmControlActivity.editAlarm(parent, view, null, position, id);
		}
		
	}

}
