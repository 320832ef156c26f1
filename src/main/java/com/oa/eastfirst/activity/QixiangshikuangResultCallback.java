/*
 * Connects a NetworkHelper JSON request to QixiangshikuangActivity. A successful response is
 * parsed, turned into pager fragments and shown, and the loading bar is closed on both success and
 * error.
 */
package com.oa.eastfirst.activity;

import org.json.JSONObject;

/**
 * onSuccess fills the pages; onError only closes the loading dialog; start and finish do nothing.
 */
class QixiangshikuangResultCallback implements com.oa.eastfirst.util.NetworkHelper.Callback<JSONObject> {

   final QixiangshikuangActivity owner;

   QixiangshikuangResultCallback(QixiangshikuangActivity qixiangshikuangactivity)
   {
      this.owner = qixiangshikuangactivity;
   }

   public void onError(com.oa.eastfirst.util.NetworkHelper.ErrorType type, String msg, String servletUrl)
   {
      owner.barLayoutHelper.dismiss();
   }

   public void onFinish(String servletUrl)
   {
   }

   public void onStart(String servletUrl)
   {
   }

   public void onSuccess(JSONObject jsonobject, String servletUrl)
   {
      owner.parseWeather(jsonobject);
      owner.addFragments();
      // notifyDataSetChanged must come after addFragments so that the pager adapter picks up the
      // new pages.
      owner.pagerAdapter.notifyDataSetChanged();
      owner.barLayoutHelper.dismiss();
   }
}
