/*
 * Finishes the SelectProvince activity when its view is clicked.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class SelectProvinceCloseClickListener implements android.view.View.OnClickListener {

   final SelectProvince owner;

   SelectProvinceCloseClickListener(SelectProvince province)
   {
      owner = province;
   }

   public void onClick(View view)
   {
      owner.finish();
   }
}
