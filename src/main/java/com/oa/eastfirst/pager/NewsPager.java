/*
 * Builds the news tab: a ViewPager of NewsFragment pages, one per column, with a PagerTab strip
 * and a short-lived network notice. initData inflates the layout once. loadColumns then builds the
 * pager from columns JSON cached in preferences, while loadData fetches fresh columns on a
 * background thread through ColumnsLoader, whose ColumnsLoadCheck calls loadColumns again. The
 * pager is built only the first time a non-empty column list arrives, so later lists replace
 * titles but not the pages. The handlers and the click listener route refresh requests to the
 * current fragment or to an indexed one.
 */
package com.oa.eastfirst.pager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.adapter.NewsFragmentPagerAdapter;
import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.ui.widget.PagerTab;
import com.oa.eastfirst.ui.widget.RuleViewPager;
import com.oa.eastfirst.ui.widget.ViewPagerScroller;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.StatusBarHelper;
import com.oa.eastfirst.util.TitleParser;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.weather.TaskExecutor;
import com.soltetro.R;

import java.util.ArrayList;
import com.oa.eastfirst.util.NetworkHelper;

public class NewsPager extends BasePager implements OnClickListener {

	public static int pageIndex = 0;

	StatusBarHelper statusBarHelper;
	private PagerTab pagerTab;
	private RuleViewPager viewPager;
	private ImageView leftShade;
	private ImageView rightShade;
	private RelativeLayout tabContainer;
	private LinearLayout tabLayout;
	private RelativeLayout contentLayout;
	private RelativeLayout newsRootView;
	BaseAdapter adapter;
	/**
	 * This notice is shown by the notify tasks and hidden again by either refresh method.
	 */
	RelativeLayout notifyView;
	private TextView nightModeText;
	/** 要刷新的页面下标 */
	Integer refreshIndex;

	/** 用于记录当前类型 */
	private Bundle typeInfoBundle;
	/** 用于保存当前应用程序的分类信息的数据收集Bean对象类 */
	ArrayList<TitleInfo> titles = new ArrayList<TitleInfo>();
	/**
	 * There is one fragment per title, in the same order, so index i here, in titles and in the
	 * ViewPager refers to the same column.
	 */
	ArrayList<BaseFragment> mDetailsList = new ArrayList<BaseFragment>();
	private NewsFragmentPagerAdapter pagerAdapter;

	/**
	 * This is the JSON last read from preferences. When it is empty, the refresh methods fetch
	 * columns instead of refreshing a page.
	 */
	private String columnsJson;
	private Fragment parentFragment;

	public NewsPager(Activity context, Fragment parentFragment) {
		super(context);
		this.parentFragment = parentFragment;
	}

	/**
	 * The handler is bound to the looper of the thread that constructs the pager, and
	 * ColumnsLoader posts its check there from the background thread.
	 */
	Handler handler = new NewsHandler(this);

	public Handler getHandler() {
		if (this.handler == null) {
			this.handler = new NewsBackupHandler(this);
		}
		return this.handler;
	}

	private View newsView = null;

	@Override
	public void initData() {
		/* 不让父级容器重复添加，做单例 */
		if (newsView == null) {
			newsView = View.inflate(mActivity, R.layout.pager_news, null);
			// newsView is only inflated here; setupPager adds it to fl_content once columns exist.
			initViews(newsView);
		}
	}

	private void initViews(View view) {
		newsRootView = (RelativeLayout) view.findViewById(R.id.newspage_rootView);
		ib_refresh = (ImageView) view.findViewById(R.id.ib_refresh);
		viewPager = (RuleViewPager) view.findViewById(R.id.viewpager);
		contentLayout = (RelativeLayout) view.findViewById(R.id.rl);
		notifyView = (RelativeLayout) view.findViewById(R.id.notify_view);
		tabLayout = (LinearLayout) view.findViewById(R.id.ll_tab);
		tabContainer = (RelativeLayout) view.findViewById(R.id.rl_tab);
		leftShade = (ImageView) view.findViewById(R.id.shade_left);
		rightShade = (ImageView) view.findViewById(R.id.shade_right);
		nightModeText = (TextView) view.findViewById(R.id.main_tv_night);
		contentLayout.setVisibility(View.VISIBLE);
		ib_refresh.setOnClickListener(this);
		// Any cached columns are shown at once, and loadData then fetches fresh ones.
		loadColumns();
		loadData();

	}

	final void loadColumns() {
		// The request URL also serves as the preferences key that ColumnsLoader writes.
		columnsJson = DefaultPrefs.getString(mActivity, "http://news-api.example/app/columns", (String) null);
		if (!TextUtils.isEmpty(columnsJson)) {
			titles = TitleParser.parseTitles(columnsJson);
			setupPager();
		}
	}

	void maybeShowNotify(boolean b) {
		if (b) {
			showNotifyView();
		}
	}

