/*
 * Adds unit conversions, string truncation, Picasso source selection and a conditional apply
 * helper as extensions.
 */
package com.velsavik.sdk.kotlinextend

import android.content.res.Resources
import android.net.Uri

import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

import java.io.File

/**
 * Scales by the system display density and truncates toward zero, so 10.dp at density 2.75 gives
 * 27.
 */
val Number.dp: Int get() = (toFloat() * Resources.getSystem().displayMetrics.density).toInt()

val Number.sp: Int get() = (toFloat() * Resources.getSystem().displayMetrics.scaledDensity).toInt()

/**
 * Keeps the first count characters and appends "...", so "abcdef" with count 3 becomes "abc...";
 * strings not longer than count are returned unchanged.
 */
fun String.trimEllipsis(count: Int): String {
    var string = this
    string = if (string.length > count) "${string.substring(0, count)}..." else string
    return string
}

fun Picasso.formatUrl(url: String?): RequestCreator{
    var isUrl: String? = url
    if (isUrl.isNullOrEmpty()) {
        isUrl = null
    } else {
        // A path naming an existing local file is loaded through a file Uri; any other non-empty
        // string is passed on as a URL.
        val file = File(isUrl)
        if (file.exists())
            return load(Uri.fromFile(file))
    }
    return load(isUrl)
}

/**
 * Runs block on the receiver only when shouldApply is true and always returns the receiver,
 * keeping call chains intact.
 */
inline fun <T> T.applyIf(shouldApply: Boolean, block: T.() -> Unit): T {
    if (shouldApply) {
        block()
    }
    return this
}
