/*
 * One poll of system messages for MessageManager. It skips the poll while a request is in flight,
 * starts a SystemMessageLoader request with a MessageManagerCallback, reposts itself when polling
 * is on, and marks the manager as loading.
 */
package com.oa.eastfirst.message;

class MessagePollRunnable implements Runnable {

    final MessageManager owner;

    MessagePollRunnable(MessageManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Prevents overlapping requests. The manager's callback clears the flag on an error code,
        // an empty reply or no internet.
        if (owner.loading) {
            return;
        }

        SystemMessageLoader loader = new SystemMessageLoader();
        loader.requestSystemMessages(owner.context,
                owner.new MessageManagerCallback(owner.context, null));

        // Reposts itself one interval later, 60000 ms, only while MessageManager.polling is true.
        if (MessageManager.polling) {
            owner.handler.postDelayed(this, MessageManager.refreshIntervalMs);
        }
        // The flag is set after the request has been started, on the handler's thread.
        owner.loading = true;
    }
}
