/*
 * Shows a reward popup after a points task is finished. initView reads a credit type from a Bundle
 * and uses it to pick the hint text and, for some types, a reward amount in the title. It then
 * plays a coin animation and wires two buttons. The footer button posts the close operation that
 * PointsTaskActivity listens for, opens PointsActivity and logs two events, while the close button
 * only finishes this screen. Callers build the extras with makeArgs and launch the screen with
 * startTaskFinishActivity.
 */
package com.velsavik.viewer.points;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityPointsTaskFinishBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PointsTaskFinishActivity extends DataBindingBaseActivity<ActivityPointsTaskFinishBinding> {

    /**
     * Holds the fully qualified class name as a fixed string, so it has to be kept equal to the
     * class name by hand.
     */
    public static final String CLASS_NAME = "com.velsavik.viewer.points.PointsTaskFinishActivity";
    /**
     * Resolves to "com.velsavik.viewer.points.PointsTaskFinishActivity.KEY_CREDIT_TYPE".
     */
    public static final String KEY_CREDIT_TYPE = PointsTaskFinishActivity.class.getName() + ".KEY_CREDIT_TYPE";
    /**
     * Selects the hint and title text in initView. Values 0 to 11 are handled, and any other value
     * leaves both texts as the layout defines them.
     */
    private int mCreditType;

    public static void startTaskFinishActivity(Context context, Bundle args) {
        Intent intent = new Intent();
        intent.setClass(context, PointsTaskFinishActivity.class);
        // The whole args bundle travels as one extra under the inherited KEY_REST_BINDER key, not
        // as separate extras.
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    /**
     * Stores the credit type under the key that initView reads. For example, makeArgs(3) leads to
     * the avatar hint and a +10 title.
     */
    public static Bundle makeArgs(int creditType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CREDIT_TYPE, creditType);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_points_task_finish;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        final Bundle args = savedInstanceState;
        // Bundle.getInt returns 0 for a missing key, which falls into the unknown-task case.
        mCreditType = args.getInt(KEY_CREDIT_TYPE);
        switch (mCreditType) {
            // Each case joins the same fixed prefix with a task string resource. Only cases 2 to 6
            // and 8 also overwrite the title with a reward amount: case 2 gives +3, and the others
            // give +10.
            case 0:
                mBinding.tvCheckInSuccessHint.setText("完成px币任务 - " + getResources().getString(R.string.task_unknown));
                break;
            case 1:
                mBinding.tvCheckInSuccessHint.setText("完成px币任务 - " + getResources().getString(R.string.check_in));
                break;
            case 2:
                mBinding.tvCheckInSuccessHint.setText("完成px币任务 - " + getResources().getString(R.string.upload_photo));
                mBinding.tvTitle.setText("+3px币");
                break;
            case 3:
                mBinding.tvCheckInSuccessHint.setText("完成px币任务 - " + getResources().getString(R.string.upload_avatar));
                mBinding.tvTitle.setText("+10px币");
                break;
            case 4:
                mBinding.tvCheckInSuccessHint.setText("完成px币任务 - " + getResources().getString(R.string.upload_cover));
                mBinding.tvTitle.setText("+10px币");
                break;
            case 5:
                mBinding.tvCheckInSuccessHint.setText("完成px币任务 - " + getResources().getString(R.string.edit_info));
                mBinding.tvTitle.setText("+10px币");
                break;
            case 6:
                mBinding.tvCheckInSuccessHint.setText("完成px币任务 - " + getResources().getString(R.string.first_time_join_tribe));
                mBinding.tvTitle.setText("+10px币");
                break;
            case 7:
                mBinding.tvCheckInSuccessHint.setText("完成px币任务 - " + getResources().getString(R.string.join_tribe));
                break;
            case 8:
                mBinding.tvCheckInSuccessHint.setText("完成px币任务 - " + getResources().getString(R.string.first_time_join_contest));
                mBinding.tvTitle.setText("+10px币");
                break;
            case 9:
                mBinding.tvCheckInSuccessHint.setText("完成px币任务 - " + getResources().getString(R.string.join_contest));
                break;
            case 10:
                mBinding.tvCheckInSuccessHint.setText("完成px币任务 - " + getResources().getString(R.string.credits_out_dated));
                break;
            case 11:
                mBinding.tvCheckInSuccessHint.setText("完成px币任务 - " + getResources().getString(R.string.credits_youzan));
                break;
            default:
                break;
        }

        startAnimation();

        // Both buttons pass only the first tap in each 200 ms window, so a quick double tap acts
        // once.
        RxView.clicks(mBinding.ivBgFooter)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Posted before PointsActivity is started, so open points screens
                        // subscribed to this operation, such as PointsTaskActivity, finish. This
                        // screen then finishes itself.
                        RxBusUtil.postOperation("closeAllPointsActivities");
                        PointsActivity.startInstance(PointsTaskFinishActivity.this, true);
                        PxLogUtil.addAliLog("px-jifen-Pop-ups-keep-task");
                        PxLogUtil.addAliLog("px-jifen-task-gain-px");
                        finish();
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivClose)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                }, new ActionThrowable());
    }



    private void startAnimation() {
        // The cast assumes anim_coin is an AnimationDrawable and throws otherwise. The drawable is
        // set as the background before start so its frames draw in ivCoin.
        Drawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_coin);
        mBinding.ivCoin.setBackground(drawable);
        ((AnimationDrawable) drawable).start();
        // 金币动画播放一秒后隐藏
        Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // observeOn moves this callback to the main thread, because timer emits on a
                // background scheduler and views may only be changed on the main thread. The coin
                // and its background become invisible rather than gone, so the layout keeps their
                // space.
                mBinding.ivBgCoin.setVisibility(View.INVISIBLE);
                mBinding.ivCoin.setVisibility(View.INVISIBLE);
            }
        }, new ActionThrowable());

    }
}
