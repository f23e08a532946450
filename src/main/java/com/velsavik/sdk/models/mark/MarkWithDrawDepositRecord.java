/*
 * A withdrawal record typed as a DataItem, holding amount, integer state, message and the owning
 * user's id and nickname; Lombok supplies accessors and toString.
 */
package com.velsavik.sdk.models.mark;

import com.velsavik.core.jackie.DataItem;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString

public class MarkWithDrawDepositRecord implements DataItem {

    private double amount;
    private String openId;
    private long createdTime;
    private String id;
    private int state;
    private String message;
    private String userId;
    private String nickName;


}
