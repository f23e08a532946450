/*
 * Asks the user to re-enter their login password before the phone-unbind screen opens. It checks
 * the password by calling the login endpoint, using the phone number from the arguments as
 * userName, and on status 200 starts UnBindPhoneNumFragment with that same number. A separate link
 * shows an informational dialog telling the user to log out and reset the password from the login
 * page. The request is bound to the fragment lifecycle, and the progress dialog is dismissed on
 * both the result and the error path.
 */
package com.velsavik.viewer.loginregister;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.databinding.FragmentVerifyPasswordBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class VerifyPasswordFragment extends DataBindingBaseFragment<FragmentVerifyPasswordBinding> {

    private static final String CLASS_NAME = "com.velsavik.viewer.loginregister.VerifyPasswordFragment";
    /**
     * Has the same suffix as UnBindPhoneNumFragment's key, but the class-name prefix keeps the two
     * keys separate.
     */
    private static final String KEY_PHONE_NUM = VerifyPasswordFragment.class.getName() + ".KEY_PHONE_NUM";

    private String mPhoneNum;

    /**
     * Build args with makeArgs; the stored number becomes the userName sent for the password
     * check.
     */
    public static VerifyPasswordFragment newInstance(Bundle args) {
        VerifyPasswordFragment fragment = new VerifyPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUM, phoneNum);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle args) {
        super.initBundle(args);

        // The same number is forwarded unchanged to the unbind screen.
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

        // This dialog only informs the user; its button just closes it and nothing navigates.
        RxView.clicks(mBinding.tvNotPassword).throttleFirst(1, TimeUnit.SECONDS).subscribe
                (new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("请退出登录，在登录页面通过“忘记密码？”设置密码");
                        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });

                        builder.create().show();
                    }
                }, new ActionThrowable());


        // Throttled to one tap per second, so the check is not submitted twice.
        RxView.clicks(mBinding.btnDone).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        done();
                    }
                }, new ActionThrowable());
    }

    private void done() {
        // Trimmed, and empty input shows an inline error without sending any request.
        String password = mBinding.etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            mBinding.etPassword.setError("密码不能为空");
            return;
        }

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在校验登录密码...");
        dialog.show();

        // Whether verification passed depends only on the response's status being the string 200;
        // for any other status the server message is toasted.
        RestManager.getInstance().getLogin(new RestQueryMap("userName", mPhoneNum, "password", password))
                .compose(bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        dialog.dismiss();

                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        if ("200".equals(status)) {
                            //验证密码成功,直接进去
                            HeadlessFragmentStackActivity.startInstance(activity, UnBindPhoneNumFragment.class, UnBindPhoneNumFragment.makeArgs(mPhoneNum));

                        } else {
                            ToastUtil.toast(message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        ToastUtil.toast("校验登录密码失败，请稍后重试");
                    }
                });
    }

    @Override
    public int getLayoutResId() {
        return com.ixnoto.viewer.main.R.layout.fragment_verify_password;
    }
}
