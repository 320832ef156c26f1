/*
 * A bottom tab bar joined to a RuleViewPager, both inflated from tab_view_theme when the layout
 * finishes inflating. setTabs then builds one TextView per title, each a quarter of the screen
 * wide, with its icon above the text and its index as the view id. A click, or a direct
 * setSelector call, gives the chosen tab the selected color and icon, resets the others, jumps the
 * pager to that page without animation and notifies the listener. setTexts can later swap the
 * titles in place.
 */
package com.oa.eastfirst.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetro.R;

import java.util.ArrayList;

/**
 * tab的自定义控件
 *
 */

public class TabScrollView extends LinearLayout implements View.OnClickListener {

    private LinearLayout rootView;
    private LayoutInflater inflater;
    private LinearLayout tabContainer;
    private RuleViewPager viewPager;
    private ArrayList<TextView> tabViews;

    private int[] textIds;
    private int[] normalIcons;
    private int[] selectedIcons;

    OnTabChangeListener tabChangeListener;
    private Context context;
    public interface OnTabChangeListener{
        void onTabSelected(int p);
    }

    public TabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TabScrollView(Context context) {
        super(context, null);
    }
    private int tabWidth;
    private int iconSize;
    private void init() {
        inflater = LayoutInflater.from(getContext());
        // The context must be an Activity, because it is cast here to read the display; a screen
        // 1080 pixels wide gives tabs 270 pixels wide.
        Activity activity = (Activity) context;
        tabWidth = activity.getWindowManager().getDefaultDisplay().getWidth() / 4;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.main_buttom_icon_size);
        // This is inflated with attachToRoot false and added below, so the pager and the tab strip
        // exist only from this point; setTabs needs tabContainer to be set.
        rootView = (LinearLayout) inflater.inflate(R.layout.tab_view_theme, this, false);
        viewPager = (RuleViewPager) rootView.findViewById(R.id.pager);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.ll_main);
        viewPager.clearAnimation();
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        addView(rootView);
        super.onFinishInflate();
    }

    public RuleViewPager getViewPager() {
        return viewPager;
    }

    /**
     * icons and selectedIcons1 are indexed by the positions of textids, so each needs at least as
     * many entries.
     */
    public void setTabs(int[] textids, int[] icons,
                        int[] selectedIcons1) {
        this.normalIcons = icons;
        this.selectedIcons = selectedIcons1;
        this.textIds = textids;
        tabViews = new ArrayList<TextView>();
        for (int i = 0; i < textids.length; i++) {
            TextView tempTextView = (TextView) View.inflate(context,
                    R.layout.textview, null);
            tempTextView.setText(textids[i]);
            tempTextView.setWidth(tabWidth);

            Drawable bottomDrawable = context.getResources().getDrawable(icons[i]);
            // Drawables from resources carry no bounds for setCompoundDrawables, so the bounds are
            // set here; with iconSize 48 the box runs from (1, 1) to (48, 48).
            bottomDrawable.setBounds(1, 1,iconSize , iconSize);
            tempTextView.setCompoundDrawables(null, bottomDrawable, null, null);
            tempTextView.setGravity(Gravity.CENTER);
            // The index doubles as the view id, which onClick passes straight to setSelector.
            tempTextView.setId(i);
            tempTextView.setOnClickListener(this);
            tabViews.add(tempTextView);
            tabContainer.addView(tempTextView);
        }
        setSelector(0);
    }

    @Override
    public void onClick(View v) {
        setSelector(v.getId());
    }

    /**
     * Every tab position is redrawn on each call, not only the old and new tabs, and the listener
     * is notified even when no tabs exist yet.
     */
    @SuppressLint("ResourceAsColor")
    protected void setSelector(int p) { // position
        if (null != textIds) {
            for (int i = 0; i < textIds.length; i++) {
                if (p == i) {
                    tabViews.get(p).setTextColor(Color.parseColor("#52ade7"));
                    Drawable bottomDrawable = context.getResources().getDrawable(selectedIcons[i]);
                    bottomDrawable.setBounds(1, 1,iconSize , iconSize);
                    tabViews.get(p).setCompoundDrawables(null, bottomDrawable, null, null);
                    viewPager.setCurrentItem(i,
                            false);
                } else {
                    Drawable bottomDrawable = context.getResources().getDrawable(normalIcons[i]);
                    bottomDrawable.setBounds(1, 1,iconSize , iconSize);
                    tabViews.get(i).setCompoundDrawables(null, bottomDrawable, null, null);
                    tabViews.get(i).setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
        if (null != tabChangeListener) {
            tabChangeListener.onTabSelected(p);
        }
    }

    public void setTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Titles beyond the number of built tabs are skipped; the tabs must already exist from
     * setTabs.
     */
    public void setTexts(int[] textids) {

        this.textIds = textids;
        for (int i = 0; i < textIds.length; i++) {
            if (i < tabViews.size()) {
                TextView tv = tabViews.get(i);
                tv.setText(textIds[i]);
            }
        }
    }

}
