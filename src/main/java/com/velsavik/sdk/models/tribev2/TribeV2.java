/*
 * Holds one tribe as a Serializable data object: its profile text, counts, avatar, location,
 * status and times, plus nested lists of highlight photo sets, module data, members and contests.
 * Lombok generates the getters, setters and toString. The boolean checked flag gets an isChecked
 * getter and is excluded from toString. The generated toString also leaves out the fields of
 * GreedoItem, because it does not call the superclass.
 */
package com.velsavik.sdk.models.tribev2;

import com.velsavik.core.app.ui.greedo.GreedoItem;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.url.Avatar;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * tribe bean
 */

@Getter
@Setter
@ToString
public class TribeV2 extends GreedoItem implements DataItem, Serializable {


    /**
     * 部落id
     */
    private String id;

    /**
     * 部落名称
     */
    private String name;

    /**
     * 部落口号
     */
    private String watchword;

    /**
     * 部落主将
     */
    private String leader;

    /**
     * 部落的申请理由
     */
    private String reason;

    /**
     * 部落介绍
     */
    private String introduce;

    /**
     * 部落用户数量
     */
    private int userNumber;

    /**
     * 部落作品数量
     */
    private int photoNumber;

    /**
     * 部落比赛数量
     */
    private int contestNumber;

    /**
     * 部落认证信息
     */
    private String authentication;

    /**
     * 部落头像
     */
    private Avatar avatar;

    /**
     * 部落位置信息
     */
    private int location;

    /**
     * 部落所在城市
     */
    private String city;

    /**
     * 发布时间
     */
    private long publishTime;

    /**
     * 部落审核状态
     */
    private String status;

    /**
     * 部落申请资格
     */
    private String qualify;

    /**
     * 部落的创建时间
     */
    private long createdTime;

    /**
     * 部落的申请奖项名称
     */
    private String prizeName;

    /**
     * 部落精彩作品(如果有)
     */
    private List<TribeSet> wonderfulPhotos;

    /**
     * 各子模块数据
     */
    private List<TribeV2IndexData> indexData;

    /**
     * 部落成员列表
     */
    private List<People> members;

    /**
     * 部落比赛列表
     */
    private List<ContestV3> contests;

    /**
     * 部落精彩作品集列表
     */
    private List<TribeSet> wonderfulSets;

    /**
     * 用户加入部落状态
     */
    private String joinState;

    /**
     * 标记用户是否选中
     */
    @ToString.Exclude
    private boolean checked;

    @Override
    public String getId() {
        return id;
    }

}
