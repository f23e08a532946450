/*
 * Pairs a messageType string with a DialogueResult payload.
 */
package com.velsavik.sdk.models.message;

import lombok.Data;

@Data
public class SocketDialogueResult {
    private String messageType;
    private DialogueResult data;
}
