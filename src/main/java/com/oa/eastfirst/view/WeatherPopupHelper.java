/*
 * Builds and shows three kinds of full-width popup windows for the weather views: a list of alert
 * details, a chart window for one area with its name and coordinates, and an image guide overlay.
 * Each show method inflates a layout, wraps it in a focusable PopupWindow that also closes on
 * outside touches, and stores it in the single popupWindow field. The small dismiss listeners in
 * this package read that field when clicked, so only the most recently shown window is reachable
 * through it. getAreaName turns short codes into display names for the chart window.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oa.eastfirst.adapter.WeatherIconResolver;
import com.oa.eastfirst.entity.DialogUseData;
import com.oa.eastfirst.entity.WeatherDetailInfo;
import com.oa.eastfirst.ui.widget.JianbianzhexianView;
import com.soltetro.R;

import java.util.List;

public class WeatherPopupHelper {
    /**
     * Replaced by every show call; the listeners read it when they are clicked, not when they are
     * created.
     */
    PopupWindow popupWindow;

    public void showYujingList(Context context, View view, List<WeatherDetailInfo> mDetailInfoList) {
        View view2 = LayoutInflater.from(context).inflate(R.layout.yujing_list, null);
        ListView listView = (ListView) view2.findViewById(R.id.listview);
        view2.setOnClickListener(new DismissPopupClickListener(this));
        // The list popup takes two thirds of the anchor's height, e.g. 600 for a 900-pixel anchor.
        int h = (view.getHeight() * 2) / 3;
        this.popupWindow = new PopupWindow(view2, -1, h, true);
        this.popupWindow.setOutsideTouchable(true);
        // Set together with outside touch, since PopupWindow needs a background for outside
        // touches to dismiss it on older platform versions.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WeatherIconResolver detailAdapter = new WeatherIconResolver();
        detailAdapter.weatherDetails = mDetailInfoList;
        listView.setAdapter(detailAdapter);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int top = location[1];
        // Centers the popup vertically over the anchor: top 200, anchor height 900 and h 600 give
        // y = 200 + 150 = 350.
        this.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, top + ((view.getHeight() - h) / 2));
    }

    // Maps an area code to its display name; unknown codes fall back to the Shanghai urban area.
    public String getAreaName(String code) {
        // Matching is exact and case-sensitive, and a null code throws NullPointerException at the
        // first equals call.
        String cityName = "上海市区";
        if (code.equals("sh")) {
            // The "sh" code maps to a district name, not to the default returned for unmatched
            // codes.
            cityName = "徐汇";
        } else if (code.equals("cm")) {
            cityName = "崇明";
        } else if (code.equals("pd")) {
            cityName = "浦东";
        } else if (code.equals("fx")) {
            cityName = "奉贤";
        } else if (code.equals("js")) {
            cityName = "金山";
        } else if (code.equals("qp")) {
            cityName = "青浦";
        } else if (code.equals("bs")) {
            cityName = "宝山";
        } else if (code.equals("jd")) {
            cityName = "嘉定";
        } else if (code.equals("mh")) {
            cityName = "闵行";
        } else if (code.equals("sj")) {
            cityName = "松江";
        } else if (code.equals("ls")) {
            // Codes after the Shanghai districts name cities in Jiangsu and Zhejiang; the first
            // matching branch decides the result.
            cityName = "丽水";
        } else if (code.equals("nj")) {
            cityName = "南京";
        } else if (code.equals("nt")) {
            cityName = "南通";
        } else if (code.equals("tz2")) {
            cityName = "台州";
        } else if (code.equals("jx")) {
            cityName = "嘉兴";
        } else if (code.equals("jd")) {
            cityName = "嘉定";
        } else if (code.equals("fx")) {
            cityName = "奉贤";
        } else if (code.equals("nb")) {
            cityName = "宁波";
        } else if (code.equals("bs")) {
            cityName = "宝山";
        } else if (code.equals("sq")) {
            cityName = "宿迁";
        } else if (code.equals("cm")) {
            cityName = "崇明";
        } else if (code.equals("cz")) {
            cityName = "常州";
        } else if (code.equals("xz")) {
            cityName = "徐州";
        } else if (code.equals("yz")) {
            cityName = "扬州";
        } else if (code.equals("wx")) {
            cityName = "无锡";
        } else if (code.equals("hz")) {
            cityName = "杭州";
        } else if (code.equals("tz")) {
            cityName = "泰州";
        } else if (code.equals("ha")) {
            cityName = "淮安";
        } else if (code.equals("wz")) {
            cityName = "温州";
        } else if (code.equals("hz2")) {
            cityName = "湖州";
        } else if (code.equals("yc")) {
            cityName = "盐城";
        } else if (code.equals("sx")) {
            cityName = "绍兴";
        } else if (code.equals("zs")) {
            cityName = "舟山";
        } else if (code.equals("sz")) {
            cityName = "苏州";
        } else if (code.equals("qz")) {
            cityName = "衢州";
        } else if (code.equals("lyg")) {
            cityName = "连云港";
        } else if (code.equals("jh")) {
            cityName = "金华";
        } else if (code.equals("js")) {
            cityName = "金山";
        } else if (code.equals("zj")) {
            cityName = "镇江";
        } else if (code.equals("qp")) {
            cityName = "青浦";
        } else if (code.equals("sj")) {
            cityName = "松江";
        }
        return cityName;
    }

    public void showZhexianWindow(Context context, View view, DialogUseData currentData) {
        View view2 = LayoutInflater.from(context).inflate(R.layout.zhexian_window, null);
        TextView name_tv = (TextView) view2.findViewById(R.id.area_name);
        TextView jingwei_tv = (TextView) view2.findViewById(R.id.area_jingwei);
        // The stored area code is shown as its display name from getAreaName.
        name_tv.setText(getAreaName(currentData.areaName));
        // Shows getJingdu's value, then getWeidu's value, each rounded to two decimals by
        // String.format, e.g. 121.4737 becomes "121.47".
        jingwei_tv.setText("当前经纬度：" + String.format("%.2f", new Object[]{Double.valueOf(currentData.jingWeidu.getJingdu())}) + " , " + String.format("%.2f", new Object[]{Double.valueOf(currentData.jingWeidu.getWeidu())}));
        JianbianzhexianView view1 = (JianbianzhexianView) view2.findViewById(R.id.zhexian_view);
        view1.anchorView = view;
        view1.setData(context, currentData);
        // Tapping the content closes the window only when the chart has no rain data; otherwise
        // only outside touches close it.
        if (!view1.hasRainData()) {
            view2.setOnClickListener(new DismissZhexianClickListener(this));
        }
        // Full width and wrapping its content's height, then centered on screen instead of placed
        // by the anchor's position.
        this.popupWindow = new PopupWindow(view2, -1, -2, true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void showGuideOverlay(Context mContext, View anchorView, AbsoluteLayout.LayoutParams lp, int resId) {
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.jiangyu_yindao_layout, null);
        AbsoluteLayout absoluteLayout = (AbsoluteLayout) view1.findViewById(R.id.absolute_holder);
        ImageView imageView = new ImageView(mContext);
        imageView.setBackgroundResource(resId);
        absoluteLayout.addView(imageView);
        // lp places the image at coordinates chosen by the caller; it is set after addView and
        // replaces the default params that addView assigned.
        imageView.setLayoutParams(lp);
        // Any click on the overlay dismisses it through the shared field.
        view1.setOnClickListener(new DismissGuideClickListener(this));
        this.popupWindow = new PopupWindow(view1, -1, -2, true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }
}
