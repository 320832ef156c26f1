/*
 * Shows one news column as a pull-to-refresh list. onLoad fetches a batch through TopNewsProtocol
 * into topNews. saveNewsUrls stages that batch in pendingNews and records its URLs in preferences,
 * and restoreNewsList copies the staged batch into newsItems, which NewsAdapter renders. The
 * adapter draws a banner row at position 0, ad rows for null entries, one-image or three-image
 * rows, and one extra footer row; drawing the footer queues NewsMoreDataRunnable for the next
 * page. uiHandler gets messages from onViewCreated, setUserVisibleHint and onLoad, and
 * refreshHandler gets them after empty refreshes and footer errors, while the refreshing flag
 * keeps onRefresh and loadMore from starting a second load. Per column type, preferences also hold
 * the first refresh time, the read URLs and a validity deadline set 20 minutes after a successful
 * load.
 */
package com.oa.eastfirst.fragemnt;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.pager.NewsPager;
import com.oa.eastfirst.protocol.NewsCache;
import com.oa.eastfirst.protocol.TopNewsProtocol;
import com.oa.eastfirst.ui.widget.CustomListView;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.BitmapUtils2;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.EastdayPrefs;
import com.oa.eastfirst.util.LoadingView;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.PullToRefreshView;
import com.oa.eastfirst.weather.TaskExecutor;
import com.soltetro.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends BaseFragment {

    public static ArrayList<String> pendingUrls = new ArrayList<String>();
    public static int defaultMode = 0;
    /**
     * The row kinds NewsAdapter reports are TYPE_NORMAL 0, TYPE_SPECIAL 1, TYPE_LOAD_MORE 2,
     * TYPE_TOP_NEWS 3 and TYPE_AD 4, which fill the range 0 to 4 that getViewTypeCount's 5 allows;
     * a new kind needs both a free number and a larger count. TYPE_THREE_IMAGE has the same value
     * as TYPE_SPECIAL.
     */
    public static int TYPE_TOP_NEWS = 3;
    public static int TYPE_AD = 4;
    public static int TYPE_THREE_IMAGE = 1;
    private final String TAG = "NewsFragment";
    /**
     * Built lazily by onLoad from this column's pager, URL and type, then reused by later loads
     * and by loadNextPage.
     */
    TopNewsProtocol newsSource;
    private String name;
    public final int TYPE_NORMAL = 0;
    public final int TYPE_SPECIAL = 1;
    /**
     * currentState decides which footer views updateFooter shows and whether drawing the footer
     * asks for the next page; onDataLoaded sets it back to STATE_NORMAL after a non-empty batch.
     */
    int STATE_NORMAL = 0;
    int STATE_ERROR = -1;
    int STATE_NO_MORE = 2;

    int currentState = STATE_NORMAL;
    /**
     * Entry 0 is drawn as the banner row and null entries as ad rows; restoreNewsList replaces the
     * whole contents with pendingNews.
     */
    List<TopNewsInfo> newsItems = new ArrayList<TopNewsInfo>(); // 存放新闻列表数据
    /**
     * Comma-separated URLs that saveNewsUrls appends and writes to preferences under
     * top20NewsIdKey plus type; only restoreNewsList empties it.
     */
    private StringBuffer newsUrlBuffer = new StringBuffer();
    /**
     * Batch staged by saveNewsUrls and copied into newsItems by restoreNewsList.
     */
    private List<TopNewsInfo> pendingNews = new ArrayList<TopNewsInfo>();
    private StringBuffer pendingUrlBuffer = new StringBuffer();
    /**
     * Scratch lists shared by every row: updateTagFlags refills them for one item and buildView
     * reads them straight after, so they only ever describe the row being built.
     */
    private List<Boolean> tagFlags = new ArrayList<Boolean>();
    private List<Integer> tagTypes = new ArrayList<Integer>();
    private boolean showListAd = true;
    private int adStep = 10;
    boolean canLoad = true;
    boolean canRefresh = true;
    final Object lock = new Object();

    protected boolean firstLoad = true;
    int maxCount = 100;
    protected float scrollOffset = -1;
    /**
     * Latest batch, fetched by onLoad or taken from cachedTopNews; saveNewsUrls, getRefreshHint,
     * cacheNews and onDataLoaded all read it.
     */
    List<TopNewsInfo> topNews; // 当刷新时
    /**
     * The next onLoad uses cachedTopNews instead of a fetch while useCachedData is set, then
     * clears the flag, so cached data is used once.
     */
    List<TopNewsInfo> cachedTopNews;
    boolean useCachedData;
    /**
     * The footer fields are re-pointed on every footer build, loadMoreLayout only on a build that
     * starts a new page load.
     */
    private LinearLayout loadMoreLayout;
    TextView loadMoreErrorText;
    LinearLayout loadMoreContainer;
    String type;
    String url; // 频道URL
    /**
     * Column position from the arguments; onResume uses it to read and clear this column's flag in
     * BaseApplication.list.
     */
    int index;
    FragmentActivity activity;
    int TYPE_LOAD_MORE = 2;
    private RelativeLayout rootView;
    LoadingView refreshHelper;
    PullToRefreshView refreshLayout;
    CustomListView listView;
    NewsAdapter adapter;
    /**
     * uiHandler receives message 0 from onViewCreated and setUserVisibleHint, and message 1 from
     * onLoad when cached news is too short or out of date.
     */
    Handler uiHandler = new NewsMessageHandler(this);
    /**
     * refreshHandler receives message 0 at once and message 1 after 1700 ms whenever a refresh
     * returns nothing or the footer is in STATE_ERROR.
     */
    Handler refreshHandler = new NewsHandler(this);
    /**
     * Set while a load runs; onRefresh and loadMore read it so they don't start a second load.
     */
    private boolean refreshing;
    NewsCache newsCache;
    NewsPager pager;
    /** True while this column is the page shown; NewsMessageHandler ignores messages otherwise. */
    boolean isPageVisible;
    /** The first show of the column comes from the news cache. */
    boolean refreshPending = true;

    /**
     * Pairs an image view with the URL meant for it; the constructor tags the image view itself
     * with the list position, which leaves the holder stored in the row view's tag untouched.
     */
    class ImageTag {
        public ImageView view;
        public String url;

        public ImageTag(ImageView imageView, String imageUrl, int index) {
            view = imageView;
            view.setTag(index);
            url = imageUrl;
        }
    }

    // 缓存新闻页面中的图片 key为item的position
    public class PositionImages {
        public int position = 0;
        /**
         * Cleared and refilled by buildView each time its position is drawn.
         */
        public List<ImageTag> images = new ArrayList<ImageTag>();

        PositionImages() {
        }
    }

    /**
     * Adapter over newsItems plus one footer row. It reads the fragment's state (newsItems,
     * currentState, tagFlags, the footer fields) directly, so changes to them show only after
     * notifyDataSetChanged.
     */
    class NewsAdapter extends BaseAdapter {
        final NewsFragment fragment = NewsFragment.this;
        /**
         * One PositionImages per position ever drawn; entries are reused, not removed, so the map
         * grows up to the largest position shown.
         */
        private Map<Integer, PositionImages> positionImages = new HashMap<Integer, PositionImages>();
        /**
         * When true, buildView only records image URLs in positionImages instead of asking
         * BitmapUtils2 to show them.
         */
        private boolean skipImageLoad = false;
        /**
         * Position of the footer that last asked for a page, so a redraw of that same footer
         * doesn't ask again.
         */
        private int lastLoadPosition;

        @Override
        public int getItemViewType(int position) {
            // Row 0 is always the banner, whatever kind entry 0 would otherwise be.
            if (position == 0) {
                return TYPE_TOP_NEWS;
            }
            // The footer is one past the end of newsItems; e.g. with 10 items getCount is 11 and
            // row 10 is the footer.
            if (getCount() - 1 == position) {
                return TYPE_LOAD_MORE; // 是最后一条数据
            }
            // A null entry marks an ad slot.
            if (newsItems.get(position) == null) {
                return TYPE_AD;
            }
            TopNewsInfo item = newsItems.get(position);
            // Fewer than 3 mini images gives the one-image layout; 3 or more gives the three-image
            // layout.
            if (item.getMiniimg_size() < 3) {
                return TYPE_NORMAL;
            } else {
                return TYPE_SPECIAL;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType returns, which run from 0 to 4.
            return 5;
        }

        @Override
        public int getCount() {
            // The footer row is added only when there is data, so an empty list shows no rows at
            // all, not even the footer.
            return newsItems.size() > 0 ? newsItems.size() + 1 : newsItems
                    .size();
        }

        @Override
        public Object getItem(int position) {
            // Null for the footer position and out-of-range positions, and also for ad slots,
            // since they are null entries.
            if (position >= 0 && position < newsItems.size()) {
                return newsItems.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            // Clearing this makes the rebuild that follows load images straight away.
            skipImageLoad = false;
            super.notifyDataSetChanged();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // If buildView throws, the exception is printed and the convertView passed in is
                // returned unchanged.
                convertView = buildView(position, convertView, parent, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Builds or updates one row. It picks the layout from getItemViewType, reuses the holder
         * kept in the row's tag, applies night or day colours and text size from preferences,
         * fills in text and tags, then either shows images or only records them in positionImages.
         * The options argument is not read.
         */
        public View buildView(int position, View convertView, ViewGroup parent,
                              Object options) {
            // Drawing a row more than 8 positions from the last footer forgets that footer, so
            // scrolling away and back lets it ask again; e.g. with the footer at 20, drawing row 5
            // gives 15 > 8 and resets this to 0.
            if (Math.abs(position - lastLoadPosition) > 8)
                lastLoadPosition = 0;
            PositionImages posImages = positionImages.get(position);
            if (posImages == null) {
                posImages = new PositionImages();
                positionImages.put(position, posImages);
            }
            // Rebuilt from scratch so image records left from an earlier use of this position
            // don't remain.
            posImages.images.clear();
            posImages.position = position;

            // Null for the footer and for ad slots; the banner and one-image branches check for
            // it.
            TopNewsInfo newsItem = (TopNewsInfo) getItem(position);
            int type = getItemViewType(position);
            if (type == TYPE_TOP_NEWS) {
                final AdHolder adHolder;
                // A recycled view always comes from the same view type, so its tag holds an
                // AdHolder here.
                if (convertView == null) {
                    convertView = UiUtils
                            .inflateView(R.layout.item_news_topnews);
                    adHolder = new AdHolder();
                    adHolder.topicText = (TextView) convertView
                            .findViewById(R.id.txt_toptitle);
                    adHolder.image = (ImageView) convertView
                            .findViewById(R.id.img_topnews);
                    adHolder.divider = convertView.findViewById(R.id.line);
                    convertView.setTag(adHolder);
                } else {
                    adHolder = (AdHolder) convertView.getTag();
                }
                // Text size is read from preferences on every build, so a changed setting shows at
                // the next redraw.
                adHolder.topicText.setTextSize(DefaultPrefs.getInt(
                        UiUtils.getContext(), "text_size", 16));
                if (newsItem != null)
                    adHolder.topicText.setText(newsItem.getTopic());

                // Night colours apply only when the mode preference equals night; any other value,
                // or none, gives day colours.
                if ("night".equals(DefaultPrefs.getString(UiUtils.getContext(),
                        "mode", null))) {
                    convertView
                            .setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    adHolder.topicText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.night_tv_topic));
                    ViewHelper.setAlpha(adHolder.image, 0.4f);
                    adHolder.divider
                            .setBackgroundResource(R.drawable.night_line_backgroud);
                } else {
                    convertView
                            .setBackgroundResource(R.drawable.listview_item_backgroud);
                    adHolder.topicText.setTextColor(Color.WHITE);
                    adHolder.divider
                            .setBackgroundResource(R.drawable.line_backgroud);
                    ViewHelper.setAlpha(adHolder.image, 1f);
                }

                String imageUrl = null;
                // The banner image is the first lbimg entry; with none, nothing is shown or
                // recorded.
                if (newsItem != null && newsItem.getLbimg().size() != 0) {
                    imageUrl = newsItem.getLbimg().get(0).getSrc();
                }
                if (!TextUtils.isEmpty(imageUrl)) {

                    // The URL is recorded either way; skipImageLoad only skips the load itself.
                    if (skipImageLoad) {
                        posImages.images.add(new ImageTag(adHolder.image,
                                imageUrl, position));
                    } else {
                        BitmapUtils2.displayImage(activity, imageUrl,
                                adHolder.image);
                        posImages.images.add(new ImageTag(adHolder.image,
                                imageUrl, position));
                    }
                }

            } else if (type == TYPE_NORMAL) {
                final TextItemHolder itemHolder;
                if (convertView == null) {
                    convertView = UiUtils
                            .inflateView(R.layout.layout_topnews_item);
                    itemHolder = new TextItemHolder();
                    itemHolder.itemLayout = (LinearLayout) convertView
                            .findViewById(R.id.ll_item1);
                    itemHolder.timeContainer = (LinearLayout) convertView
                            .findViewById(R.id.ll_time);
                    itemHolder.topicText = (TextView) convertView
                            .findViewById(R.id.tv_topic);
                    itemHolder.sourceText = (TextView) convertView
                            .findViewById(R.id.tv_source);
                    itemHolder.timeText = (TextView) convertView
                            .findViewById(R.id.tv_time);
                    itemHolder.image = (ImageView) convertView
                            .findViewById(R.id.iv);
                    itemHolder.divider = convertView.findViewById(R.id.line);
                    convertView.setTag(itemHolder);
                } else {
                    itemHolder = (TextItemHolder) convertView.getTag();
                }

                // Mode is read once and reused below for topic, time and tag colours.
                String mode = DefaultPrefs.getString(UiUtils.getContext(),
                        "mode", null);
                if ("night".equals(mode)) {
                    itemHolder.itemLayout
                            .setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    itemHolder.sourceText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.night_source));
                    itemHolder.timeText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.night_source));
                    itemHolder.divider
                            .setBackgroundResource(R.drawable.night_line_backgroud);
                    ViewHelper.setAlpha(itemHolder.image, 0.4f);
                } else {
                    itemHolder.itemLayout
                            .setBackgroundResource(R.drawable.listview_item_backgroud);
                    itemHolder.sourceText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.day_source));
                    itemHolder.timeText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.day_source));
                    itemHolder.divider
                            .setBackgroundResource(R.drawable.line_backgroud);
                    ViewHelper.setAlpha(itemHolder.image, 1f);
                }

                if (newsItem != null) {
                    // A read item is one whose URL appears in the news_ids_cache preference
                    // string; it is a plain contains test on that whole string.
                    String news_ids_cache = EastdayPrefs.getString(
                            UiUtils.getContext(), "news_ids_cache", "");
                    if (news_ids_cache.contains(newsItem.getUrl())) {
                        itemHolder.topicText.setTextColor(NewsFragment.this
                                .getResources().getColor(R.color.item_selected));
                    } else {
                        if ("night".equals(mode)) {
                            itemHolder.topicText.setTextColor(NewsFragment.this
                                    .getResources().getColor(
                                            R.color.night_tv_topic));
                        } else {
                            itemHolder.topicText
                                    .setTextColor(Color.BLACK);
                        }
                    }
                    itemHolder.topicText.setTextSize(DefaultPrefs.getInt(
                            UiUtils.getContext(), "text_size", 16));
                    itemHolder.topicText.setText(newsItem.getTopic());
                    itemHolder.sourceText.setText(newsItem.getSource());
                    // Refills the shared tagFlags and tagTypes for this item; the branch below
                    // depends on them.
                    updateTagFlags(newsItem);
                    // With no tags the container shows the formatted date in one TextView: the
                    // first child is reused, and extra children left on a recycled view by an
                    // earlier tagged item are removed.
                    if (tagFlags.size() == 0) {
                        String timeText = UiUtils.formatTime(newsItem.getDate());
                        TextView tv;
                        if (itemHolder.timeContainer.getChildCount() > 1) {
                            itemHolder.timeContainer.removeViews(1,
                                    itemHolder.timeContainer.getChildCount() - 1);
                        }
                        if (itemHolder.timeContainer.getChildCount() > 0)// 一个子view
                        {
                            tv = (TextView) itemHolder.timeContainer
                                    .getChildAt(0);
                        } else {
                            tv = new TextView(UiUtils.getContext());
                            itemHolder.timeContainer.addView(tv);// 在ll_time中显示
                        }
                        // 设置样式
                        tv.setTextSize(13);
                        tv.setText(timeText);
                        tv.setBackgroundColor(Color.TRANSPARENT);
                        if ("night".equals(mode)) {
                            tv.setTextColor(NewsFragment.this.getResources()
                                    .getColor(R.color.night_source));
                        } else {
                            tv.setTextColor(NewsFragment.this.getResources()
                                    .getColor(R.color.day_source));
                        }
                    } else {
                        // With tags the container is rebuilt with one 11 sp TextView per tag,
                        // styled by its type code, and timeText is hidden.
                        itemHolder.timeContainer.removeAllViews();
                        for (int i = 0; i < tagFlags.size(); i++) {
                            if (tagFlags.get(i)) {
                                itemHolder.timeText.setVisibility(View.GONE);
                                TextView tv = new TextView(
                                        UiUtils.getContext());
                                tv.setTextSize(11);
                                UiUtils.setTabStyle(tv, tagTypes.get(i), mode);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(0, 0, 5, 0);// 4个参数按顺序分别是左上右下
                                itemHolder.timeContainer.addView(tv,
                                        layoutParams);
                            }
                        }
                    }

                    // An item without mini images passes an empty URL to the loader.
                    String imageUrl = "";
                    if (newsItem.getMiniimg() != null
                            && newsItem.getMiniimg().size() > 0) {
                        imageUrl = newsItem.getMiniimg().get(0).getSrc();
                    }
                    if (skipImageLoad) {
                        posImages.images.add(new ImageTag(itemHolder.image,
                                imageUrl, position));
                    } else {
                        BitmapUtils2.displayImage(activity, imageUrl,
                                itemHolder.image);
                        posImages.images.add(new ImageTag(itemHolder.image,
                                imageUrl, position));
                    }

                    convertView.setVisibility(View.VISIBLE);

                }

            } else if (type == TYPE_SPECIAL) {
                final ThreeImageHolder holder;
                if (convertView == null) {
                    convertView = UiUtils
                            .inflateView(R.layout.layout_topnews3_item);
                    holder = new ThreeImageHolder();
                    holder.itemLayout = (LinearLayout) convertView
                            .findViewById(R.id.ll_item);
                    holder.topicText = (TextView) convertView
                            .findViewById(R.id.tv_topic);
                    holder.sourceText = (TextView) convertView
                            .findViewById(R.id.tv_source);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.tv_time);
                    holder.timeContainer = (LinearLayout) convertView
                            .findViewById(R.id.ll_time);
                    holder.image1 = (ImageView) convertView
                            .findViewById(R.id.iv1);
                    holder.image2 = (ImageView) convertView
                            .findViewById(R.id.iv2);
                    holder.image3 = (ImageView) convertView
                            .findViewById(R.id.iv3);
                    // Image sizes are set once, when the layout is inflated: each image is a third
                    // of the screen width minus 42 dp, at a 4:3 ratio; e.g. 1080 px at density 3
                    // gives (1080 - 126) / 3 = 318 wide and 954 / 4 = 238 high.
                    float density = activity.getResources()
                            .getDisplayMetrics().density;
                    int w = activity.getWindowManager().getDefaultDisplay()
                            .getWidth();
                    activity.getWindowManager().getDefaultDisplay()
                            .getHeight();
                    ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
                    params.width = (w - (int) (42 * density)) / 3;
                    params.height = (w - (int) (42 * density)) / 4;// 根据屏幕宽度算出图片宽高
                    holder.image1.setLayoutParams(params);
                    ViewGroup.LayoutParams params2 = holder.image2.getLayoutParams();
                    params2.width = (w - (int) (42 * density)) / 3;
                    params2.height = (w - (int) (42 * density)) / 4;
                    holder.image2.setLayoutParams(params2);
                    ViewGroup.LayoutParams params3 = holder.image3.getLayoutParams();
                    params3.width = (w - (int) (42 * density)) / 3;
                    params3.height = (w - (int) (42 * density)) / 4;
                    holder.image3.setLayoutParams(params3);
                    holder.divider = convertView.findViewById(R.id.line);
                    convertView.setTag(holder);
                } else {
                    holder = (ThreeImageHolder) convertView.getTag();
                }

                String mode = DefaultPrefs.getString(UiUtils.getContext(),
                        "mode", null);
                if ("night".equals(mode)) {
                    holder.itemLayout
                            .setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    holder.sourceText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.night_source));
                    holder.timeText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.night_source));
                    holder.divider
                            .setBackgroundResource(R.drawable.night_line_backgroud);
                    ViewHelper.setAlpha(holder.image1, 0.4f);
                    ViewHelper.setAlpha(holder.image2, 0.4f);
                    ViewHelper.setAlpha(holder.image3, 0.4f);
                } else {
                    holder.itemLayout
                            .setBackgroundResource(R.drawable.listview_item_backgroud);
                    holder.sourceText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.day_source));
                    holder.timeText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.day_source));
                    holder.divider
                            .setBackgroundResource(R.drawable.line_backgroud);
                    ViewHelper.setAlpha(holder.image1, 1f);
                    ViewHelper.setAlpha(holder.image2, 1f);
                    ViewHelper.setAlpha(holder.image3, 1f);
                }

                // Same read-state colouring as the one-image row.
                String news_ids_cache = EastdayPrefs.getString(
                        UiUtils.getContext(), "news_ids_cache", "");
                if (news_ids_cache.contains(newsItem.getUrl())) {
                    holder.topicText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.item_selected));
                } else {

                    if ("night".equals(mode)) {
                        holder.topicText.setTextColor(NewsFragment.this
                                .getResources().getColor(R.color.night_tv_topic));
                    } else {
                        holder.topicText
                                .setTextColor(Color.BLACK);
                    }
                }
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);

                if (newsItem != null) {
                    holder.topicText.setTextSize(DefaultPrefs.getInt(
                            UiUtils.getContext(), "text_size", 16));
                    holder.topicText.setText(newsItem.getTopic());
                    holder.sourceText.setText(newsItem.getSource());
                    updateTagFlags(newsItem);
                    if (tagFlags.size() == 0) {
                        String timeText = UiUtils.formatTime(newsItem.getDate());
                        TextView tv;
                        if (holder.timeContainer.getChildCount() > 1) {
                            holder.timeContainer.removeViews(1,
                                    holder.timeContainer.getChildCount() - 1);
                        }
                        if (holder.timeContainer.getChildCount() > 0)// 一个子view
                        {
                            tv = (TextView) holder.timeContainer.getChildAt(0);
                        } else {
                            tv = new TextView(UiUtils.getContext());
                            holder.timeContainer.addView(tv);// 在ll_time中显示
                        }
                        // 设置样式
                        tv.setTextSize(13);
                        tv.setText(timeText);
                        tv.setBackgroundColor(Color.TRANSPARENT);
                        if ("night".equals(mode)) {
                            tv.setTextColor(NewsFragment.this.getResources()
                                    .getColor(R.color.night_source));
                        } else {
                            tv.setTextColor(NewsFragment.this.getResources()
                                    .getColor(R.color.day_source));
                        }
                    } else {
                        holder.timeContainer.removeAllViews();
                        for (int i = 0; i < tagFlags.size(); i++) {
                            if (tagFlags.get(i)) {
                                holder.timeText.setVisibility(View.GONE);
                                TextView tv = new TextView(
                                        UiUtils.getContext());
                                tv.setTextSize(11);
                                UiUtils.setTabStyle(tv, tagTypes.get(i), mode);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(0, 0, 5, 0);// 4个参数按顺序分别是左上右下
                                holder.timeContainer.addView(tv, layoutParams);
                            }
                        }
                    }

                    // The images are used only when at least three mini images are listed; with
                    // fewer, nothing is loaded or recorded for this row.
                    if (skipImageLoad) {
                        if (newsItem.getMiniimg().size() >= 3) {
                            String imageUrl = newsItem.getMiniimg().get(0)
                                    .getSrc();
                            posImages.images.add(new ImageTag(holder.image1,
                                    imageUrl, position));
                            imageUrl = newsItem.getMiniimg().get(1).getSrc();
                            posImages.images.add(new ImageTag(holder.image2,
                                    imageUrl, position));
                            imageUrl = newsItem.getMiniimg().get(2).getSrc();
                            posImages.images.add(new ImageTag(holder.image3,
                                    imageUrl, position));
                        }
                    } else {
                        if (newsItem.getMiniimg().size() >= 3) {
                            BitmapUtils2.displayImage(activity, newsItem
                                    .getMiniimg().get(0).getSrc(), holder.image1);
                            BitmapUtils2.displayImage(activity, newsItem
                                    .getMiniimg().get(1).getSrc(), holder.image2);
                            BitmapUtils2.displayImage(activity, newsItem
                                    .getMiniimg().get(2).getSrc(), holder.image3);

                            String imageUrl = newsItem.getMiniimg().get(0)
                                    .getSrc();
                            posImages.images.add(new ImageTag(holder.image1,
                                    imageUrl, position));
                            imageUrl = newsItem.getMiniimg().get(1).getSrc();
                            posImages.images.add(new ImageTag(holder.image2,
                                    imageUrl, position));
                            imageUrl = newsItem.getMiniimg().get(2).getSrc();
                            posImages.images.add(new ImageTag(holder.image3,
                                    imageUrl, position));
                        }
                    }

                    convertView.setVisibility(View.VISIBLE);
                }
            } else if (type == TYPE_AD) {
                // Ad rows use their own layout with the TextItemHolder shape; the source text
                // becomes today_hot and timeText is styled as a tag with the tuiguang string. The
                // topic text and image are not filled here.
                final TextItemHolder adHolder;
                if (convertView == null) {
                    convertView = UiUtils.inflateView(R.layout.item_ad_baidu);
                    adHolder = new TextItemHolder();// 此处用的TextItemHolder holder
                    adHolder.itemLayout = (LinearLayout) convertView
                            .findViewById(R.id.ll_item1);
                    adHolder.timeContainer = (LinearLayout) convertView
                            .findViewById(R.id.ll_time);
                    adHolder.topicText = (TextView) convertView
                            .findViewById(R.id.tv_topic);
                    adHolder.sourceText = (TextView) convertView
                            .findViewById(R.id.tv_source);
                    adHolder.timeText = (TextView) convertView
                            .findViewById(R.id.tv_time);
                    adHolder.image = (ImageView) convertView
                            .findViewById(R.id.iv);
                    adHolder.divider = convertView.findViewById(R.id.line);
                    convertView.setTag(adHolder);
                } else {
                    adHolder = (TextItemHolder) convertView.getTag();
                }

                String mode = DefaultPrefs.getString(UiUtils.getContext(),
                        "mode", null);
                if ("night".equals(mode)) {
                    adHolder.itemLayout
                            .setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    adHolder.sourceText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.night_source));
                    adHolder.timeText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.night_source));
                    adHolder.divider
                            .setBackgroundResource(R.drawable.night_line_backgroud);
                    ViewHelper.setAlpha(adHolder.image, 0.4f);
                } else {
                    adHolder.itemLayout
                            .setBackgroundResource(R.drawable.listview_item_backgroud);
                    adHolder.sourceText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.day_source));
                    adHolder.timeText.setTextColor(NewsFragment.this
                            .getResources().getColor(R.color.day_source));
                    adHolder.divider
                            .setBackgroundResource(R.drawable.line_backgroud);
                    ViewHelper.setAlpha(adHolder.image, 1f);
                }

                adHolder.topicText.setTextSize(DefaultPrefs.getInt(
                        UiUtils.getContext(), "text_size", 16));
                adHolder.sourceText.setText(activity
                        .getString(R.string.today_hot));
                adHolder.timeText.setTextSize(11);
                UiUtils.styleTab(adHolder.timeText,
                        activity.getString(R.string.tuiguang),
                        R.color.tuiguang_day, R.color.ziti_day);

            } else if (type == TYPE_LOAD_MORE) {
                // The footer is inflated afresh on each build, so the fragment's footer fields
                // always point into the row just returned.
                convertView = UiUtils.inflateView(R.layout.load_more);
                loadMoreErrorText = (TextView) convertView
                        .findViewById(R.id.load_more_error_tv);
                loadMoreContainer = (LinearLayout) convertView
                        .findViewById(R.id.ll_load_more);
                // NewsBarClickListener gets this adapter and handles taps on the error text.
                loadMoreErrorText.setOnClickListener(new NewsBarClickListener(
                        this));
                // Only a footer at a new position starts a page load, and only in STATE_NORMAL; a
                // repeat build at the same position hides the loading container.
                if (lastLoadPosition != position) {
                    lastLoadPosition = position;
                    loadMoreLayout = (LinearLayout) convertView
                            .findViewById(R.id.ll_loadmore);

                    if (currentState == STATE_NORMAL) {
                        requestLoadMore(); // 加载下一页
                    }
                } else {
                    loadMoreContainer.setVisibility(View.GONE);
                }
                // Runs last, so visibility follows currentState: in STATE_NORMAL it shows the
                // loading container again even after the line above hid it.
                updateFooter(loadMoreErrorText, loadMoreContainer);

            }
            return convertView;
        }

        /**
         * Sets the footer background for night or day and chooses from currentState which of the
         * loading container and retry text is visible. STATE_NO_MORE also toasts when
         * BaseApplication.currentType equals no_more, and STATE_ERROR sends the same
         * refreshHandler 0 and 1 messages as an empty refresh. Exceptions here are printed and
         * ignored.
         */
        @SuppressLint("ResourceAsColor")
        public void updateFooter(TextView retryText,
                                 LinearLayout loadMoreContainer) {

            String mode = DefaultPrefs.getString(UiUtils.getContext(), "mode",
                    null);
            if ("night".equals(mode)) {
                // loadMoreLayout is the layout from the footer build that last started a load.
                UiUtils.setBackgroundColorRes(loadMoreLayout,
                        R.color.night_refresh_header_background);
            } else {
                UiUtils.setBackgroundColorRes(loadMoreLayout,
                        R.color.day_refresh_header_background);
            }
            try {
                if (currentState == STATE_NORMAL) {
                    loadMoreContainer.setVisibility(View.VISIBLE);// 显示，继续加载
                    retryText.setVisibility(View.GONE);// 不显示，不显示加载错误
                }
                if (currentState == STATE_NO_MORE) {
                    loadMoreContainer.setVisibility(View.GONE);// 不显示，继续加载
                    retryText.setVisibility(View.GONE); // 不显示，不显示加载错误
                    String nomoreData = "no_more";
                    if (nomoreData.equals(BaseApplication.currentType)) {
                        UiUtils.showToastInUi(activity,
                                activity.getString(R.string.no_more_data));// 没有更多数据了
                    }
                }
                if (currentState == STATE_ERROR) {
                    loadMoreContainer.setVisibility(View.GONE);// 不显示，继续加载
                    retryText.setVisibility(View.VISIBLE); // 显示加载错误
                    // Removing a pending message 1 before sending a new one leaves a single
                    // delayed message even when the footer is redrawn many times in this state.
                    refreshHandler.removeMessages(1);
                    refreshHandler.sendEmptyMessage(0);
                    refreshHandler.sendEmptyMessageDelayed(1, 1700);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Fetches the page after the last entry of newsItems, using its row key as the cursor, and
         * appends a non-empty result to newsCache under that key. newsItems must be non-empty and
         * end with a real item, not a null ad slot. The page is returned even when null or empty,
         * and newsItems is not changed here.
         */
        final List<TopNewsInfo> loadNextPage() {
            int index = newsItems.size() - 1;// 获得最后一个item的索引
            String lastRowKey = newsItems.get(index).getRowkey();
            List<TopNewsInfo> newsPage = (List<TopNewsInfo>) newsSource.getData(lastRowKey, "next",
                    BaseApplication.ime);
            if (newsPage != null && newsPage.size() > 0) {
                newsCache.appendNews(newsPage, lastRowKey); // 将下一页的数据追加到缓存
            }
            return newsPage;
        }

        final void requestLoadMore() {
            // Hands the fetch to TaskExecutor so buildView returns without waiting.
            TaskExecutor.getInstance().execute(new NewsMoreDataRunnable(this));
        }
    }

    /**
     * View holder for the three-image row, kept in the row view's tag.
     */
    class ThreeImageHolder {
        public TextView topicText;
        public TextView sourceText;
        public TextView timeText;
        public LinearLayout timeContainer;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public LinearLayout itemLayout;
        public View divider;
    }


    /**
     * View holder for the banner row.
     */
    class AdHolder {
        public TextView topicText;
        public ImageView image;
        public View divider;
    }

    /**
     * View holder for one-image rows and for ad rows.
     */
    class TextItemHolder {
        public LinearLayout itemLayout;
        public LinearLayout timeContainer;// 关于TabText显示的父容器
        public TextView topicText;
        public TextView sourceText;
        public TextView timeText;
        public ImageView image;
        public View divider;
    }

    public ListView getListView() {
        return listView;
    }

    public Handler getHandler() {
        return uiHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments the column gets empty type, URL and name strings and index 0.
        Bundle arguments = getArguments();
        type = arguments != null ? arguments.getString("titletype") : "";
        url = arguments != null ? arguments.getString("titleURL") : "";
        name = arguments != null ? arguments.getString("titleName") : "";
        index = arguments != null ? arguments.getInt("index") : 0;
        activity = getActivity();
        showListAd = DefaultPrefs.getBoolean(UiUtils.getContext(),
                "is_list_ad_show", true);
        adStep = DefaultPrefs.getInt(UiUtils.getContext(), "list_ad_show_step",
                10);
        setRefreshing(false);
        // The initial load is queued on TaskExecutor before super.onCreate runs.
        requestInitialNews();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // BaseApplication.list holds one flag per column; a set flag for this index redraws the
        // list once and is then cleared. index must lie inside that list whenever it is non-empty.
        if (adapter != null) {
            if (BaseApplication.list.size() != 0) {
                if (BaseApplication.list.get(index)) {
                    adapter.notifyDataSetChanged();
                    BaseApplication.list.set(index, false);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    public void refreshTopNews() {
        // Runs NewsRefreshRunnable on TaskExecutor; onSuccessedView calls this on first build, and
        // so does refreshListView.
        TaskExecutor.getInstance().execute(new NewsRefreshRunnable(this));
    }

    /** Readies the loaded news for restoreNewsList and records their addresses. */
    final void refreshNewsData() {
        saveNewsUrls();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isPageVisible = isVisibleToUser;
        // A column built earlier as a side page loads (or refreshes) its news once it is shown; a
        // new page does so from onViewCreated.
        if (isVisibleToUser && getView() != null) {
            uiHandler.sendEmptyMessage(0);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public synchronized void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Needed so the framework can re-create the fragment; activity is then set in onCreate from
     * getActivity().
     */
    public NewsFragment() {

    }

    public NewsFragment(FragmentActivity activity) {
        // onCreate replaces this activity with getActivity().
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Only an empty column asks for a load; when type, url and name are all set the message
        // waits 200 ms, otherwise it is sent at once.
        if (newsItems == null || newsItems.size() == 0) {

            if (type != null && url != null && name != null) {

                uiHandler.sendEmptyMessageDelayed(0, 200);

            } else {
                uiHandler.sendEmptyMessage(0);
            }

        }

    }

    @SuppressLint("NewApi")
    @Override
    public View onSuccessedView() {

        // Runs before the views exist, so the adapter built below on the first call already starts
        // with the staged batch.
        restoreNewsList();
        checkRefreshTime();
        // The view tree is built once; later calls return the same rootView.
        if (refreshLayout == null) {

            if (activity == null)
                activity = getActivity();
            // With no activity nothing can be inflated and null is returned.
            if (activity == null)
                return null;

            rootView = (RelativeLayout) View.inflate(activity,
                    R.layout.refresh_listview_layout, null);
            refreshHelper = new LoadingView(activity, rootView);// 创建progerss显示状态

            refreshLayout = (PullToRefreshView) rootView
                    .findViewById(R.id.refresh_layout);
            listView = (CustomListView) refreshLayout.findViewById(R.id.list);
            adapter = new NewsAdapter();
            listView.setAdapter(adapter);
            // Message 3 hands the new adapter to the pager's handler.
            Message msg = Message.obtain();
            msg.obj = adapter;
            msg.what = 3;
            pager.getHandler().sendMessage(msg);
            listView.setDivider(null); // 取消分割线
            listView.setDividerHeight(0); // 取消分割线
            listView.setFadingEdgeLength(0); // 取消上下白阴影
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Image loading pauses while the list scrolls or flings.
            listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                    .getInstance(), true, true));
            refreshLayout.setOnRefreshListener(new NewsRefreshListener(this));
            listView.setOnItemClickListener(new NewsItemClickListener(this));
            refreshTopNews();
            setRefreshing(false);
        }
        return rootView;
    }

    /**
     * @return 刷新提示
     */
    final String getRefreshHint() {

        // Counts the items in topNews whose URL is not in the list saveNewsUrls stored for this
        // type; with no stored value every item counts, with an empty one none do. E.g. stored
        // a,b, and URLs a, c, d give 2, so the hint is gsbrowser_recommend + 2 + refresh_count; a
        // count of 0, or no topNews, gives no_refresh.
        String refreshHint = activity.getString(R.string.no_refresh);
        if (topNews != null) {
            String rawUrls = DefaultPrefs.getString(UiUtils.getContext(),
                    AppConstants.top20NewsIdKey + type, null);
            int newInfo = 0;
            for (TopNewsInfo item : topNews) {
                if ((rawUrls != null)
                        && (TextUtils.isEmpty(rawUrls) || rawUrls.contains(item
                        .getUrl()))) {

                    continue;
                }
                newInfo++;
            }
            if (newInfo == 0) {

                refreshHint = activity.getString(R.string.no_refresh);

            } else if (newInfo > 0) {

                refreshHint = activity
                        .getString(R.string.gsbrowser_recommend)
                        + newInfo
                        + activity.getString(R.string.refresh_count);

            }
        }
        return refreshHint;
    }

    private void checkRefreshTime() {
        // Only the first show of a column type seeds the time: a stored 0 means none yet, so now
        // and its formatted form are saved; an existing time is left alone.
        Long lastRefreshTime = DefaultPrefs.getLong(UiUtils.getContext(),
                AppConstants.refreshTimeKey + type, (long) 0);// 为0,表示第一次
        if (lastRefreshTime == 0) {
            lastRefreshTime = System.currentTimeMillis();
            String refreshTimeFormat = UiUtils.formatRefreshTime(
                    lastRefreshTime, 0);
            DefaultPrefs.putLong(UiUtils.getContext(),
                    AppConstants.refreshTimeKey + type, lastRefreshTime);
            DefaultPrefs
                    .putString(UiUtils.getContext(), "refresh_time_format"
                            + type, refreshTimeFormat);
        }
    }

    // 记录本次刷新到的新闻URL
    final void saveNewsUrls() {
        // Stages topNews in pendingNews and stores their URLs under top20NewsIdKey plus type,
        // rewriting the preference with the whole buffer after each item. Only restoreNewsList
        // empties newsUrlBuffer, so the stored value also keeps URLs appended since the last
        // restore; e.g. an empty buffer and URLs u1, u2 store u1, and then u1,u2, with trailing
        // commas. pendingUrlBuffer is emptied and nothing is appended to it here.
        if (topNews != null) {
            pendingNews.clear();
            pendingUrlBuffer.delete(0, pendingUrlBuffer.length());
            for (TopNewsInfo item : topNews) {
                newsUrlBuffer.append(item.getUrl() + ",");
                DefaultPrefs.putString(UiUtils.getContext(),
                        AppConstants.top20NewsIdKey + type,
                        newsUrlBuffer.toString());
                pendingNews.add(item);
            }

        }
    }

    final void restoreNewsList() {
        // With a batch present, newsItems becomes exactly pendingNews and newsUrlBuffer becomes
        // pendingUrlBuffer's contents; without topNews nothing changes. onDataLoaded notifies the
        // adapter afterwards.
        if (topNews != null) {
            newsItems.clear();
            newsUrlBuffer.delete(0, newsUrlBuffer.length());
            newsItems.addAll(pendingNews);
            newsUrlBuffer.append(pendingUrlBuffer.toString());
        }
    }

    // 数据加载完成后更新列表
    public void onDataLoaded(String type) {
        // Ends a load. A non-empty topNews shows the list, colours the header by batch size, posts
        // NewsRefreshEndRunnable after 1 s, renews the 20-minute validity window and moves the
        // staged batch into newsItems. An empty or null batch leaves newsItems as it was, shows
        // the empty state only when it holds nothing, posts NewsRefreshDoneRunnable after 2 s and
        // sends the refreshHandler messages. The type parameter is not read, and adapter and
        // refreshLayout must already exist.
        hideRefreshView();

        if (topNews != null && topNews.size() > 0) {
            showSuccessedView(true);
            refreshLayout.setHeaderColor(topNews.size());
            uiHandler.postDelayed(new NewsRefreshEndRunnable(this), 1000);
            saveValidTime();
            restoreNewsList();
            currentState = STATE_NORMAL;

        } else {
            if (newsItems.size() == 0) { // 意味着newsItems没有数据哦，也没有广告哦
                showSuccessedView(false);
            }
            // 第一种情况:无效刷新
            uiHandler.postDelayed(new NewsRefreshDoneRunnable(this), 2000);
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessage(0);
            refreshHandler.sendEmptyMessageDelayed(1, 1700);

        }
        adapter.notifyDataSetChanged();
        setRefreshing(false);

    }

    @Override
    public void onRefresh() {
        // A pull while a load runs only hides the loading view; otherwise NewsLoadRunnable runs on
        // TaskExecutor.
        if (isRefreshing()) {
            refreshHelper.hide();

        } else {
            TaskExecutor.getInstance().execute(new NewsLoadRunnable(this));
        }
    }

    private void saveValidTime() {
        // 1000 * 60 * 20 = 1,200,000 ms, so the data counts as fresh for 20 minutes; the key is
        // type followed by validTime.
        Long validTime = System.currentTimeMillis() + 1000 * 60 * 20;
        DefaultPrefs.putLong(UiUtils.getContext(), type + "validTime",
                validTime);
    }

    private long getValidTime() {
        return DefaultPrefs.getLong(UiUtils.getContext(), type + "validTime",
                0);
    }

    final boolean isValidTimeExpired() {
        // True when no deadline was ever saved (stored default 0) or the saved one has passed.
        Long curTime = System.currentTimeMillis();
        Long validTime = Long.valueOf(getValidTime());
        if (curTime > validTime) {
            return true;
        }
        return false;
    }

    final void cacheNews() {
        // Replaces this column's cache with a non-empty topNews at 0, then renews the validity
        // window and stores now as the refresh time; an empty or null batch leaves cache and times
        // untouched.
        if (topNews != null && topNews.size() > 0) {
            newsCache.clearNews();
            newsCache.saveNews(topNews, 0);
            saveValidTime();
            Long refreshTime = System.currentTimeMillis();
            DefaultPrefs.putLong(UiUtils.getContext(),
                    AppConstants.refreshTimeKey + type, refreshTime);
        }
    }

    public void loadMore(int page) {
        // The page argument is not read. Nothing happens while a load runs; with an empty list the
        // refresh state view is shown first.
        if (!isRefreshing()) {
            if (newsItems.size() == 0) {
                setRefreshStateView();
            }
            // Marked at once: the refresh message sent with this load must not start another.
            setRefreshing(true);
            TaskExecutor.getInstance().execute(new NewsReloadRunnable(this));
        }
    }

    private void requestInitialNews() {
        TaskExecutor.getInstance().execute(new NewsFragmentInitRunnable(this));
    }

    @Override
    public LoadingPage.PageState onLoad(String type) {
        // Returns the page state for the batch through check, or STATE_REFRESH for empty cached
        // data; refreshing is cleared before either return.
        setRefreshing(true);
        activity = getActivity();
        // Built once, with the field type rather than the parameter.
        if (newsSource == null) {
            newsSource = new TopNewsProtocol(pager, url, this.type,
                    BaseApplication.ime);
        }
        // Cached mode takes topNews from cachedTopNews with no fetch; uiHandler gets message 1
        // after 100 ms when the batch has at most one item, or after 500 ms when the validity
        // window has expired.
        if (useCachedData) {
            topNews = cachedTopNews;
            setRefreshing(false);
            // A null batch fails this test and is judged by expiry alone.
            if (topNews != null && topNews.size() <= 1) {
                uiHandler.sendEmptyMessageDelayed(1, 100);
            } else {
                if (isValidTimeExpired()) {
                    uiHandler.sendEmptyMessageDelayed(1, 500);
                }
            }
            useCachedData = false;
            // Clearing the flag here makes the cached path a one-time use.
            return topNews != null && topNews.size() != 0 ? check(topNews)
                    : LoadingPage.PageState.STATE_REFRESH;
        } else {

            // With no type the refresh is tried up to four times, i from 0 to 3, stopping once
            // more than one item comes back; a one-item result counts as short and is retried.
            if (type == null) // 刷新
            {
                int i = 0;
                while (i <= 3) {
                    topNews = (List<TopNewsInfo>) newsSource.getData("",
                            "refresh", BaseApplication.ime);
                    if (topNews != null && topNews.size() > 1) {
                        break;
                    }
                    i++;
                }
                // The final result is cached even if it stayed short, provided it is non-empty.
                cacheNews();

            } else
            {
                // With a type a single fetch is made and nothing is cached.
                topNews = (List<TopNewsInfo>) newsSource.getData("", "refresh",
                        type, BaseApplication.ime);
            }
            setRefreshing(false);
            return check(topNews);
        }

    }

    /**
     * Fills tagFlags and tagTypes in step, one true flag and one type code per tag, in the fixed
     * order isTuiguang 0, isRe 1, isShiping 2, isZhuanti 3, isTu 4, isJian 5, isNuan 6. E.g. an
     * item with isRe and isTu gives flags [true, true] and types [1, 4], so buildView adds two tag
     * views styled 1 then 4. An item with none leaves both lists empty.
     */
    public void updateTagFlags(TopNewsInfo news) {
        tagFlags.clear();
        tagTypes.clear();

        if (news.isTuiguang()) {

            tagFlags.add(true);// 数据源是否有这种字段
            tagTypes.add(0);// 该字段类型

        }
        if (news.isRe()) {
            tagFlags.add(true);
            tagTypes.add(1);
        }
        if (news.isShiping()) {
            tagFlags.add(true);
            tagTypes.add(2);
        }
        if (news.isZhuanti()) {
            tagFlags.add(true);
            tagTypes.add(3);
        }
        if (news.isTu()) {
            tagFlags.add(true);
            tagTypes.add(4);
        }
        if (news.isJian()) {
            tagFlags.add(true);
            tagTypes.add(5);
        }
        if (news.isNuan()) {
            tagFlags.add(true);
            tagTypes.add(6);
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * The pager must be a NewsPager, or the cast fails; onLoad and onSuccessedView use it.
     */
    public void setPager(BasePager pager) {
        this.pager = (NewsPager) pager;
    }

    @Override
    public void refreshListView() {
        // Same as refreshTopNews: queues NewsRefreshRunnable on TaskExecutor.
        refreshTopNews();
    }

}
