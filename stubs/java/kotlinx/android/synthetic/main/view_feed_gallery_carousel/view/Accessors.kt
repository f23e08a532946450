// Stand-in for the kotlin-android-extensions synthetic view accessors of layout view_feed_gallery_carousel (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.view_feed_gallery_carousel.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.AvatarImageView

val View.iv_avatar get() = findViewById<AvatarImageView>(R.id.iv_avatar)
val View.iv_cover get() = findViewById<ImageView>(R.id.iv_cover)
val View.tv_nickname get() = findViewById<TextView>(R.id.tv_nickname)
val View.tv_tag get() = findViewById<TextView>(R.id.tv_tag)
val View.tv_title get() = findViewById<TextView>(R.id.tv_title)
