/*
 * What a message does when clicked. execute returns true when the click was handled, and
 * MessageListAdapter then hides the unread mark.
 */
package com.oa.eastfirst.message;

import android.content.Context;

public interface MessageAction {
	public boolean execute(Context context);
}
