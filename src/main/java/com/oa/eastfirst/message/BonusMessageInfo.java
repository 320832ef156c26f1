package com.oa.eastfirst.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oa.eastfirst.activity.ExchangeMallActivity;
import com.soltetro.R;

/**
 * The message BonusConfigLoader adds when the account's bonus reaches the exchange threshold.
 * Made by MessageFactory from its type name; opening it opens the points mall and marks it read.
 */
public class BonusMessageInfo extends MessageInfo {

	public BonusMessageInfo() {}

	@Override
	public void setAction(MessageAction action) {
		super.setAction(new OpenMallAction());
	}

	class OpenMallAction implements MessageAction {
		@Override
		public boolean execute(Context context) {
			context.startActivity(new Intent(context, ExchangeMallActivity.class));
			MessageManager.getInstance(context).markAsRead(BonusMessageInfo.this);
			((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return true;
		}
	}
}
