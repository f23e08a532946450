/*
 * Fetches a user's profile from WeChat or Weibo through ShareSDK and hands normalised fields to a
 * listener. The caller builds it with a platform name and a listener, then calls
 * obtainTridPartyLoginInfo. That method clears any existing authorisation and requests the user,
 * after which ShareSDK calls onComplete, onError or onCancel on this object.
 */
package com.velsavik.viewer.loginregister;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.velsavik.sdk.utils.ToastUtil;

import java.util.HashMap;

public class ObtainThridPartyLoginInfo implements PlatformActionListener {
    private String mPlatform;
    private OnObtainThridPartyLoginInfoListener mOnObtainThridPartyLoginInfoListener;

    public ObtainThridPartyLoginInfo(String platform, OnObtainThridPartyLoginInfoListener onObtainThridPartyLoginInfoListener) {
        this.mPlatform = platform;
        this.mOnObtainThridPartyLoginInfoListener = onObtainThridPartyLoginInfoListener;
    }

    public void obtainTridPartyLoginInfo() {
        // An unknown platform name makes getPlatform return null, and the request ends with no
        // callback.
        Platform plat = ShareSDK.getPlatform(mPlatform);
        if (plat == null) {
            return;
        }
        // Removing a still-valid authorisation makes every call authorise again instead of reusing
        // a stored account.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.SSOSetting(false);
        plat.setPlatformActionListener(this);
        // showUser(null) requests the authorised user's own profile, and the result arrives in the
        // listener set just above.
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
        String loginId = "";
        String unionId = "";
        String nickName = "";
        String gender = "";
        String headImgUrl = "";
        // Weibo has no separate union id, so its id fills both; gender "f" maps to "2" and
        // anything else to "1".
        if (SinaWeibo.NAME.equals(mPlatform)) {
            loginId = res.get("id").toString();
            unionId = loginId;
            nickName = res.get("name").toString();
            headImgUrl = res.get("avatar_hd").toString();
            gender = "f".equals(res.get("gender")) ? "2" : "1";
        } else if (Wechat.NAME.equals(mPlatform)) {
            loginId = res.get("openid").toString();
            nickName = res.get("nickname").toString();
            headImgUrl = res.get("headimgurl").toString();
            unionId = res.get("unionid").toString();
            gender = res.get("sex").toString();
        } else {
            return;
        }
        // With no listener, or with loginId, unionId or nickName empty, the result is dropped
        // without any message.
        if (mOnObtainThridPartyLoginInfoListener == null) {
            return;
        }
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(unionId) || TextUtils.isEmpty(nickName)) {
            return;
        }

        String loginType = "";
        // Only the WeChat and Weibo branches reach this point, so "sina" here always means Weibo.
        if (Wechat.NAME.equals(mPlatform)) {
            loginType = "weixin";
        } else {
            loginType = "sina";
        }
        mOnObtainThridPartyLoginInfoListener.thridPartyLoginInfo(loginId, unionId, loginType, nickName, headImgUrl, gender);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // An empty message is replaced by a fixed fallback text; otherwise a prefix is added
        // before the toast.
        String message = throwable.getMessage();
        if (TextUtils.isEmpty(message)) {
            message = "获取微信信息失败或您没有安装微信客户端";
        } else {
            message = "错误信息: " + message;
        }
        ToastUtil.toast(message);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.toast("取消");
    }

    public interface OnObtainThridPartyLoginInfoListener {
        void thridPartyLoginInfo(String loginId, String unionId, String loginType, String nickName, String headImgUrl, String gender);
    }
}
