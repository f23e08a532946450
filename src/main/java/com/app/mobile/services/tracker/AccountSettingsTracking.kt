/*
 * Turns the outcomes of authentication steps (risk check, code sending, code verification and the
 * next step after sign-in) into analytics events and maps failed GraphQL responses to a fail code
 * plus reason string. The track functions capture a context from PXTracker, build the event and
 * submit it; the event-building functions take the context as a parameter, so a caller can build
 * an event without submitting it. The failure mappers are layered: each checks errorCode for its
 * own cases, then falls through to a shared mapper, and the chain ends in genericFailure. The
 * integer constants are the values passed as scene, method, type and result fields.
 */
package com.app.mobile.services.tracker

import com.app.mobile.services.api.core.ErrorCode
import com.app.mobile.services.api.core.GraphqlResponse
import com.app.mobile.services.api.services.isVerificationCodeSent
import com.app.mobile.services.models.AuthenticationNextStep
import java.net.SocketTimeoutException

object AccountSettingsTracking {

    // 埋点上报所用的枚举值

    const val AUTH_SCENE_LOGIN = 1
    const val AUTH_SCENE_RESET_PASSWORD = 2
    const val AUTH_SCENE_BIND = 3
    const val AUTH_SCENE_REGION_VERIFY = 9

    const val AUTH_METHOD_PASSWORD = 1
    const val AUTH_METHOD_SMS_CODE = 2
    const val AUTH_METHOD_EMAIL_CODE = 3
    const val AUTH_METHOD_ONE_CLICK = 4
    const val AUTH_METHOD_OAUTH = 6
    const val AUTH_METHOD_PASSWORD_RESET = 7

    const val VERIFY_TYPE_PHONE_CODE = 1
    const val VERIFY_TYPE_EMAIL_CODE = 2

    const val LOGIN_TYPE_PHONE = 11
    const val LOGIN_TYPE_WECHAT = 12
    const val LOGIN_TYPE_WEIBO = 13
    const val LOGIN_TYPE_USERNAME_CN = 16
    const val LOGIN_TYPE_EMAIL = 21
    const val LOGIN_TYPE_GOOGLE = 22
    const val LOGIN_TYPE_FACEBOOK = 23

    const val CREDENTIAL_PHONE = 1
    const val CREDENTIAL_EMAIL = 2

    const val AUTHORIZE_SCENE_LOGIN = 1

    const val AUTH_RESULT_SIGN_UP = 1
    const val AUTH_RESULT_LOGIN = 2

    const val BIND_TARGET_PHONE = 1
    const val BIND_TARGET_EMAIL = 2
    const val BIND_SCENE_FORCE = 1
    const val BIND_ACTION_BIND = 1

    const val PASSWORD_CHANGE_RESET = 1
    const val PASSWORD_CHANGE_UPGRADE = 3

    const val LOGOUT_ACTIVE = 1
    const val LOGOUT_EXPIRED = 3
    const val LOGOUT_FROZEN = 4
    const val LOGOUT_ACCOUNT_DELETED = 5

    /**
     * Every failure mapper below returns one of these, pairing a fail code with its lowercase
     * reason string; none returns null.
     */
    data class Failure(
        val code: PXTracker.FailCode,
        val reason: String
    )

    /**
     * On success both fail fields are null; any failure is reported as captcha_required, whatever
     * caused it.
     */
    fun trackRiskVerify(authScene: Int, isSuccess: Boolean) {
        PXTracker.addAuthRiskVerifyEvent(
            context = PXTracker.captureBusinessEventContext(),
            authScene = authScene,
            isSuccess = isSuccess,
            failCode = if (isSuccess) null else PXTracker.FailCode.CAPTCHA_REQUIRED,
            failReason = if (isSuccess) null else "captcha_required"
        )
    }

    fun trackCaptchaSend(
        response: GraphqlResponse<out Boolean?>,
        authScene: Int,
        credentialType: Int
    ) {
        PXTracker.addBusinessEvent(
            captchaSendEvent(
                response = response,
                context = PXTracker.captureBusinessEventContext(PXTracker.ElementId.AUTH_CAPTCHA_SEND_BUTTON),
                authScene = authScene,
                credentialType = credentialType
            )
        )
    }

    /**
     * Success is judged by isVerificationCodeSent rather than isSuccess, and the failure mapping
     * runs only when no code was sent, so a successful event carries null fail fields.
     */
    fun captchaSendEvent(
        response: GraphqlResponse<out Boolean?>,
        context: PXTracker.BusinessEventContext,
        authScene: Int,
        credentialType: Int
    ): BusinessEvent {
        val success = response.isVerificationCodeSent()
        val failure = if (success) null else captchaSendFailure(response)
        return authCaptchaSendEvent(
            context = context,
            authScene = authScene,
            credentialType = credentialType,
            isSuccess = success,
            failCode = failure?.code,
            failReason = failure?.reason
        )
    }

