/*
 * Shows the sign-in entry screen: the buttons, the terms checkbox and the dividers fade in with
 * staggered timing, and the checkbox label carries two tappable links. Each sign-in button except
 * registration first requires the checkbox to be ticked; if it is not, the button shows a reminder
 * dialog and stops. Third-party sign-in runs from thridPartyLogin, which fetches the profile
 * through ObtainThridPartyLoginInfo, into thirtPartIsExist, which asks the server whether a phone
 * is bound. If a phone is bound, thirtPartLogin signs in and saves the account; if not, the user
 * is sent to a phone-binding screen. The progress dialog and the terms reminder are kept in fields
 * so that onDestroyView can dismiss them.
 */
package com.velsavik.viewer.loginregister;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentLoginWayBinding;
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

/**
 * Navigation goes through LoginRegisterActivity's static pushFragment and replaceFragment, passing
 * the inherited activity field as the host.
 */
public class LoginWayFragment extends DataBindingBaseFragment<FragmentLoginWayBinding> {

    /**
     * Set by presentProgressDialog and reset to null by dismissProgressDialog, so a later dismiss
     * call does nothing.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Holds only the most recent terms reminder; each tap with the box unticked replaces the
     * reference, so onDestroyView can reach only that last dialog.
     */
    private AlertDialog mAlertDialog;

