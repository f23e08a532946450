/*
 * Describes one redeemable coupon by code, status, link and verification code, and reports a null
 * id, so coupons have no identity key.
 */
package com.velsavik.sdk.models.points;

import com.velsavik.core.jackie.DataItem;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PointsCouponItem  implements DataItem {
    private String code;
    private String status;
    private String url;
    private String verificationCode;

    @Override
    public Object getId() {
        return null;
    }
}
