/*
 * Declares a yes-or-no test that is applied to a single Media item.
 */
package com.velsavik.viewer.mediaselector.listener

import com.velsavik.sdk.models.mediaselector.Media

interface Filter {

    fun onFilter(media: Media): Boolean
}
