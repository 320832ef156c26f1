package com.oa.eastfirst;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.BonusManager;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.UserCenterActivity;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.message.MessageListActivity;
import com.oa.eastfirst.util.AppInfoUtils;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.ToastUtil;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.ui.widget.AutoTextView;
import com.oa.eastfirst.ui.widget.GridViewEX;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名：IntegralActivity
 * @功能： 主页面的我
 */
public class IntegralActivity extends BaseXINActivity implements View.OnClickListener {
    /**
     * Drawn once by initView, then refreshed by initData and updateView from onResume.
     */
    private LayoutInflater mInflater;
    private GridViewEX mFuncGridView;
    private ListView mSettingLV;
    private TextView mTotalIncomeTv;
    private TextView mCurrencyAmountTv;
    private TextView mTodayIncomeTv;
    private TextView mNickNameTv;
    private ImageView mIcon;
    public AutoTextView autoText;

    private ScrollView mScrollView;
    private RelativeLayout mTopInfoLayout;
    private Button mMakeMoneyBtn;
    private List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();
    /**
     * 功能标题
     */
    private int[] mFuncTitles = new int[] { R.string.profit_detail_text, R.string.exchange_store,
            R.string.exchange_record, R.string.favorites_title, R.string.ic_invite, R.string.jifen_store };
    /**
     * Parallel to mFuncTitles and must have the same length. A 0 entry clears the cell's
     * background, so only the invite cell shows an icon.
     */
    private int[] mFuncIcons = new int[] { 0, 0, 0, 0, R.drawable.mi_yq_icon, 0 };

    /**
     * Static, so it is still readable after this activity finishes. Only the make-money button
     * sets it to true.
     */
    public static boolean isGo = false;
    AccountManager accountManager;
    private LoginInfo mLoginInfo;

    /**
     * Filled by pareseJson and appended to on every response, never cleared.
     */
    public List<ExchangeRecord> exchangeList = new ArrayList<ExchangeRecord>();
    public String url = "http://api.example/public/api?type=eh&hnum=50";

    /**
     * getData must run here because it assigns accountManager, which onResume dereferences right
     * after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mefragment_layout);
        mInflater = LayoutInflater.from(this);
        UiUtils.setStatusBarColorRes(this, R.color.transparent, false);
        initView();
        getData();
    }

    public void initView() {

        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        RelativeLayout.LayoutParams Parame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mScrollView.setLayoutParams(Parame);

        mTopInfoLayout = (RelativeLayout) findViewById(R.id.tx);
        mTopInfoLayout.setOnClickListener(this);

        mFuncGridView = (GridViewEX) findViewById(R.id.function_gridView);
        mFuncGridView.setOnItemClickListener(functionItemClickListener);
        FunctionGridAdapter functionAdapter = new FunctionGridAdapter();
        mFuncGridView.setAdapter(functionAdapter);

        mSettingLV = (ListView) findViewById(R.id.listView);
        // datalist must be filled before SettingAdapter is attached, since getCount reads its
        // size.
        initSettingData();
        SettingAdapter settingAdapter = new SettingAdapter();
        mSettingLV.setAdapter(settingAdapter);
        mSettingLV.setOnItemClickListener(settingItemClickListener);

        mTotalIncomeTv = (TextView) findViewById(R.id.total_profit);
        mCurrencyAmountTv = (TextView) findViewById(R.id.yesterday_profit);
        mTodayIncomeTv = (TextView) findViewById(R.id.today_profit);
        mNickNameTv = (TextView) findViewById(R.id.nick_name_tv);
        mIcon = (ImageView) findViewById(R.id.icon);
        autoText = (AutoTextView) findViewById(R.id.title_detail);

        mMakeMoneyBtn = (Button) findViewById(R.id.go_makemoney);
        mMakeMoneyBtn.setOnClickListener(this);
    }

    /**
     * Needs mLoginInfo already loaded (onResume does this first). A logged-out or offline user
     * gets an empty name and the default head icon.
     */
    public void initData() {
        if (AccountManager.getInstance(this).hasAccount() && mLoginInfo != null && AccountManager.getInstance(this).isOnLine()) {
            // A null nickname falls back to the account string.
            if (null != mLoginInfo.getNickname()) {
                mNickNameTv.setText(mLoginInfo.getNickname());
            } else {
                mNickNameTv.setText(mLoginInfo.getAccount());
            }
            if (0 == mLoginInfo.getSex()) {
                mIcon.setBackgroundResource(R.drawable.headicon_default);
            } else if (1 == mLoginInfo.getSex()) {
            } else if (2 == mLoginInfo.getSex()) {
            }
            // The today field shows the locally stored share count, 0 if never stored, not a
            // server value.
            int share_count = DefaultPrefs.getInt(UiUtils.getContext(), "share_count", 0);
            mTodayIncomeTv.setText(String.valueOf(share_count));
        } else {
            mNickNameTv.setText("");
            mIcon.setBackgroundResource(R.drawable.headicon_default);
        }
    }

