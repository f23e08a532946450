/*
 * Serializable card entry with id, name and show flag; Lombok generates the isShow() getter.
 */
package com.velsavik.sdk.models.user;

import com.velsavik.core.jackie.DataItem;

import java.io.Serializable;

import lombok.Data;

@Data
public class CardSort implements Serializable, DataItem {
    private String id;
    private String name;
    private boolean show;
}
