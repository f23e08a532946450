/*
 * Renders each quest intro group through QuestIntroSection. On a photo tap,
 * InspirationPreviewSetter writes the tapped photo list and index into the shared preview state.
 */
package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.app.mobile.services.models.CommentPhoto
import com.app.mobile.services.models.Quest
import com.app.mobile.services.models.QuestIntroGroup

private class BriefItemContent(
    private val items: List<QuestIntroGroup>,
    private val quest: Quest,
    private val inspirationPreviewDelegate: MutableState<Pair<List<CommentPhoto>, Int>?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        QuestIntroSection(
            quest = quest,
            group = items[index],
            onPhotoClick = remember {
                // remember keeps one setter per item across recompositions instead of building a
                // new callback each time.
                InspirationPreviewSetter(inspirationPreviewDelegate)
            },
        )
    }
}
