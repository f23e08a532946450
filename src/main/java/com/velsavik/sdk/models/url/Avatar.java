package com.velsavik.sdk.models.url;

import java.io.Serializable;

import lombok.Data;

/**
 * An avatar image: a full URL (avatar), or sized URLs (a1 small, a4 large), or a baseUrl that
 * takes a size suffix.
 */
@Data
public class Avatar implements Serializable {
    private String avatar;
    private String baseUrl;
    private String a1;
    private String a4;
}
