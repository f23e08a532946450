// Stand-in for the kotlin-android-extensions synthetic view accessors of layout item_feed_gallery_card_view (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.item_feed_gallery_card_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.viewer.homefeed.view.FeedFooterView
import com.velsavik.viewer.homefeed.view.FeedForwardHeaderView
import com.velsavik.viewer.homefeed.view.GalleryPhotosView

val View.feed_footer_view get() = findViewById<FeedFooterView>(R.id.feed_footer_view)
val View.forward_view get() = findViewById<FeedForwardHeaderView>(R.id.forward_view)
val View.gallery_photos_view get() = findViewById<GalleryPhotosView>(R.id.gallery_photos_view)
val View.iv_editor_recommend get() = findViewById<ImageView>(R.id.iv_editor_recommend)
val View.photo_count_text_view get() = findViewById<TextView>(R.id.photo_count_text_view)
