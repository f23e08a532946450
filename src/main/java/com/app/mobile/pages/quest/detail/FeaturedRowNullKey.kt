/*
 * A key function that returns null for any input it receives.
 */
package com.app.mobile.pages.quest.detail

object FeaturedRowNullKey : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
