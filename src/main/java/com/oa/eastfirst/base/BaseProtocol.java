/*
 * Abstract base for paged news requests: subclasses supply the feed type and the JSON parsing,
 * while getData builds a GET request to the news endpoint and reports progress through the pager's
 * Handler. Each getData call stores its arguments, sends message 2, and runs one of the two
 * getDataFromNet variants. The three- and four-argument forms then parse the body with parseJson.
 * The page counter is shared state: a "next" request increments it before sending and rolls it
 * back on failure, and any other mode resets it to 1. Both variants block the calling thread for
 * the request and for a sleep that pads the time since start to 600 ms.
 */
package com.oa.eastfirst.base;

import android.os.Handler;
import android.text.TextUtils;

import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.pager.NewsPager;
import com.oa.eastfirst.util.InstanceProvider;
import com.oa.eastfirst.util.UiUtils;
import com.songheng.framework.util.CommonUtils;
import com.oa.eastfirst.util.NetworkHelper;

public abstract class BaseProtocol<T> {

    /**
     * Supplies the handler and host activity, and receives onLoadMoreFailed.
     */
    NewsPager pager;
    public Handler handler;

    /**
     * Page index sent with every request; only the getDataFromNet variants change it, and they
     * keep it at 1 or above.
     */
    public int page = 1;
    public String ver; //版本号
    /**
     * Key and mode of the latest getData call; the five-argument variant updates only
     * nextorrefresh.
     */
    public String index;
    public String nextorrefresh;
    /**
     * Timestamp the 600 ms padding is measured from; only the four- and five-argument getData set
     * it.
     */
    private long start;

    public BaseProtocol(NewsPager pager) {
        // Any exception from pager.getHandler() is swallowed, which leaves handler null while
        // pager is still stored.
        try {
            handler = pager.getHandler();
        } catch (Exception e) {
        }
        this.pager = pager;
    }

    public abstract String getURL();

    public abstract String getType();

    public abstract T parseJson(String string);

    public abstract String getParams();

    public T getData(String index, String nextorrefresh, String ime) {

        // A null index becomes an empty string so that the URL carries an empty key rather than
        // the text "null".
        if (index == null) {
            index = "";
        }
        this.index = index;
        this.nextorrefresh = nextorrefresh;
        handler.sendEmptyMessage(2);
        String str = getDataFromNet(index, nextorrefresh, ime);
        // The body is parsed even when it is empty, which is what a failed request returns.
        return parseJson(str);
    }

    public T getData(String key, String nextorrefresh, String extra, String ime) {

        if (key == null) {
            key = "";
        }
        this.index = key;
        this.nextorrefresh = nextorrefresh;
        handler.sendEmptyMessage(2);
        start = System.currentTimeMillis();


        String str = getDataFromNet(key, nextorrefresh, ime);
        // Unlike the three-argument form, an empty body returns null without calling parseJson.
        if (!TextUtils.isEmpty(str)) {
            return parseJson(str);
        }
        return null;
    }

    /**
     * Returns the raw, unparsed body; startkey goes into the request's key parameter in place of
     * the instance key, and a null key is passed through unchanged.
     */
    public String getData(String key, String nextorrefresh, String extra, String startkey, String ime) {

        this.nextorrefresh = nextorrefresh;
        handler.sendEmptyMessage(2);
        start = System.currentTimeMillis();
        return getDataFromNet(key, nextorrefresh, startkey, ime);
    }

    private String getDataFromNet(final String key, final String nextorrefresh, String ime) {

        String res = null;
        // The connectivity check is posted to the UI thread and does not stop the request below;
        // when offline it sends message 0, and for "next" it also calls onLoadMoreFailed.
        UiUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if ("next".equals(nextorrefresh)) {
                    if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
                        pager.onLoadMoreFailed();
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });

        HttpUtil.HttpResult httpResult = null;
        ver = CommonUtils.getVersionName(pager.getHostActivity());
        // A "next" request asks for 20 items with key as startkey; any other mode resets page to 1
        // and passes key as endkey with picnewsnum=1.
        if ("next".equals(nextorrefresh)) {
        	page++;
            httpResult = HttpUtil.get("http://news-api.example/pjson/" + nextorrefresh + "?type=" + getType() + "&startkey=" + key + "&num=20&key=" + InstanceProvider.getInstance().getKey() + "&ime=" + ime + "&ver=" + ver + "&page=" + page);
            System.out.println("正式next=http://news-api.example/pjson/" + nextorrefresh + "?type=" + getType() + "&startkey=" + key + "&num=20&key=" + InstanceProvider.getInstance().getKey() + "&ime=" + ime + "&ver=" + ver + "&page=" + page);
        } else {
			page = 1;
            String url = "http://news-api.example/pjson/" + nextorrefresh + "?type=" + getType() + "&endkey=" + key + "&picnewsnum=1&key=" + InstanceProvider.getInstance().getKey() + "&ime=" + ime + "&ver=" + ver +  "&page=" + page;
            httpResult = HttpUtil.get(url);
            System.out.println(url);
        }


        // A null result undoes the page increment, with a floor of 1. Example: page 2 becomes 3
        // for a "next" request and drops back to 2 when it fails.
        if (httpResult == null) {
            if ("next".equals(nextorrefresh)) {
                page--;
                if (page < 1) {
                    page = 1;
                }
            }
            try {
                long extra = System.currentTimeMillis() - start;

                // Pads the time since start to 600 ms: 250 ms elapsed sleeps 350 ms, and 700 ms
                // elapsed sleeps nothing.
                if (extra < 600) {
                    Thread.sleep(600 - extra);
                }

                if (pager != null) {
                    pager.getHandler().sendEmptyMessage(0);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // An empty string is how callers see a failed request.
            res = "";
        } else {
            try {
                // If reading the body throws, null is returned early and message 0 is not sent.
                res = httpResult.getBody();// 网络访问成功了
            } catch (Exception e) {
                e.printStackTrace();
                return res;
            }
            try {
                long extra = System.currentTimeMillis() - start;
                System.out.println("extra=" + extra);

                if (extra < 600) {
                    Thread.sleep(600 - extra);
                }

                handler.sendEmptyMessage(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        return res;
    }

    /**
     * Follows the same flow as the variant above, but the request's key parameter comes from
     * mBaseObject instead of the shared instance key.
     */
    private String getDataFromNet(final String key, final String nextorrefresh, String mBaseObject, String ime) {

        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("next".equals(nextorrefresh)) {
                    if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
                        pager.onLoadMoreFailed();
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });

        HttpUtil.HttpResult httpResult = null;
        ver = CommonUtils.getVersionName(pager.getHostActivity());
        if ("next".equals(nextorrefresh)) {
        	page++;
            httpResult = HttpUtil.get("http://news-api.example/pjson/" + nextorrefresh + "?type=" + getType() + "&startkey=" + key + "&num=20&key=" + mBaseObject + "&ime=" + ime + "&ver=" + ver+ "&page=" + page);
            System.out.println("正式next=http://news-api.example/pjson/" + nextorrefresh + "?type=" + getType() + "&startkey=" + key + "&num=20&key=" + mBaseObject + "&ime=" + ime + "&ver=" + ver + "&page=" + page);
        } else {
        	 page = 1;
            httpResult = HttpUtil.get("http://news-api.example/pjson/" + nextorrefresh + "?type=" + getType() + "&endkey=" + key + "&picnewsnum=1&key=" + mBaseObject + "&ime=" + ime + "&ver=" + ver+ "&page=" + page);
            System.out.println("http://news-api.example/pjson/" + nextorrefresh + "?type=" + getType() + "&endkey=" + key + "&picnewsnum=1&key=" + mBaseObject + "&ime=" + ime + "&ver=" + ver + "&page=" + page);
        }
        String res = null;
        if (httpResult == null) {
            if ("next".equals(nextorrefresh)) {
                page--;
                if (page < 1) {
                    page = 1;
                }
            }
            try {
                long extra = System.currentTimeMillis() - start;

                if (extra < 600) {
                    Thread.sleep(600 - extra);
                }

                if (pager != null) {
                    pager.getHandler().sendEmptyMessage(0);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            res = "";
        } else {
            try {
                res = httpResult.getBody();// 网络访问成功了
            } catch (Exception e) {
                e.printStackTrace();
                return res;
            }
            try {
                long extra = System.currentTimeMillis() - start;
                System.out.println("extra=" + extra);

                if (extra < 600) {
                    Thread.sleep(600 - extra);
                }

                handler.sendEmptyMessage(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

}
