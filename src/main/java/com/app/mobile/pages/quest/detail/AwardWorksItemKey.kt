/*
 * Maps a grid index to its row's key by applying the key function.
 */
package com.app.mobile.pages.quest.detail

private class AwardWorksItemKey(
    private val key: (AwardRow) -> Any,
    private val items: List<AwardRow>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index]) }
}
