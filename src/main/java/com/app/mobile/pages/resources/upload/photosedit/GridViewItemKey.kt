/*
 * Turns an (index, item) key function into an index-only lookup by reading the item at that index.
 */
package com.app.mobile.pages.resources.upload.photosedit

class GridViewItemKey<T>(private val key: (Int, T) -> Any, private val items: List<T>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(
            index,
            items[index]
        )
    }
}
