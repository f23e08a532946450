/*
 * Handles replacing the user's bound phone number. The current number comes from the arguments;
 * the user types a new number and gets an SMS code for it, which starts a 60-second resend
 * countdown. Tapping done checks the code with the server, then submits the access token, new
 * number and code; on success a dialog that cannot be cancelled logs the user out. Network calls
 * are tied to the fragment lifecycle through bindToLifecycle, while the countdown subscription is
 * kept in a field and cancelled in onDestroyView.
 */
package com.velsavik.viewer.loginregister;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.databinding.FragmentUnbindPhoneNumBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.LoginOutUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 解绑手机号页
 */

public class UnBindPhoneNumFragment extends DataBindingBaseFragment<FragmentUnbindPhoneNumBinding> {


    /**
     * Pass the Bundle from makeArgs, because sendCode calls equals on the number read from it.
     */
    public static UnBindPhoneNumFragment newInstance(Bundle args) {
        UnBindPhoneNumFragment fragment = new UnBindPhoneNumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static final String CLASS_NAME = "com.velsavik.viewer.loginregister.UnBindPhoneNumFragment";

    /**
     * The class-name prefix keeps this key distinct from other extras in the same Bundle.
     */
    private static final String KEY_PHONE_NUM = UnBindPhoneNumFragment.class.getName() + ".KEY_PHONE_NUM";

    private String mPhoneNum;

    /**
     * Holds only the most recent countdown, which onDestroyView cancels.
     */
    private Subscription mSubscribeInterval;

    public static Bundle makeArgs(String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUM, phoneNum);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle args) {
        super.initBundle(args);
        // mPhoneNum is the number currently bound to the account, and the new number is compared
        // against it.
        mPhoneNum = args.getString(KEY_PHONE_NUM);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();

        // throttleFirst drops repeat taps within one second, so a quick double tap sends one
        // request. Stream errors go to ActionThrowable.
        RxView.clicks(mBinding.tvSendCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (validatePhoneNum()) {
                    sendCode();
                }
            }
        }, new ActionThrowable());

        // Starts the two-step chain: check the code, then on success call done.
        RxView.clicks(mBinding.btnDone).throttleFirst(1,TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
               checkVerificationCode();
            }
        },new ActionThrowable());
    }

    /**
     * Returns false with an inline error when the field is empty. Otherwise the text must match
     * 1\d{10}, i.e. 11 digits starting with 1, so 13800000000 passes and 23800000000 fails.
     */
    private boolean validatePhoneNum() {
        //检查手机号格式

        if (TextUtils.isEmpty(mBinding.etPhoneNumber.getText().toString())) {
            mBinding.etPhoneNumber.setError("手机号为空");
            return false;
        }


        return mBinding.etPhoneNumber
                .validate("1\\d{10}", "输入的不是一个正确的手机号码");
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Unlike checkVerificationCode, this text is not trimmed, so a trailing space makes it
        // differ from mPhoneNum.
        final String phone = mBinding.etPhoneNumber.getText().toString();
        //发送验证码到新手机号

        if (mPhoneNum.equals(phone)) {
            mBinding.etPhoneNumber.setError("输入的手机号与原绑定手机号相同，无需替换");
            return;
        }

        // Only the new number is sent. On status 200 the countdown starts, and the server message
        // is toasted in every case.
        RestManager.getInstance().getPublicSendCode(
                new RestQueryMap("phone", phone))
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        if ("200".equals(status)) {
                            sendCodeSuccess();
                        }

                        ToastUtil.toast(message);
                    }
                }, new ActionThrowable());
    }

    private void sendCodeSuccess() {
        //发送成功倒计时60秒

        ToastUtil.toast("正在发送验证码");
        //验证码发送成功，禁用掉发送验证码倒计时
        mSubscribeInterval = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The last tick, 59, restores the enabled button and its original label
                        // and colour.
                        if (aLong == 59) {
                            mBinding.tvSendCode.setText("发送验证码");
                            mBinding.tvSendCode.setEnabled(true);
                            mBinding.tvSendCode.setTextColor(getResources().getColor(com.ixnoto.viewer.main.R.color.pxBlue));
                            return;
                        }

                        // The label counts down as 59 - tick, e.g. tick 10 shows 49 seconds. The
                        // button stays disabled so no second code can be requested meanwhile.
                        String text = "重新发送(" + (59 - aLong) + "秒)";
                        mBinding.tvSendCode.setText(text);
                        mBinding.tvSendCode.setEnabled(false);
                        mBinding.tvSendCode.setTextColor(getResources().getColor(com.ixnoto.viewer.main.R.color.pxGrey));
                    }
                }, new ActionThrowable());
    }

    /**
     * 解绑当前手机号，要将新的手机号和验证码发到服务端，当然验证码是先要验证的
     */
    private void checkVerificationCode() {
        // Both inputs are trimmed, but only checked for emptiness here. The format check happens
        // later in done.
        String phone = mBinding.etPhoneNumber.getText().toString().trim();
        String code = mBinding.etNoteCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toast("手机号为空");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.toast("不能短信验证码空");
            return;
        }


        // The country code is fixed at 86. On status 200, codeState true proceeds to done and
        // false shows a wrong-code toast. Any other status toasts the server message.
        RestManager.getInstance().getPublicCheckCode(
                new RestQueryMap("phone", phone, "countryCode", "86", "code", code))
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        String status = jsonObject.getString("status");

                        if ("200".equals(status)) {

                            boolean isSuccess = jsonObject.getBoolean("codeState");
                            if (isSuccess) {
                                done();
                            } else {
                                ToastUtil.toast("验证码输入错误，请重试!");
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            ToastUtil.toast(message);
                        }
                    }
                }, new ActionThrowable());

    }

    private void done() {
        // Validates the number format again and reads the untrimmed text, since
        // checkVerificationCode only rejected empty input.
        if (!validatePhoneNum()) {
            return;
        }

        final String phone = mBinding.etPhoneNumber.getText().toString();
        final String code = mBinding.etNoteCode.getText().toString();

        if (TextUtils.isEmpty(code)) {
            mBinding.etNoteCode.setError("验证码不能为空");
            return;
        }


        // The spinner is dismissed in onNext and again in doOnUnsubscribe. The second call also
        // covers error termination and lifecycle unbinding, when onNext never runs.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在修改绑定手机号...");
        dialog.show();

        //处理数据，发送给服务端

        RestQueryMap queryMap = new RestQueryMap("access_token", User.getAccessToken(),
                "phone", phone, "code", code);


        // Sends the access token with the new number and code. Status 200 means the binding
        // changed.
        RestManager.getInstance().getThirdOldBindPhone(queryMap)
                .compose(bindToLifecycle())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog.dismiss();
                    }
                })
                .subscribe(new Action1<JSONObject>() {

                    @Override
                    public void call(JSONObject jsonObject) {
                        dialog.dismiss();

                        String status = jsonObject.getString("status");
                        if ("200".equals(status)) {
                            // The dialog cannot be cancelled, so the only way out is the confirm
                            // button, which logs the user out after the number change.
                            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setTitle("提示");
                            builder.setMessage("修改手机号成功，请重新登录");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    LoginOutUtil.loginOut(activity);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            });

                            builder.create().show();
                        } else {
                            String message = jsonObject.getString("message");
                            ToastUtil.toast(message);
                        }

                    }

                }, new ActionThrowable());

    }

    @Override
    public int getLayoutResId() {
        return com.ixnoto.viewer.main.R.layout.fragment_unbind_phone_num;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the countdown so later ticks do not update views of a destroyed layout.
        if (mSubscribeInterval != null && !mSubscribeInterval.isUnsubscribed()) {
            mSubscribeInterval.unsubscribe();
        }
    }
}
