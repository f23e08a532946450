/*
 * Full-screen dialog shown when the current user enters a ranking, in one of two modes picked by a
 * flag in its arguments. Each makeArgs overload stores one payload plus the matching flag,
 * newInstance attaches the bundle, and onCreate reads back only the payload that flag names.
 * onViewCreated then fills the avatar, name and texts for that mode, plays a medal animation once,
 * and wires the close and view-more clicks. View more dismisses and opens RankFragment with a type
 * and id derived from the stored payload.
 */
package com.velsavik.viewer.homefeed

import android.animation.Animator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseDialogFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.models.index.EnterExcellentPersonRankUserInfo
import com.velsavik.sdk.models.index.HotRes
import com.velsavik.sdk.models.index.MyRankingInfo
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.ImgUrlUtil

class IntoRankingDialog : BaseDialogFragment() {

    companion object {

        private const val CLASS_NAME = "IntoRankingDialog"

        private const val KEY_MY_RANKING_INFO = "$CLASS_NAME.KEY_MY_RANKING_INFO"

        private const val KEY_ENTER_EXCELLENT_PERSON_RANKING_INFO = "$CLASS_NAME.KEY_ENTER_EXCELLENT_PERSON_RANKING_INFO"

        private const val KEY_ENTER_FLAG = "$CLASS_NAME.KEY_ENTER_FLAG"

        /**
         * Mode values stored under KEY_ENTER_FLAG; work ranking is also the fallback used when no
         * flag can be read.
         */
        private const val VALUE_ENTER_WORK_RANKING = 0

        private const val VALUE_ENTER_EXCELLENT_PERSON_RANKING = 1

        /**
         * Each overload writes its payload and flag together, so the flag always names the key
         * onCreate will read.
         */
        @JvmStatic
        fun makeArgs(rankingInfo: EnterExcellentPersonRankUserInfo) = Bundle().also {
            it.putSerializable(KEY_ENTER_EXCELLENT_PERSON_RANKING_INFO, rankingInfo)
            it.putInt(KEY_ENTER_FLAG, VALUE_ENTER_EXCELLENT_PERSON_RANKING)
        }

        @JvmStatic
        fun makeArgs(myRankingInfo: MyRankingInfo) = Bundle().also {
            it.putSerializable(KEY_MY_RANKING_INFO, myRankingInfo)
            it.putInt(KEY_ENTER_FLAG, VALUE_ENTER_WORK_RANKING)
        }

        @JvmStatic
        fun newInstance(args: Bundle): IntoRankingDialog {
            return IntoRankingDialog().also {
                it.arguments = args
            }
        }

    }

    private var myRankingInfo: MyRankingInfo? = null

    private var enterExcellentPersonUserInfo: EnterExcellentPersonRankUserInfo? = null

