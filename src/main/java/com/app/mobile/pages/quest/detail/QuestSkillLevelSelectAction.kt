/*
 * Binds a level string to a callback as a no-argument action.
 */
package com.app.mobile.pages.quest.detail

private class QuestSkillLevelSelectAction(
    private val onSelect: (String) -> Unit,
    private val level: String
) : () -> Unit {

    override fun invoke() {
        onSelect(level)
    }
}
