/*
 * Shows a push-notification settings screen with a master switch and two sub-switches. Each switch
 * is stored as a boolean in DefaultPrefs under need_push, first_push and second_push, and each
 * defaults to true. onCreate binds the three clickable rows and their icons, then loadSwitchStates
 * reads the stored flags and paints each icon with one of two drawables. onClick flips the flag
 * for the tapped row, writes it back at once and keeps the master in line with the sub-switches. A
 * sub-switch change also passes an hour window to setPushTime.
 */
package com.oa.eastfirst.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送详情
 */
public class PushSettingActivity extends BaseXINActivity implements View.OnClickListener {
    RelativeLayout notifyLayout;
    RelativeLayout firstLayout;
    RelativeLayout secLayout;
    ImageView notifyIcon, firstIcon, secIcon;
    Drawable onDrawable, offDrawable;
    /**
     * In-memory copies of the three stored flags; onClick flips these rather than rereading prefs,
     * so they must match what was last written.
     */
    boolean pushEnabled = true, firstEnabled = true, secEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_detail_layout);
        UiUtils.setStatusBarColor(this, "#154172");
        bindViews();
        // bindViews has to run first, because loadSwitchStates sets images on the icon fields it
        // assigns.
        loadSwitchStates();
    }

    private void loadSwitchStates() {
        onDrawable = getResources().getDrawable(R.drawable.ic_notify_on);
        offDrawable = getResources().getDrawable(R.drawable.ic_night_mode_off);
        pushEnabled = DefaultPrefs.getBoolean(this, "need_push", true);
        // With the master off, every icon shows off whatever the sub flags say; e.g. need_push
        // false with first_push true still draws the first icon off.
        if (pushEnabled) {
            notifyIcon.setImageDrawable(onDrawable);
        } else {
            notifyIcon.setImageDrawable(offDrawable);
            firstIcon.setImageDrawable(offDrawable);
            secIcon.setImageDrawable(offDrawable);
        }
        // The sub flags are read even when the master is off, so a later tap on a sub row toggles
        // from its stored value.
        firstEnabled = DefaultPrefs.getBoolean(this, "first_push", true);
        secEnabled = DefaultPrefs.getBoolean(this, "second_push", true);
        if (firstEnabled && pushEnabled) {
            firstIcon.setImageDrawable(onDrawable);
        }
        if (secEnabled && pushEnabled) {
            secIcon.setImageDrawable(onDrawable);
        }
    }

    private void bindViews() {
        notifyLayout = (RelativeLayout) findViewById(R.id.rl_notify);
        notifyLayout.setOnClickListener(this);
        firstLayout = (RelativeLayout) findViewById(R.id.rl_notify_first);
        secLayout = (RelativeLayout) findViewById(R.id.rl_notify_sec);
        firstLayout.setOnClickListener(this);
        secLayout.setOnClickListener(this);
        notifyIcon = (ImageView) findViewById(R.id.iv_tuisong);
        firstIcon = (ImageView) findViewById(R.id.iv_first);
        secIcon = (ImageView) findViewById(R.id.iv_sec);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_notify:
                // Tapping the master writes the same value to all three keys, so turning it off
                // also clears both sub-switches and turning it on restores both.
                pushEnabled = !pushEnabled;
                DefaultPrefs.putBoolean(this, "need_push", pushEnabled);
                DefaultPrefs.putBoolean(this, "first_push", pushEnabled);
                DefaultPrefs.putBoolean(this, "second_push", pushEnabled);
                firstEnabled = secEnabled = pushEnabled;
                if (pushEnabled) {
                    notifyIcon.setImageDrawable(onDrawable);
                    firstIcon.setImageDrawable(onDrawable);
                    secIcon.setImageDrawable(onDrawable);
                } else {
                    notifyIcon.setImageDrawable(offDrawable);
                    firstIcon.setImageDrawable(offDrawable);
                    secIcon.setImageDrawable(offDrawable);
                }

                break;
            case R.id.rl_notify_first:
                // The hour window follows from which sub-switches stay on: both on gives 6 to 21,
                // only the first gives 6 to 9, only the second gives 18 to 21.
                firstEnabled = !firstEnabled;
                DefaultPrefs.putBoolean(this, "first_push", firstEnabled);
                if (firstEnabled) {
                    firstIcon.setImageDrawable(onDrawable);
                    // Turning a sub-switch on forces the master flag and icon on, and stores it.
                    pushEnabled = true;
                    DefaultPrefs.putBoolean(this, "need_push", true);
                    if (pushEnabled) {
                        notifyIcon.setImageDrawable(onDrawable);
                    }
                    if (secEnabled) {
                        setPushTime(6, 21);
                    } else {
                        setPushTime(6, 9);
                    }
                } else {
                    // Turning the first off while the second is already off turns the master off
                    // too; e.g. from all on, tap first (window 18 to 21), then tap second, and
                    // need_push is stored false.
                    firstIcon.setImageDrawable(offDrawable);
                    if (secEnabled) {
                        setPushTime(18, 21);
                    } else {
                        notifyIcon.setImageDrawable(offDrawable);
                        DefaultPrefs.putBoolean(this, "need_push", false);
                        pushEnabled = false;
                    }
                }
                break;

            case R.id.rl_notify_sec:
                // Mirrors the first-switch branch with the roles swapped, so the same three hour
                // windows result.
                secEnabled = !secEnabled;
                DefaultPrefs.putBoolean(this, "second_push", secEnabled);
                if (secEnabled) {
                    pushEnabled = true;
                    DefaultPrefs.putBoolean(this, "need_push", true);
                    secIcon.setImageDrawable(onDrawable);
                    if (pushEnabled) {
                        notifyIcon.setImageDrawable(onDrawable);
                    }
                    if (firstEnabled) {
                        setPushTime(6, 21);
                    } else {
                        setPushTime(18, 21);
                    }
                } else {
                    secIcon.setImageDrawable(offDrawable);
                    if (firstEnabled) {
                        setPushTime(6, 9);
                    } else {
                        notifyIcon.setImageDrawable(offDrawable);
                        DefaultPrefs.putBoolean(this, "need_push", false);
                        pushEnabled = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills a set with the seven day indexes 0 through 6, next to the start and end hours that
     * onClick chooses.
     */
    public void setPushTime(int startTime, int endTime) {
        //日期
        Set<Integer> daysOfWeek = new HashSet<>();
        daysOfWeek.add(0);
        daysOfWeek.add(1);
        daysOfWeek.add(2);
        daysOfWeek.add(3);
        daysOfWeek.add(4);
        daysOfWeek.add(5);
        daysOfWeek.add(6);
    }
}
