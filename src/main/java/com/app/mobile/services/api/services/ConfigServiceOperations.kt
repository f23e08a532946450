/*
 * Config service operation names; getRemoteConfig matches the string ConfigService sends.
 */
package com.app.mobile.services.api.services

enum class ConfigServiceOperations {
    getRemoteConfig
}
