/*
 * A message that opens the integral page when clicked. Its setAction always installs
 * OpenIntegralAction, so every instance gets that action, including those built by MessageFactory
 * or the no-arg constructor. The action checks the network, starts IntegralActivity with the
 * message url plus an account parameter, and marks the message as read through MessageManager.
 */
package com.oa.eastfirst.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.soltetro.R;
import com.oa.eastfirst.util.NetworkHelper;

public class SystemMessageInfo extends MessageInfo {
	public SystemMessageInfo() {}
	
	public SystemMessageInfo(String id,int category,String title,String summary,
			boolean read, String createDate,String readDate, String url) {
		// The type name is fixed to this class's simple name, so MessageFactory can rebuild it
		// from a stored row.
		super(id, category,"SystemMessageInfo",title, summary, read, createDate,readDate, url);
		this.setAction(new OpenIntegralAction());
	}
	
	/**
	 * Because of this override, MessageInfo's constructor call setAction(new DefaultAction()) also
	 * ends up with OpenIntegralAction.
	 */
	@Override
	public void setAction(MessageAction action) {
		// Ignores the argument, so every SystemMessageInfo opens the integral page.
		super.setAction(new OpenIntegralAction());
	}

	class OpenIntegralAction implements MessageAction {
		@Override
		public boolean execute(Context context) {
			boolean ret = false;
			// Without a network, it shows a toast and returns false, so the unread dot stays.
			if (!NetworkHelper.isNetworkAvailable(context)) {
				CustomToast.showBgToast(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent(context, IntegralActivity.class);
				LoginInfo login = AccountManager.getInstance(context).getCurrentLoginInfo(context);
				if (login!=null) {
					String account = login.getAccount();
					// For example, account "abc" gives the url followed by "?accountname=abc".
					// With no login, the value 1 is used instead.
					intent.putExtra("url", getUrl()+"?accountname="+account);
				} else {
					intent.putExtra("url", getUrl()+"?accountname="+1);
				}
				context.startActivity(intent);
				// After marking the message read, the context is cast to Activity, so the caller
				// must pass an Activity context.
				MessageManager.getInstance(context).markAsRead(SystemMessageInfo.this);
				((Activity)context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				// Returning true tells MessageListAdapter to hide the unread dot.
				ret = true;
			}
			return ret;
		}
	}
}
