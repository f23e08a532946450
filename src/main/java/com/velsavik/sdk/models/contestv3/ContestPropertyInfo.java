package com.velsavik.sdk.models.contestv3;

import java.io.Serializable;

import lombok.Data;

/**
 * Generated equality compares every field, so two instances sharing the same id but differing in
 * any message are not equal.
 */
@Data
public class ContestPropertyInfo implements Serializable {

    /**
     * 关闭大赛后显示的信息
     */
    private String closeMsg;
    /**
     * 预热阶段显示的消息
     */
    private String warmupMsg;
    /**
     * 比赛创建时间
     */
    private long createdTime;
    private String openMsg;
    /**
     * 其他描述
     */
    private String otherDescr;
    /**
     * 是否自动成立小组
     */
    private boolean autoToTribe;
    /**
     * 该大赛的 UserId
     */
    private String hostId;
    private String prizeMsg;
    /**
     *
     * 大赛简介
     */
    private String intro;
    /**
     *
     * 整个比赛的 ID
     */
    private String id;
    /**
     * 该赛事作品限制属性, 请查看 NumberLimitType class.
     */
    private int numberLimit;
    /**
     * @see DetailsShowType
     */
    private int detailsShow;
    /**
     * 评奖信息
     */
    private String judgeMsg;
    /**
     * @see ContestDefaultPage
     */
    private String defaultPage;
}
