/*
 * Implements RegionVerifyTracking by forwarding element clicks and business events directly to the
 * matching PXTracker calls.
 */
package com.app.mobile.pages.login.regionverify

import com.app.mobile.services.tracker.BusinessEvent
import com.app.mobile.services.tracker.PXTracker

// Routes actions to [PXTracker] calls.
internal object PXRegionVerifyTracking : RegionVerifyTracking {

    override fun click(context: PXTracker.ElementContext) =
        PXTracker.trackElementClick(context)

    override fun event(event: BusinessEvent) = PXTracker.addBusinessEvent(event)
}
