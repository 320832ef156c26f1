/*
 * Hosts one news or ad page in an X5 web view and wraps it with a title bar, loading indicator,
 * error panels, share and favorite controls, and first-run login prompts. parseIntentExtras reads
 * the launch bundle, keeps the raw URL in currentUrl, and for types other than news or ad appends
 * device and session values to url before initWebViews loads it. NewsWebViewClient routes link
 * clicks in one of four ways: it closes the page, opens another instance of this activity, swaps
 * to the second login web view, or loads the link in place. Load callbacks share loadSuccess,
 * pageFinished and activeWebView with onLoadFinished, which picks the visible panel and whether
 * the favorite and share controls appear. onBackPressed undoes the login swap first, then walks
 * web history, and only then leaves the activity.
 */
package com.oa.eastfirst;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.db.FavoriteDao;
import com.oa.eastfirst.dialog.ShareLoginTipDialog;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.prefs.FirstRunPrefs;
import com.oa.eastfirst.constants.AppEvents;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.X5WebView;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppInfoUtils;
import com.oa.eastfirst.util.ButtonStatReporter;
import com.oa.eastfirst.util.EastdayPrefs;
import com.oa.eastfirst.util.CommonUtil;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.LoadingView;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.browser.BrowserContextMenu;
import com.soltetro.R;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.stat.StatService;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.oa.eastfirst.util.NetworkHelper;
import com.songheng.framework.util.CommonUtils;

