/*
 * Adapts an AQuery AjaxCallback result into a JSONArray, runs the base class handling first, then
 * passes the array to the activity's onGetJiangYu.
 */
package com.oa.eastfirst.activity;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;

class QixiangleidaJiangYuCallback extends AjaxCallback {

   final QixiangleidaActivity owner;

   QixiangleidaJiangYuCallback(QixiangleidaActivity activity)
   {
	   owner = activity;
   }

   public void callback(String s, Object obj, AjaxStatus ajaxstatus)
   {
      // A non-JSONArray result makes this cast throw ClassCastException, while null is passed on
      // as null.
      onJiangYuLoaded(s, (JSONArray)obj, ajaxstatus);
   }

   public void onJiangYuLoaded(String s, JSONArray jsonarray, AjaxStatus ajaxstatus)
   {
      super.callback(s, jsonarray, ajaxstatus);
      owner.onGetJiangYu(jsonarray);
   }
}
