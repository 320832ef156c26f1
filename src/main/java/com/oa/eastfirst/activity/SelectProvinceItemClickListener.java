/*
 * First step of location selection. A tap on a province row opens SelectCity with the row's
 * province name and its list position, and then finishes SelectProvince.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soltetro.R;

class SelectProvinceItemClickListener implements android.widget.AdapterView.OnItemClickListener {

   final SelectProvince owner;

   SelectProvinceItemClickListener(SelectProvince province)
   {
      owner = province;
   }

   public void onItemClick(AdapterView adapterview, View view, int position, long l)
   {
      Intent intent = new Intent(owner, SelectCity.class);
      String provinceName = ((TextView)view.findViewById(R.id.item_city_name)).getText().toString();
      // The position uses the key city_id, the same key that SelectCityItemClickListener uses for
      // the city row.
      intent.putExtra("city_id", position);
      intent.putExtra("province_name", provinceName);
      owner.startActivity(intent);
      owner.finish();
   }
}
