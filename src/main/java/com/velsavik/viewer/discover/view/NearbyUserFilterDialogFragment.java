/*
 * Shows a filter dialog for nearby users with a followed-users checkbox, a sort-by-time checkbox
 * and a distance seek bar. makeArgs packs the starting values into a Bundle, newInstance attaches
 * that Bundle with a dialog style and a callback, initBundle copies the values into the views, and
 * initListener wires up the controls. The seek bar holds the distance minus one, so progress 0
 * means 1 km, and the code adds one back when it reads it. The confirm button reports the three
 * values to the listener and then dismisses; cancel and the top area dismiss without reporting.
 */
package com.velsavik.viewer.discover.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.DialogNearbyUserFilterBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.PxLogUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class NearbyUserFilterDialogFragment extends DataBindingBaseDialogFragment<DialogNearbyUserFilterBinding> {
    public static final String CLASS_NAME = "com.velsavik.viewer.discover.view.NearbyUserFilterDialogFragment";
    /**
     * The keys carry the class name as a prefix so they cannot clash with other entries in the
     * same Bundle.
     */
    public static final String KEY_FOLLOWED_USER = CLASS_NAME + ".KEY_FOLLOWED_USER";
    public static final String KEY_SORT_BY_TIME = CLASS_NAME + ".KEY_SORT_BY_TIME";
    public static final String KEY_DISTANCE = CLASS_NAME + ".KEY_DISTANCE";

    /**
     * Set only through newInstance or setListener and not kept in the arguments, so a fragment
     * rebuilt from its arguments alone has no listener, and the confirm button then just logs and
     * dismisses.
     */
    private OnNearbyFilterClickListener listener;

    /**
     * The value passed as sortByTable is stored under KEY_SORT_BY_TIME. distance is the kilometre
     * value the label shows, not the raw seek bar progress.
     */
    public static Bundle makeArgs(boolean followedUser, boolean sortByTable, int distance){
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FOLLOWED_USER, followedUser);
        bundle.putBoolean(KEY_SORT_BY_TIME, sortByTable);
        bundle.putInt(KEY_DISTANCE, distance);
        return bundle;
    }

    public static NearbyUserFilterDialogFragment newInstance(Bundle bundle, OnNearbyFilterClickListener listener){
        NearbyUserFilterDialogFragment dialogFragment = new NearbyUserFilterDialogFragment();
        dialogFragment.setStyle(STYLE_NORMAL, R.style.AppTheme_ScoreDialog);
        dialogFragment.setArguments(bundle);
        dialogFragment.setListener(listener);
        return dialogFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_nearby_user_filter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs
        // before super.onCreateView inflates the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setWindowAnimations(R.style.DialogStyleShare);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        setSeekBarColor(mBinding.sbDistance, ContextCompat.getColor(getContext(), R.color.pxBlue));
        mBinding.cbFollowedUser.setChecked(bundle.getBoolean(KEY_FOLLOWED_USER, false));
        mBinding.cbSortByTime.setChecked(bundle.getBoolean(KEY_SORT_BY_TIME, false));
        // A missing distance defaults to 100 km. The stored value is shifted down by one to fit
        // the 0-based bar, so 5 km becomes progress 4.
        mBinding.sbDistance.setProgress(bundle.getInt(KEY_DISTANCE, 100) - 1);
        // The label is placed at once, but the bar may not have been measured yet, which leaves
        // its width at 0. The delayed call below repeats the placement 200 ms later, when the
        // width is more likely known.
        setDistanceProgress(mBinding.sbDistance.getProgress() + 1);
        mBinding.tvDistance.postDelayed(new Runnable() {
            @Override
            public void run() {
                setDistanceProgress(mBinding.sbDistance.getProgress() + 1);
            }
        }, 200);
    }

    public OnNearbyFilterClickListener getListener() {
        return listener;
    }

    public void setListener(OnNearbyFilterClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst lets the first tap in any 200 ms window through and drops the rest, and
        // bindToLifecycle ends the subscription with the fragment's lifecycle.
        RxView.clicks(mBinding.btnCancel)
                .compose(bindToLifecycle())
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dismiss();
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.btnSure)
                .compose(bindToLifecycle())
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (listener != null){
                            // Progress is converted back to kilometres here, so progress 4 reports
                            // 5. A null listener skips the callback, but the dialog still closes.
                            listener.onClickSure(mBinding.cbFollowedUser.isChecked(), mBinding.cbSortByTime.isChecked(), mBinding.sbDistance.getProgress() + 1);
                        }
                        PxLogUtil.addAliLog("nearby-photographer-filter-ok");
                        dismiss();
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.llUp)
                .compose(bindToLifecycle())
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dismiss();
                    }
                }, new ActionThrowable());
        // Logs only when the box becomes checked; unchecking it logs nothing.
        RxCompoundButton.checkedChanges(mBinding.cbFollowedUser)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {
                        if (b){
                            PxLogUtil.addAliLog("nearby-photographer-filter-follow");
                        }
                    }
                }, new ActionThrowable());
        RxCompoundButton.checkedChanges(mBinding.cbSortByTime)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {
                        if (b){
                            PxLogUtil.addAliLog("nearby-photographer-filter-time");
                        }
                    }
                }, new ActionThrowable());
        mBinding.sbDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for both user drags and programmatic setProgress calls, so the label
                // follows the thumb either way.
                setDistanceProgress(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The distance log and click tracking happen once per drag, when the finger lifts,
                // not on every progress step.
                PxLogUtil.addAliLog("nearby-photographer-filter-distance");
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
             }
        });
    }

    /**
     * Writes "N km" into the label and slides it along the bar. leftMargin is 24dp + (progress /
     * max) * (sw - tw), where tw is the label's own width and sw is the bar's width. For example,
     * with max 100, sw 600, tw 60 and progress 50, the result is 24dp + 300 - 30 = 24dp + 270 px.
     */
    private void setDistanceProgress(int progress){
        mBinding.tvDistance.setText(progress + "km");
        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        mBinding.tvDistance.measure(w,h);
        int tw = mBinding.tvDistance.getMeasuredWidth();

        w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        mBinding.tvDistance.measure(w,h);
        // sw is the bar's width from its last measure pass, so it is 0 until the bar has been laid
        // out.
        int sw = mBinding.sbDistance.getMeasuredWidth();

        // The cast requires the label's parent to be a LinearLayout; any other parent would throw
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBinding.tvDistance.getLayoutParams();
        layoutParams.leftMargin = MeasUtils.dpToPx(24, getContext()) +
                (int) (((double) progress / (double) mBinding.sbDistance.getMax()) * sw -
                (((double) tw * (double) progress) / (double) mBinding.sbDistance.getMax()));
        // Setting the params again makes the new margin take effect on the next layout pass.
        mBinding.tvDistance.setLayoutParams(layoutParams);
    }

    /**
     * 设置拖动条颜色
     * @param seekBar
     * @param color
     */
    public void setSeekBarColor(SeekBar seekBar, int color) {
        ((LayerDrawable) seekBar.getProgressDrawable()).getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC);
        // Layer 2 of the progress drawable (it must be a LayerDrawable with at least three layers)
        // gets a plain colour. The thumb uses SRC_ATOP so it keeps its own shape and alpha while
        // taking the new colour.
        seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        //刷新一下
        seekBar.invalidate();
    }

    /**
     * distance arrives in kilometres, already shifted up by one from the bar's progress.
     */
    public interface OnNearbyFilterClickListener {
        void onClickSure(boolean followedUser, boolean sortByTable, int distance);
    }
}
