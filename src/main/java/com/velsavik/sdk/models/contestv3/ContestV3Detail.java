/*
 * Holds the full detail record of one contest as a plain data object. Lombok's @Data generates its
 * getters, setters, equals, hashCode and toString. ContestV3DetailResult carries it as the
 * response payload.
 */
package com.velsavik.sdk.models.contestv3;

import com.velsavik.sdk.models.url.CoverUrl;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets instances be written with Java serialization when every field
 * value is itself serializable.
 */
@Data
public class ContestV3Detail implements Serializable {
    private CoverUrl appUrl;
    private CoverUrl appDetailUrl;
    private CoverUrl webUrl;
    private String hostUnit;
    private int state;
    private String visionColor;
    private long openEndTime;
    private long openTime;
    private long judgeEndTime;
    private int version;
    private String id;
    private int listShow;
    private String title;
    private String subtitle;
    private String refer;
    private String tags;
    private long createdTime;
    private int recommendation;
    private String domainName;
    private long warmupTime;
    private ContestPropertyInfo contestPropertyInfo;
    private int contestContestCount;
    private long judgeTime;
    private int contestType;
    private double rating;
    private int contestContestedCount;
    private String contestCategory;
    private long warmupEndTime;
    private long publicityEndTime;
    /**
     * Lombok names boolean getters with an is prefix, so this one is isUserContestState().
     */
    private boolean userContestState;
    private boolean userFcState;
    private int appType;
    private int hostType;
    private double perWorkPrize;
    private CoverUrl hostLogo;
    private List<ContestCategory> contestCategories;
    private List<ContestTab> contestTabs;
    /**
     * Lombok drops the is prefix from a boolean field name, so the generated accessors are
     * isAdmin() and setAdmin().
     */
    private boolean isAdmin;
    private String adTargetUrl;
    private String adRedirectPosition;
    private String adRedirectType;
}
