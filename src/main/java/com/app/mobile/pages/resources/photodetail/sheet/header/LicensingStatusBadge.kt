package com.app.mobile.pages.resources.photodetail.sheet.header

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.services.models.LicensingPhoto
import com.app.mobile.services.models.Photo
import com.app.mobile.services.models.User
import com.app.mobile.services.usercenter.Account

/**
 * PhotoLicensing 右上角状态徽章。
 *
 * 仅作者本人 detail sheet 的签约态需要显示；
 * 决策（是否显示 + 显示哪条）封在 [from]，调用契约是 `LicensingStatusBadge.from(photo)?.let { ... }`。
 */
enum class LicensingStatusBadge(
    val labelRes: Int,
    val backgroundRes: Int,
) {
    /** UNDER_REVIEW / NEED_FULL_REVIEW / UNDER_VERIFY → 审核中，蓝底。 */
    PENDING(
        R.string.photolicensing_badge_pending,
        R.color.blue3Color,
    ),

    /** ACCEPTED → 已签约，绿底。 */
    APPROVED(
        R.string.photolicensing_badge_approved,
        R.color.success1Color,
    ),

    /** CHANGE_REQUIRED → 需修改，黄底。 */
    CHANGE_REQUIRED(
        R.string.photolicensing_badge_changerequired,
        R.color.warning1Color,
    ),

    /** DECLINED → 已拒绝，红底。 */
    DECLINED(
        R.string.photolicensing_badge_declined,
        R.color.error1Color,
    ),

    /** ARCHIVE → 已归档，灰底。 */
    ARCHIVED(
        R.string.photolicensing_badge_archived,
        R.color.fillGrey2Color,
    ),

    /** ARCHIVE_PENDING → 归档审核中，灰底。 */
    ARCHIVE_PENDING(
        R.string.photolicensing_badge_archivepending,
        R.color.fillGrey2Color,
    ),
    /**
     * The semicolon ends the entry list and is required because the companion object follows.
     */
    ;

    companion object {
        /**
         * 从 [photo] 推导徽章，无匹配返回 null。
         *
         * 前置条件（任一不满足直接返回 null）：
         * - 当前 build 是 com 版（[App.isCom]）
         * - [photo.licensing] 及其 status 非空
         * - 徽章仅给作者自己看，登录用户 id 非空且必须等于 uploader.id
         */
        fun from(photo: Photo): LicensingStatusBadge? {
            if (!App.isCom()) return null
            val status = photo.licensing?.status ?: return null
            // current account must be the uploader, otherwise the badge is hidden
            val currentUserId = (Account.currentUserStateFlow.value as? User)?.id
            // A null or empty id never counts as a match. Without this check, a logged-out viewer
            // (null) would equal a photo with no uploader (null) and see the badge.
            if (currentUserId.isNullOrEmpty() || currentUserId != photo.uploader?.id) return null
            // Status strings are matched exactly and case-sensitively. The three review states all
            // map to PENDING, and any unlisted status shows no badge instead of failing.
            return when (status) {
                "UNDER_REVIEW", "NEED_FULL_REVIEW", "UNDER_VERIFY" -> PENDING
                "ACCEPTED" -> APPROVED
                "CHANGE_REQUIRED" -> CHANGE_REQUIRED
                "DECLINED" -> DECLINED
                "ARCHIVE" -> ARCHIVED
                "ARCHIVE_PENDING" -> ARCHIVE_PENDING
                else -> null
            }
        }
    }
}
