/*
 * Share targets. Reordering or renaming a constant changes its ordinal and name() values.
 */
package com.velsavik.sdk.models.shared.sharesdk

/**
 * .分享到哪里。QQ空间，QQ,微信朋友圈,微信,微博,site
 */
enum class ShareSource {
    QQS_a,
    QQ_a,
    WXP_a,
    WXC_a,
    WB_a,
    site_a,
    org_a
}
