// Stand-in for Amplify's Kotlin facade (core-kotlin, not served): it keeps the added plugins and
// records the configuration (no AWS service is reached); Geo searches go to the added geo plugin.
package com.amplifyframework.kotlin.core

import android.content.Context
import com.amplifyframework.core.configuration.AmplifyOutputs
import com.amplifyframework.core.plugin.Plugin
import com.amplifyframework.geo.GeoCategoryPlugin
import com.amplifyframework.geo.GeoException
import com.amplifyframework.geo.models.Coordinates
import com.amplifyframework.geo.options.GeoSearchByCoordinatesOptions
import com.amplifyframework.geo.result.GeoSearchResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object Amplify {
    private val plugins = mutableListOf<Plugin<*>>()
    private var outputs: AmplifyOutputs? = null

    fun addPlugin(plugin: Plugin<*>) {
        plugins.add(plugin)
    }

    fun configure(outputs: AmplifyOutputs, context: Context) {
        // Only the outputs are recorded. No plugin is configured, and a second call just replaces
        // them. Amplify configures each added plugin and rejects a second configure.
        this.outputs = outputs
    }

    object Geo {
        suspend fun searchByCoordinates(
            position: Coordinates,
            options: GeoSearchByCoordinatesOptions = GeoSearchByCoordinatesOptions.defaults(),
        ): GeoSearchResult {
            val plugin = plugins.filterIsInstance<GeoCategoryPlugin<*>>().firstOrNull()
                ?: throw GeoException("No geo plugin was added.", "Add a geo plugin before searching.")
            return suspendCancellableCoroutine { continuation ->
                plugin.searchByCoordinates(position, options,
                    { continuation.resume(it) },
                    { continuation.resumeWithException(it) })
            }
        }
    }
}
