/*
 * Turns a top-news JSON response into a list of TopNewsInfo for a NewsPager. parseJson hands the
 * body to parseTopNews, which parses it with parseNewsInfo; if stat is not "1" it calls getData
 * once more with the "reget" flag, the current index and next-or-refresh mode, a key from
 * InstanceProvider and the channel id, and parses that body. If the retry body is empty it posts
 * NextPageTask to the UI thread and returns null. Each parse rebuilds the shared topNews field,
 * and items without a type or without both image arrays are dropped.
 */
package com.oa.eastfirst.protocol;

import android.text.TextUtils;

import com.oa.eastfirst.base.BaseProtocol;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.pager.NewsPager;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopNewsProtocol extends BaseProtocol {
    private String url;
    private String type;
    private String channelId;
    /**
     * parseNewsInfo fills this list and passes it to the NewsInfo it returns.
     */
    List<TopNewsInfo> topNews = null;
    /**
     * Set only by the four-argument constructor; NextPageTask reads it, so with the one-argument
     * constructor this field stays null.
     */
    NewsPager listener;

    @Override
    public Object parseJson(String json) {
        return parseTopNews(json);
    }

    public TopNewsProtocol(NewsPager listener) {
        super(listener);
    }

    public TopNewsProtocol(NewsPager listener, String url, String type, String channelId) {
        this(listener);
        this.url = url;
        this.type = type;
        this.channelId = channelId;
        this.listener = listener;
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getParams() {
        // No query parameters are added to the request.
        return "";
    }

    /**
     * 解析顶部jsondata
     *
     * @param json json数据
     * @return 新闻列表
     */
    public List<TopNewsInfo> parseTopNews(String json) {
        NewsInfo newsInfo = parseNewsInfo(json);
        if (newsInfo == null) {
            // A body that is not JSON, or has no data array, yields null without any retry.
            return null;
        } else {
            List<TopNewsInfo> topNews = null;
            // Stat is compared as a string; any other value, including the default "0" used when
            // stat is missing, triggers exactly one retry.
            if ("1".equals(newsInfo.getStat())) {
                topNews = newsInfo.getData();
            } else {
                String username = InstanceProvider.getInstance().fetchKey(true);
                // The body returned by getData is parsed directly here, with the same index, mode
                // and channel id as the first request.
                json = getData(super.index, super.nextorrefresh, "reget", username, channelId);
                if (!TextUtils.isEmpty(json)) {
                    newsInfo = parseNewsInfo(json);
                    if (newsInfo != null) {
                        // A retry that is unparseable or still lacks stat "1" leaves the result
                        // null; no third attempt is made.
                        if ("1".equals(newsInfo.getStat())) {
                            topNews = newsInfo.getData();
                        }
                    }
                } else {
                    // Only an empty retry body leads to the notify view; a non-empty but failing
                    // retry returns null with no UI step.
                    UiUtils.runOnUiThread(new NextPageTask(this));
                }
            }
            // This local shadows the topNews field, so on a bad stat the field may still hold
            // items from a parse while null is returned.
            return topNews;
        }
    }

    /**
     * 解析新闻请求返回的数据
     */
    private NewsInfo parseNewsInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing stat defaults to "0", which parseTopNews treats as a failure.
            String stat = "0";
            if (jsonObject.has("stat")) {
                stat = jsonObject.getString("stat");
            }
            if (jsonObject.has("data")) {
                JSONArray jsonarray = jsonObject.getJSONArray("data");
                // A fresh list on each call, so items never carry over between parses.
                topNews = new ArrayList<>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    // Absent text keys fall back to the placeholder strings below, absent numbers
                    // to 0, and absent image arrays leave the lists null.
                    String date = "未知";
                    int ispicnews = 0;
                    List<Image> lbimg = null;
                    List<Image> miniimg = null;
                    int miniimg_size = 0;
                    String rowkey = "";
                    String source = "未知";
                    String topic = "未知";
                    String type = "";
                    String url = "";
                    int hotnews = 0;
                    int isnxw = 0;
                    // getInt and getString throw if a present value has the wrong type; the catch
                    // below then drops the whole response, not just this item.
                    JSONObject newsObniect = jsonarray.getJSONObject(i);
                    if (newsObniect.has("hotnews")) {
                        hotnews = newsObniect.getInt("hotnews");
                    }
                    if (newsObniect.has("isnxw")) {
                        isnxw = newsObniect.getInt("isnxw");
                    }
                    if (newsObniect.has("topic")) {
                        topic = newsObniect.getString("topic");
                    }
                    if (newsObniect.has("rowkey")) {
                        rowkey = newsObniect.getString("rowkey");
                    }
                    if (newsObniect.has("miniimg_size")) {
                        miniimg_size = newsObniect.getInt("miniimg_size");
                    }
                    if (newsObniect.has("source")) {
                        source = newsObniect.getString("source");
                    }
                    if (newsObniect.has("date")) {
                        date = newsObniect.getString("date");
                    }
                    if (newsObniect.has("type")) {
                        type = newsObniect.getString("type");
                    }
                    if (newsObniect.has("url")) {
                        url = newsObniect.getString("url");
                    }
                    if (newsObniect.has("ispicnews")) {
                        ispicnews = newsObniect.getInt("ispicnews");
                    }
                    // Each image entry becomes an Image(width, height, src), with a missing width
                    // or height as 0 and a missing src as an empty string.
                    if (newsObniect.has("miniimg")) {
                        miniimg = new ArrayList<>();
                        JSONArray jsonArrayMini = newsObniect.getJSONArray("miniimg");
                        for (int k = 0; k < jsonArrayMini.length(); k++) {
                            JSONObject newsObniect2 = jsonArrayMini.getJSONObject(k);
                            String miniimgSrc = "";
                            int imgwidth = 0;
                            int imgheight = 0;
                            if (newsObniect2.has("src")) {
                                miniimgSrc = newsObniect2.getString("src");
                            }
                            if (newsObniect2.has("imgwidth")) {
                                imgwidth = newsObniect2.getInt("imgwidth");
                            }
                            if (newsObniect2.has("imgheight")) {
                                imgheight = newsObniect2.getInt("imgheight");
                            }
                            miniimg.add(new Image(imgwidth, imgheight, miniimgSrc));
                        }
                    }
                    // Parsed the same way as miniimg, but into the lbimg list.
                    if (newsObniect.has("lbimg")) {
                        lbimg = new ArrayList<>();
                        JSONArray jsonArrayLbimg = newsObniect.getJSONArray("lbimg");
                        for (int k = 0; k < jsonArrayLbimg.length(); k++) {
                            JSONObject newsObniect2 = jsonArrayLbimg.getJSONObject(k);
                            String miniimgSrc = "";
                            int imgwidth = 0;
                            int imgheight = 0;
                            if (newsObniect2.has("src")) {
                                miniimgSrc = newsObniect2.getString("src");
                            }
                            if (newsObniect2.has("imgwidth")) {
                                imgwidth = newsObniect2.getInt("imgwidth");
                            }
                            if (newsObniect2.has("imgheight")) {
                                imgheight = newsObniect2.getInt("imgheight");
                            }
                            lbimg.add(new Image(imgwidth, imgheight, miniimgSrc));
                        }
                    }
                    // 防止type没有值时的脏数据
                    if (!TextUtils.isEmpty(type)) {
                        // Both arrays must be present, even if empty, for an item to be kept; e.g.
                        // an item with miniimg but no lbimg key is skipped.
                        if (lbimg != null && miniimg != null) {
                            // The eighth constructor argument is always passed as an empty string.
                            TopNewsInfo TopNewsInfo = new TopNewsInfo(date, ispicnews, lbimg,
                                    miniimg, miniimg_size, rowkey, source, "", topic, type,
                                    url, hotnews, isnxw);
                            topNews.add(TopNewsInfo);
                        }
                    }
                }
                // Stat and the filtered list are returned together so parseTopNews can decide
                // whether to retry.
                return new NewsInfo(stat, topNews);
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any parse failure is logged and turned into a null result.
            e.printStackTrace();
        }
        return null;
    }
}