/**
 * 新闻详情界面，普通新闻和软文的详情都走该界面。
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class NewsDetailActivity extends BaseXINActivity  {
    private final String logTag = "NewsDetailActivity";

    // Main article view, created in code and added to webContentLayout. loginWebView comes from
    // the layout and only shows third-party login or comment pages opened from the article.
    private X5WebView webView;
    private X5WebView loginWebView;

    // After parseIntentExtras this may carry an appended query string. currentUrl keeps the
    // unmodified extra for history and favorites.
    private String url;// 加载新闻详情的地址
    private String baseUrl;// 加载网页的基本地址
    // Device and session values, read from extras or initDeviceInfo, that are concatenated into
    // the query of URLs whose type is neither news nor ad.
    private String imei;
    private String version;
    private String newsIdx;
    // Starts true in initWebViews. It turns false on an error-page title or in onReceivedError,
    // and onLoadFinished reads it to choose between content, the failure panel and the no-network
    // panel.
    private boolean loadSuccess;// 标记请求网络是否成功
    // Set false only in initWebViews and set true by the first successful onLoadFinished. Favorite
    // and share controls stay hidden until then.
    private boolean pageFinished;
    private String packageName;
    private String networkType;
    private String deviceModel;
    private String androidId;
    private String wmaId;
    private float screenDensity;
    private String carrier;
    private String advertisingId;
    private RelativeLayout rootView;
    private LoadingView loadingHelper;
    private LinearLayout webContentLayout;
    private LinearLayout shareLayout;
    private TextView titleText;
    private String pageTitle;
    private String pageType;// 详情页类型

    public static String PAGETYPE_IMAGE_URL = "http://imgmini.news.example/mobile";
    // Compared with the type extra. For ad pages the share and favorite controls are hidden, and
    // in-page links load in place instead of opening new activities.
    public static String PAGETYPE_AD = "com.oa.eastfity.pagetype.ad";
    public static String PAGETYPE_NEWS = "com.oa.eastfity.pagetype.news";
    // Static, so every instance shares it. onLoadResource opens the ad host in a new activity only
    // while it is 0, and onBackPressed resets it.
    public static int index = 0;
    /**
     * 是否显示分享
     */
    private String showShare;
    // Unmodified URL from the extras. It is used for the opened-news record, favorite lookups and
    // buildFavoriteInfo.
    private String currentUrl;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView favoriteButton;
    private String imageUrl;
    private LinearLayout favoriteLayout;
    private RelativeLayout titleBarLayout;
    private RelativeLayout titleShareLayout;
    RelativeLayout notifyView;
    TextView notifyText;
    private String lastUrl = null;
    private String appQid;
    private int pendingCount = 0;

    List<String> urlList = new ArrayList<String>();
    // URL the main view is considered to show: the extra URL at start, or a login host URL while
    // loginWebView is active. shouldOverrideUrlLoading checks it to decide whether to finish after
    // handing off a news link.
    private String lastLoadedUrl = "";

    private LinearLayout failLayout;
    private LinearLayout noNetworkLayout;

    /**
     * 当前显示的网页控件
     */
    private WebView activeWebView = null;

    private boolean unusedFlag = false;
    /**
     * 收藏刷新标记
     */
    private boolean favoriteRefresh = false;

    // A final field with a constant initializer, so it can serve as the case label in
    // onActivityResult.
    private final int loginRequestCode = 1;

    // Highest non-100 progress seen in onProgressChanged. onPageFinished resets it to 0 when the
    // page has a title.
    int progress = 0;

    // Login account id, or null without an account. A null value is concatenated as the literal
    // text "null" into the ttloginid parameter.
    private String accId = null;

    private String loginAccId;
    private String loginAccount;
    private String shareUrl;
    StatusBarHelper statusBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags let the window draw under the status bar, so initTitleBar has to push the
        // title bar down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_news);
        UiUtils.setStatusBarColorRes(this, R.color.title_color, true);
        CommonUtil.onActivityCreated(this);

        //手势不可用
        setNeedBackGesture(false);

        // Order matters here. This call sets url, currentUrl and pageType, which recordNewsId,
        // initViews and initWebViews then read. initWebViews needs webContentLayout from
        // initViews, and updateFavoriteVisibility needs both web views to exist.
        parseIntentExtras();//解析外部数据

        recordNewsId();

        initViews();//初始化外部控件

        initWebViews();//初始化网页加载控件

        updateFavoriteVisibility();

        // The share flow runs only when the showShare extra is exactly "1".
        if (!TextUtils.isEmpty(showShare) && showShare.equals("1")) {
            loadShareUrl();
        }
        setTheme(R.style.NewsDetailActivityTheme);

        initTitleBar();
    }

    // On KitKat and later the title bar is given a fixed height of 50 dp and a top margin equal to
    // the status bar height, so it sits below the translucent status bar instead of under it.
    private void initTitleBar() {
        RelativeLayout titleBar = (RelativeLayout)findViewById(R.id.title_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (statusBarHelper == null) {
                statusBarHelper = new StatusBarHelper(this);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UiUtils.dpToPx(50.0));
            params.setMargins(0,statusBarHelper.getStatusBarHeight(),0,0);
            titleBar.setLayoutParams(params);
        }

    }


    /**
     * 记录打开过的新闻地址
     */
    private void recordNewsId() {
        // The default value is non-empty, so the first branch runs only when an empty string was
        // stored.
        String ids = EastdayPrefs.getString(UiUtils.getContext(), "news_ids_cache", "2015");
        String curId = currentUrl;
        if (TextUtils.isEmpty(ids)) {
            EastdayPrefs.putString(UiUtils.getContext(), "news_ids_cache", curId);
        } else {
            if (!TextUtils.isEmpty(curId)) {
                if (!TextUtils.isEmpty(ids)) {
                    // Substring check on the comma-joined list. With ids "a" and curId "b" the
                    // stored value becomes "a,b"; with curId "a" it stays unchanged.
                    if (!ids.contains(curId)) {
                        String tmp = ids + "," + curId;
                        EastdayPrefs.putString(UiUtils.getContext(), "news_ids_cache", tmp);
                    }
                }
            }
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        // updateFavoriteVisibility reruns on every resume, so the controls reflect changes made
        // while the activity was in the background.
        super.onResume();
        StatService.onResume(this);
        try {
            updateFavoriteVisibility();

            // Publishes the possibly extended url, not currentUrl, to the application-wide field.
            BaseApplication.url = url;
            // Only loadShareUrl sets this flag, so the favorite icon is refreshed on resume only
            // for pages opened with sharing enabled.
            if(favoriteRefresh) {
                updateFavoriteState();
            }
            webView.onResume();
            webView.resumeTimers();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        // Pausing timers stops JavaScript timers for all web views in the process, not only this
        // one. onResume resumes them.
        webView.onPause();
        webView.pauseTimers();

    }

    @Override
    @SuppressLint("NewApi")
    protected void onStop() {
        super.onStop();
    }



    private void parseIntentExtras() {
        // The launcher must supply a bundle under the key topnewsinfo; without it this call
        // returns null and the following lines throw. Links opened from inside this activity put
        // only url and type into that bundle.
        Bundle extras = getIntent().getBundleExtra("topnewsinfo");
        imageUrl = extras.getString("imageurl");
        url = extras.getString("url");
        pageType = extras.getString("type");
        showShare = extras.getString("showShare");

        imei = extras.getString("imei");
        version = extras.getString("ver");
        newsIdx = extras.getString("idx");
        AccountManager accountManager = AccountManager.getInstance(getApplicationContext());
        boolean hasAccount = accountManager.hasAccount();
        if (hasAccount) {
            LoginInfo loginInfo = accountManager.getCurrentLoginInfo(getApplicationContext());
            accId = loginInfo.getAccid();
        }

        FavoriteDao dao = FavoriteDao.getInstance(this);
        // The DAO is enabled only when no image URL was passed. toggleFavorite stores a fresh
        // TopNewsInfo only while it is enabled.
        dao.setEnabled(imageUrl == null);
        currentUrl = url;

        initDeviceInfo();

        appQid = DefaultPrefs.getString(UiUtils.getContext(), "app_qid", null);

        // On first use the qid is the app key followed by today as two-digit year, month and day.
        // The same date is saved as install_date.
        if (TextUtils.isEmpty(appQid)) {
            long time = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
            String date = sdf.format(new Date(time));
            DefaultPrefs.putString(UiUtils.getContext(), "install_date", date);
            appQid = AppConstants.appKey + date;
            DefaultPrefs.putString(UiUtils.getContext(), "app_qid", appQid);
        }

        String installDate = getInstallDate();
        String qid = AppConstants.appKey + installDate;
        if (appQid.equals(qid)) {
        }
        /**
         * PAGETYPE_AD「软文类型」, PAGETYPE_NEWS「新闻」以外的链接追加参数
         */
        if (!PAGETYPE_AD.equals(pageType) && !PAGETYPE_NEWS.equals(pageType)) {
            // Plain string concatenation, so any null field appears as the text "null". Only the
            // device model is URL-encoded, using URLEncoder's platform-default charset.
            url = url + "?fr=" + pageType + "&ime=" + imei + "&idx=" + newsIdx + "&ver=" + version + "&appqid=" + appQid
                  + "&pkgname=" + packageName + "&wma=" + wmaId + "&aid=" + androidId + "&aaid="
                    + advertisingId + "&device=" + URLEncoder.encode(deviceModel) + "&density=" + screenDensity
                    + "&conn=" + networkType + "&carrier=" + carrier
                    + "&time=" + System.currentTimeMillis() +
                    "&ttloginid=" + accId +
                    "&apptypeid=gsbrowser&qid=" + AppConstants.appKey;
            System.out.println("news_url=" + url);
        }
        // lastUrl starts as the final load URL. The web client callbacks later overwrite it with
        // each navigated URL.
        lastUrl = url;
    }

    private void initDeviceInfo() {
        packageName = getPackageName();
        networkType = NetworkUtil.getNetworkType(UiUtils.getContext());
        deviceModel = NetworkUtil.getDeviceModel();
        androidId = CommonUtils.getAndroidId(UiUtils.getContext());
        wmaId = NetworkUtil.getWma(UiUtils.getContext());
        // Density comes from a static value on the application object, not from this activity's
        // resources.
        screenDensity = BaseApplication.px;
        carrier = NetworkUtil.getCarrier(this);
    }

    /**
     * 获取安装日期，版本号变化时更新为当天
     */
    private String getInstallDate() {
        String install_date = DefaultPrefs.getString(UiUtils.getContext(), "install_date", null);
        String version_name = DefaultPrefs.getString(UiUtils.getContext(), "version_name", null);
        String versionName = AppInfoUtils.getVersionName(this);
        // Rewrites install_date as today when either version name is empty, when the stored and
        // current versions differ, or when no date is stored. Otherwise the stored date is
        // returned unchanged.
        if (TextUtils.isEmpty(version_name) || TextUtils.isEmpty(versionName) || !version_name.equals(versionName) || install_date == null) {
            long time = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
            String date = sdf.format(new Date(time));
            DefaultPrefs.putString(UiUtils.getContext(), "install_date", date);
            install_date = date;
        }
        return install_date;
    }

    @SuppressLint("NewApi")
	private void initWebViews() {
        webView = new X5WebView(this);
        if (BaseApplication.isNightMode) {
            // false selects night rendering, mirroring the application-wide night flag.
            webView.setDayOrNight(false);
        } else {
            webView.setDayOrNight(true);
        }

        // 注册长按菜单
        registerForContextMenu(webView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContentLayout.addView(webView, layoutParams);
        loginWebView = (X5WebView) findViewById(R.id.wb_login);
        // Reset before the first load so isFavoriteAvailable stays false until onLoadFinished
        // confirms success.
        loadSuccess = true;
        pageFinished = false;

        // A one-shot request: the flag is cleared before cookies, cache and history are wiped, so
        // only the next detail page opened clears them.
        if (BaseApplication.needClearCache) {
            BaseApplication.needClearCache = false;
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().removeSessionCookie();
            webView.clearCache(true);
            webView.clearHistory();
        }
        // Records the initial URL so a later news-link hand-off can tell whether this page itself
        // is on the news host.
        lastLoadedUrl = url;
        webView.loadUrl(url);
        activeWebView = webView;
        webView.setWebChromeClient(new NewsChromeClient());
        webView.setWebViewClient(new NewsWebViewClient());
        webView.setDownloadListener(new NewsDownloadListener());

        // The login view gets its own client instances, but they update the same activity fields
        // as the main view's clients.
        loginWebView.setWebChromeClient(new NewsChromeClient());
        loginWebView.setWebViewClient(new NewsWebViewClient());

    }

    /**
     * 下载链接监听
     */
    private class NewsDownloadListener implements DownloadListener{

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            Log.e("zb","下载了");
        }
    }
    private class NewsWebViewClient extends WebViewClient {
        boolean handled = false;

        @Override
        public void onLoadResource(WebView view, String url) {

            // Applies only when the X5 extension is missing, which is the system-kernel fallback.
            // Loading a resource from the ad host stops the page and opens it as an ad page in a
            // new activity, at most once while index is 0.
            if (webView != null && webView.getX5WebViewExtension() == null) {
                if (url.startsWith("http://cpro.baidu.com/")) {
                    if (index == 0) {
                        lastUrl = url;
                        view.stopLoading();
                        Intent intent = new Intent(UiUtils.getContext(), NewsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("type", PAGETYPE_AD);
                        intent.putExtra("topnewsinfo", bundle);
                        startActivity(intent);
                        index++;
                    }
                }
            }

            super.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // On the system kernel, ad-host navigations are left to the web view without any of
            // the routing below.
            if (webView != null && webView.getX5WebViewExtension() == null) {
                if (url.startsWith("http://cpro.baidu.com/")){
                    return false;
                }
            }

            // Every other URL is loaded in the same view first. The branches below may then stop
            // that load and hand the URL elsewhere.
            lastUrl = url;
            view.loadUrl(url);
            // Any URL with the home-page prefix finishes this activity, whatever the application
            // state flags are.
            if (url.startsWith("http://toutiao.news.example/?type=")) {
                // 回到首页地址时关闭当前页
                if (!BaseApplication.isAppRunning) {
                    NewsDetailActivity.this.finish();
                } else {
                    if(BaseApplication.isNewsPager){
                        NewsDetailActivity.this.finish();
                    } else {
                        NewsDetailActivity.this.finish();
                    }
                }
            } else if (!PAGETYPE_AD.equals(pageType)) {
                // News-host links open in a new news-type instance. This one finishes unless it
                // was itself showing a news-host page, so news pages stack but other pages are
                // replaced.
                if (url.startsWith("http://mini.news.example")) {
                    view.stopLoading();
                    Intent intent = new Intent(UiUtils.getContext(), NewsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("type", PAGETYPE_NEWS);
                    intent.putExtra("topnewsinfo", bundle);
                    startActivity(intent);
                    if (!lastLoadedUrl.startsWith("http://mini.news.example")) {
                        finish();
                    }
                } else if (url.contains("changyan.sohu.com") || url.contains("plus.sohu.com") || url.contains("api.weibo.com")
                        || url.contains("graph.qq.com/oauth") || url.contains("xui.ptlogin2.qq.com")||url.contains("graph.renren.com/oauth")) {

                    // Comment and social-login hosts are shown in loginWebView instead. The main
                    // view is stopped and hidden, and the share and favorite controls are hidden
                    // until onBackPressed swaps back.
                    lastLoadedUrl = url;
                    // 隐藏收藏按钮
                    titleShareLayout.setVisibility(View.GONE);
                    favoriteLayout.setVisibility(View.GONE);
                    webView.stopLoading();
                    webView.setVisibility(View.GONE);
                    // 同时显示另一个webView
                    loginWebView.loadUrl(url);
                    loginWebView.setVisibility(View.VISIBLE);
                    activeWebView = loginWebView;
                } else {
                    // For a non-ad page, any other link opens as an ad-type page in a new
                    // instance, leaving this page in place.
                    view.stopLoading();
                    Intent intent = new Intent(UiUtils.getContext(), NewsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("type", PAGETYPE_AD);
                    intent.putExtra("topnewsinfo", bundle);
                    startActivity(intent);
                }

            }
            // Returning false after calling loadUrl lets the web view continue its own handling of
            // the URL as well.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);

            loadSuccess = true;
            String title = view.getTitle();
            // A page with an empty title does not call onLoadFinished here, so the panels and
            // favorite state stay as they were.
            if (!TextUtils.isEmpty(title)) {
                progress = 0;
                loadingHelper.hide();
                // The web view's error page is recognised by its title, either the localized
                // no-internet string or the English default, and counts as a failed load.
                if (getString(R.string.no_internet).equals(title)
                        || "Webpage not available".equalsIgnoreCase(title)) {
                    loadSuccess = false;
                }
                onLoadFinished(view);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            lastUrl = url;

            view.getSettings().setJavaScriptEnabled(true);
            loadingHelper.show();
            // The main view is made visible only while it is the active view. A load that starts
            // in it during a login swap therefore does not cover loginWebView.
            if (view == webView && activeWebView == webView) {
                webView.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Marks failure before onLoadFinished, which then shows the failure panel or the
            // no-network panel depending on connectivity.
            loadingHelper.hide();
            loadSuccess = false;
            onLoadFinished(view);
        }
    }

    /**
     * 拼接分享地址并检查登录
     */
    private void loadShareUrl() {
    	// favoriteRefresh is set here so that onResume refreshes the favorite icon on this page.
    	AccountManager manager = AccountManager.getInstance(this);
    	loginAccId = null;
        loginAccount = null;
        favoriteRefresh = true;//是否刷新这个收藏
    	LoginInfo info = manager.getCurrentLoginInfo(this);
    	if(manager.hasAccount()){
    		loginAccId = info.getAccid();
            loginAccount = info.getAccount();
        }
        if(!TextUtils.isEmpty(url) && url.contains("?")){
        int endIndex = url.indexOf("?");
            baseUrl = url.substring(0,endIndex);
        } else {
            baseUrl = url;
        }
        shareUrl = baseUrl + "?"+ "ttaccid=" + loginAccId + "&apptypeid=gsbrowser";
        checkLoginAndProceed();
        shareLayout.setVisibility(View.INVISIBLE);
    }

  
    
    /**提示登录*/
    private boolean checkLoginPrompt() {
        // Prompts only users without an account. The reward dialog is tried only when the
        // first-run dialog was not shown, so at most one dialog appears per call.
        boolean authenticated = AccountManager.getInstance(this).hasAccount();
        boolean shown = false;
        // 只有没有登录，才弹框
        if (!authenticated) {
            shown = showFirstLoginDialog();
            if (shown) {
                return shown;
            }

            shown = showShareRewardDialog();
            if (shown) {
                return shown;
            }
        }
        return shown;
    }

    // Starts the login screen with loginRequestCode, so onActivityResult routes its result to
    // onLoginComplete.
    final void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, loginRequestCode);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }

    /**
     * 获取登录结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The file chooser uses request code 0, which matches no case here and only reaches the
        // superclass.
        switch (requestCode) {
            case loginRequestCode:
                onLoginComplete();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    final void onLoginComplete() {
    }

    /** 校验登录状态 */
    private void checkLoginAndProceed() {
        // When a prompt was shown the flow stops here. The dialog's callback takes over from
        // there.
        if (checkLoginPrompt()) {
            // 已弹出登录提示
            return;
        }
        onLoginComplete();
    }

    /**
     * 第一次登录提示
     */
    private boolean showFirstLoginDialog() {
        boolean showFirstLogin = false;
        FirstRunPrefs prefs = FirstRunPrefs.getInstance(this);
        // The preference is cleared before the dialog is shown, so this prompt appears at most
        // once, even if the dialog is dismissed.
        if (prefs.isShareEnabled()) {
            // 标记记录，只弹一次
            prefs.setShareEnabled(false);
            ShareLoginTipDialog hintDialog = new ShareLoginTipDialog(this);
            hintDialog.setListener(new NewsDetailFirstCallback(this));
            hintDialog.show();
            showFirstLogin = true;
            Log.d(logTag, "showFirstLogin true");

        } else {
            Log.d(logTag, "showFirstLogin false");
        }
        return showFirstLogin;
    }


    /**
     * 第二次登录提示
     */
    private boolean showShareRewardDialog() {
        boolean showRewardLogin = false;

        // 分享达到5次提醒用户登录
        int share_success_count = DefaultPrefs.getInt(UiUtils.getContext(),
                "share_success_count", 0);

        // Requires at least five recorded successful shares: a count of 4 shows nothing, while 5
        // shows the dialog if its one-time flag is still set.
        if (share_success_count >= 5) {
            FirstRunPrefs prefs = FirstRunPrefs.getInstance(this);

            if (prefs.isShareThresholdEnabled()) {
                // 标记记录，只弹一次
                prefs.setShareThresholdEnabled(false);
                ShareLoginTipDialog hintDialog = new ShareLoginTipDialog(this);
                hintDialog.setListener(new NewsDetailSecondCallback(this));
                hintDialog.show();
                showRewardLogin = true;
            }
        }
        return showRewardLogin;
    }

    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.root_view1);
        titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar);
        titleText = (TextView) findViewById(R.id.title);
        webContentLayout = (LinearLayout) findViewById(R.id.webcontent);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        failLayout = (LinearLayout) findViewById(R.id.ll_fail_laoding);
        noNetworkLayout = (LinearLayout) findViewById(R.id.ll_not_network);
        favoriteLayout = (LinearLayout) findViewById(R.id.ll_favorite);
        titleShareLayout = (RelativeLayout) findViewById(R.id.ll_ib_titlebar_share);
        backButton = (ImageView) findViewById(R.id.back);
        notifyView = (RelativeLayout) findViewById(R.id.notify_view);
        notifyText = (TextView) findViewById(R.id.notify_view_text);
        /** 分享按钮 */
        shareButton = (ImageView) findViewById(R.id.ib_titlebar_share);
        /** 收藏按钮 */
        favoriteButton = (ImageView) findViewById(R.id.iv_titlebar_favorite);
        // The loading indicator is shown as soon as views exist and is hidden by the progress and
        // finish callbacks.
        loadingHelper = new LoadingView(this, rootView);
        loadingHelper.show();
        // When offline at start, the network-error handling is posted with a delay instead of
        // waiting for the load to fail.
        if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
            postNetworkCheck();
        }

        // Ad pages hide these controls from the start, before any load has finished.
        if (PAGETYPE_AD.equals(pageType)) {
            titleShareLayout.setVisibility(View.INVISIBLE);
            favoriteLayout.setVisibility(View.INVISIBLE);
        }

        // 设置点击监听
        backButton.setOnClickListener(new NewsDetailBackClickListener(this));
        titleShareLayout.setOnClickListener(new NewsDetailBlankClickListener(this));
        failLayout.setOnClickListener(new NewsDetailRefreshClickListener(this));
        noNetworkLayout.setOnClickListener(new NewsDetailReloadClickListener(this));
        favoriteLayout.setOnClickListener(new NewsDetailActionClickListener(this));
    }

    // For non-ad pages the controls are first made visible and then rechecked, so they end up
    // hidden until a successful load completes.
    private void updateFavoriteVisibility() {
        if(!PAGETYPE_AD.equals(pageType)) {
            titleShareLayout.setVisibility(View.VISIBLE);
            favoriteLayout.setVisibility(View.VISIBLE);
            refreshFavoriteVisibility();
        } else {
            titleShareLayout.setVisibility(View.GONE);
            favoriteLayout.setVisibility(View.GONE);
        }
    }

    // Removes the localized suffix resource from the main view's title. It returns null when there
    // is no title yet and falls back to the raw title if anything throws.
    private String getPageTitle() {
        String title = null;
        try {
            title = webView.getTitle();

            if (title == null) {
                return null;
            }
            String gegdf = getString(R.string.gs_df);
            int startPos = title.indexOf(gegdf);
            if (startPos != -1) {
                title = title.replace(gegdf, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return title;
    }

    // Favorite controls are offered only after a successful load of a non-ad page, while the login
    // view is hidden and the main view is still at its first history entry.
    private boolean isFavoriteAvailable() {
        return pageFinished && loadSuccess && !PAGETYPE_AD.equals(pageType) && !loginWebView.isShown() && !webView.canGoBack();
    }

    // The favorite lookup matches on both the cleaned title and currentUrl, so the same URL under
    // a changed title counts as not saved.
    private void updateFavoriteState() {
        favoriteLayout.setVisibility(View.VISIBLE);
        titleShareLayout.setVisibility(View.VISIBLE);
        String titile = getPageTitle();
        String current = currentUrl;
        if (FavoriteDao.getInstance(this).isFavorite(titile, current)) {
            Drawable drawable = getResources()
                    .getDrawable(R.drawable.favorite_yes);
            favoriteButton.setImageDrawable(drawable);
        } else {
            Drawable drawable = getResources()
                    .getDrawable(R.drawable.introduce);
            favoriteButton.setImageDrawable(drawable);
        }
    }

    private void refreshFavoriteVisibility() {
        if (!isFavoriteAvailable()) {
            favoriteLayout.setVisibility(View.GONE);
            titleShareLayout.setVisibility(View.GONE);
            return;
        }

        updateFavoriteState();
    }

    // Toggles the saved state of this page. The result toast and the icon both come from the DAO's
    // answer for the current title and URL.
    final void toggleFavorite() {
        FavoriteDao favoriteDao = FavoriteDao.getInstance(this);
        String url = currentUrl;
        TopNewsInfo topNewsInfo = buildFavoriteInfo(url);
        // Stores a freshly built record only once, while the DAO is enabled, then disables it.
        // Later toggles reuse and update the stored record.
        if (favoriteDao.isEnabled()) {
            favoriteDao.setCurrentNews(topNewsInfo);
            favoriteDao.setEnabled(false);
        }

        String title = getPageTitle();
        boolean hasFavorite1 = favoriteDao.isFavorite(title, url);
        TopNewsInfo info = favoriteDao.getCurrentNews();
        // The stored record gets the latest title and raw URL before it is added, so a title that
        // arrived after the first toggle is still used.
        if (info != null) {
            info.setTopic(getPageTitle());
            info.setUrl(url);
        }
        if (!hasFavorite1) {
            ButtonStatReporter.reportButtonClick(AppEvents.NEWS_FAVORITE, null);
            if (favoriteDao.addFavorite(title)) {
                CustomToast.showToast(this, getString(R.string.favor_success), Toast.LENGTH_SHORT, true);
            } else {
                CustomToast.showToast(this, getString(R.string.favor_failed), Toast.LENGTH_SHORT, true);
            }
        } else {
            ButtonStatReporter.reportButtonClick(AppEvents.NEWS_CANCEL, null);
            favoriteDao.removeFavorite(title, url);
            CustomToast.showToast(this, getString(R.string.cancel_success), Toast.LENGTH_SHORT, true);
        }

        updateFavoriteState();
    }

    /**
     * 点击重新刷新网络
     */
    public void refreshNews() {
        // Reloads whichever view is active and assumes success until a callback reports otherwise.
        // When offline it only schedules the network check.
        loadingHelper.show();
        if (NetworkHelper.isNetworkAvailable(this)) {
            if (activeWebView != null) {
                activeWebView.reload();
                loadSuccess=true;
            }
        } else {
            postNetworkCheck();
        }


    }

    // The Handler binds to the current thread's looper, and the runnable runs 200 ms later on that
    // thread.
    private void postNetworkCheck() {
        new Handler().postDelayed(new NetworkErrorRunnable(this), 200);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Long-press menu building and item handling are both delegated to the shared browser menu
        // helper.
        BrowserContextMenu mBrowserContextMenu = BrowserContextMenu.getInstance(this);
        mBrowserContextMenu.populateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        BrowserContextMenu mBrowserContextMenu = BrowserContextMenu.getInstance(this);
        return mBrowserContextMenu.onContextItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Resetting the static counter lets the next page open an ad-host resource again.
        index = 0;
        // First back press during a login swap: the login view is cleared and hidden, the main
        // view and its controls return, and onLoadFinished reruns as if the article had loaded
        // successfully.
        if (activeWebView == loginWebView) {
            loginWebView.stopLoading();
            loginWebView.setVisibility(View.GONE);
            loginWebView.loadUrl("");
            activeWebView = webView;
            webView.setVisibility(View.VISIBLE);
            titleShareLayout.setVisibility(View.VISIBLE);
            favoriteLayout.setVisibility(View.VISIBLE);
            loadSuccess = true;
            lastLoadedUrl = url;
            onLoadFinished(webView);
            return;
        } else if (webView.canGoBack() && !PAGETYPE_AD.equals(pageType)) {
            webView.goBack();
            return;
        }

        int first = DefaultPrefs.getInt(UiUtils.getContext(), "is_first_open_notify", 0);
        if (!BaseApplication.isAppRunning && "messageservice".equals(pageType)) {
            // The notification counter is decremented only for message-service pages opened while
            // the app was not running, and it never goes below 0. For example, 3 becomes 2, and 1
            // becomes 0.
            int remaining = DefaultPrefs.getInt(UiUtils.getContext(), "is_first_open_notify", 0) - 1;
            if (remaining <= 0) {
                DefaultPrefs.putInt(UiUtils.getContext(), "is_first_open_notify", 0);
            } else {
                DefaultPrefs.putInt(UiUtils.getContext(), "is_first_open_notify", remaining);
            }
        }
        // Uses the value read before the decrement, so a stored value of 1 or less finishes the
        // activity here.
        if (!BaseApplication.isAppRunning && "messageservice".equals(pageType) && first <= 1) {
            NewsDetailActivity.this.finish();
        }

        // The reverse slide animation is set before the superclass back handling closes the
        // activity.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        super.onBackPressed();
    }

    // Disables the swipe-to-close gesture only while a non-ad page has back history, so a swipe
    // does not skip that history.
    private void updateSlideState() {
        if (mSildingFinishLayout != null) {
            if (webView.canGoBack()) {
                if (!PAGETYPE_AD.equals(pageType)) {
                    mSildingFinishLayout.setAllowSlide(false);
                } else {
                    mSildingFinishLayout.setAllowSlide(true);
                }
            } else {
                mSildingFinishLayout.setAllowSlide(true);
            }
        }
    }

    // Shared end point for finished, failed and swapped-back loads. It shows the content, the
    // failure panel or the no-network panel, then rechecks the favorite controls.
    public void onLoadFinished(WebView webView) {
        updateSlideState();
        loadingHelper.hide();
        if (loadSuccess) {
            noNetworkLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            // Only a successful load sets pageFinished, and nothing shown here resets it
            // afterwards.
            pageFinished = true;
        } else if (NetworkHelper.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        } else {
            failLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
        refreshFavoriteVisibility();
    }

    // Builds a non-picture record with zero thumbnail size, the current local time formatted to
    // the minute, and the cleaned page title.
    private TopNewsInfo buildFavoriteInfo(String url) {
        TopNewsInfo topNewsInfo = new TopNewsInfo();
        topNewsInfo.setUrl(url);
        topNewsInfo.setIspicnews(0);
        topNewsInfo.setMiniimg_size(0);

        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        topNewsInfo.setDate(sdf.format(new Date(time)));
        topNewsInfo.setTopic(getPageTitle());
        return topNewsInfo;
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent before destroy, and any exception here is swallowed
        // so super.onDestroy still runs.
        try {

            webContentLayout.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            webContentLayout = null;
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the main view's history is saved and restored; loginWebView state is not included.
        super.onSaveInstanceState(savedInstanceState);
        if (webView != null)
            webView.saveState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (webView != null)
            webView.restoreState(savedInstanceState);
    }

    // One instance per web view. The custom-view fields belong to that instance, so fullscreen
    // video state is tracked separately for each view.
    private class NewsChromeClient extends WebChromeClient {

        View customView;
        IX5WebChromeClient.CustomViewCallback customViewCallback;
        private FrameLayout videoContainer;
        private Bitmap defaultVideoPoster;
        private View videoLoadingView;// 视频加载进度视图

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // Tracks the highest intermediate progress and ignores values that go backwards or
            // reach 100.
            if (newProgress != 100 && newProgress >= progress) {
                progress = newProgress;
                int norm = (int) (newProgress * 1.2);
                if(norm >= 100){
                    if(newProgress >= 100){
                        norm = norm - 5;
                    }
                }
            }
            // The loading indicator is dropped once half the page has loaded, before
            // onPageFinished.
            if (newProgress >= 50) {
            loadingHelper.hide();
            }
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView arg0, boolean arg1, boolean arg2, Message arg3) {
            return super.onCreateWindow(arg0, arg1, arg2, arg3);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // The title is cleaned before use. Only the main view of a non-ad page updates the
            // favorite icon, because login pages never reach the favorite state.
            pageTitle = title;
            stripTitleSuffix();
            if(webView != loginWebView && !PAGETYPE_AD.equals(pageType)){
                updateFavoriteState();

            }
        }

        // 以下两个方法用来加载视频相关
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // Rotates to landscape and hides the main view before checking for an existing
            // fullscreen view, so a second request still leaves the screen in landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.GONE);
            // 已有全屏视图时直接结束新的视图
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            int width = getWindowManager().getDefaultDisplay().getWidth();
            int height = getWindowManager().getDefaultDisplay().getHeight();
            videoContainer = (FrameLayout)findViewById(R.id.video_view);
            videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            videoContainer.addView(view, new LinearLayout.LayoutParams(width, height));
            customView = view;//缓存全屏视图
            customViewCallback = callback;//缓存回调
            videoContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Without a cached fullscreen view there is nothing to undo, so orientation is left
            // unchanged.
            if (customView == null)// 不是全屏播放状态
                return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);//隐藏掉开始放在里面的view
            videoContainer.removeView(customView);
            customView = null;
            videoContainer.setVisibility(View.GONE);
            // The cached callback is told the view was hidden only after the view has been removed
            // and the container hidden.
            customViewCallback.onCustomViewHidden();
            //Show the webview when fullscreen-mode ended.
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (defaultVideoPoster == null) {
            }
            return defaultVideoPoster;
        }


        @Override
        public void openFileChooser(ValueCallback<Uri> arg0, String acceptType, String capture) {
            // Opens the system picker for any openable file type.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "choose files"), 0);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // The progress layout is inflated once and reused for later video loads.
            if (videoLoadingView == null) {
                videoLoadingView = LayoutInflater.from(NewsDetailActivity.this)
                        .inflate(R.layout.layout_progress, null);
            }
            return videoLoadingView;
        }
    }

    // Unlike getPageTitle, which removes the suffix resource, this replaces it with another string
    // resource in pageTitle.
    private void stripTitleSuffix(){
        String gegdf = getString(R.string.gs_df);
        int startPos = pageTitle.indexOf(gegdf);
        if ( startPos != -1 ){
            pageTitle =  pageTitle.replace(gegdf, getString(R.string.gs));
        }
    }
}
