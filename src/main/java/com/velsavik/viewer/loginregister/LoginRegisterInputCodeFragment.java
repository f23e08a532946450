/*
 * Runs the six-box verification code screen of the login and register flow: each box holds one
 * character, typing or deleting moves focus between boxes, and the next button is enabled only
 * once all six are filled. A category string read from the arguments sets the toolbar title and
 * button text, and it chooses which server check runs on click. Register checks the code, then
 * asks whether the phone already has an account, which leads either to a dialog or to the password
 * page. Forget and reset password go from a code check to the password page, while the bind
 * category goes from a code check to a bind-and-login request that saves the returned account and
 * leaves the activity. afterTextChanged and onKey share mEndTime, so edits this class makes itself
 * within 100 ms of a handled event are ignored.
 */
package com.velsavik.viewer.loginregister;

import static com.velsavik.viewer.loginregister.LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_FORGET_PASSWORD;
import static com.velsavik.viewer.loginregister.LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN;
import static com.velsavik.viewer.loginregister.LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_REGISTER;
import static com.velsavik.viewer.loginregister.LoginRegisterInputPhoneNumFragment.VALUE_CATEGORY_REST_PASSWORD;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentLoginRegisterInputCodeBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.ui.UnderLineEditText;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.core.viewlogger.ViewsLogger;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserAccountInfo;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Registered as both text watcher and key listener on every box in initView, so one instance
 * handles input for all six boxes.
 */
public class LoginRegisterInputCodeFragment extends DataBindingBaseFragment<FragmentLoginRegisterInputCodeBinding> implements TextWatcher, View.OnKeyListener {
    private static final String CLASS_NAME = LoginRegisterInputCodeFragment.class.getName();
    /**
     * Argument keys carry the class name as a prefix so they stay distinct from keys other classes
     * put in the same Bundle.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    private static final String KEY_PHONE_NUM = CLASS_NAME + ".KEY_PHONE_NUM";
    private static final String KEY_COUNTRY_CODE = CLASS_NAME + ".KEY_COUNTRY_CODE";
    //三方登录用到的数据
    private static final String KEY_LOGIN_ID = CLASS_NAME + ".KEY_LOGIN_ID";
    private static final String KEY_UNION_ID = CLASS_NAME + ".KEY_UNION_ID";
    private static final String KEY_LOGIN_TYPE = CLASS_NAME + ".KEY_LOGIN_TYPE";
    private static final String KEY_USER_NAME = CLASS_NAME + ".KEY_USER_NAME";
    private static final String KEY_AVATAR_URL = CLASS_NAME + ".KEY_AVATAR_URL";
    private static final String KEY_SEX = CLASS_NAME + ".KEY_SEX";
    private String mCategory;
    private String mPhoneNum;
    private String mCountryCode;
    //三方登录用到的数据
    private String mLoginId;
    private String mUnionId;
    private String mLoginType;
    private String mUserName;
    private String mAvatarUrl;
    private String mSex;
    /**
     * Boxes in on-screen order, with index 0 as the first character; getVerificationCode,
     * afterTextChanged, deleteCode and btnClickEnable all rely on this order.
     */
    private List<UnderLineEditText> mEditTexts = new ArrayList<>();
    /**
     * Time in ms of the last handled text change or delete key; both handlers skip events within
     * 100 ms of it, which swallows the nested afterTextChanged calls that their own setText and
     * delete trigger.
     */
    private long mEndTime;

