/*
 * Collects the arguments for opening GraphicDetailActivity through chained setters and hands all
 * of them to GraphicDetailActivity.startInstance when build is called. Each setter overwrites its
 * field and returns the same builder, so calls can come in any order and a repeated call keeps the
 * last value. Instances come only from builder(), since the constructor is private; any field
 * never set reaches startInstance as null, or as 0 for requestCode.
 */
package com.velsavik.viewer.shared.graphic

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import kotlin.jvm.JvmStatic

class GraphicDetailActivityBuilder private constructor() {
    private var context: Context? = null
    private var activity: Activity? = null
    private var fragment: Fragment? = null
    private var graphicId: String? = null
    private var paramsMap: Map<String?, Any?>? = null
    private var requestCode = 0
    fun context(context: Context?): GraphicDetailActivityBuilder {
        this.context = context
        return this
    }

    fun activity(activity: Activity?): GraphicDetailActivityBuilder {
        this.activity = activity
        return this
    }

    fun fragment(fragment: Fragment?): GraphicDetailActivityBuilder {
        this.fragment = fragment
        return this
    }

    fun graphicId(graphicId: String?): GraphicDetailActivityBuilder {
        this.graphicId = graphicId
        return this
    }

    fun paramsMap(paramsMap: Map<String?, Any?>?): GraphicDetailActivityBuilder {
        this.paramsMap = paramsMap
        return this
    }

    fun requestCode(requestCode: Int): GraphicDetailActivityBuilder {
        this.requestCode = requestCode
        return this
    }

    /**
     * build returns nothing: its only work is the startInstance call, and the builder keeps its
     * values, so calling build again repeats the launch.
     */
    fun build() {
        GraphicDetailActivity.startInstance(
            context,
            activity,
            fragment,
            graphicId,
            paramsMap,
            requestCode
        )
    }

    /**
     * A field left null prints as the text null, since toString on a nullable value gives that.
     */
    override fun toString(): String {
        return "GraphicDetailActivity.VoidBuilder(context=" + context
            .toString() + ", activity=" + activity
            .toString() + ", fragment=" + fragment
            .toString() + ", graphicId=" + graphicId
            .toString() + ", paramsMap=" + paramsMap
            .toString() + ", requestCode=" + requestCode + ")"
    }

    companion object {
        @JvmStatic
        fun builder(): GraphicDetailActivityBuilder {
            return GraphicDetailActivityBuilder()
        }
    }
}
