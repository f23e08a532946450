/*
 * Declares two ways to open an external event on mobile: WEBVIEW or BROWSER.
 */
package com.app.mobile.services.api.services

enum class QuestExternalEventMobileMode {
    WEBVIEW,
    BROWSER,
}
