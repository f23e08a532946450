/*
 * Holds one dialogue record as plain fields. Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString, and Serializable allows Java serialization.
 */
package com.velsavik.sdk.models.message;

import com.velsavik.sdk.models.url.Avatar;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserDialogue implements Serializable {
    private long id;
    private String userId;
    private String toUserId;
    private long updatedTime;
    private long parentId;
    private int type;
    private int push;
    private String uniId;
    private String nickName;
    private int userCount;
    /**
     * Java serialization of this object throws at runtime unless Avatar is itself serializable.
     */
    private Avatar avatar;
    private String superscript;
    private String senderType;
    private String senderDetail;
    private String parent;
    private boolean block;
    private boolean allowSendMessage;

}
