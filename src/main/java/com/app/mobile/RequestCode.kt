/*
 * Holds named integer request codes as compile-time constants.
 */
package com.app.mobile

object RequestCode {
    /** 选择照片 */
    const val SELECT_PHOTO = 10001
}
