/*
 * Drives the exchange ticker on IntegralActivity. Each message 0 shows the next exchangeList entry
 * in autoText, advances pendingCount with wraparound and schedules itself again after 2000 ms, so
 * a single message 0 keeps the ticker cycling every two seconds.
 */
package com.oa.eastfirst;

import android.os.Handler;
import android.os.Message;

import com.soltetro.R;

class IntegralTickerHandler extends Handler{
	final IntegralActivity activity;
	IntegralTickerHandler(IntegralActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.autoText.next();
            activity.autoText.setText(activity.exchangeList.get(activity.pendingCount).getAccount()
                    + activity.getString(R.string.exchange) + activity.exchangeList.get(activity.pendingCount).getName());
            activity.pendingCount++;
            // Wraps the cursor back to the start; with three entries the ticker shows 0, 1, 2,
            // then 0 again.
            if (activity.pendingCount >= activity.exchangeList.size()) {
                activity.pendingCount = 0;
            }
            activity.handler.sendEmptyMessageDelayed(0, 2000);
            break;
        default:
            break;
        }
    }
}
