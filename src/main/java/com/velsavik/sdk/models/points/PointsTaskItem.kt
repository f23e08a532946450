package com.velsavik.sdk.models.points

import com.velsavik.core.jackie.DataItem
import java.util.UUID

data class PointsTaskItem(
        val credits: Int = 0,
        val completed: Boolean = false,
        val creditType: Int = 0
) : DataItem{
    /**
     * Each call yields a new random UUID, so two calls never return the same id.
     */
    override fun getId(): String = UUID.randomUUID().toString()

}
