/*
 * Holds a video draft's metadata as a serializable data item, with Lombok generating accessors,
 * equals, hashCode and toString from every field.
 */
package com.velsavik.sdk.models.imageupload;

import com.velsavik.core.jackie.DataItem;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class DraftBoxVideo implements DataItem, Serializable {

    private int graphicalStyle;
    private int country;
    private int city;
    private String signature;
    private int canSubmitCount;
    private long dateCameraShot;
    private long updateTime;
    /**
     * Lombok names this boolean's accessors isAutoMeta and setAutoMeta.
     */
    private boolean isAutoMeta;
    private int totalCount;
    private int typeOfWork;
    private String userId;
    private int version;
    private int province;
    private long createdTime;
    private String id;
    private int state;
    private int assetFamily;
    private String title;
    private String description;
    private String category;
    private String countryName;
    private String provinceName;
    private String cityName;
    private String coverLookUrl;
    private int videoType;
    private String isConfirmation;

    /**
     * Copies only eight fields from the DraftBox, and the rest keep Java defaults (0, false, null)
     * until set. Because this constructor is declared, Lombok adds no no-argument one, and a null
     * argument throws NullPointerException.
     */
    public DraftBoxVideo(DraftBox vd) {
        this.assetFamily = vd.getAssetFamily();
        this.createdTime = vd.getCreatedTime();
        this.graphicalStyle = vd.getGraphicalStyle();
        this.id = vd.getId();
        this.userId = vd.getUserId();
        this.updateTime = vd.getUpdateTime();
        this.state = vd.getState();
        this.signature = vd.getSignature();
    }
}
