/*
 * Holds a date string and nullable daily and basic task lists.
 */
package com.velsavik.sdk.models.points

data class PointsTaskResult(

        var bisDate: String?=null,
        var daily: List<PointsTaskItem>?=null,
        var basic: List<PointsTaskItem>?=null

)
