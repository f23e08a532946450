/*
 * Shows a dimmed, bottom-aligned confirmation sheet for an AI critique and reports the user's
 * choice back to the caller. The companion's show stores the caller's callback in a shared map
 * under a random UUID, puts only that id and the display strings in the Intent, and starts the
 * activity. The activity builds CritiqueConfirmSheet from those extras. Whichever of finishWith or
 * onDestroy runs first removes the callback and calls it once with an ACTION_* value, and a
 * configuration change calls nothing.
 */
package com.app.mobile.pages.user.critique

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.app.mobile.BaseActivity
import com.app.mobile.R
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.comparisons.maxOf

class AiCritiqueConfirmActivity : BaseActivity() {
    /**
     * Lazy, so the id is read from the launch intent on first use and then reused by every later
     * finishWith or onDestroy call.
     */
    private val callbackId by lazy {
        intent.getStringExtra(KEY_CALLBACK_ID) ?: ""
    }
    /**
     * Per-instance guard that lets each instance deliver at most one result. A recreated instance
     * starts at false, but it finds the same map entry through the same intent.
     */
    private var completed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.blackOpacity60Color)),
                contentAlignment = Alignment.BottomCenter
            ) {
                CritiqueConfirmSheet(
                    modifier = Modifier.widthIn(
                        max = maxOf(maxWidth, maxHeight) - 124.dp
                    ),
                    title = intent.getStringExtra(KEY_TITLE).orEmpty(),
                    body = intent.getStringExtra(KEY_BODY).orEmpty(),
                    highlight = intent.getStringExtra(KEY_BODY_EMPHASIS),
                    warning = intent.getStringExtra(KEY_WARNING),
                    photoUrl = intent.getStringExtra(KEY_THUMBNAIL),
                    photoTitle = intent.getStringExtra(KEY_PHOTO_TITLE).orEmpty(),
                    photoStatus = intent.getStringExtra(KEY_REPORT_STATUS).orEmpty(),
                    costValue = intent.getStringExtra(KEY_DETAIL_COST).orEmpty(),
                    detailLabel = intent.getStringExtra(KEY_DETAIL_BALANCE_LABEL).orEmpty(),
                    detailValue = intent.getStringExtra(KEY_DETAIL_BALANCE).orEmpty(),
                    secondaryText = intent.getStringExtra(KEY_VIEW_REPORT),
                    primaryText = intent.getStringExtra(KEY_CONFIRM).orEmpty(),
                    onClose = { finishWith(ACTION_CANCEL) },
                    onSecondaryClick = { finishWith(ACTION_SECONDARY) },
                    onPrimaryClick = { finishWith(ACTION_PRIMARY) }
                )
            }
        }
    }

    /**
     * The close, secondary and primary buttons all end here with their own action string.
     */
    private fun finishWith(action: String) {
        if (!completed) {
            completed = true
            // Removing before invoking means a second caller gets null from remove and invokes
            // nothing.
            callbacks.remove(callbackId)?.invoke(action)
        }

        // Runs even when a result was already delivered, so repeated taps still close the screen.
        finish()
    }

    override fun onDestroy() {
        // A destroy without a button choice, such as closing the activity by other means, is
        // reported as cancel. Config changes are skipped because the recreated activity keeps the
        // map entry and can still deliver the real choice.
        if (!completed && !isChangingConfigurations) {
            completed = true
            callbacks.remove(callbackId)?.invoke(ACTION_CANCEL)
        }

        super.onDestroy()
    }

    companion object {
        /**
         * These public values are the only strings this file passes to onResult.
         */
        const val ACTION_CANCEL = "cancel"
        const val ACTION_SECONDARY = "secondary"
        const val ACTION_PRIMARY = "primary"

        private const val KEY_CALLBACK_ID = "callback_id"
        private const val KEY_TITLE = "title"
        private const val KEY_BODY = "body"
        private const val KEY_BODY_EMPHASIS = "body_emphasis"
        private const val KEY_WARNING = "warning"
        private const val KEY_PHOTO_TITLE = "photo_title"
        private const val KEY_REPORT_STATUS = "report_status"
        private const val KEY_DETAIL_COST = "detail_cost"
        private const val KEY_DETAIL_BALANCE_LABEL = "detail_balance_label"
        private const val KEY_DETAIL_BALANCE = "detail_balance"
        private const val KEY_THUMBNAIL = "thumbnail"
        private const val KEY_CONFIRM = "confirm"
        private const val KEY_VIEW_REPORT = "view_report"

        // Result callbacks can't travel in an Intent, so they are kept here keyed by a generated id.
        private val callbacks = ConcurrentHashMap<String, (String) -> Unit>()

        /**
         * Returns false without registering anything if the host activity is finishing or
         * destroyed. Otherwise it returns whether startActivity threw, not whether the user has
         * answered; the answer arrives later through onResult.
         */
        fun show(
            activity: FragmentActivity,
            title: String,
            body: String,
            confirm: String,
            viewReport: String?,
            detailCost: String,
            detailBalanceLabel: String,
            detailBalance: String,
            thumbnail: String?,
            reportStatus: String,
            photoTitle: String,
            warning: String?,
            bodyEmphasis: String?,
            onResult: (String) -> Unit
        ): Boolean {
            if (activity.isFinishing || activity.isDestroyed) return false

            val id = UUID.randomUUID().toString()
            // Registered before startActivity so the entry already exists when the new activity
            // looks up its id.
            callbacks[id] = onResult
            val intent = Intent(activity, AiCritiqueConfirmActivity::class.java).apply {
                putExtra(KEY_CALLBACK_ID, id)
                putExtra(KEY_TITLE, title)
                putExtra(KEY_BODY, body)
                putExtra(KEY_CONFIRM, confirm)
                putExtra(KEY_VIEW_REPORT, viewReport)
                putExtra(KEY_DETAIL_COST, detailCost)
                putExtra(KEY_DETAIL_BALANCE_LABEL, detailBalanceLabel)
                putExtra(KEY_DETAIL_BALANCE, detailBalance)
                putExtra(KEY_THUMBNAIL, thumbnail)
                putExtra(KEY_REPORT_STATUS, reportStatus)
                putExtra(KEY_PHOTO_TITLE, photoTitle)
                putExtra(KEY_WARNING, warning)
                putExtra(KEY_BODY_EMPHASIS, bodyEmphasis)
            }

            // If launching throws, the entry is dropped so it is not left in the map, and onResult
            // is never called.
            return runCatching {
                activity.startActivity(intent)
            }.onFailure {
                callbacks.remove(id)
            }.isSuccess
        }
    }
}
