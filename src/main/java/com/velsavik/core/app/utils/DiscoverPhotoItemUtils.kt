/*
 * Fetches the cover list through RestManager and keeps it in memory as a map from key to
 * DiscoverPhotoItem, passing the map to a callback. With a non-empty cache and useCache true, the
 * callback gets the map at once. Otherwise the request is bound to the fragment's view lifetime
 * or, without a fragment, to the activity's lifecycle. A status of "200" rebuilds the cache from
 * the data object. On error the callback gets the current cache, which may be empty.
 */
package com.velsavik.core.app.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem
import com.trello.rxlifecycle.android.FragmentEvent
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import com.trello.rxlifecycle.components.support.RxFragment

object DiscoverPhotoItemUtils {


    /**
     * Shared by all callers and passed to callbacks directly, so a later refresh clears and
     * refills the same map they hold.
     */
    private val discoverPhotoItem = HashMap<String, DiscoverPhotoItem>()

    @JvmStatic
    fun getDiscoverPhotoItem(fragment: RxFragment? = null, activity: RxAppCompatActivity? = null, action: (Map<String, DiscoverPhotoItem>) -> Unit) {
        getDiscoverPhotoItem(fragment, activity, true, action)
    }

    @JvmStatic
    fun getDiscoverPhotoItem(fragment: RxFragment? = null, activity: RxAppCompatActivity? = null, useCache: Boolean = true, action: (Map<String, DiscoverPhotoItem>) -> Unit) {
        if (discoverPhotoItem.isNotEmpty() && useCache) {
            action(discoverPhotoItem)
        } else {
            RestManager.getInstance().getCoverList(RestQueryMap())
                    .compose(
                        fragment?.bindUntilEvent(FragmentEvent.DESTROY_VIEW)
                            ?: (activity?.bindToLifecycle() ?: throw IllegalStateException("fragment or activity must be not null"))
                    )
                    .subscribe({
                        // Any other status leaves the cache as it is and never calls action.
                        if ("200" == it.getString("status")) {
                            val data = it.getJSONObject("data")
                            discoverPhotoItem.clear()
                            val set = data.entries
                            set.forEach { e ->
                                val key = e.key
                                // Each entry is turned back into JSON text and parsed into a
                                // DiscoverPhotoItem.
                                val o = JSON.parseObject(data.getJSONObject(key).toJSONString(), DiscoverPhotoItem::class.java)
                                discoverPhotoItem[key] = o
                            }
                            action(discoverPhotoItem)
                        }
                    }, {
                        action(discoverPhotoItem)
                    })

        }
    }
}

/** The discover photo items for a fragment's view lifetime (cached unless useCache is false). */
fun getDiscoverPhotoItem(
    fragment: RxFragment,
    useCache: Boolean = true,
    action: (Map<String, DiscoverPhotoItem>) -> Unit
) {
    DiscoverPhotoItemUtils.getDiscoverPhotoItem(fragment, null, useCache, action)
}
