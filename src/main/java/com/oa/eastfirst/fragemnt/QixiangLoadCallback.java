/*
 * Turns a JSON array from an ajax request into the fragment's list of QixiangInfo items, each with
 * a title and four image values, and then redraws the list. It writes the fragment's dataList,
 * adapter and listView directly, so those must exist before the request returns. Success or
 * failure goes back through the fragment's onLoad, and the list's refreshing state is ended on
 * both paths.
 */
package com.oa.eastfirst.fragemnt;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.entity.QixiangInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QixiangLoadCallback extends AjaxCallback {
    final ShiJinSuiPaiFragment shiJinSuiPaiFragment;

    QixiangLoadCallback(ShiJinSuiPaiFragment shijinsuipaifragment) {
        super();
        shiJinSuiPaiFragment = shijinsuipaifragment;
    }
    
    @Override
    public void callback(String s, Object obj, AjaxStatus ajaxstatus) {
        // The result must be a JSONArray or null; any other type throws ClassCastException here.
        loadQixiangList(s, (JSONArray)obj, ajaxstatus);
    }

    public void loadQixiangList(String s, JSONArray jsonarray, AjaxStatus ajaxstatus) {
        if (jsonarray != null) {
            // Cleared before parsing. An entry missing a key is skipped and the rest still load.
            shiJinSuiPaiFragment.dataList.clear();
            for (int i = 0; i < jsonarray.length(); i++) {
                try {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    QixiangInfo qxtem = new QixiangInfo();
                    qxtem.setTitle(jsonobject.getString("title"));
                    qxtem.setImg1(jsonobject.getString("img1"));
                    qxtem.setImg2(jsonobject.getString("img2"));
                    qxtem.setImg3(jsonobject.getString("img3"));
                    qxtem.setImg4(jsonobject.getString("img4"));
                    shiJinSuiPaiFragment.dataList.add(qxtem);
                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }
            }
            shiJinSuiPaiFragment.adapter.notifyDataSetChanged();
            // Reached for any non-null array, even an empty one.
            shiJinSuiPaiFragment.onLoad(true);
        } else if (shiJinSuiPaiFragment.dataList == null || shiJinSuiPaiFragment.dataList.size() == 0) {
            shiJinSuiPaiFragment.onLoad(false);
        } 
        // Runs after both branches, so a refresh started by the user is always ended.
        if (shiJinSuiPaiFragment.listView.isRefreshing()) {
            shiJinSuiPaiFragment.listView.onRefreshComplete();
        }
    }


}
