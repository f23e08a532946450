/*
 * Persists the signed-in account's token, profile fields and permission flags in an app-private
 * SharedPreferences file, with one key per getter and setter pair. Both constructors only pick the
 * file name and keep the converter factory, and every accessor then goes straight to mPreferences.
 * Setters write through a fresh editor with commit(), so each call blocks until that one value is
 * written. Getters fall back to a per-key default when the key is absent. clear() wipes the whole
 * file at once, which returns each getter to its default.
 */
package com.velsavik.sdk.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;

public class LoginPreferences__Treasure implements LoginPreferences {
    /**
     * Backing store for every key below; the constructor used fixes which file it points to, and
     * nothing in this class reassigns it afterwards.
     */
    private SharedPreferences mPreferences;
    private SharedPreferences mConfigPreferences;
    private Converter.Factory mConverterFactory;

    /**
     * Opens the shared file named "loginpreferences", so all instances built this way see the same
     * stored values.
     */
    public LoginPreferences__Treasure(Context context, Converter.Factory factory) {
        mPreferences = context.getSharedPreferences("loginpreferences", Context.MODE_PRIVATE);
        mConverterFactory = factory;
    }

    /**
     * Appends an underscore and the suffix to the base name, so suffix "42" opens
     * "loginpreferences_42", whose values are independent of the unsuffixed file; a null suffix is
     * concatenated as the text "null".
     */
    public LoginPreferences__Treasure(Context context, Converter.Factory factory, String suffix) {
        mConverterFactory = factory;
        mPreferences = context.getSharedPreferences("loginpreferences" + "_" + suffix, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key from this file synchronously. Afterwards token, user ID and login type
     * read as null, nickname, phone and email as "", uploadFlag as true and idCardType as "1".
     */
    public void clear() {
        mPreferences.edit().clear().commit();
    }

    /**
     * Returns null when no token has been stored or after clear(), unlike the empty-string default
     * used by nickname, phone and email.
     */
    public String getAccessToken() {
        String value = mPreferences.getString("token", null);

        return value;
    }

    /**
     * In SharedPreferences, putString with a null value removes the key, so passing null makes the
     * getter return its null default again; the boolean result of commit() is discarded.
     */
    public void setAccessToken(String value) {
        mPreferences.edit().putString("token", value).commit();
    }

    public String getUserId() {
        String value = mPreferences.getString("userId", null);

        return value;
    }

    public void setUserId(String value) {
        mPreferences.edit().putString("userId", value).commit();
    }

    /**
     * Defaults to "" rather than null, so callers get a non-null string when nothing is stored.
     */
    public String getNickName() {
        String value = mPreferences.getString("nickName", "");

        return value;
    }

    public void setNickName(String value) {
        mPreferences.edit().putString("nickName", value).commit();
    }

    public String getAvatar() {
        String value = mPreferences.getString("avatar", null);

        return value;
    }

    public void setAvatar(String value) {
        mPreferences.edit().putString("avatar", value).commit();
    }

    /**
     * An absent key reads as 0, which cannot be told apart from a stored zero.
     */
    public int getFollowerCount() {
        int value = mPreferences.getInt("followerCount", 0);

        return value;
    }

    public void setFollowerCount(int value) {
        mPreferences.edit().putInt("followerCount", value).commit();
    }

    public String getPhone() {
        String value = mPreferences.getString("phone", "");

        return value;
    }

    public void setPhone(String value) {
        mPreferences.edit().putString("phone", value).commit();
    }

    public String getEmail() {
        String value = mPreferences.getString("email", "");

        return value;
    }

    public void setEmail(String value) {
        mPreferences.edit().putString("email", value).commit();
    }

    public String getLoginType() {
        String value = mPreferences.getString("loginType", null);

        return value;
    }

    public void setLoginType(String value) {
        mPreferences.edit().putString("loginType", value).commit();
    }

    /**
     * The key is all lower case, unlike the method name; changing the key text or its case would
     * leave previously saved values unreachable.
     */
    public boolean isEditorialcontractphotographer() {
        boolean value = mPreferences.getBoolean("editorialcontractphotographer", false);

        return value;
    }

    public boolean isDisableLicensing() {
        boolean value = mPreferences.getBoolean("disableLicensing", false);

        return value;
    }

    public void setDisableLicensing(boolean value) {
        mPreferences.edit().putBoolean("disableLicensing", value).commit();
    }

    /**
     * Writes the same lower-case key that isEditorialcontractphotographer() reads.
     */
    public void setEditorialcontractphotographer(boolean value) {
        mPreferences.edit().putBoolean("editorialcontractphotographer", value).commit();
    }

    public boolean isEditorVideoUploader() {
        boolean value = mPreferences.getBoolean("editorVideoUploader", false);

        return value;
    }

    public void setEditorVideoUploader(boolean value) {
        mPreferences.edit().putBoolean("editorVideoUploader", value).commit();
    }

    public boolean isCreativeVideoUploader() {
        boolean value = mPreferences.getBoolean("creativeVideoUploader", false);

        return value;
    }

    public void setCreativeVideoUploader(boolean value) {
        mPreferences.edit().putBoolean("creativeVideoUploader", value).commit();
    }

    public boolean isCreativecontractphotographer() {
        boolean value = mPreferences.getBoolean("creativecontractphotographer", false);

        return value;
    }

    public void setCreativecontractphotographer(boolean value) {
        mPreferences.edit().putBoolean("creativecontractphotographer", value).commit();
    }

    public String getGicCreativeId() {
        String value = mPreferences.getString("gicCreativeId", "");

        return value;
    }

    public void setGicCreativeId(String value) {
        mPreferences.edit().putString("gicCreativeId", value).commit();
    }

    public String getCountryCode() {
        String value = mPreferences.getString("countryCode", "");

        return value;
    }

    public void setCountryCode(String value) {
        mPreferences.edit().putString("countryCode", value).commit();
    }

    public String getGicEditorialId() {
        String value = mPreferences.getString("gicEditorialId", "");

        return value;
    }

    public void setGicEditorialId(String value) {
        mPreferences.edit().putString("gicEditorialId", value).commit();
    }

    public String getGicInviteId() {
        String value = mPreferences.getString("gicInviteId", "");

        return value;
    }

    public void setGicInviteId(String value) {
        mPreferences.edit().putString("gicInviteId", value).commit();
    }

    public boolean isSigned() {
        boolean value = mPreferences.getBoolean("signed", false);

        return value;
    }

    public void setSigned(boolean value) {
        mPreferences.edit().putBoolean("signed", value).commit();
    }

    /**
     * Reads the lower-case key "invitedadmin" that setInvitedAdmin writes; the two strings must
     * stay identical.
     */
    public boolean isInvitedAdmin() {
        boolean value = mPreferences.getBoolean("invitedadmin", false);

        return value;
    }

    public void setInvitedAdmin(boolean value) {
        mPreferences.edit().putBoolean("invitedadmin", value).commit();
    }

    public boolean isSigning500pxMobileBrand() {
        boolean value = mPreferences.getBoolean("signing500pxmobilebrand", false);

        return value;
    }

    public void setSigning500pxMobileBrand(boolean value) {
        mPreferences.edit().putBoolean("signing500pxmobilebrand", value).commit();
    }

    public boolean isUserVideoUpload() {
        boolean value = mPreferences.getBoolean("userVideoUpload", false);

        return value;
    }

    public void setUserVideoUpload(boolean value) {
        mPreferences.edit().putBoolean("userVideoUpload", value).commit();
    }

    public boolean isSignInvitationContract() {
        boolean value = mPreferences.getBoolean("signInvitationContract", false);

        return value;
    }

    public void setSignInvitationContract(boolean value) {
        mPreferences.edit().putBoolean("signInvitationContract", value).commit();
    }

    /**
     * The only boolean here whose default is true, so a fresh or cleared file reports this flag as
     * set.
     */
    public boolean isUploadFlag() {
        boolean value = mPreferences.getBoolean("uploadFlag", true);

        return value;
    }

    public void setUploadFlag(boolean value) {
        mPreferences.edit().putBoolean("uploadFlag", value).commit();
    }

    public String getUploadFlagMessage() {
        String value = mPreferences.getString("uploadFlagMessage", null);

        return value;
    }

    /**
     * The method name starts with a lower-case u, but the key matches the one
     * getUploadFlagMessage() reads.
     */
    public void setuploadFlagMessage(String value) {
        mPreferences.edit().putString("uploadFlagMessage", value).commit();
    }

    public boolean isMarkUser() {
        boolean value = mPreferences.getBoolean("markUser", false);

        return value;
    }

    public void setMarkUser(boolean value) {
        mPreferences.edit().putBoolean("markUser", value).commit();
    }

    public String getBindPhoneNumber() {
        String value = mPreferences.getString("bindPhoneNumber", null);

        return value;
    }

    public void setBindPhoneNumber(String value) {
        mPreferences.edit().putString("bindPhoneNumber", value).commit();
    }

    public boolean isRealIdentityVerifyStatus() {
        boolean value = mPreferences.getBoolean("realIdentityVerifyStatus", false);

        return value;
    }

    public void setRealIdentityVerifyStatus(boolean value) {
        mPreferences.edit().putBoolean("realIdentityVerifyStatus", value).commit();
    }

    public String getRealName() {
        String value = mPreferences.getString("realName", null);

        return value;
    }

    public void setRealName(String value) {
        mPreferences.edit().putString("realName", value).commit();
    }

    public String getIdCardNumber() {
        String value = mPreferences.getString("idCardNumber", null);

        return value;
    }

    public void setIdCardNumber(String value) {
        mPreferences.edit().putString("idCardNumber", value).commit();
    }

    /**
     * Defaults to the string "1", not null or "", so a cleared file still yields that value.
     */
    public String getIdCardType() {
        String value = mPreferences.getString("idCardType", "1");

        return value;
    }

    public void setIdCardType(String value) {
        mPreferences.edit().putString("idCardType", value).commit();
    }

}
