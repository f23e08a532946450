/*
 * Fills one row view from a People and wires its taps to a ClickListener. bind sets the rank,
 * avatar, name, follower count, follow state and background, and hands the person, position and
 * listener to the works adapter. updateFollow and setSelectBg can also be called alone to refresh
 * one part after a change. The last bound person is kept in people so setSelectBg can read it.
 */
package com.velsavik.viewer.homefeed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.models.people.People
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil

/**
 * One row of the photographer ranking or recommendation list: rank (ranking only), avatar, name,
 * follower count, follow and share buttons, and the person's works in a horizontal list.
 */
class ExcellentPersonItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Every callback gets the list position passed to bind, not a position read from the view.
     */
    interface ClickListener {
        fun followClick(position: Int)

        fun shareClick(position: Int)

        fun photoClick(resource: Resource)

        fun gotoUserDetailInfo(position: Int, peopleId: String)
    }

    /**
     * One adapter per row view. bind replaces its person, position and listener each time, so a
     * recycled row shows the new person's works.
     */
    private val worksAdapter = ExcellentPersonWorksAdapter()

    /**
     * Stays null until the first bind; setSelectBg reads it because it takes no argument.
     */
    private var people: People? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_excellent_person_item, this, true)
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        findViewById<RecyclerView>(R.id.works_recycler_view).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = worksAdapter
        }
    }

    /**
     * A recycled row calls bind again; each listener is set anew, so the taps capture the latest
     * position and person.
     */
    fun bind(people: People, position: Int, type: Int, listener: ClickListener) {
        this.people = people
        val rankTextView = findViewById<TextView>(R.id.rank_text_view)
        if (type == ExcellentPersonRankAdapter.TYPE_RANK) {
            rankTextView.visibility = VISIBLE
            // A positive rankSort wins; otherwise the list position is used. For example, position
            // 4 with rankSort 0 shows "5".
            rankTextView.text = (if (people.rankSort > 0) people.rankSort else position + 1).toString()
        } else {
            rankTextView.visibility = GONE
        }
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getAvatarOrNumber(people.avatar, 1),
            findViewById<ImageView>(R.id.avatar_image_view), R.mipmap.ic_avatar_placeholder)
        // A null nickname becomes an empty string before unescaping.
        findViewById<TextView>(R.id.nick_name_text_view).text = HtmlUtil.unescapeHtml(people.nickName ?: "")
        findViewById<TextView>(R.id.follower_count_text_view).text =
            context.getString(R.string.follower_count, people.userFollowedCount)
        updateFollow(people)
        setSelectBg()

        findViewById<ImageView>(R.id.avatar_image_view).setOnClickListener {
            listener.gotoUserDetailInfo(position, people.id)
        }
        findViewById<TextView>(R.id.nick_name_text_view).setOnClickListener {
            listener.gotoUserDetailInfo(position, people.id)
        }
        findViewById<TextView>(R.id.follow_text_view).setOnClickListener { listener.followClick(position) }
        findViewById<ImageView>(R.id.share_image_view).setOnClickListener { listener.shareClick(position) }

        worksAdapter.itemPosition = position
        worksAdapter.curPerson = people
        worksAdapter.itemListener = listener
    }

    fun updateFollow(people: People) {
        val followTextView = findViewById<TextView>(R.id.follow_text_view)
        // isSelected drives any selector drawable on the button, so the text and the look change
        // together.
        followTextView.setText(if (people.isUserFolloweeState) R.string.followed else R.string.follow_plus2)
        followTextView.isSelected = people.isUserFolloweeState
    }

    /**
     * The selected row (the user's own place in the ranking) gets a highlighted background.
     */
    fun setSelectBg() {
        // With no person bound yet, people is null, the check is false, and the row stays
        // transparent.
        setBackgroundColor(ContextCompat.getColor(context,
            if (people?.isSelected == true) R.color.excellent_person_selected_bg else android.R.color.transparent))
    }
}
