/*
 * Runs a login screen where the user signs in with a phone number and a six-digit code sent by
 * SMS. Six one-character boxes act as one code field: a shared text watcher and key listener move
 * focus forward on typing, spread pasted text across the later boxes and step back on delete, and
 * getVerificationCode joins the boxes only when all are filled. After each edit, the enabled state
 * of the send-code and login buttons is recomputed from the phone text, the selected country code
 * and the joined code. Sending a code starts a 60-tick countdown that locks the phone and area
 * fields. Tapping login first asks the server whether the number is registered, then either logs
 * in with the code or offers registration.
 */
package com.velsavik.viewer.loginregister;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentLoginVerificationCodeBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.UnderLineEditText;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserAccountInfo;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PatternUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked"})
public class LoginVerificationCodeFragment extends DataBindingBaseFragment<FragmentLoginVerificationCodeBinding> implements TextWatcher, View.OnKeyListener {

    // The key is prefixed with the class name so it cannot clash with other extras in the bundle;
    // makeArgs writes it and initBundle reads it.
    private static final String KEY_PHONE_NUM = LoginVerificationCodeFragment.class.getName() + ".KEY_PHONE_NUM";
    private static final String CLASS_NAME = "com.velsavik.viewer.loginregister.LoginVerificationCodeFragment";

    // Both enable checks require the joined code to have exactly this length, and the empty-box
    // branch of afterTextChanged loops to this count, so it must match the number of boxes added
    // in initView.
    private static final int VERIFICATION_CODE_LENGTH = 6;
    // Compared against "+" + mCountryCode: only when they match is the 11-digit mobile-number
    // check applied, while any other country accepts any non-empty phone text.
    private static final String CHINA_AREA_CODE = "+86";

    // onActivityResult ignores any result that does not carry this request code from the area-code
    // picker.
    private static final int REQUEST_CODE = 8919;

    // Countdown started by sendCodeSuccess; it is kept here so onDestroyView can stop it, because
    // it is not bound to the lifecycle like the network calls.
    private Subscription mSubscribeInterval;
    // Non-null only between presentProgressDialog and dismissProgressDialog, so repeated dismiss
    // calls do nothing.
    private ProgressDialog mProgressDialog;

    private String mPhoneNum;
    // Calling code without the plus sign, sent as countryCode in every request; defaults to 86 so
    // the China rules apply until another area is picked.
    private String mCountryCode = "86";

    // The six code boxes in screen order; list order sets both the direction of focus moves and
    // the order of characters in the joined code.
    private List<UnderLineEditText> mEditTexts = new ArrayList<>();

