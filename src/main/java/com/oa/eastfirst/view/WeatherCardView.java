/*
 * Weather card view with shortcut buttons. updateView fills the card from the first entry of a
 * static list of WeatherInfo, and onClick broadcasts a URL to open for the tapped shortcut.
 * parseTemperature reduces a range such as "20-28" or "20~28" to its integer midpoint. Each
 * shortcut button opens a built-in address until at least five websites are listed, then the
 * website at its own position. Each button has a fixed position from 0 to 4.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.util.WeatherInfo;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气卡片
 */
public class WeatherCardView implements View.OnClickListener
{
    private View rootView;

    /**
     * Static and shared by every instance. Only index 0 is shown.
     */
    public static ArrayList<WeatherInfo> weatherInfos;

    private Context context;

    /**
     * Once this holds five or more entries, the buttons open these websites instead of the
     * built-in addresses.
     */
    private List<WebsiteInfo> websites;

    /**
     * Returns the midpoint, truncated toward zero, of a two-part range, or the text unchanged if
     * it has no range. An unparsable part throws NumberFormatException.
     */
    private String parseTemperature(String temp)
    {
        String result = "";

        // The degree symbol comes from a string resource and is used as a regular expression, so
        // it is removed before the number is parsed.
        temp = temp.replaceAll(context.getResources().getString(R.string.degree_icon), "");

        if (temp != null && !temp.equals(""))
        {
            // A '-' counts as a separator only after a digit, so a leading minus stays a sign:
            // "-3-5" splits into "-3" and "5", giving 1.
            if (temp.matches(".*\\d-.*"))
            {
                String[] strings = temp.split("(?<=\\d)-");

                if (strings != null && strings.length == 2)
                {
                    // Integer division truncates toward zero: "20" and "27" give 23, and "-3" and
                    // "0" give -1.
                    result += (Integer.parseInt(strings[0])+Integer.parseInt(strings[1]))/2;
                }
            }
            else if (temp.contains("~"))
            {
                // A tilde range: "5~-3" splits into "5" and "-3", giving 1. Any other number of
                // parts returns the empty string.
                String[] strings = temp.split("~");

                if (strings != null && strings.length == 2)
                {
                    result += (Integer.parseInt(strings[0])+Integer.parseInt(strings[1]))/2;
                }
            }
            else
            {
                // A single value such as "25" is returned as it stands.
                result += temp;
            }

        }
        return result;

    }

