/*
 * Drives a phone-number entry screen shared by several flows: the caller picks a category through
 * makeArgs, and initBundle copies the arguments into fields that later choose the toolbar title,
 * the send-code endpoint and the arguments for the next screen. Each change to the number or to
 * the country code reruns checkPhoneNum, which turns the get-code button on or off. A tap on the
 * button sends a code request, and on a "200" status sendCodeSuccess locks both inputs, starts a
 * 60-tick countdown and LoginRegisterInputCodeFragment is pushed. The country code comes back from
 * AreaCodeFragment through onActivityResult, and the countdown subscription is shared with
 * onDestroyView, which cancels it.
 */
package com.velsavik.viewer.loginregister;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentLoginRegisterInputPhoneNumBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PatternUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginRegisterInputPhoneNumFragment
        extends DataBindingBaseFragment<FragmentLoginRegisterInputPhoneNumBinding> {

    /**
     * Prefix for every bundle key and category value, so each of them carries this class's full
     * name.
     */
    private static final String CLASS_NAME
            = "com.velsavik.viewer.loginregister.LoginRegisterInputPhoneNumFragment";

    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";

    /**
     * Category values are compared with equals against mCategory; a category that is none of these
     * four keeps the layout's toolbar title and makes a get-code tap do nothing.
     */
    public static final String VALUE_CATEGORY_REGISTER = CLASS_NAME
            + ".VALUE_CATEGORY_REGISTER";

    public static final String VALUE_CATEGORY_FORGET_PASSWORD = CLASS_NAME
            + ".VALUE_CATEGORY_FORGET_PASSWORD";

    public static final String VALUE_CATEGORY_REST_PASSWORD = CLASS_NAME
            + ".VALUE_CATEGORY_REST_PASSWORD";

    public static final String VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN = CLASS_NAME
            + ".VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN";

    /**
     * Compared with "+" + mCountryCode in checkPhoneNum, so mCountryCode must be held without the
     * plus sign; the default "86" matches.
     */
    private static final String CHINA_AREA_CODE = "+86";

    /**
     * Country code sent with each code request and passed on to the next screen; onActivityResult
     * strips the "+" before storing it here.
     */
    private String mCountryCode = "86";

    /**
     * Lets onActivityResult tell the AreaCodeFragment result apart from other results.
     */
    private static final int REQUEST_CODE = 0x2707;

    private String mCategory;

    /**
     * Optional prefill from the two-argument makeArgs; it is written into the edit text only when
     * non-empty.
     */
    private String mPhoneNum;

    private static final String KEY_PHONE_NUM =
            CLASS_NAME + ".KEY_PHONE_NUM";
    private static final String KEY_LOGIN_ID =
            CLASS_NAME + ".KEY_LOGIN_ID";
    private static final String KEY_UNION_ID =
            CLASS_NAME + ".KEY_UNION_ID";
    private static final String KEY_LOGIN_TYPE =
            CLASS_NAME + ".KEY_LOGIN_TYPE";
    private static final String KEY_USER_NAME =
            CLASS_NAME + ".KEY_USER_NAME";
    private static final String KEY_AVATAR_URL =
            CLASS_NAME + ".KEY_AVATAR_URL";
    private static final String KEY_SEX =
            CLASS_NAME + ".KEY_SEX";

    /**
     * Third-party login details, set only by the seven-argument makeArgs and forwarded unchanged
     * to the code screen in the bind-phone category.
     */
    private String mLoginId;
    private String mUnionId;
    private String mLoginType;
    private String mUserName;
    private String mAvatarUrl;
    private String mSex;

    /**
     * Countdown subscription, replaced on each successful send and kept so onDestroyView can stop
     * it.
     */
    private Subscription mSubscribeInterval;

    public static LoginRegisterInputPhoneNumFragment newInstance(Bundle arg) {
        LoginRegisterInputPhoneNumFragment fragment =
                new LoginRegisterInputPhoneNumFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Keys not put by a makeArgs overload read back as null in initBundle, so the fields of the
     * other flows stay null.
     */
    public static Bundle makeArgs(String category) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        return bundle;
    }

    public static Bundle makeArgs(String category, String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_PHONE_NUM, phone);
        return bundle;
    }

    public static Bundle makeArgs(String category, String loginId, String unionId, String loginType, String userName, String avatarUrl, String sex) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_LOGIN_ID, loginId);
        bundle.putString(KEY_UNION_ID, unionId);
        bundle.putString(KEY_LOGIN_TYPE, loginType);
        bundle.putString(KEY_USER_NAME, userName);
        bundle.putString(KEY_AVATAR_URL, avatarUrl);
        bundle.putString(KEY_SEX, sex);
        return bundle;
    }

    @Override
    protected void initBundle(final Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(KEY_CATEGORY);
        mPhoneNum = bundle.getString(KEY_PHONE_NUM);
        mLoginId = bundle.getString(KEY_LOGIN_ID);
        mUnionId = bundle.getString(KEY_UNION_ID);
        mLoginType = bundle.getString(KEY_LOGIN_TYPE);
        mUserName = bundle.getString(KEY_USER_NAME);
        mAvatarUrl = bundle.getString(KEY_AVATAR_URL);
        mSex = bundle.getString(KEY_SEX);
        // post runs the keyboard opening and the prefill later on the view's thread instead of
        // during initBundle.
        mBinding.etPhoneNum.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(mBinding.etPhoneNum, activity);
                if (!TextUtils.isEmpty(mPhoneNum)) {
                    mBinding.etPhoneNum.setText(mPhoneNum);
                    // Puts the cursor after the last digit, e.g. at index 11 for an 11-digit
                    // prefill.
                    mBinding.etPhoneNum.setSelection(mPhoneNum.length());
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        showAnimation();
    }

    /**
     * Fades the get-code button in and slides it up 200 px; both animators share the 500 ms
     * duration and 100 ms delay, so they run together.
     */
    private void showAnimation() {
        // Hidden first so the button does not show at its final place during the start delay; the
        // listener below makes it visible when the slide begins.
        mBinding.tvGetCode.setVisibility(View.INVISIBLE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mBinding.tvGetCode, "alpha", 0f, 1f);
        animator1.setDuration(500);
        animator1.setStartDelay(100);
        animator1.start();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mBinding.tvGetCode, "translationY", 200f, 0f);
        animator2.setDuration(500);
        animator2.setStartDelay(100);
        animator2.start();
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBinding.tvGetCode.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation taps go through the activity's back handling, the same as the system
                // back key.
                activity.onBackPressed();
            }
        });
        // Sets the title only for the bind and the two password categories; the register flow
        // keeps the title from the layout.
        if (VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN.equals(mCategory)) {
            mBinding.toolbar.setTitle("绑定手机号");
        } else if (VALUE_CATEGORY_FORGET_PASSWORD.equals(mCategory) || VALUE_CATEGORY_REST_PASSWORD.equals(mCategory)) {
            mBinding.toolbar.setTitle("忘记密码");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login_register_input_phone_num;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst drops further taps within one second, so a double tap opens the area-code
        // picker once; the choice arrives in onActivityResult.
        RxView.clicks(mBinding.etAreaCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                HeadlessFragmentStackActivity
                        .startForResultInstance(LoginRegisterInputPhoneNumFragment.this,
                                REQUEST_CODE, AreaCodeFragment.class, AreaCodeFragment.makeArgs());
                PxLogUtil.addAliLog("register_phonenumber_country");
            }
        }, new ActionThrowable());

        // RxTextView.textChanges also emits the current text on subscribe, so the button state is
        // set once at start and again on every edit.
        RxTextView.textChanges(mBinding.etPhoneNum).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                checkPhoneNum(charSequence.toString());
            }
        }, new ActionThrowable());

        // The register category uses the registration endpoint; forget-password, reset-password
        // and bind-phone all use the public endpoint through sendCode, and only bind-phone logs an
        // extra event.
        RxView.clicks(mBinding.tvGetCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (VALUE_CATEGORY_REGISTER.equals(mCategory)) {
                    registerSendCode();
                    PxLogUtil.addAliLog("register_phonenumber_message_code");
                } else if (VALUE_CATEGORY_FORGET_PASSWORD.equals(mCategory)
                        || VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN.equals(mCategory)) {
                    sendCode();
                    if (VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN.equals(mCategory)) {
                        PxLogUtil.addAliLog("register_binding_number_message");
                    }
                } else if (VALUE_CATEGORY_REST_PASSWORD.equals(mCategory)) {
                    sendCode();
                }
            }
        }, new ActionThrowable());
    }

    /**
     * 中国大陆手机号需为11位且格式正确，其他地区只要非空即可
     */
    private void checkPhoneNum(String phoneNum) {
        // The check icon is hidden first and shown again only in the branches that enable the
        // button.
        mBinding.ivCheckPhonenum.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(phoneNum)) {
            String areaCode = "+" + mCountryCode;
            if (CHINA_AREA_CODE.equals(areaCode)) {
                // For +86 the button is enabled only at exactly 11 characters that also pass
                // PatternUtil.isMobileNum: "1380013800" (10 digits) leaves it grey and disabled.
                if (phoneNum.length() == 11) {
                    if (PatternUtil.isMobileNum(phoneNum)) {
                        mBinding.tvGetCode.setBackgroundResource(R.drawable.bg_radius999_blue);
                        mBinding.tvGetCode.setEnabled(true);
                        mBinding.ivCheckPhonenum.setVisibility(View.VISIBLE);
                    } else {
                        // This toast shows on each text change that lands on 11 characters failing
                        // the pattern.
                        ToastUtil.toast("手机号格式错误");
                        mBinding.tvGetCode.setBackgroundResource(R.drawable.bg_radius999_grey);
                        mBinding.tvGetCode.setEnabled(false);
                    }
                } else {
                    mBinding.tvGetCode.setBackgroundResource(R.drawable.bg_radius999_grey);
                    mBinding.tvGetCode.setEnabled(false);
                }
            } else {
                // Any non-empty text is accepted for other country codes, e.g. "1" under +44
                // enables the button.
                mBinding.tvGetCode.setBackgroundResource(R.drawable.bg_radius999_blue);
                mBinding.tvGetCode.setEnabled(true);
                mBinding.ivCheckPhonenum.setVisibility(View.VISIBLE);
            }
        } else {
            mBinding.tvGetCode.setBackgroundResource(R.drawable.bg_radius999_grey);
            mBinding.tvGetCode.setEnabled(false);
        }
    }

    private void registerSendCode() {
        // Reads the text at tap time; empty input returns without a request, which matches the
        // disabled button state.
        final String phone = mBinding.etPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        RestManager.getInstance()
                .getRegistSendPhoneCode(new RestQueryMap("phone", phone, "countryCode", mCountryCode))
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // The status is compared as the string "200"; any other status shows the
                        // server's message and the screen stays as it is.
                        if ("200".equals(jsonObject.getString("status"))) {
                            sendCodeSuccess();
                            // The final local phone is passed on, so the next screen gets the same
                            // number that was sent.
                            LoginRegisterActivity.pushFragment(activity,
                                    LoginRegisterInputCodeFragment.class,
                                    LoginRegisterInputCodeFragment.makeArgs(
                                            mCategory, phone, mCountryCode));
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }


    /**
     * Same flow as registerSendCode but on the public endpoint, with the next screen's arguments
     * chosen by category.
     */
    private void sendCode() {
        final String phone = mBinding.etPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        RestManager.getInstance()
                .getPublicSendCode(new RestQueryMap("phone", phone, "countryCode", mCountryCode))
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if ("200".equals(jsonObject.getString("status"))) {
                            sendCodeSuccess();
                            if (VALUE_CATEGORY_FORGET_PASSWORD.equals(mCategory)
                                    || VALUE_CATEGORY_REST_PASSWORD.equals(mCategory)) {
                                LoginRegisterActivity.pushFragment(activity,
                                        LoginRegisterInputCodeFragment.class,
                                        LoginRegisterInputCodeFragment.makeArgs(
                                                mCategory, phone, mCountryCode));
                            } else if (VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN
                                    .equals(mCategory)) {
                                // The bind-phone flow also forwards the six third-party fields so
                                // the code screen can complete the login.
                                LoginRegisterActivity.pushFragment(activity,
                                        LoginRegisterInputCodeFragment.class,
                                        LoginRegisterInputCodeFragment.makeArgs(
                                                mCategory, phone, mCountryCode, mLoginId, mUnionId, mLoginType, mUserName, mAvatarUrl, mSex));
                            }
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    private void sendCodeSuccess() {
        ToastUtil.toast("正在发送验证码");
        // Locking both inputs keeps the number and country code fixed while the countdown runs;
        // the last tick unlocks them.
        mBinding.etAreaCode.setEnabled(false);
        mBinding.etPhoneNum.setEnabled(false);
        // interval emits 0 at once and then once per second, and take(60) stops after the values 0
        // to 59; observeOn puts each tick on the main thread so it can update views.
        mSubscribeInterval = Observable.interval(0, 1, TimeUnit.SECONDS).take(60).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Tick 59 is the last value, so it restores the label, the blue enabled
                        // button and both inputs.
                        if (aLong == 59) {
                            mBinding.tvGetCode.setText(getResources()
                                    .getString(R.string.login_register_get_code));
                            mBinding.tvGetCode.setEnabled(true);
                            mBinding.tvGetCode.setBackgroundResource(R.drawable.bg_radius999_blue);
                            mBinding.etAreaCode.setEnabled(true);
                            mBinding.etPhoneNum.setEnabled(true);
                        } else {
                            // Evaluated left to right, the subtraction happens before the string
                            // join: tick 0 shows 59 seconds, tick 58 shows 1 second.
                            String text = 59 - aLong + "s后重新获取验证码";
                            mBinding.tvGetCode.setText(text);
                            mBinding.tvGetCode.setEnabled(false);
                            mBinding.tvGetCode.setBackgroundResource(R.drawable.bg_radius999_grey);
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscription is null when no code was sent and already unsubscribed once the 60
        // ticks have run.
        if (mSubscribeInterval != null && !mSubscribeInterval.isUnsubscribed()) {
            mSubscribeInterval.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE with data is handled; other results leave the country
        // code unchanged.
        if (resultCode == Activity.RESULT_OK && REQUEST_CODE == requestCode && data != null) {
            AreaCode areaCode = (AreaCode) data.getSerializableExtra(AreaCodeFragment.KEY_AREA_CODE);
            mBinding.etAreaCode.setText(areaCode.getPhoneCode());
            // The field shows the code with its plus sign while mCountryCode keeps only the
            // digits, e.g. "+852" becomes "852".
            mCountryCode = areaCode.getPhoneCode().replace("+", "");
            // Revalidates the current number because the rule in checkPhoneNum depends on the
            // country code.
            checkPhoneNum(mBinding.etPhoneNum.getText().toString());
        }
    }
}
