/*
 * Holds one credit log entry with its amount, creation time, type and optional check-in metadata,
 * identified by its numeric id.
 */
package com.velsavik.sdk.models.points;

import com.velsavik.core.jackie.DataItem;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class LogItem implements DataItem {
    private int credits;
    private long createdTime;
    private long id;
    private int creditType;
    private LogMetaData metadata;

    @Getter
    @Setter
    @ToString
    public class LogMetaData {
        private int checkinCycleSeq;
        private String checkinDateStr;
    }

    @Override
    public Object getId() {
        // The long id is boxed into a Long for the identity.
        return id;
    }
}
