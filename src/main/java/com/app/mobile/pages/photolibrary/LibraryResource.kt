/*
 * Wraps a Resource together with a Boolean isRepeated flag.
 */
package com.app.mobile.pages.photolibrary

import com.app.mobile.services.models.Resource

data class LibraryResource(val isRepeated: Boolean, val resource: Resource)