    public static LoginRegisterInputCodeFragment newInstance(Bundle args) {
        LoginRegisterInputCodeFragment fragment = new LoginRegisterInputCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves the third-party keys unset, so initBundle reads null for them; with these arguments
     * newThridPartBindPhoneToLogin sends nothing and shows its failure toast.
     */
    public static Bundle makeArgs(String category, String phoneNum, String countryCode) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_PHONE_NUM, phoneNum);
        args.putString(KEY_COUNTRY_CODE, countryCode);
        return args;
    }

    /**
     * Form for the bind category: loginId, unionId and loginType must be non-empty for the bind
     * request to be sent, while userName, avatarUrl and sex are optional.
     */
    public static Bundle makeArgs(String category, String phoneNum, String countryCode, String loginId, String unionId, String loginType, String userName, String avatarUrl, String sex) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putString(KEY_PHONE_NUM, phoneNum);
        args.putString(KEY_COUNTRY_CODE, countryCode);
        args.putString(KEY_LOGIN_ID, loginId);
        args.putString(KEY_UNION_ID, unionId);
        args.putString(KEY_LOGIN_TYPE, loginType);
        args.putString(KEY_USER_NAME, userName);
        args.putString(KEY_AVATAR_URL, avatarUrl);
        args.putString(KEY_SEX, sex);
        return args;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login_register_input_code;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(KEY_CATEGORY);
        mPhoneNum = bundle.getString(KEY_PHONE_NUM);
        mCountryCode = bundle.getString(KEY_COUNTRY_CODE);
        //初始化三方登录用到的数据
        mLoginId = bundle.getString(KEY_LOGIN_ID);
        mUnionId = bundle.getString(KEY_UNION_ID);
        mLoginType = bundle.getString(KEY_LOGIN_TYPE);
        mUserName = bundle.getString(KEY_USER_NAME);
        mAvatarUrl = bundle.getString(KEY_AVATAR_URL);
        mSex = bundle.getString(KEY_SEX);
        //初始化btn 的text
        if (VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN.equals(mCategory)) {
            mBinding.tvNext.setText("完成");
        } else {
            mBinding.tvNext.setText("下一步");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mEditTexts.add(mBinding.etCode1);
        mEditTexts.add(mBinding.etCode2);
        mEditTexts.add(mBinding.etCode3);
        mEditTexts.add(mBinding.etCode4);
        mEditTexts.add(mBinding.etCode5);
        mEditTexts.add(mBinding.etCode6);
        for (int i = 0; i < mEditTexts.size(); i++) {
            UnderLineEditText editText = mEditTexts.get(i);
            editText.addTextChangedListener(this);
            editText.setOnKeyListener(this);
        }
        // Opening the keyboard is queued with post so it runs on the UI thread after this setup
        // pass rather than during it.
        mBinding.etCode1.post(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(mBinding.etCode1, activity);
            }
        });
        showAnimation();
    }

    /**
     * Slides the next button up 200 px while fading it from 0 to 1 alpha, both over 1000 ms after
     * a 100 ms delay; it is hidden first and made visible again from the translation animator's
     * start callback.
     */
    private void showAnimation() {
        mBinding.tvNext.setVisibility(View.INVISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mBinding.tvNext, "alpha", 0.0f, 1.0f);
        alpha.setDuration(1000);
        alpha.setStartDelay(100);
        alpha.start();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mBinding.tvNext, "translationY", 200f, 0f);
        translationY.setDuration(1000);
        translationY.setStartDelay(100);
        translationY.start();
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBinding.tvNext.setVisibility(View.VISIBLE);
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
        // The back arrow delegates to the activity's own back handling, then the click is recorded
        // for tracking.
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Register keeps the toolbar's existing title; forget and reset password share one title.
        if (VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN.equals(mCategory)) {
            mBinding.toolbar.setTitle("绑定手机号");
        } else if (VALUE_CATEGORY_FORGET_PASSWORD.equals(mCategory) || VALUE_CATEGORY_REST_PASSWORD.equals(mCategory)) {
            mBinding.toolbar.setTitle("忘记密码");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst keeps the first click in each one-second window and drops the rest, so a
        // quick double tap sends a single check request.
        RxView.clicks(mBinding.tvNext).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String code = getVerificationCode();
                // Null from getVerificationCode means a box is still empty, so nothing is sent.
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                // Register uses its own code-check endpoint; forget password, reset password and
                // bind all use getPublicCheckCode, and of those only bind logs an event here.
                if (VALUE_CATEGORY_REGISTER.equals(mCategory)) {
                    registerCheckVerificationCode(code);
                    PxLogUtil.addAliLog("register_messagecode_next");
                } else if (VALUE_CATEGORY_FORGET_PASSWORD.equals(mCategory) || VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN.equals(mCategory)) {
                    thirdPartOrForgetPasswordCheckVerificationCode(code);
                    if (VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN.equals(mCategory)) {
                        PxLogUtil.addAliLog("register_binding_number_message_finish");
                    }
                } else if (VALUE_CATEGORY_REST_PASSWORD.equals(mCategory)) {
                    thirdPartOrForgetPasswordCheckVerificationCode(code);
                }

            }
        }, new ActionThrowable());
    }

    @Override
    public void setVerificationCodeMessage(String mVerificationCodeMessage) {
        super.setVerificationCodeMessage(mVerificationCodeMessage);
        if (!TextUtils.isEmpty(mVerificationCodeMessage)) {
            char[] chars = mVerificationCodeMessage.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                mEditTexts.get(i).setText(String.valueOf(chars[i]));
            }
            btnClickEnable();
        }
    }

    /**
     * Joins the boxes in order and sets the result only when the loop reaches the last box, so it
     * is non-null only if all six have text. Example: boxes 1,2,3,4,5,6 give "123456"; boxes
     * 1,2,empty,4,5,6 break at index 2 and give null.
     */
    private String getVerificationCode() {
        int count = mEditTexts.size();
        String result = null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            EditText editText = mEditTexts.get(i);
            if (editText.getText().length() < 1) {
                break;
            }
            sb.append(editText.getText().toString());
            if (i == count - 1) {
                result = sb.toString();
            }
        }
        return result;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        long currentTime = System.currentTimeMillis();
        // The 100 ms window skips the nested calls raised by the setText and delete below, which
        // would otherwise move focus a second time.
        if (s.length() == 0 || currentTime - mEndTime <= 100) {
            return;
        }
        mEndTime = currentTime;
        int count = mEditTexts.size();
        // Two characters means a second one was typed into a box that already held one; it is
        // moved into the next box and trimmed here. Example: box 2 holds "4", the user types 7, s
        // is "47", box 3 gets "7" and focus, and box 2 is cut back to "4".
        if (s.length() == 2) {
            String string = String.valueOf(s.charAt(1));
            for (int k = 0; k < count; k++) {
                EditText mEd = mEditTexts.get(k);
                if (mEd.isFocused()) {
                    int next = k + 1;
                    // The last box has no next box, so nothing moves, but the delete below still
                    // trims its extra character.
                    if (next < count) {
                        mEd = mEditTexts.get(next);
                        mEd.setText(string);
                        mEd.setCursorVisible(true);
                        mEd.requestFocus();
                        mEd.setSelection(mEd.getText().length());
                        break;
                    }
                }
            }
            // Runs after the loop so the current box keeps only its first character whether or not
            // a next box took the second.
            s.delete(1, 2);
        } else {
            // One character, or any length other than two: focus only advances to the next box,
            // with the cursor placed at its end.
            for (int k = 0; k < count; k++) {
                EditText mEd = mEditTexts.get(k);
                if (mEd.isFocused()) {
                    int next = k + 1;
                    if (next < count) {
                        mEd = mEditTexts.get(next);
                        mEd.setCursorVisible(true);
                        mEd.requestFocus();
                        mEd.setSelection(mEd.getText().length());
                        break;
                    }
                }
            }
        }
        // Re-evaluated after every handled change so the button tracks whether all six boxes are
        // filled.
        btnClickEnable();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        long currentTime = System.currentTimeMillis();
        // Only key down is handled, so one press deletes once. The 100 ms window also skips the
        // edits this class makes itself.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && currentTime - mEndTime > 100) {
            mEndTime = currentTime;
            deleteCode();
        }

        return false;
    }

    /**
     * Scans from the last box to find the focused one. If it holds text, its last character is
     * removed; if it is empty and not the first box, the previous box is focused and cleared and
     * the method returns. An empty first box is left as is. Example: focus on empty box 4 with box
     * 3 holding "9" clears box 3 and focuses it.
     */
    private void deleteCode() {
        int count = mEditTexts.size();
        for (int k = count - 1; k >= 0; k--) {
            EditText mEd = mEditTexts.get(k);
            if (mEd.isFocused()) {
                String str = mEd.getText().toString();
                if (str.length() == 0) {//当前为空时，删除上一个并获取焦点
                    if (k > 0) {
                        mEd = mEditTexts.get(k - 1);
                        mEd.setCursorVisible(true);
                        mEd.requestFocus();
                        // This setText reaches afterTextChanged with empty text, which returns at
                        // once.
                        mEd.setText("");
                        mEd.setSelection(mEd.getText().length());
                        return;
                    }
                } else {//当前不为空时,删除一个字
                    str = str.substring(0, str.length() - 1);
                    mEd.setText(str);
                    mEd.setSelection(str.length());
                }
            }
        }
        // After a character is removed, any empty box disables the button here.
        btnClickEnable();
    }

    /**
     * At the first empty box, disables the button with the grey background and returns early,
     * leaving the error text as it was; only when every box has text is the button enabled in
     * blue, the keyboard closed and the error text hidden.
     */
    private void btnClickEnable() {
        int count = mEditTexts.size();
        for (int k = 0; k < count; k++) {
            EditText ed = mEditTexts.get(k);
            if (ed.getText().length() < 1) {
                mBinding.tvNext.setEnabled(false);
                mBinding.tvNext.setBackgroundResource(R.drawable.bg_radius999_grey);
                return;
            } else if (k == count - 1) {
                mBinding.tvNext.setEnabled(true);
                mBinding.tvNext.setBackgroundResource(R.drawable.bg_radius999_blue);
                KeyBoardUtils.closeKeybord(ed, activity);
            }
        }
        mBinding.tvErrorMessage.setVisibility(View.INVISIBLE);
    }


    /*
     * 校验验证码是否正确 {"codeState":true/false,"status":"200","message":"提示信息"}
     * */
    private void thirdPartOrForgetPasswordCheckVerificationCode(String code) {
        // Status 200 with codeState true hides the error and continues through onNextClick; 200
        // with false shows a fixed error and disables the button; any other status shows the
        // server's message and leaves the button alone. bindToLifecycle ties the subscription to
        // this fragment's lifecycle.
        RestManager.getInstance().getPublicCheckCode(new RestQueryMap("phone", mPhoneNum, "countryCode", mCountryCode, "code", code))
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        String status = jsonObject.getString("status");
                        if ("200".equals(status)) {
                            boolean codeState = jsonObject.getBoolean("codeState");
                            if (codeState == true) {
                                mBinding.tvErrorMessage.setVisibility(View.INVISIBLE);
                                onNextClick();
                            } else {
                                mBinding.tvErrorMessage.setVisibility(View.VISIBLE);
                                mBinding.tvErrorMessage.setText("验证码输入错误，请重试!");
                                // Stays disabled until an edit runs btnClickEnable again.
                                mBinding.tvNext.setEnabled(false);
                                mBinding.tvNext.setBackgroundResource(R.drawable.bg_radius999_grey);
                            }
                        } else {
                            mBinding.tvErrorMessage.setVisibility(View.VISIBLE);
                            mBinding.tvErrorMessage.setText(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }


    /**
     * Second register step, reached only from onNextClick after the code check passed; it sends
     * the same phone, country code and code. An existing account opens alertHint, a new one goes
     * to the password page, and a non-200 status toasts the server message.
     */
    private void checkPhoneNumIsExist(String code) {
        RestManager.getInstance().getRegisterUserIsExist(new RestQueryMap("phone", mPhoneNum, "countryCode", mCountryCode, "code", code))
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        String status = jsonObject.getString("status");
                        if ("200".equals(status)) {
                            boolean isExist = jsonObject.getBoolean("isExist");
                            if (isExist) {//已存在
                                alertHint();
                            } else {//不存在，进入下一个界面
                                toInputPassword();
                            }
                        } else {
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Not cancelable, so it closes only through its two buttons. The positive one hands
     * popAndPushFragment the LoginPhoneFragment class with args built from mPhoneNum; the negative
     * one reopens the keyboard and steps back through the activity.
     */
    private void alertHint() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage("你的手机号已注册过500px，是否使用该号码登录？");
        builder.setPositiveButton("去登录", (dialog, which) -> {
            dialog.dismiss();
            LoginRegisterActivity.popAndPushFragment(activity, LoginPhoneFragment.class, LoginPhoneFragment.makeArgs(mPhoneNum));
            PxLogUtil.addAliLog("register_registered_login");
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });

        builder.setNegativeButton("重新输入", (dialog, which) -> {
            dialog.dismiss();
            KeyBoardUtils.openKeybord(mBinding.getRoot(), activity);
            PxLogUtil.addAliLog("register_registered_rewrite");
            activity.onBackPressed();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.create().show();
    }



    /**
     * Handles responses the same way as thirdPartOrForgetPasswordCheckVerificationCode but also
     * logs a wrong-code event; on success onNextClick runs checkPhoneNumIsExist, so register makes
     * two requests in a row.
     */
    private void registerCheckVerificationCode(String code) {
        RestManager.getInstance().getRegistCheckCode(new RestQueryMap("phone", mPhoneNum, "countryCode", mCountryCode, "code", code))
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        String status = jsonObject.getString("status");
                        if ("200".equals(status)) {
                            // Reads codeState: true means the server accepted the code.
                            boolean isExist = jsonObject.getBoolean("codeState");
                            if (isExist) {//等于true才是对的 true进入下一页面
                                mBinding.tvErrorMessage.setVisibility(View.INVISIBLE);
                                onNextClick();
                            } else {//false提示
                                mBinding.tvErrorMessage.setVisibility(View.VISIBLE);
                                mBinding.tvErrorMessage.setText("验证码输入错误，请重试!");
                                mBinding.tvNext.setEnabled(false);
                                mBinding.tvNext.setBackgroundResource(R.drawable.bg_radius999_grey);
                                PxLogUtil.addAliLog("register_messagecode_next_wrong");
                            }
                        } else {
                            mBinding.tvErrorMessage.setVisibility(View.VISIBLE);
                            mBinding.tvErrorMessage.setText(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

   //下一步
    private void onNextClick() {
        // Called only after a successful code check; the code is read from the boxes again rather
        // than passed in, so a box emptied meanwhile stops the step.
        if (VALUE_CATEGORY_REGISTER.equals(mCategory)) {//注册, 校验手机号
            String code = getVerificationCode();
            if (TextUtils.isEmpty(code)) {
                return;
            }
            checkPhoneNumIsExist(code);
        } else if (VALUE_CATEGORY_FORGET_PASSWORD.equals(mCategory) || VALUE_CATEGORY_REST_PASSWORD.equals(mCategory)) {//找回密码，设置新密码
            // Forget and reset password skip the account-existence check and go straight to the
            // password page.
            toInputPassword();
        } else if (VALUE_CATEGORY_NEW_THRIDPARD_BIND_PHONE_TO_LOGIN.equals(mCategory)) {//三方登录 绑定手机号登录

            newThridPartBindPhoneToLogin();
        }
    }

    /**
     * 进入输入密码页面
     */
    private void toInputPassword() {
        // Category, phone, the checked code and country code are passed to the password fragment
        // through popAndPushFragment.
        String code = getVerificationCode();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        LoginRegisterActivity.popAndPushFragment(activity, LoginRegisterInputPasswordFragment.class,
                LoginRegisterInputPasswordFragment.makeArgs(mCategory, mPhoneNum, code, mCountryCode));
    }

    private void newThridPartBindPhoneToLogin() {
        String code = getVerificationCode();
        // All six required values must be non-empty; with the short makeArgs form, loginId,
        // unionId and loginType are null, so the request is skipped and the failure toast shown.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(mPhoneNum)
                && !TextUtils.isEmpty(mCountryCode) && !TextUtils.isEmpty(mLoginId)
                && !TextUtils.isEmpty(mUnionId) && !TextUtils.isEmpty(mLoginType)) {
            RestQueryMap restQueryMap = new RestQueryMap();
            restQueryMap.put("loginId", mLoginId);
            restQueryMap.put("unionId", mUnionId);
            restQueryMap.put("loginType", mLoginType);
            restQueryMap.put("phone", mPhoneNum);
            restQueryMap.put("countryCode", mCountryCode);
            restQueryMap.put("code", code);
            // Profile fields from the third-party account are optional and are left out of the
            // query when empty rather than sent as blanks.
            if(!TextUtils.isEmpty(mUserName)){
                restQueryMap.put("nickName", mUserName);
            }
            if(!TextUtils.isEmpty(mAvatarUrl)){
                restQueryMap.put("avatar", mAvatarUrl);
            }
            if(!TextUtils.isEmpty(mSex)){
                restQueryMap.put("sex", mSex);
            }
            // Dismissed in the response handler before the status is read, and when the request
            // fails.
            final ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("正在注册...");
            progressDialog.show();
            RestManager.getInstance().getThirdNewLoginBindPhone(restQueryMap)
                    .compose(this.bindToLifecycle())
                    .doOnTerminate(progressDialog::dismiss)
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                            progressDialog.dismiss();
                            String status = jsonObject.getString("status");
                            if ("200".equals(status)) {
                                ToastUtil.toast("注册成功");
                                ViewsLogger.INSTANCE.logButtonClicked(
                                        Tracking.Page.REGISTER,
                                        null,
                                        Tracking.ButtonClick.REGISTER_SUCCESS,
                                        null);

                                // The nested userAccountInfo object is written back to a JSON
                                // string, parsed into UserAccountInfo and stored as the current
                                // user's account.
                                UserAccountInfo userAccountInfo = JSON.parseObject(jsonObject.getJSONObject("userAccountInfo").toJSONString(), UserAccountInfo.class);
                                User.saveCurrentUserAccountInfo(userAccountInfo);
                                if (activity instanceof LoginRegisterActivity) {
                                    // Navigation is posted to the root view so it runs after this
                                    // callback returns; if the host is not a
                                    // LoginRegisterActivity, the account is saved but no
                                    // navigation happens.
                                    mBinding.getRoot().post(() -> {
                                        if (mBinding.getRoot() != null) {
                                            ((LoginRegisterActivity) activity).agreedServiceAgreement();
                                            // Read as a Boolean and null-checked, so a missing
                                            // flag counts as false and leads to
                                            // gotoSelectInterest; true opens MainActivity on its
                                            // home tab.
                                            Boolean isExist = jsonObject.getBoolean("isExist");
                                            if (isExist != null && isExist) {
                                                MainActivity.startInstance(getContext(), MainActivity.VALUE_TAB_HOME);
                                            } else {
                                                ((LoginRegisterActivity) activity).gotoSelectInterest();
                                            }
                                            // The activity is finished after either target is
                                            // started.
                                            activity.finish();
                                        }
                                    });

                                }
                            } else {
                                ToastUtil.toast(jsonObject.getString("message"));
                            }
                        }
                    }, new ActionThrowable());
        } else {
            // Reached when the code or any required value is empty; no request is sent.
            ToastUtil.toast("绑定手机号失败");
        }
    }
}
