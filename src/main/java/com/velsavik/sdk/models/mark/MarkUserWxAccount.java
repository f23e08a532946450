/*
 * A serializable account profile with ratings, counts, balance and wx-prefixed identity fields;
 * Lombok generates the getters, setters and toString.
 */
package com.velsavik.sdk.models.mark;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class MarkUserWxAccount implements Serializable {

    /**
     * Numeric fields default to zero when a payload leaves them out, so a zero cannot be told
     * apart from a missing value.
     */
    private double finishIn;
    private String wxnickname;
    private double star;
    private String description;
    private double prize;
    private String tags;
    private String wxunionid;
    private String speciality;
    private String wxheadimgurl;
    private int markCount;
    private long createdTime;
    private String id;
    private String state;
    private int hasWx;
    private String wxopenid;
    private double balance;


}
