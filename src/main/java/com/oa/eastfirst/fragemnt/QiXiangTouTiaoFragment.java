package com.oa.eastfirst.fragemnt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.qixiangzixun.QixiangHomepage;
import com.oa.eastfirst.qixiangzixun.QixiangMeiriyubao;
import com.soltetro.R;

/**
 * The main screen's headlines tab: a pager over the homepage (0), the daily forecast videos (1),
 * the weather story videos (2) and the photo sets (3). The homepage's shortcuts switch pages.
 */
public class QiXiangTouTiaoFragment extends Fragment {

	ViewPager viewPager;
	private QiXiangWuYuFragment wuYuFragment = new QiXiangWuYuFragment();
	private final Fragment[] pages = { new QixiangHomepage(this), new QixiangMeiriyubao(),
			wuYuFragment, new ShiJinSuiPaiFragment() };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.qixiangtoutiao_layout, container, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// every page keeps its view, so each list loads once and a playing video stays
		viewPager.setOffscreenPageLimit(pages.length - 1);
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Object item = super.instantiateItem(container, position);
				if (item instanceof QiXiangWuYuFragment) {
					wuYuFragment = (QiXiangWuYuFragment) item;
				}
				return item;
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		viewPager.addOnPageChangeListener(new QiXiangPageChangeListener(this));
		return rootView;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * MainActivity's request 1: full screen came back with the position it reached; the shared
	 * player goes on from there inline. The data may be null.
	 */
	public void handleActivityResult(Intent data) {
		if (data != null) {
			wuYuFragment.restorePlayback(data);
		}
	}
}
