/*
 * Fetches the system message list from the server and merges it into MessageManager.
 * requestSystemMessages sends the request, and SystemMessageCallback.onJson turns each msg_list
 * entry into an unread SystemMessageInfo. The merge is posted to the UI thread, and the refresh
 * time is saved in DefaultPrefs, which MessageManager.scheduleRefresh reads to time the next poll.
 */
package com.oa.eastfirst.message;

import android.content.Context;

import com.oa.eastfirst.api.request.BaseRequest;
import com.oa.eastfirst.api.request.JsonCallback;
import com.oa.eastfirst.api.request.listener.RequestListener;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageLoader {
	public void requestSystemMessages(Context context,RequestListener listener) {
		List<NameValuePair> reqParams = new ArrayList<NameValuePair>();
		
		// The key is joined with "&", so this relies on messageListUrl already carrying a query
		// string.
		String path = AppConstants.messageListUrl+"&key="+InstanceProvider.getInstance().getKey();
		BaseRequest req = new BaseRequest(context, path, reqParams);
		
		SystemMessageCallback h = new SystemMessageCallback(context,listener);
		req.execute(h);
	}
	
	class SystemMessageCallback extends JsonCallback {
		public SystemMessageCallback(Context context,RequestListener listener) {
			super(context, listener);
		}

		@Override
		public void onJson(JSONObject json) throws JSONException {
			boolean success = json.getBoolean("status");
			if (success) {
				List<MessageInfo> msgs = new ArrayList<MessageInfo>();
				JSONArray msgArray = json.getJSONArray("msg_list");
				for (int i=0;i<msgArray.length();i++) {
					JSONObject item = msgArray.getJSONObject(i);
					
					String id = item.getString("id");
					String url = item.getString("url");
					String title = item.getString("title");
					String summary = item.getString("content");
					String createDate = item.getString("show_time");
					// Each fetched message gets category 0, unread state and an empty read date. A
					// missing field throws JSONException and drops the whole batch.
					msgs.add(new SystemMessageInfo(id,0,title, summary, false, createDate, "", url));
				}
				// Merges into the cache, then rewrites the table from the full cache. The UI thread
				// reads and marks the same cache, so the merge runs there too.
				final List<MessageInfo> fetched = msgs;
				// Only the merge is posted. The code below it runs at once on the reply thread,
				// before the merge has happened.
				UiUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MessageManager.getInstance(context).addAll(fetched);
					}
				});
				// The saved time sets the next poll. For example, if scheduleRefresh runs 40 s
				// later, it waits the remaining 20 s of the 60 s interval.
				long now = System.currentTimeMillis();
				DefaultPrefs.putLong(context,AppConstants.messageRefreshTimeKey, now);
				// Success is reported even if the list was empty.
				sendStart();
			} else {
				int error_code = json.getInt("error_code");
				sendErrorCode(error_code);
			}
		}
	}
}
