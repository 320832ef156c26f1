/*
 * Caches the message list from MessageDao in memory, together with an id-to-message map and an
 * unread count, and notifies observers on the UI thread. The constructor loads and indexes
 * everything. addIfAbsent and replaceItem keep the list, map and count in step. The persist
 * methods only write to the DAO, so callers must pair each memory change with its persist call.
 */
package com.oa.eastfirst.message;

import android.content.Context;

import com.oa.eastfirst.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

class MessageStore extends Observable {

	/**
	 * The list keeps loadAll's order, the map is keyed by getId, and unreadCount counts messages
	 * whose isRead is false.
	 */
	protected List<MessageInfo> messages;
	protected Map<String, MessageInfo> messageMap;
	protected int unreadCount = 0;
	protected Context context;

	MessageStore(Context context) {
		this.context = context;
		rebuildIndex();
	}

	/**
	 * 重建消息列表
	 */
	protected void rebuildIndex() {
		// Loads the list again and builds a fresh map; if two messages share an id, the later one
		// wins in the map, but each unread copy is still counted.
		this.loadFromDao();
		messageMap = new HashMap<String, MessageInfo>();
		if (messages != null && messages.size() > 0) {
			for (MessageInfo msg : messages) {
				String id = msg.getId();
				messageMap.put(id, msg);
				if (!msg.isRead()) {
					unreadCount++;
				}
			}
		}
	}

	/**
	 * 如果消息列表所有数据元素中不存在，则添加
	 * @param msg
	 */
	protected void addIfAbsent(MessageInfo msg) {
		// A known id does nothing. A new unread message is appended and adds one to unreadCount.
		if (!messageMap.containsKey(msg.getId())) {
			messages.add(msg);
			messageMap.put(msg.getId(), msg);
			if (!msg.isRead()) {
				unreadCount++;
			}
		}
	}

	
	/**
	 * 替换消息，新消息和id相同的消息被替换(删除旧消息，添加新消息)
	 * @param msg
	 */
	protected void replaceItem(MessageInfo msg) {
		// The id must already be in the map, or old is null and the read check throws. Example:
		// replacing an unread message with a read one lowers the count by one.
		MessageInfo old = messageMap.get(msg.getId());
		// 如果旧消息未阅读，则在更新时未阅读数量减一（新消息要么已阅读，要么增加未阅读数量）
		if (!old.isRead()) {
			unreadCount--;
		}
		messageMap.remove(msg);
		int index = messages.indexOf(msg);
		messageMap.put(msg.getId(), msg);
		messages.set(index, msg);
		if (!msg.isRead()) {
			unreadCount++;
		}
	}

	/**
	 * 在UI线程中通知observer，参数为状态码
	 * @param status
	 */
	protected void notifyChanged(int status) {
		// Observers run on the UI thread through NotifyTask, with the status code as their data.
		UiUtils.runOnUiThread(new NotifyTask(this, status));
	}

	// 使NotifyTask可以在本包内调用setChanged()
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	/**
	 * 从本地数据库试图获取(更新)整个消息列表数据
	 */
	protected void loadFromDao() {
		messages = MessageDao.getInstance(context).loadAll();
		for (MessageInfo msg : messages) {
		}
	}

	/*--------------Persist----------------*/
	protected void persistUpdate(MessageInfo msg) {
		// These write only to the DAO; the in-memory list, map and count are not changed.
		MessageDao.getInstance(context).update(msg);
	}

	protected void persistInsert(MessageInfo msg) {
		MessageDao.getInstance(context).insert(msg);
	}

	protected void persistAll(List<MessageInfo> messages) {
		MessageDao.getInstance(context).replaceAll(messages);
	}

}
