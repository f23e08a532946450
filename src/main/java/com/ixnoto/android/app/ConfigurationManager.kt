/*
 * Holds two mutable process-wide flags, static for Java callers, both initially false.
 */
package com.ixnoto.android.app

object ConfigurationManager {

    @JvmStatic
    var isShowNewIconUserYear: Boolean = false
    @JvmStatic
    var isShowNewIconResourceYear: Boolean = false

}
