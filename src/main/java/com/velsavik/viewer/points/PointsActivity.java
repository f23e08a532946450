/*
 * Shows the user's points total, the check-in state across a seven-day cycle, and a horizontally
 * scrolling progress track whose ticks are the redeem thresholds, with one pager page per
 * threshold. initLoadData zips three REST requests into a CombinedResult, and its callback stores
 * mTotal and mResult, then rebuilds the ticks, the seek bar width and the pager from the redeem
 * scopes. initTicks builds a piecewise-linear map from points onto a progress value of 0 to 600.
 * Selecting a pager page scrolls the track so that page's tick is centred. Check-in is sent from
 * its button, and RxBus operations can finish the screen or trigger a full reload.
 */
package com.velsavik.viewer.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityPointsBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.points.CheckInStateResult;
import com.velsavik.sdk.models.points.PointsRedeemResult;
import com.velsavik.sdk.models.points.PointsScopeItem;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

/**
 * @Description: 积分
 **/
public class PointsActivity extends DataBindingBaseActivity<ActivityPointsBinding> {
    private static final String CLASS_NAME = "com.velsavik.viewer.points.PointsActivity";
    /**
     * Bundle key for a boolean that, when true, makes initView open PointsTaskActivity on top of
     * this screen straight away.
     */
    public static final String KEY_TO_TASK = PointsActivity.class.getName() + ".KEY_TO_TASK";
    /**
     * Index of the last selected pager page; it is reapplied when initViewPager rebuilds the pager
     * on a reload, so the same threshold stays selected.
     */
    private int currentPage = 0;
    private PointsProgressPagerAdapter mPagerAdapter;
    /**
     * Pixel width of one track segment, set by initSeekBar and used by onPageSelected to work out
     * the scroll offset.
     */
    private int mSectionWidth;
    private List<ImageView> dotList = new ArrayList<>();
    /**
     * The six bars between neighbouring dots; setDotBar gives bar i - 1 the same colour as dot i.
     */
    private List<ImageView> barList = new ArrayList<>();
    /**
     * Point values at the tick marks: 0, each redeem scope, then the last scope plus 100 and plus
     * 200.
     */
    private List<Float> ticks = new ArrayList<>();
    /**
     * Progress per point for each segment between neighbouring ticks, in the same order as ticks.
     */
    private List<Float> tickUnits = new ArrayList<>();
    /**
     * Latest check-in state; it stays null until the first load, and while it is null the check-in
     * button sends no request.
     */
    private CheckInStateResult mResult;
    private int mTotal;
    private boolean toTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_points;
    }

    /**
     * The argument bundle carries no KEY_TO_TASK, so initView reads it as false.
     */
    public static void startInstance(Context context) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra(KEY_REST_BINDER, bundle);
        intent.setClass(context, PointsActivity.class);
        context.startActivity(intent);
    }

    public static void startInstance(Context context, boolean toTask) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_TO_TASK, toTask);
        intent.putExtra(KEY_REST_BINDER, bundle);
        intent.setClass(context, PointsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The Bundle given here carries KEY_TO_TASK, and a missing key defaults to false.
        toTask = savedInstanceState.getBoolean(KEY_TO_TASK, false);
        if (toTask) {
            PointsTaskActivity.startInstance(this);
        }
        // Order matters: setDotBar reaches dots 0 to 6 and bars 0 to 5 by position.
        dotList.add(mBinding.ivDot1);
        dotList.add(mBinding.ivDot2);
        dotList.add(mBinding.ivDot3);
        dotList.add(mBinding.ivDot4);
        dotList.add(mBinding.ivDot5);
        dotList.add(mBinding.ivDot6);
        dotList.add(mBinding.ivDot7);
        barList.add(mBinding.ivBar1);
        barList.add(mBinding.ivBar2);
        barList.add(mBinding.ivBar3);
        barList.add(mBinding.ivBar4);
        barList.add(mBinding.ivBar5);
        barList.add(mBinding.ivBar6);
    }

    /**
     * Each segment gets half of the screen width left after 88 dp, and the 88 dp is added back
     * once; onPageSelected relies on 44 dp of it lying before the first tick. Example: a 1080 px
     * screen at 3 px per dp leaves 816 px, so segments are 408 px, and 6 divisions give 408 * 6 +
     * 264 = 2712 px.
     */
    private void initSeekBar(int divisions) {
        int deviceHalfWidth = (MeasUtils.getDeviceWidth(this) - MeasUtils.dpToPx(88)) / 2;
        mSectionWidth = deviceHalfWidth;
        int totalWidth = deviceHalfWidth * divisions + MeasUtils.dpToPx(88);
        mBinding.seekBar.getLayoutParams().width = totalWidth;
        mBinding.seekBar.requestLayout();
    }

    private void initViewPager(List<PointsScopeItem> list) {
        mPagerAdapter = new PointsProgressPagerAdapter(list, new PointsProgressPagerAdapter.PointsTaskListener() {
            @Override
            public void onTaskClick() {
                PointsTaskActivity.startInstance(PointsActivity.this);
            }
        });
        if (mTotal > 0) {
            mPagerAdapter.setMTotal(mTotal);
        }
        mBinding.viewpager.setAdapter(mPagerAdapter);
        // Keeps every page alive, so no page is recreated while paging.
        mBinding.viewpager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mBinding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page past the last scope snaps back to the last scope's page.
                if (position > list.size() - 1) {
                    mBinding.viewpager.setCurrentItem(list.size() - 1, true);
                }
                if (position < list.size()) {
                    // Tick position + 1 sits 44 dp plus (position + 1) segment widths from the
                    // start of the track, and subtracting half the screen width centres it.
                    // Example: 408 px segments, a 132 px margin, a 1080 px screen and page 0 give
                    // 408 + 132 - 540 = 0.
                    int scrollTo = (int) ((mSectionWidth + MeasUtils.dpToPx(0)) * (position + 1f) + MeasUtils.dpToPx(44) - MeasUtils.getDeviceWidth(PointsActivity.this) / 2f);
                    mBinding.svProgress.smoothScrollTo(scrollTo, 0);
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A fresh adapter starts on page 0, so only a non-zero page needs restoring.
        if (currentPage > 0) {
            mBinding.viewpager.setCurrentItem(currentPage);
        }
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.inflateMenu(R.menu.menu_points);
        mBinding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_item_detail) {
                    startDetailActivity();
                    PxLogUtil.addAliLog("px-jifen-page-detail");
                }
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                return false;
            }
        });
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        RxView.clicks(mBinding.btnFriendsRankList).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                PointsFriendsRankListActivity.startInstance(PointsActivity.this);
                PxLogUtil.addAliLog("px-jifen-page-friendslist");
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.btnCheckIn).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A request is sent only once the state has loaded and the day is not yet checked
                // in, but the log entry is recorded on every tap.
                if (mResult != null && !mResult.isCheckedIn()) {
                    requestCheckIn();
                }
                PxLogUtil.addAliLog("px-jifen-page-sign-in");
            }
        }, new ActionThrowable());
        // Bound to the activity lifecycle. A close operation finishes this screen, and a task
        // points update reloads everything through initLoadData.
        RxBus.getInstance().toObserverable(Bundle.class)
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        if (RxBusUtil.isOperation(bundle, "closeAllPointsActivities")) {
                            PointsActivity.this.finish();
                        }
                        if (RxBusUtil.isOperation(bundle, "updateCreditTaskPoints")) {
                            initLoadData();
                        }
                    }
                }, new ActionThrowable());
        // Both listeners consume every touch, so the user can neither scroll the track nor drag
        // the seek bar; only pager selection moves them.
        mBinding.svProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBinding.seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        // The callback fires once all three requests have emitted, with one result from each; an
        // error in any of them goes to ActionThrowable instead.
        Observable.zip(RestManager.getInstance().getCreditTotal(new RestQueryMap()),
                RestManager.getInstance().getCheckInState(new RestQueryMap()),
                RestManager.getInstance().getCreditRedeemItems(new RestQueryMap()),
                new Func3<JSONObject, CheckInStateResult, PointsRedeemResult, CombinedResult>() {
                    @Override
                    public CombinedResult call(JSONObject totalResult, CheckInStateResult checkInStateResult, PointsRedeemResult redeemItemsResult) {
                        return new CombinedResult(totalResult, checkInStateResult, redeemItemsResult);
                    }
                })
                .compose(bindToLifecycle())
                .subscribe(new Action1<CombinedResult>() {
                    @Override
                    public void call(CombinedResult result) {
                        if (result.getTotalResult() != null) {
                            mTotal = result.getTotalResult().getInteger("total");
                            // Logs one bucket each for 5 to 49, 50 to 99, 100 to 199 and 200 or
                            // more; totals below 5 log nothing.
                            if (mTotal >= 5 && mTotal < 50) {
                                PxLogUtil.addAliLog("px-jifen-page-5px");
                            } else if (mTotal >= 50 && mTotal < 100) {
                                PxLogUtil.addAliLog("px-jifen-page-50px");
                            } else if (mTotal >= 100 && mTotal < 200) {
                                PxLogUtil.addAliLog("px-jifen-page-100px");
                            } else if (mTotal >= 200) {
                                PxLogUtil.addAliLog("px-jifen-page-200px");
                            }
                        }
                        if (result.getCheckInStateResult() != null) {
                            mResult = result.getCheckInStateResult();
                            // This runs before the ticks are built, so on a first load the
                            // setProgressBar call inside it finds no ticks and sets 600.
                            setCheckState();
                        }
                        if (result.getRedeemItemsResult() != null) {
                            PointsRedeemResult res = result.getRedeemItemsResult();
                            if (res.getScopes() != null) {
                                initTicks(res.getScopes());
                                // The two extra divisions match the two ticks that initTicks adds
                                // past the last scope.
                                initSeekBar(res.getScopes().size() + 2);
                                initViewPager(res.getScopes());
                                // Recomputes the progress now that the ticks exist, replacing the
                                // value set during setCheckState.
                                setProgressBar();
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Refreshes the count, button, dots and progress, then posts the total under pointCredits with
     * the updateCreditPoints operation.
     */
    private void setCheckState() {
        if (mResult != null) {
            mBinding.tvPointsCount.setText("" + mTotal);
            setBtnCheckIn();
            setDotBar();
            setProgressBar();
            Bundle bundle = new Bundle();
            bundle.putInt("pointCredits", mTotal);
            RxBusUtil.postOperation("updateCreditPoints", bundle);
        }
    }


    private void setProgressBar() {
        int total = mTotal;
        mBinding.seekBar.setProgress(Math.round(calculateProgressByPoints(total)));
    }

    private void setBtnCheckIn() {
        if (mResult.isCheckedIn()) {
            mBinding.btnCheckIn.setSelected(true);
            mBinding.btnCheckIn.setText(getResources().getString(R.string.checked_in));
            RxBusUtil.postOperation("pointsStopProfileAnimation");
        } else {
            mBinding.btnCheckIn.setSelected(false);
            mBinding.btnCheckIn.setText(getResources().getString(R.string.check_in));
        }
    }

    private void setDotBar() {
        if (mResult != null) {
            // currentNode counts finished days in the cycle, and the current day counts only once
            // it is checked in. Example: sequence 3, not checked in, gives 2, so dots 0 and 1 and
            // bar 0 turn white and the rest grey; after check-in, dot 2 and bar 1 turn white too.
            int currentNode = mResult.isCheckedIn() ? mResult.getCheckinCycleSeq() : mResult.getCheckinCycleSeq() - 1;
            for (int i = 0; i < 7; i++) {
                if (i < currentNode) {
                    dotList.get(i).setImageResource(R.drawable.bg_points_white);
                    if (i > 0) {
                        barList.get(i - 1).setImageResource(R.drawable.bg_points_bar_white);
                    }
                } else {
                    dotList.get(i).setImageResource(R.drawable.bg_points_grey);
                    if (i > 0) {
                        barList.get(i - 1).setImageResource(R.drawable.bg_points_bar_grey);
                    }
                }
            }
        }
    }

    /**
     * Needs a non-empty list of ascending scopes, because the last scope places the two trailing
     * ticks and each span must be positive. Every segment gets an equal share of 600, so
     * progressUnit divided by a segment's point span gives progress per point. Example: scopes 10
     * and 50 give a unit of 150, rates of 15 for 0 to 10 and 3.75 for 10 to 50, then 1.5 for each
     * 100-point tail segment.
     */
    private void initTicks(List<PointsScopeItem> list) {
        ticks.clear();
        tickUnits.clear();
        ticks.add(0f);
        float progressUnit = 600f / (list.size() + 2);
        for (int i = 0; i < list.size(); i++) {
            PointsScopeItem item = list.get(i);
            ticks.add(item.getScope() * 1f);
            if (i == 0) {
                tickUnits.add(progressUnit / list.get(i).getScope());
            } else if (i < list.size()) {
                tickUnits.add(progressUnit / (list.get(i).getScope() - list.get(i - 1).getScope()));
            }
        }
        ticks.add(list.get(list.size() - 1).getScope() + 100f);
        ticks.add(list.get(list.size() - 1).getScope() + 200f);
        tickUnits.add(progressUnit / 100f);
        tickUnits.add(progressUnit / 100f);
        tickUnits.add(progressUnit / 100f);
    }

    private float calculateProgressByPoints(float totalPoints) {
        // Segment i starts at i * 600 / (ticks.size() - 1), which is 100 for four scopes. Example:
        // 30 points falls in segment 1 and gives 100 + 2.5 * 20 = 150. Totals past the last tick,
        // or with no ticks, give 600.
        for (int i = 0; i < ticks.size() - 1; i++) {
            // Both bounds are inclusive, so a total equal to a tick takes the first matching
            // segment; the two neighbouring segments give the same value there.
            if (totalPoints >= ticks.get(i) && totalPoints <= ticks.get(i + 1)) {
                return i * (600f / (ticks.size() - 1)) + tickUnits.get(i) * (totalPoints - ticks.get(i));
            }
        }
        return 600f;
    }

    /**
     * mResult is replaced either way. A non-empty message is only shown as a toast; otherwise the
     * total rises by one locally rather than being reloaded, the pager and header are refreshed,
     * and the success screen opens with the cycle day.
     */
    private void requestCheckIn() {
        RestManager.getInstance().getCreditCheckin(new RestQueryMap())
                .compose(bindToLifecycle())
                .subscribe(new Action1<CheckInStateResult>() {
                    @Override
                    public void call(CheckInStateResult checkInStateResult) {
                        mResult = checkInStateResult;
                        if (!TextUtils.isEmpty(mResult.getMessage())) {
                            ToastUtil.toast(mResult.getMessage());
                        } else {
                            mTotal++;
                            mPagerAdapter.setMTotal(mTotal);
                            mPagerAdapter.notifyDataSetChanged();
                            setCheckState();
                            PointsCheckInSuccessActivity.startInstance(PointsActivity.this, PointsCheckInSuccessActivity.makeArgs(mResult.getCheckinCycleSeq()));
                        }
                    }
                }, new ActionThrowable());
    }

    private void startDetailActivity() {
        PointsDetailActivity.startActivity(this);
    }

    private void startRuleActivity() {
        PointsRulesActivity.startWebViewActivity(this);
    }

    /**
     * Holds the three zipped responses; Lombok generates its accessors, equals, hashCode and
     * toString.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    public class CombinedResult {
        private JSONObject totalResult;
        private CheckInStateResult checkInStateResult;
        private PointsRedeemResult redeemItemsResult;

        public CombinedResult(JSONObject totalResult, CheckInStateResult checkInStateResult, PointsRedeemResult redeemItemsResult) {
            this.totalResult = totalResult;
            this.checkInStateResult = checkInStateResult;
            this.redeemItemsResult = redeemItemsResult;
        }
    }
}
