/*
 * Shows a grid of five columns, each with an icon and a name taken by position from two matching
 * resource arrays. Tapping a column opens the activity for that position. On API level 19 and
 * above the title layout gets a top margin equal to the status bar height. The root view is built
 * once and reused across recreations.
 */
package com.oa.eastfirst.fragemnt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.activity.JuecebaogaoActivity;
import com.oa.eastfirst.activity.QixiangWeixingActivity;
import com.oa.eastfirst.activity.QixiangleidaActivity;
import com.oa.eastfirst.activity.QixiangshikuangActivity;
import com.oa.eastfirst.activity.ZhushiyubaoActivity;
import com.oa.eastfirst.util.StatusBarHelper;
import com.soltetro.R;

/**
 * 专业气象
 */
public class ZhuanyeQixiangFragment extends Fragment implements AdapterView.OnItemClickListener{

    GridView gridView;
    View rootView;
    LayoutInflater inflater;
    RelativeLayout titleLayout;

    private StatusBarHelper statusHelper;
    /**
     * titleRes and iconRes are matched by index; getCount uses titleRes.length, so iconRes must be
     * at least as long or getView throws.
     */
    int[] titleRes = {R.string.column_name1,R.string.column_name2,R.string.column_name3,R.string.column_name4,R.string.column_name5};
    int[] iconRes = {R.drawable.qixiangleida_icon,R.drawable.weixinyuntu_icon,R.drawable.qixiangbaogao_icon,R.drawable.qixiangshikuang_icon,R.drawable.zhushiyubao_icon};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the root view keeps the grid; an attached view is detached first, since a view
        // can have only one parent.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.zhuanyeqixiang_layout,null);
            initViews();
        }else{
            if(rootView.getParent() != null){
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        gridView = (GridView)rootView.findViewById(R.id.gridView_columns);
        // Setting the adapter before the inflater field is assigned works, because getView runs
        // later, during layout.
        gridView.setAdapter(new ColumnAdapter());
        gridView.setOnItemClickListener(this);
        // The grid adapter uses this field, not the inflater passed to onCreateView.
        inflater = LayoutInflater.from(getActivity());
        titleLayout = (RelativeLayout)rootView.findViewById(R.id.layout_title);
        if (Build.VERSION.SDK_INT >= 19) {
            // The helper is created once and kept for later builds.
            if (statusHelper == null) {
                statusHelper = new StatusBarHelper(getActivity());
            }
            // New WRAP_CONTENT params replace the title layout's width and height from the layout
            // file, and the margin keeps the title below the status bar.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, statusHelper.getStatusBarHeight(), 0, 0);
            titleLayout.setLayoutParams(lp);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Positions 0 to 4 match the array order; any other position leaves intent null and starts
        // nothing.
        switch(position){
            case 0:  //气象雷达
                intent = new Intent(getActivity(),QixiangleidaActivity.class);
                startActivity(intent);
                break;
            case 1: //卫星云图
                intent = new Intent(getActivity(),QixiangWeixingActivity.class);
                startActivity(intent);
                break;
            case 2: //决策报告
                intent = new Intent(getActivity(),JuecebaogaoActivity.class);
                startActivity(intent);
                break;
            case 3: //天气实况
                intent = new Intent(getActivity(),QixiangshikuangActivity.class);
                startActivity(intent);
                break;
            case 4: //逐时预报
                intent = new Intent(getActivity(),ZhushiyubaoActivity.class);
                startActivity(intent);
                break;
        }
    }

    class ColumnViewHolder{
        ImageView icon;
        TextView name;
    }

    class  ColumnAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return titleRes.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the string resource id, as an Integer, not the text.
            return titleRes[position];
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so the id passed to onItemClick cannot tell columns apart;
            // onItemClick uses position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ColumnViewHolder holder;
            if(convertView == null){
                // Inflated with no parent, so root layout params from the item layout are not
                // applied.
                convertView = inflater.inflate(R.layout.column_layout_item,null);
                holder = new ColumnViewHolder();
                holder.icon = (ImageView)convertView.findViewById(R.id.icon);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            }else{
                holder = (ColumnViewHolder)convertView.getTag();
            }
            holder.icon.setImageResource(iconRes[position]);
            holder.name.setText(titleRes[position]);
            return convertView;
        }
    }

}
