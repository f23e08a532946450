/*
 * ContestV3 holds one contest's data as mutable constructor properties, all with defaults, so it
 * can be created empty and filled in later. It serves as a DataItem through its id and is
 * Serializable. The nested ContestPageType enum names the page contexts where contests are shown.
 * Its companion maps each context to a fixed display label and to a Tracking page.
 */
package com.velsavik.sdk.models.contestv3

import com.velsavik.core.jackie.DataItem
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.models.url.CoverUrl
import java.io.Serializable

/**
 * This alias lets the companion refer to Tracking.Page simply as Page.
 */
private typealias Page = Tracking.Page

/**
 * Only id is private, so reads go through the getId override. Every other property is a public
 * var.
 */
data class ContestV3(var appUrl: CoverUrl? = null, var webUrl: CoverUrl? = null, var hostUnit: String? = null, var createdTime: Long = 0, var state:Int = 0, var openEndTime: Long = 0, var recommendation: Int = 0, var openTime: Long = 0, var warmupTime: Long = 0, var contestPropertyInfo:ContestPropertyInfo? = null, var userContestState: Boolean = false, var version:Int = 0, var contestContestCount: Int = 0, var judgeEndTime: Long = 0,  private var id: String? = null, var title: String? = null, var subtitle: String? = null, var judgeTime: Long = 0, var contestType: Int = 0, var rating: Double = 0.0, var contestContestedCount: Int = 0, var warmupEndTime: Long = 0, var publicityEndTime: Long = 0, var contestCategory:String? = null, var refer: String? = null, var type: String? = null, var status: String? = null, var fromType: Int = 0, var nickName: String? = null, var userId: String? = null, var citicCreditCard: Boolean = false, var appType: Int = 0,var hostType: Int = 0, var hostLogo: CoverUrl? = null, var categroyId: String? = null,  var configLabel: String? = "",
var adTargetUrl: String? = null,
var adRedirectPosition: String? = null,
var adRedirectType: String? = null
) : DataItem, Serializable {
    // Falls back to an empty string when no id has been set.
    override fun getId(): String {
        return id ?: ""
    }

    /**
     * This setter takes only non-null values, so a null id can come only from the constructor.
     */
    fun setId(id: String) {
        this.id = id
    }

    fun isTribeContest(): Boolean {
        // Types 2 and 3 count as tribe contests; every other value, including the default 0, does
        // not.
        return contestType == 2 || contestType == 3
    }

    enum class ContestPageType {
        DISCOVER_HORIZONTAL,
        DISCOVER_LIST,
        DISCOVER_TRIBE_HORIZONTAL,
        SEARCH_LIST,
        FOLLOW_LIST,
        TRIBE_HORIZONTAL,
        TRIBE_LIST;
        companion object {
            @JvmStatic
            fun pageName(type: ContestPageType): String {
                // The when expression covers every constant, so adding a constant without a branch
                // here fails to compile.
                return when(type) {
                    DISCOVER_HORIZONTAL -> "App发现页横向"
                    DISCOVER_LIST -> "列表页"
                    DISCOVER_TRIBE_HORIZONTAL -> "App发现页横向（部落）"
                    SEARCH_LIST -> "搜索"
                    FOLLOW_LIST -> "App关注页"
                    TRIBE_HORIZONTAL -> "App单个部落活动发现横向"
                    TRIBE_LIST -> "部落活动列表页"
                }
            }

            @JvmStatic
            fun covertToTrackingPage(type: ContestPageType): Page {
                // The four list contexts map to QUEST_LIST and the three horizontal ones to OTHER;
                // for example, SEARCH_LIST gives QUEST_LIST.
                return when(type) {
                    DISCOVER_LIST, SEARCH_LIST, FOLLOW_LIST, TRIBE_LIST -> Page.QUEST_LIST
                    DISCOVER_TRIBE_HORIZONTAL, DISCOVER_HORIZONTAL, TRIBE_HORIZONTAL -> Page.OTHER
                }
            }
        }
    }
}
