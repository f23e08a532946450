/*
 * Pairs an optional identifier with optional quest details; both stay null unless supplied.
 */
package com.app.mobile.services.models

data class ResourcePrivateConsequenceItem(val id: String? = null, val questInfo: ResourceQuestInfo? = null)
