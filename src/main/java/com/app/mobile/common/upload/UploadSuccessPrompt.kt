package com.app.mobile.common.upload

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.app.mobile.App
import com.app.mobile.R
import com.app.mobile.common.dialog.AlertDialog
import com.app.mobile.common.dialog.BaseDialogFragment
import com.app.mobile.common.i18n.PluralRes
import com.app.mobile.pages.resources.upload.UploadActivity
import com.app.mobile.services.api.services.LicensingService
import com.app.mobile.services.flutter.BaseFlutterActivity
import kotlinx.coroutines.launch

/**
 * Shows the success prompt after a media upload completes, once the landing page is resumed.
 */
object UploadSuccessPrompt {
    // Source tag passed to the licensing submit flow.
    private const val LICENSING_BRIDGE_SOURCE = "upload"

    /**
     * Registers a one-shot listener that shows the success prompt when the next created activity is a
     * [BaseFlutterActivity] at [route] and that activity resumes. The listener is removed as soon as a
     * different activity is created first, the landing page resumes, or it is destroyed.
     */
    fun showOnNextLanding(route: String, result: UploadActivity.UploadResult) {
        val context = App.instance
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            private var landing: Activity? = null

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (landing != null) return // already latched onto this upload's landing
                // The first activity created after registration decides the outcome: only a
                // BaseFlutterActivity whose url equals route is latched, and anything else ends
                // the listener without a prompt.
                if (activity is BaseFlutterActivity && activity.url == route) landing = activity
                else context.unregisterActivityLifecycleCallbacks(this) // a different activity came first; stop listening
            }

            override fun onActivityResumed(activity: Activity) {
                // Resumes are ignored until a landing page is latched, and resumes of any other
                // activity are ignored after it.
                val l = landing as? BaseFlutterActivity ?: return
                if (activity !== l) return
                // Cleared before unregistering and showing, so this listener cannot fire a second
                // prompt for the same upload.
                landing = null
                context.unregisterActivityLifecycleCallbacks(this) // one upload → one prompt
                show(l, result)
            }

