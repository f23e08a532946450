package com.app.mobile.pages.login.regionverify

/**
 * Bottom CTA. Exactly one of these is on screen, depending on [RegionVerifyContent.Ready.codeSent]:
 * before sending it is "Send Code"; after a send succeeds it is "Submit", disabled until a full
 * 6-digit code is entered.
 */
data class RegionVerifyBottomButton(val labelRes: Int, val enabled: Boolean, val action: RegionVerifyAction)
