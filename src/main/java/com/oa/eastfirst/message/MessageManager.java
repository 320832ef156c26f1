package com.oa.eastfirst.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.DefaultPrefs;

import java.util.List;

public final class MessageManager extends MessageStore {
	private static MessageManager instance;
	
	Context context;
	
	/**
	 * Single shared instance, made under a lock because the bonus and list replies ask for it on
	 * their worker threads. Each call replaces its context with the caller's.
	 */
	public static synchronized MessageManager getInstance(Context context) {
		if (instance == null) {
			instance = new MessageManager(context);
		}
		instance.context = context;
		return instance;
	}
	
	/**
	 * 1 × 60 × 1000 = 60000 ms, one minute.
	 */
	static long refreshIntervalMs = 1*60*1000;
	
	/**
	 * While false, the poll task fetches once and does not repost itself.
	 */
	static boolean polling = false;
	
	Runnable refreshTask = new MessagePollRunnable(this);
	// The manager may first be made on a request's worker thread (a bonus message), so its polls
	// run on the main looper.
	Handler handler = new Handler(Looper.getMainLooper());
	
	MessageManager(Context context) {
		super(context);
		// An empty store triggers an immediate fetch. Otherwise scheduling happens only when
		// polling is on.
		if (this.messages==null || this.messages.size()==0) {
			refreshNow();
		} else {
			if (polling) {
				scheduleRefresh();
			}
		}
	}
	

	public List<MessageInfo> getMessages() {
		return this.messages;
	}
	
	/**
	 * 标记已读
	 */
	public void markAsRead(MessageInfo msg) {
		// Only an unread message lowers the count, so marking twice does not double-decrement.
		if (msg.isRead()==false) {
			this.unreadCount --; 
		}
		msg.setRead(true);
		msg.setReadDate(MessageInfo.formatTime(System.currentTimeMillis()));
		this.replaceItem(msg);
		this.persistUpdate(msg);
		// markAsRead notifies 53, addMessage 51, addAll 54, and failures -100.
		notifyChanged(53);
	}
	
	public void addMessage(MessageInfo msg) {
		this.addIfAbsent(msg);
		this.persistInsert(msg);
		notifyChanged(51);
	}
	
	public void addAll(List<MessageInfo> msgs) {
		for (int i=0;i<msgs.size();i++) {
			this.addIfAbsent(msgs.get(i));
		}
		// The whole cache replaces the table, not just the new items.
		this.persistAll(this.messages);
		notifyChanged(54);
	}
	
	
	class MessageManagerCallback extends RequestCallback {

		public MessageManagerCallback(Context context, Dialog dialog) {
			super(context, dialog);
		}
		
		@Override
		public boolean onErrorCode(int error_code) {
			// loading is cleared on every outcome so the next poll can run. Only the failure paths
			// notify listeners.
			loading = false;
			MessageManager.this.notifyChanged(-100);
			return true;
		}
		
		@Override
		public boolean onEmpty() {
			loading = false;
			return true;
		}

		@Override
		public boolean onNoInternet() {
			loading = false;
			MessageManager.this.notifyChanged(-100);
			return true;
		}
	};
	
	public boolean loading = false;
	public void scheduleRefresh() {
		long now = System.currentTimeMillis();
		long last = DefaultPrefs.getLong(context,AppConstants.messageRefreshTimeKey,0L);
		long delta = now - last;
		// For example, a last refresh 20000 ms ago posts the task after 60000 − 20000 = 40000 ms.
		if (delta>=refreshIntervalMs) {
			this.handler.post(refreshTask);
		} else {
			// wait for the rest of the interval
			this.handler.postDelayed(refreshTask, refreshIntervalMs - delta);
		}
	}
	
	public void refreshNow() {
		// Removes any pending run so only one fetch is queued.
		this.handler.removeCallbacks(refreshTask);
		this.handler.post(refreshTask);
	}
}
