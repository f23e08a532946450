/*
 * Lets the user edit a list of photo keywords and a "no keywords" flag, then returns both to the
 * caller as an activity result. Callers start it with createIntent and read the result with
 * parseResult. Both use the same extra keys that onCreate reads and the confirm handler writes, so
 * the two directions stay in step. KeywordsPage keeps the list, the flag and the dialog visibility
 * in saveable Compose state. Chips remove entries, the plus button opens KeywordInputDialog unless
 * MAX_COUNT is reached, and the dialog rejects case-insensitive duplicates. In this file, only the
 * confirm button sets a result and finishes.
 */
package com.app.mobile.pages.resources.upload.keywords

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.res.stringResource
import com.app.mobile.App
import com.app.mobile.BaseActivity
import com.app.mobile.common.view.Head
import com.app.mobile.common.view.MobileScaffold
import com.app.mobile.common.view.PXCheckbox
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.services.toast.ToastManager

/**
 * Pill-shaped chip that shows one keyword on a single ellipsized line, with a close icon that
 * calls onRemove.
 */
@Composable
private fun KeywordChip(
    keyword: String,
    onRemove: () -> Unit
) {
    Row(
        modifier = Modifier
            .background(
                color = colorResource(R.color.fillGrey2Color),
                shape = CircleShape
            )
            .padding(
                horizontal = 20.dp,
                vertical = 8.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)
    ) {
        // weight(1f, false) lets long text shrink so the icon keeps its room, without stretching
        // short chips to fill the row.
        Text(
            keyword,
            modifier = Modifier.weight(1f, false),
            color = colorResource(R.color.textPrimaryColor),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = PxTextStyle.body_regular_l()
        )
        // Only the 20dp icon reacts to taps, not the whole chip.
        Icon(
            painterResource(R.drawable.icon_x_1),
            modifier = Modifier
                .size(20.dp)
                .clickable(onClick = onRemove),
            tint = colorResource(R.color.textQuaternaryColor),
            contentDescription = null
        )
    }
}

/**
 * Hosts KeywordsPage and translates between intent extras and the page's confirm callback.
 */
class KeywordsActivity : BaseActivity() {

    companion object {
        /**
         * These extra keys are shared by the launch intent and the result intent, so keywords and
         * the flag travel under the same names both ways.
         */
        private const val KEY_KEYWORDS = "key_keywords"
        private const val KEY_NO_KEYWORDS = "key_no_keywords"
        const val MAX_LENGTH = 50
        /**
         * This is the upper bound on keyword count. Once the list holds 100 entries, the plus
         * button shows a limit toast instead of opening the input dialog.
         */
        const val MAX_COUNT = 100

        /**
         * The list is copied into an ArrayList because putStringArrayListExtra takes that type.
         */
        fun createIntent(context: Context, keywords: List<String>, noKeywords: Boolean): Intent {
            return Intent(context, KeywordsActivity::class.java).apply {
                putStringArrayListExtra(KEY_KEYWORDS, ArrayList(keywords))
                putExtra(KEY_NO_KEYWORDS, noKeywords)
            }
        }

        /**
         * Reads what the confirm handler wrote. A null intent gives null, a missing keyword extra
         * gives an empty list, and a missing flag gives false.
         */
        fun parseResult(intent: Intent?): KeywordsResult? {
            if (intent == null) return null
            return KeywordsResult(
                keywords = intent.getStringArrayListExtra(KEY_KEYWORDS) ?: emptyList(),
                noKeywords = intent.getBooleanExtra(KEY_NO_KEYWORDS, false)
            )
        }
    }

