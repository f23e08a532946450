/*
 * Holds one entry of a dialogue's message list as a plain data holder: the outer class carries
 * sender, receiver, timing and type fields, and MessageBean nests the payload with its resource
 * and operator details. Lombok's @Data generates getters, setters, equals, hashCode and toString
 * for the outer class and for each nested class. Every class here implements Serializable, so the
 * whole object tree can be serialized together.
 */
package com.velsavik.sdk.models.message;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.Avatar;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;

/**
 * 消息返回的数据实体
 */
@Data
public class MessageByDialogueId implements Serializable, DataItem {

    private String sendId; // 发送者id
    private MessageBean message; // 消息实体
    /**
     * Boxed Long, so an unset id stays null, while the primitive fields default to 0 or false.
     */
    private Long id;
    private long dialogueId;
    private int json;
    private long createdTime;
    private String recId;
    private int type;
    /**
     * A primitive boolean, so it reads false until something sets it.
     */
    private boolean sending; // 是否正在发送中

    /**
     * Static, so it can be created without an instance of the outer class.
     */
    @Data
    public static class MessageBean implements Serializable {
        private ResourceInfoBean resourceInfo;
        private long optTime;
        private String msgType;
        private String sortMsg;
        private OperatorInfoBean operatorInfo;

        /**
         * Static nested bean, so it too needs no enclosing instance.
         */
        @Data
        public static class ResourceInfoBean implements Serializable {
            private String id;
            private String title;
            private CoverUrl url;
            private int resourceType;
            private int photoCount;
        }

        /**
         * Static nested bean holding the operator's profile and follow state.
         */
        @Data
        public static class OperatorInfoBean implements Serializable {
            private String id;
            private String tribeId;
            private String operatorType;
            private String nickName;
            private Avatar avatar;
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
    }
}
