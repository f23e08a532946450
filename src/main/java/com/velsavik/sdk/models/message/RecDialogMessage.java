/*
 * Response envelope with message text, an int status and a nested DataBean holding one dialogue
 * message's ids, text, type and creation time.
 */
package com.velsavik.sdk.models.message;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Setter
@Getter
public class RecDialogMessage {
    private String message;
    private int status;
    private DataBean data;

    @Setter
    @Getter
    @ToString
    public static class DataBean {
        private long createdTime;
        private int id;
        private int dialogueId;
        private String message;
        private String recId;
        private String sendId;
        private int type;
    }
}
