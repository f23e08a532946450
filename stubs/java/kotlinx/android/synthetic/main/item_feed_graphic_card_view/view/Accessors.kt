// Stand-in for the kotlin-android-extensions synthetic view accessors of layout item_feed_graphic_card_view (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.item_feed_graphic_card_view.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.viewer.homefeed.view.FeedFooterView
import com.velsavik.viewer.homefeed.view.FeedForwardHeaderView
import com.velsavik.viewer.homefeed.view.GraphicPhotosView

val View.description_text_view get() = findViewById<TextView>(R.id.description_text_view)
val View.feed_footer_view get() = findViewById<FeedFooterView>(R.id.feed_footer_view)
val View.first_graphic_category_text_view get() = findViewById<TextView>(R.id.first_graphic_category_text_view)
val View.forward_view get() = findViewById<FeedForwardHeaderView>(R.id.forward_view)
val View.graphic_category_linear_layout get() = findViewById<LinearLayout>(R.id.graphic_category_linear_layout)
val View.graphic_photos_view get() = findViewById<GraphicPhotosView>(R.id.graphic_photos_view)
val View.iv_editor_recommend get() = findViewById<ImageView>(R.id.iv_editor_recommend)
val View.not_publish_text_view get() = findViewById<TextView>(R.id.not_publish_text_view)
val View.second_graphic_category_text_view get() = findViewById<TextView>(R.id.second_graphic_category_text_view)
val View.title_graphic_text_view get() = findViewById<TextView>(R.id.title_graphic_text_view)
