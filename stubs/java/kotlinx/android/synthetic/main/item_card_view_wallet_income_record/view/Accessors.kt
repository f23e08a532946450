// Stand-in for the kotlin-android-extensions synthetic view accessors of layout item_card_view_wallet_income_record (the compiler
// plugin that generated them no longer exists): each property finds the view of that id.
package kotlinx.android.synthetic.main.item_card_view_wallet_income_record.view

import android.view.View
import android.widget.TextView
import com.ixnoto.viewer.main.R

val View.tv_date get() = findViewById<TextView>(R.id.tv_date)
val View.tv_money get() = findViewById<TextView>(R.id.tv_money)
val View.tv_title get() = findViewById<TextView>(R.id.tv_title)
