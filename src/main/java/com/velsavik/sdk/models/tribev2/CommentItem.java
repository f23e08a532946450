/*
 * Describes one element attached to a comment, such as an image with its size, uploader and URL;
 * Lombok's @Data generates its getters, setters, equals, hashCode and toString.
 */
package com.velsavik.sdk.models.tribev2;

import java.io.Serializable;

import lombok.Data;

@Data
public class CommentItem implements Serializable {

    /**
     * 元素类型
     */
    private String type;

    /**
     * 元素描述
     */
    private String description;

    /**
     * 元素ID
     */
    private String id;

    /**
     * 元素高度
     */
    private int height;

    /**
     * 元素上传人名称
     */
    private String uploaderName;

    /**
     * 元素宽度
     */
    private int width;

    /**
     * 元素上传人ID
     */
    private String uploaderId;

    /**
     * 是否选中该用户的签名
     */
    private boolean sign;

    /**
     * 元素图片地址
     */
    private String url;


}
