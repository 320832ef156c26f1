/*
 * Lists the saved alarms and lets the user toggle, edit, delete or add them. onCreate builds the
 * adapter and fills it through loadAlarms, which reads every alarm from AlarmDao into the alarms
 * field and rebuilds the rows in refreshList; it then wires the click, long-click, close and
 * create listeners. A click passes the chosen AlarmInfo to AlarmEditActivity under the "data"
 * extra, and that screen reads it back as a Parcelable. A receiver for the alarm state-change
 * action is registered during setupHelper and unregistered in onDestroy, with a flag keeping the
 * two calls paired.
 */
package com.oa.eastfirst;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.db.AlarmDao;
import com.oa.eastfirst.entity.AlarmInfo;
import com.oa.eastfirst.util.AlarmListManager;
import com.oa.eastfirst.util.CommonDialog;
import com.oa.eastfirst.util.SettingListAdapter;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.util.ArrayList;

/**
 * 定时报时的列表界面
 */
public class AlarmControlActivity extends BaseXINActivity {
    protected ListView listView;
    protected SettingListAdapter adapter;
    /**
     * Backing data for the rows, in the order AlarmDao returned it; refreshList and editAlarm both
     * index into it.
     */
    ArrayList<AlarmInfo> alarms;
    private StatusBarHelper statusBar;
    AlarmListManager helper;
    /**
     * Set after registerReceiver and cleared after unregisterReceiver, so unregistering is
     * attempted only while the receiver is registered; Android throws IllegalArgumentException
     * when asked to unregister a receiver that is not registered.
     */
    private boolean receiverRegistered;
    BroadcastReceiver alarmReceiver = new AlarmRefreshReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_listact);
        UiUtils.setStatusBarTransparent(this);
        listView = (ListView) findViewById(R.id.list);
        listView.setSelector(new ColorDrawable(0));
        adapter = new SettingListAdapter(this);
        // The adapter is filled before it is attached to the list, so the first layout already
        // shows the alarms.
        loadAlarms();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AlarmItemClickListener(this));
        listView.setOnItemLongClickListener(new AlarmItemLongClickListener(this));
        View closeView = findViewById(R.id.imgbtn_titlebar_left);
        closeView.setOnClickListener(new AlarmControlCloseListener(this));

        findViewById(R.id.bottom_btn).setOnClickListener(new AlarmControlCreateAlarmListener(this));
        UiUtils.setStatusBarTransparent(this);
        ((TextView)findViewById(R.id.text_titlebar_title)).setText("定时播报");

        setupHelper();

        // Forces the root layout to the full screen height reported by UiUtils, replacing whatever
        // height the layout file gives it.
        findViewById(R.id.root_layout).getLayoutParams().height = UiUtils.getScreenHeight(this);
    }

    private void setupHelper() {
        helper = new AlarmListManager(this);
        registerAlarmReceiver();
    }

    /**
     * 加载闹钟列表
     */
    protected void loadAlarms() {
        alarms = AlarmDao.queryAlarms(this);
        refreshList();
    }

    /**
     * Clears the adapter and, only if there is at least one alarm, adds a leading spacer and one
     * check row per alarm. It then installs the toggle listener and notifies the list. With a null
     * or empty list the adapter ends up with no rows.
     */
    final void refreshList() {

        adapter.clearItems();

        if (alarms != null && alarms.size() > 0) {
            // header
            adapter.addSpacer();
            boolean haveEditAlarm = false;
            for (int i = 0; i < alarms.size(); i++) {
                AlarmInfo alarm = alarms.get(i);
                if (alarm.mEditAble == 0) {
                    // Alarms whose mEditAble is 0 get style value 0 and no divider. Each row's tag
                    // is its alarm index plus one, and its switch is on when mEnable is non-zero.
                    adapter.addCheckItem(alarm.getTimeCue(), alarm.getCurrentDaysCue(this, ""), alarm.mContent, i + 1, 0, alarm.mEnable != 0);
                } else {
                    haveEditAlarm = true;
                    // The style value is picked by index: 1 for the first alarm, 2 for the last
                    // and 3 otherwise. The first test wins, so a single alarm gets 1. Three
                    // editable alarms get 1, 3 and 2, with a divider after the first two rows.
                    adapter.addCheckItem(alarm.getTimeCue(), alarm.getCurrentDaysCue(this, ""), alarm.mContent, i + 1, i == 0 ? 1 : i == alarms.size() - 1 ? 2 : 3, alarm.mEnable != 0);
                    if (i != alarms.size() - 1) {
                        adapter.addDivider();
                    }
                }
            }
        }

        adapter.setCheckListener(new AlarmEnableListener(this));
        adapter.notifyDataSetChanged();
    }

    protected void editAlarm(AdapterView<?> parent, View v, SettingListAdapter.ListItem item,
                             int position, long id) {
        // All but the first (spacer) item
        Intent intent = new Intent(this, AlarmEditActivity.class);
        // The AlarmInfo goes through the Intent as a Parcelable extra, so AlarmEditActivity works
        // on its own unparcelled copy, not on the object held in this list.
        intent.putExtra("data", alarms.get(position - 1));
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAlarmReceiver();
    }

    private void registerAlarmReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mobilelock.action.ALARM_STATE_CHANGE_ACTION");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app; the
        // action string must match the one the sender uses.
        registerReceiver(alarmReceiver, filter, RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;
    }

    private void unregisterAlarmReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(alarmReceiver);
            receiverRegistered = false;
        }
    }

    public void onItemLongClickListener(AdapterView<?> parent, View v, SettingListAdapter.ListItem item, int position, long id) {
        // The confirm listener receives the pressed row position so that the delete can find its
        // alarm.
        new CommonDialog(this).setTitleRes(R.string.Alarm).setMessageRes(R.string.am_delete).setConfirmButton(getString(R.string.Confirm), new AlarmDeleteConfirmListener(this, position)).setCancelButton(getString(R.string.Cancel), new AlarmDialogNoopListener(this)).show();
    }

    public void initSystemBar(Activity activity, boolean isNightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so it is applied only on
            // those versions.
            setTranslucentStatus(activity, true);
        }
        // The helper is created on the first call and reused afterwards; tint is disabled, then
        // applyTint receives the night-mode flag.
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
}
