/*
 * Hosts a NewsPager. The first onCreateView builds it with this fragment, runs initData and
 * returns the pager's rootView. Later calls reuse that view after detaching it from any earlier
 * parent.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.pager.NewsPager;

public class LifeFragment extends Fragment {

	View rootView;
	private NewsPager contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			contentView = new NewsPager(getActivity(), this);
			contentView.initData();
			rootView = contentView.rootView;
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This uses the same "LifeFragment" tag as the call in onPause, so the two calls bracket
		// the time the fragment is resumed.
		com.umeng.a.b.a("LifeFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.b.b("LifeFragment");
	}
}
