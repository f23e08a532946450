/*
 * Takes a number of contest entries, pays the entry fee through WeChat Pay, then polls the server
 * until the order is confirmed. The pay button checks the count and the installed WeChat app. It
 * then asks the server for signed pay parameters and hands them to the WeChat SDK, keeping the
 * returned order number in mOutTradeNo. The registered PayListener receives the SDK result. On
 * success it shows a spinner and starts a check loop that repeats about once a second until the
 * server reports "200", then broadcasts a success event and finishes the activity. Cancelling
 * offers a community upload instead, and every activity result also finishes the screen.
 */
package com.ixnoto.viewer.contestv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentContestPayUploadBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.wechatpay.WeChatPayInfo;
import com.velsavik.sdk.models.wechatpay.WeChatPayInfoResult;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.pay.PayListener;
import com.velsavik.sdk.utils.pay.PaymentManager;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.velsavik.viewer.uploadv2.worksupload.WorksUploadFragment;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ContestPayUploadFragment extends DataBindingBaseFragment<FragmentContestPayUploadBinding> {
    private static final String CLASS_NAME = ContestPayUploadFragment.class.getName();

    /**
     * Keys are prefixed with the class name so they cannot collide with other entries in the same
     * Bundle.
     */
    private static final String KEY_CONTEST_ID = CLASS_NAME + ".KEY_CONTEST_ID";
    private static final String KEY_PER_WORK_PRIZE = CLASS_NAME + ".KEY_PER_WORK_PRIZE";

    /**
     * Checked in onActivityResult: a RESULT_OK result with this code carries the chosen photo
     * paths.
     */
    public final static int REQUEST_CODE_CHOOSE_WORKS = 1301;  // 选择作品

    /**
     * Set in weChatPay just before the SDK call and read by every poll in refreshWechatPay; while
     * it is empty, polling does nothing.
     */
    private String mOutTradeNo;
    private String mContestId;

    private double mPreWorkPrize; // 参赛金额
    /**
     * Visible-frame height from the first global layout, taken as the keyboard-hidden height; 0
     * means not measured yet.
     */
    private int mInitHeight;
    private ProgressDialog mProgressDialog;

    public static ContestPayUploadFragment newInstance(Bundle arguments) {
        ContestPayUploadFragment fragment = new ContestPayUploadFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Pair with newInstance: initBundle reads back exactly these two keys, so a Bundle without
     * them yields a null contest id and a fee of 0.0.
     */
    public static Bundle makeArgs(String contestId, double preWorkPrize) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTEST_ID, contestId);
        bundle.putDouble(KEY_PER_WORK_PRIZE, preWorkPrize);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        mContestId = bundle.getString(KEY_CONTEST_ID);
        mPreWorkPrize = bundle.getDouble(KEY_PER_WORK_PRIZE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_contest_pay_upload;
    }

    @Override
    protected void initView() {
        super.initView();

        // NumberFormat follows the default locale and drops trailing zeros, so a fee of 10.0 shows
        // as "10" and 12.5 as "12.5" inside the entry-fee string.
        NumberFormat nf = NumberFormat.getInstance();
        mBinding.tvEntryFee.setText(String.format(getResources().getString(R.string.contest_entry_fee), nf.format(mPreWorkPrize)));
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

        // Tapping anywhere on the root drops focus from the count field, and the focus listener
        // then hides the keyboard; throttleFirst ignores repeat taps within one second.
        RxView.clicks(mBinding.getRoot()).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                mBinding.etCount.clearFocus();
                            }
                        }, new ActionThrowable()
                );

        // Clear focus once the visible frame returns to its initial height (keyboard hidden)
        mBinding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, if the first pass sees 1800 px and the keyboard shrinks the frame
                // to 1100, nothing happens until it is back at 1800; at that point focus is
                // cleared.
                Rect r = new Rect();
                mBinding.getRoot().getWindowVisibleDisplayFrame(r);
                int h = r.height();
                if (mInitHeight == 0) {
                    mInitHeight = h;
                } else {
                    if (mInitHeight == h) {
                        mBinding.etCount.clearFocus();
                    }
                }
            }
        });
        mBinding.etCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only focus loss hides the keyboard; gaining focus leaves showing it to the
                // system.
                if (!hasFocus) {
                    KeyBoardUtils.closeKeybord(mBinding.etCount, activity);
                }
            }
        });
        // throttleFirst keeps a quick double tap from sending two order requests.
        RxView.clicks(mBinding.tvPayUpload).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                requestWechatPay();
                            }
                        }, new ActionThrowable());

        RxView.clicks(mBinding.tvCancel).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(
                        new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                cancel();
                            }
                        }, new ActionThrowable());

        // Registered here and removed in onDestroy, so SDK results reach mPayListener for the
        // fragment's lifetime.
        PaymentManager.getSharedInstance().register(mPayListener);
    }

    private void requestWechatPay() {
        String countString = mBinding.etCount.getText().toString();
        // Empty input and numbers outside 1..40 get the same range prompt: "0" or "41" fails the
        // check below, while "1" and "40" pass.
        if (TextUtils.isEmpty(countString)) {
            ToastUtil.toast("请输入1~40的整数");
            return;
        }
        int count = Integer.parseInt(countString);
        if (count <= 40 && count > 0) {

            // The WeChat checks run before the server call, so no order is requested when the app
            // is missing or its API level is below Build.PAY_SUPPORTED_SDK_INT.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
            if (!api.isWXAppInstalled()) {
                ToastUtil.toast("未安装微信");
                return;
            } else if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                ToastUtil.toast("当前微信版本不支持支付");
                return;
            }
            // Disabled while the request is in flight, and both callbacks re-enable it;
            // bindToLifecycle drops the callbacks once the fragment's lifecycle ends.
            mBinding.tvPayUpload.setEnabled(false);
            RestManager.getInstance().getContestPay(new RestQueryMap("contestId", mContestId, "count", count))
                    .compose(this.bindToLifecycle())
                    .subscribe(
                            new Action1<WeChatPayInfoResult>() {
                                @Override
                                public void call(WeChatPayInfoResult weChatPayInfoResult) {
                                    mBinding.tvPayUpload.setEnabled(true);
                                    // Status is compared as the string "200"; any other value
                                    // shows the server's message and no payment starts.
                                    if ("200".equals(weChatPayInfoResult.getStatus())) {
                                        weChatPay(weChatPayInfoResult.getData());
                                    } else {
                                        ToastUtil.toast(weChatPayInfoResult.getMessage());
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    mBinding.tvPayUpload.setEnabled(true);
                                    ToastUtil.toast("不知道哪里出问题了");
                                }
                            }
                    );
        } else {
            ToastUtil.toast("请输入1~40的整数");
        }
    }

    private void weChatPay(WeChatPayInfo weChatPayInfo) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
            // The app id from the server is registered before sendReq. The request fields are
            // copied from the server's signed parameters, with packageValue fixed to "Sign=WXPay".
            api.registerApp(weChatPayInfo.getAppid());

            PayReq request = new PayReq();
            request.appId = weChatPayInfo.getAppid();
            request.partnerId = weChatPayInfo.getPartnerid();
            request.prepayId = weChatPayInfo.getPrepay();
            request.nonceStr = weChatPayInfo.getNoncestr();
            request.timeStamp = weChatPayInfo.getTimestamp();
            request.packageValue = "Sign=WXPay";
            request.sign = weChatPayInfo.getSign();
            // Stored before sendReq so that the check loop can query this order once the listener
            // reports success.
            mOutTradeNo = weChatPayInfo.getOutTradeNo();
            api.sendReq(request);
            ToastUtil.toast("正在调起支付");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.r("----e---" + e.toString());
        }
    }


    private PayListener mPayListener = new PayListener() {
        @Override
        public void onPayFinish(BaseResp resp) {
            // errCode 0 means success and -1 means error; every other code is reported as a
            // cancellation.
            if (resp.errCode == 0) {
                // This spinner shows while the order is confirmed. It goes away on a request error,
                // when the activity finishes on success, or when the user cancels it; the checks go
                // on until the screen is left.
                mProgressDialog = new ProgressDialog(activity);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setMessage("支付完成，请等待...");
                mProgressDialog.show();
                refreshWechatPay();
            } else if (resp.errCode == -1) {
                ToastUtil.toast("微信支付出现错误");
            } else {
                ToastUtil.toast("已取消微信支付");
            }
        }
    };


    /**
     * Each reply other than "200" schedules another call through timeDelay. The loop therefore
     * runs about once per second plus request time, until success, a request error, or the end of
     * the lifecycle.
     */
    private void refreshWechatPay() {
        if (!TextUtils.isEmpty(mOutTradeNo)) {
            RestManager.getInstance().getContestPayCheck(new RestQueryMap("orderId", mOutTradeNo))
                    .compose(this.bindToLifecycle())
                    .subscribe(
                            new Action1<JSONObject>() {
                                @Override
                                public void call(JSONObject contestPayCheckResult) {
                                    if ("200".equals(contestPayCheckResult.getString("status"))) {
                                        paySuccess();
                                    } else {
                                        timeDelay();
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // The toast appears only when a spinner was created; with no
                                    // dialog, the error ends the loop silently.
                                    if (mProgressDialog != null) {
                                        mProgressDialog.dismiss();
                                        ToastUtil.toast("不知道哪里出问题了");
                                    }
                                }
                            }
                    );
        }
    }

    private void timeDelay() {
        // The timer emits off the main thread; observeOn moves the next check onto it, and
        // bindToLifecycle stops the loop when the fragment is torn down.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<Long>() {
                               @Override
                               public void call(Long time) {
                                   refreshWechatPay();
                               }
                           }
                        , new ActionThrowable());
    }

    private void paySuccess() {
        // The "paySuccess" event is posted on the bus before finish so that listeners elsewhere
        // learn of the payment.
        RxBusUtil.postOperation("paySuccess");
        activity.finish();
    }

    private void cancel() {
        // Both buttons finish the activity. The positive button first opens MainActivity through
        // startInstanceOpenUpload on the discover tab, and the negative button only closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("如不缴费参赛，您的照片还可以上传到社区，上传后可在个人中心查看");
        builder.setMessage("是否上传？");
        builder
                .setPositiveButton("上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MainActivity.startInstanceOpenUpload(activity, MainActivity.VALUE_TAB_DISCOVER);
                        activity.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        builder
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK with this request code, non-null data and at least one path starts
        // WorksUploadFragment, passing a copy of the paths as graphic works. The activity finishes
        // in every case, including cancels and other request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_CODE_CHOOSE_WORKS == requestCode && data != null) {
                List<String> selectedPhotos = WorksUploadUtil.obtainPathResult(data);

                if (!selectedPhotos.isEmpty()) {
                    HeadlessFragmentStackActivity.startInstance(activity, WorksUploadFragment.class,
                            WorksUploadFragment.makeArgs(WorksUploadType.GRAPHIC, new ArrayList<String>(selectedPhotos)));
                }
            }
        }
        activity.finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initListener.
        PaymentManager.getSharedInstance().removeListener();
    }
}
