/*
 * Shows the registration-choice screen. On creation it fades and slides its buttons in, one after
 * another, and turns the terms names inside the checkbox label into links that open web pages.
 * Each registration button first checks that the terms box is ticked. Phone registration pushes
 * the phone-number input fragment with mPhoneNum taken from the arguments. WeChat and Weibo go
 * through ObtainThridPartyLoginInfo, then thirtPartIsExist, which asks the server whether the
 * account has a bound phone: if it has, thirtPartLogin saves the account and closes the activity;
 * if not, the phone-binding fragment is pushed. The two dialog fields are shared across these
 * steps and released in onDestroyView.
 */
package com.velsavik.viewer.loginregister;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentRegisterWayBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.ActivityStackManager;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserAccountInfo;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.WebPathUtil;
import com.velsavik.sdk.webview.WebViewActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class RegisterWayFragment extends DataBindingBaseFragment<FragmentRegisterWayBinding> {

    private static final String CLASS_NAME = "com.velsavik.viewer.loginregister.RegisterWayFragment";

    /**
     * Built from the class name, so the key cannot collide with keys other fragments place in the
     * same Bundle.
     */
    private static final String KEY_PHONE_NUM = RegisterWayFragment.class.getName() + ".KEY_PHONE_NUM";
    /**
     * Phone number to prefill for registration. It is null when the fragment was created with the
     * no-argument makeArgs(), and it is passed on unchanged to the phone-number input fragment.
     */
    private String mPhoneNum;
    /**
     * Non-null only while thirtPartLogin's request is pending. dismissProgressDialog resets it to
     * null.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The most recent "accept the terms first" dialog, kept so onDestroyView can close it if it is
     * still showing.
     */
    private AlertDialog mAlertDialog;

    public static RegisterWayFragment newInstance(Bundle bundle) {
        RegisterWayFragment fragment = new RegisterWayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs(String phoneNum) {
        Bundle args = new Bundle();
        args.putString(KEY_PHONE_NUM, phoneNum);
        return args;
    }

    /**
     * An empty Bundle, so initBundle reads null for the phone number. The login screen uses it
     * when the user switches over.
     */
    public static Bundle makeArgs() {
        return new Bundle();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_register_way;
    }

    @Override
    protected void initBundle(@NonNull Bundle args) {
        super.initBundle(args);
        // getString returns null when the key was never put, for example with the empty-Bundle
        // makeArgs().
        mPhoneNum = args.getString(KEY_PHONE_NUM);
    }

    @Override
    protected void initView() {
        super.initView();

        // The entry animation runs before the label is built. It only changes view visibility and
        // position, so the order has no effect on the spans.
        showAnimation();

        String message = getString(R.string.login_register_user_agreement);
        String serviceTerms = getString(R.string.service_terms);
        String privacyTerms = getString(R.string.privacy_terms);

        // Both links are spans on this one string, which becomes the checkbox text.
        SpannableString spannableString = new SpannableString(message);
        // The contains check skips the link when a translated message lacks the term. indexOf
        // marks only the first occurrence, and the span covers [index, index + length). For
        // example, with message "Agree to Terms" and term "Terms", index is 9 and the span is
        // 9..14.
        if (message.contains(serviceTerms)) {
            int index = message.indexOf(serviceTerms);
            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            WebViewActivity.startWebViewActivity(activity, WebPathUtil.getServiceTermsUrl());
                                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setColor(ContextCompat.getColor(requireContext(), R.color.pxBlue));
                                            ds.setUnderlineText(false);
                                        }
                                    },
                    index,
                    index + serviceTerms.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Same matching rules as the service-terms link. The two spans do not depend on each
        // other, so either link can be missing.
        if (message.contains(privacyTerms)) {
            int index = message.indexOf(privacyTerms);
            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            WebViewActivity.startWebViewActivity(activity, WebPathUtil.getPrivacyTermsUrl());
                                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setColor(ContextCompat.getColor(requireContext(), R.color.pxBlue));
                                            ds.setUnderlineText(false);
                                        }
                                    },
                    index,
                    index + privacyTerms.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mBinding.termsCheckBox.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans never receive taps, and the terms would
        // show as coloured text that does nothing.
        mBinding.termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        mBinding.ivClose.setOnClickListener(v -> {
            // When this activity is the only one on the stack, MainActivity is started before
            // finishing, so closing does not leave the app with no screen.
            if (ActivityStackManager.getInstance().getActivityStack().size() == 1) {
                startActivity(new Intent(getContext(), MainActivity.class));
            }
            activity.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener() {
        super.initListener();

        //手机号注册
        RxView.clicks(mBinding.tvPhoneNumRegister).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (termsCheckBoxEnable()) {
                    // Opens the input screen in its register mode and prefills mPhoneNum, which
                    // may be null.
                    LoginRegisterActivity.pushFragment(activity,
                            LoginRegisterInputPhoneNumFragment.class,
                            LoginRegisterInputPhoneNumFragment.makeArgs(LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_REGISTER, mPhoneNum));
                    PxLogUtil.addAliLog("register_way_phonenumber");
                }
            }
        }, new ActionThrowable());

        //微信
        RxView.clicks(mBinding.ibWechat).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (termsCheckBoxEnable()) {
                    // Passes the platform name constant, which later travels through to the server
                    // as loginType.
                    thridPartyLogin(Wechat.NAME);
                    PxLogUtil.addAliLog("register_way_wechat");
                }
            }
        }, new ActionThrowable());

        //微博
        RxView.clicks(mBinding.ibWeibo).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (termsCheckBoxEnable()) {
                    thridPartyLogin(SinaWeibo.NAME);
                    PxLogUtil.addAliLog("register_way_weibo");
                }
            }
        }, new ActionThrowable());

        //登录
        RxView.clicks(mBinding.tvLogin).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Replaces this fragment instead of pushing, so the login screen takes its place.
                // It passes this class's empty Bundle, so no phone number is carried over.
                LoginRegisterActivity.replaceFragment(activity, LoginWayFragment.class, RegisterWayFragment.makeArgs());
            }
        }, new ActionThrowable());
    }

    /**
     * Returns the checkbox state. When the box is unchecked it also shows a new dialog and stores
     * it in mAlertDialog, replacing any earlier reference, so callers only need to act on a true
     * result.
     */
    private boolean termsCheckBoxEnable() {
        boolean isEnable = mBinding.termsCheckBox.isChecked();
        if (!isEnable) {
            mAlertDialog = new AlertDialog.Builder(activity)
                    .setMessage(getString(R.string.register_after_reading_and_agreeing_to_the_terms_of_service_and_privacy))
                    .setPositiveButton(R.string.good, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
        }
        return isEnable;
    }

    private void thridPartyLogin(String plateForm) {
        // Shown before the platform profile is requested, since that request completes
        // asynchronously through the listener below.
        ToastUtil.toast("获取第三方信息");
        // The listener receives the platform profile. Its openId becomes loginId and its plateForm
        // becomes loginType for the existence check.
        ObtainThridPartyLoginInfo obtainThridPartyLoginInfo = new ObtainThridPartyLoginInfo(plateForm, new ObtainThridPartyLoginInfo.OnObtainThridPartyLoginInfoListener() {
            @Override
            public void thridPartyLoginInfo(String openId, String unionId, String plateForm, String nickName, String faceUrl, String sex) {
                thirtPartIsExist(openId, unionId, plateForm, nickName, faceUrl, sex);
            }
        });
        obtainThridPartyLoginInfo.obtainTridPartyLoginInfo();
    }

    @SuppressLint("CheckResult")
    private void thirtPartIsExist(String loginId, String unionId, String loginType, String nickName, String faceUrl, String sex) {
        RestManager.getInstance().getThirtPartIsBindPhone(new RestQueryMap("loginId", loginId, "unionId", unionId, "loginType", loginType))
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // The status is compared as a string, with the literal first, so a missing
                        // status falls to the else branch and shows the server's message.
                        if ("200".equals(jsonObject.getString("status"))) {
                            boolean isBindPhone = jsonObject.getBoolean("isBindPhone");
                            if (isBindPhone) {
                                // Only the ids, sex and type are needed to log in; nickname and
                                // face URL are used only by the binding path.
                                thirtPartLogin(loginId, unionId, sex, loginType);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage("您还没有绑定手机，为了更好的为您服务，需要绑定手机号");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        LoginRegisterActivity.pushFragment(activity, LoginRegisterInputPhoneNumFragment.class,
                                                LoginRegisterInputPhoneNumFragment.makeArgs(LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN, loginId, unionId, loginType, nickName, faceUrl, sex));
                                        // Any loginType other than Wechat.NAME is logged with the
                                        // Weibo event name.
                                        if (Wechat.NAME.equals(loginType)) {
                                            PxLogUtil.addAliLog("register_wechat_confirm");
                                        } else {
                                            PxLogUtil.addAliLog("register_weibo_login");
                                        }
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).create().show();
                            }
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    @SuppressLint("CheckResult")
    private void thirtPartLogin(String loginId, String unionId, String sex, String loginType) {
        presentProgressDialog();
        RestManager.getInstance().getThirdOldLogin(new RestQueryMap("loginId", loginId, "unionId", unionId, "sex", sex, "loginType", loginType))
                .compose(bindToLifecycle())
                .doOnError(throwable -> dismissProgressDialog())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        dismissProgressDialog();
                        if ("200".equals(jsonObject.getString("status"))) {
                            // The nested object is turned back into JSON text and parsed into
                            // UserAccountInfo before it is saved as the current user's account.
                            UserAccountInfo userAccountInfo = JSON.parseObject(jsonObject.getJSONObject("userAccountInfo").toJSONString(), UserAccountInfo.class);
                            User.saveCurrentUserAccountInfo(userAccountInfo);
                            // The host is closed only when it is a LoginRegisterActivity. Any
                            // other host stays open, although the account is already saved.
                            if (activity instanceof LoginRegisterActivity) {
                                ((LoginRegisterActivity) activity).closeActivity();
                            }
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Each call creates a new dialog and overwrites mProgressDialog, so the field tracks only the
     * latest one.
     */
    private void presentProgressDialog() {
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage("正在登录500px中国版...");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check and reset make repeated calls harmless. This method can run from call,
        // doOnError and onDestroyView for the same dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog =null;
        }
    }

    /**
     * Each view is made INVISIBLE, then fades from alpha 0 to 1 over 500 ms after its own start
     * delay. The buttons also slide up from translationY 200 to 0, with delays of 100, 150, 200
     * and 300 ms. Each view becomes VISIBLE only when its animation starts.
     */
    private void showAnimation() {
        // Hiding the view first keeps it from appearing at its final position during its start
        // delay.
        mBinding.tvPhoneNumRegister.setVisibility(View.INVISIBLE);
        ObjectAnimator phoneRegisterAlpha = ObjectAnimator.ofFloat(mBinding.tvPhoneNumRegister, "alpha", 0, 1);
        phoneRegisterAlpha.setDuration(500);
        phoneRegisterAlpha.setStartDelay(100);
        phoneRegisterAlpha.start();
        // Runs with the same duration and delay as the alpha animator, so the fade and the slide
        // finish together at 600 ms.
        ObjectAnimator phoneRegisterTy = ObjectAnimator.ofFloat(mBinding.tvPhoneNumRegister, "translationY", 200, 0);
        phoneRegisterTy.setDuration(500);
        phoneRegisterTy.setStartDelay(100);
        phoneRegisterTy.start();


        // Only onAnimationStart does anything, turning the view back to VISIBLE. The other three
        // callbacks exist only because the interface requires them.
        phoneRegisterTy.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBinding.tvPhoneNumRegister.setVisibility(View.VISIBLE);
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

        mBinding.termsCheckBox.setVisibility(View.INVISIBLE);
        ObjectAnimator termsChackBoxAlpha = ObjectAnimator.ofFloat(mBinding.termsCheckBox, "alpha", 0, 1);
        termsChackBoxAlpha.setDuration(500);
        termsChackBoxAlpha.setStartDelay(150);
        termsChackBoxAlpha.start();
        // The checkbox starts 50 ms after the phone button: delay 150 plus 500 ms of duration, so
        // it ends at 650 ms.
        ObjectAnimator termsChackBoxTy = ObjectAnimator.ofFloat(mBinding.termsCheckBox, "translationY", 200, 0);
        termsChackBoxTy.setDuration(500);
        termsChackBoxTy.setStartDelay(150);
        termsChackBoxTy.start();

        termsChackBoxTy.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBinding.termsCheckBox.setVisibility(View.VISIBLE);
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

        mBinding.ibWechat.setVisibility(View.INVISIBLE);
        ObjectAnimator wechatAlpha = ObjectAnimator.ofFloat(mBinding.ibWechat, "alpha", 0, 1);
        wechatAlpha.setDuration(500);
        wechatAlpha.setStartDelay(200);
        wechatAlpha.start();
        // With a 200 ms delay, the WeChat button stays hidden for 200 ms, moves from 200 px below
        // to 0 over the next 500 ms, and finishes at 700 ms.
        ObjectAnimator wechatTy = ObjectAnimator.ofFloat(mBinding.ibWechat, "translationY", 200, 0);
        wechatTy.setDuration(500);
        wechatTy.setStartDelay(200);
        wechatTy.start();

        wechatTy.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBinding.ibWechat.setVisibility(View.VISIBLE);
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

        mBinding.ibWeibo.setVisibility(View.INVISIBLE);
        ObjectAnimator weiboAlpha = ObjectAnimator.ofFloat(mBinding.ibWeibo, "alpha", 0, 1);
        weiboAlpha.setDuration(500);
        weiboAlpha.setStartDelay(300);
        weiboAlpha.start();
        // Weibo is the last button to start, at 300 ms, so the buttons finish settling at 800 ms.
        ObjectAnimator weiboTy = ObjectAnimator.ofFloat(mBinding.ibWeibo, "translationY", 200, 0);
        weiboTy.setDuration(500);
        weiboTy.setStartDelay(300);
        weiboTy.start();

        weiboTy.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBinding.ibWeibo.setVisibility(View.VISIBLE);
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

        // The shortcut text and the two lines only fade, with no slide. Their 900 ms delay starts
        // them after the last button has finished at 800 ms.
        mBinding.tvShortcut.setVisibility(View.INVISIBLE);
        ObjectAnimator shortCutAlpha = ObjectAnimator.ofFloat(mBinding.tvShortcut, "alpha", 0, 1);
        shortCutAlpha.setDuration(500);
        shortCutAlpha.setStartDelay(900);
        shortCutAlpha.start();
        // Here the listener is attached to the alpha animator, because this view has no
        // translation animator.
        shortCutAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBinding.tvShortcut.setVisibility(View.VISIBLE);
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

        // Same delay and duration as the shortcut text, so this line fades in together with it.
        mBinding.viewLine1.setVisibility(View.INVISIBLE);
        ObjectAnimator viewLineAlpha = ObjectAnimator.ofFloat(mBinding.viewLine1, "alpha", 0, 1);
        viewLineAlpha.setDuration(500);
        viewLineAlpha.setStartDelay(900);
        viewLineAlpha.start();
        viewLineAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBinding.viewLine1.setVisibility(View.VISIBLE);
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

        // Identical to viewLine1, so both lines appear together on either side of the shortcut
        // text.
        mBinding.viewLine2.setVisibility(View.INVISIBLE);
        ObjectAnimator viewLineAlpha2 = ObjectAnimator.ofFloat(mBinding.viewLine2, "alpha", 0, 1);
        viewLineAlpha2.setDuration(500);
        viewLineAlpha2.setStartDelay(900);
        viewLineAlpha2.start();
        viewLineAlpha2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBinding.viewLine2.setVisibility(View.VISIBLE);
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
}
