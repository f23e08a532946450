package com.app.mobile.pages.quest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.pages.activity.like.likedusers.FollowState
import com.app.mobile.services.models.QuestAwardEntry
import com.app.mobile.services.models.Resource
import com.app.mobile.services.models.User
import com.app.mobile.services.models.uploader

@Composable
fun AwardWorkCard(
    entry: QuestAwardEntry,
    state: FollowState,
    onCoverClick: (Resource) -> Unit,
    onAuthorClick: (User) -> Unit,
    onFollowChange: (String, Boolean) -> Unit,
) {
    // With no entry or no resource the card draws nothing at all, not even an empty frame.
    val resource = entry.entry?.resource ?: return
    // Clip comes before background so the fill takes the rounded 12dp corners. The border repeats
    // the same shape so its outline matches the clipped edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 2.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(colorResource(R.color.card1Color))
            .border(1.dp, colorResource(R.color.border2Color), RoundedCornerShape(12.dp)),
    ) {
        // Inset on three sides only; the text column's 12dp padding provides the space below.
        CoverSection(
            resource,
            Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, top = 4.dp, end = 4.dp),
        ) { onCoverClick(resource) }

        Column(modifier = Modifier.padding(12.dp)) {
            val t = resource.titleOf()
            if (t.isNotEmpty()) {
                Text(
                    t,
                    style = PxTextStyle.body_regular_l(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            val d = resource.descriptionOf()
            if (d.isNotEmpty()) {
                // The gap sits inside the check so an empty description leaves no stray 4dp space.
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    d,
                    style = PxTextStyle.subtitle_regular_l().copy(
                        color = colorResource(R.color.textSecondaryColor)
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Always drawn, so the author row stays 8dp below whichever text is shown.
            Spacer(modifier = Modifier.height(8.dp))

            AuthorRow(resource.uploader, state, onAuthorClick, onFollowChange)
        }
    }
}
