/*
 * Creates or edits one alarm. onCreate takes an optional AlarmInfo from the "data" extra.
 * initViews then sets up hour (0–23) and minute (0–59) wheels, seven day toggles and the type row,
 * and restoreAlarm loads either the alarm's values or the current time. Each toggle change
 * recolours the button and recomputes the "next time" text from the checked days and the time
 * shown above the wheels. saveAlarm needs at least one day and refuses a second alarm with the
 * same hour, minute and day string; it then inserts or updates through AlarmDao, calls
 * CityManageActivity.doUpload and finishes. Day toggles run from 0 = Monday to 6 = Sunday.
 */
package com.oa.eastfirst;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.androidquery.AQuery;
import com.oa.eastfirst.adapter.NumericWheelAdapter;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.db.AlarmDao;
import com.oa.eastfirst.entity.AlarmInfo;
import com.oa.eastfirst.ui.widget.AbstractWheel;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.ToastUtil;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 定时报时编辑界面
 */
public class AlarmEditActivity extends BaseXINActivity implements ToggleButton.OnCheckedChangeListener {
    /**
     * Maps Calendar.DAY_OF_WEEK minus one (0 = Sunday … 6 = Saturday) to the toggle index (0 =
     * Monday … 6 = Sunday): Sunday gives 6, Monday 0, Saturday 5.
     */
    public static int[] sWeek = new int[]{6, 0, 1, 2, 3, 4, 5};
    private EditText contentEdit;
    private AbstractWheel hourWheel;
    private AbstractWheel minuteWheel;
    /**
     * Holds two-digit text such as "07"; computeDelay parses these texts, not the wheels, to get
     * the alarm time.
     */
    TextView hourText;
    TextView minuteText;
    private ToggleButton dayToggle0;
    private ToggleButton dayToggle1;
    private ToggleButton dayToggle2;
    private ToggleButton dayToggle3;
    private ToggleButton dayToggle4;
    private ToggleButton dayToggle5;
    private ToggleButton dayToggle6;
    private StatusBarHelper statusBar;
    private AlarmInfo alarm;
    String[] typeNames;
    private String[] expiredNames;
    /**
     * Copied from the edited alarm in restoreAlarm and written back on save; for a new alarm it
     * stays 0 unless something else assigns it.
     */
    int type;
    private int expired;
    /**
     * Taken when the views are built. It gives the default wheel position for a new alarm, and
     * buildDaysString resets it to the current time.
     */
    private Date currentTime;
    private TextView nextTimeText;
    private AQuery query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // May stay null, in which case saving creates a new alarm instead of updating one.
            alarm = intent.getParcelableExtra("data");
        }
        setContentView(R.layout.am_add);
        findViewById(R.id.cancel).setOnClickListener(new AlarmEditCloseListener(this));
        findViewById(R.id.ok).setOnClickListener(new AlarmEditSaveListener(this));
        // Looked up before initViews because restoring days checks toggles, and each check fires
        // onCheckedChanged, which writes to this view.
        nextTimeText = (TextView) findViewById(R.id.next_time);
        initSystemBar(this, false);
        initViews();
    }

    private void initViews() {
        this.query = new AQuery(this);
        typeNames = getResources().getStringArray(R.array.am_type);
        expiredNames = getResources().getStringArray(R.array.am_expired);
        currentTime = new Date(System.currentTimeMillis());
        hourText = (TextView) findViewById(R.id.text_hour);
        minuteText = (TextView) findViewById(R.id.text_minute);

        dayToggle0 = (ToggleButton) findViewById(R.id.add_day_0);
        dayToggle1 = (ToggleButton) findViewById(R.id.add_day_1);
        dayToggle2 = (ToggleButton) findViewById(R.id.add_day_2);
        dayToggle3 = (ToggleButton) findViewById(R.id.add_day_3);
        dayToggle4 = (ToggleButton) findViewById(R.id.add_day_4);
        dayToggle5 = (ToggleButton) findViewById(R.id.add_day_5);
        dayToggle6 = (ToggleButton) findViewById(R.id.add_day_6);
        dayToggle0.setOnCheckedChangeListener(AlarmEditActivity.this);
        dayToggle1.setOnCheckedChangeListener(AlarmEditActivity.this);
        dayToggle2.setOnCheckedChangeListener(AlarmEditActivity.this);
        dayToggle3.setOnCheckedChangeListener(AlarmEditActivity.this);
        dayToggle4.setOnCheckedChangeListener(AlarmEditActivity.this);
        dayToggle5.setOnCheckedChangeListener(AlarmEditActivity.this);
        dayToggle6.setOnCheckedChangeListener(AlarmEditActivity.this);

        contentEdit = (EditText) findViewById(R.id.input);
        hourWheel = (AbstractWheel) findViewById(R.id.hour);
        NumericWheelAdapter hourAdapter =
                new NumericWheelAdapter(this, 0, 23, "%02d");//小时
        hourAdapter.setItemResource(R.layout.comm_wheel_item);
        hourAdapter.setItemTextResource(R.id.text);
        hourWheel.setViewAdapter(hourAdapter);
        // The text starts from the wheel's initial item and uses "%02d", so computeDelay can read
        // it back with Integer.parseInt.
        hourText.setText(String.format("%02d", hourWheel.getCurrentItem()));
        hourWheel.addChangingListener(new AlarmHourWheelListener(this));

        minuteWheel = (AbstractWheel) findViewById(R.id.minute);
        NumericWheelAdapter minuteAdapter =
                new NumericWheelAdapter(this, 0, 59, "%02d");//分钟
        minuteAdapter.setItemResource(R.layout.comm_wheel_item);
        minuteAdapter.setItemTextResource(R.id.text);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteText.setText(String.format("%02d", minuteWheel.getCurrentItem()));
        minuteWheel.addChangingListener(new AlarmMinuteWheelListener(this));

        query.id(R.id.line1).clicked(new AlarmTypeClickListener(this));

        // Runs after all listeners are attached, so toggles checked here also refresh the
        // next-time text.
        restoreAlarm();
    }

    /**
     * Returns the milliseconds until the earliest upcoming occurrence among the checked days at
     * the displayed hour and minute, or Long.MAX_VALUE for an empty list. Seconds and milliseconds
     * are left from the current time, so each delay is close to a whole number of minutes.
     */
    private long computeDelay(ArrayList<Integer> checkedDays) {
        long now = Calendar.getInstance().getTime().getTime();

        long minDelay = Long.MAX_VALUE;
        String hour = (String)hourText.getText();
        String minute = (String)minuteText.getText();

        for (int i = 0; i < checkedDays.size(); i++) {
            int checkedDate = checkedDays.get(i);
            Calendar date = Calendar.getInstance();
            // Toggle indices 0–5 become Calendar.MONDAY (2) through SATURDAY (7), and 6 becomes
            // SUNDAY (1).
            if(checkedDate != 6)
                date.set(Calendar.DAY_OF_WEEK, checkedDate + 2);
            else
                date.set(Calendar.DAY_OF_WEEK, 1);
            date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
            date.set(Calendar.MINUTE, Integer.parseInt(minute));

            long time = date.getTime().getTime();
            // A moment not later than now moves exactly seven days ahead. For example, if now is
            // Wednesday 10:00 and the Monday 09:00 set this week lies in the past, it becomes the
            // following Monday 09:00, 167 hours away.
            if (time <= now) {
                date.add(Calendar.DAY_OF_YEAR, 7);
                time = date.getTime().getTime();
            }
            long delay = time - now;
            // Keeps the smaller delay; the first day only seeds the minimum.
            if (minDelay == Long.MAX_VALUE) {
                minDelay = delay;
            } else {
                minDelay = minDelay > delay ? delay : minDelay;
            }
        }

        return minDelay;
    }

    protected void updateNextTime() {
        ArrayList<Integer> checkedDays = getCheckedDays();
        // With no day checked the text shows zero hours and zero minutes instead of calling
        // computeDelay, which would return Long.MAX_VALUE.
        if(checkedDays != null && checkedDays.size() == 0){
            nextTimeText.setText("" + String.format(getText(R.string.nexttime) + "", "0", "0"));
        } else {
            long minDelay = computeDelay(checkedDays);

            // Counts whole hours, which can exceed 24 because an occurrence may be up to a week
            // away; the minutes are what remains of the last partial hour. For example, 9,000,000
            // ms gives 2 hours and 30 minutes.
            long hours = (minDelay / 1000 / 60 / 60);
            long minute = (minDelay % ((1000 * 60 * 60) /*移除一个小时*/)) / 1000 / 60;
            Log.d("AlarmEditActivity", "between" + minDelay + "hour" + hours + "min" + minute);
            // The nexttime string resource is used as the format, with hours and minutes passed as
            // strings.
            nextTimeText.setText("" + String.format(getText(R.string.nexttime) + "", hours + "", minute + ""));
        }
    }

    /**
     * For an existing alarm, copies content, time, days, type and expired into the views and
     * fields. For a new alarm only the wheels are set, to the hour and minute of currentTime.
     */
    private void restoreAlarm() {
        if (alarm != null) {
            contentEdit.setText(alarm.mContent);
            hourWheel.setCurrentItem(alarm.getTimeHour());
            minuteWheel.setCurrentItem(alarm.getTimeMinute());
            checkDays(alarm.mCurrentDays);
            type = alarm.mType;
            expired = alarm.mExpired;
        } else {
            hourWheel.setCurrentItem(currentTime.getHours());
            minuteWheel.setCurrentItem(currentTime.getMinutes());
        }
    }

    /**
     * Clears all seven toggles, then checks the toggle for each listed index. Values outside 0–6
     * are ignored, and a null array leaves every toggle unchecked.
     */
    private void checkDays(int[] days) {
        uncheckAllDays();
        if (days != null) {
            for (int i = 0; i < days.length; i++) {
                switch (days[i]) {
                    case 0:
                        dayToggle0.setChecked(true);
                        break;
                    case 1:
                        dayToggle1.setChecked(true);
                        break;
                    case 2:
                        dayToggle2.setChecked(true);
                        break;
                    case 3:
                        dayToggle3.setChecked(true);
                        break;
                    case 4:
                        dayToggle4.setChecked(true);
                        break;
                    case 5:
                        dayToggle5.setChecked(true);
                        break;
                    case 6:
                        dayToggle6.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Joins the indices of the checked toggles in ascending order; Monday and Wednesday give "02".
     * saveAlarm compares such strings with stored alarms to detect duplicates.
     */
    private String buildDaysString() {
        StringBuffer builder = new StringBuffer();
        if (dayToggle0.isChecked()) {
            builder.append(0);
        }
        if (dayToggle1.isChecked()) {
            builder.append(1);
        }
        if (dayToggle2.isChecked()) {
            builder.append(2);
        }
        if (dayToggle3.isChecked()) {
            builder.append(3);
        }
        if (dayToggle4.isChecked()) {
            builder.append(4);
        }
        if (dayToggle5.isChecked()) {
            builder.append(5);
        }
        if (dayToggle6.isChecked()) {
            builder.append(6);
        }

        // With nothing checked, falls back to a single day: today, or tomorrow if the chosen time
        // is not later than now on a GMT+8 clock. For example, Saturday 21:00 with 08:00 chosen
        // gives 1260 >= 480, so day wraps from 6 to 0, and sWeek[0] yields "6" (Sunday).
        if (TextUtils.isEmpty(builder.toString())) {
            currentTime.setTime(System.currentTimeMillis());
            Calendar mCalendar = Calendar.getInstance();
            TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
            mCalendar.setTimeZone(timeZone);

            mCalendar.setTime(currentTime);
            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = mCalendar.get(Calendar.MINUTE);
            int nowTimeMinute = hour * 60 + minute;
            int timeNumberMinute = hourWheel.getCurrentItem() * 60 + minuteWheel.getCurrentItem();
            int day = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (nowTimeMinute >= timeNumberMinute) {
                if (day + 1 <= 6) {
                    day += 1;
                } else {
                    day = 0;
                }
            }
            builder.append(sWeek[day]);
        }
        return builder.toString();
    }

    /**
     * Uses the same order and indices as buildDaysString but returns a list; it is never null, so
     * an empty list means no day is checked.
     */
    private ArrayList<Integer> getCheckedDays() {
        ArrayList<Integer> daysList = new ArrayList<Integer>();
        if (dayToggle0.isChecked()) {
            daysList.add(0);
        }
        if (dayToggle1.isChecked()) {
            daysList.add(1);
        }
        if (dayToggle2.isChecked()) {
            daysList.add(2);
        }
        if (dayToggle3.isChecked()) {
            daysList.add(3);
        }
        if (dayToggle4.isChecked()) {
            daysList.add(4);
        }
        if (dayToggle5.isChecked()) {
            daysList.add(5);
        }
        if (dayToggle6.isChecked()) {
            daysList.add(6);
        }

        return daysList;
    }

    private int getExpired() {
        return expired;
    }

    private void uncheckAllDays() {
        dayToggle0.setChecked(false);
        dayToggle1.setChecked(false);
        dayToggle2.setChecked(false);
        dayToggle3.setChecked(false);
        dayToggle4.setChecked(false);
        dayToggle5.setChecked(false);
        dayToggle6.setChecked(false);
    }

    /**
     * Stops with a toast when no day is checked, before the duplicate scan.
     */
    protected void saveAlarm() {
        ArrayList<Integer> daysList = getCheckedDays();
        if(daysList != null && daysList.size() == 0){
            ToastUtil.showShortToastRes(this, R.string.selectweekofday);
            return;
        }
        String content = contentEdit.getText().toString();
        //检测 时间重复
        ArrayList<AlarmInfo> list = AlarmDao.queryAlarms(this);
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                AlarmInfo item = list.get(i);
                if (null != item) {
                    // A stored alarm clashes only when hour, minute and the exact day string all
                    // match, so "02" and "0" are not treated as equal.
                    if (item.getTimeHour() == hourWheel.getCurrentItem() && item.getTimeMinute() == minuteWheel.getCurrentItem()) {//与列表中比较
                        String daysString = buildDaysString();
                        if (alarm == null) {
                            if (item.getDays().equals(daysString)) {
                                ToastUtil.showShortToastRes(this, R.string.time_selected);
                                return;
                            }
                        } else {
                            // When editing, the alarm itself is skipped by comparing mCreate, the
                            // creation timestamp used here as its identity.
                            if (item.mCreate != alarm.mCreate) {//与其他的闹钟比较
                                if (item.getDays().equals(daysString)) {
                                    ToastUtil.showShortToastRes(this, R.string.time_selected);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (alarm == null) {
            // New alarms start enabled and editable, with an empty name and mCreate set to now.
            AlarmInfo item = new AlarmInfo();
            item.mName = "";
            item.mContent = content;
            item.mEnable = 1;
            item.setDays(buildDaysString());
            item.mExpired = getExpired();
            item.mType = type;
            item.mCreate = System.currentTimeMillis();
            item.mEditAble = 1;
            item.setTime(hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
            AlarmDao.insertAlarm(this, item);
        } else {
            // The edited alarm is re-enabled, and its mCreate is replaced with the current time
            // before AlarmDao.updateAlarm stores it.
            alarm.mName = "";
            alarm.mContent = content;
            alarm.mEnable = 1;
            alarm.setDays(buildDaysString());
            alarm.mExpired = getExpired();
            alarm.mType = type;
            alarm.mCreate = System.currentTimeMillis();
            alarm.setTime(hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());

            AlarmDao.updateAlarm(this, alarm);
        }
        // doUpload runs after either branch, then finish closes the screen.
        CityManageActivity.doUpload();
        finish();
    }

    /**
     * Same status-bar setup as in the alarm list: translucent status on API 19 and above, a helper
     * created once, and tint applied with the night-mode flag, which onCreate passes as false.
     */
    public void initSystemBar(Activity activity, boolean isNightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity, true);
        }
        if (statusBar == null)
            statusBar = new StatusBarHelper(activity);
        statusBar.setTintEnabled(false);
        if (isNightMode) {
            statusBar.applyTint(true, activity);
        } else {
            statusBar.applyTint(false, activity);
        }
    }


    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked days show white text and unchecked days grey (0xFFA0A0A0); the next-time text is
        // recomputed on every change, including changes made by checkDays.
        buttonView.setTextColor(isChecked ? Color.WHITE : 0xFFA0A0A0);
        updateNextTime();
    }
}
