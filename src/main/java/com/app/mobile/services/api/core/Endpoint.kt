/*
 * Holds one host URL per environment and returns the one matching a given Environment.
 */
package com.app.mobile.services.api.core

class Endpoint(val prod: String, val uat: String, val dev: String) {
    enum class Environment {
        PROD,
        UAT,
        DEV
    }

    fun value(environment: Environment): String {
        return when (environment) {
            Environment.PROD -> prod
            Environment.UAT -> uat
            Environment.DEV -> dev
        }
    }

    /**
     * setOf drops duplicates, so a stub Endpoint built with the same URL three times yields a
     * one-element set.
     */
    fun getValues(): Set<String> {
        return setOf(prod, uat, dev)
    }
}
