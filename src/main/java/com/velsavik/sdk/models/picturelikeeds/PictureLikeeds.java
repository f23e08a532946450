/*
 * Holds one picture resource's metadata plus the list of users attached to it, as plain data
 * objects whose accessors, equals, hashCode and toString come from Lombok's @Data. The nested
 * entity type describes one such user and is the element type the paged result exposes.
 */
package com.velsavik.sdk.models.picturelikeeds;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.Avatar;
import com.velsavik.sdk.models.url.CoverUrl;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates a getter and setter for each field; equals and hashCode compare all fields,
 * including the nested user list.
 */
@Data
public class PictureLikeeds {
    private String uploaderId;
    private String licenceId;
    private double ratingMax;
    private String resourceId;
    private int height;
    private String description;
    private long createdDate;
    private String uploaderName;
    private String categoryId;
    private int width;
    private CoverUrl url;
    private String   id;
    private String   title;
    private String   tags;
    private long     createdTime;
    private String   origin;
    private int      resourceType;
    private String   contestTags;
    private double   rating;
    private int      pictureLikeedCount;
    /**
     * Users linked to this picture; no code here ties its length to pictureLikeedCount.
     */
    private List<PictureLikeedsEntity> pictureLikeeds;

    @Data
    public static class PictureLikeedsEntity implements DataItem {
        private String phone;
        private String coverUrl;
        private long          createdTime;
        private long          lastlogin;
        private int           state;
        private int           reportStatus;
        private String        about;
        private int           userFollowedCount;
        private Avatar        avatar;
        private boolean       userFollowedState;
        private String        invitationId;
        private String        id;
        private int           lastLoginType;
        private int           userFolloweeCount;
        private String        invitationCode;
        private String        email;
        private long          linkScore;
        private String        nickName;
        private long          firstlogin;
        private int           specification;
        private String        userName;
        private boolean       userFolloweeState;

    }
}