            // If the landing page is destroyed before it resumes, stop listening.
            override fun onActivityDestroyed(activity: Activity) {
                // Before latching, landing is null and never matches, so destroy events of other
                // activities leave the listener in place.
                if (activity !== landing) return
                landing = null
                context.unregisterActivityLifecycleCallbacks(this)
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
        }
        // Registered on the application so the listener outlives the activity that started the
        // upload.
        context.registerActivityLifecycleCallbacks(callbacks)
    }

    /**
     * Shows the post-upload UI for [result] on [landing], waiting until it is RESUMED.
     *
     * TOAST: show success toast and stop.
     *
     * ALERT with checkAiQuality set and photos present: fetch AI quality; if any photo is eligible, open the
     * licensing submit prompt for those photos and stop. Otherwise, or if the AI check fails, show the plain
     * upload success alert.
     */
    fun show(landing: BaseFlutterActivity, result: UploadActivity.UploadResult) {
        // A null plan for this upload type means no prompt at all, even though the one-shot
        // listener is already spent.
        val plan = uploadSuccessPromptPlan(result.uploadType, com.app.mobile.App.isCom) ?: return
        // Tied to the landing page's lifecycle, so the coroutine, including the AI quality
        // request, is cancelled if that page is destroyed.
        landing.lifecycleScope.launch {
            when (plan) {
                is UploadSuccessPromptPlan.Toast -> {
                    landing.lifecycle.withResumed {
                        App.instance.showSuccessToast(App.instance.getLanguageString(plan.message))
                    }
                }
                is UploadSuccessPromptPlan.Alert -> {
                    // A null photo list is treated as empty, which skips the AI check and, for
                    // PHOTO uploads, yields no alert.
                    val photos = result.photos ?: emptyList()
                    if (plan.checkAiQuality && photos.isNotEmpty()) {
                        // Fetched outside withResumed so the request can run while the page is
                        // paused, and only the UI step waits for RESUMED.
                        val bridge = fetchLicensingBridge(photos)
                        if (bridge != null) {
                            // hand the quality tiers we already fetched to the submit prompt so it doesn't re-query
                            landing.lifecycle.withResumed {
                                ResourceUploader.submitUploadedPhotosToLicensing(
                                    landing,
                                    bridge.photos,
                                    bridge.presetTiers,
                                    LICENSING_BRIDGE_SOURCE,
                                )
                            }
                            return@launch
                        }
                    }
                    // When successAlert returns null, nothing is shown.
                    val alert = successAlert(landing, result.uploadType, photos) ?: return@launch
                    landing.lifecycle.withResumed { showSuccessAlert(landing, alert) }
                }
            }
        }
    }

    /**
     * Builds the photo id list and calls [LicensingService.getAiQualityData], returning the eligible
     * photos plus their quality tiers for [ResourceUploader.submitUploadedPhotosToLicensing] — or null when
     * nothing is eligible or the request failed (caller falls through to the plain success alert).
     */
    private suspend fun fetchLicensingBridge(
        photos: List<UploadActivity.UploadedPhoto>,
    ): LicensingBridge? {
        val response = LicensingService.getAiQualityData(mapOf("photoIds" to photos.map { it.id }))
        val entries = response.data
        // A failed request or missing data returns null, so the caller shows the plain success
        // alert instead.
        if (!response.isSuccess || entries == null) return null
        val eligible = entries.filter {
            it.showPopup && it.aiQualityStatus == "DONE" && it.greatOrGood()
        }
        // If the server returns a photoId twice, the later entry's tier wins. For example, entries
        // (a, GREAT) then (a, GOOD) give a → GOOD.
        val presetTiers = eligible.associate { it.photoId to it.aiQualityTier }
        // Keeps the upload order and drops photos the server returned nothing eligible for. For
        // example, uploads [a, b, c] with tiers for c and a give [a, c].
        val eligiblePhotos = photos.filter { it.id in presetTiers }
        return if (eligiblePhotos.isEmpty()) null else LicensingBridge(eligiblePhotos, presetTiers)
    }

    /** Eligible photos + their preset AI quality tiers, fed to the licensing submit prompt. */
    private class LicensingBridge(
        val photos: List<UploadActivity.UploadedPhoto>,
        val presetTiers: Map<String, String>,
    )

    /** Builds the per-UploadType alert (photo / group / video); null when nothing should show. */
    private fun successAlert(
        activity: BaseFlutterActivity,
        type: UploadType,
        photos: List<UploadActivity.UploadedPhoto>,
    ): SuccessAlert? = when (type) {
        UploadType.PHOTO -> {
            // A PHOTO upload with no photos shows no alert.
            if (photos.isEmpty()) null
            else SuccessAlert(
                title = activity.getString(R.string.photopublish_succeed_title),
                body = activity.getString(
                    PluralRes.photoPublishSucceedDescription(photos.size.toLong()),
                    photos.size,
                ),
                uploadMore = activity.getString(R.string.photopublish_succeed_more),
                view = activity.getString(R.string.photopublish_succeed_view),
            )
        }
        UploadType.PHOTO_GROUP -> SuccessAlert(
            title = activity.getString(R.string.photopublish_group_succeed_title),
            body = activity.getString(R.string.photopublish_group_succeed_description),
            uploadMore = activity.getString(R.string.photopublish_group_succeed_button1),
            view = activity.getString(R.string.photopublish_group_succeed_button2),
        )
        UploadType.VIDEO -> SuccessAlert(
            title = activity.getString(R.string.videopublish_succeed_title),
            body = activity.getString(R.string.videopublish_succeed_description),
            uploadMore = activity.getString(R.string.videopublish_succeed_button1),
            view = activity.getString(R.string.videopublish_succeed_button2),
        )
        else -> null
    }

    private fun showSuccessAlert(activity: BaseFlutterActivity, alert: SuccessAlert) {
        // Two-button alert: Upload More / View.
        val dialog = AlertDialog.newInstance(
            title = alert.title,
            body = alert.body,
            button = alert.uploadMore,
            secondaryButtonText = alert.view,
        )
        val fm = activity.supportFragmentManager
        // Only a result carrying "action", meaning a button press, reopens the sheet. A result
        // without it does nothing.
        BaseDialogFragment.show(fm, dialog) { result ->
            if (result.containsKey("action")) {
                // Upload More re-opens the upload action sheet on the current activity.
                (App.instance.currentActivity as? ComponentActivity)?.let {
                    ResourceUploader.showActionSheet(it)
                }
            }
        }
    }

    private class SuccessAlert(val title: String, val body: String, val uploadMore: String, val view: String)
}
