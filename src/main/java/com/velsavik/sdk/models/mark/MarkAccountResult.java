/*
 * Pairs a status string with one serializable MarkAccount as its data.
 */
package com.velsavik.sdk.models.mark;

import java.io.Serializable;

import lombok.Data;

@Data
public class MarkAccountResult implements Serializable{

    private String status;
    private MarkAccount data;

}
