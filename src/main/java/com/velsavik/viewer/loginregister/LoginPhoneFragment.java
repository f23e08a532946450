/*
 * Signs a user in with a phone number and password. Each edit to either field runs checkPhoneNum,
 * which decides whether the login button is enabled. A login tap runs phoneLogin, which sends the
 * number, password and mCountryCode and then acts on the response status. Picking an area code
 * opens a screen that returns a result; onActivityResult updates mCountryCode and runs the check
 * again. mCountryCode and mProgressDialog are shared by these paths.
 */
package com.velsavik.viewer.loginregister;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentLoginPhoneBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserAccountInfo;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PatternUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxNetErrorUtils;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class LoginPhoneFragment extends DataBindingBaseFragment<FragmentLoginPhoneBinding> {

    /**
     * The key prefix comes from LoginRegisterInputPhoneNumFragment's class name. makeArgs and
     * initBundle both read KEY_PHONE_NUM, so the two still match.
     */
    private final static String CLASS_NAME = LoginRegisterInputPhoneNumFragment.class
        .getName();

    private final static String KEY_PHONE_NUM = CLASS_NAME + ".KEY_PHONE_NUM";

    private ProgressDialog mProgressDialog;

    /**
     * Holds the digits without a leading '+', for example "86". It is sent as countryCode and,
     * once "+" is put in front, compared with CHINA_AREA_CODE to choose the validation rules.
     */
    private String mCountryCode = "86";

    public static final String CHINA_AREA_CODE = "+86";

    private String mPhoneNum;

    /**
     * Links the area-code picker launched on an etAreaCode tap to the check in onActivityResult.
     */
    private final static int REQUEST_CODE = 9919;

    /**
     * False means the password is shown masked. Each tap on the eye icon flips it.
     */
    private boolean mIsVisibilityPassword = false;

    /**
     * LoginRegisterActivity.pushFragment finds this static newInstance(Bundle) by reflection, so
     * its signature must stay as it is.
     */
    public static LoginPhoneFragment newInstance(Bundle bundle){
        LoginPhoneFragment fragment = new LoginPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs(String phoneNum){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUM, phoneNum);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Null when the bundle has no phone number. The field is then left empty.
        mPhoneNum = bundle.getString(KEY_PHONE_NUM);
        // Posting waits until the field is attached, so the keyboard can open. setText then fires
        // the textChanges subscriber, which runs checkPhoneNum on the prefilled number.
        mBinding.etPhoneNum.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(mBinding.etPhoneNum, activity);
                if (!TextUtils.isEmpty(mPhoneNum)){
                    mBinding.etPhoneNum.setText(mPhoneNum);
                    mBinding.etPhoneNum.setSelection(mPhoneNum.length());
                }
            }
        });
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();

        // throttleFirst drops further taps within one second, so a double tap opens the picker
        // only once.
        RxView.clicks(mBinding.etAreaCode).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        HeadlessFragmentStackActivity.startForResultInstance(LoginPhoneFragment.this, REQUEST_CODE, AreaCodeFragment.class, AreaCodeFragment.makeArgs());
                        PxLogUtil.addAliLog("login_phonenumberpas_country");
                    }
                }, new ActionThrowable());

        // Both text streams check the number and the password together, because the button state
        // depends on both fields.
        RxTextView.textChanges(mBinding.etPhoneNum)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        checkPhoneNum(charSequence.toString(), mBinding.etPassword.getText().toString());
                    }
                }, new ActionThrowable());

        RxTextView.textChanges(mBinding.etPassword)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // The eye icon appears only while the password field has text.
                        if (!TextUtils.isEmpty(charSequence)){
                            mBinding.ivPasswordVisibility.setVisibility(View.VISIBLE);
                        } else {
                            mBinding.ivPasswordVisibility.setVisibility(View.INVISIBLE);
                        }

                        checkPhoneNum(mBinding.etPhoneNum.getText().toString(), charSequence.toString());
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivPasswordVisibility)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mIsVisibilityPassword){
                            mIsVisibilityPassword = false;
                            mBinding.ivPasswordVisibility.setBackgroundResource(R.drawable.icon_password_visible);
                            mBinding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            // Changing the input type can move the cursor, so it is put back at
                            // the end of the text.
                            mBinding.etPassword.setSelection(mBinding.etPassword.getText().length());
                        } else {
                            mIsVisibilityPassword = true;
                            mBinding.ivPasswordVisibility.setBackgroundResource(R.drawable.icon_password_invisible);
                            mBinding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            mBinding.etPassword.setSelection(mBinding.etPassword.getText().length());
                        }
                    }
                }, new ActionThrowable());

        // Throttled so a quick double tap does not send two login requests.
        RxView.clicks(mBinding.tvLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        phoneLogin();
                        PxLogUtil.addAliLog("login_phonenumberpas_login_homepage");
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvForgetPassword).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        LoginRegisterActivity.pushFragment(activity, LoginRegisterInputPhoneNumFragment.class, LoginRegisterInputPhoneNumFragment.makeArgs(LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_FORGET_PASSWORD));
                        PxLogUtil.addAliLog("login_phonenumberpas_forgotpassword");
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvSwitchAuthenticationCodeLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Passes on whatever number is typed so far, which may be empty.
                        LoginRegisterActivity.pushFragment(activity, LoginVerificationCodeFragment.class, LoginVerificationCodeFragment.makeArgs(mBinding.etPhoneNum.getText().toString()));
                        PxLogUtil.addAliLog("login_phonenumberpas_switchcode");
                    }
                }, new ActionThrowable());

    }

    private void phoneLogin(){
        String phoneNum = mBinding.etPhoneNum.getText().toString();
        String password = mBinding.etPassword.getText().toString();
        // Returns silently if either field is empty. checkPhoneNum normally keeps the button
        // disabled in that case.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)){
            return;
        }

        KeyBoardUtils.closeKeybord(mBinding.etPassword, getContext());
        presentProgressDialog();
        // bindToLifecycle ties the request to this fragment's lifecycle, so the callbacks are
        // dropped once the fragment is torn down.
        RestManager.getInstance().getLogin(new RestQueryMap("userName", phoneNum, "password", password, "countryCode", mCountryCode))
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject o) {
                        dismissProgressDialog();
                        // The status is compared as a string, for example "200" or "500".
                        String status = o.getString("status");
                        // On success the account info is saved, and a Bundle with
                        // loginSuccess=true is posted on RxBus for listeners. The activity is then
                        // closed, and closeActivity may open MainActivity.
                        if ("200".equals(status)) {
                            UserAccountInfo userAccountInfo = JSON.parseObject(o.getJSONObject("userAccountInfo").toJSONString(),
                                    UserAccountInfo.class);
                            User.saveCurrentUserAccountInfo(userAccountInfo);
                            Bundle b = new Bundle();
                            b.putBoolean("loginSuccess", true);
                            RxBus.getInstance().post(b);
                            if (activity instanceof LoginRegisterActivity) {
                                ((LoginRegisterActivity) activity).closeActivity();
                            }
                        } else if ("500".equals(status)) {
                            // fastjson's getBooleanValue gives false when the key is missing, so a
                            // 500 without the flag just shows the message.
                            if (o.getBooleanValue("mustResetPasswd")) {
                                String code = o.getString("code");
                                String newPhone = o.getString("phone");
                                // Passes the server's code and phone together with the typed
                                // number and the current country code to the reset screen.
                                LoginRegisterActivity.pushFragment(getContext(), ResetVerificationCodeFragment.class,
                                        ResetVerificationCodeFragment.makeArgs(code, phoneNum, newPhone, mCountryCode));
                            } else {
                                mBinding.tvError.setText(o.getString("message"));
                            }
                        } else {
                            mBinding.tvError.setText(o.getString("message"));
                        }
                    }
                }, e -> {
                    // The error path also dismisses the dialog before handing the error to
                    // PxNetErrorUtils.
                    dismissProgressDialog();
                    PxNetErrorUtils.onError(e);
                });
    }

    /**
     * Enables the login button only for acceptable input. With country code 86, an 11-digit number
     * that PatternUtil accepts plus a 5-character password gives a grey, disabled button with the
     * check icon shown; a 6-character password turns it blue and enabled. For other codes, any
     * non-empty number with any non-empty password enables it.
     */
    private void checkPhoneNum(String phoneNum, String password){
        // The check icon is hidden first and shown again only when the number passes.
        mBinding.ivCheckPhonenum.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(phoneNum)){
            if (CHINA_AREA_CODE.equals("+" + mCountryCode)){
                if (phoneNum.length() == 11){
                    if (PatternUtil.isMobileNum(phoneNum)){
                        if (TextUtils.isEmpty(password) || password.length() < 6){
                            mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                            mBinding.tvLogin.setEnabled(false);
                        } else {
                            mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_blue);
                            mBinding.tvLogin.setEnabled(true);
                        }

                        mBinding.ivCheckPhonenum.setVisibility(View.VISIBLE);
                    } else {
                        // Shown on each change while an 11-digit number fails the pattern,
                        // including password edits.
                        ToastUtil.toast("手机号格式错误");
                        mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                        mBinding.tvLogin.setEnabled(false);
                    }
                } else {
                    mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                    mBinding.tvLogin.setEnabled(false);
                }
            } else {
                // Outside code 86 there is no length or pattern check on the number, and no
                // minimum password length.
                if (TextUtils.isEmpty(password)){
                    mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                    mBinding.tvLogin.setEnabled(false);
                } else {
                    mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_blue);
                    mBinding.tvLogin.setEnabled(true);
                }

                mBinding.ivCheckPhonenum.setVisibility(View.VISIBLE);
            }
        }  else {
            mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
            mBinding.tvLogin.setEnabled(false);
        }
    }


    /**
     * Builds a new dialog on each call and overwrites the previous reference.
     */
    private void presentProgressDialog() {
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage("正在登录500px中国版...");
        mProgressDialog.show();
    }

    /**
     * The null check lets this run safely from success, from error and from onDestroyView, in any
     * order.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog that may still be showing when the view goes away during a request.
        dismissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result from the area-code picker; any other request code is
        // ignored.
        if (resultCode == Activity.RESULT_OK && REQUEST_CODE == requestCode) {
            if (data != null) {
                AreaCode info = (AreaCode) data.getSerializableExtra(AreaCodeFragment.KEY_AREA_CODE);
                mBinding.etAreaCode.setText(info.getPhoneCode());
                // For example, "+852" is shown as is and stored as "852". The recheck then
                // switches to the rules for codes other than 86.
                mCountryCode = info.getPhoneCode().replace("+", "");
                checkPhoneNum(mBinding.etPhoneNum.getText().toString(),
                        mBinding.etPassword.getText().toString());
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login_phone;
    }
}
