/*
 * Renders one comment or reply row in Compose: an avatar on the left, and a column holding the
 * author line, mention-aware text, an optional translation box, up to nine photos in a
 * three-column grid, and a wrapping footer of time, location, reply and translate actions beside a
 * like control. All data comes in through the parameters plus the current account flow, and every
 * user action leaves through the callbacks, so this code never changes the comment itself.
 * MentionedText and TranslationResultBox both pass text through buildMentionedAnnotatedString,
 * which turns "{id}" tokens into "@displayName" spans using a map built once per mentionedUsers
 * list. Two previews build sample comments for the top-level layout and the reply layout.
 */
package com.app.mobile.pages.activity.comment.list

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.mobile.App
import com.app.mobile.PxTextStyle
import com.app.mobile.R
import com.app.mobile.common.view.AvatarSize
import com.app.mobile.common.view.AvatarView
import com.app.mobile.common.view.ImageErrorDrawable
import com.app.mobile.common.view.shimmer.MyShimmerDrawable
import com.app.mobile.noRippleClickable
import com.app.mobile.services.glide.PhotoGlideUrl
import com.app.mobile.services.models.Comment
import com.app.mobile.services.models.CommentPhoto
import com.app.mobile.services.models.User
import com.app.mobile.services.operations.ResourceInReviewRule
import com.app.mobile.services.usercenter.Account
import com.app.mobile.services.utils.CountFormatUtils
import com.app.mobile.services.utils.DateUtils
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder

