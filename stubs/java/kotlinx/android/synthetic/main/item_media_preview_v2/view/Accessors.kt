// Stand-in for the kotlin-android-extensions synthetic view accessors of layout item_media_preview_v2 (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.item_media_preview_v2.view

import android.view.View
import android.widget.ImageView
import com.ixnoto.viewer.main.R
import uk.co.senab.photoview.PhotoView

val View.photo_view get() = findViewById<PhotoView>(R.id.photo_view)
val View.play_image_view get() = findViewById<ImageView>(R.id.play_image_view)
