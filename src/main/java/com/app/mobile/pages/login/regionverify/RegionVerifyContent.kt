package com.app.mobile.pages.login.regionverify

import androidx.annotation.StringRes
import com.app.mobile.R
import com.app.mobile.services.api.services.LoginRegionVerificationChannel

/**
 * The screen shows exactly one of these states at a time.
 */
sealed interface RegionVerifyContent {

    /** Verification info is loading; [slow] switches to the slow-loading message. */
    data class Loading(val slow: Boolean = false) : RegionVerifyContent {

        @get:StringRes
        val messageRes: Int
            get() = if (slow) R.string.login_regionverify_loadingslow else R.string.login_regionverify_loading
    }

    /** The verification call failed. Once [exhausted], Retry is replaced by contacting support. */
    data class LoadError(val retries: Int = 0, val exhausted: Boolean = false) : RegionVerifyContent {

        @get:StringRes
        val titleRes: Int get() = R.string.login_regionverify_loaderror_title

        @get:StringRes
        val descRes: Int get() = if (exhausted) R.string.login_regionverify_loaderror_support else R.string.login_regionverify_loaderror_desc

        /**
         * Exhausted replaces Retry with support, so a retry is never offered after exhaustion.
         */
        val primaryAction: RegionVerifyAction get() = if (exhausted) RegionVerifyAction.CONTACT_SUPPORT else RegionVerifyAction.RETRY
    }

    /** No usable verification channel; the only action is contacting support. */
    data object Empty : RegionVerifyContent {

        @get:StringRes
        val titleRes: Int get() = R.string.login_regionverify_empty_title

        @get:StringRes
        val descRes: Int get() = R.string.login_regionverify_empty_desc

        val primaryAction: RegionVerifyAction get() = RegionVerifyAction.CONTACT_SUPPORT
    }

    /** The verification screen itself. Terminal blocked copy layers over it via [blocked]. */
    data class Ready(
        val site: LoginSite,
        val channel: LoginRegionVerificationChannel,
        val maskedPhone: String,
        val maskedEmail: String,
        val canSwitchToEmail: Boolean,
        val code: String = "",
        val codeSent: Boolean = false,
        val sending: Boolean = false,
        val verifying: Boolean = false,
        val countdownSeconds: Int = 0,
        val sentOrFailedOnce: Boolean = false,
        val codeError: RegionVerifyTip? = null,
        val blocked: RegionVerifyTip? = null,
    ) : RegionVerifyContent {

        /** Description line under the title, formatted with [descArg]. */
        @get:StringRes
        val descRes: Int
            get() = when (channel) {
                LoginRegionVerificationChannel.PHONE -> R.string.login_regionverify_desc_phone
                LoginRegionVerificationChannel.EMAIL -> R.string.login_regionverify_desc_email
            }

        val descArg: String
            get() = when (channel) {
                LoginRegionVerificationChannel.PHONE -> maskedPhone
                LoginRegionVerificationChannel.EMAIL -> maskedEmail
            }

        /**
         * The same canSwitchToEmail flag gates the toggle whichever channel is current.
         */
        val switchVisible: Boolean get() = site == LoginSite.CN && canSwitchToEmail

        /** CN toggle label names the OTHER channel. Only reachable on CN. */
        @get:StringRes
        val switchLabelRes: Int
            get() = when (channel) {
                LoginRegionVerificationChannel.PHONE -> R.string.login_regionverify_switch_email
                LoginRegionVerificationChannel.EMAIL -> R.string.login_regionverify_switch_phone
            }

        /** Credential type sent with the code request (1 phone, 2 email). */
        val credentialType: Int
            get() = when (channel) {
                LoginRegionVerificationChannel.PHONE -> 1
                LoginRegionVerificationChannel.EMAIL -> 2
            }

        /**
         * Input stays locked until a code has been sent, while verifying, and for good once
         * blocked.
         */
        val inputEnabled: Boolean get() = codeSent && !verifying && blocked == null

        val hint: RegionVerifyTip?
            get() = when {
                // A blocked tip hides every hint. Otherwise the order is: verifying first, then
                // codeError, then the generic sent hint.
                blocked != null -> null
                verifying -> RegionVerifyTip.Res(R.string.login_regionverify_verifying)
                codeError != null -> codeError
                codeSent -> RegionVerifyTip.Res(R.string.login_regionverify_senthint)
                else -> null
            }

        /** The single bottom CTA described on [RegionVerifyBottomButton]. null once [blocked] arrives. */
        val bottomButton: RegionVerifyBottomButton?
            get() = when {
                blocked != null -> null
                // Submit is tested before sending, so it stays Submit during a resend. It is
                // enabled only at exactly CODE_LENGTH characters and not while verifying: "12345"
                // leaves it disabled.
                codeSent -> RegionVerifyBottomButton(R.string.login_regionverify_submit, code.length == CODE_LENGTH && !verifying, RegionVerifyAction.SUBMIT)
                sending -> RegionVerifyBottomButton(R.string.login_regionverify_sending, false, RegionVerifyAction.SEND)
                else -> RegionVerifyBottomButton(R.string.login_regionverify_sendcode, countdownSeconds == 0, RegionVerifyAction.SEND)
            }

        /**
         * The footer shows while a countdown runs even if codeSent is still false, but never once
         * blocked.
         */
        val resendFooterVisible: Boolean get() = blocked == null && (codeSent || countdownSeconds > 0)

        /** COM has a single key; CN picks the phone or email variant by [channel]. */
        @get:StringRes
        val notReceivedRes: Int
            get() = if (site == LoginSite.COM) {
                R.string.comlogin_passcode_notreceived
            } else {
                if (channel == LoginRegionVerificationChannel.PHONE) R.string.cnlogin_passcode_phone_notreceived else R.string.cnlogin_passcode_email_notreceived
            }

        @get:StringRes
        val resendLaterRes: Int get() = if (site == LoginSite.COM) R.string.comlogin_passcode_resendlater else R.string.cnlogin_passcode_resendlater

        @get:StringRes
        val resendRes: Int get() = if (site == LoginSite.COM) R.string.comlogin_passcode_resend else R.string.cnlogin_passcode_resend

        /**
         * Resend needs the countdown at zero and no send or verify in progress.
         */
        val resendEnabled: Boolean get() = countdownSeconds == 0 && !sending && !verifying

        val resendLabel: RegionVerifyResendLabel
            get() = when {
                // A running countdown takes precedence over an in-flight send for the label,
                // matching resendEnabled.
                countdownSeconds > 0 -> RegionVerifyResendLabel.COUNTDOWN
                sending -> RegionVerifyResendLabel.SENDING
                else -> RegionVerifyResendLabel.RESEND
            }

        /** Support footer, visible once a send has succeeded or failed, unless [blocked]. */
        val supportFooterVisible: Boolean get() = sentOrFailedOnce && blocked == null
    }

    companion object {
        /** Fixed page title. */
        val PAGE_TITLE_RES = R.string.login_regionverify_title

        /** The verification code is always exactly this many digits. */
        const val CODE_LENGTH = 6
    }
}
