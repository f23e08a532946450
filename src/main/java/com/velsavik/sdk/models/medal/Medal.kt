/*
 * Holds one medal record and turns its raw string and integer codes into typed values for callers.
 * The worn property reads and writes the integer wearState, so the two stay in step. The type and
 * level properties parse medalType and medalLevel on every access through the matching enum
 * lookups. The record exposes its id through DataItem and can be serialized.
 */
package com.velsavik.sdk.models.medal

import com.velsavik.core.jackie.DataItem
import java.io.Serializable

data class Medal(
    internal val id: String? = null,

    //0:不佩戴 1:佩戴
    var wearState: Int = 0,

    //勋章规则id
    val medalRuleId: String? = null,

    //recommend:官方推荐勋章 like:点赞勋章 collect:作品被画廊收录 officialCollect:官方收藏作品数勋章
    val medalType: String? = null,

    val medalTypeName: String? = null,
    //勋章描述信息
    val medalDescription: String? = null,
    val description: String? = null,
    val url: String? = null,
    val flashUrl: String? = null,
    val flatUrl: String? = null,
    //none,bronze,silver,gold
    val medalLevel: String? = null,
    val medalLevelName: String? = null,
    val userId: String? = null,
    //勋章获得时间
    val grantTime: Long = 0,
    val actionType: Int = 0,
    val defaultText: String? = null,
    //升级后个数（下一级门槛）
    val rateText: String? = null,
    //当前个数（当前等级个数）
    val currentText: String? = null,
    //popup title
    val popupTitle: String? = null,
    //popup text
    val popupText: String? = null,
    //完成数量（升到全新等级后第一级个数）
    val quantity: String? = null,
    //升级后 dialog 展示信息
    val riseText: String? = null,
    //升级后 dialog 展示不同级别金银铜勋章 flat url
    val riseMedalUrls: List<String> = arrayListOf(),
    //官方作品和推荐作品 官方用户 id
    val officialUserId: String? = null,

    val shareText: String? = null,
    //足标文字
    val footText: String? = null

) : DataItem, Serializable {

    override fun getId(): String? = id

    /**
     * The getter ignores the backing field and reports wearState == 1. Setting true stores 1 and
     * false stores 0, so any other wearState value reads as not worn.
     */
    var worn: Boolean = false
        get() = wearState == 1
        set(value) {
            wearState = if (value)
                1
            else
                0
            field = value
        }

    /**
     * Null when medalType is null or matches no TYPE entry.
     */
    val type: TYPE?
        get() {
            return TYPE.get(this.medalType)
        }

    val level: Medal.LEVEL
        get() = LEVEL.get(medalLevel)

    /**
     * Each entry pairs the server code in value with three display strings.
     */
    enum class TYPE(val value: String, val button: String, val tab: String, val noneLevelTab: String) {
        LIKE("like", "去上传提升人气", "", ""),
        COMMENT("comment", "去上传提升人气", "", ""),
        COLLECT("collect", "去上传提升人气", "", ""),
        OFFICIAL_COLLECT("officialCollect", "查看更多", MEDAL_WORKS, "官方收藏作品欣赏"),
        RECOMMEND("recommend", "查看更多", MEDAL_WORKS, "编辑推荐作品欣赏"),
        RES_COVER("resCover", "查看更多", MEDAL_WORKS, "登上封面作品欣赏"),
        CONTEST_SELECT("contestSelect", "去投稿大赛比拼", MEDAL_WORKS, ""),
        CONTEST_PRIZE("contestPrize", "去投稿大赛比拼", MEDAL_WORKS, ""),
        FOLLOW("follow", "去上传提升人气", "", ""),
        YEAR_BEST("yearBest", "", MEDAL_WORKS, ""),
        NEW_BEST("newBest", "", MEDAL_WORKS, ""),
        BEST_CONTRIBUTOR("bestContributor", "炫耀一下", "", "");

        companion object {
            fun get(value: String?): TYPE? {
                for (type in TYPE.values()) {
                    // Codes starting with yearBest or bestContributor match by prefix, so
                    // "yearBest2" returns YEAR_BEST as the first entry whose value it starts with.
                    // All other codes need an exact match, and null matches nothing.
                    val isEquals = if (value != null && value.startsWith(YEAR_BEST.value))
                        value.startsWith(type.value)
                    else if (value != null && value.startsWith(BEST_CONTRIBUTOR.value))
                        value.startsWith(type.value)
                    else
                        value == type.value

                    if (isEquals)
                        return type
                }
                return null
            }
        }
    }

    enum class LEVEL(val value: String) {
        NONE("none"),
        BRONZE("bronze"),
        SILVER("silver"),
        GOLD("gold");

        companion object {
            /**
             * Only an exact match counts. Null or unknown codes fall back to NONE, so level is
             * never null, unlike type.
             */
            fun get(value: String?): LEVEL {
                LEVEL.values().forEach {
                    if (value == it.value)
                        return it
                }
                return LEVEL.NONE
            }
        }
    }

    companion object {
        const val MEDAL_WORKS = "授勋作品"
    }
}
