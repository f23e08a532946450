package com.velsavik.sdk.models.points;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PointsRedeemResult implements Serializable {
    /**
     * Ymd type date representing the day in a timezone.
     */
    private String bizDate;

    /**
     * Each PointsScopeItem reports its scope value as its id.
     */
    private List<PointsScopeItem> scopes;
}
