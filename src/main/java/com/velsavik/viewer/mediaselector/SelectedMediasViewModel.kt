/*
 * Holds the shared media selection as an insertion-ordered map keyed by media id, and posts every
 * added or removed id to updateLiveData so observers can refresh that item. mediaSelectedChanged
 * is the single entry point and follows the rules in SelectorBuilder's shared settings.
 */
package com.velsavik.viewer.mediaselector

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.utils.ToastUtil

class SelectedMediasViewModel : ViewModel() {
    val selectedMediasMap = LinkedHashMap<Long, Media>()
    val updateLiveData = PxLiveData<Long>()

    /**
     * The media's own selected flag decides the direction, not whether the map holds it. Returns
     * false only when the filter rejects the media or the limit is reached; for example, with
     * maxSelectable 9 and 9 picked, a toast shows and nothing changes. In single-choice mode a
     * held item is removed first, and its id is posted before the new one.
     */
    fun mediaSelectedChanged(media: Media): Boolean {
        return if (media.selected) {
            remove(media.id)
            true
        } else {
            if (SelectorBuilder.getInstance().filter?.onFilter(media) == true) {
                return false
            }
            if (SelectorBuilder.getInstance().singleChoice) {
                if (selectedMediasMap.size == 1) {
                    val id = selectedMediasMap.keys.iterator().next()
                    selectedMediasMap.remove(id)
                    updateLiveData.value = id
                }
                add(media)
                true
            } else {
                val maxSelectableCount = SelectorBuilder.getInstance().maxSelectable
                if (selectedMediasMap.size >= maxSelectableCount) {
                    ToastUtil.toast("最多可以选择${maxSelectableCount}张作品哦~")
                    false
                } else {
                    add(media)
                    true
                }
            }
        }
    }

    private fun remove(mediaId: Long) {
        selectedMediasMap.remove(mediaId)
        updateLiveData.value = mediaId
    }

    private fun add(media: Media) {
        selectedMediasMap[media.id] = media
        updateLiveData.value = media.id
    }

}
