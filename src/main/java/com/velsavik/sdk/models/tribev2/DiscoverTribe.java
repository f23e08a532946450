/*
 * Bundles the lists for a tribe discovery page, contests plus recommended, hot, new, all and
 * ranked tribes, with Lombok's @Data generating the accessors.
 */
package com.velsavik.sdk.models.tribev2;

import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.contestv3.ContestV3;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import lombok.Data;

/**
 * 发现部落信息
 */
@Data
public class DiscoverTribe implements DataItem, Serializable {

    /**
     * 摄影比赛
     */
    private List<ContestV3> contests;

    /**
     * 推荐部落列表
     */
    private List<TribeV2> recommendTribes;

    /**
     * 热门部落列表
     */
    private List<TribeV2> hotTribes;

    /**
     * 最新部落列表
     */
    private List<TribeV2> newTribes;

    /**
     * 所有部落列表
     */
    private List<TribeV2> allTribes;

    /**
     * 部落排行榜
     */
    private List<TribeV2> rankTribes;

    /**
     * Returns a fresh random UUID on every call, so the same object never reports the same id
     * twice.
     */
    @Override
    public String getId() {
        return UUID.randomUUID().toString();
    }
}