	/**
	 * 加载网络数据
	 */
	public void loadData() {
		if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
			maybeShowNotify(false);
			// When offline, no fetch is queued; the notice appears after 200 ms and hides 1.7 s
			// later.
			showNotifyView();
		} else {
			// This runs on TaskExecutor's thread, and the outcome returns through getHandler two
			// seconds after the request.
			TaskExecutor.getInstance().execute(new ColumnsLoader(this));
		}

	}

	/**
	 * 获取到网络数据，开始调用设置Viewpager
	 * 
	 */
	private void setupPager() {
		int size = titles.size();
		/* 给每个分类栏目创建一个详情页对象 */
		if (size > 0) {
			// Once pagerAdapter exists this block is skipped, so the fragments are created and
			// newsView is added to fl_content only once.
			if (pagerAdapter == null) {
				for (int i = 0; i < size; i++) {
					Bundle bundle = new Bundle();
					bundle.putString("titleName", titles.get(i).getName());
					bundle.putString("titleURL", titles.get(i).getUrl());
					bundle.putString("titletype", titles.get(i).getType());
					// The index tells each fragment its position, which matches mDetailsList and
					// titles.
					bundle.putInt("index", i);
					NewsFragment f = new NewsFragment((FragmentActivity) mActivity);
					f.setPager(this);
					f.setArguments(bundle);
					mDetailsList.add(f);
				}
				pagerAdapter = new NewsFragmentPagerAdapter(mActivity, parentFragment.getChildFragmentManager(), mDetailsList, titles);
				viewPager.setAdapter(pagerAdapter);
				viewPager.setOffscreenPageLimit(1);
				viewPager.setCurrentItem(getCurrentTypeIndex());
				new ViewPagerScroller(mActivity).attachToPager(viewPager);

				// Each tab is one seventh of the screen width; for example, 1080 px gives 154 px
				// tabs through integer division.
				tabWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth() / 7;
				pagerTab = (PagerTab) newsView.findViewById(R.id.pagertab);
				pagerTab.setViewPager(viewPager, mDetailsList, tabWidth);
				pagerTab.setOnPageChangeListener(pageChangeListener);
				pagerTab.setTabItemSelected(getCurrentTypeIndex());
				// The listener was attached after setCurrentItem, so PageHolder.page is set by
				// hand here for refreshCurrentPage.
				PageHolder.page = viewPager.getCurrentItem();
				fl_content.addView(newsView);
				// On API 19 and up, the tab strip gets a top margin equal to the status bar
				// height, which keeps it below the bar.
				if (android.os.Build.VERSION.SDK_INT >= 19) {
					if (statusBarHelper == null)
						statusBarHelper = new StatusBarHelper(getHostActivity());
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, statusBarHelper.getStatusBarHeight(), 0, 0);
					pagerTab.setLayoutParams(lp);
				}
			}
		}
	}

	/** 获取当前要缓存的页面，若主界面没有传值过来，默认为第一个 */
	private int getCurrentTypeIndex() {
		// The method returns the index of the last title whose type equals the intent's "typeinfo"
		// bundle's "type" string, or 0 when there is no bundle or no match. For example, types [a,
		// b, a] with key a give 2. A bundle without "type" leaves key null, and the equals call
		// then throws if any titles exist.
		int defaultIndex = 0;
		typeInfoBundle = mActivity.getIntent().getBundleExtra("typeinfo");
		if (typeInfoBundle != null) {
			String key=typeInfoBundle.getString("type");
			for(int i=0;i<titles.size();i++){
				if(key.equals(titles.get(i).getType())){
					defaultIndex=i;
                }
			}
		}
		return defaultIndex;
	}

	public Activity getHostActivity() {
		return mActivity;
	}

	/** 点击刷新 */
	ImageView ib_refresh;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_refresh:
			refreshCurrentPage(true);
			break;
		default:
			break;
		}

	}

	/**
	 * This takes the same steps as refreshCurrentPage but for index i, the arg1 of handler message
	 * 7, which must lie within mDetailsList.
	 */
	void refreshPage(int i) {

		notifyView.setVisibility(View.GONE);
		if (TextUtils.isEmpty(columnsJson))
			loadData();
		else {
			// Columns are cached but the pager isn't built yet, so there is nothing to refresh.
			if ((this.mDetailsList == null) || (this.mDetailsList.size() == 0)) {
				return;
			}
			NewsFragment currentFragment = (NewsFragment) this.mDetailsList.get(i);
			// A fragment with an adapter scrolls to the top, gets message 0 on its own handler and
			// reloads from page 0. A fragment without one first runs baseShow(null).
			if (currentFragment.getAdapter() != null) {
				currentFragment.getListView().setSelection(0);
				currentFragment.getHandler().sendEmptyMessage(0);
				currentFragment.loadMore(0);
			} else {
				currentFragment.baseShow(null);
				if (currentFragment.getAdapter() != null) {
					currentFragment.getAdapter().notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Hides the notice, then either fetches the columns again when none are cached or reloads the
	 * fragment at PageHolder.page.
	 */
	final void refreshCurrentPage(boolean clear) {
		notifyView.setVisibility(View.GONE);
		if (TextUtils.isEmpty(columnsJson))
			loadData();
		else {
			if ((this.mDetailsList == null) || (this.mDetailsList.size() == 0)) {
				return;
			}
			NewsFragment currentFragment = (NewsFragment) this.mDetailsList.get(PageHolder.page);
			if (currentFragment.getAdapter() != null) {
				currentFragment.getListView().setSelection(0);
				currentFragment.getHandler().sendEmptyMessage(0);
				currentFragment.loadMore(0);
			} else {
				currentFragment.baseShow(null);
				if (currentFragment.getAdapter() != null) {
					currentFragment.getAdapter().notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * This listener is attached to the PagerTab in setupPager.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new NewsPageChangeListener(this);

	public void showNotifyView() {
		// The Handler binds to the calling thread's looper, so this must be called on a looper
		// thread. The notice appears after 200 ms and stays for 1.7 s.
		new Handler().postDelayed(new NotifyShowTask(this), 200);
	}

	/** A next page asked for while offline: the network notice shows. */
	public void onLoadMoreFailed() {
		showNotifyView();
	}

	public void showNotifyViewLong() {
		// This works like showNotifyView, except that the notice stays for 2 s.
		new Handler().postDelayed(new NotifyShowLongTask(this), 200);
	}

	/**
	 * Set in setupPager; it stays 0 until the pager is built.
	 */
	private int tabWidth = 0;

}
