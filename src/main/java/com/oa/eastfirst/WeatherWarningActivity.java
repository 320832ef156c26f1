/*
 * Shows a full-screen list of weather alerts. On API 19 and later, onCreate lets the window draw
 * under a translucent status bar, pads the layout and makes the title bar taller by the status bar
 * height. It then copies the WeatherDetailInfo list from the alert.data extra into warnings.
 * WarningAdapter renders that list with recycled rows and picks each icon by resource name from
 * the alert type; both the back arrow and system back close the screen.
 */
package com.oa.eastfirst;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.util.StatusBarHelper;
import com.soltetro.R;

import java.util.ArrayList;

public class WeatherWarningActivity extends  BaseActivity implements View.OnClickListener {

    private ListView warningList;
    private RelativeLayout rootLayout;
    private RelativeLayout titleLayout;
    ImageView backButton;

    /*
    * 状态栏辅助工具
    * */
    private StatusBarHelper systemBarManager;

    /**
     * Backing list for WarningAdapter; it is filled once in onCreate before the adapter is
     * attached and stays empty when the extra is missing.
     */
    ArrayList<WeatherDetailInfo> warnings = new ArrayList<WeatherDetailInfo>();
    LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*布局延伸到全屏*/
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        inflater = LayoutInflater.from(this);

        setContentView(R.layout.weather_warning_layout);

        rootLayout = (RelativeLayout) findViewById(R.id.rootView);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        backButton = (ImageView) findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);

        // Must run after setContentView and before the padding below, because it creates
        // systemBarManager, which supplies the status bar height.
        initSystemBar(this, false);

        if (Build.VERSION.SDK_INT >= 19) {
            // Pads the content by two thirds of the status bar height and makes the title bar
            // taller by the full height; a 72 px status bar gives 48 px of padding and a title bar
            // 72 px taller than title_bar_height.
            rootLayout.setPadding(0, systemBarManager.getStatusBarHeight() * 2 / 3, 0, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.title_bar_height) + systemBarManager.getStatusBarHeight());
            titleLayout.setLayoutParams(layoutParams);
        }

        Bundle bundle = getIntent().getExtras();
        // The cast assumes the extra holds an ArrayList of WeatherDetailInfo.
        if (bundle != null && bundle.containsKey("alert.data")) {
            ArrayList<WeatherDetailInfo> warningDetails = (ArrayList<WeatherDetailInfo>) bundle.getSerializable("alert.data");
            warnings.addAll(warningDetails);
        }

        warningList = (ListView) findViewById(R.id.listView_warning);
        adapter = new WarningAdapter();
        warningList.setAdapter(adapter);
    }

    /**
     * 获取状态栏辅助类
     * @param activity
     * @param isStateBarTintEnable
     */
    public void initSystemBar(Activity activity,boolean isStateBarTintEnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentFlag(activity, true);
        }
        // The helper is built once and reused; later calls only reapply the tint settings, and
        // onCreate makes that call with false.
        if (null == systemBarManager) {
            systemBarManager = new StatusBarHelper(activity);
        }
        systemBarManager.setTintEnabled(false);
        if (isStateBarTintEnable) {
            systemBarManager.applyTint(true,activity);
        } else {
            systemBarManager.applyTint(false,activity);
        }
    }

    /**
     * Sets or clears the translucent status bit by mask on the window's attributes, leaving every
     * other flag bit untouched, then writes the attributes back so the change applies.
     */
    @TargetApi(19)
    private static void setTranslucentFlag(Activity activity, boolean on) {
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

    /**
     * Adapter over warnings; each row shows an alert's info, title, time and type icon.
     */
    class WarningAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return warnings.size();
        }

        @Override
        public Object getItem(int position) {
            return warnings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows carry no stable ids; every position reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WarningViewHolder holder = null;
            // A new row is inflated and its child views looked up only once; recycled rows get
            // them back from the tag.
            if (convertView == null) {
                holder = new WarningViewHolder();
                convertView = inflater.inflate(R.layout.weather_warning_item, null);
                holder.timeView = (TextView) convertView.findViewById(R.id.tc_update_time);
                holder.detailView = (TextView) convertView.findViewById(R.id.weather_warning_detail);
                holder.titleView = (TextView) convertView.findViewById(R.id.weather_warning_title);
                holder.iconView = (ImageView) convertView.findViewById(R.id.weather_icon);
                convertView.setTag(holder);
            } else {
                holder = (WarningViewHolder) convertView.getTag();
            }

            WeatherDetailInfo info = warnings.get(position);
            holder.detailView.setText(info.getAlert_info());
            holder.titleView.setText(info.getAlert_title());

            String iconStr = "bg_w_"+info.getAlert_type();
            // The icon is looked up by name, so alert type 3 maps to drawable bg_w_3;
            // getIdentifier returns 0 when no drawable has that name.
            int id = getResources().getIdentifier(iconStr, "drawable", getPackageName());
            holder.iconView.setImageResource(id);

            holder.timeView.setText(info.getAlert_time());

            return convertView;
        }
    }

    WarningAdapter adapter;

    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    class WarningViewHolder {
        TextView detailView;
        TextView titleView;
        TextView timeView;
        ImageView iconView;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is wired to this listener.
        switch( v.getId() ) {
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
