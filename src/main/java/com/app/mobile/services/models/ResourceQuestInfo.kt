/*
 * Groups two optional quest names with an optional private consequence, all null by default.
 */
package com.app.mobile.services.models

data class ResourceQuestInfo(val rewardQuestName: String? = null, val joinQuestName: String? = null, val privateConsequence: ResourcePrivateConsequence? = null)
