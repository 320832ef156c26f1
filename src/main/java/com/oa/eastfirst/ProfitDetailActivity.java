/*
 * Shows the current account's profit entries in a list. onCreate finds the views, binds a
 * FavoritesAdapter to favoritesList and then calls getData. getData builds request headers
 * (account id, device and app identifiers, a date range and a key) and hands them to a
 * ProfitRankLoadTask on the shared TaskExecutor. paseJson turns a JSON reply into FavoritesItem
 * rows and appends them to the same list the adapter reads, so the list view updates in place.
 * While that list is empty, the list view shows emptyView instead.
 */
package com.oa.eastfirst;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.adapter.FavoritesAdapter;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.entity.FavoritesItem;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.weather.TaskExecutor;
import com.soltetro.R;
import com.songheng.framework.util.CommonUtils;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益详情
 */
public  class ProfitDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The list view shows this whenever the adapter has no rows: before any reply is parsed, and
     * after a reply whose data array is empty.
     */
    TextView emptyView;
    FavoritesAdapter adapter;
    private ListView listView;
    private TextView titleView, editView;
    private ImageView backButton;
    /**
     * The adapter holds this same list by reference, so paseJson appends here and then notifies
     * the adapter.
     */
    private List<FavoritesItem> favoritesList = new ArrayList<FavoritesItem>();
    Handler handler = new Handler();
    private static String STATUS_DISABLED = "0";
    private static String STATUS_ENABLED = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit);
        UiUtils.setStatusBarTransparent(this);
        initView();
        adapter = new FavoritesAdapter(this, favoritesList);
        listView.setAdapter(adapter);
        getData();
    }

    /**
     * 初始化视图
     */
    public void initView(){
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.profit_detail_title));
        editView = (TextView)findViewById(R.id.tv_edit);
        editView.setVisibility(View.INVISIBLE);
        backButton = (ImageView)findViewById(R.id.top_back);
        // Back is the only view in this screen that gets this activity as its click listener.
        backButton.setOnClickListener(this);
        emptyView = (TextView)findViewById(R.id.tv_empty);
        emptyView.setText(getString(R.string.no_profit));
        listView = (ListView)findViewById(R.id.listview);
        listView.setEmptyView(emptyView);

    }


    /**
     * 获取收益明细
     */
    public void getData(){
        new AQuery(this);
        new HashMap<String, String>();
        AccountManager accountManager = AccountManager.getInstance(UiUtils.getContext());
        LoginInfo accInfo = accountManager.getCurrentLoginInfo(UiUtils.getContext());
        String android_id = STATUS_DISABLED;
        String accid = null;
        // Without an account, accid stays null and the accid header is still added with that null
        // value.
        if(accountManager.hasAccount()){
            accid = accInfo.getAccid();
            android_id = STATUS_ENABLED;
        }
        System.out.println("accid="+accid);
        new HashMap<String, String>();

        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        headers.add(new BasicNameValuePair("accid", accid));
        headers.add(new BasicNameValuePair("Uid", CommonUtils.getUid(UiUtils.getContext())));
        headers.add(new BasicNameValuePair("AndroidId", CommonUtils.getAndroidId(UiUtils.getContext())));
        headers.add(new BasicNameValuePair("Appqid",  DefaultPrefs.getString(UiUtils.getContext(), "app_qid", null)));
        headers.add(new BasicNameValuePair("Softname",  "gsbrowser"));
        headers.add(new BasicNameValuePair("SoftID", "gsbAndroid"));
        headers.add(new BasicNameValuePair("SoftVer", CommonUtils.getVersionName(UiUtils.getContext())));
        headers.add(new BasicNameValuePair("os", "Android"));
        headers.add(new BasicNameValuePair("os_version", CommonUtils.getOsVersion()));
        // The model name is URL-encoded, so spaces or non-ASCII letters are sent in escaped form.
        headers.add(new BasicNameValuePair("Device", URLEncoder.encode(NetworkUtil.getDeviceModel())));
        headers.add(new BasicNameValuePair("starttime",  "20151102"));
        headers.add(new BasicNameValuePair("endtime",  "20151103"));
        String sign = InstanceProvider.getInstance().getKey();
        headers.add(new BasicNameValuePair("key",  sign));

        // The headers go to ProfitRankLoadTask through the shared TaskExecutor instance, and this
        // method reads no reply itself.
        TaskExecutor.getInstance().execute(new ProfitRankLoadTask(this, headers));

    }


    /**
     * 解析返回值，显示出数据
     * @param json json数据
     */
    public void paseJson(String json){
        // The reply must be an object whose data array holds objects with url, title, dt and bonus
        // fields. A missing field or malformed text throws JSONException, which ends the loop, and
        // rows added before that point stay in the list.
        try {
            JSONObject object = new JSONObject(json);
            JSONArray datas = object.getJSONArray("data");
            for (int i = 0; i< datas.length() ; i++){
                JSONObject msg = datas.getJSONObject(i);
                FavoritesItem item = new FavoritesItem();
                TopNewsInfo info = item.getTopNewsInfo();
                info.setUrl(msg.getString("url"));
                info.setTopic(msg.getString("title"));
                // The source text joins the formatted date, the make_profit string, the bonus
                // value and the profit string with no separators. For example, bonus 5 gives the
                // date, then make_profit, then 5, then profit.
                info.setSource(getFormatTime(msg.getString("dt"))+
                        getString(R.string.make_profit)+msg.getString("bonus")+getString(R.string.profit));
                favoritesList.add(item);
                // This runs once per row and changes the adapter's data set, so paseJson has to
                // run on the main thread.
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public  String getFormatTime(String time) {

        // The compact date text is parsed with one pattern and re-formatted with the same letters
        // plus the 年, 月 and 日 suffixes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyymmdd");
        String dt = null;
        Date d = null;
        try {
            d = sdf.parse(time);
            sdf = new SimpleDateFormat("yyyy年mm月dd日");
            dt = sdf.format(d);
        } catch (ParseException e) {
            // When parsing fails, the stack trace is printed and dt stays null, so the method
            // returns null.
            e.printStackTrace();
        }

        return dt;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_back:
                onBackPressed();
                break;
        }
    }
}
