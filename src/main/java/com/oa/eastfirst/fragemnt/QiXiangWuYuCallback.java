/*
 * Turns a JSON array from an AQuery request into the weather video list, making a QixiangInfo from
 * each object's title, mp4 and img. A null array reports a failed load only when there is nothing
 * to show. In every case a running pull-to-refresh is completed and the adapter redraws.
 */
package com.oa.eastfirst.fragemnt;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.entity.QixiangInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QiXiangWuYuCallback extends AjaxCallback<JSONArray> {
	final QiXiangWuYuFragment fragment;
	QiXiangWuYuCallback(QiXiangWuYuFragment f){
	    fragment = f;
	}
	
	@Override
	public void callback(String url, JSONArray json, AjaxStatus status) {
		parseWuYuList(url, json, status);
	}
	 
	public void parseWuYuList(String url, JSONArray json, AjaxStatus status){
		if(json != null){
			// The old list is cleared first, so a successful response replaces it. An object that
			// lacks a key is skipped, and the rest still load.
			fragment.dataList.clear();
			for(int x=0; x<json.length(); x++){
				try {
					JSONObject temp = json.getJSONObject(x);
					QixiangInfo info = new QixiangInfo();
					info.setTitle(temp.getString("title"));
					info.setUrl(temp.getString("mp4"));
					info.setImg(temp.getString("img"));
					fragment.dataList.add(info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			fragment.onLoad(true);
		}else{
			if(fragment.dataList == null || fragment.dataList.size() ==0){
				fragment.onLoad(false);
			}
		}
		if(fragment.listView.isRefreshing()){
			fragment.listView.onRefreshComplete();
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
