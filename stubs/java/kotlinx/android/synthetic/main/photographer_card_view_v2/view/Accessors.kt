// Stand-in for the kotlin-android-extensions synthetic view accessors of layout photographer_card_view_v2 (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.photographer_card_view_v2.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.avatar_image_view get() = findViewById<ImageView>(R.id.avatar_image_view)
val View.badge_image_view get() = findViewById<ImageView>(R.id.badge_image_view)
val View.first_image_view get() = findViewById<ImageView>(R.id.first_image_view)
val View.follow_text_view get() = findViewById<TextView>(R.id.follow_text_view)
val View.fourth_image_view get() = findViewById<ImageView>(R.id.fourth_image_view)
val View.only_image_view get() = findViewById<ImageView>(R.id.only_image_view)
val View.photographer_description_text_view get() = findViewById<TextView>(R.id.photographer_description_text_view)
val View.photographer_name_text_view get() = findViewById<TextView>(R.id.photographer_name_text_view)
val View.second_image_view get() = findViewById<ImageView>(R.id.second_image_view)
val View.third_image_view get() = findViewById<ImageView>(R.id.third_image_view)
val View.user_type_image_view get() = findViewById<ImageView>(R.id.user_type_image_view)
