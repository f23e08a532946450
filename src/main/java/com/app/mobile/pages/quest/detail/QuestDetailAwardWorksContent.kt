package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.mobile.R
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.QuestDetailSubtab
import kotlin.math.min

const val AWARD_WORKS_PREFETCH_DISTANCE = 4

@Composable
fun QuestDetailAwardWorksContent(
    quest: Quest,
    selectedSkillLevel: String,
    refreshToken: Int = 0,
    modifier: Modifier = Modifier,
    model: QuestDetailAwardWorksViewModel = viewModel(),
) {
    // PK quests build their subtabs from the contests of the selected skill level
    val filters = if (quest.contestMode == "PK") {
        quest.contests.filter { it.skillLevel == selectedSkillLevel }
            .map { QuestDetailSubtab(it.id, it.title) }
    } else {
        // With no AWARD_ENTRIES tab, the filter list is empty.
        quest.tabs.firstOrNull { it.type == "AWARD_ENTRIES" }?.subtabs.orEmpty()
    }
    val isTab = quest.contestMode != "PK"
    // filters is not a key, so changed contests or tabs under the same quest id, mode and level
    // are not passed to start().
    LaunchedEffect(quest.id, quest.contestMode, selectedSkillLevel) {
        model.start(quest.id, filters, isTab)
    }
    LaunchedEffect(refreshToken) {
        // The default token of 0 never retries; start() handles the first load, and each later
        // token change triggers one retry.
        if (refreshToken > 0) model.retry()
    }
    val subtabs by model.subtabs.collectAsState()
    val selectedIndex by model.selectedIndex.collectAsState()
    val items by model.items.collectAsState()
    val status by model.status.collectAsState()
    val followed by model.followedMap.collectAsState()
    Column(
        modifier = modifier.fillMaxSize().background(colorResource(id = R.color.pageBgColor)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A single subtab needs no selector, so the bar is shown only for two or more.
        if (subtabs.size > 1) {
            val options = subtabs.map { it.name }
            AwardSubtabBar(
                options = options,
                selectedIndex = selectedIndex,
                onSelect = model::selectSubtab,
            )
        }
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            when (status) {
                QuestListStatus.Loading -> QuestAwardWorksSkeleton()
                QuestListStatus.Error -> QuestListErrorView(
                    message = model.errorMessage,
                    onRetry = model::retry,
                )
                QuestListStatus.Empty -> EmptyView()
                QuestListStatus.Content -> AwardWorksList(
                    items,
                    followed,
                    ::awardEntryClick,
                    ::awardEntryLongClick,
                    model::toggleFollow,
                    model::loadMore,
                )
            }
        }
    }
}

@Composable
private fun AwardSubtabBar(
    options: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    val density = LocalDensity.current
    // Keyed on options, so a new subtab list resets the flag and the next effect run scrolls back
    // to 0 before any auto-scroll.
    var didInitialLayout by remember(options) { mutableStateOf(false) }
    val scroll = rememberScrollState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(scroll)
            .padding(top = 16.dp, bottom = 8.dp),
    ) {
        options.forEachIndexed { index, option ->
            IdleSubDropdownOption(
                label = option,
                active = index == selectedIndex,
                dropdown = false,
                onClick = { onSelect(index) },
                modifier = Modifier.padding(end = 12.dp),
            )
        }
    }
    // didInitialLayout is a key, so setting it to true relaunches this effect and the target is
    // computed on the second run.
    LaunchedEffect(options, selectedIndex, didInitialLayout) {
        if (didInitialLayout) {
            val max = scroll.maxValue
            val widthPx = with(density) { 90.dp.toPx() }.toInt()
            // Scroll target is half of index × 90dp, capped at maxValue. At density 2.0, 90dp is
            // 180px, so index 3 gives 270px. Because of the check below, the bar only scrolls
            // forward, never back toward the start.
            val target = min((selectedIndex * widthPx) / 2, max)
            if (target > scroll.value) scroll.animateScrollTo(target)
        } else {
            scroll.scrollTo(0)
            didInitialLayout = true
        }
    }
}

@Composable
private fun EmptyView() {
    Text(
        text = stringRes(id = R.string.quests_detail_empty_hint),
        modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
        style = contenzooTextStyle(fontSize = 14.sp, lineHeightPx = 20, color = 0xFF999999),
        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
    )
}
