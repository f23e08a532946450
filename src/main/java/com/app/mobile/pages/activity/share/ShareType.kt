package com.app.mobile.pages.activity.share

/**
 * Share content form.
 */
enum class ShareType {
    /**
     * Only two forms, so a when over ShareType needs just these branches.
     */
    POSTER,
    LINK
}
