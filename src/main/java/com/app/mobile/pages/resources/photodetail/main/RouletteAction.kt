/*
 * Enumerates four actions: like, collect, comment and slide show.
 */
package com.app.mobile.pages.resources.photodetail.main

enum class RouletteAction {
    LIKE,
    COLLECT,
    COMMENT,
    SLIDE_SHOW,
}
