package com.velsavik.sdk.kotlinextend

/**
 * The function form of [dp], for callers that write `16.getDp()`. It sits in its own file because
 * the `dp` property's getter already compiles to KotlinExtensionsKt.getDp.
 */
fun Number.getDp(): Int = dp

/**
 * The same conversion called as `getDp(6)`.
 */
@JvmName("getDpOf")
fun getDp(value: Number): Int = value.dp
