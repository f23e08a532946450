/*
 * Holds selector settings in one process-wide instance: fluent setters store the launching
 * activity, request code, MIME types, selection limit, exclusivity flag and filters, and build
 * starts the selector activity for a result. Values stay on the instance between uses.
 */
package com.velsavik.viewer.imageupload.mediaselector

import android.app.Activity
import android.content.Intent
import kotlin.jvm.JvmStatic

class SelectorBuilder private constructor() {

    private object SingletonHolder {val holder = SelectorBuilder()}

    companion object {
        @JvmStatic
        val instance: SelectorBuilder = SingletonHolder.holder
    }

    var activity: Activity? = null
    var requestCode: Int = -1
    /**
     * The view model applies no MIME filter when this array is empty or holds more than five
     * types.
     */
    var mimeTypes: Array<String> = arrayOf()
    var maxSelectable = 1
    var exclusive = true
    /**
     * addFilter only appends, and nothing in this class removes entries, so filters from earlier
     * uses remain.
     */
    var filters = mutableListOf<Filter>()

    fun activity(activity: Activity): SelectorBuilder {
        this.activity = activity
        return this
    }

    fun requestCode(requestCode: Int): SelectorBuilder {
        this.requestCode = requestCode
        return this
    }

    fun mimeTypes(mimeTypes: Array<String>): SelectorBuilder {
        this.mimeTypes = mimeTypes
        return this
    }

    fun maxSelectable(maxSelectable: Int): SelectorBuilder {
        this.maxSelectable = maxSelectable
        return this
    }

    fun exclusive(exclusive: Boolean): SelectorBuilder {
        this.exclusive = exclusive
        return this
    }

    fun addFilter(filter: Filter): SelectorBuilder {
        filters.add(filter)
        return this
    }

    /**
     * Does nothing when no activity is set; the intent carries no extras.
     */
    fun build() {
        if (activity == null) return
        var intent = Intent(activity, PxMediaSelectorActivity::class.java)
        activity?.startActivityForResult(intent, requestCode)
    }

}
