// Stand-in for the kotlin-android-extensions synthetic view accessors of layout item_invite_photo_view (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.item_invite_photo_view.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.cover_image_view get() = findViewById<ImageView>(R.id.cover_image_view)
val View.give_up_text_view get() = findViewById<TextView>(R.id.give_up_text_view)
val View.perfect_information_text_view get() = findViewById<TextView>(R.id.perfect_information_text_view)
val View.photo_count_layout get() = findViewById<LinearLayout>(R.id.photo_count_layout)
val View.photo_count_text_view get() = findViewById<TextView>(R.id.photo_count_text_view)
val View.photo_invite_type_text_view get() = findViewById<TextView>(R.id.photo_invite_type_text_view)
