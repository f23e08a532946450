package com.app.mobile.services.api.core

import com.app.mobile.App

/**
 * Host URLs are fixed once, when Api is first used; later App.isCom() changes do not re-pick them.
 */
object Api {

    val environment: Endpoint.Environment = Endpoint.Environment.PROD

    val api: Endpoint =  if (App.isCom()) {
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
