/*
 * Serializable DataItem record for one item: ids, user profile, prize, cover URL, key points,
 * state and timestamps, with Lombok-generated accessors.
 */
package com.velsavik.sdk.models.mark;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.Avatar;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;

@Data
public class MarkItem implements DataItem, Serializable {

    /**
     * Lombok's generated String getId() also implements DataItem's Object getId(), since a
     * covariant return type overrides it.
     */
    private String id;
    private String resourceId;
    private long payTime;
    private String nickName;
    private Avatar avatar;
    private String userId;
    private String markerId;
    private double prize;
    private CoverUrl url;
    private String deviceInfo;
    private String randomKey;
    private String keyPoints;
    private String expireCountDown;
    private long createdTime;
    private String state;
    private String avg_score;
    private String webViewUrl;
}
