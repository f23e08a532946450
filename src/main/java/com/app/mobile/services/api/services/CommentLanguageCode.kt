/*
 * Comment language codes: ten languages plus OTHER and UNDEFINED.
 */
package com.app.mobile.services.api.services

enum class CommentLanguageCode {
    ZH,
    EN,
    ES,
    FR,
    BN,
    PT,
    RU,
    ID,
    DE,
    JA,
    OTHER,
    UNDEFINED
}
