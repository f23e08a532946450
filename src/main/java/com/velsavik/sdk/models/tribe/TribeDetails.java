/*
 * A response envelope whose DataBean pairs a Tribe with the user's join state, role and follow
 * flag.
 */
package com.velsavik.sdk.models.tribe;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class TribeDetails {

    /**
     * Holds the payload next to the envelope's message and status.
     */
    private DataBean data;
    private String message;
    private String status;

    @Getter
    @Setter
    @ToString
    public static class DataBean {

        private Tribe tribe;
        private String joinState;
        private String userRole;
        private boolean followState;
    }
}