    /**
     * Does nothing if the list is null or empty. Any exception from parsing or a missing view is
     * caught and printed, so the card may be left partly filled.
     */
    public void updateView()
    {
        try {
            if (weatherInfos != null && weatherInfos.size() > 0)
            {
                // The icon field is passed as a drawable resource id.
                WeatherInfo currentInfo = weatherInfos.get(0);
                ((TextView)rootView.findViewById(R.id.degree)).setText(parseTemperature(currentInfo.temperature));
                ((TextView)rootView.findViewById(R.id.air_describe)).setText(currentInfo.airDescribe);
                ((TextView)rootView.findViewById(R.id.address)).setText(currentInfo.address);
                ((TextView)rootView.findViewById(R.id.weather)).setText(currentInfo.weather);
                ((ImageView)rootView.findViewById(R.id.weather_icon)).setImageResource(currentInfo.weatherIcon);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * The page is opened by a broadcast carrying the URL, not by starting an activity directly, so
     * whoever receives it decides how to open it.
     */
    private void openUrl(String url)
    {
        Intent intent = new Intent("com.dftt.addwebview");
        intent.putExtra("url",url);
        context.sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        boolean canAdd = true;
        // Five is the number of shortcut buttons: the list is used only when there is one entry
        // per button.
        if (websites != null && websites.size() >= 5)
        {
            canAdd = false;
        }

        // Button order maps to list order: net_url 0, xiaoshuo 1, shipin 2, qiqu 3, life 4.
        // Unknown ids do nothing.
        switch (v.getId())
        {
            case R.id.net_url:

                if (canAdd)
                {
                    openUrl("http://hao.uc.cn/?uc_param_str=dnfrpfbivecpbtntla&dn=5587523544-90722674&fr=android&pf=145&bi=34846&ve=10.7.8.673&cp=isp:%E7%94%B5%E4%BF%A1;prov:%E4%B8%8A%E6%B5%B7;city:%E4%B8%8A%E6%B5%B7;na:%E4%B8%AD%E5%9B%BD;cc:CN;ac:&bt=UM&nt=2&la=zh-CN&source=zpdh");

                }
                else
                {
                    // Reached only with five or more websites, so indexes 0 to 4 are in range.
                    openUrl(websites.get(0).getUrl());
                }
                break;
            case R.id.xiaoshuo:
                if (canAdd)
                {
                    openUrl("http://xs.sm.cn/?uc_param_str=dnfrpfbivelasscpntnw&dn=5587523544-90722674&fr=android&pf=145&bi=34846&ve=10.7.8.673&la=zh-CN&ss=360x640&cp=isp:%E7%94%B5%E4%BF%A1;prov:%E4%B8%8A%E6%B5%B7;city:%E4%B8%8A%E6%B5%B7;na:%E4%B8%AD%E5%9B%BD;cc:CN;ac:&nt=2&nw=WIFI&ch=xxl");
                }
                else
                {
                    openUrl(websites.get(1).getUrl());

                }
                break;
            case R.id.shipin:
                if (canAdd)
                {
                    openUrl("http://tv.uc.cn/index.html?uc_param_str=frdnsnpfvecplabtbmntnwpvsslibieisinipr&fr=android&dn=5587523544-90722674&pf=145&ve=10.7.8.673&cp=isp:%E7%94%B5%E4%BF%A1;prov:%E4%B8%8A%E6%B5%B7;city:%E4%B8%8A%E6%B5%B7;na:%E4%B8%AD%E5%9B%BD;cc:CN;ac:&la=zh-CN&bt=UM&bm=P3W&nt=2&nw=WIFI&pv=3.1&ss=360x640&li=bTkwBNYm2yHx%2FiS89oohKbDVZeE1SlRbOnUAR4ifEjx4&bi=34846&ei=bTkwBM%2B1CeatKUN7j3FKPfM8hlxzeKb6Mg%3D%3D&si=&ni=bTkwBO50PkiF65ud88qaSTS%2BKRu888mCNg6%2FlVK9et1bMQ%3D%3D&pr=UCMobile&ch=localnav&ch2=icon");

                }
                else
                {
                    openUrl(websites.get(2).getUrl());
                }
                break;
            case R.id.qiqu:
                if (canAdd)
                {
                    openUrl("http://qiqu.uc.cn/?uc_param_str=frpfvedncpssntnwbi&fr=android&pf=145&ve=10.7.8.673&dn=5587523544-90722674&cp=isp:%E7%94%B5%E4%BF%A1;prov:%E4%B8%8A%E6%B5%B7;city:%E4%B8%8A%E6%B5%B7;na:%E4%B8%AD%E5%9B%BD;cc:CN;ac:&ss=360x640&nt=2&nw=WIFI&bi=34846&ch=gangxu");

                }
                else
                {
                    openUrl(websites.get(3).getUrl());
                }
                break;
            case R.id.life:
                if (canAdd)
                {
                    openUrl("http://go.uc.cn/page/life/life?uc_biz_str=S:custom|C:default&uc_param_str=dnfrpfbivecpbtntlaad&dn=5587523544-90722674&fr=android&pf=145&bi=34846&ve=10.7.8.673&cp=isp:%E7%94%B5%E4%BF%A1;prov:%E4%B8%8A%E6%B5%B7;city:%E4%B8%8A%E6%B5%B7;na:%E4%B8%AD%E5%9B%BD;cc:CN;ac:&bt=UM&nt=2&la=zh-CN&ad=bTkwBPgKPvjOBsUr0nEXq%2FECrG0lccZsGY71ibbpwRt8ihhmhZT9glH0VO8JqwNh5yVJhJTnj%2FyndjRlFuezlkQ%3D&source=flow");

                }
                else
                {

                    openUrl(websites.get(4).getUrl());
                }
                break;
            default:

        }

    }
}
