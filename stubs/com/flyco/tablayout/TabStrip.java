// Stand-in for the tab row FlycoTabLayout's tab layouts share (public so Kotlin callers can reach its members, KT-11700): one TextView a tab.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public abstract class TabStrip extends LinearLayout {

    /**
     * Unselected text is always this grey and the selected colour comes from the subclass; the
     * library reads tl_textUnselectColor and tl_textSelectColor from XML attributes, which this
     * stub does not read.
     */
    private static final int UNSELECTED_COLOR = Color.parseColor("#999999");

    private final int selectedColor;
    private int currentTab;
    private OnTabSelectListener listener;

    protected TabStrip(Context context, AttributeSet attrs, int selectedColor) {
        super(context, attrs);
        this.selectedColor = selectedColor;
        setOrientation(HORIZONTAL);
    }

    void setTitles(String[] titles) {
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setCurrentTab(Math.min(currentTab, Math.max(titles.length - 1, 0)));
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        setCurrentTab(position);
        onTabTapped(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    /** Runs after a tap has made another tab current, before the listener hears of it. */
    void onTabTapped(int position) {
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Only recolours and bolds the current tab's text; the library's tab layouts also draw and
     * move an indicator under it.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? selectedColor : UNSELECTED_COLOR);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
