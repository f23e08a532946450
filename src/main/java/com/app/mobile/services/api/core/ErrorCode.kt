/*
 * Turns a failed GraphqlResponse into a message for the user. getErrorDescription tries these
 * sources in order: the in-review rule, a per-code string from getDescriptionFromErrorCode, the
 * server's errorMessage, a no-network text and finally a generic unknown text. An empty string
 * from a step means moving on to the next step. Most login codes choose between two resource sets
 * through App.isCom(), while the comment codes use one string for every build.
 */
package com.app.mobile.services.api.core

import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.services.operations.ResourceInReviewRule
import com.drareza.qpx.common.connectivity.PXNWMonitor

/**
 * Codes are compared as exact strings against GraphqlResponse.errorCode, so leading zeros matter:
 * "00002" matches MUST_LOGIN but "2" does not.
 */
object ErrorCode {

    /**
     * Has no branch in getDescriptionFromErrorCode, so the text shown comes from the server
     * message or a fallback.
     */
    const val SERVER_ERROR = "10000"

    /**
     * Has no branch below, so any message for it comes from getErrorDescription's fallbacks.
     */
    const val MUST_LOGIN = "00002"

    const val EMAIL_NOT_FOUND = "10001" // the email not found

    const val USER_NOT_EXIST = "10002" // the user not exist

    /**
     * Also unmapped below, so the server message or a generic fallback is what gets shown.
     */
    const val TOKEN_IS_INVALID ="10004"

    const val INVALID_EMAIL = "10006"

    const val INVALID_PASSWORD = "10007"

    const val PARAM_IS_INVALID ="10008" // invalid params

    const val PASSWORD_ERROR_EXCEEDED = "10009" // 错误的密码达到最大次数

    const val USER_NAME_PASSWORD_NOT_MATCH = "10010" // 用户名和密码不匹配

    const val USER_BANNED = "10011" // 用户已被禁止

    const val ACCOUNT_NOT_ACTIVE = "10012" // Account Not Active

    const val ACCOUNT_LOCKED = "10025"

    const val ACCOUNT_IS_DEACTIVATED = "10093"


    const val VERIFY_CODE_REQUEST_TOO_FREQUENTLY = "10013" // 验证码请求过于频繁

    const val VERIFY_CODE_INVALID = "10014" //验证码错误

    const val VERIFY_CODE_ERROR_EXCEEDED = "10015" // 验证码错误次数上限

    const val VERIFY_CODE_EXPIRED = "10099" // 验证码已过期

    const val PASSWORD_NOT_CHANGED = "10016" // 密码没有更新

    const val EMAIL_PASSWORD_NOT_MATCH = "10019" // 邮箱密码不匹配

    const val PHONE_PASSWORD_NOT_MATCH = "10020" // 手机号密码不匹配

    const val ONECLICK_GETPHONENUM_FAILED= "10021" // oneClickGetPhoneNumber() 请求失败

    const val ONECLICK_VERIFY_PHONENUM_FAILED = "10022" // oneClickVerifyPhoneNumber() 请求失败

    const val ONECLICK_GET_H5_AUTHTOKEN_FAILED ="10023" // 获取h5 authtoken失败

    const val STEP_TOKEN_EXPIRED = "10024" // StepToken超时

    const val STEP_TOKEN_IS_INVALID = "10049" // StepToken 失效

    const val USER_EMAIL_BIND_ANOTHER_ACCOUNT = "10047" // User email already bound to another account

    const val USER_PHONE_BIND_ANOTHER_ACCOUNT = "10048" // User phone already bound to another account

    const val RECAPTACHA_BELOW_THRESHOLD = "10046" // reCAPTCHA score below threshold


    const val AUTH_MODE_NOT_SUPPORT = "10042" // 当前登录方式不支持

    const val GET_USER_INFO_ERROR = "10043" // Get User Info Error

    const val LOGIN_REGION_CONTACT_CHANGED = "10102"

    const val CAPTCHA_VERIFY_PARAM_EMPTY = "10037" // captcha verify param is empty, CAPTCHA验证码验证请求参数缺失

    const val CAPTCHA_VERIFY_FAILED = "10038" // captcha verify failed, CAPTCHA验证码验证错误

    const val CAPTCHA_VERIFY_NOT_PASSED = "10039" //  captcha verify code did not passed



    const val COMMENT_CREATE_CAPTCHA_EXPIRED = "30011" // 验证码已过期
    const val COMMENT_CREATE_CAPTCHA_EXPIRED_INCORRECT = "30012" // 验证错误
    const val CANNOT_PUBLISH_SAME_COMMENT = "30009" // 重复评论
    const val CANNOT_PUBLISH_SAME_COMMENT_PHOTO = "300019" // 重复评论照片
    const val COMMENT_PHOTO_DUPLICATED = "300020" // 重复评论照片
    const val COMMENT_CONTAIN_URL_ERROR = "30008" // 评论不允许有URL
    const val COMMENT_FORBIDDEN_ERROR = "30010" // 评论 Forbidden


