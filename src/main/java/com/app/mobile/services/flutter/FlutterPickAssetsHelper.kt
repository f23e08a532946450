/*
 * Lets Flutter code pick photos from the user's online photo library and receive their resource
 * maps. pickAssets reads limits and preselection from the channel arguments, requires login,
 * stores the handler and opens the library page through a launcher kept per activity. The launcher
 * callback takes that shared pending handler, loads each picked photo by id through
 * ResourceService and answers with an "assets" list. A missing activity, a refused login, a
 * cancelled page or an empty selection each answer with an empty list.
 */
package com.app.mobile.services.flutter

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.mobile.App
import com.app.mobile.Router
import com.app.mobile.common.upload.releaseLaunchersOnDestroy
import com.app.mobile.pages.photolibrary.MediaType
import com.app.mobile.pages.photolibrary.PhotoLibraryOnlineActivity
import com.app.mobile.pages.photolibrary.PhotoLibraryOptions
import com.app.mobile.pages.photolibrary.PhotoLibraryScene
import com.app.mobile.services.api.services.ResourceService
import com.app.mobile.services.crossplatform.PXCallApp
import com.app.mobile.services.models.id
import com.app.mobile.services.operations.FlutterPhotoToMap
import com.app.mobile.services.usercenter.Account
import kotlinx.coroutines.launch
import java.util.WeakHashMap

object FlutterPickAssetsHelper {
    /**
     * Weak keys let a destroyed activity be collected; getOrPut in launcherFor registers at most
     * one launcher per activity.
     */
    private val launchers = WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()
    /**
     * Holds the handler of the latest pick; a later pickAssets call replaces it, and the result
     * callback reads and clears it.
     */
    private var pendingHandler: PXCallApp.Handler? = null

    fun pickAssets(data: Map<String, Any?>, handler: PXCallApp.Handler) {
        // Without a ComponentActivity there is no result registry to register a launcher on, so
        // the call answers empty at once.
        val activity = App.instance.currentActivity as? ComponentActivity
        if (activity == null) {
            handler.success(emptyResult())
            return
        }

        // The first key is preferred and a missing value falls back to 1; for example {"max": 9}
        // gives max 9 and min 1.
        val max = (data["maxOfImages"] as? Number)?.toInt()
            ?: (data["max"] as? Number)?.toInt()
            ?: 1
        val min = (data["minOfImages"] as? Number)?.toInt()
            ?: (data["min"] as? Number)?.toInt()
            ?: 1

        // A selectedAssetMD5s list is kept whole here and filtered to Strings when the options are
        // built; selectedMd5s is filtered at once.
        val md5s = (data["selectedAssetMD5s"] as? List<*>)
            ?: (data["selectedMd5s"] as? List<*>)?.filterIsInstance<String>()
        val photoIds = (data["selectedPhotoIds"] as? List<*>)?.filterIsInstance<String>().orEmpty()
        val publicOnly = data["publicOnly"] as? Boolean ?: false

        Account.login { authed ->
            if (!authed) {
                handler.success(emptyResult())
                return@login
            }

            // Stored before the page opens so the launcher callback can find the handler when the
            // result arrives.
            pendingHandler = handler
            val launcher = launcherFor(activity)
            // Counts below 1 are raised to 1, so a min of 0 becomes 1.
            val options = PhotoLibraryOptions(
                scene = PhotoLibraryScene.UPLOAD_USER_COVER,
                mediaType = MediaType.PHOTO,
                minCount = min.coerceAtLeast(1),
                maxCount = max.coerceAtLeast(1),
                selectedMd5s = md5s?.filterIsInstance<String>() ?: emptyList(),
                selectedIds = photoIds,
                publicOnly = publicOnly,
            )
            Router.open(
                "photo/library/select",
                PhotoLibraryOnlineActivity.getBundle(options),
                launcher,
            )
        }
    }

    private fun launcherFor(activity: ComponentActivity): ActivityResultLauncher<Intent> {
        // Each activity registers once and reuses its launcher for later picks. The entry is
        // removed and its launcher unregistered when the activity is destroyed.
        return launchers.getOrPut(activity) {
            releaseLaunchersOnDestroy(activity, launchers)
            // Every activity uses the same key; getOrPut ensures each activity's registry receives
            // it only once.
            activity.activityResultRegistry.register(
                "flutter_pick_assets",
                ActivityResultContracts.StartActivityForResult(),
            ) { result ->
                val handler = pendingHandler
                // Cleared before any answer so that a result arriving with no pick pending is
                // ignored.
                pendingHandler = null
                if (handler == null) {
                    return@register
                }

                if (result.resultCode != Activity.RESULT_OK) {
                    handler.success(emptyResult())
                    return@register
                }

                val resources = PhotoLibraryOnlineActivity.parseResult(result.data) ?: emptyList()
                // Resources with an empty id are dropped before any lookup is made.
                val photoIds = resources.mapNotNull { it.id.takeIf(String::isNotEmpty) }
                if (photoIds.isEmpty()) {
                    handler.success(emptyResult())
                    return@register
                }

                // Load each selected photo one after another; failed lookups are skipped.
                ProcessLifecycleOwner.get().lifecycleScope.launch {
                    // This scope belongs to the whole process, not the picking activity, so the
                    // answer is still sent after that activity is gone; assets keeps the order of
                    // photoIds and can be shorter.
                    val photos = photoIds.mapNotNull { id ->
                        ResourceService.getMyPhotoById(mapOf("id" to id))
                            .takeIf { it.isSuccess }
                            ?.data
                    }
                    handler.success(
                        mapOf(
                            "assets" to photos.map(FlutterPhotoToMap::photoToFlutterResourceMap),
                        ),
                    )
                }
            }
        }
    }

    /**
     * The empty answer has the same "assets" key as a real one, so the Flutter side sees that key
     * on every path that answers.
     */
    private fun emptyResult(): Map<String, Any> = mapOf("assets" to emptyList<Map<String, Any>>())
}
