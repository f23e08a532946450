/*
 * Lets the user pick a start time and an end time in a dialog, then passes both to a listener when
 * the user confirms. The dialog has two tabs above a two-page pager, with one picker on each page.
 * initBundle reads the makeArgs arguments, builds the tabs and seeds mStartTime and mEndTime.
 * initView then creates the pager adapter after a 50 ms delay and gives it the two field
 * listeners, which write each picked time back into the fields and the tab captions. A value of 0
 * marks a time as unset everywhere, and selecting a tab and selecting a page keep each other in
 * step.
 */
package com.velsavik.viewer.tribev2;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.DialogFragmentTribeTimePickBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.app.ui.timepickview.OnTimeSelectListener;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.ToastUtil;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 开始/结束时间选择
 */
public class TribeTimePickDialogFragment extends DataBindingBaseDialogFragment<DialogFragmentTribeTimePickBinding> {

    private static final String CLASS_NAME = TribeTimePickDialogFragment.class.getName();
    /**
     * Each key is prefixed with the class name so it cannot clash with other keys in the same
     * arguments Bundle.
     */
    private static final String KEY_START_TIME = CLASS_NAME + ".KEY_START_TIME";
    private static final String KEY_END_TIME = CLASS_NAME + ".KEY_END_TIME";
    private static final String KEY_SELECT_TAB_START_TIME = CLASS_NAME + ".KEY_SELECT_TAB_START_TIME";

    private TabLayout.Tab mStartTab;
    private TabLayout.Tab mEndTab;
    private TribeTimePickPagerAdapter mTribeTimePickPagerAdapter;
    private TribeTimePickSelectTimeListener mTribeTimePickSelectTimeListener;
    /**
     * Currently chosen times in epoch millis, where 0 means not set; the done button checks these
     * fields, not the pickers.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * The times passed in the arguments, used only to seed the pickers when the adapter is built;
     * reset does not change them.
     */
    private long mInitStartTime;
    private long mInitEndTime;
    private boolean mIsSelectTabStartTime;//true是开始时间 false是结束时间

