/*
 * Holds one on/off flag for each kind of push notification, plus an id. Lombok generates getters,
 * setters and toString but not equals or hashCode, so instances compare by identity.
 */
package com.velsavik.sdk.models.message;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 推送设置信息
 */
@Getter
@Setter
@ToString
public class MessagePushSet implements Serializable {
    private boolean activityMessage;
    private boolean comment;
    private boolean contractMessage;
    private boolean follow;
    private String id;
    private boolean mail;
    private boolean praise;
    private boolean resourceMessage;
    private boolean tribeMessage;
}
