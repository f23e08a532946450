/*
 * Keeps three composable lambdas as fields of one object, so the same instances are reused instead
 * of new lambdas being built on each recomposition. They provide a login prompt footer, a loading
 * skeleton and an empty-state view.
 */
package com.app.mobile.pages.activity.comment.list

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.app.mobile.R
import com.app.mobile.common.view.PXEmptyView
import com.app.mobile.services.usercenter.Account

/** Composable lambdas for [CommentListScreen]. */
internal object ComposableSingletonsCommentListScreenKt {
    /**
     * The prompt text is read from resources during composition, and the footer's action calls
     * Account.login().
     */
    internal val loginFooter: @Composable () -> Unit = {
        val loginText = stringResource(R.string.comment_list_tag_login)
        LoginPromptFooter(loginText, { Account.login() })
    }

    internal val listSkeleton: @Composable () -> Unit = {
        CommentListSkeleton(modifier = Modifier.fillMaxWidth())
    }

    /**
     * Shows the comment_list_empty string as the title of a full-width empty view.
     */
    internal val emptyContent: @Composable () -> Unit = {
        val emptyText = stringResource(R.string.comment_list_empty)
        PXEmptyView(modifier = Modifier.fillMaxWidth(), title = emptyText)
    }
}
