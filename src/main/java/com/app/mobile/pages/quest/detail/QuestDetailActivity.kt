/*
 * Hosts the quest detail Compose screen for the quest id passed in the launching intent, and
 * reports that id to the tracker. startInstance copies an optional bundle into the intent, so
 * callers place the id under EXTRA_QUEST_ID. onCreate hands the view model, the id and a finish
 * callback to QuestDetailScreen.
 */
package com.app.mobile.pages.quest.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.app.mobile.BaseActivity
import com.app.mobile.services.tracker.PXTracker

class QuestDetailActivity : BaseActivity() {
    companion object {
        const val EXTRA_QUEST_ID = "id"

        fun startInstance(context: Context, bundle: Bundle?) {
            val intent = Intent(context, QuestDetailActivity::class.java)
            bundle?.let { intent.putExtras(it) }
            context.startActivity(intent)
        }
    }

    override val trackingPageId: PXTracker.PageId
        get() = PXTracker.PageId.CONTEST_DETAIL

    override val trackingContentId: String
        get() = questId

    override val trackingContentType: PXTracker.ContentType
        get() = PXTracker.ContentType.QUEST_CARD

    /**
     * Lazy, so the intent is read on first use; a missing extra becomes an empty string.
     */
    private val questId: String by lazy { intent.getStringExtra(EXTRA_QUEST_ID).orEmpty() }
    private val viewModel: QuestDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            QuestDetailScreen(
                viewModel = viewModel,
                questId = questId,
                onBack = { finish() },
            )
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Shows the navigation bar again each time the window regains focus.
        if (hasFocus) {
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.show(WindowInsetsCompat.Type.navigationBars())
        }
    }
}
