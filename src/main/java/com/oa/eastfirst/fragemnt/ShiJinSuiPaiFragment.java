/*
 * Shows a pull-to-refresh list of weather items through a simple image adapter. The content view
 * is built once; getData, run on first build and on every pull, requests a JSON array and hands it
 * to QixiangLoadCallback. The adapter is given dataList, which exists from construction, so it
 * never gets null.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.oa.eastfirst.adapter.WeatherImageSimpleAdapter;
import com.oa.eastfirst.base.NewBaseFragment;
import com.oa.eastfirst.entity.QixiangInfo;
import com.oa.eastfirst.pulltorefresh.PullToRefreshBase;
import com.oa.eastfirst.pulltorefresh.PullToRefreshListView;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ShiJinSuiPaiFragment extends NewBaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    PullToRefreshListView listView;
    WeatherImageSimpleAdapter adapter;
    View contentView ;
    /**
     * Created at construction, so the adapter made in initViews is given a non-null list even
     * before any data arrives.
     */
    List<QixiangInfo> dataList = new ArrayList<QixiangInfo>();
    AQuery aQuery;

    @Override
    public void refreshListView() {

    }

    @Override
    public View oninitCenterView(LayoutInflater mInflater, ViewGroup mContainer, Bundle mSavedInstanceState) {
        // The view is kept across recreations so the list is set up and fetched only once; an
        // attached view is detached first, since a view can have one parent.
        if(contentView == null){
            contentView = mInflater.inflate(R.layout.shijin_layout,null);
            initViews();
            getData();
        }else{
            if(contentView.getParent() != null){
                ((ViewGroup)contentView.getParent()).removeView(contentView);
            }
        }
        return contentView;
    }

    private void initViews() {
        aQuery = new AQuery(getActivity());
        listView = (PullToRefreshListView)contentView.findViewById(R.id.shijin_listView);
        adapter = new WeatherImageSimpleAdapter(getActivity(),dataList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void getData() {
        // The timestamp query makes each request URL distinct, so a response cached by URL is not
        // reused.
        String url = "http://mini.eastday.com/songheng/sharefolder/dftq/qxtt/sjsp.json?" + System.currentTimeMillis();
        aQuery.ajax(url,JSONArray.class,new QixiangLoadCallback(this));
    }

    @Override
    public View onSuccessedView() {
        return null;
    }

    @Override
    public LoadingPage.PageState onLoad(String page) {
        return null;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPullToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull repeats the full fetch through the same callback as the first load.
        getData();
    }
}
