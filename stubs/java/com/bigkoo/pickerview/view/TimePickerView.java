// Stand-in for the bigkoo Android-PickerView library (not served): a time picker shown with
// Android's own date dialog (and time dialog when hours or minutes are asked for), limited to the
// given range; the picked time goes to the listener.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {

    private final PickerOptions options;

    public TimePickerView(PickerOptions options) {
        this.options = options;
    }

    public void show(boolean withAnim) {
        final Calendar selected = Calendar.getInstance();
        if (options.date != null) {
            selected.setTimeInMillis(options.date.getTimeInMillis());
        }
        DatePickerDialog dialog = new DatePickerDialog(options.context, (view, year, month, dayOfMonth) -> {
            selected.set(year, month, dayOfMonth);
            boolean wantsTime = options.type.length > 4 && (options.type[3] || options.type[4]);
            if (wantsTime) {
                new TimePickerDialog(options.context, (timeView, hourOfDay, minute) -> {
                    selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    selected.set(Calendar.MINUTE, minute);
                    deliver(selected);
                }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show();
            } else {
                deliver(selected);
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (options.startDate != null) {
            dialog.getDatePicker().setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            dialog.getDatePicker().setMaxDate(options.endDate.getTimeInMillis());
        }
        dialog.show();
    }

    private void deliver(Calendar selected) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(selected.getTime(), null);
        }
    }
}
