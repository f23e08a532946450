/*
 * Shows a user's worn medals in a horizontal list and opens that user's medal home page when
 * tapped. The list, its layout manager, 6dp spacing and adapter are set up once at construction.
 * bind stores the UserInfo that the click handler reads and passes the medal list to that same
 * adapter.
 */
package com.velsavik.viewer.medal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.viewer.medal.MedalHomeFragment
import com.velsavik.viewer.medal.WornMedalAdapter

class WornMedalView constructor(
    context: Context, attributeSet: AttributeSet
) : LinearLayoutCompat(context, attributeSet) {

    private var wornMedalAdapter: WornMedalAdapter? = WornMedalAdapter()

    private var userInfo: UserInfo? = null

    init {
        // Inflating with this as root attaches the layout and returns this view, so the layout
        // params and click listener apply to WornMedalView itself.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_wron_medal, this)
        view.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Until bind stores a UserInfo with a non-null id, a tap does nothing; otherwise that id
        // goes to MedalHomeFragment.makeArgs.
        view.setOnClickListener {
            userInfo?.id?.apply {
                HeadlessFragmentStackActivity.startInstance(
                    view.context, MedalHomeFragment::class.java,
                    MedalHomeFragment.makeArgs(this)
                )
            }
        }
        this.apply {
            findViewById<RecyclerView>(R.id.recycler_view).apply {
                layoutManager = LinearLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL, false
                )
                addItemDecoration(
                    LinearSpacingItemDecoration(getDp(6), false)
                )
                adapter = wornMedalAdapter
            }
        }
    }

    fun bind(userInfo: UserInfo) {
        this@WornMedalView.userInfo = userInfo
        // A null wearMedals becomes an empty list, which hides the list and is still passed to the
        // adapter.
        val wornMedalList = userInfo.wearMedals ?: mutableListOf()
        findViewById<RecyclerView>(R.id.recycler_view).visibility =
            if (wornMedalList.isNotEmpty()) View.VISIBLE else View.GONE
        wornMedalAdapter?.bind(wornMedalList)
    }
}
