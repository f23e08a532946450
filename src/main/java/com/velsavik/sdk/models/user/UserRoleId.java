/*
 * Holds a user's role and permission switches as plain boolean flags in a serializable object.
 * Lombok's @Data generates the accessors, equals, hashCode and toString, and one derived check
 * merges the two contract flags.
 */
package com.velsavik.sdk.models.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserRoleId implements Serializable{
    /**
     * 推荐干货
     */
    private boolean recommendworksadmin;
    /**
     * 邀请码
     */
    private boolean invitedadmin;
    /**
     * 编辑摄影师
     * 用于区分编辑和创作身份
     */
    private boolean editorialcontractphotographer;
    /**
     * 删除用户
     */
    private boolean deleteusersadmin;
    /**
     * 删除图片
     */
    private boolean deletepictureadmin;
    /**
     * 创作摄影师
     * 用于区分编辑和创作身份
     */
    private boolean creativecontractphotographer;
    /**
     * 推荐摄影师
     */
    private boolean recommendphotographeradmin;
    /**
     * 员工
     */
    private boolean staff;
    /**
     * 你可能喜欢
     */
    private boolean asyoulikeadmin;
    /**
     * 金牌点评
     */
    private boolean mazida;
    /**
     * As a primitive boolean, like every flag here, this starts as false until a setter changes
     * it.
     */
    private boolean userVideoUpload;
    /**
     * 是否签署邀约合同
     */
    private boolean signInvitationContract;
    /**
     * 调整瀑布流
     */
    private boolean tabsortadmin;
    /**
     * 话题创建权限
     */
    private boolean topiccreateadmin;
    /**
     * 禁止售卖权限
     */
    private boolean disableLicensing;

    /**
     * True if the user holds either contract identity: creative true with editorial false still
     * gives true, and it is false only when both are false.
     */
    public boolean isContractPhotographer(){
        return this.isCreativecontractphotographer() || this.isEditorialcontractphotographer();
    }

}
