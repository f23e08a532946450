/*
 * Combines a day's date and total with one log entry's fields and a viewType into one row,
 * identified by the entry id.
 */
package com.velsavik.sdk.models.points;

import com.velsavik.core.jackie.DataItem;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PointsDetailItem implements DataItem {
    private String date;
    private int total;
    private int credits;
    private long createdTime;
    private long id;
    private int creditType;
    private LogItem.LogMetaData metadata;
    private int viewType;

    @Override
    public Object getId() {
        return id;
    }
}
