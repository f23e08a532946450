/*
 * Serializable holder of per-account counters, money amounts and text fields, with accessors,
 * equals, hashCode and toString generated by Lombok's @Data.
 */
package com.velsavik.sdk.models.mark;

import java.io.Serializable;

import lombok.Data;

@Data
public class MarkAccount implements Serializable {

    private double incomeToday;
    private int finishtodayNum;
    private String speciality;
    private double incomeTotal;
    private double balance;
    private int totalNum;
    private int toMarkNum;
    private int finishNum;
    private double prize;
    private int expireNum;
    private String description;
}
