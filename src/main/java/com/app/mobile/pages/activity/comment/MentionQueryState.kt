package com.app.mobile.pages.activity.comment

/**
 * Presentation state of the mention panel for one input-selection change:
 *  - [SEARCHING]: an active query → request / show the panel.
 *  - [COLLAPSED]: the keyword-with-space that just got a no-match is
 *    still live and merely extends → keep the panel hidden, no request.
 *  - [NONE]: no live mention query → hide the panel.
 */
internal enum class MentionQueryState { NONE, COLLAPSED, SEARCHING }
