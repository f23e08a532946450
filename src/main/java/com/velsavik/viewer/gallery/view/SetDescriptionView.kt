/*
 * Shows a set's header: who contributed to the set, and an HTML description that collapses to four
 * lines behind an expand toggle. bind must run first. It stores the ResourceDetail that the
 * toggle, the contributor click and bindUploaders read later, and it chooses which sections show
 * based on whether the set is a personal one. bindUploaders then fills the "come from" text and a
 * row of overlapping avatar circles that ends in a summary icon.
 */
package com.velsavik.viewer.gallery.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.shared.users.UserListFragment
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.gallery.SetType
import com.velsavik.sdk.models.photodetails.ResourceDetail
import com.velsavik.sdk.models.user.UserFollow
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.view_set_description.view.*

class SetDescriptionView : LinearLayoutCompat {

    // Holds the latest detail from bind. It is null until then, so the uploader click does nothing
    // and bindUploaders has no count to show.
    private var resourceDetail: ResourceDetail? = null

    companion object {
        private const val DESCRIPTION_MAX_LINE_COUNT = 4
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_set_description, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        minimumHeight = 16.dp

        // Acts only when the detail and its id are non-null. The hosting context must be a
        // FragmentActivity for the cast inside to succeed.
        container_Linear_layout.setOnClickListener {
            resourceDetail?.let {
                it.id?.let { id ->
                    UserListFragment.newInstance(UserListFragment.KEY_SET_UPLOADERS, id)
                            .show((context as FragmentActivity).supportFragmentManager, null)
                }
            }
        }
        // isSelected holds the expanded state. When it is unselected, a tap lifts the line limit,
        // appends a trailing newline and shows the collapse icon. The next tap restores the
        // four-line limit.
        switch_description_image_view.setOnClickListener {
            if (!switch_description_image_view.isSelected) {
                switch_description_image_view.setImageResource(R.mipmap.icon_collapsed)
                description_text_view.maxLines = Integer.MAX_VALUE
                setDescription(resourceDetail?.description + "\n")
                switch_description_image_view.isSelected = true
            } else {
                switch_description_image_view.setImageResource(R.mipmap.icon_expanded)
                description_text_view.maxLines = DESCRIPTION_MAX_LINE_COUNT
                setDescription(resourceDetail?.description)
                switch_description_image_view.isSelected = false
            }
        }
    }

    fun bind(setType: SetType, resourceDetail: ResourceDetail) {
        this.resourceDetail = resourceDetail
        if (setType == SetType.MY_PERSONAL_SET) {
            come_from_text_view.visibility = View.GONE
            container_Linear_layout.visibility = View.GONE
            if (resourceDetail.description.isNullOrEmpty()) {
                description_relative_layout.visibility = View.GONE
                bottom_line.visibility = View.GONE
            } else {
                description_relative_layout.visibility = View.VISIBLE
                bottom_line.visibility = View.VISIBLE
            }
        } else {
            come_from_text_view.visibility = View.VISIBLE
            container_Linear_layout.visibility = View.VISIBLE
            bottom_line.visibility = View.VISIBLE
            description_relative_layout.visibility = if (resourceDetail.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        setDescription(resourceDetail.description)
        // The limit is lifted before measuring so the posted check sees the full line count. For
        // example, a description filling 6 lines exceeds 4, so it collapses to 4 and the toggle
        // appears. A description of 3 lines leaves the toggle hidden.
        description_text_view.maxLines = Integer.MAX_VALUE
        // The toggle is reset to collapsed for each newly bound detail, whatever the previous bind
        // left.
        switch_description_image_view.isSelected = false
        switch_description_image_view.setImageResource(R.mipmap.icon_expanded)
        // Once laid out, collapse long descriptions and offer the expand toggle
        description_text_view.post {
            if (description_text_view.lineCount > DESCRIPTION_MAX_LINE_COUNT) {
                description_text_view.maxLines = DESCRIPTION_MAX_LINE_COUNT
                switch_description_image_view.visibility = View.VISIBLE
            } else {
                switch_description_image_view.visibility = View.GONE
            }
        }
    }

    fun bindUploaders(uploaders: List<UserFollow>) {
        // Exactly one uploader gets that user's nickname. Any other size, including an empty list,
        // takes the plural branch.
        val count = uploaders.size
        if (count == 1) {
            come_from_text_view.text = String.format(context.getString(R.string.works_come_from_one_photographer), uploaders[0].nickName)
        } else {
            // The plural text uses uploaderCount from the bound detail, not the list size, so bind
            // must run first.
            val word = String.format(context.getString(R.string.works_come_from_n_photographers), resourceDetail?.uploaderCount)
            come_from_text_view.text = SpannableString(word).also {
                // The code finds where the count's digits first appear in the formatted text and
                // colours and bolds that span. For example, a count of 12 found at index 10 styles
                // characters 10 to 12. If the digits are absent, the text stays plain.
                val index = word.indexOf(resourceDetail?.uploaderCount.toString())
                if (index != -1) {
                    it.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.pxBlue)), index, index + resourceDetail?.uploaderCount.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    it.setSpan(StyleSpan(Typeface.BOLD), index, index + resourceDetail?.uploaderCount.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        // The row is cleared first so that repeated calls replace the avatars instead of appending
        // to them.
        container_Linear_layout.removeAllViews()
        uploaders.forEachIndexed { index, userFollow ->
            CircleImageView(context).run {
                borderColor = ContextCompat.getColor(context, R.color.pxWhite)
                borderWidth = 2.dp
                layoutParams = LayoutParams(32.dp, 32.dp).also {
                    // Every avatar after the first gets a 6dp negative start margin, so the 32dp
                    // circles overlap each other.
                    if (index > 0) {
                        it.marginStart = (- 6).dp
                    }
                }
                PxImageLoader.getSharedInstance().load(
                        ImgUrlUtil.getA1(userFollow.avatar),
                        this,
                        R.mipmap.ic_avatar_placeholder
                )
                this@SetDescriptionView.container_Linear_layout.addView(this)
            }
        }
        // A closing circle with the same overlap is always appended. It shows one icon for a
        // single uploader and another icon otherwise.
        CircleImageView(context).run {
            borderColor = ContextCompat.getColor(context, R.color.pxWhite)
            borderWidth = 2.dp
            layoutParams = LayoutParams(32.dp, 32.dp).also {
                it.marginStart = (- 6).dp
            }
            if (uploaders.size == 1) {
                setImageResource(R.mipmap.icon_circle_one)
            } else {
                setImageResource(R.mipmap.icon_circle_more)
            }
            this@SetDescriptionView.container_Linear_layout.addView(this)
        }
    }

    // Unescapes HTML entities in the description and passes the result to HyperLinkUtil, which
    // sets the description view's text.
    private fun setDescription(description: String?) {
        HyperLinkUtil.getInstance(context).interceptALinkAndSetText(description_text_view, HtmlUtil.unescapeHtml(description))
    }

}
