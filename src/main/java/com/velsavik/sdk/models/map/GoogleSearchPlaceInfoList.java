/*
 * Wraps a list of place suggestions; the list stays null until it is set.
 */
package com.velsavik.sdk.models.map;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class GoogleSearchPlaceInfoList implements Serializable {
    private ArrayList<GoogleSearchPlaceInfo> list;
}
