/*
 * Moves one release item from creation through file upload to activation, with the caller's store
 * owning all state. The code never edits the item directly: it passes transforms to update, then
 * reads a fresh copy through find. If find returns null at any point, the chain stops silently. A
 * failed step records its failure step and returns.
 */
package com.app.mobile.pages.resources.upload.licensing

import com.app.mobile.services.api.services.LicensingService
import com.app.mobile.services.api.services.ReleaseType

/**
 * Runs the resumable release chain for one item: create the release, upload its file, then
 * activate it.
 *
 * Each step checkpoints its result into [ReleaseItem] through [update] and reads the item back
 * through [find], so a later run skips the steps that already completed.
 */
object ReleaseChain {
    suspend fun run(
        localId: String,
        find: (String) -> ReleaseItem?,
        update: (String, (ReleaseItem) -> ReleaseItem) -> Unit
    ) {
        var item = find(localId) ?: return
        // A release is created again when none exists or when the last upload failed, so a retry
        // gets a fresh upload URL and fields.
        if (item.release == null || item.step == ReleaseStep.UPLOAD_FAILED) {
            update(localId) { it.copy(step = ReleaseStep.CREATING) }
            // The item is read again because update only changes the caller's copy.
            item = find(localId) ?: return
            val res = if (item.type == ReleaseType.MODEL) {
                LicensingService.createModelRelease(mapOf("filename" to item.filename))
            } else {
                LicensingService.createPropertyRelease(mapOf("filename" to item.filename))
            }
            val c = res.data
            // A successful response without data also counts as a create failure.
            if (!res.isSuccess || c == null) {
                update(localId) { it.copy(step = ReleaseStep.CREATE_FAILED) }
                return
            }
            update(localId) { it.copy(release = c.release, uploadUrl = c.directUploadUrl, uploadFields = c.directUploadFields) }
        }
        item = find(localId) ?: return
        if (!item.uploaded) {
            update(localId) { it.copy(step = ReleaseStep.UPLOADING, progress = 0f) }
            item = find(localId) ?: return
            val ok = ReleaseFileUploader.upload(item.uri, item.filename, item.uploadUrl, item.uploadFields) { p ->
                update(localId) { it.copy(progress = p) }
            }
            // If the item disappeared during the upload, no further state is written.
            if (find(localId) == null) return
            if (!ok) {
                update(localId) { it.copy(step = ReleaseStep.UPLOAD_FAILED) }
                return
            }
            update(localId) { it.copy(uploaded = true) }
        }
        update(localId) { it.copy(step = ReleaseStep.ACTIVATING) }
        item = find(localId) ?: return
        // Without a release id the chain stops, and the item stays in ACTIVATING.
        val id = item.release?.id ?: return
        val act = if (item.type == ReleaseType.MODEL) {
            LicensingService.activateModelRelease(mapOf("id" to id))
        } else {
            LicensingService.activatePropertyRelease(mapOf("id" to id))
        }
        val status = if (act.isSuccess) act.data?.status else null
        // A failed call yields a null status, which leads to ACTIVATE_FAILED.
        val signed = status == "DIRECT_UPLOADED" || status == "SIGNED"
        update(localId) { it.copy(step = if (signed) ReleaseStep.ACTIVATED else ReleaseStep.ACTIVATE_FAILED) }
    }
}
