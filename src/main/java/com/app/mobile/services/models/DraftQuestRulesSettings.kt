/*
 * Two rule description texts for a draft quest, each defaulting to empty.
 */
package com.app.mobile.services.models

data class DraftQuestRulesSettings(
    val skillLevelsDescription: String = "",
    val rulesDescription: String = ""
)
