// Stand-in for FlycoTabLayout's SlidingTabLayout: a row of tabs kept in step with a ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends TabStrip {

    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // The current tab's text is white, as it sits on the dark window.
        super(context, attrs, Color.WHITE);
    }

    public void setViewPager(ViewPager pager, String[] titles) {
        viewPager = pager;
        setTitles(titles);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        setCurrentTab(pager.getCurrentItem());
    }

    @Override
    void onTabTapped(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }
}
