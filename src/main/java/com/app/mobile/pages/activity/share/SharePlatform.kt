/*
 * Enumerates share targets, each pairing a Style with an icon resource and a display-name string
 * resource. Style separates CHANNEL entries, which send to an outside service, from OPERATION
 * entries such as download, copy link and system share. The companion holds fixed lists of entries
 * for CN and com regions, with separate lists for photos and videos.
 */
package com.app.mobile.pages.activity.share

import com.app.mobile.R

/**
 * Platform definition, combining UI and business dimensions, using Android resource IDs.
 */
enum class SharePlatform(
    val style: Style,
    val icon: Int,
    val displayName: Int
) {
    WECHAT(Style.CHANNEL, R.mipmap.icon_wechat_1, R.string.share_channel_wechat),
    WECHAT_MOMENTS(Style.CHANNEL, R.mipmap.icon_wechat_2, R.string.share_channel_wechatmoments),
    WEIBO(Style.CHANNEL, R.mipmap.icon_weibo, R.string.share_channel_weibo),
    QQ(Style.CHANNEL, R.mipmap.icon_qq, R.string.share_channel_qq),
    QQ_ZONE(Style.CHANNEL, R.mipmap.icon_qqzone, R.string.share_channel_qqzone),

    /** WeChat mini program share. */
    WECHAT_MINIAPP(Style.CHANNEL, R.mipmap.icon_wechat_3, R.string.share_channel_wechatminiapp),

    /**
     * OPERATION icons come from drawable resources, while CHANNEL icons come from mipmap.
     */
    INTERNAL_FRIENDS(Style.OPERATION, R.drawable.icon_smile, R.string.share_operation_insite),
    DOWNLOAD_SHARE_IMAGE(Style.OPERATION, R.drawable.icon_mobile_download, R.string.share_operation_downloadposter),
    COPY_LINK(Style.OPERATION, R.drawable.icon_check_2, R.string.share_operation_copylink),
    MORE(Style.OPERATION, R.drawable.icon_more, R.string.share_channel_system),
    SOCIAL_MEDIA(Style.OPERATION, R.drawable.icon_lens, R.string.share_channel_system_com);

    enum class Style {
        CHANNEL,
        OPERATION
    }

    companion object {
        /**
         * CN area photo/resource full list: 6 channels + 3 ops.
         */
        val cnPlatforms: List<SharePlatform> = listOf(
            WECHAT, WECHAT_MOMENTS, WEIBO, DOWNLOAD_SHARE_IMAGE,
            QQ, QQ_ZONE, WECHAT_MINIAPP, MORE, COPY_LINK
        )

        /**
         * The com list contains no CHANNEL entries, only system social sharing plus two
         * operations.
         */
        val comPlatforms: List<SharePlatform> = listOf(
            SOCIAL_MEDIA, DOWNLOAD_SHARE_IMAGE, COPY_LINK
        )

        /** CN area video full list: 6 channels + 2 ops. */
        val cnVideoPlatforms: List<SharePlatform> = listOf(
            WECHAT, WECHAT_MOMENTS, WEIBO,
            QQ, QQ_ZONE, WECHAT_MINIAPP, MORE, COPY_LINK
        )

        /**
         * Both video lists leave out DOWNLOAD_SHARE_IMAGE, so videos offer no poster save.
         */
        val comVideoPlatforms: List<SharePlatform> = listOf(
            SOCIAL_MEDIA, COPY_LINK
        )
    }
}
