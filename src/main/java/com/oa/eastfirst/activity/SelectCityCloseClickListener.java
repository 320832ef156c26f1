/*
 * Finishes the SelectCity activity when its view is clicked.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class SelectCityCloseClickListener implements android.view.View.OnClickListener {

   final SelectCity owner;

   SelectCityCloseClickListener(SelectCity selectCity)
   {
      owner = selectCity;
   }

   public void onClick(View view)
   {
	   owner.finish();
   }
}
