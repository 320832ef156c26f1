/*
 * Feeds a ViewPager one fragment per news channel, with page titles taken from the parallel
 * TitleInfo list. The item ids and positions it reports make the pager rebuild its pages whenever
 * the data set changes.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.oa.eastfirst.base.BaseFragment;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
    private Activity activity;
    private ArrayList<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    private ArrayList<TitleInfo> titleInfos;
    private BasePager basePager;

    public NewsFragmentPagerAdapter(Activity activity, FragmentManager fm,
                                    ArrayList<BaseFragment> fragments, ArrayList<TitleInfo> titleInfos) {
        super(fm);
        // Empties the manager's own fragment list before the adapter is used; the null check skips
        // this step when the manager reports no list.
        if (fm.getFragments() != null) {
            fm.getFragments().clear();
        }
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titleInfos = titleInfos;
        this.activity = activity;
        basePager = basePager;
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from object identity, not position. A different fragment object at the same
        // position therefore gets a new tag and is not swapped for a cached one.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes notifyDataSetChanged rebuild all pages.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleInfos.get(position).getName();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
    }
}
