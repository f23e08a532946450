/*
 * Contract for app-wide settings and one-time guide or tooltip flags, as getter/setter pairs. The
 * shown implementation stores each value in SharedPreferences under its own key, with a default
 * returned when nothing has been stored yet. The history search list is the only non-primitive
 * value and needs a converter to be turned into a stored string.
 */
package com.velsavik.sdk.prefrences;

import com.velsavik.sdk.models.map.GoogleSearchPlaceInfoList;

public interface ConfigPreferences {

    /**
     * The implementation stores this under the key "uuid", not a name matching the method.
     */
    void setPF500MClientId(String uuid);

    String getPF500MClientId();

    String getBaseUrl();

    void setBaseUrl(String baseUrl);

    /**
     * Reads 0 when never stored.
     */
    int getMinVersion();

    void setMinVersion(int minVersion);

    /**
     * A long, read as 0 when never stored.
     */
    long getLoginTime();

    void setLoginTime(long time);

    boolean getHighPhotoQuality();

    void setHighPhotoQuality(boolean enabled);

    boolean isFirstOpenSiteShare();

    void setFirstOpenSiteShare(boolean firstOpenSiteShare);

    boolean isFirstOpenShareCard();

    void setFirstOpenShareCard(boolean firstOpenSiteShare);

    boolean isOpenPersonalRecommend();

    void setPersonalRecommend(boolean personalRecommend);

    void setDenyLocationForever(boolean denyLocationForever);

    boolean isDenyLocationForever();

    int getOpenNearbyCount();

    void setOpenNearbyCount(int openNearbyCount);

    boolean getNearbyAnimationGuideShown();

    void setNearbyAnimationGuideShown(boolean isShown);

    /**
     * Round-trips through a string via a converter factory; the implementation throws when no
     * factory was supplied.
     */
    GoogleSearchPlaceInfoList getHistorySearchRecordList();

    void setHistorySearchRecordList(GoogleSearchPlaceInfoList records);

    boolean isSwipeUpDetailTooltipDisplay();

    void setSwipeUpDetailTooltipDisplay(boolean isSwipeUpDetailTooltipDisplay);

    boolean isFirstShowFocusViewLikeGuide();

    void setFirstShowFocusViewLikeGuide(boolean isFirstShowFocusViewLikeGuide);

    boolean isFirstShowVideoSettingCoverGuide();

    void setFirstShowVideoSettingCoverGuide(boolean isFirstShowVideoSettingCoverGuide);

    boolean isFirst4GAutoPlayVideoHint();

    void setFirst4GAutoPlayVideoHint(boolean isFirst4GAutoPlayVideoHint);

    /**
     * A free-form string mode, read as "wifior4g" when never stored.
     */
    String getAutoPlayVideo();

    void setAutoPlayVideo(String autoPlayVideo);

    boolean isFirstShowUploadEntranceGuide();

    void setFirstShowUploadEntranceGuide(boolean isFirstShowUploadEntranceGuide);

    /**
     * A status string, read as "close" when never stored.
     */
    String getZhongXinCreditCard();

    void setZhongXinCreditCard(String status);

    boolean isTopicManageOpened();

    void setTopicManageOpened(boolean opened);

    boolean isTopicAddRecommendOpened();

    void setTopicAddRecommendOpened(boolean opened);

    boolean isTopicSelectOpened();

    void setTopicSelectOpened(boolean opened);

    boolean isTopicOrderOpened();

    void setTopicOrderOpened(boolean opened);

    /**
     * Read as -1 when never stored, so it can be told apart from a stored 0.
     */
    int getUserVersion();

    void setUserVersion(int selfcode);

    boolean isSalePhotosToolsTip();

    void setSalePhotosToolsTip(boolean toolsTip);

    int getSalePhotosCount();

    void setSalePhotosCount(int count);

    boolean isShowAtMessageGuide();

    void setShowAtMessageGuide(boolean show);

    boolean isShowMessageListGuide();

    void setShowMessageListGuide(boolean show);

    boolean isFirstShowTimestampTooltip();

    void setFirstShowTimestampTooltip(boolean firstShow);

    boolean isFirstShowTaskIntroduction();

    void setFirstShowTaskIntroduction(boolean firstShow);

    boolean isFirstShowManageCenterTooltip();

    void setFirstShowManageCenterTooltip(boolean firstShow);

    boolean isSelectedConfirmInfoNoLongRemain();

    /**
     * Setter for isSelectedConfirmInfoNoLongRemain, despite the different verb.
     */
    void selectConfirmInfoNoLongRemain(boolean noLongRemain);

    /**
     * The cities are kept as one plain string, and the getter returns null when nothing has been
     * stored.
     */
    String getRecentCitiesForTask();

    void setRecentCitiesForTask(String cities);
}
