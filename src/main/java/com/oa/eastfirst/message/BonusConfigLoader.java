/*
 * Fetches the bonus-exchange config from the server and may add a local notice that the user's
 * bonus is enough to exchange. requestBonusConfig sends a request with an empty parameter list and
 * passes the JSON reply to BonusConfigHandler. onJson compares the reply's price_msg_limit with
 * the limit saved in DefaultPrefs. When they differ and the logged-in user's bonus reaches the new
 * limit, it saves the limit, builds a BonusMessageInfo through MessageFactory and adds it on the
 * UI thread. The limit is saved only when a message is made, so a new limit the user has not yet
 * reached is checked again on the next reply.
 */
package com.oa.eastfirst.message;

import android.content.Context;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.api.request.BaseRequest;
import com.oa.eastfirst.api.request.JsonCallback;
import com.oa.eastfirst.api.request.listener.RequestListener;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusConfigLoader {
	
	public void requestBonusConfig(Context context,RequestListener listener) {
		List<NameValuePair> reqParams = new ArrayList<NameValuePair>();
		
		// The key is joined with "&", so this relies on messageConfigUrl already carrying a query
		// string.
		String path = AppConstants.messageConfigUrl+"&key="+InstanceProvider.getInstance().getKey();
		BaseRequest req = new BaseRequest(context, path, reqParams);
		
		BonusConfigHandler h = new BonusConfigHandler(context,listener);
		req.execute(h);
	}
	
	class BonusConfigHandler extends JsonCallback {
		/**
		 * Holds the same Context given to the superclass; it is used here only to read resource
		 * strings.
		 */
		Context context2;
		
		public BonusConfigHandler(Context context,RequestListener listener) {
			super(context, listener);
			this.context2 = context;
		}

		@Override
		public void onJson(JSONObject json) throws JSONException {
			// A missing status, config or field throws JSONException out of onJson, so neither
			// sendStart nor sendErrorCode is reached from here.
			boolean success = json.getBoolean("status");
			if (success) {
				JSONObject config = json.getJSONObject("config");
				int limit = config.getInt("price_msg_limit");
				// The stored value defaults to 0, so on a first reply with, say, limit 500, the
				// comparison below always passes.
				int old = DefaultPrefs.getInt(context, AppConstants.bonusLimitKey, 0);
				String id = config.getString("time");
				
				// Only notify again when the exchange threshold has changed
				if (old!=limit) {
					try {
						String createDate = MessageInfo.formatTime(System.currentTimeMillis());
						// The stored bonus is divided by 100. For example, 12345 becomes 123.45,
						// which passes a limit of 100 but not a limit of 200.
						double bonus = AccountManager.getInstance(context).getCurrentLoginInfo(context).getBonus()/100.0F;
						if (bonus>=limit) {
							// The limit is saved only once the user qualifies, so the same limit
							// never produces a second notice.
							DefaultPrefs.putInt(context, AppConstants.bonusLimitKey, limit);
							// The id is built from the config's time value, so each config time
							// gives its own message id. The type name is resolved to a class by
							// reflection, which is the source of the three checked exceptions
							// caught below.
							final MessageInfo msg = MessageFactory.create("bonus_"+id, 1,"BonusMessageInfo",
									context2.getString(R.string.goal_exchange_tip),
									context2.getString(R.string.goal_enough_to_exchange), false, createDate,"", "");
							// added on the UI thread, which reads and marks the same message cache
							UiUtils.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									MessageManager.getInstance(context).addMessage(msg);
								}
							});
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				// Success is reported to the listener whether or not a message was added.
				sendStart();
			} else {
				// On a false status, the server's error code is passed on to the listener.
				int error_code = json.getInt("error_code");
				sendErrorCode(error_code);
			}
		}
	}
}