    /**
     * Row order is the contract with settingItemClickListener: 0 notice, 1 feedback, 2 settings.
     * Each call appends three more rows, so it runs once, from initView.
     */
    public void initSettingData() {

        Map<String, Object> item2 = new HashMap<String, Object>();
        // Stores the drawable id as an Integer; SettingAdapter turns it back with toString and
        // parseInt.
        item2.put("img", R.drawable.mi_icon01);
        item2.put("txt", getString(R.string.sys_notice));
        datalist.add(item2);

        Map<String, Object> item3 = new HashMap<String, Object>();
        item3.put("img", R.drawable.mi_icon02);
        item3.put("txt", getString(R.string.sys_feedback));
        datalist.add(item3);

        Map<String, Object> item4 = new HashMap<String, Object>();
        item4.put("img", R.drawable.mi_icon03);
        item4.put("txt", getString(R.string.sys_setting));
        datalist.add(item4);
    }

    /**
     * Login info is read before the request, so initData and onResume see it. The record list
     * arrives later through JsonCallback.
     */
    public void getData() {
        accountManager = AccountManager.getInstance(UiUtils.getContext());
        mLoginInfo = accountManager.getCurrentLoginInfo(UiUtils.getContext());
        AQuery aQuery = new AQuery(this);

        aQuery.ajax(url, JSONArray.class, new JsonCallback());
    }

    /**
     * Each element needs "account", "time" and "name". A missing key throws and ends the loop, but
     * records added before that element stay in exchangeList.
     */
    public void pareseJson(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ExchangeRecord record = new ExchangeRecord();
                record.setAccount(jsonObject.getString("account"));
                record.setTime(jsonObject.getString("time"));
                record.setName(jsonObject.getString("name"));
                exchangeList.add(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    class JsonCallback extends AjaxCallback<JSONArray> {

        @Override
        public void callback(String url, JSONArray json, AjaxStatus status) {

            // A null array, from a failed or unparseable request, or an empty one is dropped with
            // no message to the handler.
            if (json != null && json.length() > 0) {
                pareseJson(json);
                handler.sendEmptyMessage(0);
            }

        }
    }

    /**
     * Holds one exchange entry. time can be set but has no getter.
     */
    class ExchangeRecord {

        public String account;

        public String time;

        public String name;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    public Handler handler = new IntegralTickerHandler(this) {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                super.handleMessage(msg);
                break;

            default:
                break;
            }
        }

    };

    int pendingCount = 0;

    // 点击某一不个功能项
    AdapterView.OnItemClickListener functionItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {

            // Profit detail needs an account that is also online. Otherwise the login screen opens
            // with request code 1.
            case 0: {
                // 利润明细
                if (AccountManager.getInstance(IntegralActivity.this).hasAccount() && AccountManager.getInstance(IntegralActivity.this).isOnLine()) {
                    Intent intent = new Intent(IntegralActivity.this,ProfitDetailActivity.class);
                    startActivity(intent);

                    // 动画效果
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    startActivityForResult(new Intent(IntegralActivity.this, LoginActivity.class), 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            }
            case 2: // 兑换记录
                new IntegralItemClickListener(IntegralActivity.this).onItemClick(parent, view, position, id);
                break;
            case 4: {
                Intent intent = new Intent(IntegralActivity.this, com.oa.eastfirst.message.IntegralActivity.class);

                intent.putExtra("sourcepage", "我的");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
                break;
            // Started by action string, not by class. The store page address goes in the "url"
            // extra, with request code 12.
            case 1:// 礼品店
            {
                String url = "http://api.example/gift";
                Intent idea = new Intent(novelActivity.RECEIVE_SEARCH_BROADCASTER);
                idea.putExtra("url", url);
                startActivityForResult(idea, 12);
            }
                break;

            case 5: {

                String url = "http://api.example/coupon";

                Intent idea = new Intent(novelActivity.RECEIVE_SEARCH_BROADCASTER);
                idea.putExtra("url", url);
                startActivityForResult(idea, 12);
            }
                break;

            default:
                break;
            }

        }
    };

    // 点击消息中心、意见反馈、设置 跳转
    AdapterView.OnItemClickListener settingItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {

            case 0:// 消息中心
            {
                Intent intent = new Intent(IntegralActivity.this, MessageListActivity.class);

                intent.putExtra("sourcepage", "我的");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
                break;
            case 1: {
                // 意见反馈
                Intent intent = new Intent(IntegralActivity.this, com.oa.eastfirst.message.IntegralActivity.class);
                intent.putExtra("title", "意见反馈");
                intent.putExtra("sourcepage", "我的");
                String key = "ad";
                // Channels starting with "LX_" or "HM_" use key "ad", all others "zz". The key is
                // appended to feedbackUrl.
                if (AppInfoUtils.getInstallChannel(IntegralActivity.this).startsWith("LX_") || AppInfoUtils.getInstallChannel(IntegralActivity.this).startsWith("HM_")) {
                    key = "ad";
                } else {
                    key = "zz";
                }
                intent.putExtra("url", UrlConfig.feedbackUrl + key);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
                break;
            case 2: {
                // 系统设置
                Intent intent = new Intent(IntegralActivity.this, SettingActivity.class);
                intent.putExtra("sourcepage", "我的");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
                break;
            }
        }
    };

    /**
     * Every row reports id 0, so clicks are told apart by position only.
     */
    class SettingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Map<String, Object> map = datalist.get(position);
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.setting_item, null);
                mViewHolder.iconView = (ImageView) convertView.findViewById(R.id.img);
                mViewHolder.nameView = (TextView) convertView.findViewById(R.id.txt);
                mViewHolder.taskHorizontalDivider = convertView.findViewById(R.id.h_line);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Both branches are needed because a recycled row may carry the other visibility. Only
            // the last row hides its divider.
            if (position == getCount() - 1) {
                mViewHolder.taskHorizontalDivider.setVisibility(View.INVISIBLE);
            } else {
                mViewHolder.taskHorizontalDivider.setVisibility(View.VISIBLE);

            }

            mViewHolder.iconView.setImageResource(Integer.parseInt(map.get("img").toString()));
            mViewHolder.nameView.setText(map.get("txt").toString());

            return convertView;
        }
    }

