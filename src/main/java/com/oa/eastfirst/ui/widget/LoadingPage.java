/*
 * Stacks the loading, error and empty views in one FrameLayout and shows the one that matches the
 * int state. Once a load first succeeds or refreshes, it adds the subclass's content view, a
 * refresh view and a notification banner. show(flag) resets a finished state to unloaded and runs
 * LoadTask through TaskExecutor. The task calls the subclass's onLoad and hands the returned
 * PageState to the UI thread. showSafePage posts showPage, which sets each view's visibility from
 * the current state.
 */
package com.oa.eastfirst.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa.eastfirst.domain.Holder;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.weather.TaskExecutor;
import com.soltetro.R;

/**
 * 状态视图切换控制器
 */
public abstract class LoadingPage extends FrameLayout {

	/**
	 * PageState carries the same numbers 2 to 5 for ERROR, EMPTY, SUCCESSED and REFRESH, so the
	 * two sets must stay equal.
	 */
	private int STATE_UNLOAD = 0;// 未加载

	private int STATE_LOADING = 1;// 正在加载

	private int STATE_ERROR = 2;// 加载失败

	private int STATE_EMPTY = 3;// 数据为空  

	private int STATE_SUCCESSED = 4;// 加载成功
	
	private int STATE_REFRESH = 5;
	
	int state;

	private LinearLayout ll_loading;

	private LinearLayout error_ll_loading;

	private LinearLayout empty_ll_loading;

	private View loadingView;// 加载中的视图

	private View errorView;// 加载错误的视图

	private View emptyView;// 空数据的视图
	
	private View refreshView;
	
	private View successedView;// 真正的视图

	private Context context;
	
	private LayoutParams layoutParams;

	public LoadingPage(Context context) {
		super(context);
		this.context = context;
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		initView();
	}

	// 初始化界面
	private void initView() {
		// The null checks inflate and add each view only once. Because the state is UNLOAD,
		// showSafePage then displays the loading view.
		state = STATE_UNLOAD;

		// 加载中的视图
		if (loadingView == null) {
			loadingView = View.inflate(context, R.layout.layout_loading, null);
			// The refresh view and the banner below stay detached until showPage adds them after
			// the first successful or refreshing result, so showing them earlier has no visible
			// effect.
			refreshView = UiUtils.inflateView(R.layout.layout_refresh_loading);
			ll_loading = (LinearLayout) loadingView.findViewById(R.id.ll_loading);
			addView(loadingView, layoutParams);
		}

		// 加载错误的视图
		if (errorView == null) {
			errorView = View.inflate(context, R.layout.layout_empty, null);
			TextView bt_reload = (TextView) errorView.findViewById(R.id.bt_reload);
			error_ll_loading = (LinearLayout) errorView.findViewById(R.id.ll_empty);
			bt_reload.setOnClickListener(new ReloadClickListener(this));
			addView(errorView, layoutParams);
		}

		// 数据为空的视图
		if (emptyView == null) {
			emptyView = View.inflate(context, R.layout.layout_empty, null);
			TextView bt_reload = (TextView) emptyView.findViewById(R.id.bt_reload);
			empty_ll_loading = (LinearLayout) emptyView.findViewById(R.id.ll_empty);
			bt_reload.setOnClickListener(new RetryClickListener(this));
			addView(emptyView, layoutParams);
		}

		// 刷新提示的视图
		if(notify_refresh_view_text==null){
			notify_content =  View.inflate(context, R.layout.layout_refresh_notify, null);
			notify_refresh_view_text = (TextView) notify_content.findViewById(R.id.notify_refresh_view_text);
		}

		showSafePage();
	}
	
	
	TextView notify_refresh_view_text;
	
	View notify_content;
	
