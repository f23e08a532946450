/*
 * Turns a grid index into a key by passing the PhotographerRow at that index to the supplied key
 * function.
 */
package com.app.mobile.pages.quest.detail

class AwardPhotographersItemKey(
    private val key: Function1<Any?, Any>,
    private val items: List<PhotographerRow>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return this.key.invoke(this.items[index])
    }
}
