/*
 * Converts four broadcast actions into messages on the home manager's handler, so the page work
 * runs in the handler's switch. City selection and added cities carry a CityInfo from the intent's
 * serializable extra. Weather and location updates carry the intent's whole extras bundle.
 */
package com.oa.eastfirst.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.oa.solteTro.weathersearch.CityInfo;

class HomeBroadcastReceiver extends BroadcastReceiver {
    final HomeViewManager manager;

    HomeBroadcastReceiver(HomeViewManager h) {
        super();
        manager = h;
    }

    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Actions are compared as exact strings, and any other action is ignored without a
        // message.
        if (action.equals("com.soltetro.ACTION.CITY.SELECTED"))
        {
            // Handled by the handler's 65671 case, which reads this city's code to load its
            // weather.
            CityInfo cityInfo = (CityInfo) intent.getSerializableExtra("KEY_SELECTED_DISTRICTBO");


            Message msg = new Message();
            msg.what = 65671;
            msg.obj = cityInfo;
            manager.handler.sendMessage(msg);
        }
        else if (action.equals("android.update.home.weather")){
            Message msg = manager.handler.obtainMessage();
            msg.what = 65552;
            // The handler's 65552 case casts this to a Bundle and uses it as the new detail page's
            // arguments.
            msg.obj = intent.getExtras();
            manager.handler.sendMessage(msg);
        }
        else if (action.equals("android.add.city")){
            Message msg = manager.handler.obtainMessage();
            CityInfo cityInfo = (CityInfo) intent.getSerializableExtra("add_new_city");
            msg.what = 65553;
            msg.obj = cityInfo;
            manager.handler.sendMessage(msg);

        }
        else if (action.equals("android.update.locate"))
        {
            Message msg = manager.handler.obtainMessage();
            msg.what = 65561;
            msg.obj = intent.getExtras();
            manager.handler.sendMessage(msg);
        }
    }
}
