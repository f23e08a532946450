/*
 * Groups coupons under an integer scope with an ops count; the scope number, boxed to Integer,
 * serves as the item's id.
 */
package com.velsavik.sdk.models.points;

import com.velsavik.core.jackie.DataItem;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PointsScopeItem implements DataItem {
    private int scope;
   private int opsCount;
   private List<PointsCouponItem> items;

    @Override
    public Object getId() {
        return scope;
    }
}
