/*
 * Pairs a photo id with its CoverUrl. Lombok adds the setters and toString, and the getters are
 * written out by hand.
 */
package com.velsavik.sdk.models.tribe;

import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Setter;
import lombok.ToString;

@ToString
@Setter
public class TribePhotoUrl implements Serializable {

    private String id;
    private CoverUrl url;

    public String getId() {
        return id;
    }

    public CoverUrl getUrl() {
        return url;
    }
}
