/*
 * Implements ConfigPreferences on one SharedPreferences file, choosing a shared file or a
 * per-openId file by constructor. Every getter reads one key with a fixed default, and every
 * setter opens an editor, writes that key and commits at once. The history search list is
 * converted between object and string by a Converter.Factory supplied at construction. The factory
 * is needed only for the history list methods; every other value is stored as a primitive or a
 * plain string.
 */
package com.velsavik.sdk.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;
import com.velsavik.sdk.models.map.GoogleSearchPlaceInfoList;

public class ConfigPreferences__Treasure implements ConfigPreferences {
    /**
     * The single backing file for every accessor; the constructor used decides which file it is.
     */
    private SharedPreferences mPreferences;
    /**
     * May be null; only the two history-list methods use it, and they check it first.
     */
    private Converter.Factory mConverterFactory;
    private SharedPreferences mConfigPreferences;

    public ConfigPreferences__Treasure(Context context, Converter.Factory converter) {
        // The fixed name "configpreferences" means every instance built with this constructor
        // shares one file.
        mPreferences = context.getSharedPreferences("configpreferences",
                android.content.Context.MODE_PRIVATE);
        mConverterFactory = converter;
    }

    @Override
    public String getBaseUrl() {
        // Returns null when no base URL has been stored.
        return mPreferences.getString("baseUrl", null);
    }

    @Override
    public void setBaseUrl(String value) {
        // commit writes synchronously and blocks the calling thread; its success result is
        // ignored. Each setter commits separately, so setting two values means two writes.
        mPreferences.edit().putString("baseUrl", value).commit();
    }

    @Override
    public String getPF500MClientId() {
        // The key "uuid" must stay as it is, or previously stored ids are no longer found.
        return mPreferences.getString("uuid", null);
    }

    @Override
    public void setPF500MClientId(String value) {
        mPreferences.edit().putString("uuid", value).commit();
    }

    @Override
    public int getMinVersion() {
        return mPreferences.getInt("minVersion", 0);
    }

    @Override
    public void setMinVersion(int value) {
        mPreferences.edit().putInt("minVersion", value).commit();
    }

    @Override
    public long getLoginTime() {
        // The key is lowercase "logintime", and the getter returns 0L when no login time has been
        // stored.
        return mPreferences.getLong("logintime", 0L);
    }

    @Override
    public void setLoginTime(long value) {
        mPreferences.edit().putLong("logintime", value).commit();
    }

    @Override
    public boolean getHighPhotoQuality() {
        // Defaults to true, so high quality counts as enabled until false is stored.
        return mPreferences.getBoolean("highphotoquality", true);
    }

    @Override
    public void setHighPhotoQuality(boolean value) {
        mPreferences.edit().putBoolean("highphotoquality", value).commit();
    }

    @Override
    public boolean isFirstOpenSiteShare() {
        // Reads true until something stores false.
        return mPreferences.getBoolean("firstOpenSiteShare", true);
    }

    @Override
    public void setFirstOpenSiteShare(boolean value) {
        mPreferences.edit().putBoolean("firstOpenSiteShare", value).commit();
    }

    @Override
    public boolean isFirstOpenShareCard() {
        return mPreferences.getBoolean("firstOpenShareCard", true);
    }

    @Override
    public void setFirstOpenShareCard(boolean value) {
        mPreferences.edit().putBoolean("firstOpenShareCard", value).commit();
    }

    @Override
    public boolean isOpenPersonalRecommend() {
        // The getter and setter names differ, but both use the key "isOpenPersonalRecommend". The
        // default is true.
        return mPreferences.getBoolean("isOpenPersonalRecommend", true);
    }

    @Override
    public void setPersonalRecommend(boolean value) {
        mPreferences.edit().putBoolean("isOpenPersonalRecommend", value).commit();
    }

    @Override
    public void setDenyLocationForever(boolean denyLocationForever) {
        mPreferences.edit().putBoolean("denyLocationForever", denyLocationForever).commit();
    }

    @Override
    public boolean isDenyLocationForever() {
        // Reads false until true is stored.
        return mPreferences.getBoolean("denyLocationForever", false);
    }

    @Override
    public int getOpenNearbyCount() {
        // The setter overwrites the value and does not add to it, so a caller counting opens must
        // read, add one and set, e.g. stored 2 becomes 3.
        return mPreferences.getInt("openNearbyCount", 0);
    }

    @Override
    public void setOpenNearbyCount(int openNearbyCount) {
        mPreferences.edit().putInt("openNearbyCount", openNearbyCount).commit();
    }

    @Override
    public boolean getNearbyAnimationGuideShown() {
        return mPreferences.getBoolean("nearbyAnimationGuideShown", false);
    }