    const val PHOTO_GROUP_LEAST_HAVE_TWO_PHOTOS ="20005" // Not enough photo to create photo group

    /**
     * Returns "" for a successful response. A non-empty result is always returned for a failure,
     * because the last two branches fall back to resource strings.
     */
    fun getErrorDescription(response: GraphqlResponse<*>): String {
        if (response.isSuccess()) {
            return ""
        }
        // Checked before any code mapping, so an in-review error overrides whatever text its code
        // would otherwise map to.
        if (ResourceInReviewRule.isInReviewError(response.errorCode, response.errorMessage)) {
            return App.instance.getLanguageString(R.string.photodetail_inreview_toast_actionnotallowed)
        }
        // An unmapped code, or a mapped code whose branch returns "" for this build, goes on to
        // the steps below.
        val stringFromErrorCode = getDescriptionFromErrorCode(response)
        if (stringFromErrorCode.isNotEmpty()) {
            return stringFromErrorCode
        } else if (response.errorMessage.isNotEmpty()) {
            // Caps raw server text at 120 characters. A message of 300 characters is shown as its
            // first 120.
            return response.errorMessage.take(120)
        } else if (!PXNWMonitor.isConnected()) {
            return App.instance.getLanguageString(R.string.app_error_nonetwork)
        } else {
            return App.instance.getLanguageString(R.string.app_error_unknown)
        }
    }

