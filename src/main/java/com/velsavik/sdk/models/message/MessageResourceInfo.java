/*
 * Describes a resource carried by a message: id, title, cover URL, an int type code and a photo
 * count.
 */
package com.velsavik.sdk.models.message;

import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;

/**
 * 消息中携带的资源的信息
 */
@Data
public class MessageResourceInfo implements Serializable {
    private String id;
    private String title;
    private CoverUrl url;
    private int resourceType;
    private int photoCount;
}
