/*
 * Shows a seven-day check-in strip after a successful check-in, marking the first checkinCount
 * days as done. The count arrives through makeArgs and startInstance and is read in initView. The
 * close button opens the friends rank list before finishing. The other button closes the open
 * points screens through the bus, then opens a fresh PointsActivity that goes straight to the task
 * screen.
 */
package com.velsavik.viewer.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityPointsCheckInSuccessBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @Description: 积分连续签到成功
 **/
public class PointsCheckInSuccessActivity extends DataBindingBaseActivity<ActivityPointsCheckInSuccessBinding> {
    public static final String CLASS_NAME = "com.velsavik.viewer.points.PointsCheckInSuccessActivity";
    public static final String KEY_CHECK_IN_COUNT = PointsCheckInSuccessActivity.class.getName() + ".KEY_CHECK_IN_COUNT";
    private int checkinCount = 0;
    private List<ImageView> ivList = new ArrayList<>();

    public static void startInstance(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, PointsCheckInSuccessActivity.class);
        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    public static Bundle makeArgs(int checkinCount) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CHECK_IN_COUNT, checkinCount);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_points_check_in_success;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The count must be at most 7, since each of the first checkinCount icons is fetched by
        // index; 0 or a missing key marks none.
        checkinCount = savedInstanceState.getInt(KEY_CHECK_IN_COUNT);
        ivList.add(mBinding.ivDay1);
        ivList.add(mBinding.ivDay2);
        ivList.add(mBinding.ivDay3);
        ivList.add(mBinding.ivDay4);
        ivList.add(mBinding.ivDay5);
        ivList.add(mBinding.ivDay6);
        ivList.add(mBinding.ivDay7);
        for (int i = 0; i < checkinCount; i++) {
            ivList.get(i).setImageResource(R.mipmap.icon_points_check_in_checked);
        }
        // A full cycle of 7 sets the title count to 6, any count from 1 to 6 sets 1, and other
        // values keep the layout's text.
        if (checkinCount == 7) {
            mBinding.tvTitleCount.setText("6");
        } else if (checkinCount > 0 && checkinCount < 7) {
            mBinding.tvTitleCount.setText("1");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        RxView.clicks(mBinding.ivClose).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                PointsFriendsRankListActivity.startInstance(PointsCheckInSuccessActivity.this);
                finish();
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.btnGainPointsFast).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The close is posted before the new screen starts, so it is aimed at the points
                // screens already open.
                RxBusUtil.postOperation("closeAllPointsActivities");
                PointsActivity.startInstance(PointsCheckInSuccessActivity.this, true);
                PxLogUtil.addAliLog("px-jifen-sign-in-task");
                PxLogUtil.addAliLog("px-jifen-task-gain-px");
                finish();
            }
        }, new ActionThrowable());
    }
}