    // Pass a bundle from makeArgs so initBundle can find the phone number.
    public static LoginVerificationCodeFragment newInstance(Bundle bundle) {
        LoginVerificationCodeFragment fragment = new LoginVerificationCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs(String phoneNum) {
        Bundle args = new Bundle();
        args.putString(KEY_PHONE_NUM, phoneNum);
        return args;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // May be null when the bundle has no number; the posted block checks for empty before
        // prefilling.
        mPhoneNum = bundle.getString(KEY_PHONE_NUM);
        // Posting defers the keyboard and prefill until the view has been attached; the cursor is
        // placed after the last digit.
        mBinding.etPhoneNum.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(mBinding.etPhoneNum, activity);
                if (!TextUtils.isEmpty(mPhoneNum)) {
                    mBinding.etPhoneNum.setText(mPhoneNum);
                    mBinding.etPhoneNum.setSelection(mPhoneNum.length());
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        // init edittext list
        mEditTexts.add(mBinding.etCode1);
        mEditTexts.add(mBinding.etCode2);
        mEditTexts.add(mBinding.etCode3);
        mEditTexts.add(mBinding.etCode4);
        mEditTexts.add(mBinding.etCode5);
        mEditTexts.add(mBinding.etCode6);

        // One listener instance serves all six boxes, so the handlers find the box being edited by
        // checking which one has focus, not from the Editable they receive.
        for (int i = 0; i < mEditTexts.size(); i++) {
            final UnderLineEditText editText = mEditTexts.get(i);
            editText.addTextChangedListener(this);
            editText.setOnKeyListener(this);
        }

        mBinding.etPhoneNum.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(mBinding.etPhoneNum, activity);
            }
        });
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
        // Every click stream keeps only the first click per second, so a double tap cannot open
        // two pickers or fire two requests; the picker's result returns through onActivityResult.
        RxView.clicks(mBinding.etAreaCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        HeadlessFragmentStackActivity.startForResultInstance(LoginVerificationCodeFragment.this,
                                REQUEST_CODE,
                                AreaCodeFragment.class,
                                AreaCodeFragment.makeArgs());

                    }
                }, new ActionThrowable());

        // Every phone edit re-evaluates both buttons and the check mark; RxTextView.textChanges
        // also emits the current text on subscription, so the buttons start in the right state.
        RxTextView.textChanges(mBinding.etPhoneNum)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        checkPhoneNumButtonEnable(charSequence.toString(), getVerificationCode());
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvSendCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        sendCode();
                        PxLogUtil.addAliLog("login_phonenumbercode_message_input");
                    }
                }, new ActionThrowable());

        // getVerificationCode returns null unless all six boxes are filled, so a tap with an
        // incomplete code does nothing; otherwise the registration check runs before any login.
        RxView.clicks(mBinding.tvLogin)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String code = getVerificationCode();
                        if (!TextUtils.isEmpty(code)) {
                            checkPhoneNumIsExist(code);
                        }
                    }
                }, new ActionThrowable());
        // Switching to password login pops this fragment off the stack.
        RxView.clicks(mBinding.tvswitchPasswordLogin)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        activity.onBackPressed();
                        PxLogUtil.addAliLog("login_phonenumbercode_switchpas");
                    }
                }, new ActionThrowable());
    }

    // Time of the last handled edit or delete key, shared by afterTextChanged and onKey. Events
    // within 100 ms of it are ignored, which also drops the nested afterTextChanged calls caused
    // by this code's own setText and delete calls.
    private long mEndTime;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        long curTime = System.currentTimeMillis();
        if (curTime - mEndTime > 100) {
            mEndTime = curTime;

            int count = mEditTexts.size();
            // Several characters at once, for example a paste. If box 1 has focus and receives
            // "1234", then j = min(1+4, 6) = 5, so boxes 2, 3 and 4 get '2', '3' and '4', and
            // focus moves to box 4. Characters beyond the last box are dropped: "123" in box 4
            // gives j = 6, so only box 5 gets '2'.
            if (s.length() >= 2) {
                for (int i = 0; i < count; i++) {
                    UnderLineEditText text = mEditTexts.get(i);
                    UnderLineEditText next;
                    if (text.isFocused()) {
                        for (int j = Math.min(i + s.length(), count), k = i + 1, m = 1; k < j; k++, m++) {
                            next = mEditTexts.get(k);
                            next.setText(String.valueOf(s.charAt(m)));

                        }

                        // When the last box has focus there is nowhere to move, so focus stays
                        // put.
                        if (i + 1 < count) {
                            UnderLineEditText end = mEditTexts.get(Math.min(i + s.length(), count) - 1);
                            end.requestFocus();
                            end.setSelection(end.getText().length());

                        }
                        break;
                    }
                }

                // Trims the edited box back to its first character, since the rest have been
                // copied forward.
                s.delete(1, s.length());

            } else if (s.length() == 0) {
                // A box became empty, so focus steps back to the previous box with the cursor at
                // its end; the first box keeps focus.
                for (int i = 0; i < VERIFICATION_CODE_LENGTH; i++) {
                    UnderLineEditText text = mEditTexts.get(i);
                    if (text.isFocused()) {
                        if (i > 0) {
                            UnderLineEditText pre = mEditTexts.get(i - 1);
                            pre.requestFocus();
                            pre.setSelection(pre.getText().length());
                        }
                        break;
                    }
                }

            } else {
                // Exactly one character: focus advances to the next box, and the last box keeps
                // focus.
                for (int i = 0; i < count; i++) {
                    UnderLineEditText t = mEditTexts.get(i);
                    if (t.isFocused() && (i + 1 < count)) {
                        UnderLineEditText next = mEditTexts.get(i + 1);
                        next.setCursorVisible(true);
                        next.requestFocus();
                        next.setSelection(next.getText().length());
                        break;
                    }
                }

            }

            // The login button is re-evaluated after every handled edit, whichever branch ran.
            checkVerificationCodeLoginButtonEnable(mBinding.etPhoneNum.getText().toString(), getVerificationCode());

        }
    }

    // Only a delete key-down outside the 100 ms window is handled. Returning false lets the key
    // still reach the box's own handling.
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        long curTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (curTime - mEndTime > 100) {
                mEndTime = curTime;
                deleteCode();
            }

        }
        return false;
    }

    // Scans for the focused box. If it is empty and not the first box, focus moves to the previous
    // box, which is cleared, and the method returns early. If the focused box has text, its last
    // character is removed. With no box focused, only the button check runs.
    private void deleteCode() {
        for (int i = mEditTexts.size() - 1; i >= 0; i--) {
            UnderLineEditText t = mEditTexts.get(i);
            if (t.isFocused()) {
                if (t.getText().length() == 0) {
                    if (i > 0) {
                        UnderLineEditText pre = mEditTexts.get(i - 1);
                        pre.setCursorVisible(true);
                        pre.requestFocus();
                        pre.setText("");
                        pre.setSelection(pre.getText().length());
                        return;
                    }
                } else {
                    String str = t.getText().toString();
                    str = str.substring(0, str.length() - 1);
                    t.setText(str);
                    t.setSelection(str.length());
                }
                break;
            }
        }

        checkVerificationCodeLoginButtonEnable(mBinding.etPhoneNum.getText().toString(), getVerificationCode());

    }

    // Fills the boxes from the given message starting at the first box, one character per box at
    // the same index, then re-checks the login button; an empty or null message leaves the boxes
    // untouched.
    @Override
    public void setVerificationCodeMessage(String message) {
        super.setVerificationCodeMessage(message);

        if (!TextUtils.isEmpty(message)) {
            char[] codes = message.toCharArray();
            for (int i = 0; i < codes.length; i++) {
                UnderLineEditText text = mEditTexts.get(i);
                text.setText(String.valueOf(codes[i]));
            }

            checkVerificationCodeLoginButtonEnable(mBinding.etPhoneNum.getText().toString(), getVerificationCode());
        }
    }

    // Joins the box texts in order, returning null as soon as any box is empty, or when the list
    // is empty. For example, boxes holding 1 to 6 give "123456", and an empty third box gives
    // null. Callers treat null as incomplete through TextUtils.isEmpty.
    private String getVerificationCode() {
        int count = mEditTexts.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            UnderLineEditText text = mEditTexts.get(i);
            if (text.getText().length() < 1) return null;

            sb = sb.append(text.getText().toString());
            if (i == count - 1) {
                return sb.toString();
            }
        }
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login_verification_code;
    }

    // The check mark is hidden first and shown again only on an accepted phone. For the China
    // code, the phone must be 11 characters and pass PatternUtil.isMobileNum. Shorter or longer
    // text silently disables both buttons, so the format toast appears only at exactly 11
    // characters. For other codes, any non-empty phone is accepted. Login is enabled only when the
    // code also has six characters. Empty phone text disables both buttons.
    private void checkPhoneNumButtonEnable(String phone, String code) {
        mBinding.ivCheckPhonenum.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(phone)) {
            if (CHINA_AREA_CODE.equals("+" + mCountryCode)) {
                if (phone.length() == 11) {
                    if (PatternUtil.isMobileNum(phone)) {
                        if (!TextUtils.isEmpty(code) && code.length() == VERIFICATION_CODE_LENGTH) {
                            mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_blue);
                            mBinding.tvLogin.setEnabled(true);
                        } else {
                            mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                            mBinding.tvLogin.setEnabled(false);
                        }

                        mBinding.ivCheckPhonenum.setVisibility(View.VISIBLE);
                        mBinding.tvSendCode.setEnabled(true);
                        mBinding.tvSendCode.setTextColor(getResources().getColor(R.color.pxBlue));

                    } else {
                        ToastUtil.toast("手机号格式错误");
                        mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                        mBinding.tvLogin.setEnabled(false);
                        mBinding.tvSendCode.setEnabled(false);
                        mBinding.tvSendCode.setTextColor(getResources().getColor(R.color.pxGrey15));

                    }

                } else {
                    mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                    mBinding.tvLogin.setEnabled(false);
                    mBinding.tvSendCode.setEnabled(false);
                    mBinding.tvSendCode.setTextColor(getResources().getColor(R.color.pxGrey15));

                }
            } else {
                if (!TextUtils.isEmpty(code) && code.length() == VERIFICATION_CODE_LENGTH) {
                    mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_blue);
                    mBinding.tvLogin.setEnabled(true);
                } else {
                    mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                    mBinding.tvLogin.setEnabled(false);
                }

                mBinding.ivCheckPhonenum.setVisibility(View.VISIBLE);
                mBinding.tvSendCode.setEnabled(true);
                mBinding.tvSendCode.setTextColor(getResources().getColor(R.color.pxBlue));
            }
        } else {
            mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
            mBinding.tvLogin.setEnabled(false);
            mBinding.tvSendCode.setEnabled(false);
            mBinding.tvSendCode.setTextColor(getResources().getColor(R.color.pxGrey15));

        }
    }

    // Same rules as checkPhoneNumButtonEnable but touches only the login button, so typing code
    // digits leaves the send-code button, its countdown label and the check mark alone.
    private void checkVerificationCodeLoginButtonEnable(String phone, String code) {
        if (!TextUtils.isEmpty(phone)) {
            if (CHINA_AREA_CODE.equals("+" + mCountryCode)) {
                if (phone.length() == 11) {
                    if (PatternUtil.isMobileNum(phone)) {
                        if (!TextUtils.isEmpty(code) && code.length() == VERIFICATION_CODE_LENGTH) {
                            mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_blue);
                            mBinding.tvLogin.setEnabled(true);
                        } else {
                            mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                            mBinding.tvLogin.setEnabled(false);
                        }
                    } else {
                        mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                        mBinding.tvLogin.setEnabled(false);
                    }

                } else {
                    mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                    mBinding.tvLogin.setEnabled(false);

                }
            } else {
                if (!TextUtils.isEmpty(code) && code.length() == VERIFICATION_CODE_LENGTH) {
                    mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_blue);
                    mBinding.tvLogin.setEnabled(true);
                } else {
                    mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
                    mBinding.tvLogin.setEnabled(false);
                }
            }
        } else {
            mBinding.tvLogin.setBackgroundResource(R.drawable.bg_radius999_grey);
            mBinding.tvLogin.setEnabled(false);

        }
    }

    // Sends phone, country code and code to the registration lookup; the request is tied to the
    // fragment lifecycle through the base class's bindToLifecycle. Status "200" with isExist true
    // goes on to login, false opens the registration prompt, and any other status shows the server
    // message in a toast.
    private void checkPhoneNumIsExist(final String code) {
        final String phone = mBinding.etPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phone)) return;
        RestQueryMap map = new RestQueryMap("phone", phone, "countryCode", mCountryCode, "code", code);
        RestManager.getInstance().getRegisterUserIsExist(map)
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if ("200".equals(jsonObject.getString("status"))) {
                            boolean isExist = jsonObject.getBoolean("isExist");
                            if (isExist) {
                                login();
                            } else {
                                alertHint();
                            }
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    // The phone is captured when the dialog is built and handed to the registration screen. The
    // negative button reopens the keyboard on the phone field with the cursor at the end so the
    // number can be corrected.
    private void alertHint() {
        final String phone = mBinding.etPhoneNum.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("你的手机号未注册过500px，是否使用该号码注册？");
        builder.setPositiveButton("去注册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LoginRegisterActivity.pushFragment(activity,
                        RegisterWayFragment.class,
                        RegisterWayFragment.makeArgs(phone));
                PxLogUtil.addAliLog("login_unregistered_signup");
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setNegativeButton("重新输入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                KeyBoardUtils.openKeybord(mBinding.etPhoneNum, activity);
                mBinding.etPhoneNum.setSelection(mBinding.etPhoneNum.getText().length());
                PxLogUtil.addAliLog("login_unregistered_rewrite");
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).create().show();

    }

    // Empty phone text sends nothing; only status "200" starts the countdown, and any other status
    // shows the server message.
    private void sendCode() {
        final String phone = mBinding.etPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phone)) return;
        RestQueryMap map = new RestQueryMap("phone", phone, "countryCode", mCountryCode);
        RestManager.getInstance().getLoginSendPhoneCode(map)
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if ("200".equals(jsonObject.getString("status"))) {
                            sendCodeSuccess();
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    // The phone and area fields are disabled so the number the code went to cannot change during
    // the countdown.
    private void sendCodeSuccess() {
        ToastUtil.toast("正在发送验证码");

        mBinding.etAreaCode.setEnabled(false);
        mBinding.etPhoneNum.setEnabled(false);

        // interval(0, 1s).take(60) emits ticks 0 through 59, the first immediately and then one
        // per second. Tick 0 shows 59 seconds left and tick 58 shows 1. Tick 59 restores the
        // label, re-enables the button and both fields, and the stream completes. observeOn moves
        // each tick to the main thread because it updates views.
        mSubscribeInterval = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (aLong == 59) {
                            mBinding.tvSendCode.setText(getResources().getString(R.string.login_register_get_code));
                            mBinding.tvSendCode.setEnabled(true);
                            mBinding.tvSendCode.setTextColor(getResources().getColor(R.color.pxBlue));

                            mBinding.etAreaCode.setEnabled(true);
                            mBinding.etPhoneNum.setEnabled(true);
                        } else {
                            String code = (59 - aLong) + "s后重新获取验证码";
                            mBinding.tvSendCode.setText(code);
                            mBinding.tvSendCode.setEnabled(false);
                            mBinding.tvSendCode.setTextColor(getResources().getColor(R.color.pxGrey));
                        }
                    }
                }, new ActionThrowable());
    }

    // Re-reads the phone and the code instead of reusing the value from the lookup. The progress
    // dialog is shown before the request and dismissed on both the success and error paths.
    private void login() {
        final String phone = mBinding.etPhoneNum.getText().toString();
        final String code = getVerificationCode();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) return;

        presentProgressDialog();
        RestQueryMap map = new RestQueryMap("phone", phone, "countryCode", mCountryCode, "code", code);
        RestManager.getInstance().getLoginWithCode(map)
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        dismissProgressDialog();

                        if ("200".equals(jsonObject.getString("status"))) {
                            mBinding.tvErrorMessage.setVisibility(View.INVISIBLE);
                            // The account JSON is serialized and parsed again to obtain a typed
                            // UserAccountInfo, which is stored as the current user.
                            User.saveCurrentUserAccountInfo(
                                    JSON.parseObject(jsonObject.getJSONObject("userAccountInfo").toJSONString(),
                                            UserAccountInfo.class));

                            // Only a LoginRegisterActivity host is closed; any other host stays
                            // open.
                            if (activity instanceof LoginRegisterActivity) {
                                ((LoginRegisterActivity) activity).closeActivity();
                            }
                            PxLogUtil.addAliLog("login_phonenumbercode_login_homepage");
                        } else {
                            // A non-200 status keeps the user on this screen and shows the
                            // server's message in the error label.
                            mBinding.tvErrorMessage.setVisibility(View.VISIBLE);
                            mBinding.tvErrorMessage.setText(jsonObject.getString("message"));
                            PxLogUtil.addAliLog("login_phonenumbercode_login_wrong");
                        }

                    }
                }, new Action1<Throwable>() {
                    // The dialog is dismissed before the error is passed to ActionThrowable, so it
                    // does not stay on screen after a network failure.
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        new ActionThrowable().call(throwable);
                    }
                });
    }

    // Creates a new dialog on every call; dismissProgressDialog dismisses only the most recent
    // one.
    private void presentProgressDialog() {
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage("正在登录500px中国版...");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    // Dismissing here keeps the dialog window from outliving the view, and the countdown is
    // stopped because its ticks write to the binding.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
        if (mSubscribeInterval != null && !mSubscribeInterval.isUnsubscribed()) {
            mSubscribeInterval.unsubscribe();
        }
    }

    // Only OK results from the area-code picker that carry data are applied. The picked code, for
    // example "+1", is shown as is and stored without the plus as "1", so the China check fails
    // and any non-empty phone enables sending. The buttons are re-evaluated because the rules
    // depend on the country.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && REQUEST_CODE == requestCode && data != null) {
            AreaCode areaCode = (AreaCode) data.getSerializableExtra(AreaCodeFragment.KEY_AREA_CODE);
            mBinding.etAreaCode.setText(areaCode.getPhoneCode());
            mCountryCode = areaCode.getPhoneCode().replace("+", "");

            checkPhoneNumButtonEnable(mBinding.etPhoneNum.getText().toString(), getVerificationCode());
        }
    }
}
