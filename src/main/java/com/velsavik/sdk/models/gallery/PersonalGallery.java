/*
 * Lombok @Data supplies accessors, equals, hashCode and toString for a personal gallery entry, and
 * isEditorChoice derives a flag from recommendTime.
 */
package com.velsavik.sdk.models.gallery;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;

@Data
public class PersonalGallery implements DataItem, Serializable {
    private String id;
    private String title;
    private String uploaderId;
    private long createdTime;
    private boolean pictureSetedState;
    private int state;
    private int privacy;
    private CoverUrl url;
    private int resourceType;
    private int setSetCount; //gallery 图片数量

    private boolean changeCheckBox;
    private long recommendTime;//编辑精选时间

    /**
     * 是否是编辑精选
     */
    public Boolean isEditorChoice(){
        // The comparison is strictly greater-than, so the default recommendTime of 0 gives false,
        // and the boolean result is boxed, never null.
        return recommendTime>976689519000L;
    }
}
