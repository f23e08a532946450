/*
 * Two quest modules, DRAFT and REVIEW, matched by exact constant name.
 */
package com.app.mobile.services.api.services

enum class UserQuestModule {
    DRAFT,
    REVIEW
}
