package com.velsavik.sdk.models.points;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A negative checkinCycleSeq marks a missed check-in for that seq, so check its sign before using
 * it as a position.
 */
@Getter
@Setter
@ToString
public class CheckInStateResult implements Serializable {
    /**
     * Ymd type date representing the day in a timezone
     */
    private String bizDate;

    /**
     * whether a user has checked in
     */
    private boolean checkedIn;

    /**
     * seq of checkin activities in given cycle, starting from 1.
     * negative value represents check in missed for given seq.
     */
    private int checkinCycleSeq;

    /**
     * credits results of checking it
     */
    private int credits;

    /**
     * Detail message about the current state with target credits values.
     */
    private String message;
}
