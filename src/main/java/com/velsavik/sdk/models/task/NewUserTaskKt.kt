/*
 * Names the Java facade class NewUserTaskKt, and these const strings are inlined into callers when
 * they compile.
 */
@file:JvmName("NewUserTaskKt")

package com.velsavik.sdk.models.task

const val NICKNAME: String = "nickName"
const val AVATAR: String = "avatar"
const val LOCATION: String = "location"
const val FOLLOW: String = "follow"
