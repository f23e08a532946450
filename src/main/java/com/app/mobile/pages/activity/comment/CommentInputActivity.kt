/*
 * Hosts the Compose comment input as its own screen and reports a result to InteractionManager for
 * the callback id it was started with. Callers build the extras with getBundle, and the lazy
 * properties read them back. Enum names become values, and missing, unknown or "UNKNOWN__" names
 * become null. The input's dismiss and success lambdas both go through finishWith. The
 * callbackCompleted flag makes finishWith and onDestroy complete the callback at most once per
 * activity instance.
 */
package com.app.mobile.pages.activity.comment

import android.os.Bundle
import androidx.activity.compose.setContent
import com.app.mobile.BaseActivity
import com.app.mobile.services.api.services.CommentResourceType
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult
import com.app.mobile.services.tracker.PXTracker
import com.app.mobile.services.utils.GsonUtil

class CommentInputActivity : BaseActivity() {
    companion object {
        private const val KEY_RESOURCE_ID = "resourceId"
        private const val KEY_RESOURCE_TYPE = "resourceType"
        private const val KEY_CALLBACK_ID = "commentInputCallbackId"
        private const val KEY_TRACKING_PAGE_ID = "trackingPageId"
        private const val KEY_TRACKING_ELEMENT_ID = "trackingElementId"

        /**
         * Enums are stored by name and parsed back with valueOf. A null tracking id is stored as a
         * null string.
         */
        fun getBundle(
            resourceId: String,
            resourceType: CommentResourceType,
            callbackId: String? = null,
            trackingContext: PXTracker.BusinessEventContext = PXTracker.BusinessEventContext(),
        ): Bundle {
            return Bundle().apply {
                putString(KEY_RESOURCE_ID, resourceId)
                putString(KEY_RESOURCE_TYPE, resourceType.name)
                // When the key is absent, callbackId later reads as null.
                if (callbackId != null) {
                    putString(KEY_CALLBACK_ID, callbackId)
                }
                putString(KEY_TRACKING_PAGE_ID, trackingContext.pageId?.name)
                putString(KEY_TRACKING_ELEMENT_ID, trackingContext.elementId?.name)
            }
        }
    }

    private var callbackCompleted = false

    private val resourceId by lazy {
        // A missing id becomes an empty string instead of failing.
        this.intent.extras?.getString(KEY_RESOURCE_ID) ?: ""
    }

    // "UNKNOWN__" is treated as no value
    private val resourceType: CommentResourceType? by lazy {
        this.intent.extras?.getString(KEY_RESOURCE_TYPE)?.let {
            try {
                if (it != "UNKNOWN__") CommentResourceType.valueOf(it) else null
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    private val callbackId: String? by lazy {
        this.intent.extras?.getString(KEY_CALLBACK_ID)
    }

    private val trackingContext: PXTracker.BusinessEventContext by lazy {
        val extras = intent.extras
        PXTracker.BusinessEventContext(
            pageId = extras?.getString(KEY_TRACKING_PAGE_ID)?.let {
                try {
                    if (it != "UNKNOWN__") PXTracker.PageId.valueOf(it) else null
                } catch (_: IllegalArgumentException) {
                    null
                }
            },
            elementId = extras?.getString(KEY_TRACKING_ELEMENT_ID)?.let {
                try {
                    if (it != "UNKNOWN__") PXTracker.ElementId.valueOf(it) else null
                } catch (_: IllegalArgumentException) {
                    null
                }
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied to a local because a delegated property cannot be smart-cast after the null
        // check.
        val resolvedResourceType = resourceType
        if (resolvedResourceType == null) {
            // With no usable type, setContent is never reached and the caller gets a failure.
            finishWith(InteractionResult.failure())
            return
        }

        setContent {
            CommentInput(
                resourceId = resourceId,
                resourceType = resolvedResourceType,
                dismiss = {
                    finishWith(InteractionResult.cancelled())
                },
                success = { comment ->
                    finishWith(
                        InteractionResult.success(
                            mapOf("comment" to GsonUtil.gson.toJson(comment))
                        )
                    )
                },
                trackingContext = trackingContext,
            )
        }
    }

    /**
     * Completes the callback only on the first call, but finishes the activity on every call.
     */
    private fun finishWith(result: InteractionResult) {
        if (!callbackCompleted) {
            callbackCompleted = true
            InteractionManager.completeCallback(callbackId, result)
        }
        finish()
    }

    override fun onDestroy() {
        // Covers exits that skip finishWith, such as the system destroying the screen. It
        // completes the callback without a result argument. It is skipped during configuration
        // changes so a rotation does not end the interaction.
        if (!callbackCompleted && !isChangingConfigurations) {
            callbackCompleted = true
            InteractionManager.completeCallback(callbackId)
        }
        super.onDestroy()
    }
}
