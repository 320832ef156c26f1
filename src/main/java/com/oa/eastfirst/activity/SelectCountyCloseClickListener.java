/*
 * Finishes the SelectCounty activity when its view is clicked.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class SelectCountyCloseClickListener implements android.view.View.OnClickListener {

   final SelectCounty owner;

   SelectCountyCloseClickListener(SelectCounty selectcounty)
   {
	   owner = selectcounty;
   }

   public void onClick(View view)
   {
	   owner.finish();
   }
}
