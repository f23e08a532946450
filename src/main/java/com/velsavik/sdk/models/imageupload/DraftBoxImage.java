/*
 * Lombok @Data model of one draft-box image entry, a Serializable DataItem that adds location
 * codes and names, counts, version, a cover URL and text metadata to the draft box's core fields.
 */
package com.velsavik.sdk.models.imageupload;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.url.CoverUrl;

import java.io.Serializable;

import lombok.Data;

@Data
public class DraftBoxImage  implements DataItem, Serializable{
    private int graphicalStyle;
    private int country;
    private int city;
    private String signature;
    private int canSubmitCount;
    private long dateCameraShot;
    private long updateTime;
    /**
     * For this boolean field Lombok names the accessors isAutoMeta() and setAutoMeta(), not
     * isIsAutoMeta().
     */
    private boolean isAutoMeta;
    private int totalCount;
    private int typeOfWork;
    private String userId;
    private int version;
    private CoverUrl url;
    private int province;
    private long createdTime;//时间
    private String id;
    private int state;
    private int assetFamily;

    private String title;
    private String description;
    private String category;
    private String countryName;
    private String provinceName;
    private String cityName;
    private String isConfirmation;


    /**
     * The only constructor, so every instance starts from a DraftBox; it copies seven fields,
     * leaving signature null and the rest at Java defaults until set.
     */
    public DraftBoxImage(DraftBox draftBox){
        this.assetFamily = draftBox.getAssetFamily();
        this.createdTime = draftBox.getCreatedTime();
        this.graphicalStyle = draftBox.getGraphicalStyle();
        this.id = draftBox.getId();
        this.userId = draftBox.getUserId();
        this.updateTime = draftBox.getUpdateTime();
        this.state = draftBox.getState();
    }
}