/**
 * 通用评论/回复行内容组件。
 *
 * 布局：头像 + 右侧用户名、评论/回复内容、附图、底部操作区（回复/翻译按钮 + 点赞）。
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalGlideComposeApi::class)
@SuppressLint("ModifierParameter")
@Composable
fun CommentRowContent(
    modifier: Modifier = Modifier,
    comment: Comment,
    resourceUploaderId: String,
    currentLanguage: String,
    translatedContent: String?,
    isTranslating: Boolean,
    onReplyClick: () -> Unit,
    onLikeClick: () -> Unit,
    onMoreClick: () -> Unit,
    onTranslateClick: () -> Unit,
    onPhotoClick: (index: Int, comment: Comment) -> Unit,
    onUserClick: (User) -> Unit = {},
    /** 是否处于审核中，用于判断回复、点赞、更多按钮是否置灰。 */
    isInReview: Boolean = false,
) {
    // Disabled grey shared by the more icon, the reply label and the like icon and count whenever
    // their entry is dimmed.
    val disabledColor = colorResource(R.color.textDisabledColor)
    val replyEntry = ResourceInReviewRule.Entry.COMMENT_REPLY
    val likeEntry = ResourceInReviewRule.Entry.COMMENT_LIKE
    val moreEntry = ResourceInReviewRule.Entry.COMMENT_MORE
    // Each action gets its own dim flag from ResourceInReviewRule for the same isInReview value.
    // Dimming only changes colors here: the click handlers stay attached, so the callbacks still
    // fire and the caller decides what to do in review.
    val isReplyDim = ResourceInReviewRule.isDimmed(replyEntry, isInReview)
    val isLikeDim = ResourceInReviewRule.isDimmed(likeEntry, isInReview)
    val isMoreDim = ResourceInReviewRule.isDimmed(moreEntry, isInReview)
    // Collected with lifecycle awareness, so the row recomposes when the signed-in user changes,
    // such as on login or logout.
    val currentUser by Account.currentUserStateFlow.collectAsStateWithLifecycle()
    // Falls back to an empty id when no user is signed in. The AIGC badge check rejects the empty
    // id explicitly, so a logged-out viewer never matches a creator.
    val currentUserId = currentUser?.id ?: ""
    // Keyed on the mentionedUsers list, so the map is rebuilt only when that list changes.
    // associateBy keeps the last user for a repeated id, and a null list gives an empty map, so
    // every mention then stays as raw text.
    val mentionedUsersMap = remember(comment.mentionedUsers) {
        comment.mentionedUsers?.associateBy { it.id } ?: emptyMap()
    }

    // 翻译按钮显示（复用通用规则）
    val showTranslateBtn = shouldShowTranslateButton(
        commentLanguage = comment.language,
        uiLanguage = currentLanguage,
        content = comment.content,
    )

    // The avatar keeps its own size and the content column takes all remaining width through
    // weight(1f).
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // 左侧头像
        AvatarView(
            user = comment.creator,
            size = AvatarSize.S,
            onClick = { onUserClick(comment.creator) },
        )

        // 右侧：用户名 / 评论内容 / 附图 / 底部操作区
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
        ) {
            // 用户名
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Weighted so the more icon at the end always keeps its fixed 16dp slot, however
                // long the name is.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // weight(1f, false) lets the name shrink and ellipsize when space runs out
                    // without filling spare space, so the author tag stays right next to a short
                    // name.
                    Text(
                        modifier = Modifier
                            .weight(1f, false)
                            .noRippleClickable { onUserClick(comment.creator) },
                        text = comment.creator.displayName,
                        style = PxTextStyle.body_regular_s().copy(
                            color = colorResource(R.color.textTertiaryColor),
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )

                    // The author tag appears only when the commenter's id equals the resource
                    // uploader id. With an empty uploader id, as in the previews, no tag shows
                    // unless the creator id is also empty.
                    if (resourceUploaderId == comment.creator.id) {
                        Text(
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .background(colorResource(R.color.brandCyanHoverColor))
                                .padding(horizontal = 8.dp, vertical = 2.dp),
                            text = stringResource(R.string.comment_list_tag_author),
                            style = PxTextStyle.subtitle_regular_s().copy(
                                color = colorResource(R.color.whiteBlackColor),
                            ),
                        )
                    }
                }

                // The more icon is always tinted: the disabled grey when dimmed, otherwise the
                // primary text color.
                Image(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .size(16.dp)
                        .noRippleClickable(onClick = onMoreClick),
                    painter = painterResource(com.app.mobile.R.drawable.icon_more),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        if (isMoreDim) disabledColor else colorResource(R.color.textPrimaryColor)
                    ),
                )
            }

            // 评论内容
            val content = comment.content
            // Null and empty content both skip this block. The translation box sits inside it, so
            // a comment without text shows no translation even if translatedContent is set.
            if (!content.isNullOrEmpty()) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // 评论文本（@提及支持 + 回复前缀）
                    val mentionUserForStart = if (comment.isSecondaryReply) {
                        // Only secondary replies pass a reply target, which adds a "Reply name ："
                        // prefix. For any other comment replyToUser is dropped here, even when the
                        // comment carries one.
                        comment.replyToUser
                    } else {
                        null
                    }
                    // Taps report the id stored in the USER annotation, and the id is looked up
                    // again in the same map. An id missing from the map does nothing.
                    MentionedText(
                        text = content,
                        mentionedUsersMap = mentionedUsersMap,
                        replyToUser = mentionUserForStart,
                        style = PxTextStyle.body_regular_s().copy(
                            color = colorResource(R.color.textSecondaryColor),
                        ),
                        mentionStyle = PxTextStyle.body_medium_s().copy(
                            color = colorResource(R.color.textSecondaryColor),
                        ),
                        onUserClick = { userString ->
                            mentionedUsersMap[userString]?.let { onUserClick(it) }
                        },
                    )

                    // 翻译结果展示
                    if (translatedContent != null || isTranslating) {
                        // Shown while a translation is loading and once translated text exists, so
                        // the box appears as soon as translating starts.
                        TranslationResultBox(
                            translatedContent = translatedContent,
                            isTranslating = isTranslating,
                            mentionedUsersMap = mentionedUsersMap,
                        )
                    }
                }
            }

            // 附图
            val photos = comment.photos
            // A null or empty photo list renders no grid and no spacing for it.
            if (!photos.isNullOrEmpty()) {
                val maxPhotos = 9
                // At most nine photos are shown, chunked into rows of three. For example, 7 photos
                // give rows of 3, 3 and 1, and extra photos beyond the ninth are silently dropped.
                val displayPhotos = photos.take(maxPhotos)
                val rows = displayPhotos.chunked(3)
                val context = LocalContext.current
                val config = LocalConfiguration.current
                // A single shimmer drawable is shared as the loading placeholder by every cell,
                // and it is recreated only when the context or configuration changes.
                val shimmerDrawable = remember(
                    context,
                    config,
                ) { MyShimmerDrawable(context) }
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // index is the row number, used below to rebuild each photo's position in the
                    // original list.
                    rows.forEachIndexed { index, row ->
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // index2 is the column within the row, from 0 to 2.
                            row.forEachIndexed { index2, item ->
                                val errorDrawable = remember(context, item, config) {
                                    // One error drawable per photo, remembered per item. It is
                                    // told whether the small URL is empty, so an image with no URL
                                    // can get a different failure look from a failed load.
                                    ImageErrorDrawable(context, item.small.isEmpty())
                                }
                                // weight(1f) with aspectRatio(1f) makes every cell a square one
                                // third of the row width, minus the 4dp gaps.
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .aspectRatio(1f)
                                        .clip(RoundedCornerShape(8.dp))
                                        .noRippleClickable {
                                            // Position in the full photo list is row times 3 plus
                                            // column; for example, row 2 column 0 gives 6. This
                                            // holds because every row but the last is exactly
                                            // three long.
                                            onPhotoClick(index * 3 + index2, comment)
                                        },
                                    contentAlignment = Alignment.TopStart,
                                ) {
                                    // Loads the small variant through PhotoGlideUrl.wrap, cropped
                                    // to fill the square, with the shimmer while loading and the
                                    // error drawable on failure.
                                    GlideImage(
                                        model = PhotoGlideUrl.wrap(item.small),
                                        contentDescription = null,
                                        loading = placeholder(shimmerDrawable),
                                        failure = placeholder(errorDrawable),
                                        contentScale = ContentScale.Crop,
                                        modifier = Modifier.fillMaxSize(),
                                    )
                                    // The AIGC badge is shown only to a signed-in viewer looking
                                    // at their own comment, and only on photos flagged isAigc.
                                    // Other viewers see the photo without it.
                                    if (currentUserId.isNotEmpty() && currentUserId == comment.creator.id && item.isAigc) {
                                        Text(
                                            modifier = Modifier
                                                .align(Alignment.BottomEnd)
                                                .padding(end = 8.dp, bottom = 8.dp)
                                                .height(24.dp)
                                                .clip(RoundedCornerShape(8.dp))
                                                .background(colorResource(R.color.blackOpacity20Color))
                                                .padding(horizontal = 8.dp),
                                            text = "AIGC",
                                            color = colorResource(R.color.whiteColor),
                                            style = PxTextStyle.body_regular_s(),
                                        )
                                    }
                                }
                            }

                            // Pads a short last row with empty weighted boxes. For example, a
                            // single photo gets two blank boxes, so it stays one third wide
                            // instead of stretching across the row.
                            if (row.size < 3) {
                                repeat(3 - row.size) {
                                    Box(
                                        modifier = Modifier
                                            .weight(1f)
                                            .aspectRatio(1f),
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // 底部操作区
            // 顺序: 发布时间 | 地理位置 | 回复按钮 | 翻译按钮，右侧为点赞
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // FlowRow wraps the time, location, reply and translate items onto extra lines
                // when they do not fit beside the like control.
                FlowRow(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Relative time comes from the raw createdAt string through DateUtils.
                    Text(
                        text = DateUtils.formatRelativeTime(comment.createdAt),
                        style = PxTextStyle.subtitle_regular_l().copy(
                            color = colorResource(R.color.textQuaternaryColor),
                        ),
                    )

                    val location = comment.createdLocation
                    // Location is shown only when App.Companion.isCn holds and the comment has a
                    // non-empty location; it is limited to one line with an ellipsis.
                    if (!location.isNullOrEmpty() && App.Companion.isCn) {
                        Text(
                            text = location,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = PxTextStyle.subtitle_regular_l().copy(
                                color = colorResource(R.color.textQuaternaryColor),
                            ),
                        )
                    }

                    // The reply label turns the disabled grey when dimmed, but onReplyClick is
                    // still attached.
                    Text(
                        modifier = Modifier.noRippleClickable(onClick = onReplyClick),
                        text = stringResource(R.string.comment_operation_reply),
                        style = PxTextStyle.subtitle_medium_l().copy(
                            color = if (isReplyDim) disabledColor
                            else colorResource(R.color.textTertiaryColor),
                        ),
                    )

                    // Visible when the shared rule allows translation, and also whenever a
                    // translation exists or is loading, so the user can always reach the cancel
                    // action. The label changes to cancel only once translatedContent is non-null;
                    // while loading it still reads translate.
                    if (showTranslateBtn || translatedContent != null || isTranslating) {
                        Text(
                            modifier = Modifier.noRippleClickable(onClick = onTranslateClick),
                            text = stringResource(
                                if (translatedContent != null) R.string.comment_list_translate_cancel
                                else R.string.comment_list_translate
                            ),
                            style = PxTextStyle.subtitle_medium_l().copy(
                                color = colorResource(R.color.textTertiaryColor),
                            ),
                        )
                    }
                }

                // The like group sits outside the weighted FlowRow, so it stays at the end of the
                // footer row and never wraps.
                Row(
                    modifier = Modifier.padding(start = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // The drawable reflects isLikedByMe. A tint is applied only when dimmed;
                    // otherwise the drawable keeps its own colors.
                    Image(
                        modifier = Modifier
                            .size(16.dp)
                            .noRippleClickable(onClick = onLikeClick),
                        painter = painterResource(
                            if (comment.isLikedByMe) com.app.mobile.R.drawable.icon_like_active
                            else com.app.mobile.R.drawable.icon_like
                        ),
                        contentDescription = null,
                        colorFilter = if (isLikeDim) ColorFilter.tint(disabledColor) else null,
                    )

                    // The count is hidden at zero and formatted by CountFormatUtils. It is also
                    // clickable, so tapping the number likes as well.
                    if (comment.likeCount > 0) {
                        Text(
                            modifier = Modifier
                                .noRippleClickable(onClick = onLikeClick),
                            text = CountFormatUtils.formatCount(comment.likeCount),
                            style = PxTextStyle.body_regular_s().copy(
                                color = if (isLikeDim) disabledColor
                                else colorResource(R.color.textTertiaryColor),
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * 带 @提及 支持的文本组件。
 * 解析 {用户ID} 格式并高亮显示，点击时回调对应用户 ID。
 *
 * @param replyToUser 被回复的用户（仅次级回复传入），用于在评论内容前拼接回复前缀
 */
@Composable
private fun MentionedText(
    text: String,
    mentionedUsersMap: Map<String, User>,
    replyToUser: User?,
    style: TextStyle,
    mentionStyle: TextStyle,
    onUserClick: (String) -> Unit,
) {
    // Plain and mention styles are turned into span styles so they can be mixed inside one
    // AnnotatedString.
    val normalSpanStyle = style.toSpanStyle()
    val mentionSpanStyle = mentionStyle.toSpanStyle()

    // Uses the same brace shape as buildMentionedAnnotatedString, but only to choose between plain
    // Text and ClickableText below.
    val hasMentionFormat = Regex("""\{\w+\}""").containsMatchIn(text)

    // The reply label and the colon use the body style; only the replied-to name gets its own
    // color.
    val replyPrefixSpan = normalSpanStyle

    val mentionedContent = buildMentionedAnnotatedString(
        content = text,
        mentionedUsersMap = mentionedUsersMap,
        normalSpanStyle = normalSpanStyle,
        mentionSpanStyle = mentionSpanStyle,
    )

    // The prefix is prepended to the parsed content, so annotation offsets in mentionedContent
    // shift along with it inside finalContent.
    val finalContent = if (replyToUser != null) {
        // Falls back to username when displayName is null, empty or whitespace only.
        val replyName = replyToUser.displayName?.takeIf { it.isNotBlank() }
            ?: replyToUser.username
        // The name span sets only a color, so it inherits font and size from the Text style.
        val nameSpanStyle = SpanStyle(color = colorResource(R.color.textQuaternaryColor))
        val replyLabel = stringResource(R.string.comment_operation_reply)
        // Builds the prefix as label, a space, the name, then a space and a full-width colon; for
        // example "Reply Alice ：" followed by the comment text.
        buildAnnotatedString {
            withStyle(replyPrefixSpan) {
                append(replyLabel)
                append(" ")
            }
            withStyle(nameSpanStyle) {
                append(replyName)
            }
            withStyle(replyPrefixSpan) {
                append(" ：")
            }
        } + mentionedContent
    } else {
        // Without a reply target the parsed mention text is used unchanged.
        mentionedContent
    }

    // The cheap plain Text path is taken only when there is no prefix and no brace token at all.
    // Text with tokens that match no known user still goes through ClickableText, where taps
    // simply find no annotation.
    if (replyToUser == null && !hasMentionFormat) {
        Text(text = text, style = style)
    } else {
        // Looks up a USER annotation exactly at the tapped offset. The reply prefix carries none,
        // so tapping the replied-to name triggers nothing.
        ClickableText(
            text = finalContent,
            style = style,
            onClick = { offset ->
                finalContent.getStringAnnotations(
                    tag = "USER",
                    start = offset,
                    end = offset,
                )
                    .firstOrNull()?.let { annotation ->
                        onUserClick(annotation.item)
                    }
            },
        )
    }
}

/**
 * 构建带 @提及 高亮和点击支持的 AnnotatedString。
 * 解析 {用户ID} 格式，将其替换为 @displayName 并添加点击注解。
 */
private fun buildMentionedAnnotatedString(
    content: String,
    mentionedUsersMap: Map<String, User>,
    normalSpanStyle: SpanStyle,
    mentionSpanStyle: SpanStyle,
): AnnotatedString {
    // Group 1 captures the id between the braces; \w limits ids to letters, digits and
    // underscores.
    val pattern = Regex("""\{(\w+)\}""")
    // Materialized into a list so emptiness can be tested before building.
    val matches = pattern.findAll(content).toList()
    // With no tokens the text is returned with no spans; its look then comes entirely from the
    // style the caller passes to Text.
    if (matches.isEmpty()) return AnnotatedString(content)

    return buildAnnotatedString {
        // lastIndex marks the end of the text already appended, so the gaps between tokens are
        // copied exactly once.
        var lastIndex = 0
        for (match in matches) {
            val userString = match.groupValues[1]
            // Ids are looked up in the mentioned-users map; the token text is looked up exactly as
            // written.
            val user = mentionedUsersMap[userString]

            // 普通文本
            if (match.range.first > lastIndex) {
                // Copies the plain text between the previous token and this one, skipped when two
                // tokens touch.
                append(content.substring(lastIndex, match.range.first))
            }

            // 替换为 @displayName
            val displayName = if (user != null) {
                "@${user.displayName}"
            } else {
                // An id with no matching user keeps its raw "{id}" text, with no styling and no
                // click target.
                match.value // 找不到用户映射，保留原文
            }

            if (user != null) {
                // 使用注解标记可点击区域
                pushStringAnnotation("USER", user.id)
                // The mention gets the medium weight style inside the annotated range.
                withStyle(mentionSpanStyle) {
                    append(displayName)
                }
                // Closes the annotation opened by pushStringAnnotation, so later text is not
                // treated as part of this mention.
                pop()
            } else {
                append(displayName)
            }

            // range.last is inclusive, hence the +1. For example, in "hi {abc} yo" the match
            // covers 3..7, so lastIndex becomes 8 and " yo" is left for the tail.
            lastIndex = match.range.last + 1
        }

        // 剩余文本
        if (lastIndex < content.length) {
            // Appends any text after the last token.
            append(content.substring(lastIndex))
        }
    }
}

/**
 * 翻译结果展示框：翻译中显示加载指示器，否则显示译文。
 */
@Composable
private fun TranslationResultBox(
    translatedContent: String?,
    isTranslating: Boolean,
    mentionedUsersMap: Map<String, User> = emptyMap(),
) {
    // Grey rounded panel spanning the full width, used both for the loading state and for the
    // result.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(R.color.fillGrey2Color),
                shape = RoundedCornerShape(8.dp),
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The loading state wins: while isTranslating is true only a small spinner is shown, even
        // if older translated text is present.
        if (isTranslating) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(14.dp),
                    strokeWidth = 2.dp,
                    color = colorResource(R.color.textTertiaryColor),
                )
            }
        } else if (translatedContent != null) {
            // Uses the same colors and weights as the original comment text, so the translation
            // reads the same way.
            val textStyle = PxTextStyle.body_regular_s().copy(
                color = colorResource(R.color.textSecondaryColor),
            )
            val normalSpanStyle = textStyle.toSpanStyle()
            val mentionSpanStyle = PxTextStyle.body_medium_s().copy(
                color = colorResource(R.color.textSecondaryColor),
            ).toSpanStyle()
            // Mentions in the translation are parsed the same way, but the result goes to a plain
            // Text, so they are highlighted yet not clickable.
            val annotatedString = buildMentionedAnnotatedString(
                content = translatedContent,
                mentionedUsersMap = mentionedUsersMap,
                normalSpanStyle = normalSpanStyle,
                mentionSpanStyle = mentionSpanStyle,
            )
            Text(
                text = annotatedString,
                style = textStyle,
            )
        }
    }
}

// ── Preview ──

private fun createPreviewCommentRowContent(): Comment {
    // Sample creator, also used as the photo owner in both previews.
    val user = User(
        id = "1",
        username = "sampleuser1",
        avatar = null,
        displayName = "示例用户",
    )
    // Two photos give one grid row with one padded empty slot.
    val photos = listOf(
        CommentPhoto(
            small = "https://picsum.photos/200/200",
            medium = "https://picsum.photos/400/400",
        ),
        CommentPhoto(
            small = "https://picsum.photos/201/200",
            medium = "https://picsum.photos/401/400",
        ),
    )
    // Has content, a location, photos and a like count above zero, so most sections of the
    // top-level layout render.
    return Comment(
        id = "c1",
        content = "实在受不了了，一直看到太多问设备参数的，这就好比大厨做了一道美味的菜，顾客问是什么牌子的锅才能做成这样。",
        createdAt = "2026-01-20T10:30:00.000Z",
        createdLocation = "上海",
        photos = photos,
        replyCount = 2,
        likeCount = 2596,
        creator = user,
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun CommentRowContentMainPreview() {
    // An empty uploader id means no author tag in this preview.
    val sampleComment = createPreviewCommentRowContent()
    CommentRowContent(
        modifier = Modifier
            .background(color = colorResource(R.color.pageBgColor))
            .padding(16.dp),
        comment = sampleComment,
        resourceUploaderId = "",
        currentLanguage = "zh",
        translatedContent = null,
        isTranslating = false,
        onReplyClick = {},
        onLikeClick = {},
        onMoreClick = {},
        onTranslateClick = {},
        onPhotoClick = { _, _ -> },
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun CommentRowContentReplyPreview() {
    // Sample reply target whose displayName feeds the reply prefix.
    val replyUser = User(
        id = "2",
        username = "sampleuser2",
        avatar = null,
        displayName = "示例回复者",
    )
    // Copies the base comment with short content, no photos and a replyToUser; the prefix shows
    // only if isSecondaryReply is true for this copy.
    val reply = createPreviewCommentRowContent().copy(
        id = "r1",
        content = "ok",
        photos = null,
        replyToUser = replyUser,
    )
    // Same parameters as the main preview, so only the comment data differs between the two.
    CommentRowContent(
        modifier = Modifier
            .background(color = colorResource(R.color.pageBgColor))
            .padding(16.dp),
        comment = reply,
        resourceUploaderId = "",
        currentLanguage = "zh",
        translatedContent = null,
        isTranslating = false,
        onReplyClick = {},
        onLikeClick = {},
        onMoreClick = {},
        onTranslateClick = {},
        onPhotoClick = { _, _ -> },
    )
}
