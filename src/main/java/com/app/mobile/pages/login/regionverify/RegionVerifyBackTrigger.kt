package com.app.mobile.pages.login.regionverify

// What triggered a back navigation; [value] is its string id.
enum class RegionVerifyBackTrigger(val value: String) {

    /**
     * Ids are separate from enum names, so renaming a constant keeps its id.
     */
    NAV("nav"),

    SYSTEM("system"),

    BACK_TO_LOGIN("back_to_login"),
}
