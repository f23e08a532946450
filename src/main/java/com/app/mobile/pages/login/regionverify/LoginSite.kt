package com.app.mobile.pages.login.regionverify

// Which login site to use.
enum class LoginSite { COM, CN }
