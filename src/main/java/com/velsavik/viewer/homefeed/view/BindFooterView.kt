/*
 * Declares a single method through which an implementing view is handed a Resource to display.
 */
package com.velsavik.viewer.homefeed.view

import com.velsavik.sdk.models.resource.Resource

interface BindFooterView {

    fun bindFooterData(resource: Resource)
}
