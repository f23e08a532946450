/*
 * Shows one points task as a card and turns a tap on its button into the task's next step. bind
 * stores the PointsTaskItem in mItem and fills the label, button state and reward text from its
 * credit type, completed flag and credits. The click handler set up once in init later reads that
 * same mItem to choose what to do. Types 1 and 2 post operations on the Rx bus, types 3 to 5 open
 * profile editing, 6 and 7 open tribes, and 8 and 9 open contests.
 */
package com.velsavik.viewer.points.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsTaskBinding;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.points.PointsTaskItem;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.viewer.discover.DiscoverContestFragment;
import com.velsavik.viewer.discover.DiscoverTribeFragment;
import com.velsavik.viewer.points.PointsActivity;
import com.velsavik.viewer.profile.EditProfileFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class PointsTaskItemCardView extends ItemCardView<ItemCardViewPointsTaskBinding> {

    /**
     * Item from the most recent bind, shared with the click handler, which reads it at tap time
     * rather than capturing it when the listener is built.
     */
    private PointsTaskItem mItem;

    public PointsTaskItemCardView(Context context) {
        super(context);
    }

    public PointsTaskItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointsTaskItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_points_task;
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);
        // Listeners are attached once per view instance after the base init, because initListeners
        // dereferences mBinding.btnDoTask and so needs the binding in place.
        initListeners();
    }

    private void initListeners() {
        // throttleFirst lets the first click through and drops any others in the next 200 ms: taps
        // at 0, 150 and 250 ms run the handler at 0 and 250 only. Stream errors are handed to
        // ActionThrowable.
        RxView.clicks(mBinding.btnDoTask)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Taps before any bind are ignored. Since bind disables the button for
                        // completed items, taps normally come only from unfinished tasks.
                        if (mItem != null) {
                            switch (mItem.getCreditType()) {
                                case 1:
                                    // Posts the close operation first, then starts a new
                                    // PointsActivity, then logs the sign-in event.
                                    RxBusUtil.postOperation("closeAllPointsActivities");
                                    PointsActivity.startInstance(getContext());
                                    PxLogUtil.addAliLog("px-jifen-task-sign-in");
                                    break;
                                case 2:
                                    // Unlike type 1, no screen is started here; the two bus
                                    // operations are the only step, followed by the upload log
                                    // event.
                                    RxBusUtil.postOperation("refreshProfileUpload");
                                    RxBusUtil.postOperation("closeAllPointsActivities");
                                    PxLogUtil.addAliLog("px-jifen-task-upload");
                                    break;
                                case 3:
                                    goToEditProfile();
                                    break;
                                case 4:
                                    goToEditProfile();
                                    break;
                                case 5:
                                    //编辑资料
                                    goToEditProfile();
                                    break;
                                case 6:
                                    goToTribe();
                                    break;
                                case 7:
                                    goToTribe();
                                    break;
                                case 8:
                                    //加入挑战赛
                                    goToContest();
                                    break;
                                case 9:
                                    goToContest();
                                    break;
                                // Types 0, 10, 11 and any other value do nothing on tap, although
                                // bind gives 0, 10 and 11 a label.
                                default:
                                    break;
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem dataItem) {
        // The cast assumes the caller passes a PointsTaskItem; any other DataItem throws
        // ClassCastException here.
        mItem = (PointsTaskItem) dataItem;

        switch (mItem.getCreditType()) {
            case 0:
                mBinding.tvTaskName.setText(getResources().getString(R.string.task_unknown));
                break;
            case 1:
                mBinding.tvTaskName.setText(getResources().getString(R.string.check_in));
                break;
            case 2:
                mBinding.tvTaskName.setText(getResources().getString(R.string.upload_photo));
                break;
            case 3:
                mBinding.tvTaskName.setText(getResources().getString(R.string.upload_avatar));
                break;
            case 4:
                mBinding.tvTaskName.setText(getResources().getString(R.string.upload_cover));
                break;
            case 5:
                mBinding.tvTaskName.setText(getResources().getString(R.string.edit_info));
                break;
            case 6:
                mBinding.tvTaskName.setText(getResources().getString(R.string.first_time_join_tribe));
                break;
            case 7:
                mBinding.tvTaskName.setText(getResources().getString(R.string.join_tribe));
                break;
            case 8:
                mBinding.tvTaskName.setText(getResources().getString(R.string.first_time_join_contest));
                break;
            case 9:
                mBinding.tvTaskName.setText(getResources().getString(R.string.join_contest));
                break;
            case 10:
                mBinding.tvTaskName.setText(getResources().getString(R.string.credits_out_dated));
                break;
            case 11:
                mBinding.tvTaskName.setText(getResources().getString(R.string.credits_youzan));
                break;
            // An unlisted type leaves tvTaskName holding whatever an earlier bind set.
            default:
                break;
        }
        // The completed flag drives three settings together: a finished task gets a disabled
        // button, the finished text and yellow colour, while an open task gets the go-and-finish
        // text in white.
        mBinding.btnDoTask.setEnabled(!mItem.getCompleted());
        mBinding.btnDoTask.setText(mItem.getCompleted() ? R.string.task_finished : R.string.task_go_and_finish);
        mBinding.btnDoTask.setTextColor(mItem.getCompleted() ? ContextCompat.getColor(getContext(), R.color.pxYellow) : ContextCompat.getColor(getContext(), R.color.pxWhite));
        // Credits are concatenated directly, so 5 credits show as +5px币.
        mBinding.tvTaskReward.setText("+" + mItem.getCredits() + "px币");
    }

    private void goToContest() {
        // Pushes the contest fragment with an empty Bundle through FragmentNavigationUtils,
        // instead of starting a new HeadlessFragmentStackActivity as goToTribe does.
        Bundle bundle = new Bundle();
        FragmentNavigationUtils.pushFragment(getContext(), DiscoverContestFragment.class,bundle);
    }

    private void goToTribe() {
        HeadlessFragmentStackActivity.startInstance(getContext(), DiscoverTribeFragment.class,
                DiscoverTribeFragment.makeArgs());
    }

    private void goToEditProfile() {
        // Profile editing opens only when NetworkUtil reports a connection; otherwise a dialog
        // asks the user to connect and retry, and nothing is started.
        if (NetworkUtil.isNetworkConnected()) {
            HeadlessFragmentStackActivity.startInstance(getContext(), EditProfileFragment.class,
                    EditProfileFragment.makeArgs());
        } else {
            DialogUtil.dialog(getContext(), "当前无网络链接，请您联网后重试");
        }
    }

}
