/*
 * Declares a read-only tracking route for the current page.
 */
package com.app.mobile.services.tracker

interface PXDynamicRouteProviding {
    /** 当前页面的跟踪路由。 */
    val currentTrackingRoute: String
}
