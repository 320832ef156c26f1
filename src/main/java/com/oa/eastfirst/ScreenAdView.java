/*
 * Full-screen ad overlay. createView inflates the layout, wires the skip button and the page
 * callbacks, then starts loading the ad page; show fades the web view in and makes everything
 * visible. The skip button appears once the page reports completion, and after the page's dispose
 * signal the overlay hides itself 500 ms later. createView must run before show, because show uses
 * the views it sets.
 */
package com.oa.eastfirst;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.oa.eastfirst.ui.widget.ScreenAdWebView;
import com.soltetro.R;

public class ScreenAdView {

    ScreenAdWebView webView;
    Context context;
    LayoutInflater inflater;
    /**
     * Set by the dispose callback; ScreenAdHideRunnable hides the overlay only while this is true.
     */
    boolean adLoaded = false;
    View rootView;
    ImageView skipButton;

    public ScreenAdView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public View createView() {
        rootView = inflater.inflate(R.layout.layout_screenad, null);
        skipButton = (ImageView) rootView.findViewById(R.id.iv_pass);
        webView = (ScreenAdWebView) rootView.findViewById(R.id.webview);
        // Callbacks are attached before loadAdPage so they are in place when the page starts
        // reporting.
        webView.setOnPageFinishedDispose(new ScreenAdListener());
        skipButton.setOnClickListener(new ScreenAdCloseListener(this));
        webView.loadAdPage();
        return rootView;
    }

    public void show() {
        webView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_alpha));
        webView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
    }

    class ScreenAdListener implements ScreenAdWebView.OnPageFinishedListener {

        @Override
        public void onPageFinished2(WebView view, String url, boolean panggress) {
            // The skip button stays hidden until this flag arrives true.
            if (panggress) {
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onDispose() {
            // The flag is set before scheduling, so the delayed hide finds it true.
            adLoaded = true;
            scheduleAutoHide(500);
        }
    }

    /**
     * The delay is in milliseconds and needs a thread with a Looper. When it runs, the overlay
     * hides once the ad has been opened (adLoaded).
     */
    public void scheduleAutoHide(long delay) {
        Handler h = new Handler();
        h.postDelayed(new ScreenAdHideRunnable(this), delay);
    }
}
