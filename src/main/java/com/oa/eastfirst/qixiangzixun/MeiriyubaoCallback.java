/*
 * Turns the list response into QixiangInfo rows (title, mp4 URL, image) for QixiangMeiriyubao. It
 * then reports whether the load worked, ends any pull-to-refresh and redraws the list.
 */
package com.oa.eastfirst.qixiangzixun;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.entity.QixiangInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 class MeiriyubaoCallback extends
		AjaxCallback {
	
	final QixiangMeiriyubao fragment;
	
	MeiriyubaoCallback (QixiangMeiriyubao fragment) {
		this.fragment=fragment;
	}
	@Override
	public void callback(String url, Object resData, AjaxStatus status) {

		parseResponse(url,(JSONArray) resData, status);

	}

	public void parseResponse(String url,JSONArray resData, AjaxStatus status) {
		if (resData != null) {

			// The list is cleared before parsing, so a reload replaces the rows instead of
			// appending to them.
			fragment.items.clear();
			for (int i = 0; i < resData.length(); i++) {
				// The try sits inside the loop, so an entry that lacks a key is skipped and the
				// remaining entries are still added.
				try {
					JSONObject item = resData.getJSONObject(i);

					QixiangInfo video = new QixiangInfo();
					video.setTitle(item.getString("title"));
					video.setUrl(item.getString("mp4"));
					video.setImg(item.getString("img"));
					fragment.items.add(video);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			fragment.onLoad(true);
		} else {
			// A failed reload keeps the existing rows; the failure state appears only when there
			// are none.
			if (fragment.items == null || fragment.items.size() == 0) {
				fragment.onLoad(false);

			}
		}
		if (fragment.listView.isRefreshing()) {
			fragment.listView.onRefreshComplete();
		}
		fragment.adapter.notifyDataSetChanged();

	}
}
