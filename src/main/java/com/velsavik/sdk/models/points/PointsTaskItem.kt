package com.velsavik.sdk.models.points

import com.velsavik.core.jackie.DataItem
import java.util.UUID

data class PointsTaskItem(
        val credits: Int = 0,
        val completed: Boolean = false,
        val creditType: Int = 0
) : DataItem{
    @Transient
    private val stableId: String = UUID.randomUUID().toString()

    /**
     * A random UUID is generated once per instance, so repeated calls return the same id.
     */
    override fun getId(): String = stableId

}
