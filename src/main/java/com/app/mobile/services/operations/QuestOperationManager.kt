/*
 * Shares a quest through InteractionManager. The share title comes from the quest's title and the
 * description from its subtitle, both shaped by ShareManager for the QUEST type. operation
 * dispatches on the enum, and share is its only value.
 */
package com.app.mobile.services.operations

import com.app.mobile.pages.activity.share.ShareManager
import com.app.mobile.services.api.services.ShareResourceType
import com.app.mobile.services.interaction.InteractionManager
import com.app.mobile.services.models.Quest

object QuestOperationManager {

    enum class Operation {
        share,
    }

    fun operation(quest: Quest, operation: Operation) {
        when (operation) {
            Operation.share -> share(quest)
        }
    }

    private fun share(quest: Quest) {
        // A quest with an empty id is dropped silently, with no callback or toast to tell the
        // caller.
        if (quest.id.isEmpty()) return
        InteractionManager.share(
            resourceId = quest.id,
            resourceType = ShareResourceType.QUEST,
            shareTitle = ShareManager.resourceShareTitle(
                ShareResourceType.QUEST,
                quest.title,
            ),
            shareDescription = ShareManager.resourceShareDescription(
                ShareResourceType.QUEST,
                quest.subtitle,
            ),
        )
    }
}
