/*
 * Loads a paged list of usage records for the resource given by id and publishes it, together with
 * a usage summary, through two live-data streams. A RestBinder fetches the pages and feeds them to
 * listItemSubscriber. When a list arrives, onUpdate reads the last UsageDetail that onOtherObject
 * stored, and that value decides whether the real records or a padded list from addFakeData is
 * published. Construction starts loading, refresh and loadNext drive later requests, and onCleared
 * stops delivery.
 */
package com.velsavik.viewer.shared.usage

import androidx.lifecycle.ViewModel
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestBinder
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.RestSubscriber
import com.velsavik.sdk.models.photodetails.PhotoUsageRecord
import com.velsavik.sdk.models.photodetails.UsageDetail
import java.util.Calendar

class PhotoUsageRecordViewModel(val id: String) : ViewModel() {

    val photoUsageRecordLiveData: PxLiveData<ApiResponse<List<PhotoUsageRecord>>> = PxLiveData()
    val photoUsageDetailLiveData: PxLiveData<ApiResponse<UsageDetail>> = PxLiveData()

    /**
     * 是否能滚动，有权限看完整版使用记录的时候，可以滚动
     */
    var canScrollVertically: Boolean = true

    private val listItemSubscriber = object : RestSubscriber<PhotoUsageRecord>() {
        override fun onUpdate(items: List<PhotoUsageRecord>) {
            // If no UsageDetail is stored yet, this falls back to false, so the padded path runs
            // with a usedAmount of 0.
            val payedAndNotExpired = photoUsageDetailLiveData.value?.data?.payedAndNotExpired ?: false
            if (payedAndNotExpired) {
                photoUsageRecordLiveData.value = ApiResponse.success(items)
            } else {
                photoUsageRecordLiveData.value = ApiResponse.success(
                        addFakeData(items, photoUsageDetailLiveData.value?.data?.usedAmount
                                ?: 0))
            }
        }


        override fun onOtherObject(otherObject: Any) {
            if (otherObject is UsageDetail) {
                photoUsageDetailLiveData.value = ApiResponse.success(otherObject)

                // Scrolling follows the same flag that chooses between real and padded records in
                // onUpdate.
                canScrollVertically = otherObject.payedAndNotExpired
            }
        }

        // Appended pages are published as they arrive, without the padding that onUpdate applies.
        override fun onAppend(appendedItems: List<PhotoUsageRecord>) {
            photoUsageRecordLiveData.value = ApiResponse.append(appendedItems)
        }
    }

    /**
     * Pagination is by page index: the first query asks for page 1 with 20 items, and loadNext
     * advances the page parameter. listIdentifier reuses the endpoint path.
     */
    private val restBinder: RestBinder<PhotoUsageRecord> =
            RestBinder.RestBinderBuilder<PhotoUsageRecord>()
                    .endpoint("/resourceUsed/resourceUsedInfo")
                    .restSubscriber(listItemSubscriber)
                    .listIdentifier("/resourceUsed/resourceUsedInfo")
                    .params(RestQueryMap("resourceId", id, "page", 1, "size", 20))
                    .isIndexedPagination(true)
                    .forceNewResponse(true)
                    .nextPageQueryParamName("page")
                    .build()


    /**
     * The subscriber is attached before load so that the first response reaches
     * listItemSubscriber.
     */
    init {
        restBinder.subscribe()
        restBinder.load()

    }

    fun refresh() {
        restBinder.refresh()
    }

    fun loadNext() {
        restBinder.loadNext()
    }


    /**
     * Keeps at most the first real record and fills the rest with copies of one placeholder
     * record, so the result has usedAmount entries whenever usedAmount is at least 1. Example: 3
     * real records and a usedAmount of 4 give the first record plus 3 copies. No records and a
     * usedAmount of 4 give 4 copies.
     */
    private fun addFakeData(data: List<PhotoUsageRecord>, usedAmount: Int?): List<PhotoUsageRecord> {
        val result = ArrayList<PhotoUsageRecord>()
        // A null amount yields an empty list, but the caller in onUpdate passes 0 instead of null.
        if (usedAmount == null) {
            return result
        }
        if (data.isNotEmpty()) {
            result.add(data[0])
        }
        val fakePhotoUsageRecord = PhotoUsageRecord("1", "国家地理", "APP",
                Calendar.getInstance().timeInMillis, "https://photos.example/community/search/user", 0, null, true)
        // When the range end is below 1, for example data present and a usedAmount of 0 or 1, the
        // loop body never runs.
        for (i in 1..(if (data.isNotEmpty()) usedAmount - 1 else usedAmount)) {
            result.add(fakePhotoUsageRecord)
        }
        return result
    }

    /**
     * Detaches listItemSubscriber so that no further responses reach this ViewModel's live data
     * after it is cleared.
     */
    override fun onCleared() {
        restBinder.unsubscribe()
    }
}
