/*
 * Asks the user service whether an account name is already registered and maps the numeric reply
 * onto a two-valued enum. checkUser sends a single accountname parameter and hands the request a
 * callback that turns stat 0 into UNREGISTER and stat 1 into REGISTERED, and passes any other stat
 * to the listener as an error code.
 */
package com.oa.eastfirst.account;

import android.content.Context;

import com.oa.eastfirst.api.request.DeviceParamRequest;
import com.oa.eastfirst.api.request.StatusAwareJsonCallback;
import com.oa.eastfirst.api.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserRequest {
    public static enum RegisterStatus {
        UNREGISTER, REGISTERED;
    }

    class CheckUserCallback extends StatusAwareJsonCallback {
        @Override
        public void onJson(JSONObject jsonobject) throws JSONException {
            // stat is required: getInt throws JSONException if it is missing or not numeric, so no
            // branch below runs. For example, stat 2 falls through to sendErrorCode(2).
            int stat = jsonobject.getInt("stat");
            if (stat == 0)
                sendResult(RegisterStatus.UNREGISTER);
            else if (stat == 1) {
                sendResult(RegisterStatus.REGISTERED);
            } else {
                sendErrorCode(stat);
            }
        }

        public CheckUserCallback(Context context, DeviceParamRequest request, RequestListener requestlistener) {
            super(context, request, requestlistener);
        }
    }

    public CheckUserRequest() {
    }

    public void checkUser(Context context, String account, RequestListener requestlistener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("accountname", account));
        DeviceParamRequest request = new DeviceParamRequest(context,
                "http://user.appservice.example/ucenter/user/checkuser",
                params);
        CheckUserCallback callback = new CheckUserCallback(context, request, requestlistener);
        request.execute(callback);
    }
}
