/*
 * Moves from city to county selection. The tapped row's city name, the province name held by
 * SelectCity and the row position are sent in an Intent to SelectCounty, and then SelectCity
 * finishes.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soltetro.R;

class SelectCityItemClickListener implements android.widget.AdapterView.OnItemClickListener {

   final SelectCity owner;

   SelectCityItemClickListener(SelectCity selectCity)
   {
	   this.owner = selectCity;
   }

   public void onItemClick(AdapterView adapterview, View view, int position, long l)
   {
      // The name comes from the row's text view, so it is whatever the row currently displays.
      String cityName = ((TextView)view.findViewById(R.id.item_city_name)).getText().toString();
      Intent intent = new Intent();
      intent.putExtra("province_name", owner.provinceName);
      intent.putExtra("city_name", cityName);
      intent.setClass(owner, SelectCounty.class);
      // Under the key city_id this sends the list position, not a value taken from the data.
      intent.putExtra("city_id", position);
      owner.startActivity(intent);
      // Finishing removes SelectCity from the back stack, so going back from SelectCounty does not
      // return here.
      owner.finish();
   }
}
