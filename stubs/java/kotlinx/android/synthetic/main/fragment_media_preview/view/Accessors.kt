// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_media_preview (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_media_preview.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R

val View.back_image_view get() = findViewById<ImageView>(R.id.back_image_view)
val View.check_box get() = findViewById<CheckBox>(R.id.check_box)
val View.next_button get() = findViewById<Button>(R.id.next_button)
val View.recycler_view get() = findViewById<RecyclerView>(R.id.recycler_view)
