// Stand-in for Android-PickerView's PickerOptions: the settings TimePickerBuilder collects for TimePickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public final Context context;
    public final OnTimeSelectListener timeSelectListener;
    /** Year, month, day, hours, minutes, seconds shown. */
    public boolean[] type = {true, true, true, false, false, false};
    public String textContentConfirm;
    public String textContentCancel;
    /** Colours are applied only when not 0. */
    public int textColorConfirm;
    public int textColorCancel;
    public int bgColorWheel;
    public Calendar startDate;
    public Calendar endDate;
    public boolean cancelable = true;

    public PickerOptions(Context context, OnTimeSelectListener timeSelectListener) {
        this.context = context;
        this.timeSelectListener = timeSelectListener;
    }
}
