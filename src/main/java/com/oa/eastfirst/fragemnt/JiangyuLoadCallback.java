/*
 * Receives the rain data JSON from the map controller, converts it with Gson into a return object
 * and takes the image URL of the first picture entry. That URL is turned into a bitmap through the
 * fragment's activity, and the bitmap becomes the controller's map overlay. A null JSON or an
 * empty picture list changes nothing.
 */
package com.oa.eastfirst.fragemnt;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.oa.eastfirst.entity.JiangyuPicBO;
import com.oa.eastfirst.entity.JiangyuReturnJSON;
import com.oa.eastfirst.entity.JiangyuZuobiaoBO;
import com.oa.eastfirst.util.BitmapUtils2;
import com.oa.eastfirst.weather.JiangyuMapController;

import java.util.List;

import org.json.JSONObject;

class JiangyuLoadCallback implements JiangyuMapController.JiangyuListener {
    final WeatherDetailFragment fragment;
    final JiangyuMapController jiangyuLoader;

    JiangyuLoadCallback(WeatherDetailFragment weatherdetailfragment, JiangyuMapController jiangyumapcontroller) {
        fragment = weatherdetailfragment;
        jiangyuLoader = jiangyumapcontroller;
    }

    // 降雨信息回调接口
    public void onGetJiangYu(JSONObject jb) { // 加载降雨图像
        if (jb != null) {
            String t = jb.toString();
            Gson gson = new Gson();
            JiangyuReturnJSON jiangYuUrl = gson
                    .fromJson(t, JiangyuReturnJSON.class);
            @SuppressWarnings("unused")
            JiangyuZuobiaoBO zuobiao = jiangYuUrl.getZuobiao();
            List<JiangyuPicBO> jypBos = jiangYuUrl.getInfo();
            // Only the first entry is used; a null or empty list leaves the current overlay as it
            // is.
            if (jypBos != null && jypBos.size() > 0) {
                String url = jypBos.get(0).getImg();
                Bitmap bmp = BitmapUtils2.getBitmap2(url,
                        fragment.activity);

                // A recycled bitmap can no longer be drawn, so it is skipped like a null one.
                if (bmp != null && !bmp.isRecycled())
                    jiangyuLoader.setOverlayImage(bmp);
            }
        }
    }
}
