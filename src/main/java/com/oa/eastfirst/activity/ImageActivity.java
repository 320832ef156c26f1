/*
 * Full-screen pager over four images of a QixiangInfo received through the "qinfo" extra, opening
 * at the page in the "position" extra, 0 by default. All four ImageViews are built and loaded
 * through AQuery in onCreate and kept in pageViews; the adapter only attaches and detaches those
 * same views.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.entity.QixiangInfo;
import com.oa.eastfirst.ui.widget.RuleViewPager;
import com.soltetro.R;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseXINActivity
{

	RuleViewPager viewPager;

	QixiangInfo qixiangInfo;

	int startPosition;

	AQuery imageQuery;

	private List<ImageView> pageViews = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show_layout);
		imageQuery = new AQuery(this);
		qixiangInfo = (QixiangInfo) getIntent().getSerializableExtra("qinfo");
		startPosition = getIntent().getIntExtra("position", 0);
		viewPager = (RuleViewPager) findViewById(R.id.viewpager);
		// Always builds exactly four pages; index i selects image i+1 of the info object.
		for (int i = 0; i < 4; i++)
		{
			ImageView imageView = new ImageView(this);
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			params.width = ViewPager.LayoutParams.MATCH_PARENT;
			params.height = ViewPager.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.CENTER_VERTICAL;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(params);
			if (i == 0)
			{
				imageQuery.id(imageView).image(qixiangInfo.getImg1());
			}
			else if (i == 1)
			{
				imageQuery.id(imageView).image(qixiangInfo.getImg2());
			}
			else if (i == 2)
			{
				imageQuery.id(imageView).image(qixiangInfo.getImg3());
			}
			else if (i == 3)
			{
				imageQuery.id(imageView).image(qixiangInfo.getImg4());
			}
			pageViews.add(imageView);
		}

		viewPager.setAdapter(new ImagePagerAdapter());
		// Called after setAdapter so the pager already has pages to move to.
		viewPager.setCurrentItem(startPosition);
		findViewById(R.id.img_layout).setOnClickListener(new ImageCloseListener(this));
	}

	class ImagePagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// The view itself is returned as the page key, which is why isViewFromObject compares
			// by identity.
			container.addView(pageViews.get(position));

			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// The view is only detached and stays in pageViews, so the same instance is reattached
			// when the page comes back.
			container.removeView(pageViews.get(position));
		}
	}

}
