/*
 * Renders the bottom action bar of a resource detail page: a comment input pill, then like,
 * collect and repost or share buttons, each with a formatted count. The main composable picks a
 * review-rule entry for each action and dims the action through ResourceInReviewRule.isDimmed. On
 * a tap it reads isInReview again and checks blocksInReview first. An unblocked tap calls the
 * caller's callback when logged in, or Account.login() otherwise. The like icon bounces through
 * one remembered Animatable each time the caller changes likeBounceTick, and ActionButton draws
 * every icon-and-label pair.
 */
package com.app.mobile.pages.resources.photodetail

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.R
import com.app.mobile.PxTextStyle
import com.app.mobile.common.viewer.rememberReducedMotion
import com.app.mobile.noRippleClickable
import com.app.mobile.services.operations.ResourceInReviewRule
import com.app.mobile.services.operations.blocksInReview
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.CountFormatUtils

/**
 * A damping ratio of 0.5 is below 1, so the spring overshoots past 1f and settles back, giving a
 * bounce from the 0.6 start scale.
 */
private const val LIKE_BOUNCE_DAMPING_RATIO = 0.5f
private const val LIKE_BOUNCE_STIFFNESS = 322.3f
private const val LIKE_BOUNCE_FROM_SCALE = 0.6f

@Composable
fun ResourceDetailBottomBar(
    likeCount: Int,
    collectCount: Int,
    repostCount: Int,
    isLiked: Boolean = false,
    isVideo: Boolean = false,
    showCollect: Boolean = true,
    showRepost: Boolean = true,
    likeBounceTick: Int = 0,
    modifier: Modifier = Modifier,
    isInReview: () -> Boolean = { false },
    onCommentClick: () -> Unit = {},
    onLikeClick: () -> Unit = {},
    onCollectClick: () -> Unit = {},
    onRepostClick: () -> Unit = {},
) {
    // The entry follows the current like state, so a tap on an already liked icon is checked
    // against the unlike rule. For example, isLiked = true selects FOOTER_UNLIKE for both dimming
    // and blocking.
    val likeEntry =
        if (isLiked) ResourceInReviewRule.Entry.FOOTER_UNLIKE
        else ResourceInReviewRule.Entry.FOOTER_LIKE
    // Video resources are checked under the share rule and other resources under the repost rule,
    // matching the icon and label chosen below.
    val repostEntry =
        if (isVideo) ResourceInReviewRule.Entry.FOOTER_VIDEO_SHARE
        else ResourceInReviewRule.Entry.FOOTER_REPOST
    val reducedMotion = rememberReducedMotion()
    // The like button reads this value inside a lambda passed to graphicsLayer, so animation
    // frames update only the layer and do not recompose the bar.
    val likeIconScale = remember { Animatable(1f) }
    // Starts equal to the incoming tick, so the first composition never bounces. Entering with
    // tick 3 shows no animation; a later change to 4 bounces once.
    var handledLikeBounceTick by remember { mutableIntStateOf(likeBounceTick) }

    // Keyed on the tick, so a new tick cancels a bounce still running and starts again from the
    // low scale.
    LaunchedEffect(likeBounceTick) {
        if (likeBounceTick != handledLikeBounceTick) {
            handledLikeBounceTick = likeBounceTick
            // With reduced motion on, the tick is still marked as handled but the scale is left
            // alone, so the icon stays at its current size.
            if (!reducedMotion) {
                // Snapping first makes every bounce start from 0.6 even if the previous one was
                // cut off partway.
                likeIconScale.snapTo(LIKE_BOUNCE_FROM_SCALE)
                likeIconScale.animateTo(
                    targetValue = 1f,
                    animationSpec = spring(
                        dampingRatio = LIKE_BOUNCE_DAMPING_RATIO,
                        stiffness = LIKE_BOUNCE_STIFFNESS
                    )
                )
            }
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.whiteBlackColor)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider(
            color = colorResource(id = R.color.border2Color),
            thickness = 1.dp
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This is read once per composition and used only for dimming. Click handlers call
            // isInReview() again so they act on the state at tap time.
            val inReview = isInReview()
            // Weight 1f lets the pill take all width left over after the action row.
            ResourceCommentInputTrigger(
                modifier = Modifier.weight(1f),
                isDimmed = ResourceInReviewRule.isDimmed(
                    ResourceInReviewRule.Entry.FOOTER_COMMENT_INPUT,
                    inReview
                ),
                isBlocked = {
                    blocksInReview(
                        ResourceInReviewRule.Entry.FOOTER_COMMENT_INPUT,
                        isInReview()
                    )
                },
                onClick = onCommentClick
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ActionButton(
                    iconRes = if (isLiked) R.drawable.icon_like_active else R.drawable.icon_like,
                    scale = { likeIconScale.value },
                    label = CountFormatUtils.formatCount(
                        likeCount, stringResource(R.string.photo_operation_like)
                    ),
                    dimmed = ResourceInReviewRule.isDimmed(likeEntry, inReview),
                    onClick = {
                        if (!blocksInReview(likeEntry, isInReview())) {
                            // The review block is checked before login, so a blocked tap does
                            // nothing and does not trigger login either.
                            if (Account.isLogin()) onLikeClick() else Account.login()
                        }
                    }
                )

                // When showCollect is false the button is not composed at all, and the remaining
                // buttons keep their 24dp spacing.
                if (showCollect) {
                    ActionButton(
                        iconRes = R.drawable.icon_collect,
                        label = CountFormatUtils.formatCount(
                            collectCount, stringResource(R.string.photo_operation_collect)
                        ),
                        dimmed = ResourceInReviewRule.isDimmed(
                            ResourceInReviewRule.Entry.FOOTER_COLLECT,
                            inReview
                        ),
                        onClick = {
                            if (!blocksInReview(
                                    ResourceInReviewRule.Entry.FOOTER_COLLECT,
                                    isInReview()
                                )
                            ) {
                                if (Account.isLogin()) onCollectClick() else Account.login()
                            }
                        }
                    )
                }

                if (showRepost) {
                    // The icon and label both switch on isVideo, so a video shows the share icon
                    // and share text next to the same repostCount.
                    ActionButton(
                        iconRes = if (isVideo) R.drawable.icon_share else R.drawable.icon_send,
                        label = CountFormatUtils.formatCount(
                            repostCount,
                            if (isVideo) stringResource(R.string.video_operation_share)
                            else stringResource(R.string.photo_operation_repost)

                        ),
                        dimmed = ResourceInReviewRule.isDimmed(repostEntry, inReview),
                        onClick = {
                            if (!blocksInReview(repostEntry, isInReview())) {
                                if (Account.isLogin()) onRepostClick() else Account.login()
                            }
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun ResourceCommentInputTrigger(
    modifier: Modifier = Modifier,
    isDimmed: Boolean = false,
    isBlocked: () -> Boolean = { false },
    onClick: () -> Unit = {}
) {
    // The flow is collected with lifecycle awareness and only chooses the placeholder text; the
    // tap handler checks Account.isLogin() at the moment of the click.
    val isLogin = Account.currentUserStateFlow.collectAsStateWithLifecycle().value != null
    // A 360dp corner radius on a 38dp-high box is more than half the height, so the corners fully
    // round into a pill.
    Box(
        modifier = modifier
            .height(38.dp)
            .clip(RoundedCornerShape(360.dp))
            .background(colorResource(id = R.color.fillGrey2Color))
            .noRippleClickable {
                // isBlocked is a lambda so the review state is read at tap time, not when the
                // trigger was composed.
                if (!isBlocked()) {
                    if (Account.isLogin()) onClick() else Account.login()
                }
            }
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The logged-out variant of the guidance text is shown until the user flow emits a
        // non-null user.
        Text(
            text = if (isLogin) {
                stringResource(R.string.photodetail_footer_comment_guidance)
            } else {
                stringResource(R.string.photodetail_footer_comment_guidance_unloggedin)
            },
            style = PxTextStyle.body_regular_s().copy(
                color = colorResource(
                    id = if (isDimmed) R.color.textDisabledColor else R.color.textQuaternaryColor,
                )
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
private fun ActionButton(
    modifier: Modifier = Modifier,
    iconRes: Int,
    label: String,
    scale: () -> Float = { 1f },
    colorFilter: ColorFilter? = null,
    dimmed: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The same disabled colour tints both the icon and the label, so a dimmed button reads as one
    // greyed unit.
    val dimmedColor = colorResource(id = R.color.textDisabledColor)
    Row(
        modifier = modifier.noRippleClickable(onClick),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Remembering on scale reuses the layer block while the same lambda is passed. Calling
        // scale() inside the block reads the animated value in the layer phase on each frame.
        val scaleGraphicsLayer: GraphicsLayerScope.() -> Unit = remember(scale) {
            {
                val scaleValue = scale()
                scaleX = scaleValue
                scaleY = scaleValue
            }
        }
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .graphicsLayer(scaleGraphicsLayer),
            colorFilter = if (dimmed) ColorFilter.tint(dimmedColor) else colorFilter
        )
        Text(
            text = label,
            style = if (dimmed) {
                // The dimmed style copies the base style and changes only the colour, so size and
                // weight match the undimmed label.
                PxTextStyle.body_medium_s().copy(color = dimmedColor)
            } else {
                PxTextStyle.body_medium_s()
            }
        )
    }
}

// Previews

@PreviewLightDark
@PreviewScreenSizes
@Composable
private fun ResourceDetailBottomBarPreview() {
    // All counts are zero and the defaults apply: not liked, not video, and collect and repost
    // both shown.
    ResourceDetailBottomBar(
        likeCount = 0,
        collectCount = 0,
        repostCount = 0
    )
}

@PreviewLightDark
@PreviewScreenSizes
@Composable
private fun ResourceDetailBottomBarWithCountPreview() {
    // These counts of different sizes show how CountFormatUtils.formatCount renders small,
    // thousands and hundred-thousands values in the labels.
    ResourceDetailBottomBar(
        likeCount = 5324,
        collectCount = 450000,
        repostCount = 32
    )
}

@PreviewLightDark
@PreviewScreenSizes
@Composable
private fun ResourceDetailBottomBarActivePreview() {
    // isLiked = true shows the active like icon and puts the like button under the FOOTER_UNLIKE
    // rule.
    ResourceDetailBottomBar(
        likeCount = 5324,
        collectCount = 450000,
        repostCount = 32,
        isLiked = true
    )
}
