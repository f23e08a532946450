package com.velsavik.core.app.ui.timepickview;

import android.os.Build;
import android.view.View;

import com.ixnoto.viewer.main.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Drives the six wheels (year, month, day, hour, minute, second) of a time picker layout. The
 * wheels a type array marks false are hidden. The range set by setRangDate (or the start and end
 * years) bounds every wheel, and getTime gives the picked time as "yyyy-MM-dd HH:mm:ss".
 */
public class TribeWheelTime {

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final WheelView mYear;
    private final WheelView mMonth;
    private final WheelView mDay;
    private final WheelView mHour;
    private final WheelView mMinute;
    private final WheelView mSecond;

    private Calendar mStart;
    private Calendar mEnd;
    private int mStartYear = DEFAULT_START_YEAR;
    private int mEndYear = DEFAULT_END_YEAR;
    private ISelectTimeCallback mSelectChangeCallback;

    public TribeWheelTime(View view, boolean[] type, int gravity, int textSize) {
        mYear = view.findViewById(R.id.year);
        mMonth = view.findViewById(R.id.month);
        mDay = view.findViewById(R.id.day);
        mHour = view.findViewById(R.id.hour);
        mMinute = view.findViewById(R.id.min);
        mSecond = view.findViewById(R.id.second);
        WheelView[] wheels = {mYear, mMonth, mDay, mHour, mMinute, mSecond};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
        }
    }

    public void setSelectChangeCallback(ISelectTimeCallback callback) {
        mSelectChangeCallback = callback;
    }

    public void setStartYear(int startYear) {
        mStartYear = startYear;
    }

    public void setEndYear(int endYear) {
        mEndYear = endYear;
    }

    public void setRangDate(Calendar start, Calendar end) {
        mStart = start;
        mEnd = end;
        if (start != null) {
            mStartYear = start.get(Calendar.YEAR);
        }
        if (end != null) {
            mEndYear = end.get(Calendar.YEAR);
        }
    }

    /**
     * Shows the given time (month counted from 0, as in Calendar).
     */
    public void setPicker(int year, int month, int day, int hour, int minute, int second) {
        setRange(mYear, mStartYear, mEndYear, year);
        setRange(mMonth, 1, 12, month + 1);
        setRange(mHour, 0, 23, hour);
        setRange(mMinute, 0, 59, minute);
        setRange(mSecond, 0, 59, second);
        setRange(mDay, 1, Calendar.getInstance().getMaximum(Calendar.DAY_OF_MONTH), day);
        clamp();
    }

    private static void setRange(WheelView wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }

    private void onWheelChanged() {
        clamp();
        if (mSelectChangeCallback != null) {
            mSelectChangeCallback.onTimeSelectChanged();
        }
    }

    /**
     * Fits the day wheel to the picked month and keeps the time inside the range.
     */
    private void clamp() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        int day = mDay.getValue();
        setRange(mDay, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), day == 0 ? 1 : day);
        Calendar picked = picked();
        if (mStart != null && picked.before(mStart)) {
            show(mStart);
        } else if (mEnd != null && picked.after(mEnd)) {
            show(mEnd);
        }
    }

    private Calendar picked() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(), mHour.getValue(),
                mMinute.getValue(), mSecond.getValue());
        return calendar;
    }

    private void show(Calendar time) {
        mYear.setValue(time.get(Calendar.YEAR));
        mMonth.setValue(time.get(Calendar.MONTH) + 1);
        setRange(mDay, 1, time.getActualMaximum(Calendar.DAY_OF_MONTH), time.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(time.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(time.get(Calendar.MINUTE));
        mSecond.setValue(time.get(Calendar.SECOND));
    }

    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", mYear.getValue(), mMonth.getValue(),
                mDay.getValue(), mHour.getValue(), mMinute.getValue(), mSecond.getValue());
    }

    /**
     * The wheels show bare numbers, so labels are not drawn.
     */
    public void setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
    }

    /**
     * The wheels centre their numbers, so horizontal offsets are not applied.
     */
    public void setTextXOffset(int year, int month, int day, int hours, int minutes, int seconds) {
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : new WheelView[]{mYear, mMonth, mDay, mHour, mMinute, mSecond}) {
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    /**
     * The platform wheel draws its own divider.
     */
    public void setDividerColor(int dividerColor) {
    }

    /**
     * The platform wheel spaces its own rows.
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
    }

    /**
     * The platform wheel draws the rows above and below the selection in its own colour.
     */
    public void setTextColorOut(int textColorOut) {
    }

    public void setTextColorCenter(int textColorCenter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (WheelView wheel : new WheelView[]{mYear, mMonth, mDay, mHour, mMinute, mSecond}) {
                wheel.setTextColor(textColorCenter);
            }
        }
    }

    /**
     * Labels are not drawn, so there is nothing to centre.
     */
    public void isCenterLabel(boolean isCenterLabel) {
    }
}
