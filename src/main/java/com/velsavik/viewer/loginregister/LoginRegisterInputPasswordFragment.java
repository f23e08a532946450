/*
 * Runs the last step of a phone-based sign-up or password reset: the user types a password, which
 * is checked locally and then sent to the server. Arguments built by makeArgs and read in
 * initBundle carry the purpose, phone number, verification code and country code into fields that
 * each later step reads. initListener ties the password field to the submit button's enabled state
 * and to a show/hide toggle. A submit tap goes either to register, which on success logs in
 * through loginGetUserInfo, or to resetPassword, which on success logs in through
 * forgetPasswordLogin. A successful login stores the returned account info and hands control back
 * to LoginRegisterActivity, while one progress dialog field is shared by the request paths and
 * closed when the view is destroyed.
 */
package com.velsavik.viewer.loginregister;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentLoginRegisterInputPasswordBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.core.viewlogger.ViewsLogger;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserAccountInfo;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PasswordCheckUtils;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class LoginRegisterInputPasswordFragment
    extends DataBindingBaseFragment<FragmentLoginRegisterInputPasswordBinding> {

    /**
     * 最少输入密码长度
     */
    private static final int MIN_PASSWORD_COUNT = 8;

    /**
     * The keys are prefixed with the fully qualified class name, so these four entries cannot
     * clash with other extras placed in the same Bundle.
     */
    private static final String CLASS_NAME = LoginRegisterInputPasswordFragment.class
        .getName();
    private static final String KEY_CATEGORY =
        CLASS_NAME + ".KEY_CATEGORY";
    private static final String KEY_PHONE_NUM =
        CLASS_NAME + ".KEY_PHONE_NUM";
    private static final String KEY_VERIFICATION_CODE =
        CLASS_NAME + ".KEY_VERIFICATION_CODE";
    private static final String KEY_COUNTRY_CODE =
        CLASS_NAME + ".KEY_COUNTRY_CODE";

    /**
     * Pair this with makeArgs: the Bundle given here is what initBundle later reads, and a Bundle
     * missing any key leaves the matching field null.
     */
    public static LoginRegisterInputPasswordFragment newInstance(Bundle args) {

        LoginRegisterInputPasswordFragment fragment = new LoginRegisterInputPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any argument may be null. register and resetPassword check the values they need for
     * emptiness before sending, so nulls are caught there rather than here.
     */
    public static Bundle makeArgs(String category, String phoneNum,
        String verificationCode, String countryCode) {

        Bundle args = new Bundle();

        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_PHONE_NUM, phoneNum);
        args.putString(KEY_VERIFICATION_CODE, verificationCode);
        args.putString(KEY_COUNTRY_CODE, countryCode);

        return args;
    }

    /**
     * Compared against the category constants of LoginRegisterInputPhoneNumFragment to pick the
     * button text, the toolbar title and which request a submit sends.
     */
    private String mCategory;  // 获取验证码的目的
    private String mPhoneNum;  // 手机号
    /**
     * Only resetPassword sends this value; the register request does not include it.
     */
    private String mVerificationCode;  // 验证码
    private String mCountryCode;  // 国家代码

    // 密码是否显示
    private boolean mIsVisibilityPassword = false;
    // Loading
    private ProgressDialog mProgressDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login_register_input_password;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        // The fields are filled from the arguments first, and mBinding must already be set,
        // because the button text is changed a few lines below.
        mCategory = bundle.getString(KEY_CATEGORY);
        mPhoneNum = bundle.getString(KEY_PHONE_NUM);
        mVerificationCode = bundle.getString(KEY_VERIFICATION_CODE);
        mCountryCode = bundle.getString(KEY_COUNTRY_CODE);

        // Only the register category relabels the submit button; other categories keep the
        // layout's default text.
        if (LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_REGISTER
            .equals(mCategory)) {
            mBinding.tvLogin.setText(getString(R.string.login_register_register));
        }

        // 显示键盘
        mBinding.etPassword.post(new Runnable() {
            @Override
            public void run() {
                // Posting to the field's message queue delays opening the keyboard until the
                // queued work ahead of it, such as attaching and laying out the view, has run.
                KeyBoardUtils.openKeybord(mBinding.etPassword, activity);
            }
        });

        showAnimation();
    }

    /**
     * 显示动画
     */
    private void showAnimation() {
        // The button stays invisible until the slide animation reports its start. Both animators
        // share the 100 ms delay and the 1000 ms duration, so the button fades from alpha 0 to 1
        // while rising from 200 px below to its layout position.
        mBinding.tvLogin.setVisibility(View.INVISIBLE);
        ObjectAnimator alpha =
            ObjectAnimator.ofFloat(mBinding.tvLogin, "alpha", 0f, 1f);
        alpha.setDuration(1000);
        alpha.setStartDelay(100);
        alpha.start();

        ObjectAnimator objectAnimator =
            ObjectAnimator.ofFloat(mBinding.tvLogin, "translationY", 200f, 0);
        objectAnimator.setDuration(1000);
        objectAnimator.setStartDelay(100);
        objectAnimator.start();

        // The listener is added after start(), but with the 100 ms start delay the start event has
        // not been sent yet, so it is still received.
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                mBinding.tvLogin.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {

            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        // Back navigation goes through the activity's back handling, and the click is then
        // reported to the analytics auto-tracking helper.
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The forget-password flow gets a fixed toolbar title; register and reset keep the default
        // one.
        if (LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_FORGET_PASSWORD
            .equals(mCategory)) {

            mBinding.toolbar.setTitle("忘记密码");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        // 输入框输入改变
        RxTextView.textChanges(mBinding.etPassword)
            .subscribe(new Action1<CharSequence>() {
                // RxTextView emits the current text as soon as it is subscribed, so the button
                // starts in the state that matches the field's initial contents.
                @Override
                public void call(CharSequence s) {
                    // Length alone decides the enabled state. For example, 7 characters gives a
                    // disabled grey button and 8 gives an enabled blue one; the content rules are
                    // checked only on submit.
                    if (s.length() >= MIN_PASSWORD_COUNT) {
                        mBinding.tvLogin.setEnabled(true);
                        mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_blue);
                    } else {
                        mBinding.tvLogin.setEnabled(false);
                        mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                    }

                    // The toggle icon shows only while there is text to reveal.
                    if (s.length() > 0) {
                        mBinding.ivPasswordVisibility.setVisibility(View.VISIBLE);
                    } else {
                        mBinding.ivPasswordVisibility.setVisibility(View.INVISIBLE);
                    }
                }
            }, new ActionThrowable());

        // 点击显示密码
        RxView.clicks(mBinding.ivPasswordVisibility).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                // mIsVisibilityPassword holds the current mode. Each tap flips it and swaps both
                // the icon and the input type to match.
                if (mIsVisibilityPassword) {
                    mIsVisibilityPassword = false;
                    mBinding.ivPasswordVisibility.setBackgroundResource(R.drawable.icon_password_visible);
                    mBinding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type moves the caret, so it is put back at the end of the
                    // text.
                    mBinding.etPassword.setSelection(mBinding.etPassword.getText().length());

                } else {
                    mIsVisibilityPassword = true;
                    mBinding.ivPasswordVisibility.setBackgroundResource(R.drawable.icon_password_invisible);
                    mBinding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mBinding.etPassword.setSelection(mBinding.etPassword.getText().length());
                }
            }
        }, new ActionThrowable());

        // 确认注册
        RxView.clicks(mBinding.tvLogin).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(new Action1<Void>() {
                // throttleFirst passes the first tap and drops the rest for one second. Taps at 0
                // ms and 400 ms send one request, and a tap at 1200 ms sends another.
                @Override
                public void call(Void aVoid) {
                    KeyBoardUtils.closeKeybord(mBinding.etPassword, getContext());

                    String password = mBinding.etPassword.getText().toString();
                    // The checks run in order and stop at the first failure: illegal characters
                    // first, then strength. Each failure writes its message to tvError and sends
                    // nothing.
                    if (PasswordCheckUtils.isContainIllegalCharacter(password)) {
                        mBinding.tvError.setText(getString(R.string.is_contain_contain_illegal_character));

                    } else if (!PasswordCheckUtils.checkStrongPassword(password)) {
                        mBinding.tvError.setText(getString(R.string.password_check_error));

                    } else { // 密码符合规则
                        // Only a non-empty password in the register, forget-password or
                        // VALUE_CATEGORY_REST_PASSWORD category reaches the network; with any
                        // other category the tap does nothing more.
                        if (!TextUtils.isEmpty(password)) {
                            if (LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_REGISTER
                                .equals(mCategory)) {
                                register();

                                // This log entry is written right after the register request
                                // starts, before its result is known.
                                PxLogUtil.addAliLog("register_password_register");

                            } else if (LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_FORGET_PASSWORD
                                .equals(mCategory) || LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_REST_PASSWORD
                                .equals(mCategory)) {

                                resetPassword();
                            }
                        }
                    }
                }
            }, new ActionThrowable());
    }

    /**
     * 注册
     */
    private void register() {
        // The password is read from the field again rather than passed in. Phone, password and
        // country code must all be non-empty, otherwise only a toast is shown.
        final String password = mBinding.etPassword.getText().toString();
        if (!TextUtils.isEmpty(mPhoneNum) && !TextUtils.isEmpty(password)
            && !TextUtils.isEmpty(mCountryCode)) {

            // The dialog is held in a local for the success path and in mProgressDialog so that
            // the error path and onDestroyView can dismiss it.
            final ProgressDialog progressDialog =
                new ProgressDialog(getContext());
            progressDialog.setMessage("正在注册...");
            progressDialog.show();
            mProgressDialog = progressDialog;
            RestManager.getInstance()
                    .getRegisterToregisterMe(new RestQueryMap("phone",
                            mPhoneNum, "password", password, "countryCode", mCountryCode))
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        progressDialog.dismiss();

                        // Success means the string "200" in the status field. Any other value
                        // shows the server's message in tvError and stays on this screen. After a
                        // success a login request follows, using the same phone, password and
                        // country code.
                        if ("200".equals(jsonObject.getString("status"))) {
                            ToastUtil.toast("注册成功");
                            ViewsLogger.INSTANCE
                                .logButtonClicked(Tracking.Page.REGISTER, null,
                                    Tracking.ButtonClick.REGISTER_SUCCESS, null);

                            // 登录获取用户信息
                            loginGetUserInfo();

                        } else {
                            mBinding.tvError.setText(
                                    jsonObject.getString("message"));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On request errors the dialog is dismissed first, and then the error goes
                        // to the shared ActionThrowable handler.
                        dismissProgressDialog();
                        new ActionThrowable().call(throwable);
                    }
                });

        } else {
            ToastUtil.toast("数据有问题");
        }
    }

    /**
     *  登录获取用户信息
     */
    private void loginGetUserInfo() {
        String userName = mPhoneNum;
        // The credentials come from the same fields used for registration, with the password read
        // from the field again and trimmed.
        final String password = mBinding.etPassword.getText().toString().trim();
        String countryCode = mCountryCode;

        RestManager.getInstance()
                .getLogin(new RestQueryMap("userName", userName, "password",
                        password, "countryCode", countryCode))
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(object -> {
                    if ("200".equals(object.getString("status"))) {
                        // The account info is stored by turning the userAccountInfo object back
                        // into JSON text and parsing that into UserAccountInfo.
                        User.saveCurrentUserAccountInfo(JSON.parseObject(
                                object.getJSONObject("userAccountInfo").toJSONString(),
                                UserAccountInfo.class));

                        if (activity instanceof LoginRegisterActivity) {
                            // The activity calls are posted to the root view so they run after
                            // this callback. They accept the agreement, then open interest
                            // selection, and finish the activity last.
                            mBinding.getRoot().post(() -> {
                                if (mBinding.getRoot() != null) {
                                    ((LoginRegisterActivity) activity).agreedServiceAgreement();
                                    ((LoginRegisterActivity) activity).gotoSelectInterest();
                                    ((LoginRegisterActivity) activity).finish();
                                }
                            });
                        }

                    } else {
                        // A failed login only shows a toast, and the user stays on this screen
                        // even though registration already succeeded.
                        ToastUtil.toast(object.getString("message"));
                    }
                }, new ActionThrowable());
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        final String password = mBinding.etPassword.getText().toString().trim();
        // All four values must be non-empty; otherwise nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(mPhoneNum) && !TextUtils.isEmpty(mVerificationCode)
            && !TextUtils.isEmpty(password) && !TextUtils
            .isEmpty(mCountryCode)) {

            RestManager.getInstance()
                .getResetPassword(
                    new RestQueryMap("userName", mPhoneNum, "password", password,
                        "code", mVerificationCode, "countryCode", mCountryCode))
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if ("200".equals(jsonObject.getString("status"))) {
                            // The same trimmed password that was just set is used to log in
                            // straight away.
                            forgetPasswordLogin(password);

                        } else {
                            // tvError is made visible explicitly here, whereas the other error
                            // paths only set its text.
                            mBinding.tvError.setVisibility(View.VISIBLE);
                            mBinding.tvError.setText(jsonObject.getString
                                ("message"));
                        }
                    }
                }, new ActionThrowable());

        }
    }

    /**
     * 重置密码后登录
     */
    private void forgetPasswordLogin(String password) {
        String userName = mPhoneNum;
        String countryCode = mCountryCode;

        // This uses the shared dialog field, so dismissProgressDialog closes it on every outcome
        // and when the view is destroyed.
        presentProgressDialog();
        RestManager.getInstance()
                .getLogin(new RestQueryMap("userName", userName, "password",
                        password, "countryCode", countryCode))
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        dismissProgressDialog();

                        if ("200".equals(jsonObject.getString("status"))) {
                            User.saveCurrentUserAccountInfo(JSON
                                .parseObject(
                                    jsonObject.getJSONObject(
                                        "userAccountInfo").toJSONString(),
                                    UserAccountInfo.class));

                            // The reset path closes the activity through closeActivity instead of
                            // opening interest selection as the register path does.
                            if (activity instanceof LoginRegisterActivity) {
                                ((LoginRegisterActivity) activity).closeActivity();
                            }

                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    private void presentProgressDialog() {
        // A fresh dialog is created on each call; dismissProgressDialog clears the field, so a
        // later call starts from null.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage("正在登录500px中国版...");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check makes repeated calls harmless, for example when both an error callback
        // and onDestroyView run.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closing the dialog here keeps it from outliving the fragment's view.
        dismissProgressDialog();
    }
}
