/*
 * Derives element-event extras from page extras.
 */
package com.app.mobile.services.tracker

const val TRACKING_EXTRA_VIRTUAL_GROUP_ID = "virtual_group_id"

/**
 * 页面事件的 extra 是整页统一上下文；元素事件在同一份页面上下文上补充元素维度。
 * 这些键只属于页面事件，元素事件必须剔除它们。
 */
val PAGE_ONLY_EXTRA_KEYS = setOf(
    TRACKING_EXTRA_VIRTUAL_GROUP_ID
)

/**
 * Page-only keys are removed first. Because plus lets the right side win, element values override
 * page values with the same key.
 */
fun elementEventExtra(
    pageExtra: Map<String, String>,
    elementExtra: Map<String, String>
): Map<String, String> = pageExtra.filterKeys { it !in PAGE_ONLY_EXTRA_KEYS } + elementExtra
