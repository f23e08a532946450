/*
 * Lombok @Data holder for a draft box's id, owner, timestamps, state and signature, built empty or
 * by copying a DraftBoxSaveInfo.
 */
package com.velsavik.sdk.models.imageupload;

import java.io.Serializable;

import lombok.Data;

@Data
public class DraftBox implements Serializable{
    private int assetFamily;
    private long createdTime;//时间
    private int graphicalStyle;
    private String id;
    private String userId;
    private long updateTime;
    private int state;
    private String signature;

    /**
     * Declaring the copying constructor removes Java's implicit no-arg one, so this restores empty
     * construction.
     */
    public DraftBox(){

    }
    /**
     * Copies field by field; a null argument fails on the first getter call.
     */
    public DraftBox(DraftBoxSaveInfo draftBoxSaveInfo){
        this.assetFamily = draftBoxSaveInfo.getAssetFamily();
        this.createdTime = draftBoxSaveInfo.getCreatedTime();
        this.graphicalStyle = draftBoxSaveInfo.getGraphicalStyle();
        this.id = draftBoxSaveInfo.getId();
        this.userId = draftBoxSaveInfo.getUserId();
        this.updateTime = draftBoxSaveInfo.getUpdateTime();
        this.state = draftBoxSaveInfo.getState();
        this.signature = draftBoxSaveInfo.getSignature();
    }
}
