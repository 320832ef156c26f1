/*
 * Delivers messages to AlarmWakeController on the looper of the thread that created this handler.
 */
package com.oa.eastfirst.weather;

import android.os.Handler;
import android.os.Message;

class AlarmHandler extends Handler
{
  final AlarmWakeController controller;

  AlarmHandler(AlarmWakeController controller)
  {
    this.controller = controller;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    // WeatherResponseCallback sends this code once parsing succeeds; any other code is ignored.
    case 65670:
      this.controller.announceWeather();
      break;
    default:
      break;
    }
  }
}
