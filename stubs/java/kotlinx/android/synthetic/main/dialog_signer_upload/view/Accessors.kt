// Stand-in for the kotlin-android-extensions synthetic view accessors of layout dialog_signer_upload (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.dialog_signer_upload.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R

val View.cancel_image_view get() = findViewById<ImageView>(R.id.cancel_image_view)
val View.community_upload_recycler_view get() = findViewById<RecyclerView>(R.id.community_upload_recycler_view)
val View.community_upload_text_view get() = findViewById<TextView>(R.id.community_upload_text_view)
val View.sign_up_recycler_view get() = findViewById<RecyclerView>(R.id.sign_up_recycler_view)
val View.signer_group get() = findViewById<Group>(R.id.signer_group)
val View.upload_info_text_view get() = findViewById<TextView>(R.id.upload_info_text_view)
