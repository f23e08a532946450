package com.velsavik.viewer.shared.common

/**
 * Implemented by the host activity of the service-terms dialogs, told once the user agrees.
 */
interface ServiceTermsAgreeListener {
    fun onAgreeClick()
}
