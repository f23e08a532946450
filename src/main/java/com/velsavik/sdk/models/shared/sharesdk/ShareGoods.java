/*
 * Serializable Lombok holder for a shared good's title, its prices as strings and a cover url.
 */
package com.velsavik.sdk.models.shared.sharesdk;

import java.io.Serializable;

import lombok.Data;

@Data
public class ShareGoods implements Serializable {

    private String title;
    private String price;
    private String priceOrigin;
    private String coverUrl;
}
