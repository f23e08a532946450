package com.app.mobile.pages.resources.photodetail.main

/**
 * A fold group whose remaining members still have to be fetched: the group's id and
 * the cursor for its next members page.
 */
data class FreshFoldTail(val groupId: String, val cursor: String)
