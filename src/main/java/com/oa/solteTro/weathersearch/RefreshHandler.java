/*
 * Redraws the controller's adapter on every message it gets. SearchController.update sends an
 * empty message after swapping in results, so the redraw runs on this handler's looper thread.
 */
package com.oa.solteTro.weathersearch;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final SearchController controller;

    RefreshHandler(final SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        controller.adapter.notifyDataSetChanged();
    }
}
