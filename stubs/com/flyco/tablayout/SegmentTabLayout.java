// Stand-in for FlycoTabLayout's SegmentTabLayout: a row of tabs from a title array.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class SegmentTabLayout extends TabStrip {

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        // The current tab's text is black, as it sits on a light background.
        super(context, attrs, Color.BLACK);
    }

    public void setTabData(String[] titles) {
        setTitles(titles);
    }
}
