/*
 * Hosts the Compose report page for a single resource and reports the outcome to
 * InteractionManager under an optional callback id. It reads the resource id, item type and
 * callback id from the intent extras that getBundle writes. If the item type cannot be resolved,
 * it completes the callback with failure and finishes before any UI is set. Cancelling completes
 * the callback with no result argument, and a successful submit completes it with success. Both
 * paths then finish the activity.
 */
package com.app.mobile.pages.activity.report

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.app.mobile.BaseActivity
import com.app.mobile.services.api.services.ReportItemType
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.interaction.InteractionResult

/**
 * Report Resource Activity
 * 
 * Activity for reporting a resource
 * 
 * Parameters:
 * - EXTRA_RESOURCE_ID: ID of the resource being reported (String)
 * - EXTRA_ITEM_TYPE: Type of the resource being reported (ReportItemType enum)
 */
class ReportResourceActivity : BaseActivity() {

    companion object {
        const val EXTRA_RESOURCE_ID = "extra_resource_id"
        const val EXTRA_ITEM_TYPE = "extra_item_type"
        /**
         * Kept private, so only getBundle writes this extra.
         */
        private const val KEY_CALLBACK_ID = "reportCallbackId"

        fun getBundle(
            resourceId: String,
            itemType: ReportItemType,
            callbackId: String? = null
        ): Bundle {
            return Bundle().apply {
                putString(EXTRA_RESOURCE_ID, resourceId)
                // Stored as the enum name so that itemType can turn it back with valueOf.
                putString(EXTRA_ITEM_TYPE, itemType.name)
                callbackId?.let { putString(KEY_CALLBACK_ID, it) }
            }
        }
    }

    private val resourceId: String by lazy {
        // A missing extra becomes an empty id rather than null.
        intent.extras?.getString(EXTRA_RESOURCE_ID) ?: ""
    }
    private val itemType: ReportItemType? by lazy {
        val value = intent.extras?.getString(EXTRA_ITEM_TYPE) ?: ""
        // The "UNKNOWN__" name is rejected explicitly. Any other name that matches no constant,
        // including the fallback for a missing extra, makes valueOf throw and is mapped to null.
        if (value != "UNKNOWN__") {
            try {
                ReportItemType.valueOf(value)
            } catch (exception: IllegalArgumentException) {
                null
            }
        } else {
            null
        }
    }
    private val callbackId: String? by lazy {
        intent.extras?.getString(KEY_CALLBACK_ID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copying to a local val lets the null check smart-cast type for use inside setContent.
        val type = itemType
        if (type == null) {
            InteractionManager.completeCallback(callbackId, InteractionResult.failure())
            finish()
            return
        }
        setContent {
            // Keyed on the activity, so the same lambda instance survives recompositions.
            val onCancel = remember(this@ReportResourceActivity) {
                {
                    InteractionManager.completeCallback(callbackId)
                    finish()
                }
            }
            val onSubmit = remember(this@ReportResourceActivity) {
                {
                    InteractionManager.completeCallback(callbackId, InteractionResult.success())
                    finish()
                }
            }
            ReportResourcePage(
                resourceId = resourceId,
                type = type,
                onBack = onCancel,
                onSubmitSuccess = onSubmit,
            )
        }
    }
}
