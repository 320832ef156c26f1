/*
 * UI-thread step posted by ProfitRankLoadTask that tells the rank list adapter its data changed.
 */
package com.oa.eastfirst;

class ProfitRankRefreshRunnable implements Runnable {

    final ProfitRankLoadTask task;

    ProfitRankRefreshRunnable(ProfitRankLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.adapter.notifyDataSetChanged();
    }
}