    fun trackCaptchaVerify(
        response: GraphqlResponse<*>,
        authScene: Int,
        credentialType: Int,
        retryIndex: Int
    ) {
        // The failure is mapped only when the response is not successful; retryIndex is clamped to
        // 1..3 below, so 0 is sent as 1 and 5 as 3.
        val failure = if (response.isSuccess()) null else captchaVerifyFailure(response)
        PXTracker.addAuthCaptchaVerifyEvent(
            context = PXTracker.captureBusinessEventContext(PXTracker.ElementId.AUTH_SUBMIT_BUTTON),
            authScene = authScene,
            credentialType = credentialType,
            retryIndex = retryIndex.coerceIn(1, 3),
            isSuccess = response.isSuccess(),
            failCode = failure?.code,
            failReason = failure?.reason
        )
    }

    fun trackAuthenticationNextStep(
        step: AuthenticationNextStep,
        authMethod: Int,
        loginType: Int
    ) {
        // A null event means the step is not one that gets tracked, and nothing is submitted.
        authenticationNextStepEvent(
            step = step,
            authMethod = authMethod,
            loginType = loginType,
            context = PXTracker.captureBusinessEventContext(PXTracker.ElementId.AUTH_SUBMIT_BUTTON)
        )?.let { PXTracker.addBusinessEvent(it) }
    }

    fun authenticationNextStepEvent(
        step: AuthenticationNextStep,
        authMethod: Int,
        loginType: Int,
        context: PXTracker.BusinessEventContext
    ): BusinessEvent? {
        // Region verification is checked before the table below and is reported as a failed login
        // with needForceBind false and REGION_VERIFY_REQUIRED.
        if (step.step == "LOGIN_REGION_VERIFICATION") {
            return authResultEvent(
                context = context,
                authResultType = AUTH_RESULT_LOGIN,
                authMethod = authMethod,
                loginType = loginType,
                isSuccess = false,
                needForceBind = false,
                failCode = PXTracker.FailCode.REGION_VERIFY_REQUIRED,
                failReason = "region_verify_required"
            )
        }

        // Each step maps to a pair of result type and isSuccess, for example
        // "SIGNUP_BIND_CONTACT_EMAIL" gives (AUTH_RESULT_SIGN_UP = 1, true); any other step
        // returns null from the whole function.
        val result = when (step.step) {
            "SIGNUP_BIND_CONTACT_PHONE" -> AUTH_RESULT_SIGN_UP to true
            "SIGNUP_BIND_CONTACT_EMAIL" -> AUTH_RESULT_SIGN_UP to true
            "LOGIN_BIND_CONTACT_PHONE" -> AUTH_RESULT_LOGIN to true
            "LOGIN_BIND_CONTACT_EMAIL" -> AUTH_RESULT_LOGIN to true
            "RESET_PASSWORD" -> AUTH_RESULT_LOGIN to false
            else -> return null
        }

        // needPasswordUpgrade is true only for RESET_PASSWORD, which the table above also reports
        // as an unsuccessful login.
        return authResultEvent(
            context = context,
            authResultType = result.first,
            authMethod = authMethod,
            loginType = loginType,
            isSuccess = result.second,
            needPasswordUpgrade = step.step == "RESET_PASSWORD",
            needForceBind = true
        )
    }

    /**
     * An invalid or expired step token becomes login_expired; every other error code is mapped the
     * same way as a failed code send.
     */
    fun regionVerifySendFailure(response: GraphqlResponse<*>): Failure {
        return when (response.errorCode) {
            ErrorCode.STEP_TOKEN_IS_INVALID, ErrorCode.STEP_TOKEN_EXPIRED ->
                Failure(PXTracker.FailCode.LOGIN_EXPIRED, "login_expired")
            else -> captchaSendFailure(response)
        }
    }

    /**
     * Covers the same wrong-code and over-limit cases as captchaVerifyFailure, adds the step-token
     * and expired-code cases, and falls through straight to genericFailure.
     */
    fun regionVerifySubmitFailure(response: GraphqlResponse<*>): Failure {
        return when (response.errorCode) {
            ErrorCode.VERIFY_CODE_INVALID -> Failure(PXTracker.FailCode.CAPTCHA_WRONG, "captcha_wrong")
            ErrorCode.VERIFY_CODE_ERROR_EXCEEDED -> Failure(PXTracker.FailCode.CAPTCHA_OVER_LIMIT, "captcha_over_limit")
            ErrorCode.STEP_TOKEN_IS_INVALID, ErrorCode.STEP_TOKEN_EXPIRED ->
                Failure(PXTracker.FailCode.LOGIN_EXPIRED, "login_expired")
            ErrorCode.VERIFY_CODE_EXPIRED -> Failure(PXTracker.FailCode.CAPTCHA_EXPIRED, "captcha_expired")
            else -> genericFailure(response)
        }
    }

