package com.app.mobile.services.api.services

/**
 * NOOP is still an ordinary constant, so an exhaustive when over this type needs a branch for it.
 */
enum class NotificationButtonBehavior {
    NAVIGATE,

    /** Claim a reward. */
    CLAIM_REWARD,

    /** Open the quest invitation modal. */
    OPEN_QUEST_INVITE_MODAL,

    /** Open the licensing invitation modal. */
    OPEN_LICENSING_INVITE_MODAL,

    /** View the claim form. */
    VIEW_CLAIM_FORM,

    /** No action. */
    NOOP,
}
