/*
 * Nested nullable beans for a place's geometry: a location point plus a viewport given by its
 * southwest and northeast corners.
 */
package com.velsavik.sdk.models.map

data class GoogleSearchPlaceDetail(
        var geometry: GeometryBean? = null
) {

    data class GeometryBean(
            var viewport: ViewportBean? = null,
            var location: LocationBean? = null
    ) {
        data class ViewportBean(
                var southwest: SouthwestBean? = null,
                var northeast: NortheastBean? = null
        ) {
            /**
             * Coordinates are nullable yet default to 0.0, so a bean built without arguments
             * reports a point at zero, not an absent one.
             */
            data class SouthwestBean(
                    var lng: Double? = 0.0,
                    var lat: Double? = 0.0
            )

            data class NortheastBean(
                    var lng: Double? = 0.0,
                    var lat: Double? = 0.0
            )
        }

        data class LocationBean(
                var lng: Double? = 0.0,
                var lat: Double? = 0.0
        )
    }
}