    /**
     * Three account-state codes (locked, too many password errors, banned) all collapse into
     * user_banned, and four mismatch or unknown-user codes into credential_mismatch.
     */
    fun authFailure(response: GraphqlResponse<*>): Failure {
        return when (response.errorCode) {
            ErrorCode.ACCOUNT_LOCKED, ErrorCode.PASSWORD_ERROR_EXCEEDED, ErrorCode.USER_BANNED ->
                Failure(PXTracker.FailCode.USER_BANNED, "user_banned")
            ErrorCode.INVALID_PASSWORD -> Failure(PXTracker.FailCode.PASSWORD_WEAK, "password_weak")
            ErrorCode.PHONE_PASSWORD_NOT_MATCH, ErrorCode.EMAIL_PASSWORD_NOT_MATCH,
            ErrorCode.USER_NAME_PASSWORD_NOT_MATCH, ErrorCode.USER_NOT_EXIST -> Failure(
                PXTracker.FailCode.CREDENTIAL_MISMATCH,
                "credential_mismatch"
            )

            else -> genericFailure(response)
        }
    }

    /**
     * A phone or email already bound to another account becomes credential_taken; other codes get
     * the code-verification mapping.
     */
    fun bindFailure(response: GraphqlResponse<*>): Failure {
        return when (response.errorCode) {
            ErrorCode.USER_PHONE_BIND_ANOTHER_ACCOUNT, ErrorCode.USER_EMAIL_BIND_ANOTHER_ACCOUNT ->
                Failure(PXTracker.FailCode.CREDENTIAL_TAKEN, "credential_taken")
            else -> captchaVerifyFailure(response)
        }
    }

    /**
     * USER_NOT_EXIST maps to ACCOUNT_NOT_FOUND here but to CREDENTIAL_MISMATCH in authFailure.
     */
    fun passwordFailure(response: GraphqlResponse<*>): Failure {
        // Anything other than the weak-password and not-found cases falls back to the
        // code-verification mapping.
        return when (response.errorCode) {
            ErrorCode.INVALID_PASSWORD -> Failure(PXTracker.FailCode.PASSWORD_WEAK, "password_weak")
            ErrorCode.EMAIL_NOT_FOUND, ErrorCode.USER_NOT_EXIST ->
                Failure(PXTracker.FailCode.ACCOUNT_NOT_FOUND, "account_not_found")
            else -> captchaVerifyFailure(response)
        }
    }

    /**
     * The four captcha-challenge codes become captcha_required and rate limiting becomes
     * send_too_frequent; others go to genericFailure.
     */
    private fun captchaSendFailure(response: GraphqlResponse<*>): Failure {
        return when (response.errorCode) {
            ErrorCode.CAPTCHA_VERIFY_NOT_PASSED, ErrorCode.RECAPTACHA_BELOW_THRESHOLD,
            ErrorCode.CAPTCHA_VERIFY_PARAM_EMPTY, ErrorCode.CAPTCHA_VERIFY_FAILED -> Failure(
                PXTracker.FailCode.CAPTCHA_REQUIRED,
                "captcha_required"
            )

            ErrorCode.VERIFY_CODE_REQUEST_TOO_FREQUENTLY ->
                Failure(PXTracker.FailCode.SEND_TOO_FREQUENT, "send_too_frequent")
            else -> genericFailure(response)
        }
    }

    /**
     * The shared fallback for the verify-side mappers, used by bindFailure and passwordFailure.
     */
    private fun captchaVerifyFailure(response: GraphqlResponse<*>): Failure {
        return when (response.errorCode) {
            ErrorCode.VERIFY_CODE_INVALID -> Failure(PXTracker.FailCode.CAPTCHA_WRONG, "captcha_wrong")
            ErrorCode.VERIFY_CODE_ERROR_EXCEEDED -> Failure(PXTracker.FailCode.CAPTCHA_OVER_LIMIT, "captcha_over_limit")
            else -> genericFailure(response)
        }
    }

    fun genericFailure(response: GraphqlResponse<*>): Failure {
        // Walks the throwable and each cause in turn; an IOException caused by a
        // SocketTimeoutException counts as a timeout, and a null throwable yields an empty
        // sequence, so the result is server_reject.
        val hasTimeout = generateSequence(response.throwable) { it.cause }
            .any { it is SocketTimeoutException }
        return if (hasTimeout) {
            Failure(PXTracker.FailCode.NETWORK_TIMEOUT, "network_timeout")
        } else {
            Failure(PXTracker.FailCode.SERVER_REJECT, "server_reject")
        }
    }

}
