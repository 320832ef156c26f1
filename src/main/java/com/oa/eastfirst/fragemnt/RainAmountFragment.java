/*
 * Shows a list of city weather details passed in as the "list" argument, with four selectable
 * conditions above it. Each tap highlights the chosen condition, clears the others, sorts the list
 * in place with that condition's comparator, refreshes the adapter and sets the matching title.
 * The view is inflated once and reused, and condition 1 is selected when it is first built.
 */
package com.oa.eastfirst.fragemnt;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oa.eastfirst.adapter.RainAmountAdapter;
import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RainAmountFragment extends Fragment implements View.OnClickListener{
    /**
     * This empty list is replaced in onCreate by the argument list, which is the list the adapter
     * receives and selectCondition sorts.
     */
    List<CityWeatherDetailInfo> weatherList = new ArrayList<CityWeatherDetailInfo>();
    View rootView;
    RainAmountAdapter adapter;
    ListView listView;
    TextView titleView;
    TextView condition1;
    TextView condition2;
    TextView condition3;
    TextView condition4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments; getArguments() returning null would throw
        // here.
        weatherList = getArguments().getParcelableArrayList("list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The same root view is reused on recreation, so the current selection and sort order
        // survive.
        if(rootView == null ){
            rootView = inflater.inflate(R.layout.rain_amount_layout,null);
            initViews();
        }else{
            // A view can have only one parent, so it is detached from its old container before
            // being returned again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        titleView = (TextView)rootView.findViewById(R.id.title);
        // This title is the same text that selection 1 sets, and selectCondition(1) below sets it
        // again.
        titleView.setText("近1小时降雨量");
        listView = (ListView)rootView.findViewById(R.id.listView);
        // The adapter gets the same list object that selectCondition later sorts in place before
        // calling notifyDataSetChanged.
        adapter = new RainAmountAdapter(getActivity(),weatherList);
        listView.setAdapter(adapter);
        condition1 = (TextView)rootView.findViewById(R.id.condition1);
        condition2 = (TextView)rootView.findViewById(R.id.condition2);
        condition3 = (TextView)rootView.findViewById(R.id.condition3);
        condition4 = (TextView)rootView.findViewById(R.id.condition4);
        condition1.setOnClickListener(this);
        condition2.setOnClickListener(this);
        condition3.setOnClickListener(this);
        condition4.setOnClickListener(this);
        // Sorts the list once at start, so the first display is already in condition 1 order.
        selectCondition(1);
    }

    @Override
    public void onClick(View v) {
        // Maps the four condition views to selections 1 to 4; a click from any other view does
        // nothing.
        switch(v.getId()){
            case R.id.condition1:
                selectCondition(1);
                break;
            case R.id.condition2:
                selectCondition(2);
                break;
            case R.id.condition3:
                selectCondition(3);
                break;
            case R.id.condition4:
                selectCondition(4);
                break;
        }
    }

    /**
     * Every case follows the same steps: the chosen view gets black text and the selected
     * background, the other three get white text and no background, then the list is sorted and
     * the adapter refreshed. For example, tapping condition3 gives position 3, which sorts with
     * SixHourRainComparator and sets the third title. Positions outside 1 to 4 change nothing.
     */
    private void selectCondition(int position){
        switch(position){
            case 1:
                condition1.setTextColor(Color.BLACK);
                condition2.setTextColor(Color.WHITE);
                condition3.setTextColor(Color.WHITE);
                condition4.setTextColor(Color.WHITE);
                condition1.setBackgroundResource(R.drawable.bg_qixiang_selected);
                // Passing null removes any background drawable from that view.
                condition2.setBackgroundDrawable(null);
                condition3.setBackgroundDrawable(null);
                condition4.setBackgroundDrawable(null);
                // Collections.sort is stable, so items that compare equal keep the order left by
                // the previous selection.
                Collections.sort(weatherList,new RainAmountOneHourComparator(this));
                adapter.notifyDataSetChanged();
                titleView.setText("近1小时降雨量");
                break;
            case 2:
                condition2.setTextColor(Color.BLACK);
                condition1.setTextColor(Color.WHITE);
                condition3.setTextColor(Color.WHITE);
                condition4.setTextColor(Color.WHITE);
                condition2.setBackgroundResource(R.drawable.bg_qixiang_selected);
                condition1.setBackgroundDrawable(null);
                condition3.setBackgroundDrawable(null);
                condition4.setBackgroundDrawable(null);
                Collections.sort(weatherList,new RainAmountThreeHourComparator(this));
                adapter.notifyDataSetChanged();
                titleView.setText("近3小时降雨量");
                break;
            case 3:

                condition3.setTextColor(Color.BLACK);
                condition2.setTextColor(Color.WHITE);
                condition1.setTextColor(Color.WHITE);
                condition4.setTextColor(Color.WHITE);
                condition3.setBackgroundResource(R.drawable.bg_qixiang_selected);
                condition1.setBackgroundDrawable(null);
                condition2.setBackgroundDrawable(null);
                condition4.setBackgroundDrawable(null);
                Collections.sort(weatherList,new SixHourRainComparator(this));
                // Title and refresh order differ from cases 1 and 2, but both steps run on the UI
                // thread before the next layout, so the result is the same.
                titleView.setText("近6小时降雨量");
                adapter.notifyDataSetChanged();
                break;
            case 4:
                condition4.setTextColor(Color.BLACK);
                condition2.setTextColor(Color.WHITE);
                condition3.setTextColor(Color.WHITE);
                condition1.setTextColor(Color.WHITE);
                condition1.setBackgroundDrawable(null);
                condition2.setBackgroundDrawable(null);
                condition3.setBackgroundDrawable(null);
                condition4.setBackgroundResource(R.drawable.bg_qixiang_selected);
                Collections.sort(weatherList,new TwentyFourHourRainComparator(this));
                titleView.setText("近24小时降雨量");
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