	public void hideRefreshView(){
		if(refreshView!=null){
			refreshView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Reads the "mode" preference. "night" selects the night background; any other value,
	 * including none, selects item_unselected.
	 */
	public void setMode() {
		setErrorViewMode();
		setLoadingViewMode();
		setEmptyViewMode();
	}

	@SuppressLint("ResourceAsColor")
	private void setErrorViewMode() {
		if (ll_loading != null) {
			String mode = DefaultPrefs.getString(UiUtils.getContext(),
					"mode", null);
			if ("night".equals(mode)) {
				UiUtils.setBackgroundColorRes(error_ll_loading,
						R.color.night_refresh_header_background);
			} else {
				UiUtils.setBackgroundColorRes(error_ll_loading,
						R.color.item_unselected);
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	public void setLoadingViewMode() {
		String mode = DefaultPrefs.getString(UiUtils.getContext(),
				"mode", null);
		if (ll_loading != null) {
			if ("night".equals(mode)) {
				UiUtils.setBackgroundColorRes(ll_loading,
						R.color.night_refresh_header_background);
			} else {
				UiUtils.setBackgroundColorRes(ll_loading,
						R.color.item_unselected);
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	private void setEmptyViewMode() {
		if (ll_loading != null) {
			String mode = DefaultPrefs.getString(UiUtils.getContext(),
					"mode", null);
			if ("night".equals(mode)) {
				UiUtils.setBackgroundColorRes(empty_ll_loading,
						R.color.night_refresh_header_background);
			} else {
				UiUtils.setBackgroundColorRes(empty_ll_loading,
						R.color.item_unselected);
			}
		}
	}

	/**
	 * 安全地显示界面
	 */
	public void showSafePage() {
		UiUtils.runOnUiThread(new ShowPageRunnable(this));
	}
	
	/**
	 * 统一管理 根据不同的state(状态) 显示出不同的界面
	 * */
	final void showPage() {

		// UNLOAD also shows the loading view, both at start-up and right after show() resets a
		// finished state.
		if (loadingView != null) {
			loadingView
					.setVisibility((state == STATE_UNLOAD || state == STATE_LOADING) ? View.VISIBLE
							: View.GONE);
		}

		if (errorView != null) {
			errorView.setVisibility((state == STATE_ERROR) ? View.VISIBLE
					: View.GONE);
		}

		if (emptyView != null) {
			if (state == STATE_EMPTY) {
				// Holder.flag records whether the empty view is showing: 0 when it is, 1 in every
				// other state.
				Holder.flag = 0;
				emptyView.setVisibility(View.VISIBLE);
			} else {
				Holder.flag = 1;
				emptyView.setVisibility(View.GONE);
			}
		}

		// This block runs once. The content view, the refresh view and the banner are added in
		// that order, so the banner draws over the refresh view, which draws over the content. The
		// refresh view and banner are added even if onCreateSuccessedView returns null.
		if (successedView == null && (state == STATE_SUCCESSED || state == STATE_REFRESH)) {
			successedView = onCreateSuccessedView();
			if (successedView != null) {
				addView(successedView, layoutParams);
			}
			addView(refreshView,layoutParams);
			addView(notify_content);
		}

		if (successedView != null) {
			successedView
					.setVisibility((state == STATE_SUCCESSED || state == STATE_REFRESH) ? View.VISIBLE
							: View.GONE);
			// refreshListView runs on every showPage in SUCCESSED but not in REFRESH.
			if (state == STATE_SUCCESSED) {// 在展示数据的时候刷新布局
				refreshListView();
			}
		}
		if(state == STATE_SUCCESSED){
			refreshView.setVisibility(View.GONE);
		}
	}
	

	
	/**
	 * Shows the refresh and content views and hides the banner without changing state.
	 */
	public  void setRefreshStateView(){
		if (notify_content != null) {
			notify_content.setVisibility(View.GONE);
		}
		if(refreshView!=null){
			refreshView.setVisibility(View.VISIBLE);
		}
		if(successedView!=null){
			successedView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 展示成功的视图
	 * 
	 * @param isSuccessed 是否显示
	 */
	public void showSuccessedView( boolean isSuccessed) {

		if (refreshView != null) {
		}

		if (successedView != null) {
			successedView.setVisibility(isSuccessed ? View.VISIBLE : View.GONE);
		}

	}

	public void showErrorView( boolean isError) {
	}

	/**
	 * 显示网络连接失败的提示
	 * */
	public void showNotifyInfo(String info){
		notify_content.setVisibility(View.VISIBLE);
		notify_refresh_view_text.setText("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
	}
	/**
	 * When isFirst is false, the banner hides at once. When it is true, the banner slides up by
	 * its own height over 750 ms, starting 50 ms later. new Handler() binds to the calling
	 * thread's Looper, so that branch needs a thread that has one.
	 */
	public void hiddenNotifyInfo(boolean isFirst){
		if(!isFirst){
			notify_content.setVisibility(View.GONE);
		}else{
			TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
					-1);
			animation.setDuration(750);
			animation.setInterpolator(new AccelerateInterpolator(0.6f));
			animation.setAnimationListener(new AnimationEndListener(this));
			Handler handler = new Handler();
			handler.postDelayed(new StartAnimationRunnable(this,animation), 50);
		}
	}

	/**
	 * 创建成功的视图
	 */
	public abstract View onCreateSuccessedView();
	
	/**
	 * 刷新列表
	 */
	public abstract void refreshListView();
	
	/**
	 * 加载数据
	 */
	public abstract PageState onLoad(String flag);

	String flag;
	/**
	 * 加载数据
	 */
	public void show(String flag) {
		this.flag = flag;
		
		// Only a retry from ERROR redraws at once, and it shows the loading view. After EMPTY,
		// SUCCESSED or REFRESH, the current view stays until the new result arrives.
		int temp = state;
		
		if (state == STATE_EMPTY || state == STATE_ERROR || state == STATE_SUCCESSED || state == STATE_REFRESH) {// 涉及到重试逻辑
			state = STATE_UNLOAD;
		}
		// Any other state, such as LOADING, starts no new task.
		if (state == STATE_UNLOAD) {
			TaskExecutor.getInstance().execute(new LoadTask());
		}
		if (temp == STATE_ERROR) {
			showSafePage();
		}
		
		
	}

	// 加载数据的任务
	class LoadTask implements Runnable {
		/**
		 * Lets ApplyStateRunnable, which is given only the task, reach the page.
		 */
		final LoadingPage page = LoadingPage.this;

		@Override
		public void run() {
			// onLoad is called inside the executor task, and only its returned state goes to the
			// UI thread.
			final PageState resultState = onLoad(flag);
			// 刷新状态
			UiUtils.runOnUiThread(new ApplyStateRunnable(this, resultState));
		}

	}
	
	public enum PageState {
		
		STATE_ERROR(2),
		STATE_EMPTY(3),
		STATE_SUCCESSED(4),
		STATE_REFRESH(5);
		
		private PageState(int i){
			this.code =i ;
		}
		
		private int code;

		public int getCode() {
			return code;
		}
	}
}
