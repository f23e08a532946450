/*
 * Handles the SDK's permission-request event by turning its numeric scenes type into a scene key.
 * For a known scene, it shows a CheckPermissionDialogFragment built from that key, and the
 * dialog's allow listener reports success through the callback. For an unknown scene, success is
 * reported at once.
 */
package com.velsavik.sdk.config

import android.content.Context
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.velsavik.viewer.CheckPermissionDialogFragment
import com.qiyukf.unicorn.api.event.EventCallback
import com.qiyukf.unicorn.api.event.UnicornEventBase
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry

class QiYuPermissionEvent : UnicornEventBase<RequestPermissionEventEntry> {

    companion object {

        val CLASS_NAME = QiYuPermissionEvent::class.java.simpleName
        /**
         * Each key is the class simple name plus a suffix, for example
         * "QiYuPermissionEvent.SCENES_TAKE_VIDEO".
         */
        val SCENES_TAKE_VIDEO = CLASS_NAME + ".SCENES_TAKE_VIDEO"
        val SCENES_SELECT_IMAGE = CLASS_NAME + ".SCENES_SELECT_IMAGE"
        val SCENES_SELECT_VIDEO = CLASS_NAME + ".SCENES_SELECT_VIDEO"
        val SCENES_TAKE_PHOTO = CLASS_NAME + ".SCENES_TAKE_PHOTO"
        val SCENES_TAKE_AUDIO = CLASS_NAME + ".SCENES_TAKE_AUDIO"
    }

    override fun onEvent(
        event: RequestPermissionEventEntry?,
        context: Context?,
        callback: EventCallback<RequestPermissionEventEntry>?,
    ) {
        // Map the SDK's scenes type code to this app's permission scene key
        val scenesType: String = when (event?.scenesType) {
            6 -> SCENES_SELECT_IMAGE
            7 -> SCENES_TAKE_PHOTO
            1 -> SCENES_TAKE_VIDEO
            4 -> SCENES_SELECT_VIDEO
            8 -> SCENES_TAKE_AUDIO
            else -> ""
        }

        // A null event or an unmapped code, such as 3, yields the empty key, so the else branch
        // approves without a dialog.
        if (!TextUtils.isEmpty(scenesType)) {
            val dialog = CheckPermissionDialogFragment.newInstance(
                CheckPermissionDialogFragment.makeArgs(
                    scenesType
                )
            )
            // This method reports success only through the allow listener and sets no failure
            // path.
            dialog.setAllowListener {
                callback?.onProcessEventSuccess(event)
            }
            ((context as? FragmentActivity)
                ?: null)?.run {
                dialog.show(supportFragmentManager, "CheckPermissionDialogFragment")
            }
        } else {
            callback?.onProcessEventSuccess(event)
        }
    }
}
