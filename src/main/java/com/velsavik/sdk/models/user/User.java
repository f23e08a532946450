/*
 * Keeps the signed-in user's session in the app's LoginPreferences through static helpers. Login
 * state, token, user id, nickname and avatar are read back from those preferences, while the
 * richer UserInfo profile lives only in the static mUserInfo field. saveCurrentUserAccountInfo
 * stores an account after login, then runs local profile, alias and analytics calls and fires a
 * terms-confirmation request. setCurrentUserInfo later caches a UserInfo and copies selected
 * fields into the same preferences. Getters turn empty stored values into "", and the single-value
 * setters ignore empty input, so they can never clear a stored value.
 */
package com.velsavik.sdk.models.user;

import android.text.TextUtils;

import com.app.mobile.App;
import com.ixnoto.viewer.main.PxInitMainUtil;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.prefrences.LoginPreferences;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxSensors;
import com.velsavik.sdk.utils.UMengUtil;
import com.velsavik.viewer.loginregister.LoginRegisterActivity;

import java.io.Serializable;

import lombok.Data;
import rx.schedulers.Schedulers;

/**
 * description :  登录工具类
 */
@Data
public class User implements Serializable {

    private static final String USER_500PX = "500px";
    /**
     * is500pxUser uses this length to rule an id out even when it starts with USER_500PX.
     */
    private static final int USERID_LENGHT = 32;
    /**
     * Held only in memory and never reloaded from preferences, so it stays null until
     * setCurrentUserInfo runs.
     */
    private static UserInfo mUserInfo;
    /**
     * 是否已登录
     */
    public static boolean isLoginCurrentUser() {
        // Relies on getAccessToken returning "" rather than null; unlike isLoginApp, this check
        // has no side effect.
        String access_token = getAccessToken();
        return !TextUtils.isEmpty(access_token);
    }

