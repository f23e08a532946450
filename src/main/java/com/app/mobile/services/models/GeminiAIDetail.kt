package com.app.mobile.services.models

data class GeminiAIDetail(
    val category: String? = null,
    val colorTone: String? = null,
    val descriptiveTime: String? = null,
    val keyword: String? = null,
    val pointOfInterest: String? = null,
    val style: String? = null,
    val subject: String? = null,
    val technique: String? = null,
    val title: String? = null
)

/**
 * Null only when category is null; otherwise returns trimmed text, possibly empty.
 */
val GeminiAIDetail.subCategory: String?
    get() {
        val cat = category ?: return null
        val mainCat = cat.substringBefore(',') // Take first category
        /**
         * Matches both the ASCII colon and the full-width colon, so "Nature：Forest, City" yields
         * "Forest" and "Nature:" falls back to "Nature".
         */
        val divider = mainCat.indexOfFirst { it == ':' || it == '：' }
        return if (divider >= 0) {
            val subCategory = mainCat.substring(divider + 1).trim()
            subCategory.ifEmpty {
                // If the part after the divider is empty, fallback to substringBefore the divider.
                mainCat.substring(0, divider).trim()
            }
        } else {
            // If no divider exists, use the whole first category as a fallback subCategory.
            mainCat.trim()
        }
    }
