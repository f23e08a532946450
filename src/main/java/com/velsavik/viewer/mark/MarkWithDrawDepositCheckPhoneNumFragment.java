/*
 * Dialog that confirms a withdrawal to a MarkUserWxAccount by phone verification. It shows the
 * account's head image and nickname with a masked phone number, requests a verification code, and
 * hands the entered code to the listener. sendVerificationCode calls the public send-code endpoint
 * and, on status "200", starts a countdown that keeps the send button disabled until it ends. The
 * withdrawal result comes back through finishWithdrawDepost, which swaps the form for the done
 * section or shows the error on the code field. The arguments must come from makeArgs, and the
 * countdown subscription is released in onDestroyView.
 */
package com.velsavik.viewer.mark;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.DialogFragmentMarkWithdrawDepositCheckPhonenumBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.mark.MarkUserWxAccount;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MarkWithDrawDepositCheckPhoneNumFragment extends DataBindingBaseDialogFragment<DialogFragmentMarkWithdrawDepositCheckPhonenumBinding> {

    public static final String CLASS_NAME = "com.velsavik.viewer.mark.MarkWithDrawDepositCheckPhoneNumFragment";
    public static final String KEY_MARK_USER_WX_ACCOUNT = CLASS_NAME + ".KEY_MARK_USER_WX_ACCOUNT";
    public static final String KEY_PHONE_NUM = CLASS_NAME + ".KEY_PHONE_NUM";
    private MarkWithDrawDepositCheckPhoneNumFragmentListener markWithDrawDepositCheckPhoneNumFragmentListener;
    private MarkUserWxAccount mMarkUserWxAccount;
    private String mPhoneNum;
    private String mCountryCode;
    private Subscription mIntervalSubscription;

    public static interface MarkWithDrawDepositCheckPhoneNumFragmentListener {
        public void withdrawDeposit(String code);
    }

    public void setMarkWithDrawDepositCheckPhoneNumFragmentListener(MarkWithDrawDepositCheckPhoneNumFragmentListener markWithDrawDepositCheckPhoneNumFragmentListener) {
        this.markWithDrawDepositCheckPhoneNumFragmentListener = markWithDrawDepositCheckPhoneNumFragmentListener;
    }

    public static MarkWithDrawDepositCheckPhoneNumFragment newInstance(Bundle args) {
        MarkWithDrawDepositCheckPhoneNumFragment markBindingPhoneNumFragment = new MarkWithDrawDepositCheckPhoneNumFragment();
        markBindingPhoneNumFragment.setArguments(args);
        return markBindingPhoneNumFragment;
    }

    public static Bundle makeArgs(MarkUserWxAccount markUserWxAccount, String phoneNum) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_MARK_USER_WX_ACCOUNT, markUserWxAccount);
        args.putString(KEY_PHONE_NUM, phoneNum);
        return args;
    }

    @Override
    protected void initBundle(Bundle argumentsBundle) {
        super.initBundle(argumentsBundle);
        // The bundle is not null-checked here: the fragment must be created through newInstance
        // with makeArgs output, and initView then dereferences both values.
        mMarkUserWxAccount = (MarkUserWxAccount) argumentsBundle.getSerializable(KEY_MARK_USER_WX_ACCOUNT);
        mPhoneNum = argumentsBundle.getString(KEY_PHONE_NUM);
    }

    @Override
    protected void initView() {
        super.initView();
        // An account without a head image URL gets a plain grey background instead.
        if (!TextUtils.isEmpty(mMarkUserWxAccount.getWxheadimgurl())) {
            mBinding.ivAvatar.bind(mMarkUserWxAccount.getWxheadimgurl());
        } else {
            mBinding.ivAvatar.setBackgroundColor(getResources().getColor(R.color.pxGrey));
        }
        mBinding.tvName.setText(HtmlUtil.fromHtml(mMarkUserWxAccount.getWxnickname()));
        // A number containing a dash is split into country code and national number, and mPhoneNum
        // keeps only the national part for the send-code request; "86-13812345678" gives country
        // code "86" and number "13812345678". Only the first two dash-separated parts are used.
        String phoneNum = mPhoneNum;
        if (mPhoneNum.contains("-")) {
            String[] array = mPhoneNum.split("-");
            mCountryCode = array[0];
            mPhoneNum = array[1];
            phoneNum = mPhoneNum;
        }
        // Keeps the first three characters and everything from index 7 on, so "13812345678" is
        // shown as "138****5678"; the number needs at least seven characters or substring throws.
        String mobilePhone = phoneNum.substring(0,3)+"****"+phoneNum.substring(7,phoneNum.length());
        mBinding.tvCheckPhonenum.setText("验证手机号："+mobilePhone);
        mBinding.tvWithdrawDepositInfo.setText("已提交提现申请，1-3个工作日将会完成提现，请到微信（"+HtmlUtil.fromHtml(mMarkUserWxAccount.getWxnickname())+"）钱包中查看，可在“提现记录”中查看提现状态");
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst passes the first click and ignores further clicks in the following second;
        // each accepted click requests a code with a 60-second countdown.
        RxView.clicks(mBinding.tvSendCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> sendVerificationCode(60));
        RxView.clicks(mBinding.btnDone)
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter(aVoid -> {
                    if (!TextUtils.isEmpty(mBinding.etCode.getText().toString().trim())) {
                        return true;
                    } else {
                        mBinding.etCode.setError("验证码不能为空");
                    }
                    return false;
                })
                .subscribe(aVoid -> {
                    if(markWithDrawDepositCheckPhoneNumFragmentListener!=null){
                        String code = mBinding.etCode.getText().toString().trim();
                        markWithDrawDepositCheckPhoneNumFragmentListener.withdrawDeposit(code);
                    }
                });
        RxView.clicks(mBinding.ivClose)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(aVoid -> dismiss());
        // Consuming every back-key event keeps the dialog open, and with outside touches also
        // disabled, the close icon and dismiss calls are the only ways out.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void sendVerificationCode(final int seconds) {
        // The country code is sent only when the stored number had a dash prefix.
        RestQueryMap restQueryMap = new RestQueryMap("phone",mPhoneNum);
        if(!TextUtils.isEmpty(mCountryCode)){
            restQueryMap.put("countryCode",mCountryCode);
        }
        RestManager.getInstance().getPublicSendCode(restQueryMap)
                .compose(bindToLifecycle())
                .subscribe(jsonObject -> {
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // The message is toasted whatever the status, but only status "200" starts the
                    // countdown; failures of the request itself go to ActionThrowable.
                    if ("200".equals(status)) {
                        interval(seconds);
                    }
                    ToastUtil.toast(message);
                }, new ActionThrowable());
    }

    /**
     * Called by the owner with the withdrawal result; INVISIBLE hides the form while keeping its
     * space in the layout.
     */
    public void finishWithdrawDepost(String message, String status) {
        if ("200".equals(status)) {
            mBinding.rlCheckPhonenum.setVisibility(View.INVISIBLE);
            mBinding.llDone.setVisibility(View.VISIBLE);
        }else{
            mBinding.etCode.setError(message);
        }
    }

    private void interval(final int seconds) {
        // take(seconds + 1) emits seconds + 1 ticks, mapped to seconds down to 0, so for 60 the
        // button counts 60 to 0 and is re-enabled with its send label on completion. The button is
        // disabled as the subscription starts, and ticks are observed on the main thread because
        // they update views.
        mIntervalSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(aLong -> seconds - aLong)
                .doOnSubscribe(() -> mBinding.tvSendCode.setEnabled(false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        mBinding.tvSendCode.setEnabled(true);
                        mBinding.tvSendCode.setText("发送验证码");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mBinding.tvSendCode.setText(aLong + "秒后重试");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown first so its callbacks no longer update the views being destroyed.
        if (mIntervalSubscription != null) {
            mIntervalSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Widens the dialog window to full width with its height wrapping the content, and applies
        // the fade window animation.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.WindowFadeAnimation;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fragment_mark_withdraw_deposit_check_phonenum;
    }
}
