/*
 * Pairs an id with a badge count; the boxed Long id may be null.
 */
package com.velsavik.sdk.models.message;

import lombok.Data;

/**
 * 消息提醒角标
 */
@Data
public class MessageRedDot {
    private Long id;
    private int redDotCount;
}
