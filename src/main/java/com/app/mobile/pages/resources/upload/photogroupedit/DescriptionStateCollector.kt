/*
 * Mirrors each emitted string into the description text field, replacing its whole content.
 */
package com.app.mobile.pages.resources.upload.photogroupedit

import androidx.compose.foundation.text.input.TextFieldState

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that updates the description TextFieldState.
 */
@Suppress("OPT_IN_USAGE")
internal class DescriptionStateCollector(
    private val descriptionState: TextFieldState
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        descriptionState.edit {
            // Range 0 to length covers all current text; an empty value clears the field.
            replace(0, length, value)
        }
    }
}
