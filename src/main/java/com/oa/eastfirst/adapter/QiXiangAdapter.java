/*
 * Supplies a state-saving pager with fragments and their tab titles from two parallel lists, so
 * pages that leave the screen can be destroyed and later rebuilt from saved state.
 */
package com.oa.eastfirst.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;

public class QiXiangAdapter extends FragmentStatePagerAdapter {
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    ArrayList<TitleInfo> titleInfos = new ArrayList<TitleInfo>();

    public QiXiangAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<TitleInfo> titleInfos) {
        super(fm);
        this.fragments = fragments;
        this.titleInfos = titleInfos;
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
    public CharSequence getPageTitle(int position) {
        // Titles are read at the same index as fragments, so the title list must be at least as
        // long as the fragment list.
        return titleInfos.get(position).getName();
    }
}
