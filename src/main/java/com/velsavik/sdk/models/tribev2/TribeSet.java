/*
 * Holds one tribe theme or photo set with its covers and counts; Lombok supplies the remaining
 * getters, the setters and toString.
 */
package com.velsavik.sdk.models.tribev2;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class TribeSet implements DataItem, Serializable {

    /**
     * 主题
     */
    private String id;

    private String title;

    /**
     * 主题封面
     */
    private CoverUrl cover;

    /**
     * 作品集图片
     */
    private CoverUrl url;

    /**
     * 主题包含的作品数量（投稿）
     */
    private int photoNum;

    /**
     * 主题包含的作品集数量
     */
    private int setSetCount;

    /**
     * Lombok generates no getId of its own because this one, required by DataItem, already exists.
     */
    @Override
    public String getId() {
        return id;
    }


}
