/*
 * Holds one user entry in public fields that @Data also wraps with getters, setters, equals,
 * hashCode and toString; as a DataItem it is the item type paged by MarkUserResult.
 */
package com.velsavik.sdk.models.people;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.Avatar;

import java.io.Serializable;

import lombok.Data;

@Data
public class MarkUser implements DataItem, Serializable {

    public String phone;
    public long createdTime;
    public String state;
    public Avatar avatar;
    public String id;
    public String nickName;
    public String userName;
    public double finishIn;//距离
    public String description;
    public double star;//匹配度
    public int markCount;//标注数
    public double prize;//成就
    public String tags;
    public String gicEditorialId;
    public String gicCreativeId;

}
