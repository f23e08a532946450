/*
 * Holds one tribe's profile, current counts and limits for users, photos and contests, visibility
 * and join flags, and two photo lists. Lombok's @Data generates its accessors, equals, hashCode
 * and toString.
 */
package com.velsavik.sdk.models.tribe;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.Avatar;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Tribe implements DataItem,Serializable {

    private String contestVisibleState;
    private String watchword;
    private long updateTime;
    private String status;
    private long createdTime;
    private int photoNumber;
    private String introduce;
    private int photoLimitNumber;
    private Avatar avatar;
    private int userNumber;
    private String id;
    private String isOnline;
    private int contestLimitNumber;
    private String coverUrl;
    private int contestNumber;
    private String leader;
    private String name;
    private int userLimitNumber;
    private String userVisibleState;
    private String photoVisibleState;
    private String qualify;
    private String joinState;
    private String authentication;
    private String prizeName;
    /**
     * Each entry pairs a photo id with a CoverUrl.
     */
    private List<TribePhotoUrl> commonPhotos;
    private List<TribePhotoUrl> wonderfulPhotos;
    private String tribeSourceMsg;
}
