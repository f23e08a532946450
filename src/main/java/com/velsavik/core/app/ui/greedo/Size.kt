package com.velsavik.core.app.ui.greedo

/**
 * A tile size in pixels.
 */
data class Size(val width: Int, val height: Int)
