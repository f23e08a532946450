/*
 * Vertical layout that shows a gallery set's description with a collapse toggle and a row of its
 * uploaders' avatars. bind must run first: it stores the ResourceDetail that the click listeners
 * and bindUploaders read, chooses which parts to show by SetType, and after layout decides whether
 * the description needs collapsing. bindUploaders writes the caption naming the contributors and
 * rebuilds the avatar row, which ends with an extra circle icon. All description text passes
 * through setDescription, which unescapes HTML and hands links to HyperLinkUtil.
 */
package com.velsavik.viewer.shared.galleries.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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

class SetDescriptionView constructor(context: Context, attributeSet: AttributeSet?) : LinearLayoutCompat(context, attributeSet) {

    companion object {
        /**
         * Collapsed description height in lines; the toggle appears only when the full text
         * exceeds this.
         */
        private const val DESCRIPTION_MAX_LINE_COUNT = 4
    }

    // Null until bind is called; the avatar-row click uses safe calls, so it does nothing before
    // bind.
    private var resourceDetail: ResourceDetail? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_set_description, this)
        layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayoutCompat.VERTICAL
        // Keeps 16dp of height even when bind hides every child.
        minimumHeight = 16.dp

        // Opens the set-uploaders list for this set's id; the cast requires the hosting context to
        // be a FragmentActivity.
        container_Linear_layout.setOnClickListener {
            resourceDetail?.id?.let {
                UserListFragment.newInstance(UserListFragment.KEY_SET_UPLOADERS, it)
                        .show((context as FragmentActivity).supportFragmentManager, null)
            }
        }
        // The toggle's selected state marks the expanded view: selected means the full text is
        // shown.
        switch_description_image_view.setOnClickListener {
            if (switch_description_image_view.isSelected) {
                //展开改折叠
                switch_description_image_view.setImageResource(R.mipmap.icon_expanded)
                // Collapsing restores the 4-line limit and rebinds the plain description.
                description_text_view.maxLines = DESCRIPTION_MAX_LINE_COUNT
                setDescription(resourceDetail?.description)
                switch_description_image_view.isSelected = false
            } else {
                //折叠改展开
                switch_description_image_view.setImageResource(R.mipmap.icon_collapsed)
                description_text_view.maxLines = Int.MAX_VALUE
                // Expanding lifts the line limit and sets the description with a trailing newline
                // appended.
                setDescription("${resourceDetail?.description}\n")
                switch_description_image_view.isSelected = true
            }
        }


    }

    fun bind(setType: SetType, resourceDetail: ResourceDetail) {
        this.resourceDetail = resourceDetail

        // Personal sets hide the caption and avatar row, and the bottom line appears only together
        // with a non-empty description.
        if (setType == SetType.MY_PERSONAL_SET) {
            come_from_text_view.visibility = View.GONE
            container_Linear_layout.visibility = View.GONE
            if (resourceDetail.description.isNullOrEmpty()) {
                //隐藏简介
                description_relative_layout.visibility = View.GONE
                bottom_line.visibility = View.GONE
            } else {
                //展示简介
                description_relative_layout.visibility = View.VISIBLE
                bottom_line.visibility = View.VISIBLE
            }
        } else {
            // Other sets always show the caption, avatars and bottom line; the description block
            // still depends on having text.
            come_from_text_view.visibility = View.VISIBLE
            container_Linear_layout.visibility = View.VISIBLE
            bottom_line.visibility = View.VISIBLE
            description_relative_layout.visibility = if (resourceDetail.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        setDescription(resourceDetail.description)
        // The limit is lifted before measuring, so the posted check counts the full text's lines.
        description_text_view.maxLines = Int.MAX_VALUE
        switch_description_image_view.isSelected = false
        switch_description_image_view.setImageResource(R.mipmap.icon_expanded)
        // Posting waits until the text has been laid out, so lineCount is valid: 6 lines clamp to
        // 4 and show the toggle, while 3 lines hide it.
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
        // Exactly one uploader gives a caption with that nickname; any other size, including zero,
        // formats the count from the detail's uploaderCount.
        if (uploaders.size == 1) {
            val string = context.getString(R.string.works_come_from_one_photographer)
            val format = String.format(string, uploaders[0].nickName)
            come_from_text_view.text = format
        } else {
            val format1 = context.getString(R.string.works_come_from_n_photographers)
            val s = resourceDetail?.uploaderCount.toString()
            val format = String.format(format1, resourceDetail?.uploaderCount)
            val spannableString = SpannableString(format)
            // Finds the first place where the count's digits appear in the formatted caption; for
            // uploaderCount 12, that "12" is coloured blue and made bold.
            val indexOf = spannableString.indexOf(s)
            if (indexOf != -1) {
                val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.pxBlue))
                spannableString.setSpan(foregroundColorSpan, indexOf, indexOf + s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val styleSpan = StyleSpan(Typeface.BOLD)
                spannableString.setSpan(styleSpan, indexOf, indexOf + s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            come_from_text_view.text = spannableString
        }
        // Clears earlier avatars so repeated calls do not stack them.
        container_Linear_layout.removeAllViews()
        uploaders.forEachIndexed { index, userFollow ->
            val imageView = CircleImageView(context)
            imageView.borderColor = ContextCompat.getColor(imageView.context, R.color.pxWhite)
            imageView.borderWidth = 2.dp
            val layoutParams = LayoutParams(32.dp, 32.dp)
            // Every avatar after the first gets a -6dp start margin, so each 32dp circle overlaps
            // its predecessor.
            if (index > 0) {
                layoutParams.marginStart = (-6).dp
            }
            imageView.layoutParams = layoutParams
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(userFollow.avatar), imageView, R.mipmap.ic_avatar_placeholder)
            container_Linear_layout.addView(imageView)
        }
        // A trailing circle is always added with the same overlap, showing the single-uploader
        // icon for a list of one and the multi-uploader icon otherwise.
        val imageView = CircleImageView(context)
        imageView.borderColor = ContextCompat.getColor(imageView.context, R.color.pxWhite)
        imageView.borderWidth = 2.dp
        val layoutParams = LayoutParams(32.dp, 32.dp)
        layoutParams.marginStart = (-6).dp
        imageView.layoutParams = layoutParams
        if (uploaders.size == 1) {
            imageView.setImageResource(R.mipmap.icon_circle_one)
        } else {
            imageView.setImageResource(R.mipmap.icon_circle_more)
        }
        container_Linear_layout.addView(imageView)

    }


    /**
     * 拦截链接并设置简介文字
     */
    private fun setDescription(description: String?) {
        // Unescapes HTML entities in the description, then lets HyperLinkUtil intercept its links
        // while setting the text.
        HyperLinkUtil.getInstance(context).interceptALinkAndSetText(description_text_view, HtmlUtil.unescapeHtml(description))
    }
}
