/*
 * Builds toasts whose view is inflated from R.layout.toast_layout, with the text placed in its
 * R.id.toast_name TextView. The short and long text helpers center the toast, and the resource-id
 * helper resolves the string and puts it at the bottom. All of them end in showToast, which does
 * the inflating and showing.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltetro.R;

/**
 *  自定义 Toast
 */

public class ToastUtil {
    public static void showShortToastRes(Context context, int resId) {
        showToastRes(context, Toast.LENGTH_SHORT, resId);
    }

    public static void showShortToast(Context context, String text) {
        showToast(context, Toast.LENGTH_SHORT, text, Gravity.CENTER);
    }

    public static void showLongToast(Context context, String content) {
        showToast(context, Toast.LENGTH_LONG, content, Gravity.CENTER);
    }

    public static void showToastRes(Context context, int length, int resId){
        showToast(context, length, context.getString(resId), Gravity.BOTTOM);
    }

    public static void showToast(Context context, int length, String content, int gravity) {
        Toast toast = Toast.makeText(context, content, length);
        View view = RelativeLayout.inflate(context, R.layout.toast_layout, null);
        TextView tvContent = (TextView) view.findViewById(R.id.toast_name);
        // Replaces the default view that makeText created, so the text must be set on the inflated
        // TextView, not through the toast.
        toast.setView(view);
        tvContent.setText(content);
        // The 150 pixel y offset moves the toast away from the gravity edge; with CENTER it shifts
        // the toast below the middle.
        toast.setGravity(gravity,0, 150);
        toast.show();
    }
}
