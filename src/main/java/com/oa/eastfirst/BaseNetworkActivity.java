/*
 * Wraps each subclass's content in a shared root layout that also holds a "load failed" panel and
 * a "no network" panel. onCreate inflates that root, binds retry clicks on the two panels,
 * attaches the view from createContentView below the title bar and then calls initView. onLoad
 * decides which panel, if any, is visible, and check turns a result into a LoadingPage state. The
 * other helpers forward to loadingPage only when it is set. A progress dialog is created on first
 * use and dismissed when the activity is destroyed.
 */
package com.oa.eastfirst;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.LocatingDialog;
import com.soltetro.R;

import java.util.List;
import com.oa.eastfirst.util.NetworkHelper;

public abstract class BaseNetworkActivity extends BaseStatusBarActivity {
    private RelativeLayout rootLayout;
    private LoadingPage loadingPage;
    public LocatingDialog LocationDialog;
    RelativeLayout contentLayout;
    private LinearLayout failLayout;
    private LinearLayout notNetworkLayout;

    /**
     * 初始化View
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * 获取内容数据
     */
    public abstract void getData();

    // 创建内容视图
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindRetryViews must run before attachContent, which brings both panels to the front and
        // needs them already looked up.
        if(rootLayout == null){
            rootLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.new_base_network_activity_layout, null, false);
            // 绑定重试事件响应
            bindRetryViews();
            // 填充内容Root
            attachContent(createContentView(getLayoutInflater(), null, savedInstanceState));
        }
        initView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public LoadingPage getLoadingPage(){
        return this.loadingPage;
    }

    private void bindRetryViews() {
        failLayout= (LinearLayout) rootLayout.findViewById(R.id.ll_fail_laoding);
        notNetworkLayout=(LinearLayout) rootLayout.findViewById(R.id.ll_not_network);

        failLayout.setOnClickListener(new RetryClickListener(this));
        notNetworkLayout.setOnClickListener(new NetworkCheckClickListener(this));
    }

    /**
     * 填充内容
     */
    protected void attachContent(View contentView) {
        // 如果内容试图没有准备好，则返回
        if (contentView == null) {
            // Returning here also skips setContentView, so the activity gets no layout from this
            // method.
            return;
        }

        // 清楚父试图
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // addView throws if the child already has a parent. Only this view leaves the old parent,
        // so the overlays beside it stay when a subclass attaches its content again.
        if (parent != null) {
            parent.removeView(contentView);
        }

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout = (RelativeLayout) rootLayout.findViewById(R.id.content_bellow_statusbar_view);
        layoutParam.addRule(RelativeLayout.BELOW, R.id.title_bar);
        contentLayout.addView(contentView, layoutParam);//添加到相对布局
        //网络错误提示放最上面
        contentLayout.bringChildToFront(notNetworkLayout);
        contentLayout.bringChildToFront(failLayout);


        setContentView(rootLayout);
    }

    /**
     * With showLoading true both panels are hidden. Otherwise exactly one is shown: "no network"
     * when NetworkHelper reports no connection, "load failed" when it reports one.
     */
    public void onLoad(boolean showLoading) {
        if (showLoading) {
            notNetworkLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);

        } else {
            boolean isNetWorkConnected = NetworkHelper.isNetworkAvailable(this);
            if (isNetWorkConnected) {
                notNetworkLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
            } else {
                failLayout.setVisibility(View.GONE);
                notNetworkLayout.setVisibility(View.VISIBLE);
            }

        }
    }


    public void baseShow(String url) {
        if (loadingPage != null) {
            loadingPage.show(url);
        }
    }

    public void hideRefreshView() {
        if (loadingPage != null) {
            loadingPage.hideRefreshView();
        }

    }

    public void setRefreshStateView() {
        if (loadingPage != null) {
            loadingPage.setRefreshStateView();
        }

    }

    public void showSuccessedView(boolean flag) {
        if (loadingPage != null) {
            loadingPage.showSuccessedView(flag);
        }

    }

    public void showErrorView(boolean flag) {
    }

    public void showNotifyInfo(String content) {
        if (loadingPage != null) {
            loadingPage.showNotifyInfo(content);
        }

    }

    public void hiddenNotifyInfo() {
        if (loadingPage != null) {
            loadingPage.hiddenNotifyInfo(false);
        }

    }


    /**
     * Maps a load result to a page state: null or any non-List gives STATE_ERROR, a non-empty List
     * gives STATE_SUCCESSED and an empty List gives STATE_EMPTY.
     */
    public LoadingPage.PageState check(Object obj) {
        if (obj == null || !(obj instanceof List)) {
            return LoadingPage.PageState.STATE_ERROR;
        } else if (((List) obj).size() > 0) {
            return LoadingPage.PageState.STATE_SUCCESSED;
        } else if (((List) obj).size() == 0) {
            return LoadingPage.PageState.STATE_EMPTY;
        } else {
            return LoadingPage.PageState.STATE_ERROR;

        }
    }

    @Override
    public void showProgressDialog() {
        // Created on the first call and reused afterwards.
        if (LocationDialog == null) {
            LocationDialog = new LocatingDialog(this);
        }

        LocationDialog.showLoading();
    }

    @Override
    public void dissmissProgressDialog() {
        if (LocationDialog != null)
            LocationDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing when the activity is destroyed; the null check in
        // dissmissProgressDialog covers a dialog that was never created.
        dissmissProgressDialog();
    }


}
