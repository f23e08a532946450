/*
 * Runs three startup requests through RestManager and acts on their results in subscribe
 * callbacks, each with ActionThrowable as the error handler. updateLocalUserInfo fetches the
 * current user's profile and copies it into the stored user and LoginPreferences, decoding the
 * comment field into contract flags. advertisingPopups fetches rank data and shows a yearly report
 * dialog tied to the activity's lifecycle. getAllOpenState stores one configuration value from a
 * JSON reply. The two user requests do nothing when no user is logged in.
 */
package com.ixnoto.viewer.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.app.mobile.App;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.report.InRankResult;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.prefrences.LoginPreferences;
import com.velsavik.viewer.shared.report.YearlyReportDialogFragment;

import rx.functions.Action1;

public class PxInitMainUtil {

    /**
     * A reply with null data leaves every stored value untouched.
     */
    public static void updateLocalUserInfo() {
        if (!User.isLoginCurrentUser())
            return;
        RestManager.getInstance().getUserInfo(
                new RestQueryMap("queriedUserId", User.getCurrentUserId())
        ).subscribe(userInfoResult -> {
            LoginPreferences loginPreferences = App.getInstance().getLoginPreferences();
            UserInfo data = userInfoResult.getData();
            if (data != null) {
                // save current userinfo
                User.setCurrentUserInfo(data);
                loginPreferences.setGicCreativeId(data.getGicCreativeId());
                loginPreferences.setGicEditorialId(data.getGicEditorialId());
                loginPreferences.setGicInviteId(data.getGicInviteId());
                // For an empty comment, only the signed flag is written (false). The five contract
                // flags keep whatever values were stored before.
                if (!TextUtils.isEmpty(data.getComment())) {
                    String[] contractText = data.getComment().split(",");
                    boolean creativecontractphotographer = false;
                    boolean editorialcontractphotographer = false;
                    boolean signing500pxMobileBrand = false;
                    boolean isEditorVideoUploader = false;
                    boolean isCreativeVideoUploader = false;
                    // Tokens are compared as exact strings, so a token with spaces such as " 7"
                    // matches nothing, and unknown tokens are ignored. For example, "2,7" sets the
                    // creative contract and editor video flags to true and the other three to
                    // false.
                    for (String string : contractText) {
                        if ("2".equals(string)) {
                            creativecontractphotographer = true;
                        } else if ("1".equals(string)) {
                            editorialcontractphotographer = true;
                        } else if ("11".equals(string)) {
                            signing500pxMobileBrand = true;
                        } else if ("7".equals(string)) {
                            isEditorVideoUploader = true;
                        } else if ("8".equals(string)) {
                            isCreativeVideoUploader = true;
                        }
                    }
                    loginPreferences.setCreativecontractphotographer(creativecontractphotographer);
                    loginPreferences.setEditorialcontractphotographer(editorialcontractphotographer);
                    loginPreferences.setCreativeVideoUploader(isCreativeVideoUploader);
                    loginPreferences.setSigning500pxMobileBrand(signing500pxMobileBrand);
                    loginPreferences.setEditorVideoUploader(isEditorVideoUploader);

                    // Any non-empty comment other than exactly "-" counts as signed, including one
                    // whose tokens matched no flag.
                    if (data.getComment().equals("-")) {
                        loginPreferences.setSigned(false);
                    } else {
                        loginPreferences.setSigned(true);
                    }
                } else {
                    loginPreferences.setSigned(false);
                }

                // A missing role object clears all three role flags rather than keeping their old
                // values.
                if (data.getUserRoleIds() != null) {
                    loginPreferences.setInvitedAdmin(data.getUserRoleIds().isInvitedadmin());
                    loginPreferences.setUserVideoUpload(data.getUserRoleIds().isUserVideoUpload());
                    loginPreferences.setSignInvitationContract(data.getUserRoleIds().isSignInvitationContract());
                } else {
                    loginPreferences.setInvitedAdmin(false);
                    loginPreferences.setUserVideoUpload(false);
                    loginPreferences.setSignInvitationContract(false);
                }
                loginPreferences.setUploadFlag(data.isUploadFlag());
                loginPreferences.setuploadFlagMessage(data.getUploadFlagMessage());

                // Only status 1 counts as verified. When the identity object is missing, only the
                // verify flag is cleared, and the stored real name and ID card fields remain.
                if (data.getUserIdentity() != null) {
                    loginPreferences.setRealIdentityVerifyStatus(data.getUserIdentity().getVerifyStatus() == 1);
                    loginPreferences.setRealName(data.getUserIdentity().getRealName());
                    loginPreferences.setIdCardNumber(data.getUserIdentity().getIdCardNumber());
                    loginPreferences.setIdCardType(data.getUserIdentity().getIdCardType());
                } else {
                    loginPreferences.setRealIdentityVerifyStatus(false);
                }
                // The stored phone number is only ever overwritten with a non-empty value, never
                // cleared.
                if (data.getUserProperty() != null && !TextUtils.isEmpty(data.getUserProperty().getPhone())) {
                    loginPreferences.setBindPhoneNumber(data.getUserProperty().getPhone());
                }
            }

        }, new ActionThrowable());
    }

    public static void advertisingPopups(DataBindingBaseActivity activity) {
        if (!User.isLoginCurrentUser())
            return;
        // bindToLifecycle ends the subscription with the activity, so the dialog is not shown
        // after the activity has gone away.
        RestManager.getInstance().getInRank(new RestQueryMap("userId", User.getCurrentUserId()))
                .compose(activity.bindToLifecycle())
                .subscribe(new Action1<InRankResult>() {
                    @Override
                    public void call(InRankResult inRankResult) {
                        // The dialog appears only when the status string is exactly "200" and data
                        // is present; any other reply is dropped without notice.
                        if ("200".equals(inRankResult.getStatus()) && inRankResult.getData() != null) {
                            YearlyReportDialogFragment.newInstance(inRankResult.getData())
                                    .show(activity.getSupportFragmentManager(), null);
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Unlike the other two methods, this runs without checking for a logged-in user.
     */
    public static void getAllOpenState() {
        RestManager.getInstance().getAllOpenState(new RestQueryMap())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // On a "200" reply, the zhongxinCreditCard string from data is saved in
                        // the config preferences. Any other status leaves the stored value as it
                        // was.
                        if ("200".equals(jsonObject.getString("status"))){
                            JSONObject data = jsonObject.getJSONObject("data");
                            App.getInstance().getConfigPreferences().setZhongXinCreditCard(data.getString("zhongxinCreditCard"));
                        }
                    }
                }, new ActionThrowable());
    }

}
