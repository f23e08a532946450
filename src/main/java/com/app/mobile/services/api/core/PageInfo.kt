package com.app.mobile.services.api.core

/**
 * Server-side cursor metadata used for pagination.
 *
 * Indicates server-side pagination state and cursor tokens. When no paging metadata is available
 * the defaults represent a single, complete page (no further pages and no cursors).
 *
 * @property hasNextPage Whether another page exists after the returned items.
 * @property endCursor Opaque cursor to supply for the next page, or `null` if none.
 * @property hasPreviousPage Whether a previous page exists before the returned items.
 * @property startCursor Opaque cursor of the first item in the page, or `null` if none.
 */
data class PageInfo(
    val hasNextPage: Boolean = false,
    val endCursor: String? = null,
    val hasPreviousPage: Boolean = false,
    val startCursor: String? = null
)
