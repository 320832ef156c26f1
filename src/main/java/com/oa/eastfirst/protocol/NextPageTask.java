/*
 * Posted to the UI thread when TopNewsProtocol's retry returns nothing; shows the long notify view
 * only for next-page loads.
 */
package com.oa.eastfirst.protocol;

class NextPageTask implements Runnable {
    final TopNewsProtocol owner;

    NextPageTask(TopNewsProtocol topnewsprotocol) {
        owner = topnewsprotocol;
    }

    @Override
    public void run() {

        if ("next".equals(owner.nextorrefresh)) {
            owner.listener.showNotifyViewLong();
        }

    }
}
