/*
 * Presents a styled modal dialog whose window is sized in the constructor and whose content is
 * built from builder-style fields when the dialog is first created. Callers chain the setters and
 * then call show(); onCreate calls buildView, which reads the fields to decide which of the title,
 * icon, message, custom view and buttons appear. Each call to dismiss, which the buttons and the
 * close icon also use, first publishes cancelMessage through a new TaskHost broadcaster to the
 * callback listener. The static showAlert gives a plain system-level alert, which the constructor
 * uses to report setup failures.
 */
package com.oa.eastfirst.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltetro.R;

public class CommonDialog extends com.songheng.framework.base.BaseDialog {

    /**
     * Replaced in the constructor by five sixths of the shorter screen side; the 0 remains only if
     * setup fails before that assignment.
     */
    private int dialogWidth = 0;

    /**
     * The initial 300 is overwritten with WRAP_CONTENT in the constructor; both size fields are
     * reused in onCreate as the content view's layout parameters.
     */
    private int dialogHeight = 300;

    protected Context context;

    protected Resources resources;

    private CharSequence title = null;

    private CharSequence message = null;

    private CharSequence confirmText = null;

    private CharSequence cancelText = null;

    DialogInterface.OnClickListener confirmListener = null;

    DialogInterface.OnClickListener cancelListener = null;

    private View customView = null;

    private Object extraData = null;

    private Drawable icon;

    private Drawable confirmIcon;

    private Drawable cancelIcon;

    FrameLayout confirmLayout;

    /**
     * Listener attached to each broadcaster that runTask creates; it receives cancelMessage on
     * every dismiss.
     */
    private TaskHost.Listener callback;

    private boolean cancelOnTouchOutside = true;

    private boolean showClose = true;

    private boolean showDivider = true;

    /**
     * Text published to the callback on every dismiss, regardless of which control caused it.
     */
    private String cancelMessage = "Cancel";

    /**
     * The width is the smaller screen side times 5, then divided by 6 in integer arithmetic: a
     * 1080 by 1920 screen gives 1080 * 5 / 6 = 900 pixels. Multiplying first means the result is
     * truncated only once.
     */
    public CommonDialog(Context context) {
        super(context, R.style.dialog);
        try {
            this.context = context;
            resources = context.getResources();
            Window win = getWindow();
            dialogWidth = Math.min(NetworkUtil2.getScreenWidth(context),
                    NetworkUtil2.getScreenHeight(context)) * 5 / 6;
            dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = dialogWidth;
            params.height = dialogHeight;
            win.setAttributes(params);
            // Neither outside taps nor the back key close the dialog, so only the confirm, cancel
            // and close controls end it.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } catch (Exception ex) {
            showAlert(context, ex.getLocalizedMessage());
        }
    }

    /**
     * Builds a fresh TaskHost and Broadcaster per call, so listeners never accumulate across
     * dismissals; only the current callback is registered before publishing.
     */
    public void runTask(String message) {
        TaskHost taskHost = new TaskHost();
        TaskHost.Broadcaster task = taskHost.new Broadcaster();
        task.addListener(callback);
        task.publish(message);
    }

    /**
     * Does nothing for a null context. The window type TYPE_SYSTEM_ALERT places the alert in a
     * system-level window layer, which on Android requires the system alert window permission; its
     * single button just cancels it.
     */
    public static void showAlert(Context context, String errorMessage) {
        if (context != null) {
            AlertDialog settingsDialog = new AlertDialog.Builder(context)
                    .setTitle(
                            context.getResources().getString(R.string.Alarm))
                    .setMessage(errorMessage)
                    .setPositiveButton(context.getResources().getString(R.string.Confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {

                                    dialog.cancel();
                                }
                            }).create();
            settingsDialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            settingsDialog.setCanceledOnTouchOutside(true);
            settingsDialog.show();
        }
    }

    /**
     * Runs once, on the first show, so setters called after that do not change the content already
     * built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = buildView(context);
        addContentView(view, new ViewGroup.LayoutParams(
                dialogWidth, dialogHeight));
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The message is published before the window is removed, so the listener is told even when
     * super.dismiss throws; that exception is swallowed. Button handlers call this after their own
     * listener, so a confirm or cancel click also publishes cancelMessage.
     */
    @Override
    public void dismiss() {
        runTask(cancelMessage);
        try {
            super.dismiss();
        } catch (Exception e) {
        }

    }

    private LinearLayout titleLayout;

    private ImageView closeButton;

    private View buildView(Context context) {
        viewContext = context;
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.fos_common_dialog, null);

        titleLayout = (LinearLayout) rootView.findViewById(R.id.fltitle);

