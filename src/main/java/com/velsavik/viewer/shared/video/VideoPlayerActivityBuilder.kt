/*
 * Collects launch options for VideoPlayerActivity through chained setters and then passes them
 * all, in one call, to VideoPlayerActivity.startInstance. Each setter stores one value and returns
 * the same builder, so the calls can come in any order before build. Options left unset reach
 * startInstance as null, false or 0. build does not reset the stored values, so calling it again
 * launches with the same options.
 */
package com.velsavik.viewer.shared.video

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.velsavik.sdk.models.resource.Resource

class VideoPlayerActivityBuilder {

    /**
     * Context, activity and fragment are stored independently and all three are forwarded
     * unchanged, even when more than one is set.
     */
    private var context: Context? = null
    private var activity: Activity? = null
    private var fragment: Fragment? = null
    private var category: String? = null
    private var resource: Resource? = null
    private var fromType: String? = null
    private var fromResourceId: String? = null
    private var linkParameter: String? = null
    private var isContestAdmin = false
    private var contestVersion = 0
    private var requestCode: Int = 0

    fun context(context: Context?): VideoPlayerActivityBuilder {
        this.context = context
        return this
    }

    fun activity(activity: Activity?): VideoPlayerActivityBuilder {
        this.activity = activity
        return this
    }

    fun fragment(fragment: Fragment?): VideoPlayerActivityBuilder {
        this.fragment = fragment
        return this
    }

    fun category(category: String?): VideoPlayerActivityBuilder {
        this.category = category
        return this
    }

    fun resource(resource: Resource?): VideoPlayerActivityBuilder {
        this.resource = resource
        return this
    }

    fun fromType(fromType: String?): VideoPlayerActivityBuilder {
        this.fromType = fromType
        return this
    }

    fun fromResourceId(fromResourceId: String?): VideoPlayerActivityBuilder {
        this.fromResourceId = fromResourceId
        return this
    }

    fun linkParameter(linkParameter: String?): VideoPlayerActivityBuilder {
        this.linkParameter = linkParameter
        return this
    }

    /**
     * Uses a set prefix, unlike the other setters, but stores the value and returns this in the
     * same way.
     */
    fun setContestAdmin(contestAdmin: Boolean): VideoPlayerActivityBuilder {
        isContestAdmin = contestAdmin
        return this
    }

    fun contestVersion(contestVersion: Int): VideoPlayerActivityBuilder {
        this.contestVersion = contestVersion
        return this
    }

    fun requestCode(requestCode: Int): VideoPlayerActivityBuilder {
        this.requestCode = requestCode
        return this
    }

    /**
     * Returns nothing. The builder's only effect is this startInstance call, which receives the
     * eleven stored values in the order declared above.
     */
    fun build() {
        VideoPlayerActivity.startInstance(context, activity, fragment, category,
                resource, fromType, fromResourceId, linkParameter, isContestAdmin,
                contestVersion, requestCode)
    }

    /**
     * Lists every stored option. Context, Activity, Fragment and Resource appear through their own
     * toString results.
     */
    override fun toString(): String {
        return "VideoPlayerActivity.VoidBuilder(context=" + context + ", activity=" + activity +
                ", fragment=" + fragment + ", category=" + category + ", resource=" + resource +
                ", fromType=" + fromType + ", fromResourceId=" + fromResourceId +
                ", linkParameter=" + linkParameter + ", isContestAdmin=" + isContestAdmin +
                ", contestVersion=" + contestVersion + ", requestCode=" + requestCode + ")"
    }

    companion object {
        /**
         * JvmStatic lets Java callers write VideoPlayerActivityBuilder.builder() without going
         * through Companion.
         */
        @JvmStatic
        fun builder() = VideoPlayerActivityBuilder()
    }

}
