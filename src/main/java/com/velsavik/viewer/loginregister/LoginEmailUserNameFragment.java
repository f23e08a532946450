/*
 * Signs a user in with a user name or email and a password. Two text-change streams keep the login
 * button enabled and blue only while the name is non-empty and the password has at least six
 * characters, and an eye icon flips the password between hidden and shown. Throttled clicks either
 * start the login or push the forgot-password screen. login() sends both fields to the REST login
 * call and keeps a progress dialog in mProgressDialog until a reply or error arrives. It then
 * stores the account and broadcasts success, routes to a password reset screen, or shows the
 * server's message in tvError.
 */
package com.velsavik.viewer.loginregister;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentLoginEmailUsernameBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserAccountInfo;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxNetErrorUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class LoginEmailUserNameFragment
        extends DataBindingBaseFragment<FragmentLoginEmailUsernameBinding> {

    /**
     * Created for each login attempt and set back to null when dismissed, so null means no dialog
     * is on screen.
     */
    private ProgressDialog mProgressDialog;
    /**
     * True while the password is shown as plain text; it starts false to match the hidden-password
     * input type, and the click handler flips flag, icon and input type together.
     */
    private boolean mIsVisibilityPassword = false;

    /**
     * makeArgs supplies an empty Bundle, so the fragment takes no parameters; setArguments is used
     * so the instance can be recreated by the framework.
     */
    public static LoginEmailUserNameFragment newInstance(Bundle args) {
        LoginEmailUserNameFragment fragment = new LoginEmailUserNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs() {
        return new Bundle();
    }

    @Override
    protected void initView() {
        super.initView();
        // Posted to the field so the keyboard is requested after the view has been attached rather
        // than during initView itself.
        mBinding.etUserName.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(mBinding.etUserName, activity);
            }
        });
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back press runs first and the tracking call only records the click
                // afterwards.
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both text listeners apply the same rule, so whichever field changed last decides the
        // button state. Example: name "a" with password "12345" stays grey, and typing a sixth
        // password character turns it blue.
        RxTextView.textChanges(mBinding.etUserName).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (!TextUtils.isEmpty(charSequence) && mBinding.etPassword.length() >= 6) {
                    mBinding.tvLogin.setEnabled(true);
                    mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_blue);
                } else {
                    mBinding.tvLogin.setEnabled(false);
                    mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                }
            }
        }, new ActionThrowable());

        RxTextView.textChanges(mBinding.etPassword).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // The eye icon is visible only while the password has text; when the password
                // becomes empty just the icon is hidden and the button state is left unchanged.
                if (!TextUtils.isEmpty(charSequence)) {
                    mBinding.ivPasswordVisibility.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mBinding.etUserName.getText()) && charSequence.length() >= 6) {
                        mBinding.tvLogin.setEnabled(true);
                        mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_blue);
                    } else {
                        mBinding.tvLogin.setEnabled(false);
                        mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                    }
                } else {
                    mBinding.ivPasswordVisibility.setVisibility(View.INVISIBLE);
                }
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivPasswordVisibility).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mIsVisibilityPassword) {
                    mIsVisibilityPassword = false;
                    mBinding.ivPasswordVisibility
                            .setBackgroundResource(R.drawable.icon_password_visible);

                    // Hidden state: the flag goes back to false and the field returns to masked
                    // password input.
                    mBinding.etPassword.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the existing text.
                    mBinding.etPassword.setSelection(mBinding.etPassword.getText().length());
                } else {
                    mIsVisibilityPassword = true;
                    mBinding.ivPasswordVisibility
                            .setBackgroundResource(R.drawable.icon_password_invisible);
                    // Shown state: the visible-password variation displays the characters without
                    // masking.
                    mBinding.etPassword.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mBinding.etPassword.setSelection(mBinding.etPassword.getText().length());
                }
            }
        }, new ActionThrowable());

        // throttleFirst passes the first click and drops any others for one second, so a quick
        // double tap sends only one login request.
        RxView.clicks(mBinding.tvLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        login();
                        PxLogUtil.addAliLog("login_emailuser_login_homepage");
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvForgetPassword).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Opens the forgot-password flow inside the same LoginRegisterActivity
                        // instead of starting a new activity.
                        LoginRegisterActivity.pushFragment(activity,
                                ForgetPasswordHintFragment.class,
                                ForgetPasswordHintFragment.makeArgs());
                        PxLogUtil.addAliLog("login_emailuser_forgotpas");
                    }
                }, new ActionThrowable());
    }

    private void login() {
        String userName = mBinding.etUserName.getText().toString();
        String password = mBinding.etPassword.getText().toString();
        // Only emptiness is checked here; the six-character minimum is enforced through the
        // button's enabled state, not by this method.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            // The keyboard is closed and the dialog shown before the request so the dialog is not
            // hidden behind the input.
            KeyBoardUtils.closeKeybord(mBinding.etPassword, getContext());
            presentProgressDialog();
            RestManager.getInstance().getLogin(new RestQueryMap(
                    "userName", userName,
                    "password", password
            ))
                    .compose(this.bindToLifecycle())
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject result) {
                            // The dialog is dismissed first on every reply, whatever the status
                            // turns out to be.
                            dismissProgressDialog();
                            String status = result.getString("status");
                            // Status is compared as a string: "200" is success, "500" may mean a
                            // forced password reset, and anything else shows the message.
                            if ("200".equals(status)) {
                                // The nested userAccountInfo object is turned back into JSON text
                                // and parsed into a UserAccountInfo before being saved as the
                                // current user.
                                UserAccountInfo userAccountInfo = JSON.parseObject(
                                        result.getJSONObject("userAccountInfo").toJSONString(),
                                        UserAccountInfo.class);
                                User.saveCurrentUserAccountInfo(userAccountInfo);

                                Bundle bundle = new Bundle();
                                // Subscribers listening on RxBus receive a Bundle whose
                                // loginSuccess flag is true.
                                bundle.putBoolean("loginSuccess", true);
                                RxBus.getInstance().post(bundle);

                                // The host is closed only when it is a LoginRegisterActivity; any
                                // other host stays open.
                                if (activity instanceof LoginRegisterActivity) {
                                    ((LoginRegisterActivity) activity).closeActivity();
                                }
                            } else if ("500".equals(status)) {
                                // getBooleanValue yields false when the key is absent, so a "500"
                                // reply without the flag just shows its message.
                                boolean mustResetPasswd = result
                                        .getBooleanValue("mustResetPasswd");
                                if (mustResetPasswd) {
                                    // The reset code and typed user name are passed on; a reply
                                    // with a phone opens the verification-code screen, otherwise
                                    // the direct reset screen gets a null phone.
                                    String resetCode = result.getString("code");
                                    String phone = result.getString("phone");
                                    String countryCode = result.getString("countryCode");
                                    if (!TextUtils.isEmpty(phone)) {
                                        //有手机号，通过验证码重置密码
                                        LoginRegisterActivity.pushFragment(getContext(),
                                                ResetVerificationCodeFragment.class,
                                                ResetVerificationCodeFragment.makeArgs(resetCode, userName, phone, countryCode));
                                    } else {
                                        //没有手机号，直接重置密码
                                        LoginRegisterActivity.pushFragment(getContext(),
                                                ResetPasswordFragment.class,
                                                ResetPasswordFragment.makeArgs(resetCode, userName, null));
                                    }
                                } else {
                                    mBinding.tvError.setText(result.getString("message"));
                                }
                            } else {
                                mBinding.tvError.setText(result.getString("message"));
                            }
                        }
                    }, e -> {
                        // Network or parsing failures also clear the dialog, then go to the shared
                        // error handler; tvError is not touched on this path.
                        dismissProgressDialog();
                        PxNetErrorUtils.onError(e);
                    });
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login_email_username;
    }

    /**
     * A new dialog is built on every call, tied to the fragment's current context.
     */
    private void presentProgressDialog() {
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage("正在登录500px中国版...");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // Clearing the field after dismissal makes later calls, such as the one in onDestroyView,
        // do nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here stops the dialog outliving the view if the fragment is torn down while a
        // login request is still running.
        dismissProgressDialog();
    }
}
