/*
 * Serializable contest tab record whose accessors, equals, hashCode and toString come from
 * Lombok's @Data.
 */
package com.velsavik.sdk.models.contestv3;

import java.io.Serializable;

import lombok.Data;

@Data
public class ContestTab implements Serializable {

    private String name;
    private String groupNames;

    private boolean outLink;

    /**
     * 外链大赛的URL
     */
    private String outLinkUrl;

    private String displayName;
}
