/*
 * Supplies the two pages of the time pager: page 0 is a start-time picker and page 1 is an
 * end-time picker. instantiateItem builds each picker with its listener, wheel mode and initial
 * time. The views it creates are stored in fields so the dialog can reach them through the
 * getters, which return null until that page has been built.
 */
package com.velsavik.viewer.tribev2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velsavik.core.app.ui.timepickview.OnTimeSelectListener;
import com.velsavik.viewer.tribev2.view.TribeTimePickerView;

public class TribeTimePickPagerAdapter extends PagerAdapter {

    private Context mContext;
    private TribeTimePickerView mStartTribeTimePickerView;
    private TribeTimePickerView mEndTribeTimePickerView;
    /**
     * These are the initial times from the dialog; each freshly built picker is bound to one of
     * them, even when it is 0.
     */
    private long mInitStartTime;
    private long mInitEndTime;
    private OnTimeSelectListener mStartOnTimeSelectListener;
    private OnTimeSelectListener mEndOnTimeSelectListener;

    public TribeTimePickPagerAdapter(Context context,
                                     long startTime,
                                     long endTime,
                                     OnTimeSelectListener startOnTimeSelectListener,
                                     OnTimeSelectListener endOnTimeSelectListener) {
        mContext = context;
        mInitStartTime = startTime;
        mInitEndTime = endTime;
        mStartOnTimeSelectListener = startOnTimeSelectListener;
        mEndOnTimeSelectListener = endOnTimeSelectListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
        // Only the view is removed here; the stored picker field keeps its reference until the
        // page is built again.
        collection.removeView((View) view);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        TribeTimePickerView tribeTimePickerView = null;
        // Only positions 0 and 1 arrive, because getCount returns 2. The listener is set before
        // bind, and the boolean passed to initWheelTime is true for the start picker and false for
        // the end picker.
        if (position == 0) {
            mStartTribeTimePickerView = new TribeTimePickerView(mContext);
            tribeTimePickerView = mStartTribeTimePickerView;
            tribeTimePickerView.setOnTimeSelectListener(mStartOnTimeSelectListener);
            tribeTimePickerView.initWheelTime(true);
            tribeTimePickerView.bind(mInitStartTime);
        } else if (position == 1) {
            mEndTribeTimePickerView = new TribeTimePickerView(mContext);
            tribeTimePickerView = mEndTribeTimePickerView;
            tribeTimePickerView.setOnTimeSelectListener(mEndOnTimeSelectListener);
            tribeTimePickerView.initWheelTime(false);
            tribeTimePickerView.bind(mInitEndTime);
        }
        collection.addView(tribeTimePickerView);
        return tribeTimePickerView;
    }

    public TribeTimePickerView getStartTribeTimePickerView() {
        return mStartTribeTimePickerView;
    }

    public TribeTimePickerView getEndTribeTimePickerView() {
        return mEndTribeTimePickerView;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is the view itself, so identity is enough to match them.
        return view == object;
    }
}
