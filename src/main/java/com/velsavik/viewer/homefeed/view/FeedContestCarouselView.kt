/*
 * Shows one ContestV3 as a full-width banner, 208dp high, with a cover, a countdown line, a tag, a
 * title and a subtitle. bind must run before the first click, because the click handler reads the
 * lateinit contest. The countdown prefix and its deadline are chosen from the contest state, and
 * the line can be hidden because of the state or the contest type. A click either opens the
 * contest's ad target or its detail screen, then reports the click to PxSensors and to
 * ViewsLogger, tagged with pageLocation.
 */
package com.velsavik.viewer.homefeed.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnoto.viewer.contestv3.ContestV3DetailActivity
import com.ixnoto.viewer.main.R
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.viewlogger.Tracking
import com.velsavik.core.viewlogger.ViewsLogger
import com.velsavik.sdk.kotlinextend.dp
import com.velsavik.sdk.models.contestv3.ContestV3
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.PxSensors
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper
import com.itheima.roundedimageview.RoundedImageView

class FeedContestCarouselView(context: Context, val pageLocation: Tracking.PageLocation) : ConstraintLayout(context) {

    /**
     * Set only by bind. A click before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var contest: ContestV3

    init {
        View.inflate(context,R.layout.view_feed_contest_carousel,this)
        // Width -1 means MATCH_PARENT, and the height is 208 converted to pixels by the dp
        // extension.
        layoutParams = LayoutParams(-1,208.dp)
        setOnClickListener {
            PxLogUtil.addAliLog("homefeed-discover-banners-quest")
            // Only contestType 4 with adRedirectPosition "list" follows the ad link, using
            // adTargetUrl and adRedirectType. Every other contest opens the detail screen.
            if (contest.contestType == 4 && "list" == contest.adRedirectPosition){
                HyperLinkSkipAcitivityHelper.openActivity(context,contest.adTargetUrl,contest.adRedirectType)
            }else{
                ContestV3DetailActivity.startInstance(context,contest)
            }
            PxSensors.tracFeedBannerClick("大赛", null, contest.id, null, contest.title)
            // Page-level data carries the location, and click-level data carries the contest
            // banner type and the contest id.
            ViewsLogger.logButtonClicked(
                Tracking.Page.BANNER,
                hashMapOf(
                    Pair("location", pageLocation.locationName)
                ),
                Tracking.ButtonClick.BANNER_CLICK,
                hashMapOf(
                    Pair(
                        "configType",
                        Tracking.BannerType.CONTEST.typeId
                    ),
                    Pair(
                        "bannerId",
                        contest.id
                    )
                )
            )
        }
    }

    fun bind(data: ContestV3){
        contest = data
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(contest.appUrl),findViewById<RoundedImageView>(R.id.iv_cover),R.color.pxGrey)
        // Each listed state picks its own prefix string and deadline field, formatted by
        // getContestDateTime. Any other state hides the line.
        if (contest.state == 104) {
            findViewById<TextView>(R.id.tv_time).text = context.getString(R.string.to_end_time) + PxDateTimeUtil.getContestDateTime(contest.warmupEndTime)
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
            // For state 104 the deadline depends on version. Version 4 or above uses
            // publicityEndTime, and version 3 uses judgeEndTime.
            if (contest.version >= 4) {
                findViewById<TextView>(R.id.tv_time).text = context.getString(R.string.to_end_time) + PxDateTimeUtil.getContestDateTime(contest.publicityEndTime)
            } else {
                findViewById<TextView>(R.id.tv_time).text = context.getString(R.string.to_end_time) + PxDateTimeUtil.getContestDateTime(contest.judgeEndTime)
            }
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        }else if (contest.state == 106){
            findViewById<TextView>(R.id.tv_time).text =
                context.getString(R.string.to_publicity_end) + PxDateTimeUtil.getContestDateTime(contest.publicityEndTime)
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        }else if (contest.state == 103){
            findViewById<TextView>(R.id.tv_time).text = context.getString(R.string.to_judge_end) + PxDateTimeUtil.getContestDateTime(contest.judgeEndTime)
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        }else if (contest.state == 102){
            findViewById<TextView>(R.id.tv_time).text = context.getString(R.string.to_open_end) + PxDateTimeUtil.getContestDateTime(contest.openEndTime)
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        } else if (contest.state == 101){
            findViewById<TextView>(R.id.tv_time).text = context.getString(R.string.to_warm_up_end) + PxDateTimeUtil.getContestDateTime(contest.warmupEndTime)
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        } else{
            findViewById<TextView>(R.id.tv_time).visibility = View.GONE
        }

        // Runs after the state branch, so type 4 hides the countdown whatever its state.
        if (contest.contestType == 4){
            findViewById<TextView>(R.id.tv_time).visibility = View.GONE
        }

        // A null or blank label hides the tag, so no empty badge is shown.
        if (!contest.configLabel.isNullOrBlank()){
            findViewById<TextView>(R.id.tv_tag).text = contest.configLabel
            findViewById<TextView>(R.id.tv_tag).visibility = View.VISIBLE
        } else{
            findViewById<TextView>(R.id.tv_tag).visibility = View.GONE
        }
        if (!contest.title.isNullOrBlank()){
            findViewById<TextView>(R.id.tv_title).text = contest.title
        } else{
            // Cleared rather than hidden, so the layout keeps its space and no title from an
            // earlier bind is left behind.
            findViewById<TextView>(R.id.tv_title).text = ""
        }
        // Unlike the title, a missing subtitle is hidden entirely.
        if (!contest.subtitle.isNullOrBlank()){
            findViewById<TextView>(R.id.tv_subtitle).text = contest.subtitle
            findViewById<TextView>(R.id.tv_subtitle).visibility = View.VISIBLE
        } else{
            findViewById<TextView>(R.id.tv_subtitle).visibility = View.GONE
        }
    }
}
