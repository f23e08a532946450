/*
 * Runs a withdrawal screen. It loads the user's bound WeChat account, balance and phone number,
 * and checks a typed amount against the 10–2000 range and the balance. On a tap it opens a
 * phone-verification dialog, and the code entered there is sent with the amount to the transfer
 * endpoint. Binding or changing the account starts a WeChat OAuth request; the returned code
 * arrives as a Bundle on RxBus, is exchanged for a token and openid, and the profile fetched with
 * them is posted to the server before the data is reloaded. The click handlers read the fields
 * that initLoadData fills, so nothing is withdrawn until those requests have answered.
 */
package com.velsavik.viewer.mark;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentMarkWithdrawDepositBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.okhttp.OkHttpManager;
import com.velsavik.core.app.okhttp.ReqCallBack;
import com.velsavik.core.rest.MessageEvent;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.mark.MarkUserWxAccount;
import com.velsavik.sdk.models.user.SettingInfo;
import com.velsavik.sdk.models.user.SettingInfoResult;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 提现
 */
public class MarkWithdrawDepositFragment extends DataBindingBaseFragment<FragmentMarkWithdrawDepositBinding> {

    /**
     * Both limits are inclusive and are checked in three places: the click filter, the text
     * watcher and hint, so a change here must hold for all three.
     */
    private static final double WITHDRAW_DEPOSIT_MIN = 10;
    private static final double WITHDRAW_DEPOSIT_MAX = 2000;
    private MarkUserWxAccount mMarkUserWxAccount;
    /**
     * Stays 0 until setViewData runs, and any amount fails the "not above balance" test while it
     * is 0, so the button cannot be selected before the account has loaded.
     */
    private double mBalance;
    public static final String CLASS_NAME = MarkWithdrawDepositFragment.class.getName();
    /**
     * A Bundle on RxBus is handled only if it carries this class name under CLASS_NAME, and it
     * must carry the OAuth code under this key.
     */
    public static final String KEY_AUTHRESP_CODE = CLASS_NAME + ".KEY_AUTHRESP_CODE";
    /**
     * Only ever set to true, in setViewData when hasWx is 1. It decides whether tapping the whole
     * row starts binding and which toast bindWeChatAccount shows.
     */
    private boolean isBindWeChat = false;
    private String mPhoneNum;
    /**
     * Set once the settings response arrives, even when it holds no phone, so checkPhoneNum can
     * tell "not loaded yet" apart from "no phone bound".
     */
    private boolean mSettingInfoLoaded = false;
    private static final String DIALOG_FRAGMENT_TAG = MarkWithdrawDepositFragment.class.getName() + ".CATEGORIES_DIALOG";

