/*
 * Pairs an Int picture id with a type string, and both fields can be reassigned after
 * construction.
 */
package com.velsavik.viewer.uploadv2.bean

data class CommunityUploadEntranceItemBean(var picId: Int, var type: String)
