/*
 * Extends BaseActivity with a theme chosen from the "mode" preference, an optional
 * SildingFinishLayout wrapper around layouts set by resource id, and an optional gesture-detector
 * pass over single-pointer touches. Both options are off by default. setSupport or
 * setSupportSildingFinish must be called before setContentView(int), and setNeedBackGesture(true)
 * enables the detector built in onCreate.
 */
package com.oa.eastfirst.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.gesture.SwipeBackGestureListener;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.SildingFinishLayout;
import com.soltetro.R;
import com.umeng.a.b;

public class BaseXINActivity extends BaseActivity {

    protected SildingFinishLayout mSildingFinishLayout;//activity设置侧滑关闭，需要在setContentView前使用
    private boolean mNeedBackGesture = false;
    GestureDetector mGestureDetector;

    private boolean isSupport = false;

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initGestureDetector();

    }

    private void initGestureDetector() {
        // Created only once, with the application context; SwipeBackGestureListener receives this
        // activity.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getApplicationContext(), new SwipeBackGestureListener(this));
        }
    }

    /**
     * Wraps the inflated layout in a white, full-size SildingFinishLayout that serves as its own
     * touch view; its finish listener does nothing.
     */
    private View initSilding(View view) {
        mSildingFinishLayout = new SildingFinishLayout(this);
        mSildingFinishLayout.setBackgroundColor(Color.WHITE);
        mSildingFinishLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
            }
        });
        mSildingFinishLayout.setTouchView(mSildingFinishLayout);
        mSildingFinishLayout.addView(view);
        return mSildingFinishLayout;
    }

    /**
     * 设置activity侧滑关闭
     * 必须在Setcontentview之前调用
     *
     * @param support
     */
    public void setSupportSildingFinish(boolean support) {
        isSupport = support;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Writes the static BaseApplication.isNightMode flag on every call; only the exact string
        // "night" selects night mode, and a missing preference gives day.
        if (DefaultPrefs.getString(UiUtils.getContext(), "mode", "").equals("night")) {
            BaseApplication.isNightMode = true;
            setTheme(R.style.NightTheme);
        } else {
            BaseApplication.isNightMode = false;
            setTheme(R.style.DayTheme);
        }

        // Applied after the day or night theme on every call, whatever the mode.
        setTheme(R.style.ProfessionalVersionTheme);

        View view = View.inflate(this, layoutResID, null);
        // isSupport is read only here, so changing it after this call has no effect on the current
        // layout.
        if (isSupport) {
            super.setContentView(initSilding(view));
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view) {
        // Passing a View skips both the theme selection and the wrapper.
        super.setContentView(view);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Multi-touch events bypass the detector. When the detector is enabled, any event it
        // consumes never reaches the views.
        if (ev.getPointerCount() > 1) {
            return super.dispatchTouchEvent(ev);
        } else if (mNeedBackGesture) {
            return (mGestureDetector.onTouchEvent(ev)) ? true : super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void setNeedBackGesture(boolean mNeedBackGesture) {
        this.mNeedBackGesture = mNeedBackGesture;
    }

    public void doBack(View view) {
        onBackPressed();
        // Called right after onBackPressed so the slide animations replace the default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void onShare(View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        b.a(this);
    }
}
