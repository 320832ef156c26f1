/*
 * Builds and sends the feedback form from FeedbackActivity's state. It finds the selected category
 * and collects the suggestion, contact, app and device fields as body parameters. It attaches the
 * picture file when one is chosen and POSTs the form with HttpUtils. The outcome arrives at
 * FeedbackCallback, whose runnables dismiss the loading dialog that SubmitClickListener showed.
 */
package com.oa.eastfirst;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.oa.eastfirst.entity.FanpaiBO;
import com.oa.eastfirst.util.NetworkUtil2;
import com.songheng.framework.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.oa.eastfirst.util.NetworkUtil;

class FeedbackRunnable implements Runnable {
    final FeedbackActivity activity;

    FeedbackRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<FanpaiBO> datas = activity.fanpaiAdapter.getItems();
        String fanpaiName = "";
        // The category type is the 1-based index of the first selected item, or 0 when nothing is
        // selected or the list is null; for example, selecting the third item sends type 3.
        int fanpaiId = 0;
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                FanpaiBO tmp = datas.get(i);
                if (tmp.isSelected()) {
                    fanpaiName = tmp.getName() + ",";
                    fanpaiId = i + 1;
                    break;
                }
            }
        }

        List<NameValuePair> postData = new ArrayList<NameValuePair>();
        postData.add(new BasicNameValuePair("content", activity.suggestion));
        postData.add(new BasicNameValuePair("type", "" + fanpaiId));
        if (activity.picBitmap != null) {
        }
        postData.add(new BasicNameValuePair("qq", activity.contact));
        postData.add(new BasicNameValuePair("app_type", "2"));
        // 手机类型
        postData.add(new BasicNameValuePair("app", NetworkUtil2.getPhoneType()));
        // 手机型号
        postData.add(new BasicNameValuePair("model", NetworkUtil.getDeviceModel()));
        // App版本
        postData.add(new BasicNameValuePair("appVersion", CommonUtils
                .getVersionName(activity)));

        RequestParams params = new RequestParams();
        
        // 添加头部信息
        params.addHeader("name", "value");
        // 添加请求参数
        params.addQueryStringParameter("name", "value");
        // Each collected pair is copied into the request body in the order it was added above.
        for( NameValuePair pair : postData ) {
            params.addBodyParameter(pair.getName(), pair.getValue());
        }
        // The image is sent from picPath, and only while a picture is attached.
        if( activity.picBitmap != null ) {
            params.addBodyParameter("file_image", new File(activity.picPath));
        }
        HttpUtils http = new HttpUtils();
        // A new HttpUtils instance is used for each call; the result comes back through
        // FeedbackCallback, not from this method.
        http.send(HttpRequest.HttpMethod.POST,
                "http://weather-api.example/api/feedback/index",
                params,
                new FeedbackCallback(this));
    }
}
