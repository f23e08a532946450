/*
 * Picks the API host set once, when the object is first initialized: a stub server URL from a
 * system property wins; otherwise App.isCom() chooses between the global and the regional hosts.
 */
package com.app.mobile.services.api.core

import com.app.mobile.App

object Api {

    /**
     * Fixed to PROD, so Endpoint.value with it returns the prod host.
     */
    val environment: Endpoint.Environment = Endpoint.Environment.PROD

    // System property stub.server.url (the server stand-ins in stubs/) replaces every host when set.
    val api: Endpoint = System.getProperty("stub.server.url")?.let { Endpoint(it, it, it) } ?: if (App.isCom()) {
        Endpoint(
            prod = "https://api.photos-global.example",
            uat = "https://api-uat.photos-global-staging.example",
            dev = "https://api-test.photos-global-staging.example"
        )
    }else{
        Endpoint(
            prod = "https://api.photos-regional.example",
            uat = "https://api-uat.photos-regional-staging.example",
            dev = "https://api-test.photos-regional-staging.example"
        )
    }

}
