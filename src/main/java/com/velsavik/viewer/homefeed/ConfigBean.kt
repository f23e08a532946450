/*
 * Holds two settings, grayIndex and profileShowSummary, as a value type.
 */
package com.velsavik.viewer.homefeed

data class ConfigBean(val grayIndex: Int, val profileShowSummary: Boolean)
