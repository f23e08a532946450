/*
 * Wraps a MessagePushSet as data, alongside status and message strings.
 */
package com.velsavik.sdk.models.message;

import lombok.Data;

@Data
public class MessagePushSetResult {
    private String message;
    private String status;
    private MessagePushSet data;
}
