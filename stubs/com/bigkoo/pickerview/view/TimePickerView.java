// Stand-in for Android-PickerView's TimePickerView: an AlertDialog with Android's DatePicker and/or TimePicker.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {

    private final PickerOptions options;

    public TimePickerView(PickerOptions options) {
        this.options = options;
    }

    public void show() {
        final boolean[] type = options.type;
        final LinearLayout content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (options.bgColorWheel != 0) {
            content.setBackgroundColor(options.bgColorWheel);
        }

        final DatePicker datePicker = type[0] || type[1] || type[2] ? createDatePicker() : null;
        if (datePicker != null) {
            content.addView(datePicker);
        }
        // Android-PickerView can also show a seconds wheel through type[5]; this stub has no
        // seconds control, so type[5] is ignored and the confirmed time always has zero seconds.
        final TimePicker timePicker = type[3] || type[4] ? createTimePicker() : null;
        if (timePicker != null) {
            content.addView(timePicker);
        }

        String submit = options.textContentConfirm != null
                ? options.textContentConfirm : options.context.getString(android.R.string.ok);
        String cancel = options.textContentCancel != null
                ? options.textContentCancel : options.context.getString(android.R.string.cancel);
        AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setView(content)
                .setPositiveButton(submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar date = Calendar.getInstance();
                        if (datePicker != null) {
                            date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        if (timePicker != null) {
                            date.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            date.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        date.set(Calendar.SECOND, 0);
                        date.set(Calendar.MILLISECOND, 0);
                        options.timeSelectListener.onTimeSelect(date.getTime(), content);
                    }
                })
                .setNegativeButton(cancel, null)
                .setCancelable(options.cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(options.cancelable);
        if (options.bgColorWheel != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(options.bgColorWheel));
        }
        dialog.show();
        if (options.textColorConfirm != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.textColorConfirm);
        }
        if (options.textColorCancel != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.textColorCancel);
        }
    }

    private DatePicker createDatePicker() {
        DatePicker picker = new DatePicker(options.context);
        picker.setCalendarViewShown(false);
        Calendar start = options.startDate;
        Calendar end = options.endDate;
        if (start != null) {
            picker.setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            picker.setMaxDate(end.getTimeInMillis());
        }
        Calendar initial = Calendar.getInstance();
        if (start != null && initial.before(start)) {
            initial = start;
        }
        picker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                initial.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    private TimePicker createTimePicker() {
        TimePicker picker = new TimePicker(options.context);
        picker.setIs24HourView(true);
        Calendar now = Calendar.getInstance();
        picker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(now.get(Calendar.MINUTE));
        return picker;
    }
}
