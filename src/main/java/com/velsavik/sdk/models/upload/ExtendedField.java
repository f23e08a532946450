/*
 * Serializable Lombok data holder for extra location and map settings on an upload, with a nested
 * pair of double coordinates.
 */
package com.velsavik.sdk.models.upload;

import java.io.Serializable;

import lombok.Data;

@Data
public class ExtendedField implements Serializable {

    private String mapText;
    private String detailedAddress;
    private LocationBean location;
    private boolean mapShow;
    private int hiddenShootingPoint;

    /**
     * Only the exact value 1 returns true; 0, 2 or any other integer returns false.
     */
    public boolean needsHiddenShootingPoint() {
        return hiddenShootingPoint == 1;
    }

    @Data
    public static class LocationBean implements Serializable {

        private double lng;
        private double lat;
    }
}
