/*
 * Carries the full detail view of one topic: cover, counts, sponsor, labels, participating users
 * and description. Lombok @Data supplies getters, equals, hashCode and toString across every
 * field. Each setter is written by hand, so Lombok skips generating one of the same name.
 */
package com.velsavik.sdk.models.topic;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.resource.UploaderInfo;
import com.velsavik.sdk.models.url.CoverUrl;
import com.velsavik.sdk.models.user.UserInfo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class TopicDetail implements Serializable, DataItem {

    private String id;
    private CoverUrl coverUrl;
    /**
     * Stored as a raw long; the code applies no unit or time-zone conversion.
     */
    private long createTime;
    private int pageviews;
    private int resCount;
    private UploaderInfo sponsorUserInfo;
    private String nickName;
    private String topicName;
    private int userCount;
    /**
     * Both lists are kept by reference through their setters, so later changes to the caller's
     * list show up here, and they stay null until set.
     */
    private List<String> detailsLabel;
    private int recommendCount;
    private List<UserInfo> topicUserInfoList;
    private String description;

    /**
     * Plain assignment with no null check or copy; passing null clears the cover.
     */
    public void setCoverUrl(CoverUrl coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailsLabel(List<String> detailsLabel) {
        this.detailsLabel = detailsLabel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPageviews(int pageviews) {
        this.pageviews = pageviews;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public void setSponsorUserInfo(UploaderInfo sponsorUserInfo) {
        this.sponsorUserInfo = sponsorUserInfo;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTopicUserInfoList(List<UserInfo> topicUserInfoList) {
        this.topicUserInfoList = topicUserInfoList;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
