package com.app.mobile.pages.activity.share

/** Click callback passed to each SharePlatformItem */
private class PlatformClickAction(
    private val onPlatformClick: (SharePlatform) -> Unit,
    private val platform: SharePlatform,
) : () -> Unit {
    /**
     * The platform is fixed at construction, so each item reports its own platform.
     */
    override fun invoke() {
        onPlatformClick(platform)
    }
}