    private var enterFlag = VALUE_ENTER_WORK_RANKING

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the mode falls back to work ranking; with arguments but no flag,
        // getInt returns 0, which is that same value.
        enterFlag = arguments?.getInt(KEY_ENTER_FLAG) ?: VALUE_ENTER_WORK_RANKING
        // Only one of the two info fields is ever set, which is why the view-more listener can run
        // both let blocks without opening two screens.
        if (enterFlag == VALUE_ENTER_WORK_RANKING) {
            myRankingInfo = arguments?.getSerializable(KEY_MY_RANKING_INFO) as MyRankingInfo
        } else {
            enterExcellentPersonUserInfo = arguments?.getSerializable(
                KEY_ENTER_EXCELLENT_PERSON_RANKING_INFO
            ) as EnterExcellentPersonRankUserInfo
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window setup happens before the view is returned: no title bar, zero decor padding and
        // MATCH_PARENT width and height make the dialog fill the screen, and windowAnimations is
        // set to a custom style.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window.let {
            it?.decorView?.setPadding(0, 0, 0, 0)
            it?.setBackgroundDrawableResource(R.color.pxBlackAlphaAll)
            val params = it?.attributes
            params?.windowAnimations = R.style.RankDialogExitAnim
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning attributes back makes the window apply the edited values.
            it?.attributes = params
        }
        return inflater.inflate(R.layout.dialog_into_ranking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        PxImageLoader.sharedInstance.load(
            ImgUrlUtil.getA4(User.getCurrentUserInfo()?.avatar), requireView().findViewById(R.id.avatar_image_view),
            R.drawable.avatar_placeholder
        )
        requireView().findViewById<TextView>(R.id.name_text_view).text = User.getCurrentUserInfo()?.nickName ?: ""
        // The title and the rank number are only shown in the excellent-person mode.
        requireView().findViewById<TextView>(R.id.enter_rank_title_text_view).visibility = if (enterFlag == VALUE_ENTER_EXCELLENT_PERSON_RANKING) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.rank_text_view).visibility = if (enterFlag == VALUE_ENTER_EXCELLENT_PERSON_RANKING) View.VISIBLE else View.GONE
        if (enterFlag == VALUE_ENTER_WORK_RANKING) {
            myRankingInfo?.let {
                val hotRes = HotRes.getFromId(it.id)
                // For the five listed periods the text names the picture list and the period; any
                // other result, including a null from getFromId, uses only the name, which is
                // empty when hotRes is null.
                val desc = when (hotRes) {
                    HotRes.NEW,
                    HotRes.WEEK,
                    HotRes.MONTH,
                    HotRes.HALF_YEAR,
                    HotRes.YEAR -> {
                        "您有${it.myRankResQty}件作品打入\n图片榜-${hotRes.nameStr}榜"
                    }
                    else -> {
                        "您有${it.myRankResQty}件作品打入\n-${hotRes?.nameStr ?: ""}榜"
                    }
                }
                requireView().findViewById<TextView>(R.id.description_text_view).text = desc
            }
        } else {
            enterExcellentPersonUserInfo?.let {
                val rank = HotRes.getFromId(it.rankType)?.nameStr
                requireView().findViewById<TextView>(R.id.enter_rank_title_text_view).text =
                    String.format(getString(R.string.title_for_enter_excellent_person), rank)
                requireView().findViewById<TextView>(R.id.description_text_view).text =
                    getString(R.string.enter_ranking)
                // Ranks below 10 get a leading zero, so 7 shows as 07 while 12 stays 12; 0 also
                // takes the prefix and shows as 00.
                val rankNumber = it.myRankSort
                requireView().findViewById<TextView>(R.id.rank_text_view).text =
                    if (rankNumber < 10) {
                        "0$rankNumber"
                    } else {
                        "$rankNumber"
                    }
            }
        }
        // The animation is loaded from the medal.json asset; the listener only acts at the end,
        // hiding the animation view once it has played.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_animation_view).let {
            it.setAnimation("medal.json")
            it.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    requireView().findViewById<LottieAnimationView>(R.id.lottie_animation_view).visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            it.playAnimation()
        }
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.close_image_view).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.view_more_text_view).setOnClickListener {
            dismiss()
            myRankingInfo?.let {
                val hotID = it.id
                if (hotID != null) {
                    // Device-brand ids map to the device rank and picture ids to the picture rank;
                    // an id matching neither leaves type null, and the isEmpty check then skips
                    // navigation.
                    var type: String? = null
                    if (HotRes.isDeviceBrandHotRes(hotID)) {
                        type = RankFragment.VALUE_DEVICE_RANK_TYPE
                    } else if (HotRes.isPictureHotRes(hotID)) {
                        type = RankFragment.VALUE_PICTURE_RANK_TYPE
                    }
                    if (!TextUtils.isEmpty(type)) {
                        HeadlessFragmentStackActivity.startInstance(
                            requireContext(),
                            RankFragment::class.java,
                            RankFragment.makeArgs(type!!, hotID)
                        )
                    }
                }
            }
            // In the excellent-person mode the master rank is always opened, passing rankType only
            // when it is a master hot id and null otherwise.
            enterExcellentPersonUserInfo?.let {
                HeadlessFragmentStackActivity.startInstance(
                    requireContext(),
                    RankFragment::class.java,
                    RankFragment.makeArgs(
                        RankFragment.VALUE_MASTER_RANK_TYPE,
                        if (HotRes.isMasterHotRes(it.rankType)) it.rankType else null
                    )
                )
            }
        }
    }
}
