package com.app.mobile.pages.login.regionverify

import com.app.mobile.services.tracker.BusinessEvent
import com.app.mobile.services.tracker.PXTracker

/**
 * 埋点收口端口。
 */
interface RegionVerifyTracking {

    /** 上报一个业务埋点 */
    fun event(event: BusinessEvent)

    /** 上报一个元素点击 */
    fun click(context: PXTracker.ElementContext)
}