    /**
     * Returns "" when there is no localized text for this code in this build, and
     * getErrorDescription reads that as "fall back". isComVersion is read once and used by every
     * branch.
     */
    private fun getDescriptionFromErrorCode(response: GraphqlResponse<*>): String {
        val isComVersion = App.isCom()
        when (response.errorCode) {
            EMAIL_NOT_FOUND -> {
                // Only this branch checks App.isCn(). Otherwise it returns errorMessage as it is,
                // which bypasses the 120-character cap in getErrorDescription; an empty message
                // still falls through there.
                if (App.isCn()) {
                    return App.instance.getLanguageString(R.string.cnlogin_error_accountnotexist)
                }else{
                    return response.errorMessage
                }
            }
            USER_NOT_EXIST -> {
                if (isComVersion) {
                    return App.instance.getLanguageString(R.string.comlogin_error_usernamepasswordregisternotsupported)
                } else {
                    return App.instance.getLanguageString(R.string.cnlogin_error_usernamepasswordregisternotsupported)
                }
            }
            INVALID_EMAIL -> {
                if (isComVersion) {
                    return App.instance.getLanguageString(R.string.comlogin_input_email_invalid)
                }else{
                    return App.instance.getLanguageString(R.string.cnlogin_input_emailorusername_invalid)
                }
            }
            INVALID_PASSWORD -> {
                if (isComVersion) {
                    return App.instance.getLanguageString(R.string.comlogin_input_password_invalid)
                }else{
                    return App.instance.getLanguageString(R.string.cnlogin_input_password_invalid)
                }
            }
            PASSWORD_ERROR_EXCEEDED -> {
                if (isComVersion) {
                    // errorMessage holds the count for the text. "5" gives 5, while "0" or "-3" is
                    // raised to 1 and non-numeric text such as "abc" also gives 1. The count both
                    // selects the plural form and fills the format argument.
                    val number = response.errorMessage.toIntOrNull()?.coerceAtLeast(1) ?: 1
                    return App.instance.getLanguageString(PluralRes.accountLockedOut(number.toLong()), number)
                }else{
                    // Same parsing as the branch above, but with a single non-plural string that
                    // takes the count as its format argument.
                    val number = response.errorMessage.toIntOrNull()?.coerceAtLeast(1) ?: 1
                    return App.instance.getLanguageString(R.string.cnlogin_error_accountlockedoutdescription, number)
                }
            }
            USER_NAME_PASSWORD_NOT_MATCH -> {
                if (isComVersion) {
                    return App.instance.getLanguageString(R.string.comlogin_error_usernamepasswordnotmatch)
                }else{
                    return App.instance.getLanguageString(R.string.cnlogin_error_usernamepasswordnotmatch)
                }
            }
            VERIFY_CODE_REQUEST_TOO_FREQUENTLY -> {
                if (isComVersion) {
                    // Same count parsing as PASSWORD_ERROR_EXCEEDED. For example, "30" selects the
                    // plural form for 30 and inserts 30 into the text.
                    val number = response.errorMessage.toIntOrNull()?.coerceAtLeast(1) ?: 1
                    return App.instance.getLanguageString(PluralRes.passcodeRequestTooMany(number.toLong()), number)
                }else{
                    val number = response.errorMessage.toIntOrNull()?.coerceAtLeast(1) ?: 1
                    return App.instance.getLanguageString(R.string.cnlogin_error_passcoderequesttoomany, number)
                }
            }
            VERIFY_CODE_INVALID -> {
                if (isComVersion) {
                    return App.instance.getLanguageString(R.string.comlogin_error_emailpasscodenotmatch)
                }else{
                    return App.instance.getLanguageString(R.string.cnlogin_error_passcodenotmatch)
                }
            }
            VERIFY_CODE_ERROR_EXCEEDED -> {
                if (isComVersion) {
                    return App.instance.getLanguageString(R.string.comlogin_error_passcodeerrortoomany)
                }else{
                    return App.instance.getLanguageString(R.string.cnlogin_error_passcodeerrortoomany)
                }
            }
            PASSWORD_NOT_CHANGED -> {
                if (isComVersion) {
                    return App.instance.getLanguageString(R.string.comlogin_error_passwordnotchanged)
                }else{
                    return App.instance.getLanguageString(R.string.cnlogin_error_passwordnotchanged)
                }
            }
            ACCOUNT_LOCKED -> {
                if (isComVersion) {
                    return App.instance.getLanguageString(R.string.comlogin_error_accountlockedoutdescription2)
                }else{
                    return App.instance.getLanguageString(R.string.cnlogin_error_accountlockedoutdescription2)
                }
            }
            STEP_TOKEN_EXPIRED -> {
                if (isComVersion) {
                    // An expired step token has no dedicated text and is shown as the generic
                    // login error of the build.
                    return App.instance.getLanguageString(R.string.comlogin_error_unknown)
                }else{
                    return App.instance.getLanguageString(R.string.cnlogin_error_unknown)
                }
            }
            EMAIL_PASSWORD_NOT_MATCH -> {
                if (isComVersion) {
                    return App.instance.getLanguageString(R.string.comlogin_error_emailpasswordnotmatch)
                }else{
                    return App.instance.getLanguageString(R.string.cnlogin_error_emailpasswordnotmatch)
                }
            }
            USER_EMAIL_BIND_ANOTHER_ACCOUNT-> {
                if (isComVersion) {
                    return App.instance.getLanguageString(R.string.comlogin_error_emailisexisted)
                }else{
                    // In non-com builds this code gets no local text, so getErrorDescription shows
                    // the server message or a fallback.
                    return ""
                }
            }
            PHONE_PASSWORD_NOT_MATCH -> {
                if (isComVersion) {
                    // Com builds have no text for this code, so the reply falls back to the server
                    // message or a generic string.
                    return ""
                }else{
                    return App.instance.getLanguageString(R.string.cnlogin_error_phonepasswordnotmatch)
                }
            }
            USER_PHONE_BIND_ANOTHER_ACCOUNT -> {
                if (isComVersion) {
                    // As with PHONE_PASSWORD_NOT_MATCH, com builds fall back to the server's own
                    // message here.
                    return ""
                }else{
                    return App.instance.getLanguageString(R.string.cnlogin_error_phoneisexisted)
                }
            }
            COMMENT_CONTAIN_URL_ERROR -> {
                // From here to the end of the switch, the comment codes map to one string
                // regardless of isComVersion.
                return App.instance.getLanguageString(R.string.comment_create_error_containurlerror)
            }
            CANNOT_PUBLISH_SAME_COMMENT -> {
                return App.instance.getLanguageString(R.string.comment_create_error_duplicatecontent)
            }
            COMMENT_FORBIDDEN_ERROR -> {
                return App.instance.getLanguageString(R.string.comment_create_error_forbiddenerror)
            }
            COMMENT_CREATE_CAPTCHA_EXPIRED
                -> {
                return App.instance.getLanguageString(R.string.comment_create_captcha_error_expired)
            }
            COMMENT_CREATE_CAPTCHA_EXPIRED_INCORRECT
            -> {
                return App.instance.getLanguageString(R.string.comment_create_captcha_error_incorrect)
            }
            // The six-digit codes CANNOT_PUBLISH_SAME_COMMENT_PHOTO and COMMENT_PHOTO_DUPLICATED
            // map to different strings even though their constant comments match.
            CANNOT_PUBLISH_SAME_COMMENT_PHOTO  -> {
                return App.instance.getLanguageString(R.string.comment_create_error_duplicatephoto)
            }
            COMMENT_PHOTO_DUPLICATED -> {
                return App.instance.getLanguageString(R.string.comment_create_error_selectduplicatephoto)
            }

                else -> {
                // Covers every code not listed above, including SERVER_ERROR, TOKEN_IS_INVALID and
                // the captcha and step-token-invalid codes.
                return ""
            }
        }
    }

}
