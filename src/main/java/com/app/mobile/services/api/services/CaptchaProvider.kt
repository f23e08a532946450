/*
 * The three captcha providers a verification step can name.
 */
package com.app.mobile.services.api.services

enum class CaptchaProvider {
    GOOGLE_ENT,
    ALI_RECAPTCHA,
    ALI_GRAPHIC_AUTH
}
