/*
 * Base RequestListener whose every hook returns false. Subclasses such as MessageManagerCallback
 * override the hooks they need and return true from them. The context and dialog are kept for
 * those subclasses.
 */
package com.oa.eastfirst.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;

import com.oa.eastfirst.api.request.listener.RequestListener;

public class RequestCallback implements RequestListener {
    Context context;
    Dialog dialog;

    @SuppressLint("HandlerLeak")
    public RequestCallback(Context context,Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public boolean onNoInternet() {
        return false;
    }

    @Override
    public boolean onErrorCode(int error_code) {
        return false;
    }

    @Override
    public boolean onText(String info) {
        return false;
    }

    @Override
    public boolean onObject(Object obj) {
        return false;
    }

    @Override
    public boolean onErrorMessage(int cmd, String message) {
        return false;
    }

    @Override
    public boolean onEmpty() {
        return false;
    }

    @Override
    public boolean onCancel() {
        return false;
    }
}
