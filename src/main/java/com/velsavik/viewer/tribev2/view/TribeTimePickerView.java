/*
 * Embeds a wheel date-time picker in a card and reports each change of selection to a listener as
 * a Date. initWheelTime must be called before the rest of the class is used. It builds the
 * options, creates the wheel, applies the range and the default selection through setRange,
 * setRangDate, initDefaultSelectedDate and setTime, then sets styling. bind(long) later moves the
 * wheels to a given timestamp.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.WheelTime;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.TribeTimePickerViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.ui.timepickview.ISelectTimeCallback;
import com.velsavik.core.app.ui.timepickview.OnTimeSelectListener;
import com.velsavik.core.app.ui.timepickview.TribeWheelTime;
import com.velsavik.core.jackie.DataItem;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TribeTimePickerView extends ItemCardView<TribeTimePickerViewBinding> {

    private OnTimeSelectListener mOnTimeSelectListener;

    private TribeWheelTime mWheelTime;

    private PickerOptions mPickerOptions;

    public TribeTimePickerView(Context context) {
        super(context);
    }

    public TribeTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeTimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
    }


    public void initWheelTime(boolean isLimitTime) {
        mPickerOptions = new PickerOptions(2);

        // The end of the selectable range is now. Without the limit it is pushed one hour ahead:
        // at 14:30 the end becomes 15:30 the same day. From 23:00 onward the hour is left as is,
        // so the end never moves into the next day.
        if (isLimitTime) {
            mPickerOptions.endDate = Calendar.getInstance();
            mPickerOptions.endDate.get(Calendar.HOUR_OF_DAY);
        } else {
            mPickerOptions.endDate = Calendar.getInstance();
            int year = mPickerOptions.endDate.get(Calendar.YEAR);
            int month = mPickerOptions.endDate.get(Calendar.MONTH);
            int day = mPickerOptions.endDate.get(Calendar.DAY_OF_MONTH);

            int hour = mPickerOptions.endDate.get(Calendar.HOUR_OF_DAY);
            int minute = mPickerOptions.endDate.get(Calendar.MINUTE);
            int second = mPickerOptions.endDate.get(Calendar.SECOND);
            hour = hour < 23 ? hour + 1 : hour;
            mPickerOptions.endDate.set(year, month, day, hour, minute, second);

        }

        mPickerOptions.textSizeContent = 23;
        mPickerOptions.textColorCenter = 0xFF333333;
        mPickerOptions.textColorOut = 0xFF333333;
        mPickerOptions.dividerColor = 0xFFD7D8DB;
        // Flags in year, month, day, hour, minute, second order: only the first four wheels are
        // shown.
        mPickerOptions.type = new boolean[]{true, true, true, true, false, false};

        mWheelTime = new TribeWheelTime(this,
                mPickerOptions.type,
                mPickerOptions.textGravity,
                mPickerOptions.textSizeContent);
        mWheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
            @Override
            public void onTimeSelectChanged() {
                if (mOnTimeSelectListener != null) {
                    try {
                        // Every wheel change re-reads the whole selection as text and parses it
                        // with WheelTime.dateFormat. On a ParseException the trace is printed and
                        // the listener is not called for that change.
                        Date date = WheelTime.dateFormat.parse(mWheelTime.getTime());
                        mOnTimeSelectListener.onTimeSelect(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The year range is applied only when both years are non-zero and the start is not after
        // the end.
        if (mPickerOptions.startYear != 0 && mPickerOptions.endYear != 0
                && mPickerOptions.startYear <= mPickerOptions.endYear) {
            setRange();
        }

        // 若手动设置了时间范围限制
        if (mPickerOptions.startDate != null && mPickerOptions.endDate != null) {
            // Equal start and end dates are accepted; only a start strictly after the end throws.
            if (mPickerOptions.startDate.getTimeInMillis() > mPickerOptions.endDate.getTimeInMillis()) {
                throw new IllegalArgumentException("startDate can't be later than endDate");
            } else {
                setRangDate();
            }
        } else if (mPickerOptions.startDate != null) {
            // With only one bound set, that bound's year is checked against the wheel limit before
            // the range is applied.
            if (mPickerOptions.startDate.get(Calendar.YEAR) < 1900) {
                throw new IllegalArgumentException("The startDate can not as early as 1900");
            } else {
                setRangDate();
            }
        } else if (mPickerOptions.endDate != null) {
            if (mPickerOptions.endDate.get(Calendar.YEAR) > 2100) {
                throw new IllegalArgumentException("The endDate should not be later than 2100");
            } else {
                setRangDate();
            }
        } else {
            // 没有设置时间范围限制，则会使用默认范围。
            setRangDate();

        }


        // 设置默认时间
        setTime();
        // Empty labels leave every wheel without a unit suffix.
        mWheelTime.setLabels("", "", "", "", "", "");
        mWheelTime.setTextXOffset(mPickerOptions.x_offset_year,
                mPickerOptions.x_offset_month,
                mPickerOptions.x_offset_day,
                mPickerOptions.x_offset_hours,
                mPickerOptions.x_offset_minutes,
                mPickerOptions.x_offset_seconds);
        mWheelTime.setCyclic(mPickerOptions.cyclic);

        mWheelTime.setDividerColor(mPickerOptions.dividerColor);

        mWheelTime.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);

        mWheelTime.setTextColorOut(mPickerOptions.textColorOut);

        mWheelTime.setTextColorCenter(mPickerOptions.textColorCenter);

        mWheelTime.isCenterLabel(mPickerOptions.isCenterLabel);

    }

    private void setRange() {
        mWheelTime.setStartYear(mPickerOptions.startYear);
        mWheelTime.setEndYear(mPickerOptions.endYear);
    }

    /**
     * Applies the bounds and then chooses the default selection, so setTime, which runs after
     * this, reads the date chosen here.
     */
    private void setRangDate() {
        mWheelTime.setRangDate(mPickerOptions.startDate, mPickerOptions.endDate);
        initDefaultSelectedDate();
    }


    /**
     * With both bounds set, a missing or out-of-range default falls back to the start. With only
     * one bound, the default is replaced by that bound even if a default was already set. For
     * example, if only endDate is set to now, the wheels open at now.
     */
    private void initDefaultSelectedDate() {
        // 如果手动设置了时间范围
        if (mPickerOptions.startDate != null && mPickerOptions.endDate != null) {
            //若默认时间未设置，或者设置的默认时间越界了，则设置默认选中时间为开始时间。
            if (mPickerOptions.date == null
                    || mPickerOptions.date.getTimeInMillis() < mPickerOptions.startDate.getTimeInMillis()
                    || mPickerOptions.date.getTimeInMillis() > mPickerOptions.endDate.getTimeInMillis()) {
                mPickerOptions.date = mPickerOptions.startDate;
            }

        } else if (mPickerOptions.startDate != null) {
            mPickerOptions.date = mPickerOptions.startDate;
        } else if (mPickerOptions.endDate != null) {
            mPickerOptions.date = mPickerOptions.endDate;
        }
    }

    /**
     * 设置默认时间
     */
    private void setTime() {
        int year, month, day, hours, minute, seconds;

        Calendar calendar = Calendar.getInstance();

        // With no default date, the wheels open at the current time.
        if (mPickerOptions.date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            seconds = calendar.get(Calendar.SECOND);
        } else {
            year = mPickerOptions.date.get(Calendar.YEAR);
            month = mPickerOptions.date.get(Calendar.MONTH);
            day = mPickerOptions.date.get(Calendar.DAY_OF_MONTH);

            hours = mPickerOptions.date.get(Calendar.HOUR_OF_DAY);
            minute = mPickerOptions.date.get(Calendar.MINUTE);
            seconds = mPickerOptions.date.get(Calendar.SECOND);
        }
        mWheelTime.setPicker(year, month, day, hours, minute, seconds);
    }


    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        mOnTimeSelectListener = onTimeSelectListener;
    }


    /**
     * A timestamp of 0 leaves the wheels unchanged. initWheelTime must have run first, because
     * mWheelTime is only created there. Calendar.getInstance splits the timestamp into fields in
     * the device's default time zone.
     */
    public void bind(long timestamp) {
        if (timestamp == 0) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        mWheelTime.setPicker(year, month, day, hours, minute, seconds);
    }

    @Override
    public void bind(DataItem dataItem) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.tribe_time_picker_view;
    }
}
