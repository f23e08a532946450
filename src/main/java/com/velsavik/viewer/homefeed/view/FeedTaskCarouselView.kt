/*
 * Shows one Task as a banner card of fixed height and opens that task when the card is tapped. The
 * constructor inflates the layout and sets up the click handler. That handler reads the task field
 * that bind fills in, so bind must run before the first tap. Each bind call rewrites the cover,
 * the tag and the join text from the given task.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.ui.AvatarImageView
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.core.viewlogger.ViewsLogger
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.task.Task
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.MiniProgramUtils
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.PxSensors
import com.itheima.roundedimageview.RoundedImageView

class FeedTaskCarouselView(context: Context, val pageLocation: Tracking.PageLocation) :
    ConstraintLayout(context) {

    /**
     * Only bind sets this, and the click handler reads it, so a tap before any bind throws.
     */
    private lateinit var task: Task

    init {
        inflate(context, R.layout.view_feed_task_carousel, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            208.dp
        )

        // Every tap writes the log line, but the task opens and the two tracking calls run only
        // when the task id is not blank.
        setOnClickListener {
            PxLogUtil.addAliLog("homefeed-discover-banners-task")
            if (task.id.isNotBlank()) {
                MiniProgramUtils.openTaskMiniProgram(context, task.id)
                PxSensors.tracFeedBannerClick("任务", null, null, task.id, task.title)
                ViewsLogger.logButtonClicked(
                    Tracking.Page.BANNER,
                    hashMapOf("location" to pageLocation.locationName),
                    Tracking.ButtonClick.BANNER_CLICK,
                    hashMapOf(
                        "configType" to Tracking.BannerType.TASK.typeId,
                        "bannerId" to task.id
                    )
                )
            }
        }
    }

    fun bind(data: Task) {
        task = data

        PxImageLoader.getSharedInstance().load(
            ImgUrlUtil.getP2(task.mainPhotoUrl),
            findViewById<RoundedImageView>(R.id.iv_cover),
            R.color.pxGrey
        )
        // A blank title leaves the old text in place, so a reused card keeps the previous task's
        // title.
        if (task.title.isNotBlank()) {
            findViewById<TextView>(R.id.tv_title).text = task.title
        }

        if (task.configLabel.isNotBlank()) {
            findViewById<TextView>(R.id.tv_tag).text = task.configLabel
            findViewById<TextView>(R.id.tv_tag).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_tag).visibility = View.GONE
        }

        // If there is no launch user, the avatar and nickname keep what they showed before.
        task.launchUser?.let { p ->
            findViewById<AvatarImageView>(R.id.iv_avatar).bind(p.avatar)
            findViewById<TextView>(R.id.tv_nickname).text = HtmlUtil.unescapeHtml(p.nickName)
        }


        // The hint string gets photoCount first and qualifiedPhotoCount second, so its
        // placeholders must follow that order.
        findViewById<TextView>(R.id.tv_join).text = resources.getString(R.string.task_carousal_hint).format(
            task.photoCount, task.qualifiedPhotoCount
        )
    }

}
