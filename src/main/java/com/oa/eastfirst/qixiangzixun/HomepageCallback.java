/*
 * Parses the homepage's JSON array response into two videos and a banner, stores them directly in
 * QixiangHomepage's fields, and then reports the load and fills the views. A null response counts
 * as a failure only when nothing was loaded earlier. Every path ends by clearing the playing flag
 * and stopping the pull-to-refresh spinner.
 */
package com.oa.eastfirst.qixiangzixun;

import android.util.Log;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.oa.eastfirst.entity.QixiangInfo;
import com.oa.eastfirst.entity.QixiangtoutiaoMp4BO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 class HomepageCallback extends
		AjaxCallback {
	
	final QixiangHomepage homepage;

	HomepageCallback(QixiangHomepage homepage) {
		super();
		this.homepage = homepage;
		
	}

	@Override
	public void callback(String url, Object resData, AjaxStatus status) {

		parseResponse(url, (JSONArray) resData, status);

	}

	// entries 0 and 1 are the two videos, entry 2 is the banner
	public void parseResponse(String url, JSONArray resData, AjaxStatus status) {
		super.callback(url, resData, status);
		if (resData != null) {


			Gson gson = new Gson();
			Log.d("QixiangHomepage", "resData" + resData.toString());
			if (resData != null) {
				try {
					JSONArray json = new JSONArray(resData.toString());
					if (json != null) {
						// JSONArray.get throws JSONException when the index is missing. An array
						// with fewer than three entries therefore jumps to the catch, and neither
						// onLoad nor updateViews runs.
						if (json.get(0) != null) {
							JSONObject item1 = (JSONObject) json.get(0);
							if (item1 != null) {
								homepage.firstVideo = gson.fromJson(
										item1.toString(),
										QixiangtoutiaoMp4BO.class);
							}
						}
						if (json.get(1) != null) {
							JSONObject item2 = (JSONObject) json.get(1);
							if (item2 != null) {
								homepage.secondVideo = gson.fromJson(
										item2.toString(),
										QixiangtoutiaoMp4BO.class);
							}
						}

						if (json.get(2) != null) {
							JSONObject item3 = (JSONObject) json.get(2);
							if (item3 != null) {
								// The banner is read first and the list is then cleared, so after
								// each load it holds exactly one entry, the banner.
								QixiangInfo info = new QixiangInfo();
								info
										.setTitle(item3.getString("title"));
								info.setImg1(item3
										.getString("img1"));
								info.setImg2(item3
										.getString("img2"));
								info.setImg3(item3
										.getString("img3"));
								info.setImg4(item3
										.getString("img4"));

								homepage.items.clear();
								homepage.bannerInfo = info;

								homepage.items.add(homepage.bannerInfo);
								
								homepage.adapter.notifyDataSetChanged();

							}

						}

					}
					// This line is reached only when all three entries, and all five banner keys,
					// parse without a JSONException. That is why updateViews below can read
					// bannerInfo, firstVideo and secondVideo.
					homepage.onLoad(true);


					homepage.updateViews();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} else {
			// A failed request leaves earlier content on screen; the failure state appears only
			// when no video was ever loaded.
			if (homepage.firstVideo == null) {
				homepage.onLoad(false);

			}
		}

		// These two lines run on every path, including after a caught JSONException, so the
		// spinner started by HomepageRefreshListener always stops.
		homepage.isPlaying = false;
		homepage.refreshView.setRefreshing(false);
	}
}