    public static boolean isLoginApp(){
        String access_token = getAccessToken();
        if (TextUtils.isEmpty(access_token)){
            // When no token is stored, opens the login/register screen from the application
            // instance, so callers only need the false result to stop their action.
            LoginRegisterActivity.startInstance(App.getInstance());
            return false;
        }else {
            return true;
        }
    }
    /**
     * 获取AccessToken
     */
    public static String getAccessToken() {
        String accessToken = App.getInstance().getLoginPreferences().getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            return accessToken;
        }
        // Normalizes null to "", so callers never receive null.
        return "";
    }

    /**
     * 保存AccessToken
     */
    public static void setAccessToken(String accessToken) {
        // A null or empty token is ignored, so this cannot log the user out;
        // saveCurrentUserAccountInfo writes the token without this check.
        if (!TextUtils.isEmpty(accessToken)) {
            App.getInstance().getLoginPreferences().setAccessToken(accessToken);
        }
    }

    /**
     * 获取当前userId
     */
    public static String getCurrentUserId() {
        String userId = App.getInstance().getLoginPreferences().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        return "";
    }

    /**
     * 保存当前userId
     */
    public static void setCurrentUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            App.getInstance().getLoginPreferences().setUserId(userId);
        }
    }

    /**
     * 判断是否是当前用户id
     *
     * @param userId 待判断id
     * @return true：是，反之
     */
    public static boolean isCurrentUserId(String userId) {
        String currentUserId = getCurrentUserId();
        // Empty input returns false even when no id is stored, so "" never matches the "" that
        // getCurrentUserId returns for a logged-out user.
        if (!TextUtils.isEmpty(userId)) {
            return userId.equals(currentUserId);
        }
        return false;
    }


    /**
     * 判断userId是否以500px开头且长度不为32
     */
    public static boolean is500pxUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }else {
            // Example: USER_500PX followed by "42" gives true; a 32-character id with the same
            // prefix gives false, as does any id without the prefix.
            return userId.startsWith(USER_500PX) && userId.length() != USERID_LENGHT;
        }
    }

    /**
     * 保存手机
     */
    public static void setUserPhoneNum(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            App.getInstance().getLoginPreferences().setPhone(phone);
        }
    }

    /**
     * 获取用户昵称
     */
    public static String getCurrentUserNickName() {
        String nickName = App.getInstance().getLoginPreferences().getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        return "";
    }

    /**
     * 获取用户头像
     */
    public static String getCurrentUserAvatar() {
        String avatar = App.getInstance().getLoginPreferences().getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            return avatar;
        }
        return "";
    }

    public static UserInfo getCurrentUserInfo() {
        return mUserInfo;

    }

    public static void setCurrentUserInfo(UserInfo userInfo) {
        // Expects a non-null userInfo whose getUserRoleIds() is non-null, since both are
        // dereferenced below.
        mUserInfo = userInfo;
        LoginPreferences loginPreferences = App.getInstance().getLoginPreferences();
        loginPreferences.setNickName(userInfo.getNickName());
        //关注人数
        loginPreferences.setFollowerCount(userInfo.getUserFollowedCount());
        // The stored avatar is the string ImgUrlUtil.getA1 derives from the Avatar object, and
        // getCurrentUserAvatar returns it later.
        loginPreferences.setAvatar(ImgUrlUtil.getA1(userInfo.getAvatar()));
        //upload标识
        loginPreferences.setUploadFlag(userInfo.isUploadFlag());
        //上传权限
        loginPreferences.setuploadFlagMessage(userInfo.getUploadFlagMessage());
        //水印标识
        loginPreferences.setMarkUser(userInfo.isMarkUser());
        //是否允许出单
        loginPreferences.setDisableLicensing(userInfo.getUserRoleIds().isDisableLicensing());
    }

    /**
     * 保存用户信息
     */
    public static void saveCurrentUserAccountInfo(UserAccountInfo userAccountInfo) {
        LoginPreferences loginPreferences = App.getInstance().getLoginPreferences();
        // Every field is written as given, with no empty checks, so this overwrites the previous
        // account's data instead of merging with it.
        loginPreferences.setAccessToken(userAccountInfo.getAccess_token());
        loginPreferences.setUserId(userAccountInfo.getUserId());
        loginPreferences.setNickName(userAccountInfo.getNickName());
        loginPreferences.setPhone(userAccountInfo.getPhone());
        loginPreferences.setEmail(userAccountInfo.getEmail());
        loginPreferences.setLoginType(userAccountInfo.getLoginType());
        loginPreferences.setAvatar(ImgUrlUtil.getA1(userAccountInfo.getAvatar()));
        //角色信息
        if (null != userAccountInfo.getUserRoleIds()) {
            UserAccountInfo.UserRoleIdsBean userRoleIds = userAccountInfo.getUserRoleIds();
            loginPreferences.setEditorialcontractphotographer(userRoleIds.isEditorialcontractphotographer());
            loginPreferences.setCreativecontractphotographer(userRoleIds.isCreativecontractphotographer());
            loginPreferences.setInvitedAdmin(userRoleIds.isInvitedadmin());
        } else {
            loginPreferences.setEditorialcontractphotographer(false);
            loginPreferences.setCreativecontractphotographer(false);
            loginPreferences.setInvitedAdmin(false);
        }
        // These calls run only after every preference write above.
        PxInitMainUtil.updateLocalUserInfo();
        UMengUtil.setAlias();
        // The terms request below is subscribed on Schedulers.io(), its response is ignored and
        // errors go to ActionThrowable, so this method returns without waiting for it.
        PxSensors.login(userAccountInfo.getUserId());
        //确认用户服务条款 接口
        RestManager.getInstance().getUserServiceTermsEnsure()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        responseBody -> {
                        },
                        new ActionThrowable()
                );
    }

    /***
     * 获取是否是 图片水印用户
     */
    public static boolean isCurrentUserMarkUser() {
        // Reads the flag that setCurrentUserInfo stored in preferences, not mUserInfo.
        return App.getInstance().getLoginPreferences().isMarkUser();
    }


    /**
     * 判断当前用户是否是入驻成功的摄影师
     *
     * @return true：是，反之
     */
    public static boolean isCurrentUserSignedPhotographer() {
        if (getCurrentUserInfo() == null)
            return false;

        boolean isEditorial = false;
        boolean isCreative = false;
        if (!TextUtils.isEmpty(getCurrentUserInfo().getGicCreativeId())) {
            // matches requires the whole id to be digits: "12345" counts, but "12a" and "-1" do
            // not. Either numeric id is enough.
            isCreative = getCurrentUserInfo().getGicCreativeId().matches("\\d+");
        }

        if (!TextUtils.isEmpty(getCurrentUserInfo().getGicEditorialId())) {
            isEditorial = getCurrentUserInfo().getGicEditorialId().matches("\\d+");
        }
        return isEditorial || isCreative;
    }
}
