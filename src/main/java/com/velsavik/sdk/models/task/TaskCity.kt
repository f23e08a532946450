/*
 * Pairs a city's title and name with a count that defaults to zero.
 */
package com.velsavik.sdk.models.task

data class TaskCity(val title: String, val name: String, val count: Int = 0)
