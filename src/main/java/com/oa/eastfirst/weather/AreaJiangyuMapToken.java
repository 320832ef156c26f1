/*
 * Gson type token describing a map from area name to a list of AreaJiangyuData, used by
 * LocationDataCallback to parse the response's area entries.
 */
package com.oa.eastfirst.weather;

import com.google.gson.reflect.TypeToken;
import com.oa.eastfirst.entity.AreaJiangyuData;

import java.util.List;
import java.util.Map;

class AreaJiangyuMapToken extends TypeToken<Map<String, List<AreaJiangyuData>>>
{
  final LocationDataCallback callback;

  AreaJiangyuMapToken(LocationDataCallback callback)
  {
    this.callback = callback;
  }
}
