// Stand-in for codbking's CalendarDateView: this month as a 6x7 grid (weeks from Sunday) of adapter views.
package com.codbking.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;

public class CalendarDateView extends LinearLayout {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Only the current month is built, once; codbking's view is a ViewPager that pages to other
     * months, while here convertView is always null.
     */
    public void setAdapter(CaledarAdapter adapter) {
        removeAllViews();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        int thisMonth = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));

        for (int row = 0; row < ROWS; row++) {
            LinearLayout week = new LinearLayout(getContext());
            week.setOrientation(HORIZONTAL);
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            for (int column = 0; column < COLUMNS; column++) {
                CalendarBean bean = new CalendarBean(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                        day.get(Calendar.DAY_OF_MONTH));
                int month = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
                bean.mothFlag = Integer.signum(month - thisMonth);
                week.addView(adapter.getView(null, week, bean),
                        new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }
}
