/*
 * Singleton String-to-null function: invoke ignores its item and always returns null.
 */
package com.app.mobile.pages.quest.detail

internal object QuestSkillLevelDefaultKey : Function1<String, Nothing?> {
    override fun invoke(item: String): Nothing? = null
}
