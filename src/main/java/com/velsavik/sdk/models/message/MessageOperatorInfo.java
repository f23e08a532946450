/*
 * Holds the details of whoever acted on a message: identity, nickname, avatar, follow states and
 * follower count, plus several int codes. Lombok @Data generates the accessors, equals, hashCode
 * and toString.
 */
package com.velsavik.sdk.models.message;

import com.velsavik.sdk.models.url.Avatar;

import java.io.Serializable;

import lombok.Data;

/**
 * 消息的操作者的信息
 */
@Data
public class MessageOperatorInfo implements Serializable {
    private String id;
    private String tribeId;
    private String operatorType;
    private String nickName;
    private Avatar avatar;
    /**
     * Primitive booleans and ints default to false and 0 when they are never set.
     */
    private boolean userFolloweeState;
    private boolean userFollowedState;
    private int userFollowedCount;
    private int showType;
    private String tribeName;
    private String detailMsg;
    private int jumpType;
    private String setId;
    private String operatorLink;
    private String subscripts;
    private int userType;
}
