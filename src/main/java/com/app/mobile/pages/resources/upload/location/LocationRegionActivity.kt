package com.app.mobile.pages.resources.upload.location

import android.content.Context
import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import androidx.activity.compose.setContent
import com.app.mobile.BaseActivity
import com.app.mobile.services.location.LocationData

class LocationRegionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same class loader setup so LocationData can be read; initialLocation is null when the
        // extra is absent.
        intent.setExtrasClassLoader(LocationData::class.java.classLoader)
        val initialLocation = intent.extras?.let {
            if (SDK_INT >= TIRAMISU)
                it.getParcelable(KEY_INITIAL_LOCATION, LocationData::class.java)
            else
                it.getParcelable(KEY_INITIAL_LOCATION)
        }
        setContent {
            RegionPicker(initialLocation) { result ->
                // Hand the picked region back to the caller
                setResult(
                    RESULT_OK,
                    Intent().putExtra(KEY_LOCATION, result)
                )
                // Finish only after setResult, so the caller receives RESULT_OK with the picked
                // region.
                finish()
            }
        }
    }

    companion object {

        private const val KEY_INITIAL_LOCATION = "key_initial_location"
        /**
         * Holds the same string LocationActivity.parseResult reads.
         */
        private const val KEY_LOCATION = "key_location"

        /**
         * A null initialLocation is stored as a null extra and reads back as null in onCreate.
         */
        fun createIntent(
            context: Context,
            initialLocation: LocationData?
        ): Intent = Intent(context, LocationRegionActivity::class.java).putExtra(
            KEY_INITIAL_LOCATION,
            initialLocation
        )

        /**
         * Reads the extra set in the RegionPicker callback; null when the intent, extras or key
         * are missing.
         */
        fun parseResult(intent: Intent?): LocationData? {
            intent?.apply {
                setExtrasClassLoader(LocationData::class.java.classLoader)
                return extras?.let {
                    if (SDK_INT >= TIRAMISU)
                        it.getParcelable(KEY_LOCATION, LocationData::class.java)
                    else
                        it.getParcelable(KEY_LOCATION)
                }
            }
            return null
        }

    }

}
