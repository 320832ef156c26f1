package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.pager.MainUserPager;

/**
 * The Me tab of MainActivity: shows MainUserPager (avatar and name, points rows, city management,
 * alarms and settings), which follows account changes by itself.
 */
public class MeFragment extends Fragment {

	View rootView;
	private MainUserPager contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			// Built once; a rebuilt view reattaches the cached root.
			contentView = new MainUserPager(getActivity());
			contentView.initData();
			rootView = contentView.rootView;
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (contentView != null) {
			AccountManager.getInstance(getActivity()).deleteObserver(contentView);
		}
		super.onDestroy();
	}
}