    data class KeywordsResult(val keywords: List<String>, val noKeywords: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Starting without extras yields an empty list and an unchecked flag.
         */
        val initialKeywords = intent.getStringArrayListExtra(KEY_KEYWORDS) ?: emptyList()
        val noKeywords = intent.getBooleanExtra(KEY_NO_KEYWORDS, false)
        setContent {
            KeywordsPage(
                initialKeywords = initialKeywords,
                noKeywords = noKeywords,
                onConfirmClick = { keywords, noKw ->
                    val resultIntent = Intent().apply {
                        putStringArrayListExtra(KEY_KEYWORDS, ArrayList(keywords))
                        putExtra(KEY_NO_KEYWORDS, noKw)
                    }
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            )
        }
    }

    /**
     * initialKeywords and noKeywords only seed the state the first time. After that the saved
     * state wins, including after recreation.
     */
    @Composable
    fun KeywordsPage(initialKeywords: List<String>, noKeywords: Boolean, onConfirmClick: (List<String>, Boolean) -> Unit) {
        // The custom listSaver stores the state list as a plain list and rebuilds an observable
        // list on restore, so chips still recompose when entries change.
        val keywords = rememberSaveable(
            saver = listSaver<SnapshotStateList<String>, String>(
                save = { it.toList() },
                restore = { mutableStateListOf<String>().apply { addAll(it) } }
            )
        ) {
            mutableStateListOf<String>().apply { addAll(initialKeywords) }
        }
        // The dialog flag is saveable too, so a configuration change keeps an open input dialog
        // open.
        val noKeywordsChecked = rememberSaveable { mutableStateOf(noKeywords) }
        val showInputDialog = rememberSaveable { mutableStateOf(false) }
        // Strings are resolved here during composition because the click and confirm lambdas below
        // run outside it and cannot call stringResource.
        val duplicateText = stringResource(R.string.photoedit_grid_keywords_duplicate)
        val limitText = stringResource(R.string.photoedit_grid_keywords_limit, MAX_COUNT)

        MobileScaffold(
            topBar = {
                Head(
                    text = stringResource(R.string.photoedit_grid_keywords_title),
                    onClick = { onBackPressedDispatcher.onBackPressed() }
                )
            }
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) gives the scrolling area all the height left over after the confirm
                // bar, which keeps the bar pinned at the bottom.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Toggling the flag neither clears nor hides the keyword list. Both values are
                    // returned as they stand.
                    PXCheckbox(
                        checked = noKeywordsChecked.value,
                        label = stringResource(R.string.photoedit_grid_keywords_none),
                        onClick = {
                            noKeywordsChecked.value = !noKeywordsChecked.value
                        }
                    )
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Removal is by value and takes the first matching entry. If
                        // initialKeywords brought in repeats, each tap removes one occurrence.
                        keywords.forEach { keyword ->
                            KeywordChip(
                                keyword = keyword,
                                onRemove = { keywords.remove(keyword) }
                            )
                        }
                        // The add button follows the last chip in the flow row. The count check
                        // runs on tap, so a list already at MAX_COUNT never opens the dialog.
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .clickable(
                                    onClick = {
                                        if (keywords.size >= MAX_COUNT) {
                                            App.getInstance().showToast(
                                                ToastManager.ToastState.ERROR,
                                                limitText
                                            )
                                        } else {
                                            showInputDialog.value = true
                                        }
                                    }
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.icon_circle_plus),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = colorResource(R.color.textPrimaryColor)
                            )
                        }
                    }
                }
                // The navigation bar inset keeps the confirm button above the system bar.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(R.color.pageBgColor))
                        .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Bottom))
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The confirm handler receives a copy of the list, not the live state list.
                    CommonButtonV3(
                        text = stringResource(R.string.app_confirm),
                        size = ButtonSizeV3.XL,
                        onClick = { onConfirmClick(keywords.toList(), noKeywordsChecked.value) },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }

        // The dialog stays open until a non-duplicate keyword is accepted or the dialog is
        // dismissed.
        if (showInputDialog.value) {
            // The duplicate check ignores case, so "Sea" is rejected when "sea" exists. The
            // keyword is stored exactly as the dialog passes it, with no trimming here. On a
            // duplicate, the dialog remains open and an error toast appears at the top.
            KeywordInputDialog(
                onConfirm = { input ->
                    val isDuplicate = keywords.any { it.equals(input, ignoreCase = true) }
                    if (!isDuplicate) {
                        keywords.add(input)
                        showInputDialog.value = false
                    } else {
                        App.getInstance().showToast(
                            ToastManager.ToastState.ERROR,
                            duplicateText,
                            gravity = Gravity.TOP
                        )
                    }
                },
                onDismiss = { showInputDialog.value = false }
            )
        }
    }
}
