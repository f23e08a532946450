/*
 * Carries two optional lists of TaskCity entries, named cityCountList and cityList.
 */
package com.velsavik.sdk.models.task

data class TaskCityResponse(val cityCountList: List<TaskCity>?, val cityList: List<TaskCity>?)
