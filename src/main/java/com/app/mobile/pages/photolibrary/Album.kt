/*
 * Describes one photo album by bucket id, name, item count and cover image.
 */
package com.app.mobile.pages.photolibrary

import android.net.Uri

data class Album(val buckedId: String,val buckedName:String,val count:Int,val cover:Uri)
