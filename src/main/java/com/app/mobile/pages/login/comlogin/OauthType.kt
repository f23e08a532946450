/*
 * Names the OAuth providers, Google and FaceBook, as enum constants.
 */
package com.app.mobile.pages.login.comlogin

enum class OauthType {
    Google, FaceBook
}
