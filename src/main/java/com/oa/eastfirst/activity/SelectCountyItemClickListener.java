/*
 * Completes location selection. It stores the province, city and county names through the
 * activity's preference editor, starts a WeatherTask for the county with a handler that reports
 * the result, and closes SelectCounty.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oa.eastfirst.util.WeatherTask;
import com.soltetro.R;

import java.util.HashMap;

class SelectCountyItemClickListener implements android.widget.AdapterView.OnItemClickListener {

   final SelectCounty owner;

   SelectCountyItemClickListener(SelectCounty owner)
   {
      this.owner = owner;
   }

   public void onItemClick(AdapterView adapterview, View view, int position, long id)
   {
      // Reads the row's data from the static mListCounty by position, so that list must be in the
      // same order as the adapter.
      HashMap countyMap = (HashMap)SelectCounty.mListCounty.get(position);
      owner.countyName = ((TextView)view.findViewById(R.id.item_city_name)).getText().toString();
      String s1 = "";
      // A missing Url leaves the suffix empty.
      if (countyMap.get("Url") != null)
         s1 = countyMap.get("Url").toString();
      // When isLunarSetting returns false, the saved county name becomes name:Url. For example, a
      // row "X" with Url "u" is stored as "X:u"; otherwise the plain name is kept.
      if (!SelectProvince.isLunarSetting(owner))
    	  owner.countyName = (new StringBuilder()).append(owner.countyName).append(":").append(s1).toString();
      owner.editor.putString("key_province_name", owner.provinceName);
      owner.editor.putString("key_city_name", owner.cityName);
      owner.editor.putString("key_county_name", owner.countyName);
      // commit writes the three values synchronously, before the task is created.
      owner.editor.commit();
      (new WeatherTask(owner, new SelectCountyUpdateResultHandler(this), owner.countyName, 1, null)).execute(new Void[0]);
      // The activity finishes right after starting the task, and the result handler shows its
      // toasts through the application context.
      owner.finish();
   }
}