    /**
     * Attaches the given Bundle as the fragment's arguments; makeArgs supplies an empty one, since
     * this screen reads no arguments.
     */
    public static LoginWayFragment newInstance(Bundle extras) {
        LoginWayFragment fragment = new LoginWayFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    public static Bundle makeArgs() {
        return new Bundle();
    }

    @Override
    protected void initView() {
        super.initView();
        showAnimation();
        // The agreement text should contain both term titles; each title found gets its own
        // ClickableSpan, and a title that is absent leaves that part as plain text.
        final String content = getString(R.string.login_register_user_agreement);
        String serviceTermsString = getString(R.string.service_terms);
        String privayTermsString = getString(R.string.privacy_terms);
        SpannableString spannableString = new SpannableString(content);
        if (content.contains(serviceTermsString)) {
            // indexOf matches the first occurrence only; e.g. for content "Agree to Terms and
            // Privacy" and title "Terms", the span covers indices 9 to 14, end exclusive.
            int startIndex = content.indexOf(serviceTermsString);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the service terms URL in WebViewActivity, then reports the click to
                    // the Sensors Data tracker.
                    WebViewActivity.startWebViewActivity(activity, WebPathUtil.getServiceTermsUrl());
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Colours the link and turns off the underline that ClickableSpan draws by
                    // default; requireContext throws if the fragment is no longer attached when
                    // the text is redrawn.
                    ds.setColor(ContextCompat.getColor(requireContext(), R.color.pxBlue));
                    ds.setUnderlineText(false);
                }
            }, startIndex, startIndex + serviceTermsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (content.contains(privayTermsString)) {
            // Same treatment as the service terms, pointing at the privacy terms URL.
            int startIndex = content.indexOf(privayTermsString);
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
            }, startIndex, startIndex + privayTermsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mBinding.termsCheckBox.setText(spannableString);
        // Without LinkMovementMethod the spans would still draw, but taps would never reach their
        // onClick.
        mBinding.termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // If this activity is the only one on the stack, MainActivity is started before finishing,
        // so closing the login screen leaves the app with a screen to return to.
        mBinding.ivClose.setOnClickListener(v -> {
            if (ActivityStackManager.getInstance().getActivityStack().size() == 1) {
                startActivity(new Intent(getContext(), MainActivity.class));
            }
            activity.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Each button stream uses throttleFirst of one second: the first tap passes and later taps
        // within that second are dropped, so a double tap cannot push two fragments;
        // ActionThrowable receives stream errors.
        RxView.clicks(mBinding.tvLoginPhone)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The terms check runs before navigation and logging, so a tap with the
                        // box unticked neither navigates nor logs an event.
                        if (!termsCheckBoxEnable()) {
                            return;
                        }
                        // LoginPhoneFragment receives null as its makeArgs argument.
                        LoginRegisterActivity.pushFragment(activity, LoginPhoneFragment.class, LoginPhoneFragment.makeArgs(null));
                        PxLogUtil.addAliLog("login_loginway_inputpassword");
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvLoginUsername)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!termsCheckBoxEnable()) {
                            return;
                        }
                        LoginRegisterActivity.pushFragment(activity, LoginEmailUserNameFragment.class, LoginEmailUserNameFragment.makeArgs());
                        PxLogUtil.addAliLog("login_login_way_emailuser");
                    }
                }, new ActionThrowable());

        //微信登陆
        RxView.clicks(mBinding.ibWechat)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!termsCheckBoxEnable()) {
                            return;
                        }
                        // Starts the WeChat profile fetch asynchronously; the event is logged at
                        // once, before the fetch has a result.
                        thridPartyLogin(Wechat.NAME);
                        PxLogUtil.addAliLog("login_unregistered_wechat");
                    }
                }, new ActionThrowable());

        //微博登陆
        RxView.clicks(mBinding.ibWeibo)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!termsCheckBoxEnable()) {
                            return;
                        }
                        // Same flow as WeChat, with the Weibo platform name.
                        thridPartyLogin(SinaWeibo.NAME);
                        PxLogUtil.addAliLog("login_login_way_weibo");
                    }
                }, new ActionThrowable());
        // Registration skips the terms check and replaces this fragment instead of pushing on top
        // of it.
        RxView.clicks(mBinding.tvRegister).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        LoginRegisterActivity.replaceFragment(activity, RegisterWayFragment.class, RegisterWayFragment.makeArgs());
                    }
                }, new ActionThrowable());


    }

    /**
     * Returns the checkbox state. When the box is unticked, it also shows a reminder whose single
     * button only dismisses it, and stores that dialog in mAlertDialog so that onDestroyView can
     * close it.
     */
    private boolean termsCheckBoxEnable() {
        boolean isChecked = mBinding.termsCheckBox.isChecked();
        if (!isChecked) {
            mAlertDialog = new AlertDialog.Builder(activity)
                    .setMessage(getString(R.string.login_after_reading_and_agreeing_to_the_terms_of_service_and_privacy))
                    .setPositiveButton(R.string.good, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
            return false;
        }
        return true;
    }

    /**
     * Toasts a notice, then starts the profile fetch. The listener fires only when the fetch
     * yields a non-empty loginId, unionId and nickName, and it forwards all six fields to
     * thirtPartIsExist.
     */
    private void thridPartyLogin(String platform) {
        ToastUtil.toast("获取第三方信息");
        ObtainThridPartyLoginInfo obtainThridPartyLoginInfo = new ObtainThridPartyLoginInfo(platform, new ObtainThridPartyLoginInfo.OnObtainThridPartyLoginInfoListener() {
            @Override
            public void thridPartyLoginInfo(String loginId, String unionId, String loginType, String nickName, String headImgUrl, String sex) {
                thirtPartIsExist(loginId, unionId, loginType, nickName, headImgUrl, sex);
            }
        });
        obtainThridPartyLoginInfo.obtainTridPartyLoginInfo();
    }

    /**
     * Asks the server whether the third-party identity already has a phone bound. A status of
     * "200" with isBindPhone true signs in directly, "200" with false offers phone binding, and
     * any other status toasts the server's message.
     */
    private void thirtPartIsExist(String loginId, String unionId, String loginType, String nickName, String headImgUrl, String gender) {
        RestManager.getInstance().getThirtPartIsBindPhone(
                new RestQueryMap("loginId", loginId, "unionId", unionId, "loginType", loginType))
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // status is compared as a string, so a numeric 200 in the JSON still
                        // matches after getString converts it.
                        String status = jsonObject.getString("status");
                        if ("200".equals(status)) {
                            boolean isBindPhone = jsonObject.getBoolean("isBindPhone");
                            if (isBindPhone) {
                                thirtPartLogin(loginId, unionId, gender, loginType);
                            } else {
                                // The dialog has a single confirm button, and the only way onward
                                // is pushing the phone-binding screen. That screen gets the
                                // category for binding a new third-party account before login,
                                // plus every profile field, so it can finish the sign-in
                                // afterwards.
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage("您还没有绑定手机，为了更好的为您服务，需要绑定手机号");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        LoginRegisterActivity.pushFragment(activity,
                                                LoginRegisterInputPhoneNumFragment.class,
                                                LoginRegisterInputPhoneNumFragment.makeArgs(
                                                        LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN,
                                                        loginId, unionId, loginType, nickName, headImgUrl, gender));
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

    /**
     * Shows the progress dialog, then sends the identity and gender to the old-style third-party
     * login. The success and error paths each dismiss the dialog before doing anything else.
     */
    private void thirtPartLogin(String loginId, String unionId, String gender, String loginType) {
        presentProgressDialog();
        RestManager.getInstance()
                .getThirdOldLogin(new RestQueryMap("loginId", loginId,
                        "unionId", unionId,
                        "sex", gender,
                        "loginType", loginType
                ))
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        dismissProgressDialog();
                        String status = jsonObject.getString("status");
                        if ("200".equals(status)) {
                            // The userAccountInfo object is turned back into JSON text and parsed
                            // into UserAccountInfo, then saved as the current account.
                            User.saveCurrentUserAccountInfo(JSON.parseObject(jsonObject.getJSONObject("userAccountInfo").toJSONString(), UserAccountInfo.class));
                            // Closes the host only when it is a LoginRegisterActivity; under any
                            // other host the account is saved but the screen stays open.
                            if (activity instanceof LoginRegisterActivity) {
                                ((LoginRegisterActivity) activity).closeActivity();
                            }
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, throwable -> {
                    // Network or parse errors also clear the progress dialog, then go to the
                    // shared ActionThrowable handler.
                    dismissProgressDialog();
                    new ActionThrowable().call(throwable);
                });
    }

    /**
     * Creates a new dialog on each call and overwrites mProgressDialog, so only the latest one is
     * tracked for dismissal.
     */
    private void presentProgressDialog() {
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage("正在登录500px中国版...");
        mProgressDialog.show();
    }

    /**
     * The null check plus the reset let both the response handlers and onDestroyView call this
     * without dismissing twice.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login_way;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    /**
     * Each view is hidden, then faded from alpha 0 to 1 over 500 ms, and the upper five also slide
     * up from 200 px below their place; a view turns visible when its animation starts. Delays
     * stagger the entrance: phone 100 ms, username 200, checkbox 250, WeChat 300, Weibo 400.
     */
    private void showAnimation() {
        // INVISIBLE rather than GONE keeps the view's layout space, so nothing shifts when it
        // appears.
        mBinding.tvLoginPhone.setVisibility(View.INVISIBLE);
        ObjectAnimator animCam = ObjectAnimator.ofFloat(mBinding.tvLoginPhone, "alpha", 0f, 1.f);
        animCam.setDuration(500);
        animCam.setStartDelay(100);
        animCam.start();
        ObjectAnimator animCam2 = ObjectAnimator.ofFloat(mBinding.tvLoginPhone, "translationY", 200, 0.0f);
        animCam2.setDuration(500);
        animCam2.setStartDelay(100);
        animCam2.start();
        // Visibility is restored from the slide animator's start callback; the fade uses the same
        // delay, so fade and slide begin together.
        animCam2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mBinding.tvLoginPhone.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        mBinding.tvLoginUsername.setVisibility(View.INVISIBLE);
        ObjectAnimator animLens = ObjectAnimator.ofFloat(mBinding.tvLoginUsername, "alpha", 0f, 1.f);
        animLens.setDuration(500);
        animLens.setStartDelay(200);
        animLens.start();
        ObjectAnimator animLens2 = ObjectAnimator.ofFloat(mBinding.tvLoginUsername, "translationY", 200, 0.0f);
        animLens2.setDuration(500);
        animLens2.setStartDelay(200);
        animLens2.start();
        animLens2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mBinding.tvLoginUsername.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        mBinding.termsCheckBox.setVisibility(View.INVISIBLE);
        ObjectAnimator animCheckBox = ObjectAnimator.ofFloat(mBinding.termsCheckBox, "alpha", 0f, 1.f);
        animCheckBox.setDuration(500);
        animCheckBox.setStartDelay(250);
        animCheckBox.start();
        ObjectAnimator animCheckBox2 = ObjectAnimator.ofFloat(mBinding.termsCheckBox, "translationY", 200, 0.0f);
        animCheckBox2.setDuration(500);
        animCheckBox2.setStartDelay(250);
        animCheckBox2.start();
        animCheckBox2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mBinding.termsCheckBox.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        mBinding.ibWechat.setVisibility(View.INVISIBLE);
        ObjectAnimator animWeChat = ObjectAnimator.ofFloat(mBinding.ibWechat, "alpha", 0f, 1.f);
        animWeChat.setDuration(500);
        animWeChat.setStartDelay(300);
        animWeChat.start();
        ObjectAnimator animWeChat2 = ObjectAnimator.ofFloat(mBinding.ibWechat, "translationY", 200, 0.0f);
        animWeChat2.setDuration(500);
        animWeChat2.setStartDelay(300);
        animWeChat2.start();
        animWeChat2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mBinding.ibWechat.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        mBinding.ibWeibo.setVisibility(View.INVISIBLE);
        ObjectAnimator animWeibo = ObjectAnimator.ofFloat(mBinding.ibWeibo, "alpha", 0f, 1.f);
        animWeibo.setDuration(500);
        animWeibo.setStartDelay(400);
        animWeibo.start();
        ObjectAnimator animWeibo2 = ObjectAnimator.ofFloat(mBinding.ibWeibo, "translationY", 200, 0.0f);
        animWeibo2.setDuration(500);
        animWeibo2.setStartDelay(400);
        animWeibo2.start();
        animWeibo2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mBinding.ibWeibo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // The shortcut label and its two lines only fade, starting at 1000 ms, after the last
        // button has settled at 400 + 500 = 900 ms.
        mBinding.tvShortcut.setVisibility(View.INVISIBLE);
        ObjectAnimator animShortcut = ObjectAnimator.ofFloat(mBinding.tvShortcut, "alpha", 0f, 1.f);
        animShortcut.setDuration(500);
        animShortcut.setStartDelay(1000);
        animShortcut.start();
        animShortcut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mBinding.tvShortcut.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // The lines beside the shortcut label use the same 1000 ms fade, so all three appear
        // together.
        mBinding.viewLine1.setVisibility(View.INVISIBLE);
        ObjectAnimator animShortcutLine1 = ObjectAnimator.ofFloat(mBinding.viewLine1, "alpha", 0f, 1.f);
        animShortcutLine1.setDuration(500);
        animShortcutLine1.setStartDelay(1000);
        animShortcutLine1.start();
        animShortcutLine1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mBinding.viewLine1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        mBinding.viewLine2.setVisibility(View.INVISIBLE);
        ObjectAnimator animShortcutLine2 = ObjectAnimator.ofFloat(mBinding.viewLine2, "alpha", 0f, 1.f);
        animShortcutLine2.setDuration(500);
        animShortcutLine2.setStartDelay(1000);
        animShortcutLine2.start();
        animShortcutLine2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mBinding.viewLine2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
