/*
 * Shows a graphic-text card in the feed: forward header, editor-choice badge, up to two category
 * labels, title, photos, description, an unpublished hint and a footer. bind casts the item to
 * Resource and keeps it, and taps on the photos, title or description send that resource to the
 * feed listener. setOnFeedListener should come before bind, because the unpublished hint depends
 * on the listener type. The footer receives the listener and page only inside setOnFeedListener,
 * and the topic listener only inside bindFooterData.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ixnoto.viewer.main.R
import com.velsavik.core.jackie.DataItem
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.sdk.interfaces.BindableView
import com.velsavik.sdk.models.resource.Resource
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil
import com.velsavik.viewer.homefeed.FeedViewModel
import com.velsavik.viewer.homefeed.OnFeedExtendListener
import com.velsavik.viewer.homefeed.OnFeedListener
import com.velsavik.viewer.shared.topic.OnTopicRecommendListener
import kotlinx.android.synthetic.main.item_feed_graphic_card_view.view.*

/**
 * Feed 图文卡片
 */
class FeedGraphicCardView(context: Context) :
    LinearLayout(context),
    BindableView,
    BindFooterView {

    /**
     * 事件监听器
     */
    private var onFeedListener: OnFeedListener? = null

    /**
     * 话题推荐事件监听器
     */
    var onTopicRecommendListener: OnTopicRecommendListener? = null

    /**
     * 待展示数据源
     */
    private lateinit var resource: Resource

    /**
     * 页面标记
     */
    var page: Tracking.Page = Tracking.Page.OTHER

    init {
        View.inflate(context, R.layout.item_feed_graphic_card_view, this)

        orientation = VERTICAL
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setBackgroundColor(ContextCompat.getColor(context, R.color.pxWhite))
        feed_footer_view.setGraphicViewNeedHideView()

        // When no listener is set, a tap does nothing, because resource is not read. When a
        // listener is set before bind, a tap reads the lateinit resource and throws.
        graphic_photos_view.setOnClickListener {
            onFeedListener?.onGraphicClick(resource)
        }
        title_graphic_text_view.setOnClickListener {
            onFeedListener?.onGraphicClick(resource)
        }
        description_text_view.setOnClickListener {
            onFeedListener?.onGraphicClick(resource)
        }
    }

    // The current page is copied into the footer at this point, so page must be assigned before
    // this call for the footer to get it.
    fun setOnFeedListener(listener: OnFeedListener) {
        onFeedListener = listener
        feed_footer_view.onFeedListener = listener
        feed_footer_view.page = page
    }

    override fun bind(dataItem: DataItem) {
        // Any item that is not a Resource fails here with ClassCastException instead of being
        // ignored.
        val resource = dataItem as? Resource
            ?: throw ClassCastException("The parameter is not of resource type")
        this.resource = resource

        val isForward = this.resource.isUserShare
        forward_view.visibility = if (isForward) View.VISIBLE else View.GONE
        // forward_view is bound even when it is hidden.
        forward_view.bind(this.resource)

        iv_editor_recommend.visibility = if (this.resource.isEditorChoice) View.VISIBLE else View.GONE

        // 设置品类展示
        val categoryList = this.resource.tag ?: arrayListOf()
        // Only the first two tags are shown. For example, ["a","b","c"] shows a and b, a single
        // tag hides the second label, and a null or empty list hides the whole row.
        when {
            categoryList.size >= 2 -> {
                first_graphic_category_text_view.text = categoryList[0]
                second_graphic_category_text_view.text = categoryList[1]
                first_graphic_category_text_view.visibility = View.VISIBLE
                second_graphic_category_text_view.visibility = View.VISIBLE
                graphic_category_linear_layout.visibility = View.VISIBLE
            }
            categoryList.size >= 1 -> {
                first_graphic_category_text_view.text = categoryList[0]
                first_graphic_category_text_view.visibility = View.VISIBLE
                second_graphic_category_text_view.visibility = View.GONE
                graphic_category_linear_layout.visibility = View.VISIBLE
            }
            else -> {
                first_graphic_category_text_view.visibility = View.GONE
                second_graphic_category_text_view.visibility = View.GONE
                graphic_category_linear_layout.visibility = View.GONE
            }
        }

        // 设置图文标题
        title_graphic_text_view.text =
            if (HtmlUtil.unescapeHtml(this.resource.title).isNullOrEmpty()) {
                // A title that is null or becomes empty after unescaping falls back to the
                // no_title string.
                context.getString(R.string.no_title)
            } else {
                HtmlUtil.unescapeHtml(this.resource.title)
            }

        // 展示图片
        graphic_photos_view.bind(this.resource)

        // 设置图文描述
        description_text_view.text =
            HyperLinkUtil.getInstance(context).getUnclickableHtml(this.resource.description)
        // Visibility is checked against the raw description, not the converted text.
        description_text_view.visibility =
            if (this.resource.description.isNullOrEmpty()) View.GONE else View.VISIBLE

        // 部落管理精选组中未发布的内容显示提示
        not_publish_text_view.visibility =
            if (onFeedListener is OnFeedExtendListener && this.resource.state == 0 && (onFeedListener as? OnFeedExtendListener)?.feedType() == FeedViewModel.FeedType.TRIBE_ADMIN_WONDERFUL_GROUP
            ) View.VISIBLE else View.GONE

        // 绑定底部操作
        bindFooterData(this.resource)
    }

    // bind also calls this method, and it can be called on its own to refresh only the footer. The
    // topic listener is copied on each call, so setting it after the last call has no effect until
    // the next one.
    override fun bindFooterData(resource: Resource) {
        // 绑定底部操作
        feed_footer_view.bind(resource)
        feed_footer_view.onTopicRecommendListener = onTopicRecommendListener
    }
}
