/*
 * Lets a signed-in user attach a phone number through three server calls in order: request an SMS
 * code, verify the code, then bind the phone using the stored access token. Taps on the send and
 * finish buttons are throttled to one per second. After a successful send, a 60-tick interval
 * drives a countdown on the send button. That subscription is kept in a field so a resend cancels
 * the old countdown and onDestroyView stops it. Binding runs only after the server reports status
 * "200" with codeState true. On success, a dialog's callback sets RESULT_OK and finishes the host
 * activity.
 */
package com.velsavik.viewer.loginregister;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentBindPhoneBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 已有帐号绑定手机
 */

public class BindPhoneFragment extends DataBindingBaseFragment<FragmentBindPhoneBinding> {

    /**
     * Countdown for the resend button; null until the first successful send, replaced on each
     * later one, and cancelled in onDestroyView.
     */
    private Subscription mSubscribeInterval;


    /**
     * Attaches the given bundle as the fragment's arguments; makeArgs supplies an empty one.
     */
    public static BindPhoneFragment newInstance(Bundle bundle) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs() {
        return new Bundle();
    }




    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bind_phone;
    }


    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        // post queues the keyboard request to run later on the UI thread instead of running it
        // during bundle setup.
        mBinding.etPhoneNumber.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord( mBinding.etPhoneNumber,activity);
            }
        });

    }

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // The toolbar's navigation icon goes through the activity's normal back handling.
        mBinding.toolbar.setNavigationOnClickListener(view -> activity.onBackPressed());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst lets the first tap in each one-second window through and drops the rest,
        // so a double tap sends one request; errors go to ActionThrowable.
        RxView.clicks(mBinding.tvSendCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    sendCode();
                },new ActionThrowable());

        RxView.clicks(mBinding.btnFinish)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    checkVerificationCode();
                },new ActionThrowable());
    }

    /**
     * The phone text is sent as typed. Only status "200" starts the countdown, but the server
     * message is toasted in every case, so a success shows two toasts.
     */
    private void sendCode() {
        String phone = mBinding.etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            mBinding.etPhoneNumber.setError("手机号为空");
            return;
        }
        Observable<JSONObject> observable = RestManager.getInstance().getPublicSendCode(new RestQueryMap("phone", phone));
        observable.compose(bindToLifecycle()).subscribe(
                jsonObject -> {
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if ("200".equals(status)) {
                        sendCodeSuccess();
                    }
                    ToastUtil.toast(message);
                }, new ActionThrowable());
    }

    private void sendCodeSuccess() {
        ToastUtil.toast("正在发送验证码");
         // Cancels a countdown still running from an earlier send so two intervals don't both
         // write to the button.
         if (mSubscribeInterval != null && !mSubscribeInterval.isUnsubscribed()) {
             mSubscribeInterval.unsubscribe();
         }
         // interval(0, 1s) emits 0 at once and then one value per second; take(60) limits it to
         // 0..59. Tick 0 shows 59 seconds, tick 58 shows 1, and tick 59 restores the label and
         // colour and re-enables the button, so it stays disabled for about 59 seconds.
         mSubscribeInterval = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (aLong == 59) {
                        mBinding.tvSendCode.setText("发送验证码");
                        mBinding.tvSendCode.setEnabled(true);
                        mBinding.tvSendCode.setTextColor(getResources().getColor(R.color.pxBlue));
                    } else {
                        String s = "重新发送(" + (59 - aLong) + "秒)";
                        mBinding.tvSendCode.setText(s);
                        mBinding.tvSendCode.setEnabled(false);
                        mBinding.tvSendCode.setTextColor(getResources().getColor(R.color.pxGrey));
                    }
                }, new ActionThrowable());
    }

    /**
     * Both fields are trimmed and the country code is fixed at "86". Status "200" with codeState
     * true moves on to done(), status "200" with false reports a wrong code, and any other status
     * shows the server's message.
     */
    private void checkVerificationCode() {
        final String phone = mBinding.etPhoneNumber.getText().toString().trim();
        final String code = mBinding.etNoteCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toast("手机号为空");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.toast("不能短信验证码空");
            return;
        }

        Observable<JSONObject> observable = RestManager.getInstance().getPublicCheckCode(new RestQueryMap("phone", phone, "countryCode", "86", "code", code));
        observable.compose(bindToLifecycle()).subscribe(jsonObject -> {
            String status = jsonObject.getString("status");
            if ("200".equals(status)) {
                boolean codeState = jsonObject.getBoolean("codeState");
                if (codeState) {
                    done();
                } else {
                    ToastUtil.toast("验证码输入错误，请重试!");
                }
            } else {
                String message = jsonObject.getString("message");
                ToastUtil.toast(message);
            }
        }, new ActionThrowable());
    }

    /**
     * Reads the phone and code from the fields again rather than taking them from
     * checkVerificationCode. The spinner dialog is shown before the request starts.
     */
    private void done() {
        final String phone = mBinding.etPhoneNumber.getText().toString().trim();
        final String code = mBinding.etNoteCode.getText().toString().trim();

        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在绑定手机号...");
        dialog.show();

        final RestQueryMap restQueryMap = new RestQueryMap("access_token", User.getAccessToken(), "phone", phone, "code", code);
        RestManager.getInstance().getThirdOldBindPhone(restQueryMap)
                .compose(bindToLifecycle())
                .doOnError(throwable -> dialog.dismiss())
                .subscribe(jsonObject -> {
                    dialog.dismiss();
                    String status = jsonObject.getString("status");
                    if ("200".equals(status)) {
                        // The activity result is set only when the user acknowledges the welcome
                        // dialog, not as soon as the server answers.
                        DialogUtil.dialog(activity, "欢迎您的加入，您的账户已成功绑定手机号！", new CallBack() {
                            @Override
                            public void getJsonObject(Object result) {
                                activity.setResult(Activity.RESULT_OK, null);
                                activity.finish();
                            }
                        });
                    } else {
                        ToastUtil.toast(jsonObject.getString("message"));
                    }
                }, new ActionThrowable());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so no further ticks write to views of a destroyed layout.
        if (mSubscribeInterval != null && !mSubscribeInterval.isUnsubscribed()){
            mSubscribeInterval.unsubscribe();
        }

    }
}
