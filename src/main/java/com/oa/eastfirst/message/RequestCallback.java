package com.oa.eastfirst.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;

import com.oa.eastfirst.api.request.listener.RequestListener;

/**
 * Listener whose callbacks all return false. Subclasses override only the events they handle. The
 * context and dialog are kept for subclasses and are not read here.
 */
public class RequestCallback implements RequestListener {
    Context context;
    Dialog dialog;

    @SuppressLint("HandlerLeak")
    public RequestCallback(Context context,Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public boolean onFailure() {
        return false;
    }

    @Override
    public boolean onErrorCode(int error_code) {
        return false;
    }

    @Override
    public boolean onInfo(String info) {
        return false;
    }

    @Override
    public boolean onResult(Object obj) {
        return false;
    }

    @Override
    public boolean onMessage(int cmd, String message) {
        return false;
    }

    @Override
    public boolean onSuccess() {
        return false;
    }

    @Override
    public boolean onFinish() {
        return false;
    }
}
