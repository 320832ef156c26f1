/*
 * Progress dialog for finding the city. It opens with a spinner and a locating message, and
 * showLocatedSuccess swaps the spinner for an image and a success message. showLoading reuses the
 * same layout with a loading message.
 */
package com.oa.eastfirst.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltetro.R;

public class LocatingDialog extends Dialog {

	ProgressBar progressBar;
	ImageView locatingImage;
	TextView locatingText;
    /**
     * 点外围是否可以取消dialog
     */
    private boolean cancelable = true;
	
	public LocatingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.location_progress_layout);
		initViews();
	}

	public LocatingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.location_progress_layout);
		initViews();
	}

    /**
     * Keeps the flag that onWindowFocusChanged reads in step with cancelling on an outside touch.
     */
    public void setCancelableOnTouch(boolean cancelable) {
        this.cancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
    }
	
	private void initViews() {
		locatingText = (TextView) findViewById(R.id.locating_txt);
		progressBar = (ProgressBar) findViewById(R.id.locationg_progressBar);
		locatingImage = (ImageView) findViewById(R.id.locating_img);
		locatingText.setText("正在定位城市");
	}
	
	public void showLocatedSuccess() {
		progressBar.setVisibility(View.GONE);
		locatingImage.setVisibility(View.VISIBLE);
		locatingText.setText("定位成功!");
	}
	
	public void showDialog(){
		this.show();
	}

	public void showLoading(){
		locatingText.setText("正在加载中...");
		this.show();
	}

    /**
     * While cancelable, any loss of window focus dismisses the dialog, not only a touch outside
     * it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (cancelable) {
            if (!hasFocus) {
                this.dismiss();
            }
        }
    }
}