    public static MarkWithdrawDepositFragment newInstance(Bundle args) {
        MarkWithdrawDepositFragment fragment = new MarkWithdrawDepositFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs() {
        return new Bundle();
    }


    @Override
    protected void initView() {
        super.initView();
        getActivity().setTitle("提现");
        // Keeps the soft keyboard hidden when the screen opens, until the user taps the amount
        // field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // 微信授权结果
        RxBus.getInstance()
                .toObserverable(Bundle.class)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle data) {
                        // RxBus hands this subscriber every Bundle posted; comparing the carried
                        // class name drops results meant for other screens before the code is
                        // used.
                        String className = data.getString(CLASS_NAME);
                        if (!TextUtils.isEmpty(className) && CLASS_NAME.equals(className)) {
                            String code = data.getString(KEY_AUTHRESP_CODE);
                            getWeChatAuthAccessToken(code);
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 绑定微信账号
        RxView.clicks(mBinding.rlSettingWxaccount)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Once an account is bound, tapping the row does nothing, and rebinding
                        // goes only through the separate change button.
                        if (!isBindWeChat) {
                            changeBindWechatAccount();
                        }
                    }
                });
        // 更换微信账号
        RxView.clicks(mBinding.tvChangeWachat)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        changeBindWechatAccount();
                    }
                });
        // 提现
        RxView.clicks(mBinding.tvWithdrawDeposit)
                // 1000milliseconds内只会执行一次
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter(new Func1<Void, Boolean>() {
                    // Rechecks the current text when the click happens: empty text drops the
                    // click, and with a balance of 3000 an entry of 2500 fails the 2000 cap and is
                    // dropped too.
                    @Override
                    public Boolean call(Void aVoid) {
                        String price = mBinding.etWithdrawDepositPrice.getText().toString();
                        if (TextUtils.isEmpty(price)) {
                            return false;
                        }
                        double withdrawDepositPrice = Double.parseDouble(price);
                        if (withdrawDepositPrice >= WITHDRAW_DEPOSIT_MIN
                                && withdrawDepositPrice <= WITHDRAW_DEPOSIT_MAX
                                && withdrawDepositPrice <= mBalance) {
                            return true;
                        }
                        return false;
                    }
                })
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        // The text watcher selects the button only when the same range check
                        // passes, so this second gate drops clicks made while the watcher shows
                        // the button as unselected.
                        return mBinding.tvWithdrawDeposit.isSelected();
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Both filters already passed, so the text is non-empty and within range
                        // here; the amount is captured now and carried through the dialog to the
                        // transfer request.
                        double withdrawDepositPrice = Double.parseDouble(mBinding.etWithdrawDepositPrice.getText().toString());
                        // 检查手机号
                        checkPhoneNum(withdrawDepositPrice);
                    }
                });
        // 跳到提现的记录
        RxView.clicks(mBinding.rlWithdrawDepositRecord)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Opens the withdrawal record list as a new screen on the app's fragment
                        // stack.
                        FragmentNavigationUtils.pushFragment(getActivity(), MarkWithdrawDepositRecordFragment.class, MarkWithdrawDepositRecordFragment.makeArgs());
                    }
                });
        // On each text change it sets the button's selected state and the hint line. For example,
        // with a balance of 50, typing 60 deselects the button and hint shows the "over balance"
        // message.
        RxTextView.afterTextChangeEvents(mBinding.etWithdrawDepositPrice)
                .debounce(1, TimeUnit.NANOSECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent textViewTextChangeEvent) {
                        String str = textViewTextChangeEvent.editable().toString();
                        LogUtil.r("--text--" + str);
                        if (!TextUtils.isEmpty(str)) {
                            double withdrawDepositPrice = Double.parseDouble(str);
                            if (withdrawDepositPrice >= WITHDRAW_DEPOSIT_MIN
                                    && withdrawDepositPrice <= WITHDRAW_DEPOSIT_MAX
                                    && withdrawDepositPrice <= mBalance) {
                                mBinding.tvWithdrawDeposit.setSelected(true);
                            } else {
                                mBinding.tvWithdrawDeposit.setSelected(false);
                            }
                            hint(withdrawDepositPrice);
                        } else {
                            // An emptied field restores the grey balance line; this branch also
                            // runs after a successful transfer clears the field.
                            mBinding.tvBalance.setTextColor(getResources().getColor(R.color.pxGrey));
                            mBinding.tvBalance.setText("当前余额" + String.valueOf(mBalance) + "元");
                        }
                    }
                }, new ActionThrowable());

        // A numeric keyboard with a decimal point; the filter below limits what can be typed after
        // the point.
        mBinding.etWithdrawDepositPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // 最多保留两位小数
        mBinding.etWithdrawDepositPrice.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A leading "." in an empty field becomes "0.", so the text stays something
                // Double.parseDouble accepts.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // The substring starts at the dot, so a length of 3 means two decimals are already
                // there. For "12.34" the dot is at 2: typing at position 5 returns "" and is
                // blocked, while typing at 0 is allowed. Returning null keeps the typed text
                // unchanged.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String s = dest.toString().substring(index);
                    if (s.length() == 3 && dstart > index) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    /**
     * Messages are checked in order, and the low-balance case wins over the typed amount: with a
     * balance of 5 and an entry of 3 it shows the "balance too low" text, not the minimum-amount
     * text.
     */
    private void hint(double withdrawDepositPrice) {
        if (mBalance < WITHDRAW_DEPOSIT_MIN) {
            mBinding.tvBalance.setTextColor(getResources().getColor(R.color.pxRed));
            mBinding.tvBalance.setText("最小提现金额为10元，当前余额不足");
        } else if (withdrawDepositPrice > WITHDRAW_DEPOSIT_MAX) {
            mBinding.tvBalance.setTextColor(getResources().getColor(R.color.pxRed));
            mBinding.tvBalance.setText("单次最大提现额度为2000元");
        } else if (withdrawDepositPrice < WITHDRAW_DEPOSIT_MIN) {
            mBinding.tvBalance.setTextColor(getResources().getColor(R.color.pxRed));
            mBinding.tvBalance.setText("最小提现金额为10元");
        } else if (withdrawDepositPrice > mBalance) {
            mBinding.tvBalance.setTextColor(getResources().getColor(R.color.pxRed));
            mBinding.tvBalance.setText("输入金额超过余额");
        } else {
            mBinding.tvBalance.setTextColor(getResources().getColor(R.color.pxGrey));
            mBinding.tvBalance.setText("当前余额" + String.valueOf(mBalance) + "元");
        }
    }

    @Override
    protected void initLoadData() {
        // Sends two independent requests, for the account and for the settings. It is also called
        // again after a successful transfer or binding to refresh the balance and account.
        super.initLoadData();
        // 获取绑定的微信账号信息
        RestManager.getInstance()
                .getMarkUserWxAccount(new RestQueryMap())
                .compose(bindToLifecycle())
                .subscribe(new Action1<ResponseJsonResult<MarkUserWxAccount>>() {
                    @Override
                    public void call(ResponseJsonResult<MarkUserWxAccount> data) {
                        // Only status "200" updates the view; any other status leaves the fields
                        // as they were, without a message.
                        if ("200".equals(data.getStatus())) {
                            setViewData(data.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toast("获取账户信息失败");
                    }
                });

        RestManager.getInstance()
                .getSettingInfo(new RestQueryMap())
                .compose(bindToLifecycle())
                .subscribe(new Action1<SettingInfoResult>() {
                    @Override
                    public void call(SettingInfoResult result) {
                        // Marked loaded before the null checks, so a response without user data
                        // still counts as loaded but leaves mPhoneNum as it was, which is null at
                        // first.
                        mSettingInfoLoaded = true;
                        SettingInfo data = result.getData();
                        if (data == null || data.getUser() == null) return;
                        mPhoneNum = data.getUser().getPhone();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void setViewData(MarkUserWxAccount markUserWxAccount) {
        mMarkUserWxAccount = markUserWxAccount;
        // A hasWx of 1 counts as bound; any other value hides the change button. In both branches
        // the balance and avatar are refreshed from the same response.
        if (markUserWxAccount.getHasWx() == 1) {
            isBindWeChat = true;
            mBinding.tvName.setText(HtmlUtil.fromHtml(markUserWxAccount.getWxnickname()));
            mBinding.tvSettingWxaccount.setText("已设置提现微信号");
            mBinding.tvChangeWachat.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvChangeWachat.setVisibility(View.INVISIBLE);
            mBinding.tvSettingWxaccount.setText("请设置提现微信号");
        }
        mBalance = markUserWxAccount.getBalance();
        mBinding.ivAvatar.bind(markUserWxAccount.getWxheadimgurl());
        mBinding.tvBalance.setText("当前余额" + String.valueOf(mBalance) + "元");
    }


    /**
     * 绑定微信账号
     */
    private void changeBindWechatAccount() {
        // Checks that WeChat is installed before registering the app and sending the request, and
        // shows a toast and stops if it is not.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.toast("请先在手机上安装微信APP");
            return;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope requests permission for the later sns/userinfo profile call,
        // not just an openid.
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
    }

    private void checkPhoneNum(double amount) {
        // Returns with no message if the account has not loaded yet; the two checks after it do
        // explain themselves with a toast.
        if (mMarkUserWxAccount == null) return;
        if (!mSettingInfoLoaded) {
            ToastUtil.toast("获取手机号失败，请重新进入页面后重试");
            return;
        }
        if (TextUtils.isEmpty(mPhoneNum)) {
            ToastUtil.toast("没有绑定手机号，去个人主页编辑个人信息绑定手机号");
            return;
        }
        // The dialog goes on the child fragment manager's back stack so Back closes it. The
        // listener is attached after show because it only fires later, when the user submits a
        // code.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        MarkWithDrawDepositCheckPhoneNumFragment markWithDrawDepositCheckPhoneNumFragment = MarkWithDrawDepositCheckPhoneNumFragment.newInstance(MarkWithDrawDepositCheckPhoneNumFragment.makeArgs(mMarkUserWxAccount, mPhoneNum));
        transaction.addToBackStack(null);
        markWithDrawDepositCheckPhoneNumFragment.show(transaction, DIALOG_FRAGMENT_TAG);
        markWithDrawDepositCheckPhoneNumFragment.setMarkWithDrawDepositCheckPhoneNumFragmentListener(new MarkWithDrawDepositCheckPhoneNumFragment.MarkWithDrawDepositCheckPhoneNumFragmentListener() {
            @Override
            public void withdrawDeposit(String verificationCode) {
                // The amount captured at click time is sent with the code, and the dialog is
                // passed along so the result can be reported back to it.
                sendWithdrawDeposit(amount, verificationCode, markWithDrawDepositCheckPhoneNumFragment);
            }
        });

    }

    private void sendWithdrawDeposit(double amount, String verificationCode, MarkWithDrawDepositCheckPhoneNumFragment markWithDrawDepositCheckPhoneNumFragment) {
        // Disabled for the length of the request; every success status and the error path enable
        // it again.
        mBinding.tvWithdrawDeposit.setEnabled(false);
        RestManager.getInstance()
                .getMarkTransfer(new RestQueryMap("amount", amount, "code", verificationCode))
                .compose(bindToLifecycle())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult responseResult) {
                        String status = responseResult.getStatus();
                        String message = responseResult.getMessage();
                        mBinding.tvWithdrawDeposit.setEnabled(true);
                        if ("200".equals(status)) {
                            // Reloads the balance, tells the listener registered under
                            // MarkMySumFragment's name to refresh, clears the field and tells the
                            // dialog the withdrawal finished.
                            initLoadData();
                            // 更新总额
                            EventBus.getDefault().post(new MessageEvent(MarkMySumFragment.class.getName()));
                            mBinding.etWithdrawDepositPrice.setText("");
                            mBinding.tvWithdrawDeposit.setEnabled(true);
                            markWithDrawDepositCheckPhoneNumFragment.finishWithdrawDepost("", "200");
                        } else if ("501".equals(status)) {
                            // For status "501" the server message goes to the dialog instead of a
                            // toast; any other status is only shown as a toast.
                            markWithDrawDepositCheckPhoneNumFragment.finishWithdrawDepost(message, "501");
                        } else {
                            ToastUtil.toast(message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mBinding.tvWithdrawDeposit.setEnabled(true);
                        ToastUtil.toast("提现失败，请检查网络后重试");
                    }
                });
    }

    public void getWeChatAuthAccessToken(String code) {
        // Exchanges the authorization code at the OAuth access_token endpoint; the JSON reply is
        // read for access_token and openid.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        OkHttpManager.getInstance().requestAsyn(url, 0, new HashMap<>(), new ReqCallBack() {
            @Override
            public void onReqSuccess(String result) {
                com.alibaba.fastjson.JSONObject jsonResult = JSON.parseObject(result);
                String accessToken = jsonResult.getString("access_token");
                String openId = jsonResult.getString("openid");
                // A reply without a token or openid, such as an error object, ends the flow here
                // with a toast.
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
                    ToastUtil.toast("微信授权失败");
                    return;
                }
                getWeiXinUserInfo(accessToken, openId);
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    public void getWeiXinUserInfo(String accessToken, String openId) {
        // Fetches the profile with the token and openid. Its headimgurl, nickname and unionid go
        // to bindWeChatAccount together with the openid from the earlier step.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        OkHttpManager.getInstance().requestAsyn(url, 0, new HashMap<>(), new ReqCallBack() {
            @Override
            public void onReqSuccess(String result) {
                com.alibaba.fastjson.JSONObject jsonResult = JSON.parseObject(result);
                String headImgUrl = jsonResult.getString("headimgurl");
                String nickName = jsonResult.getString("nickname");
                String unionId = jsonResult.getString("unionid");
                bindWeChatAccount(openId, unionId, nickName, headImgUrl);
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    private void bindWeChatAccount(String openId, String unionId, String nickName, String headImgUrl) {
        // The spinner is dismissed in both the success and the error callback. A non-200 status
        // dismisses it with no message.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在绑定提现微信号...");
        progressDialog.show();
        RestManager.getInstance()
                .getMarkBindWxAccount(new RestQueryMap("wxopenid", openId,
                        "wxunionid", unionId,
                        "wxnickname", nickName,
                        "wxheadimgurl", headImgUrl))
                .compose(bindToLifecycle())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult result) {
                        progressDialog.dismiss();
                        if ("200".equals(result.getStatus())) {
                            // isBindWeChat still reflects the state before this binding, because
                            // it is read before initLoadData reloads, so it picks "changed" or
                            // "bound".
                            if (isBindWeChat) {
                                ToastUtil.toast("已更换提现微信号");
                            } else {
                                ToastUtil.toast("已绑定提现微信号");
                            }
                            // Shows the new avatar and name at once; initLoadData then replaces
                            // them with the server's stored values.
                            mBinding.ivAvatar.bind(headImgUrl);
                            mBinding.tvName.setText(HtmlUtil.unescapeHtml(nickName));
                            initLoadData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressDialog.dismiss();
                        ToastUtil.toast("绑定提现微信号失败");
                    }
                });
    }

    @Override
    public int getLayoutResId() {
        // The layout that generates FragmentMarkWithdrawDepositBinding, which this class reads
        // through mBinding.
        return R.layout.fragment_mark_withdraw_deposit;
    }


}
