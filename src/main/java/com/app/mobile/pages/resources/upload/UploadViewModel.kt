/*
 * Holds the state of one upload screen: the selection limits, the selected media as a StateFlow,
 * and licensing release ids and drafts that change only through their update methods. The three
 * list edits each loop on compareAndSet, so a change made by another caller between read and write
 * is retried, not lost. provideFactory passes the raw limits, and clamping happens when the
 * properties initialize.
 */
package com.app.mobile.pages.resources.upload

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.app.mobile.common.upload.UploadType
import kotlinx.coroutines.flow.MutableStateFlow

class UploadViewModel(
    val uploadType: UploadType,
    val uuid: String,
    min: Int,
    max: Int,
    val editMode: Boolean = false,
    val editGroupId: String? = null,
    val source: String? = null,
) : ViewModel() {
    /**
     * Inside these initializers min and max name the constructor parameters, not the properties.
     * For PHOTO_GROUP a limit outside 2 to 30 falls back to 2 or 30, then the smaller becomes min
     * and the larger max: min 10, max 5 gives 5 and 10; min 1, max 50 gives 2 and 30.
     */
    val min = if (uploadType == UploadType.PHOTO_GROUP) {
        val safeMin = min.takeIf { it in 2..<31 } ?: 2
        val safeMax = max.takeIf { it in 2..<31 } ?: 30
        safeMin.coerceAtMost(safeMax)
    } else {
        // Other types only raise negative values to 0; min is not checked against max.
        min.coerceAtLeast(0)
    }
    val max = if (uploadType == UploadType.PHOTO_GROUP) {
        val safeMin = min.takeIf { it in 2..<31 } ?: 2
        val safeMax = max.takeIf { it in 2..<31 } ?: 30
        safeMin.coerceAtLeast(safeMax)
    } else {
        max.coerceAtLeast(0)
    }
    val selectMedia = MutableStateFlow<List<UploadedItem>>(emptyList())

    var licensingModelReleaseIds: Map<String, List<String>> = emptyMap()
        private set
    var licensingPropertyReleaseIds: Map<String, List<String>> = emptyMap()
        private set
    var licensingPhotoDrafts: List<LicensingPhotoDraft> = emptyList()
        private set

    fun updateLicensingReleaseIds(model: Map<String, List<String>>, property: Map<String, List<String>>) {
        licensingModelReleaseIds = model
        licensingPropertyReleaseIds = property
    }

    fun updateLicensingPhotoDrafts(drafts: List<LicensingPhotoDraft>) {
        licensingPhotoDrafts = drafts
    }

    /**
     * Duplicates are kept, and each retry rebuilds the list from a fresh read.
     */
    fun add(mediaList: List<UploadedItem>) {
        do {
            val currentList = selectMedia.value
            val updatedList = currentList.toMutableList().apply {
                addAll(mediaList)
            }
        } while (!selectMedia.compareAndSet(currentList, updatedList))
    }

    /**
     * Removes every item with this id; an unknown id leaves the content unchanged.
     */
    fun remove(id: String) {
        do {
            val currentList = selectMedia.value
            val updatedList = currentList.filter {
                it.id != id
            }
        } while (!selectMedia.compareAndSet(currentList, updatedList))
    }

    /**
     * Replaces the whole selection whatever it held before.
     */
    fun update(mediaList: List<UploadedItem>) {
        do {
            val currentList = selectMedia.value
            val updatedList = mediaList
        } while (!selectMedia.compareAndSet(currentList, updatedList))
    }

    companion object {
        fun provideFactory(
            uploadType: UploadType,
            uuid: String,
            min: Int,
            max: Int,
            editMode: Boolean = false,
            editGroupId: String? = null,
            source: String? = null,
        ): ViewModelProvider.Factory {
            return viewModelFactory {
                initializer {
                    UploadViewModel(uploadType, uuid, min, max, editMode, editGroupId, source)
                }
            }
        }
    }
}
