/*
 * Shows a table of city weather details, passed in as the "list" argument, with wind title and
 * column strings. The view is inflated once and reused across recreations.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.adapter.WeatherDetailAdapter;
import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 风详情
 */
public class WindDetailFragment extends Fragment{
    View rootView;
    List<CityWeatherDetailInfo> dataList = new ArrayList<CityWeatherDetailInfo>();
    ListView listView;
    WeatherDetailAdapter adapter;
    TextView titleView ;
    TextView conditionView ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments; null arguments would throw here, and a
        // missing "list" key yields null for the adapter.
        dataList = getArguments().getParcelableArrayList("list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the root view keeps the built list; an attached view is detached first, since a
        // view can have only one parent.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.temperature_table_layout,null);
            initViews();
        }else{
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        titleView = (TextView)rootView.findViewById(R.id.title);
        titleView.setText(getString(R.string.max_wind));
        conditionView = (TextView)rootView.findViewById(R.id.condition);
        conditionView.setText(getString(R.string.wind_column));
        listView = (ListView)rootView.findViewById(R.id.listView);
        // The adapter gets the list, its activity and this fragment itself.
        adapter = new WeatherDetailAdapter(getActivity(),dataList,this);
        listView.setAdapter(adapter);
    }
}
