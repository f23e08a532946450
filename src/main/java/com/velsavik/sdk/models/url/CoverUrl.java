/*
 * Serializable value holder for a cover image's identifier, base URL and size-named path strings,
 * with Lombok-generated accessors.
 */
package com.velsavik.sdk.models.url;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * No equals or hashCode is generated here, so two instances compare by identity.
 */
@Getter
@Setter
@ToString
public class CoverUrl implements Serializable {
    /**
     * 1425088
     */
    private String id;
    private String p6;
    private String p5;
    private String p4;
    private String p3;
    private String p2;
    private String p1;
    private String baseUrl;
    /**
     * 4425088-2490315.jpg!500
     */
    private String small;
    private String medium;
    private String large;
}
