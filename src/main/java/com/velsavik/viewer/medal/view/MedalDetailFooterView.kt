/*
 * Adds an action footer under the medal detail list, with an optional action text and an optional
 * foot note. A click looks up the type of the medal stored by the last bind. Depending on the
 * type, it opens editor's choice, the cover feature, the contests page or an official profile, or
 * it calls share or selectWorksToUpload on the owning fragment. bind decides which parts are
 * visible, hides the whole footer when neither shows, and returns whether the footer is visible.
 */
package com.velsavik.viewer.medal.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.discoverphoto.DiscoverItem
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.models.medal.Medal.LEVEL
import com.velsavik.sdk.models.medal.Medal.TYPE
import com.velsavik.sdk.models.user.TabType
import com.velsavik.viewer.discover.DiscoverContestFragment
import com.velsavik.viewer.medal.MedalDetailListFragment
import com.velsavik.viewer.profile.ProfileFragment
import com.velsavik.viewer.shared.photos.PhotosHeaderFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.Serializable

class MedalDetailFooterView(context: Context, fragment: MedalDetailListFragment) : FrameLayout(context) {

    /**
     * Null until the first bind; a click before then matches no branch and only tracks the click.
     */
    private var medal: Medal? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_medal_detail_footer, this)
        view.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.setOnClickListener {
            when (medal?.type) {
                TYPE.RECOMMEND -> {
                    PhotosHeaderFragment.startInstance(context, DiscoverItem.Feature.EDITOR_CHOICE, context.getString(R.string.discover_edit_text), false)
                }
                TYPE.RES_COVER -> {
                    // Reads fragment.coverUrl when the click happens, not when the footer is
                    // bound.
                    val item = DiscoverItem(DiscoverItem.Type.FEATURE, DiscoverItem.Feature.RES_COVER, null, null, null, fragment.coverUrl,false)
                    FragmentNavigationUtils.pushFragment(context, PhotosHeaderFragment::class.java, PhotosHeaderFragment.markArgs(item))
                }
                TYPE.BEST_CONTRIBUTOR -> {
                    // Sharing is delegated to the fragment.
                    fragment.share()
                }
                TYPE.FOLLOW, TYPE.LIKE, TYPE.COMMENT, TYPE.COLLECT -> {
                    // The follow, like, comment and collect types all lead to choosing works to
                    // upload.
                    fragment.selectWorksToUpload()
                }
                TYPE.CONTEST_PRIZE, TYPE.CONTEST_SELECT -> {
                    FragmentNavigationUtils.pushFragment(context, DiscoverContestFragment::class.java, null)
                }
                TYPE.OFFICIAL_COLLECT -> {
                    // With no officialUserId the click opens nothing.
                    medal?.officialUserId?.let { officialUserId ->
                        HeadlessFragmentStackActivity.startInstance(context, ProfileFragment::class.java, ProfileFragment.makeArgs(officialUserId, TabType.MIX_SET.value))
                    }
                }
                else -> {
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    fun bind(medal: Medal, other: Boolean): Boolean {
        this.medal = medal
        findViewById<TextView>(R.id.text_view).text = medal.type?.button
        // The action text is hidden when the type has no button text. It is also hidden when the
        // medal has a level, except for a best-contributor medal on one's own page. For example,
        // an earned BEST_CONTRIBUTOR medal with other=false shows the button, but the same medal
        // with other=true hides it. A level of NONE shows the button whenever it has text.
        findViewById<TextView>(R.id.text_view).visibility = if (medal.type?.button.isNullOrEmpty() || (medal.level != LEVEL.NONE && (medal.type != TYPE.BEST_CONTRIBUTOR || other))) GONE else VISIBLE
        findViewById<TextView>(R.id.foot_text_view).text = medal.footText
        findViewById<TextView>(R.id.foot_text_view).visibility = if (medal.footText.isNullOrEmpty()) GONE else VISIBLE
        // The footer hides itself when both texts are gone. The return value tells the caller
        // whether anything is shown.
        visibility = if (findViewById<TextView>(R.id.foot_text_view).visibility == VISIBLE || findViewById<TextView>(R.id.text_view).visibility == VISIBLE) VISIBLE else GONE
        return visibility == VISIBLE
    }

}
