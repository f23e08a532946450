package com.app.mobile.pages.login.regionverify

// User actions in the region verification flow.
enum class RegionVerifyAction {
    SEND,

    SUBMIT,

    RETRY,

    CONTACT_SUPPORT,
}