    @Override
    public void setNearbyAnimationGuideShown(boolean isShown) {
        mPreferences.edit().putBoolean("nearbyAnimationGuideShown", isShown).commit();
    }

    @Override
    public GoogleSearchPlaceInfoList getHistorySearchRecordList() {
        // Fails fast with a NullPointerException carrying this message before the file is read.
        if (mConverterFactory == null) throw new NullPointerException("You need set ConverterFactory Object. :D");

        // Passes the raw stored string, which is null when never saved, to the factory's toType
        // converter and casts the result to the list type.
        return (GoogleSearchPlaceInfoList) mConverterFactory.toType(GoogleSearchPlaceInfoList.class)
                .convert(mPreferences.getString("historySearchRecord", null));
    }

    @Override
    public void setHistorySearchRecordList(GoogleSearchPlaceInfoList records) {
        if (mConverterFactory == null) throw new NullPointerException("You need set ConverterFactory Object. :D");

        // The list is turned into a string by the fromType converter before it is stored under
        // "historySearchRecord".
        String recordsStr = (String) mConverterFactory.fromType(GoogleSearchPlaceInfoList.class).convert(records);
        mPreferences.edit().putString("historySearchRecord", recordsStr).commit();
    }

    @Override
    public boolean isSwipeUpDetailTooltipDisplay() {
        // Defaults to true, so the tooltip is marked for display until false is stored.
        return mPreferences.getBoolean("swipeUpDetailTooltipDisplay", true);
    }

    @Override
    public void setSwipeUpDetailTooltipDisplay(boolean display) {
        mPreferences.edit().putBoolean("swipeUpDetailTooltipDisplay", display).commit();
    }

    @Override
    public boolean isFirstShowFocusViewLikeGuide() {
        return mPreferences.getBoolean("isFirstShowFocusViewLikeGuide", true);
    }

    @Override
    public void setFirstShowFocusViewLikeGuide(boolean firstShowFocusViewLikeGuide) {
        mPreferences.edit().putBoolean("isFirstShowFocusViewLikeGuide", firstShowFocusViewLikeGuide).commit();
    }

    @Override
    public boolean isFirstShowVideoSettingCoverGuide() {
        return mPreferences.getBoolean("isFirstShowVideoSettingCoverGuide", true);
    }

    @Override
    public void setFirstShowVideoSettingCoverGuide(boolean firstShowVideoSettingCoverGuide) {
        mPreferences.edit().putBoolean("isFirstShowVideoSettingCoverGuide", firstShowVideoSettingCoverGuide).commit();
    }

    @Override
    public boolean isFirst4GAutoPlayVideoHint() {
        return mPreferences.getBoolean("first4GAutoPlayVideoHint", true);
    }

    @Override
    public void setFirst4GAutoPlayVideoHint(boolean isFirst4GAutoPlayVideoHint) {
        mPreferences.edit().putBoolean("first4GAutoPlayVideoHint", isFirst4GAutoPlayVideoHint).commit();
    }

    @Override
    public String getAutoPlayVideo() {
        // "wifior4g" is returned whenever no mode has been stored.
        return mPreferences.getString("autoPlayVideo", "wifior4g");
    }

    @Override
    public void setAutoPlayVideo(String autoPlayVideo) {
        mPreferences.edit().putString("autoPlayVideo", autoPlayVideo).commit();
    }

    @Override
    public boolean isFirstShowUploadEntranceGuide() {
        return mPreferences.getBoolean("isFirstShowUploadEntranceGuide", true);
    }

    @Override
    public void setFirstShowUploadEntranceGuide(boolean isFirstShowUploadEntranceGuide) {
        mPreferences.edit().putBoolean("isFirstShowUploadEntranceGuide", isFirstShowUploadEntranceGuide).commit();
    }

    @Override
    public String getZhongXinCreditCard() {
        // "close" is returned whenever no status has been stored.
        return mPreferences.getString("zhongxinCreditCard", "close");
    }

    @Override
    public void setZhongXinCreditCard(String status) {
        mPreferences.edit().putString("zhongxinCreditCard", status).commit();
    }

    @Override
    public boolean isTopicManageOpened() {
        // All four topic flags default to false, unlike most first-show flags here.
        return mPreferences.getBoolean("isTopicManageOpened", false);
    }

    @Override
    public void setTopicManageOpened(boolean isTopicManageOpened) {
        mPreferences.edit().putBoolean("isTopicManageOpened", isTopicManageOpened).commit();
    }

    @Override
    public boolean isTopicAddRecommendOpened() {
        return mPreferences.getBoolean("isTopicAddRecommendOpened", false);
    }

