/*
 * Plain data holder for one message, with id, category, type, title, summary, read flag, dates and
 * url, plus a MessageAction that is run on click. Equality and hashing use only the id. formatTime
 * produces the "yyyy-MM-dd HH:mm" text stored in the date fields.
 */
package com.oa.eastfirst.message;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageInfo {
	protected int category;
    protected String id;
    protected String type;
    protected String title;
    protected String summary;
    protected boolean read;
    protected String createDate;
    protected String readDate;
    protected String url;
    
    /**
     * Run by invokeAction. The no-arg constructor leaves it null, so it must be set before
     * invokeAction is called.
     */
    protected MessageAction action;
    
    public MessageInfo() {}
	
	public MessageInfo(String id,int category,String type,String title,String summary,
			boolean read, String createDate,String readDate, String url) {
		this.id = id;
		this.category = category;
		this.type = type;
		this.title = title;
		this.summary = summary;
		this.read = read;
		this.createDate = createDate;
		this.readDate = readDate;
		this.url = url;
		// This goes through setAction, so a subclass override such as SystemMessageInfo's replaces
		// DefaultAction during construction.
		this.setAction(new DefaultAction());
	}
	
	public void setAction(MessageAction action) {
		this.action = action;
	}
	
	/**
	 * Returns the action's result: true means the click was handled.
	 */
	public boolean invokeAction(Context context) {
		return action.execute(context);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	public String getReadDate() {
		return readDate;
	}

	public void setReadDate(String readDate) {
		this.readDate = readDate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}
	

	/**
	 * Two messages are equal when their ids match, whatever their other fields hold.
	 */
	@Override
	public boolean equals(Object msg) {
		if (msg instanceof MessageInfo) {
			MessageInfo info = (MessageInfo) msg;
			return this.getId().equals(info.getId());
		} else {
			return super.equals(msg);
		}
	}
	

	@Override
	public int hashCode() {
		// The hash is based on the id, which keeps it consistent with equals; a null id gives 0.
		return id == null ? 0 : id.hashCode();
	}
	

	/**
	 * The result is always 16 characters, and its first 10 are the day that MessageListAdapter
	 * shows. A new formatter is made on each call because SimpleDateFormat is not thread-safe.
	 */
	public static String formatTime(long mills) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date nowDate = new Date(mills);
		return format.format(nowDate);
	}

}
