/*
 * Keeps two shared toasts, one with a background layout and one plain, each created on first use
 * with the application context and reused afterwards. Later calls only rewrite the text and
 * duration, and also the gravity for the plain toast. Showing a new message therefore replaces the
 * old toast's content rather than stacking toasts.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

public class CustomToast extends Toast {
	/**
	 * Message view from the inflated layout; only the two factory methods set it.
	 */
	TextView messageView;
    private static CustomToast bgToast = null;
    private static CustomToast plainToast = null;

	public CustomToast(Context context) {
		super(context);
	}

	public static CustomToast makeBgToast(Context context, CharSequence s,
			int duration) {
		// Only the first call inflates the layout, with the application context. Later calls
		// change only the text and duration, and the gravity stays as first set.
		if (bgToast == null) {
			Context appContext = context.getApplicationContext();
			bgToast = new CustomToast(appContext);
			View layout = View.inflate(appContext, R.layout.layout_toastwithbg,
					null);
			bgToast.messageView = (TextView) layout.findViewById(R.id.msg);
			bgToast.messageView.setText(s);
			bgToast.setView(layout);
			bgToast.setDuration(duration);
			bgToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		} else {
			bgToast.setText(s);
			bgToast.setDuration(duration);
		}
		return bgToast;
	}

	public static CustomToast makeToast(Context context, CharSequence s,
			int duration, boolean isCenter) {
		// Unlike the background toast, this one reapplies gravity from isCenter on every call;
		// bottom placement sits 70 dp above the bottom edge.
		if (plainToast == null) {
			Context appContext = context.getApplicationContext();
			plainToast = new CustomToast(appContext);
			LayoutInflater inflater = (LayoutInflater) appContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.layout_toast, null);
			plainToast.messageView = (TextView) layout.findViewById(R.id.msg);
			plainToast.messageView.setText(s);
			plainToast.setView(layout);
			if (isCenter) {
				plainToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			} else {
				plainToast.setGravity(Gravity.BOTTOM, 0,
						UiUtils.dpToPx(70.0));
			}
			plainToast.setDuration(duration);
		} else {
			if (isCenter) {
				plainToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			} else {
				plainToast.setGravity(Gravity.BOTTOM, 0,
						UiUtils.dpToPx(70.0));
			}
			plainToast.setDuration(duration);
			plainToast.setText(s);
			plainToast.setDuration(duration);
		}
		return plainToast;
	}

	/**
	 * Sends text to the inflated message view, which the reuse branches of both factories depend
	 * on. Only the factories set messageView, so call this on toasts built through them.
	 */
	@Override
	public void setText(CharSequence s) {
		messageView.setText(s);
	}

	public static void showBgToast(Context context, String text, int duration) {
		makeBgToast(context, text, duration).show();
	}

	public static void showToast(Context context, String text, int duration,
			boolean isCenter) {
		makeToast(context, text, duration, isCenter).show();
	}
	
	/**
	 * Resolves a string resource, then shows it through the shared background toast.
	 */
	public static void showBgToastRes(Context context, int resid, int duration){
		showBgToast(context, context.getResources().getString(resid), duration);
	}
}
