/*
 * Four trend states, UP, FLAT, DOWN and NEW, looked up by exact name.
 */
package com.app.mobile.services.api.services

enum class TopTrend {
    UP, FLAT, DOWN, NEW
}
