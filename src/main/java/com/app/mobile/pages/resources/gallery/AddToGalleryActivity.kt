/*
 * Reads either a JSON list of resource maps or a single resource id and type from the intent
 * extras. It shows AddToGalleryBottomSheet with those items and reports the outcome through
 * InteractionManager under the callback id from the extras. The companion builds matching bundles,
 * and startWithResources opens the screen through Router. Each exit path in onCreate and
 * onConfigurationChanged completes the callback and then finishes the activity.
 */
package com.app.mobile.pages.resources.gallery

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.setContent
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.Router
import com.app.mobile.services.api.services.GalleryResourceType
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AddToGalleryActivity : BaseActivity() {
    private val resourceId by lazy { intent.extras?.getString(KEY_RESOURCE_ID).orEmpty() }
    /**
     * The marker "UNKNOWN__" and any name not in GalleryResourceType both give null, because
     * valueOf throws IllegalArgumentException on unknown names.
     */
    private val resourceType: GalleryResourceType? by lazy {
        val raw = intent.extras?.getString(KEY_RESOURCE_TYPE).orEmpty()
        try {
            if (raw == "UNKNOWN__") null else GalleryResourceType.valueOf(raw)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
    /**
     * A missing or empty JSON extra gives an empty list; otherwise Gson parses the string into a
     * list of string-keyed maps.
     */
    private val resources: List<Map<String, Any?>> by lazy {
        val raw = intent.extras?.getString(KEY_RESOURCES_JSON)
        if (raw.isNullOrEmpty()) emptyList()
        else Gson().fromJson<List<Map<String, Any?>>>(raw, object : TypeToken<List<Map<String, Any?>>>() {}.type)!!
    }
    private val callbackId by lazy { intent.extras?.getString(KEY_CALLBACK_ID) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The JSON list wins; only when it is empty is a one-item list built from resourceId and
        // the type's enum name, and a null type leaves it empty.
        val items = resources.ifEmpty {
            val rt = resourceType
            if (rt == null) emptyList()
            else listOf(mapOf("resourceId" to resourceId, "resourceType" to rt.name))
        }

        // With nothing to add, the caller gets a failure result and the screen closes before any
        // content is set.
        if (items.isEmpty()) {
            InteractionManager.completeCallback(callbackId, InteractionResult.failure())
            finish()
            return
        }

        setContent {
            AddToGalleryBottomSheet(items) { success, message, favorDelta ->
                val result = if (success) InteractionResult.success(mapOf("favorDelta" to favorDelta)) else InteractionResult.cancelled()
                InteractionManager.completeCallback(callbackId, result)
                finish()

                if (success && !message.isNullOrEmpty()) {
                    // Posting to the main looper runs the toast after finish() has returned, and
                    // it uses App.instance rather than this activity.
                    Handler(Looper.getMainLooper()).post {
                        App.instance.showSuccessToast(message)
                    }
                }
            }
        }
    }

    /**
     * A configuration change that reaches this method cancels the callback and closes the screen
     * instead of redrawing it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        InteractionManager.completeCallback(callbackId, InteractionResult.cancelled())
        finish()
    }

    companion object {
        private const val KEY_RESOURCE_ID = "resourceId"
        private const val KEY_RESOURCE_TYPE = "resourceType"
        private const val KEY_RESOURCES_JSON = "resourcesJson"
        private const val KEY_CALLBACK_ID = "addToGalleryCallbackId"

        fun getBundle(
            resourceId: String,
            resourceType: GalleryResourceType,
            callbackId: String? = null,
        ): Bundle = Bundle().apply {
            putString(KEY_RESOURCE_ID, resourceId)
            putString(KEY_RESOURCE_TYPE, resourceType.name)
            if (callbackId != null) {
                putString(KEY_CALLBACK_ID, callbackId)
            }
        }

        /**
         * The list is serialized so it travels as one string extra; without callbackId, callbackId
         * later reads as null.
         */
        fun getBundle(resources: List<Map<String, Any?>>, callbackId: String? = null): Bundle = Bundle().apply {
            putString(KEY_RESOURCES_JSON, Gson().toJson(resources))
            if (callbackId != null) {
                putString(KEY_CALLBACK_ID, callbackId)
            }
        }

        fun startWithResources(resources: List<Map<String, Any?>>, callbackId: String? = null) {
            Router.open("gallery/add", getBundle(resources, callbackId))
        }
    }
}
