/*
 * Shows a full-screen popup for a single medal passed in through the fragment arguments: its
 * image, an official label, a title with the quantity emphasised, a name line cut out of the popup
 * text, and a one-shot animation. Callers build it with makeArgs and then newInstance. onCreate
 * reads the medal back, onCreateView sizes the window, and onViewCreated fills the views and wires
 * the listeners, so the medal is already set when initView runs. The view-more action closes the
 * popup and opens the detail screen for the current user and this medal's type.
 */
package com.velsavik.viewer.medal

import android.animation.Animator
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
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
import com.velsavik.sdk.models.medal.Medal
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.utils.ImgUrlUtil

class MedalDialog : BaseDialogFragment() {

    private var medal: Medal? = null

    companion object {
        private const val CLASS_NAME = "MedalDialog"
        /**
         * makeArgs stores the medal under this key and onCreate reads it back, so both must use
         * the same string.
         */
        private const val KEY_MEDAL = "$CLASS_NAME.KEY_MEDAL"

        @JvmStatic
        fun newInstance(args: Bundle?): MedalDialog {
            val fragment = MedalDialog()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgs(medal: Medal): Bundle {
            val args = Bundle()
            // The medal is stored as Serializable, so it travels with the fragment arguments and
            // comes back when the fragment is recreated.
            args.putSerializable(KEY_MEDAL, medal)
            return args
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        medal = arguments?.getSerializable(KEY_MEDAL) as Medal
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature has to be requested before the dialog's content is set, which is why
        // this happens while the view is being created.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val window = dialog?.window
        window?.run {
            // Clearing the decor padding and forcing MATCH_PARENT on both axes makes the dialog
            // cover the whole screen over the background colour.
            decorView?.setPadding(0, 0, 0, 0)
            setBackgroundDrawableResource(R.color.pxBlackAlphaAll)
            val params = attributes
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The attributes are assigned back because the window applies layout changes only on
            // assignment.
            attributes = params
        }
        return inflater.inflate(R.layout.dialog_medal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        medal?.run {
            PxImageLoader.getSharedInstance().load(
                    ImgUrlUtil.getP6(url),
                    requireView().findViewById<ImageView>(R.id.medal_image_view)
            )
            // Only actionType 1 shows the official label; any other value hides it without keeping
            // its space.
            requireView().findViewById<TextView>(R.id.official_text_view).visibility = if (actionType == 1) View.VISIBLE else View.GONE
            // A null or empty popupTitle leaves the title view as inflated.
            popupTitle?.let { title ->
                if (title.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.title_text_view).text = SpannableString(title)
                            .apply {
                                quantity?.let { count ->
                                    val start = title.indexOf(count)

                                    if (start != -1) {
                                        setSpan(AbsoluteSizeSpan(21, true), start, start + count.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        setSpan(StyleSpan(Typeface.BOLD), start, start + count.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }
                                }
                            }
                }
            }

            // The name inside 「 」 is shown in its own view, the text around it before and after
            val popupTexts = popupText?.split("「") ?: return@run
            // For "Won 「Gold」 today", the first split gives "Won " and "Gold」 today", and the
            // second gives "Gold" and " today". Text without 「 goes entirely to the start view and
            // leaves the name views as inflated.
            if (popupTexts.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.name_start_text_view).text = popupTexts[0]
                // The start view is hidden when the text begins directly with 「, so no empty view
                // takes space.
                requireView().findViewById<TextView>(R.id.name_start_text_view).visibility = if (popupTexts[0].isNotEmpty()) View.VISIBLE else View.GONE

                if (popupTexts.size > 1) {
                    val endPopupTexts = popupTexts[1].split("」")

                    if (endPopupTexts.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.name_text_view).text = endPopupTexts[0]

                        // Only the text between the first 」 and the next one is shown; any later
                        // pieces are dropped.
                        if (endPopupTexts.size > 1) {
                            requireView().findViewById<TextView>(R.id.name_end_text_view).text = endPopupTexts[1]
                        }
                    }
                }
            }
        }

        // This still runs when medal or popupText is null, because return@run leaves only the
        // block above.
        val lottieAnimationView = requireView().findViewById<LottieAnimationView>(R.id.lottie_animation_view)
        // The animation file is loaded from the app's assets by name.
        lottieAnimationView.setAnimation("medal.json")
        lottieAnimationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            // Hides the animation view after a single play.
            override fun onAnimationEnd(animation: Animator) {
                lottieAnimationView.findViewById<LottieAnimationView>(R.id.lottie_animation_view).visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}

        })
        lottieAnimationView.playAnimation()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.close_image_view).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.view_more_text_view).setOnClickListener {
            // The dialog is dismissed first. The detail screen opens only when the medal has a
            // medalType, and it is opened for the signed-in user's id.
            dismiss()
            medal?.medalType?.let { medalType ->
                HeadlessFragmentStackActivity.startInstance(
                        requireContext(),
                        MedalDetailFragment::class.java,
                        MedalDetailFragment.makeArgs(User.getCurrentUserId(), medalType)
                )
            }
        }
    }
}
