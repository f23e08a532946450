/*
 * Contract for the logged-in user's stored session and profile: access token, user id, contact
 * details, identity document data, login type, follower count, and permission or contract flags.
 * Almost every value is a getter/setter pair of strings, booleans or an int. clear is the only
 * member outside those pairs. No implementation is shown, so defaults and storage keys are not
 * defined here.
 */
package com.velsavik.sdk.prefrences;

public interface LoginPreferences {

    String getNickName();

    void setNickName(String nickName);

    String getAccessToken();

    void setAccessToken(String accessToken);

    String getUserId();

    void setUserId(String userId);

    String getEmail();

    void setEmail(String email);

    String getPhone();

    void setPhone(String phone);

    String getRealName();

    void setRealName(String realName);

    String getIdCardType();

    void setIdCardType(String idCardType);

    String getIdCardNumber();

    /**
     * The setter's parameter is named idCardId, but it supplies the value read back by
     * getIdCardNumber.
     */
    void setIdCardNumber(String idCardId);

    String getCountryCode();

    void setCountryCode(String countrycode);

    int getFollowerCount();

    void setFollowerCount(int followCount);

    String getAvatar();

    /**
     * The value passed as userPic is what getAvatar returns.
     */
    void setAvatar(String userPic);

    String getBindPhoneNumber();

    void setBindPhoneNumber(String phone_number);

    boolean isUploadFlag();

    void setUploadFlag(boolean uploadFlag);

    boolean isMarkUser();

    void setMarkUser(boolean markUser);

    boolean isCreativeVideoUploader();

    void setCreativeVideoUploader(boolean creativeVideoUploader);

    boolean isUserVideoUpload();

    void setUserVideoUpload(boolean userVideoUpload);

    boolean isEditorVideoUploader();

    void setEditorVideoUploader(boolean editorVideoUploader);

    boolean isCreativecontractphotographer();

    void setCreativecontractphotographer(boolean creativecontractphotographer);

    boolean isEditorialcontractphotographer();

    void setEditorialcontractphotographer(boolean editorialcontractphotographer);

    String getUploadFlagMessage();

    /**
     * The setter is spelled with a lowercase "u" but pairs with getUploadFlagMessage.
     */
    void setuploadFlagMessage(String uploadFlagMessage);

    void setDisableLicensing(boolean disableLicensing);

    boolean isDisableLicensing();

    boolean isRealIdentityVerifyStatus();

    /**
     * The boolean is passed as hasGTV and read back through isRealIdentityVerifyStatus.
     */
    void setRealIdentityVerifyStatus(boolean hasGTV);

    boolean isSigned();

    void setSigned(boolean isSigned);

    boolean isSigning500pxMobileBrand();

    void setSigning500pxMobileBrand(boolean isSigning500pxMobileBrand);

    String getLoginType();

    void setLoginType(String type);

    void setSignInvitationContract(boolean signInvitationContract);

    boolean isSignInvitationContract();

    void setInvitedAdmin(boolean invitedAdmin);

    boolean isInvitedAdmin();

    void setGicCreativeId(String gicCreativeId);

    String getGicCreativeId();

    void setGicEditorialId(String gicEditorialId);

    String getGicEditorialId();

    void setGicInviteId(String gicInviteId);

    String getGicInviteId();

    /**
     * The only member with no matching getter or setter.
     */
    void clear();
}
