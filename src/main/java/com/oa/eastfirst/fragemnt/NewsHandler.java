/*
 * Routes two message codes to the news fragment: 0 shows its notification info with a null
 * argument, 1 hides it, and any other code is ignored.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Message;

class NewsHandler extends Handler {
    final NewsFragment fragment;

    NewsHandler(NewsFragment newsfragment) {
        fragment = newsfragment;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            fragment.showNotifyInfo(null);
            break;

        case 1:
            fragment.hiddenNotifyInfo();
            break;
        }
    }
}
