/*
 * Gson type token describing a map from area name to JingWeidu, used by LocationDataCallback to
 * parse the jingweidu object.
 */
package com.oa.eastfirst.weather;

import com.google.gson.reflect.TypeToken;
import com.oa.eastfirst.entity.JingWeidu;

import java.util.Map;

class JingWeiduMapToken extends TypeToken<Map<String, JingWeidu>>
{
  final LocationDataCallback callback;

  JingWeiduMapToken(LocationDataCallback callback)
  {
    this.callback = callback;
  }
}
