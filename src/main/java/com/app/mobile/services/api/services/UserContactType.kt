/*
 * Eight kinds of user contact link, each identified by its constant name.
 */
package com.app.mobile.services.api.services

enum class UserContactType {
    WEIBO,
    REDNOTE,
    QQ,
    INSTAGRAM,
    FACEBOOK,
    X,
    PORTFOLIO_SITE,
    PX_PORTFOLIO_SITE
}
