/*
 * Bottom popup with delete, camera and cancel actions, each forwarded to a PhotoPopupListener. The
 * window is built and wired on the first show() and reused on later calls. Each button handler
 * calls its listener action and then dismisses the window. Dismissal restores the host window's
 * alpha, which needs the context to be an Activity.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.soltetro.R;

public class TakePhotoPopup {

    /**
     * The fields are package-visible because the separate click, key and dismiss listeners read
     * them.
     */
    View anchorView;
    Context context;
    /**
     * Null until the first show(). The button listeners check it before dismissing.
     */
    PopupWindow popupWindow;
    PhotoPopupListener listener;
    public interface PhotoPopupListener
    {
        public void onDeleteAction();
        public void onCameraAction();
        public void onCancelAction();
    }

    public TakePhotoPopup(View anchorView, Context context,PhotoPopupListener listener)
    {
        this.anchorView = anchorView;
        this.context = context;
        this.listener = listener;
    }

    public void show()
    {
        // Later calls reuse the built window and only show it again at the bottom-right of the
        // anchor's window.
        if (popupWindow != null)
        {

            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM| Gravity.RIGHT, 0, 0);
            return;

        }

        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.popup_take_pic_layout, null);


        view.findViewById(R.id.delete).setOnClickListener(new PopupDeleteClickListener(this));
        view.findViewById(R.id.camera).setOnClickListener(new PopupCameraClickListener(this));
        view.findViewById(R.id.cancel).setOnClickListener(new PopupCancelClickListener(this));
        // Full width and only as tall as its content, so it sits along the bottom edge.
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // 设置允许在外点击消失
        popupWindow.setFocusable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        // Restores the host window's alpha whichever way the popup closes: button, back key or
        // outside touch.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));

        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM| Gravity.RIGHT, 0, 0);

        // Set after showing. The key listener handles the back key on the content view.
        view.setOnKeyListener(new PopupKeyListener(this));

    }


    public void restoreAlpha()
    {

        // The context is cast to Activity, so any other Context fails here with
        // ClassCastException.
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = 1f;

        ((Activity)context).getWindow().setAttributes(lp);
    }

}
