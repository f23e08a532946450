/*
 * Secondary scene values LICENSING and QUEST, with no members beyond the constants.
 */
package com.app.mobile.pages.photolibrary

enum class PhotoLibrarySubscene {
    LICENSING,
    QUEST
}
