/*
 * Groups the lists for a tribe index page: two People lists, two TribeSet lists, contests and five
 * Resource lists. @Data generates every accessor plus equals, hashCode and toString over all ten
 * fields, and any list never set stays null.
 */
package com.velsavik.sdk.models.tribev2;

import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.resource.Resource;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TribeV2IndexData implements Serializable {
    private List<People> members;//管理员
    private List<People> recommendMembers;//活跃榜
    private List<TribeSet> wonderfulSets;//精彩组图
    private List<TribeSet> wonderfulGroups;//精彩专辑
    private List<ContestV3> contests;//比赛列表
    private List<Resource> photos;//个人摄影
    private List<Resource> graphics;//个人大图
    private List<Resource> photoGraphyInterview;//摄影采风作品
    private List<Resource> salesList;//作品出售信息
    private List<Resource> tribeDynamicList;//动态资源列表
}
