/*
 * Serializable category record, with accessors, equals, hashCode and toString generated by
 * Lombok's @Data.
 */
package com.velsavik.sdk.models.photodetails;

import java.io.Serializable;

import lombok.Data;

@Data
public class Category  implements Serializable{

    private String description;
    private String fivepxId;
    private String id;
    private String name;
}
