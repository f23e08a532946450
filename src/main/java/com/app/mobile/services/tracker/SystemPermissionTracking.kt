/*
 * Turns Android permission results into permission change events sent through PXTracker, folding
 * related permissions into one numeric type each. report handles results from the in-app dialog at
 * once. markSystemSettingsRedirect stores pending rechecks by type, with the context captured at
 * request time. recheckAfterSystemSettings later reads the live grant state, sends one event per
 * stored type on the settings channel and empties the store. Events therefore keep the business
 * context of the original request.
 */
package com.app.mobile.services.tracker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object SystemPermissionTracking {
	private const val CHANGE_CHANNEL_APP_DIALOG = 1
	private const val CHANGE_CHANNEL_SYSTEM_SETTINGS = 2

	private const val STATE_DENIED = 0
	private const val STATE_GRANTED = 1
	private const val STATE_LIMITED = 3

	private data class SettingsRecheck(
		val permissions: Set<String>,
		val context: PXTracker.BusinessEventContext
	)

	/**
	 * Keyed by permission type, so a later redirect for the same type replaces the earlier entry.
	 */
	private val pendingSettingsRechecks = mutableMapOf<Int, SettingsRecheck>()

	fun captureRequestContext(): PXTracker.BusinessEventContext {
		return PXTracker.captureBusinessEventContext()
	}

	fun report(
		results: Map<String, Boolean>,
		osDialogShown: Boolean,
		context: PXTracker.BusinessEventContext = PXTracker.captureBusinessEventContext()
	) {
		// Unmapped permissions are dropped and flags are grouped per type; READ_CONTACTS true and
		// WRITE_CONTACTS false give type 1 the flags [true, false], which counts as granted.
		val mappedResults = results.mapNotNull { (permission, granted) ->
			val permissionKey = permission.permissionKey() ?: return@mapNotNull null
			permissionKey to granted
		}.groupBy({ it.first }, { it.second })

		mappedResults.forEach { (permissionType, grantedByPermission) ->
			val isGranted = grantedByPermission.any { it }
			// Storage (type 4) counts as limited when only user-selected media access was granted
			val isLimited = when {
				permissionType != 4 -> false
				results.isEmpty() -> false
				else -> results.any { (permission, granted) ->
					permission == Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED && granted
				} && results.none { (permission, granted) ->
					(permission == Manifest.permission.READ_MEDIA_IMAGES ||
						permission == Manifest.permission.READ_MEDIA_VIDEO) && granted
				}
			}

			PXTracker.addSystemPermissionChangeEvent(
				context = context,
				permissionType = permissionType,
				toState = when {
					// Limited is tested before granted because the selected-media grant also makes
					// isGranted true, and the state should be 3 rather than 1.
					isLimited -> STATE_LIMITED
					isGranted -> STATE_GRANTED
					else -> STATE_DENIED
				},
				osDialogShown = osDialogShown,
				changeChannel = CHANGE_CHANNEL_APP_DIALOG,
				isGranted = isGranted
			)
		}
	}

	fun markSystemSettingsRedirect(permissions: Collection<String>, context: PXTracker.BusinessEventContext) {
		permissions
			.mapNotNull { permission -> permission.permissionKey()?.let { it to permission } }
			.groupBy({ it.first }, { it.second })
			.forEach { (permissionType, permissionNames) ->
				pendingSettingsRechecks[permissionType] = SettingsRecheck(
					permissions = permissionNames.toSet(),
					context = context
				)
			}
	}

	fun recheckAfterSystemSettings(context: Context) {
		// The snapshot is taken before clearing, so each pending recheck yields at most one event
		// per call.
		val checks = pendingSettingsRechecks.toMap()
		pendingSettingsRechecks.clear()

		checks.forEach { (permissionType, recheck) ->
			val isGranted = recheck.permissions.any { permission ->
				ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
			}

			PXTracker.addSystemPermissionChangeEvent(
				context = recheck.context,
				permissionType = permissionType,
				toState = if (isGranted) STATE_GRANTED else STATE_DENIED,
				osDialogShown = false,
				changeChannel = CHANGE_CHANNEL_SYSTEM_SETTINGS,
				isGranted = isGranted
			)
		}
	}

	// Tracked permission types: 1 contacts, 3 camera, 4 storage/media, 5 microphone
	private fun String.permissionKey(): Int? {
		// Returns null for untracked permissions, and both callers skip those.
		return when (this) {
			Manifest.permission.CAMERA -> 3
			Manifest.permission.READ_CONTACTS -> 1
			Manifest.permission.WRITE_CONTACTS -> 1
			Manifest.permission.READ_MEDIA_IMAGES,
			Manifest.permission.READ_MEDIA_VIDEO,
			Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_MEDIA_LOCATION -> 4
			Manifest.permission.RECORD_AUDIO -> 5
			else -> null
		}
	}
}
