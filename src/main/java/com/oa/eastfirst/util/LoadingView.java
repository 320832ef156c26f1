/*
 * Overlays a loading layout on a parent view and pulses a blue and a grey image until hidden. show
 * posts message 1 to LoadingHandler, which calls startAnimation. Each phase's
 * LoadingUpdateListener queues the opposite phase at its end while active is true. hide clears
 * active and fades the container out, and LoadingAnimatorListener then takes it out of layout and
 * ends the animator.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.soltetro.R;

public class LoadingView {
	/**
	 * Package-visible, as are the images, animator, active and uiHandler, so the listener and
	 * handler classes can reach them.
	 */
	LinearLayout loadingContainer;
	ImageView blueImage;
	ImageView greyImage;
	ValueAnimator animator;
	private RelativeLayout rootLayout;
	/**
	 * Read by LoadingUpdateListener before it queues the next phase; hide sets it false, so the
	 * pulse stops after the current phase.
	 */
	boolean active = true;
	/**
	 * Set by startAnimation and cleared only by hide, so once pulsing starts, show does not post
	 * another start.
	 */
	private boolean animating = false;
	Handler uiHandler = new LoadingHandler(this);

	private View parentView;
	private Context context;
	private LinearLayout noNetworkLayout;

	public LoadingView(Context context, View target) {
		super();
		parentView = target;
		this.context = context;
		attach(0);
	}

	private void attach(int duration) {
		// Inflated with no parent, so layout params come from the addView call below.
		rootLayout = (RelativeLayout) View.inflate(context,
				R.layout.loading_layout, null);
		blueImage = (ImageView) rootLayout.findViewById(R.id.loading_image_blue);
		greyImage = (ImageView) rootLayout.findViewById(R.id.loading_image_grey);
		noNetworkLayout = (LinearLayout) rootLayout
				.findViewById(R.id.ll_not_network);
		loadingContainer = (LinearLayout) rootLayout
				.findViewById(R.id.ll_loading);
		RelativeLayout.LayoutParams params = null;
		// In a RelativeLayout the overlay is centered. Any other parent is cast to ViewGroup and
		// gets default params, with the container's gravity centering its content.
		if (parentView instanceof RelativeLayout) {
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			((RelativeLayout) parentView).addView(rootLayout, params);
		} else {
			loadingContainer.setGravity(Gravity.CENTER);
			ViewGroup vg = (ViewGroup) parentView; 
			vg.addView(rootLayout);
		}
	}

	public void hide() {
		active = false;
		animating = false;
		// 150 ms fade; visibility becomes GONE only when the fade ends.
		ViewPropertyAnimator.animate(loadingContainer).alpha(0f).setDuration(150)
				.setListener(new LoadingAnimatorListener(this));
	}

	public void show() {
		// Restores the visibility and opacity that an earlier hide removed.
		if (loadingContainer.getVisibility() != View.VISIBLE) {
			loadingContainer.setVisibility(View.VISIBLE);
			ViewHelper.setAlpha(loadingContainer, 1f);
		}
		noNetworkLayout.setVisibility(View.GONE);
		active = true;

		// Prevents a second pulse chain from starting while one is already running.
		if (animating || animator != null && animator.isRunning()) {
			return;
		}

		// 出错（包括栈溢出）时隐藏加载视图
		try {
			uiHandler.sendEmptyMessage(1);
		} catch (StackOverflowError e) {
			this.hide();
		} catch (Exception e) {
			this.hide();
		}
	}

	final void startAnimation(float ori, float target) {
		try {
			animating = true;
			animator = ValueAnimator.ofFloat(ori, target);
			// The end value is passed first, as the value to watch for, and the start second,
			// which tells the listener the direction of the next phase.
			animator.addUpdateListener(new LoadingUpdateListener(this, target,
					ori));
			// Each phase lasts one second, so a full shrink-and-grow cycle takes two.
			animator.setDuration(1000);
			animator.start();
		} catch (StackOverflowError e) {
			this.hide();
		} catch (Exception e) {
			this.hide();
		}
	}
}
