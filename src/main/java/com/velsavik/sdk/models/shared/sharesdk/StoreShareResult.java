/*
 * Lombok data holder for a store share response, combining status and error fields with the shared
 * item's image, price, link and text.
 */
package com.velsavik.sdk.models.shared.sharesdk;

import lombok.Data;

@Data
public class StoreShareResult {

    private int status;
    private String timestamp;
    private String error;
    private String message;
    private String path;
    private String img_url;
    private double price;
    private String link;
    private String origin_price;
    private String title;
    private String type;
    private String desc;
}