    public static TribeTimePickDialogFragment newInstance(Bundle args) {
        TribeTimePickDialogFragment fragment = new TribeTimePickDialogFragment();
        fragment.setStyle(STYLE_NORMAL, R.style.AppTheme_ScoreDialog);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pass 0 for a time to leave it unset, so its tab shows the placeholder caption until the user
     * picks a value.
     */
    public static Bundle makeArgs(long startTime, long endTime, boolean isSelectTabStartTime) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_START_TIME, startTime);
        bundle.putLong(KEY_END_TIME, endTime);
        bundle.putBoolean(KEY_SELECT_TAB_START_TIME, isSelectTabStartTime);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Bundle.getLong returns 0 for a missing key, so absent arguments read as unset times.
        mInitStartTime = bundle.getLong(KEY_START_TIME);
        mInitEndTime = bundle.getLong(KEY_END_TIME);
        mIsSelectTabStartTime = bundle.getBoolean(KEY_SELECT_TAB_START_TIME);
        mStartTab = mBinding.tablayout.newTab();
        // A time of 0 keeps the placeholder caption and leaves the field at 0; any other value is
        // copied into the field and shown in hour-rounded form by getTime.
        if (mInitStartTime == 0) {
            mStartTab.setText("开始时间");
        } else {
            mStartTime = mInitStartTime;
            mStartTab.setText(getTime(mInitStartTime));
        }
        // The start tab is added first and the end tab second, so tab positions 0 and 1 line up
        // with the adapter's pages 0 and 1.
        mBinding.tablayout.addTab(mStartTab);
        mEndTab = mBinding.tablayout.newTab();
        if (mInitEndTime == 0) {
            mEndTab.setText("结束时间");
        } else {
            mEndTime = mInitEndTime;
            mEndTab.setText(getTime(mInitEndTime));
        }
        mBinding.tablayout.addTab(mEndTab);
        if (mIsSelectTabStartTime) {
            mStartTab.select();
        } else {
            mEndTab.select();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter is created on a post delayed by 50 ms, and the picker pages do not exist
        // until this runs.
        mBinding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTribeTimePickPagerAdapter = new TribeTimePickPagerAdapter(getContext(),
                        mInitStartTime,
                        mInitEndTime,
                        mStartOnTimeSelectListener,
                        mEndOnTimeSelectListener);
                // An offscreen limit equal to the page count (2) keeps both picker pages alive, so
                // neither picker is destroyed and rebuilt with its initial time when the user
                // swaps tabs.
                mBinding.viewpager.setOffscreenPageLimit(mTribeTimePickPagerAdapter.getCount());
                mBinding.viewpager.setAdapter(mTribeTimePickPagerAdapter);
                if (mIsSelectTabStartTime) {
                    mBinding.viewpager.setCurrentItem(0);
                } else {
                    mBinding.viewpager.setCurrentItem(1);
                }
            }
        }, 50);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // dismisses or confirms once.
        RxView.clicks(mBinding.layoutRoot)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        TribeTimePickDialogFragment.this.dismiss();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvReset)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        // Reset moves each existing picker to the current time but sets its field
                        // to 0, so done still needs a fresh pick; a picker that has not been
                        // created yet is skipped.
                        if (mTribeTimePickPagerAdapter.getStartTribeTimePickerView() != null) {
                            mStartTime = 0;
                            mTribeTimePickPagerAdapter.getStartTribeTimePickerView().bind(System.currentTimeMillis());
                            mStartTab.setText("开始时间");
                            mStartTab.select();
                            mBinding.viewpager.setCurrentItem(0);
                        }
                        if (mTribeTimePickPagerAdapter.getEndTribeTimePickerView() != null) {
                            mEndTime = 0;
                            mTribeTimePickPagerAdapter.getEndTribeTimePickerView().bind(System.currentTimeMillis());
                            mEndTab.setText("结束时间");
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvDone)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        // The checks run in a fixed order: missing start, then missing end, then
                        // end before start. Equal times pass, while an end time 1 ms before the
                        // start is rejected.
                        if (mStartTime == 0) {
                            ToastUtil.toast("没有设置开始时间");
                            return;
                        } else if (mEndTime == 0) {
                            ToastUtil.toast("没有设置结束时间");
                            return;
                        } else if (mEndTime < mStartTime) {
                            ToastUtil.toast("开始时间大于结束时间");
                            return;
                        }
                        // The listener is optional; the dialog closes after valid input even when
                        // no listener is set.
                        if (mTribeTimePickSelectTimeListener != null) {
                            mTribeTimePickSelectTimeListener.onTimeSelect(mStartTime, mEndTime);
                        }
                        TribeTimePickDialogFragment.this.dismiss();
                    }
                }, new ActionThrowable());

        mBinding.tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 and 1 map straight to the matching pages, and any other position is
                // ignored.
                if (tab.getPosition() == 0) {
                    mBinding.viewpager.setCurrentItem(0);
                } else if (tab.getPosition() == 1) {
                    mBinding.viewpager.setCurrentItem(1);
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mBinding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This mirrors the tab listener, so a swipe between pages highlights the tab for
                // the shown time.
                if (position == 0) {
                    mStartTab.select();
                } else if (position == 1) {
                    mEndTab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The start picker calls this when a time is chosen; it stores the full millis value and shows
     * the hour-rounded text on the start tab.
     */
    OnTimeSelectListener mStartOnTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date) {
            mStartTime = date.getTime();
            mStartTab.setText(getTime(date.getTime()));
        }
    };

    /**
     * The end picker calls this in the same way, writing to mEndTime and to the end tab caption.
     */
    OnTimeSelectListener mEndOnTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date) {
            mEndTime = date.getTime();
            mEndTab.setText(getTime(date.getTime()));
        }
    };

    /**
     * The pattern writes a literal ":00" for minutes, so the caption always shows the whole hour
     * while the stored millis keep full precision. It uses the default time zone and locale.
     */
    private String getTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:00");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return format.format(cal.getTime());
    }

    /**
     * The listener may be left null; done then just dismisses after validation.
     */
    public void setTribeTimePickSelectTimeListener(TribeTimePickSelectTimeListener tribeTimePickSelectTimeListener) {
        mTribeTimePickSelectTimeListener = tribeTimePickSelectTimeListener;
    }

    public interface TribeTimePickSelectTimeListener {
        /**
         * It is only called with two non-zero millis values where end is not earlier than start.
         */
        void onTimeSelect(long start, long end);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fragment_tribe_time_pick;
    }
}