    @Override
    public void setTopicAddRecommendOpened(boolean isTopicAddRecommendOpened) {
        mPreferences.edit().putBoolean("isTopicAddRecommendOpened", isTopicAddRecommendOpened).commit();
    }

    @Override
    public boolean isTopicSelectOpened() {
        return mPreferences.getBoolean("isTopicSelectOpened", false);
    }

    @Override
    public void setTopicSelectOpened(boolean isTopicSelectOpened) {
        mPreferences.edit().putBoolean("isTopicSelectOpened", isTopicSelectOpened).commit();
    }

    @Override
    public boolean isTopicOrderOpened() {
        return mPreferences.getBoolean("isTopicOrderOpened", false);
    }

    @Override
    public void setTopicOrderOpened(boolean isTopicOrderOpened) {
        mPreferences.edit().putBoolean("isTopicOrderOpened", isTopicOrderOpened).commit();
    }

    @Override
    public int getUserVersion() {
        // -1 marks "never stored", distinct from any stored version such as 0.
        return mPreferences.getInt("userVersion", -1);
    }

    @Override
    public void setUserVersion(int userVersion) {
        mPreferences.edit().putInt("userVersion", userVersion).commit();
    }

    @Override
    public boolean isSalePhotosToolsTip() {
        return mPreferences.getBoolean("salePhotosToolsTip", true);
    }

    @Override
    public void setSalePhotosToolsTip(boolean toolsTip) {
        mPreferences.edit().putBoolean("salePhotosToolsTip", toolsTip).commit();
    }

    @Override
    public int getSalePhotosCount() {
        return mPreferences.getInt("salePhotosCount", 0);
    }

    @Override
    public void setSalePhotosCount(int count) {
        mPreferences.edit().putInt("salePhotosCount", count).commit();
    }

    @Override
    public boolean isShowAtMessageGuide() {
        return mPreferences.getBoolean("showAtMessageGuide", true);
    }

    @Override
    public void setShowAtMessageGuide(boolean show) {
        mPreferences.edit().putBoolean("showAtMessageGuide", show).commit();
    }

    @Override
    public boolean isShowMessageListGuide() {
        return mPreferences.getBoolean("showMessageListGuide", true);
    }

    @Override
    public void setShowMessageListGuide(boolean show) {
        mPreferences.edit().putBoolean("showMessageListGuide", show).commit();
    }

    @Override
    public boolean isFirstShowTimestampTooltip() {
        return mPreferences.getBoolean("firstShowTimestampTooltip", true);
    }

    @Override
    public void setFirstShowTimestampTooltip(boolean firstShow) {
        mPreferences.edit().putBoolean("firstShowTimestampTooltip", firstShow).commit();
    }

    @Override
    public boolean isFirstShowTaskIntroduction() {
        return mPreferences.getBoolean("firstShowTaskIntroduction", true);
    }

    @Override
    public void setFirstShowTaskIntroduction(boolean firstShow) {
        mPreferences.edit().putBoolean("firstShowTaskIntroduction", firstShow).commit();
    }

    @Override
    public boolean isFirstShowManageCenterTooltip() {
        return mPreferences.getBoolean("firstShowManageCenterTooltip", true);
    }

    @Override
    public void setFirstShowManageCenterTooltip(boolean firstShow) {
        mPreferences.edit().putBoolean("firstShowManageCenterTooltip", firstShow).commit();
    }

    @Override
    public boolean isSelectedConfirmInfoNoLongRemain() {
        // Defaults to false until the setter stores true.
        return mPreferences.getBoolean("selectedConfirmInfoNoLongRemain", false);
    }

    @Override
    public void selectConfirmInfoNoLongRemain(boolean noLongRemain) {
        mPreferences.edit().putBoolean("selectedConfirmInfoNoLongRemain", noLongRemain).commit();
    }

    @Override
    public String getRecentCitiesForTask() {
        // The key is singular "recentCityForTask" although the methods are plural; renaming it
        // would orphan stored data.
        return mPreferences.getString("recentCityForTask", null);
    }

    @Override
    public void setRecentCitiesForTask(String cities) {
        mPreferences.edit().putString("recentCityForTask", cities).commit();
    }

    /**
     * The file name gets "_" plus openId, so each openId has its own settings. For example, "abc"
     * gives "configpreferences_abc", while a null openId gives "configpreferences_null".
     */
    public ConfigPreferences__Treasure(Context context, Converter.Factory converter,
            String openId) {
        mConverterFactory = converter;
        mPreferences = context.getSharedPreferences("configpreferences" + "_" + openId,
                android.content.Context.MODE_PRIVATE);
    }
}
