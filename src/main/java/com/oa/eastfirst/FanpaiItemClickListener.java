/*
 * Makes the FeedbackActivity category list single-choice. A tap clears every item's selected flag
 * in the adapter's list, selects the tapped one and refreshes the list, so FeedbackRunnable later
 * finds at most one selected item.
 */
package com.oa.eastfirst;

import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.entity.FanpaiBO;

import java.util.List;

class FanpaiItemClickListener implements AdapterView.OnItemClickListener {
    
    final FeedbackActivity activity;
    
    FanpaiItemClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        List<FanpaiBO> fanpaiList = activity.fanpaiAdapter.getItems();
        for( FanpaiBO fanpaiBO : fanpaiList ) {
            fanpaiBO.setSelected(false);
        }
        if( null == fanpaiList || position < 0 || position >= fanpaiList.size() ) {
            return;
        }
        FanpaiBO bo = fanpaiList.get(position);
        // Every item was cleared just above, so this branch always selects; tapping the already
        // selected row again keeps it selected.
        if( bo.isSelected() ) {
            bo.setSelected(false);
        } else {
            bo.setSelected(true);
        }
        
        activity.fanpaiAdapter.notifyDataSetChanged();
    }
}
