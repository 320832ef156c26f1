/*
 * Parses JSON array text into TitleInfo entries, reading the string fields type, name and url from
 * each object.
 */
package com.oa.eastfirst.util;

import android.text.TextUtils;

import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleParser {
    public static ArrayList<TitleInfo> parseTitles(String data) {
        ArrayList<TitleInfo> titles;

        try {
            titles = new ArrayList<TitleInfo>();

            JSONArray array = new JSONArray(data);
            titles.clear();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object, which ends
                // the whole parse with null.
                JSONObject obj = array.getJSONObject(i);
                String type = "";
                String name = "";
                String url = "";
                // A missing key leaves its field empty, which gets the entry skipped below.
                if (obj.has("type")) {
                    type = obj.getString("type");
                }
                if (obj.has("name")) {
                    name = obj.getString("name");
                }
                if (obj.has("url")) {
                    url = obj.getString("url");
                }
                // An entry is kept only when all three fields are non-empty; for example, an
                // object with only type and name is dropped.
                if (TextUtils.isEmpty(type)||TextUtils.isEmpty(name)||TextUtils.isEmpty(url)) {
                    continue;
                }
                titles.add(new TitleInfo(type,name,url));


            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // Malformed or non-array JSON returns null, not an empty list; a valid array with no
            // usable entries returns an empty list.
            titles = null;
        }

        return titles;
    }
}
