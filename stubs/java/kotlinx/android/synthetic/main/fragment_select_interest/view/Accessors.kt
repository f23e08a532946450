// Stand-in for the kotlin-android-extensions synthetic view accessors of layout fragment_select_interest (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.fragment_select_interest.view

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.emptystate.EmptyStateView
import com.velsavik.core.app.ui.recyclerview.EmptyStateRecyclerView

val View.empty_state_view get() = findViewById<EmptyStateView>(R.id.empty_state_view)
val View.jump_text_view get() = findViewById<TextView>(R.id.jump_text_view)
val View.load_view get() = findViewById<ProgressBar>(R.id.load_view)
val View.recycler_view get() = findViewById<EmptyStateRecyclerView>(R.id.recycler_view)
val View.selected_text_view get() = findViewById<TextView>(R.id.selected_text_view)
