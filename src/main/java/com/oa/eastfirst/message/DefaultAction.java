/*
 * A MessageAction that does nothing and returns false, so clicking its message counts as not
 * handled.
 */
package com.oa.eastfirst.message;

import android.content.Context;

public class DefaultAction implements MessageAction {
	@Override
	public boolean execute(Context context) {
		return false;
	}
}
