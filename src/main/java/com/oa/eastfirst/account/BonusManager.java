/*
 * Starts background reads of the user's bonus from the account server and applies the JSON reply
 * on the UI thread. Each request method returns at once without a network; otherwise it queues a
 * task on TaskExecutor that posts the request. A success task then hands any non-empty body to
 * handleBonusResponse or handleIntegralResponse. Stat 0 updates the LoginInfo's bonus figures, and
 * stat 101 retries with a newly fetched key. Any reply whose fields parse ends by saving the
 * LoginInfo with status -1, which leaves the current platform unchanged.
 */
package com.oa.eastfirst.account;

import android.content.Context;

import com.oa.eastfirst.IntegralActivity;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.message.BonusConfigLoader;
import com.oa.eastfirst.message.RequestCallback;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.MainIntegralPage;
import com.oa.eastfirst.weather.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;
import com.oa.eastfirst.util.NetworkHelper;

public class BonusManager {
    /** 金币请求，通过key */
    public void requestBonus(Context context, LoginInfo loginInfo) {
        if (!NetworkHelper.isNetworkAvailable(context))
        {
            return;
        }
        // The reply of this task is routed to handleBonusResponse.
        BonusReadTask task = new BonusReadTask(this, loginInfo, context);
        TaskExecutor.getInstance().execute(task);
    }
    /** 积分请求，通过key */
    public void requestIntegral(Context context, LoginInfo loginInfo, MainIntegralPage page, IntegralActivity activity) {
        if (!NetworkHelper.isNetworkAvailable(context))
        {
            return;
        }
        // The reply is routed to handleIntegralResponse, which refreshes the page and activity
        // given here when they are non-null.
        IntegralReadTask task = new IntegralReadTask(this, loginInfo, context, page, activity);
        TaskExecutor.getInstance().execute(task);
    }
    /** 金币请求，指定key */
    public void requestIntegralWithKey(Context context, LoginInfo loginInfo, MainIntegralPage page, String argKey, IntegralActivity activity) {
        if (!NetworkHelper.isNetworkAvailable(context))
        {
            return;
        }
        // Unlike the other requests, the caller supplies the key instead of the task reading it
        // from InstanceProvider.
        KeyBonusReadTask keyBonusReadTask = new KeyBonusReadTask(this, loginInfo, argKey, context, page, activity);
        TaskExecutor.getInstance().execute(keyBonusReadTask);
    }

    /** 金币响应 */
    void handleBonusResponse(Context context, String result, LoginInfo lastLoginInfo) {
        try {
            // A reply that is not JSON, or lacks stat, throws JSONException; so does a stat 0
            // reply without bonus or yesterdaybonus. The exception is printed, and the save below
            // is skipped.
            JSONObject jsonObject = new JSONObject(result);
            int stat = jsonObject.getInt("stat");
            switch (stat) {
                // For example, {"stat":0,"bonus":12.5,"yesterdaybonus":3} sets bonus to 12.5 and
                // yesterday's bonus to 3.0, then requests the bonus config.
                case 0:
                    lastLoginInfo.setBonus((float) jsonObject.getDouble("bonus"));
                    lastLoginInfo.setYesterdaybonus((float) jsonObject.getDouble("yesterdaybonus"));
                    /** 成功请求金币 */
                    BonusConfigLoader bonusConfigLoader = new BonusConfigLoader();
                    bonusConfigLoader.requestBonusConfig(context, new RequestCallback(context, null));
                    break;
                case 101:
                    // The retry goes through requestBonusWithKey, whose task fetches a key with
                    // fetchKey(true) on its worker thread.
                    requestBonusWithKey(context, lastLoginInfo, true);
                    break;
                default:
                    break;
            }
            /** 将用户信心存到本地 */
            AccountManager accountManager = AccountManager.getInstance(UiUtils.getContext());
            accountManager.saveLogin(UiUtils.getContext(), lastLoginInfo, -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 积分响应 */
    void handleIntegralResponse(Context context, String result, LoginInfo lastLoginInfo, MainIntegralPage page, IntegralActivity mIntergralActivity) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int stat = jsonObject.getInt("stat");
            // Uses the same stat handling as bonus replies, but success refreshes the given views
            // instead of loading the bonus config.
            switch (stat) {
                case 0:
                    lastLoginInfo.setBonus((float) jsonObject.getDouble("bonus"));
                    lastLoginInfo.setYesterdaybonus((float) jsonObject.getDouble("yesterdaybonus"));
                    if (page != null) {
                        /** 修改页面信息 */
                        page.updateViews();
                    }
                    if (mIntergralActivity != null) {
                        /** 修改页面信息 */
                        mIntergralActivity.updateView();
                    }
                    break;
                case 101:
                    // Here the new key is fetched on the UI thread before the task is queued,
                    // unlike requestBonusWithKey, where the task fetches it.
                    requestIntegralWithKey(context, lastLoginInfo, page, InstanceProvider.getInstance().fetchKey(true), mIntergralActivity);
                    break;
                default:
                    break;
            }
            /** 将用户信心存到本地 */
            AccountManager accountManager = AccountManager.getInstance(UiUtils.getContext());
            accountManager.saveLogin(UiUtils.getContext(), lastLoginInfo, -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestBonusWithKey(Context context, LoginInfo lastLoginInfo, boolean update) {
        if (!NetworkHelper.isNetworkAvailable(context))
        {
            return;
        }
        // The queued task fetches its key with fetchKey(true) before posting.
        DailyBonusReadTask dailyBonusReadTask = new DailyBonusReadTask(this, lastLoginInfo, context);
        TaskExecutor.getInstance().execute(dailyBonusReadTask);
    }
}