        closeButton = (ImageView) rootView.findViewById(R.id.close);
        dividerLine = (ImageView) rootView.findViewById(R.id.line);
        TextView titleText = (TextView) (TextView) rootView
                .findViewById(R.id.title);
        ImageView iconView = (ImageView) rootView.findViewById(R.id.icon);

        TextView messageText = (TextView) rootView
                .findViewById(R.id.message);
        ScrollView messageScroll = (ScrollView) rootView
                .findViewById(R.id.scroll);
        LinearLayout customLayout = (LinearLayout) rootView
                .findViewById(R.id.common);
        confirmLayout = (FrameLayout) rootView
                .findViewById(R.id.l_confirm);
        FrameLayout cancelLayout = (FrameLayout) rootView
                .findViewById(R.id.l_cancle);
        TextView confirm = (TextView) rootView
                .findViewById(R.id.confirm);
        ImageView confirm_icon = (ImageView) rootView
                .findViewById(R.id.imgecofirm);

        TextView cancel = (TextView) rootView.findViewById(R.id.cancle);
        ImageView cancle_icon = (ImageView) rootView
                .findViewById(R.id.imgecancle);

        if (showClose) {

            closeButton.setVisibility(View.VISIBLE);
        } else {

            closeButton.setVisibility(View.GONE);
        }

        if (showDivider) {

            dividerLine.setVisibility(View.VISIBLE);
        } else {

            dividerLine.setVisibility(View.GONE);
        }

        // With neither title nor icon set, the header still shows, carrying the default Tips
        // string; otherwise only the parts that were supplied are filled in.
        if (TextUtils.isEmpty(title) && icon == null) {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(context.getString(R.string.Tips));

        } else {
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            if (icon != null) {
                iconView.setImageDrawable(icon);
            }
        }

        // A button appears only when a listener was set; text alone is not enough, and a null
        // listener hides the whole button frame.
        if (confirmListener == null) {
            confirmLayout.setVisibility(View.GONE);

        } else {
            if (confirmIcon != null) {
                confirm_icon.setImageDrawable(confirmIcon);
            }

            confirm.setText(confirmText);
            confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Both buttons pass 0 as the which argument, so one listener shared by both
                    // cannot tell them apart by it; the dialog is dismissed after the listener
                    // returns.
                    confirmListener.onClick(CommonDialog.this, 0);
                    dismiss();
                }
            });
        }

        if (cancelListener == null) {
            cancelLayout.setVisibility(View.GONE);
        } else {
            if (cancelIcon != null) {
                cancle_icon.setImageDrawable(cancelIcon);
            }
            cancel.setText(cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cancelListener.onClick(CommonDialog.this, 0);
                    dismiss();

                }
            });
        }

        // An empty or null message hides the scroll container instead of leaving a blank area.
        if (TextUtils.isEmpty(message)) {
            messageScroll.setVisibility(View.GONE);
        } else {
            messageText.setText(message);
        }

        // Zero keeps the size from the layout; a non-zero value is applied in scaled pixels, the
        // unit setTextSize uses by default.
        if (messageTextSize != 0) {
            messageText.setTextSize(messageTextSize);
        }

        // A custom view is appended to the custom area and the message area shrinks to its
        // content; the view must have no parent yet, since addView throws in that case. Without
        // one, the message gets a minimum height from dialog_message_height.
        if (customView != null) {
            customLayout.addView(customView);
            messageScroll.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        } else {
            customLayout.setVisibility(View.GONE);
            messageText.setMinHeight(resources
                    .getDimensionPixelSize(R.dimen.dialog_message_height));
        }

        // The close icon takes the same dismiss path, so it also publishes cancelMessage.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CommonDialog.this.dismiss();
            }
        });

        return rootView;
    }

    /**
     * Resolves the string immediately through the resources captured in the constructor; it only
     * takes effect if called before the first show.
     */
    public CommonDialog setMessageRes(int resId) {
        this.message = resources.getString(resId);
        return this;
    }

    /**
     * The string is displayed as given, not looked up as a resource; setting the listener is what
     * makes the button visible.
     */
    public CommonDialog setConfirmButton(String textId, OnClickListener listener) {
        this.confirmText = textId;
        this.confirmListener = listener;
        return this;
    }

    public CommonDialog setCancelButton(String textId, OnClickListener listener) {
        this.cancelText = textId;
        this.cancelListener = listener;
        return this;
    }

    public CommonDialog setTitleRes(int resId) {
        this.title = resources.getString(resId);
        return this;
    }

    private float messageTextSize;

    private Context viewContext;

    private ImageView dividerLine;

    public CommonDialog setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

}
