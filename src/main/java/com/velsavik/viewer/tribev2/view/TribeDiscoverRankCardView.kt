/*
 * A horizontally scrolling card shows up to five ranked tribes, each as an avatar, a name and a
 * badge, and opens a tribe's detail screen when it is tapped. In init the view inflates its layout
 * and wires all the click listeners. bind must then be called with the list, which fills the slots
 * and gives the listeners their tribes; taps made before bind do nothing. The details link opens
 * the full rank list fragment in a headless fragment-stack activity.
 */
package com.velsavik.viewer.tribev2.view

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.AvatarImageView
import com.velsavik.sdk.models.tribev2.TribeV2
import com.velsavik.sdk.utils.AvatarUtil
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.viewer.tribev2.TribeRankListFragment
import com.velsavik.viewer.tribev2.TribeV2DetailActivity

class TribeDiscoverRankCardView constructor(
    context: Context
) : HorizontalScrollView(context) {

    /**
     * This is null until bind runs, and the avatar click listeners read it to find the tapped
     * tribe.
     */
    private var tribes: List<TribeV2>? = null

    init {
        inflate(context, R.layout.card_view_discover_tribe_rank, this)
        // The card fills its parent's width, and its height wraps the inflated layout.
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        isHorizontalScrollBarEnabled = false
        // Each avatar passes its zero-based slot, so iv_avatar1 maps to tribes[0]. The event is
        // logged even when no tribe is bound to that slot.
        findViewById<AvatarImageView>(R.id.iv_avatar1).setOnClickListener {
            openTribeDetailActivity(0)
            PxLogUtil.addAliLog("tribal-page-list-tribal")
        }
        findViewById<AvatarImageView>(R.id.iv_avatar2).setOnClickListener {
            openTribeDetailActivity(1)
            PxLogUtil.addAliLog("tribal-page-list-tribal")
        }
        findViewById<AvatarImageView>(R.id.iv_avatar3).setOnClickListener {
            openTribeDetailActivity(2)
            PxLogUtil.addAliLog("tribal-page-list-tribal")
        }
        findViewById<AvatarImageView>(R.id.iv_avatar4).setOnClickListener {
            openTribeDetailActivity(3)
            PxLogUtil.addAliLog("tribal-page-list-tribal")
        }
        findViewById<AvatarImageView>(R.id.iv_avatar5).setOnClickListener {
            openTribeDetailActivity(4)
            PxLogUtil.addAliLog("tribal-page-list-tribal")
        }
        findViewById<TextView>(R.id.tv_details).setOnClickListener {
            // An empty Bundle is passed, so the fragment starts with no arguments.
            HeadlessFragmentStackActivity.startInstance(
                context,
                TribeRankListFragment::class.java,
                Bundle()
            )
            PxLogUtil.addAliLog("tribal-page-list-details")
        }
    }

    private fun openTribeDetailActivity(position: Int) {
        // A null tribes (before bind) also does nothing. Otherwise the tribe's id builds the
        // detail activity's arguments.
        tribes?.let {
            // Avatars without a bound tribe (fewer than five loaded) do nothing
            it.getOrNull(position)?.apply {
                TribeV2DetailActivity.startInstance(context, TribeV2DetailActivity.makeArgs(id))
            }
        }
    }

    /**
     * Only slots with an index below the list size are written. Other slots are not reset and keep
     * whatever an earlier bind set. For example, a three-item list fills slots 1 to 3 and leaves
     * slots 4 and 5 untouched. Entries past the fifth are ignored.
     */
    fun bind(dataList: List<TribeV2>) {
        tribes = dataList
        if (dataList.isNotEmpty()) {
            dataList[0].apply {
                findViewById<AvatarImageView>(R.id.iv_avatar1).bind(avatar)
                // The name is HTML-unescaped before it is displayed.
                findViewById<TextView>(R.id.tv_name1).text = HtmlUtil.unescapeHtml(name)
                // AvatarUtil sets the badge image from the tribe's authentication value.
                AvatarUtil.setTribe(authentication, findViewById<ImageView>(R.id.iv_badge1))
            }
        }
        // Each guard checks that the size exceeds the index it reads, so the indexing never
        // throws.
        if (dataList.size > 1) {
            dataList[1].apply {
                findViewById<AvatarImageView>(R.id.iv_avatar2).bind(avatar)
                findViewById<TextView>(R.id.tv_name2).text = HtmlUtil.unescapeHtml(name)
                AvatarUtil.setTribe(authentication, findViewById<ImageView>(R.id.iv_badge2))
            }
        }
        if (dataList.size > 2) {
            dataList[2].apply {
                findViewById<AvatarImageView>(R.id.iv_avatar3).bind(avatar)
                findViewById<TextView>(R.id.tv_name3).text = HtmlUtil.unescapeHtml(name)
                AvatarUtil.setTribe(authentication, findViewById<ImageView>(R.id.iv_badge3))
            }
        }
        if (dataList.size > 3) {
            dataList[3].apply {
                findViewById<AvatarImageView>(R.id.iv_avatar4).bind(avatar)
                findViewById<TextView>(R.id.tv_name4).text = HtmlUtil.unescapeHtml(name)
                AvatarUtil.setTribe(authentication, findViewById<ImageView>(R.id.iv_badge4))
            }
        }
        if (dataList.size > 4) {
            dataList[4].apply {
                findViewById<AvatarImageView>(R.id.iv_avatar5).bind(avatar)
                findViewById<TextView>(R.id.tv_name5).text = HtmlUtil.unescapeHtml(name)
                AvatarUtil.setTribe(authentication, findViewById<ImageView>(R.id.iv_badge5))
            }
        }
    }
}
