// Stand-in for the kotlin-android-extensions synthetic view accessors of layout item_feed_photo_card_view (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.item_feed_photo_card_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.viewer.homefeed.view.FeedFooterView
import com.velsavik.viewer.homefeed.view.FeedForwardHeaderView
import com.velsavik.viewer.homefeed.view.FeedRankingHeaderView

val View.cover_image_view get() = findViewById<ImageView>(R.id.cover_image_view)
val View.feed_footer_view get() = findViewById<FeedFooterView>(R.id.feed_footer_view)
val View.forward_view get() = findViewById<FeedForwardHeaderView>(R.id.forward_view)
val View.iv_editor_recommend get() = findViewById<ImageView>(R.id.iv_editor_recommend)
val View.like_heart_image_view get() = findViewById<ImageView>(R.id.like_heart_image_view)
val View.not_publish_text_view get() = findViewById<TextView>(R.id.not_publish_text_view)
val View.ranking_view get() = findViewById<FeedRankingHeaderView>(R.id.ranking_view)
