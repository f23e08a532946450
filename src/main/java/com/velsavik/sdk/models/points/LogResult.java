/*
 * A page of per-day point logs: getItems exposes the day list, and getOtherObject hands back
 * prevDate alongside the page.
 */
package com.velsavik.sdk.models.points;

import com.velsavik.sdk.models.PagedResult;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class LogResult extends PagedResult<DayLogItem> implements Serializable {
    private String prevDate;

    private List<DayLogItem> dayLogsList;

    @Override
    public List<DayLogItem> getItems() {
        return dayLogsList;
    }

    @Override
    public Object getOtherObject() {
        // prevDate is returned as extra paging data beside the items.
        return prevDate;
    }
}
