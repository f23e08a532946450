/*
 * Each state pairs a numeric code, 0 through 6, with a Chinese display label.
 */
package com.velsavik.sdk.models.resource

enum class OpenSaleState(val code: Int, val value: String) {
    UNDER_REVIEW(0, "审核中"),
    NEED_TO_CHANGE(1, "待完善"),
    REFUSED(2, "未采纳"),
    ONLINE(3, "已上线"),
    REVERTING(4, "撤片中"),
    REVERTED(5, "已撤片"),
    OFFLINE(6, "已下线");
}
