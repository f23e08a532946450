// Stand-in for the kotlin-android-extensions synthetic view accessors of layout view_set_card (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.view_set_card.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.viewer.homefeed.view.GalleryPhotosView

val View.count_text_view get() = findViewById<TextView>(R.id.count_text_view)
val View.editor_recommend_image_view get() = findViewById<ImageView>(R.id.editor_recommend_image_view)
val View.gallery_photos_view get() = findViewById<GalleryPhotosView>(R.id.gallery_photos_view)
val View.more_image_view get() = findViewById<ImageView>(R.id.more_image_view)
val View.private_image_view get() = findViewById<ImageView>(R.id.private_image_view)
val View.title_text_view get() = findViewById<TextView>(R.id.title_text_view)
val View.type_image_view get() = findViewById<ImageView>(R.id.type_image_view)
