package com.oa.eastfirst.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.ui.widget.LoadingPage;

import java.util.List;

/**
 * A fragment shown through a LoadingPage: onLoad runs off the UI thread, then the page shows the
 * view onSuccessedView builds (or its error and empty views).
 */
public abstract class BaseFragment extends Fragment {

	private LoadingPage loadingPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (loadingPage == null) {
			loadingPage = new FragmentLoadingPage(this);
		} else if (loadingPage.getParent() != null) {
			((ViewGroup) loadingPage.getParent()).removeView(loadingPage);
		}
		return loadingPage;
	}

	public LoadingPage getLoadingPage() {
		return loadingPage;
	}

	/** Starts a load; the result shows when onLoad returns. Does nothing before the view exists. */
	public void baseShow(String flag) {
		if (loadingPage != null) {
			loadingPage.show(flag);
		}
	}

	/** A non-empty list is SUCCESSED, an empty one EMPTY, anything else ERROR. */
	public LoadingPage.PageState check(Object object) {
		if (object instanceof List<?>) {
			return ((List<?>) object).isEmpty() ? LoadingPage.PageState.STATE_EMPTY : LoadingPage.PageState.STATE_SUCCESSED;
		}
		return LoadingPage.PageState.STATE_ERROR;
	}

	public void hideRefreshView() {
		loadingPage.hideRefreshView();
	}

	public void setRefreshStateView() {
		loadingPage.setRefreshStateView();
	}

	public void showSuccessedView(boolean isSuccessed) {
		loadingPage.showSuccessedView(isSuccessed);
	}

	/** Shows the network failure notice over the content. */
	public void showNotifyInfo(String msg) {
		if (loadingPage != null) {
			loadingPage.showNotifyInfo(msg);
		}
	}

	public void hiddenNotifyInfo() {
		if (loadingPage != null) {
			loadingPage.hiddenNotifyInfo(false);
		}
	}

	public abstract LoadingPage.PageState onLoad(String flag);

	public abstract View onSuccessedView();

	public abstract void refreshListView();

	public abstract void onRefresh();

	static class FragmentLoadingPage extends LoadingPage {

		final BaseFragment fragment;

		FragmentLoadingPage(BaseFragment fragment) {
			super(fragment.getActivity());
			this.fragment = fragment;
		}

		@Override
		public View onCreateSuccessedView() {
			return fragment.onSuccessedView();
		}

		@Override
		public void refreshListView() {
			fragment.refreshListView();
		}

		@Override
		public PageState onLoad(String flag) {
			return fragment.onLoad(flag);
		}
	}
}
