package com.velsavik.sdk.utils;

import lombok.Data;

/**
 * The start and end of a day, in milliseconds.
 */
@Data
public class TimeInfo {
    private long startTime;
    private long endTime;
}
