/*
 * Chooses between a first-run guide and a timed welcome screen. On a first launch, detected
 * through the IsFirstRun string in PreferenceUtil, it records a location flag and the current
 * time, hides the welcome image and shows two full-screen guide images in a ViewPager. It then
 * writes 1, so later launches skip the guide. Later launches show the welcome image, queue
 * SplashGoMainRunnable for 2.3 seconds and lay a start-screen ad on top. MyPagerAdapter serves the
 * prebuilt views from the list it is given.
 */
package com.oa.eastfirst;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.weather.JiangyuPicManager;
import com.soltetro.R;

import java.util.ArrayList;

public class SplashActivity extends BaseStatusBarActivity {

	private ViewPager viewPager;
	private MyPagerAdapter pagerAdapter;
	private ArrayList<View> pageViews = new ArrayList<>();


	private ImageView welcomeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		fitViewBelowStatusBar(findViewById(R.id.root_view));
		JiangyuPicManager.getInstance(this).reset();
		welcomeImage = (ImageView) findViewById(R.id.image_welcome);
		welcomeImage.setImageResource(R.drawable.guide_backgroud);
		String IsFirstRun = PreferenceUtil.getString(this, "IsFirstRun");
		// This branch ends by storing 1 under IsFirstRun, so it runs only while the stored value
		// is still empty.
		if (IsFirstRun.equals("")) {
			DefaultPrefs.putBoolean(this, "get_location", false);
			long currentTime = System.currentTimeMillis();
			// Stores the first-launch time in milliseconds under the days key.
			DefaultPrefs.putLong(UiUtils.getContext(), "days", currentTime);
			welcomeImage.setVisibility(View.GONE);
			viewPager = (ViewPager) findViewById(R.id.splash_viewpager);
			initGuidePages();
			pagerAdapter = new MyPagerAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
			PreferenceUtil.putString(this, "IsFirstRun", "1");
		} else {
			welcomeImage.setVisibility(View.VISIBLE);
			// The delay is 2300 milliseconds, and posting through the view runs the runnable on
			// the main thread.
			welcomeImage.postDelayed(new SplashGoMainRunnable(this), 2300L);
			// The start-screen ad lies over the welcome image while it shows.
			ScreenAdView screenAd = new ScreenAdView(this);
			addContentView(screenAd.createView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			screenAd.show();
		}
	}

	private void initGuidePages() {
		// Builds exactly two pages from drawables named splash0 and splash1, looked up by name at
		// run time; getIdentifier returns 0 when no such drawable exists.
		for (int i = 0; i < 2; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			int imageId = this.getResources().getIdentifier("splash" + i,
					"drawable", this.getPackageName());
			imageView.setImageResource(imageId);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			pageViews.add(imageView);
			// Only the second page gets a click listener, so the first page responds to swiping
			// only.
			if (i == 1) {
				imageView.setOnClickListener(new SplashSearchClickListener(this));
			}
		}
	}

	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * The constructor replaces this with its argument, so the adapter reads the activity's own
		 * pageViews list rather than a copy.
		 */
		private ArrayList<View> pages = new ArrayList<>();
	
		public MyPagerAdapter(ArrayList<View> pages) {
			this.pages = pages;
		}
	
		// 获得当前界面数
		@Override
		public int getCount() {
			return pages.size();
		}
	
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is taken out of the pager but stays in pages, so it can be added again when
			// the page returns.
			if (pages.get(position) != null) {
				((ViewPager) container).removeView(pages.get(position));
			}
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A view can have only one parent, and addView throws if it already has one, so a page
			// that is still attached is removed first.
			if (pages.get(position) != null
					&& pages.get(position).getParent() != null) {
				((ViewPager) container).removeView(pages.get(position));
			}
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);
		}
	
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The identity check works because instantiateItem returns the page view itself as the
			// key object.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// Delegating keeps PagerAdapter's default of treating every page as unchanged, so
			// notifyDataSetChanged does not rebuild pages.
			return super.getItemPosition(object);
		}
	}
}
