package com.app.mobile.pages.resources.upload.location

import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import androidx.activity.compose.setContent
import com.app.mobile.BaseActivity
import com.app.mobile.services.location.LocationData

class LocationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LocationPicker()
        }
    }

    companion object {

        private const val KEY_LOCATION = "key_location"

        /**
         * Returns null when the intent is null, has no extras or lacks KEY_LOCATION.
         */
        fun parseResult(intent: Intent?): LocationData? {
            intent?.apply {
                // The extras class loader must be able to find LocationData before the parcelable
                // is read.
                setExtrasClassLoader(LocationData::class.java.classLoader)
                return extras?.let {
                    // The typed getParcelable exists only from API 33 on.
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