    /**
     * Shared by both adapters: taskCountView is bound only in the grid, taskHorizontalDivider only
     * in the settings list.
     */
    class ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView taskCountView;

        View taskHorizontalDivider;
    }

    /**
     * 菜单内，功能适配器
     */
    private class FunctionGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFuncTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.profit_function_grid_item, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.taskCountView = (TextView) convertView.findViewById(R.id.task_count);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The count badge is hidden on every bind, including recycled cells.
            holder.taskCountView.setVisibility(View.GONE);
            holder.nameView.setText(mFuncTitles[position]);
            holder.iconView.setBackgroundResource(mFuncIcons[position]);
            return convertView;
        }
    }

    /**
     * go_makemoney returns RESULT_OK, sets isGo and closes. tx opens the user center or login,
     * both with request code 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.go_makemoney:
            setResult(Activity.RESULT_OK);
            isGo = true;
            ToastUtil.showShortToastRes(IntegralActivity.this, R.string.share_to_make_money);
            finish();
            break;
        case R.id.tx:
            if (AccountManager.getInstance(this).hasAccount() && AccountManager.getInstance(this).isOnLine()) {
                Intent intent = new Intent(IntegralActivity.this, UserCenterActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                startActivityForResult(new Intent(IntegralActivity.this, LoginActivity.class), 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Login info is reloaded on every resume, since login or user-center screens may have changed
     * it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLoginInfo = accountManager.getCurrentLoginInfo(UiUtils.getContext());
        initData();
        if (accountManager.hasAccount()) {
            // With an account the figures are left to BonusManager. Without one, updateView fills
            // them right away.
            new BonusManager().requestIntegral(UiUtils.getContext(), mLoginInfo, null, IntegralActivity.this);
        } else {
            updateView();
        }
    }

    /**
     * Bonus values are in hundredths, e.g. 1234 shows "12.34" and 500 shows "5.0", since the float
     * is printed with no fixed decimals.
     */
    public void updateView() {
        int share_count = DefaultPrefs.getInt(UiUtils.getContext(), "share_count", 0);
        if (isLoggedIn()) {
            mTotalIncomeTv.setText(String.valueOf(mLoginInfo.getBonus() / 100f));
            mCurrencyAmountTv.setText(String.valueOf(mLoginInfo.getYesterdaybonus() / 100f));
            mTodayIncomeTv.setText(String.valueOf(share_count));

        } else {
            mTotalIncomeTv.setText("0.00");
            mCurrencyAmountTv.setText("0.00");
            mTodayIncomeTv.setText("0.00");

        }
        // Runs after both branches, so the today field always ends up as share_count, even when
        // logged out.
        mTodayIncomeTv.setText(String.valueOf(share_count));
    }

    /**
     * Checks only that an account exists, not whether it is online.
     */
    private boolean isLoggedIn() {
        return AccountManager.getInstance(UiUtils.getContext()).hasAccount();
    }

}
