/*
 * Renders the bottom action bar of a quest detail page, showing a submit-entry button, a vote
 * button or both, depending on whether the current time is inside the quest's submission and
 * voting windows. Nothing is drawn when neither window is open. Each click first sends a click
 * event through PXTracker and then calls the caller's callback. The submit button also sends an
 * exposure event after 300 ms while submission is open. When App.isCom() is true, the submit label
 * gets a fee prefix and an icon.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.view.button.ButtonSizeV3
import com.app.mobile.common.view.button.ButtonStyle
import com.app.mobile.common.view.button.CommonButtonV3
import com.app.mobile.common.view.button.IconPosition
import com.app.mobile.services.models.Quest
import com.app.mobile.services.tracker.PXTracker
import kotlinx.coroutines.delay

@Composable
fun QuestDetailFooter(
    quest: Quest,
    onSubmit: () -> Unit,
    onVote: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Both window checks run during composition, so the footer only switches buttons when this
    // function recomposes.
    val submissionNow = QuestTimeUtils.isNowInRange(
        start = quest.submissionStartTime, end = quest.submissionEndTime
    )
    val votingNow = QuestTimeUtils.isNowInRange(
        start = quest.votingStartTime, end = quest.votingEndTime
    )

    if (!submissionNow && !votingNow) return

    val uSubmitContest = stringResource(R.string.questdetail_footer_entry)
    val uVoteContest = stringResource(R.string.questdetail_footer_vote)
    // An entry fee of zero or below shows the free label. A fee of 50 shows "50".
    val fee = if (quest.actualEntryFee <= 0) stringResource(R.string.questdetail_header_free) else quest.actualEntryFee.toString()
    // The two spaces separate the fee from the label, so the text reads "50  " followed by the
    // entry text. Otherwise the prefix is empty and the label stands alone.
    val prefix = if (App.isCom()) "$fee  " else ""
    val uSubmitEntryButtonText = "$prefix$uSubmitContest"
    val painter = if (App.isCom()) {
        painterResource(R.drawable.pixel_color_bitmap)
    } else {
        null
    }

    val submitElementContext = PXTracker.ElementContext(
        pageId = PXTracker.PageId.CONTEST_DETAIL,
        elementId = PXTracker.ElementId.SUBMIT_ENTRY_BUTTON,
        contentId = quest.id,
        contentType = PXTracker.ContentType.QUEST_CARD,
        extra = mapOf(
            "fee_amount" to quest.entryFee.toString()
        )
    )

    // Keyed on the tracking context and the callback, so a changed quest or handler yields a fresh
    // lambda that reports current data.
    val onSubmitClick = remember(submitElementContext, onSubmit) {
        {
            PXTracker.trackElementClick(submitElementContext)
            onSubmit()
        }
    }
    
    // The effect restarts whenever submission opens or closes, or the quest id or fee changes. It
    // is also cancelled if the footer leaves composition. An exposure is therefore only logged
    // after 300 ms on the same quest.
    LaunchedEffect(submissionNow, quest.id, quest.entryFee) {
        if (!submissionNow) return@LaunchedEffect
        delay(300)
        PXTracker.trackElementExpose(submitElementContext)
    }


    // The vote tracking context is built inside the click, once per tap, from the remembered
    // quest.
    val onVoteClick = remember(quest, onVote) {
        {
            val voteElementContext = PXTracker.ElementContext(
                pageId = PXTracker.PageId.CONTEST_DETAIL,
                elementId = PXTracker.ElementId.VOTE_BUTTON,
                contentId = quest.id,
                contentType = PXTracker.ContentType.QUEST_CARD
            )
            PXTracker.trackElementClick(context = voteElementContext)
            onVote()
        }
    }

    // The background comes before the inset paddings, so the color extends under the navigation
    // bar and cutout. The 16/12 dp padding applies inside those insets.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(R.color.whiteBlackColor))
            .navigationBarsPadding()
            .questDisplayCutoutPadding()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // With weights of 2 and 3, vote takes two fifths and submit three fifths of the width left
        // after the 16 dp gap.
        when {
            submissionNow && votingNow -> {
                // 提交+投票同时可用：主按钮提交，次按钮投票
                CommonButtonV3(
                    modifier = Modifier.weight(2f),
                    text = uVoteContest,
                    style = ButtonStyle.OUTLINE,
                    size = ButtonSizeV3.XL,
                    onClick = onVoteClick
                )
                CommonButtonV3(
                    modifier = Modifier.weight(3f),
                    text = uSubmitEntryButtonText,
                    style = ButtonStyle.PRIMARY,
                    position = if (painter != null) IconPosition.LEFT else IconPosition.NONE,
                    painter = painter,
                    iconColor = Color.Unspecified,
                    size = ButtonSizeV3.XL,
                    onClick = onSubmitClick
                )
            }

            else -> {
                // Exactly one window is open here, because the case with both closed already
                // returned. The icon is only shown when this is the submit button.
                CommonButtonV3(
                    modifier = Modifier.fillMaxWidth(),
                    text = if (submissionNow) uSubmitEntryButtonText else uVoteContest,
                    style = ButtonStyle.PRIMARY,
                    position = if (submissionNow && painter != null) IconPosition.LEFT else IconPosition.NONE,
                    painter = if (submissionNow) painter else null,
                    iconColor = Color.Unspecified,
                    size = ButtonSizeV3.XL,
                    onClick = if (submissionNow) onSubmitClick else onVoteClick
                )
            }
        }
    }
}
