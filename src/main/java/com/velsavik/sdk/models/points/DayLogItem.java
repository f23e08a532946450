/*
 * Groups one day's point log entries under a date with a running total.
 */
package com.velsavik.sdk.models.points;

import com.velsavik.core.jackie.DataItem;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DayLogItem implements DataItem {
    private String date;
    private int total;
    private List<LogItem> logs;

    @Override
    public Object getId() {
        // Returns null, so day groups carry no identity key.
        return null;
    }
}
