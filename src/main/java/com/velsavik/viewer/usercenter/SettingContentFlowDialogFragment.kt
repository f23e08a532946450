/*
 * Shows a bottom-sheet dialog of per-user settings: whether forwarded and uploaded content from a
 * followed user appears in the home feed, a dependent subscribe switch, and actions to invite,
 * share, block or report. onViewCreated reads a serialized UserInfo from the arguments, creates a
 * SettingContentFlowViewModel keyed by that user's id, wires every view to it, then observes two
 * LiveData streams to fill the switches and the block label. Switch listeners only act on user
 * presses, so values set from the observers never send changes back. The companion's makeArgs and
 * newInstance must be used together so the arguments carry the UserInfo under the expected key.
 */
package com.velsavik.viewer.usercenter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseBottomSheetDialogFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.user.User
import com.velsavik.sdk.models.user.UserInfo
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.sdk.utils.ShareLinkUtil
import com.velsavik.viewer.profile.InvitePeopleFragment
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SettingContentFlowDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Assigned in onViewCreated only when the arguments hold a UserInfo; every listener and helper
     * below reads it after that point.
     */
    private lateinit var viewModel: SettingContentFlowViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_setting_content_flow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments or no UserInfo under KEY_USER_INFO, the whole block is skipped and no
        // listener or observer is attached.
        arguments?.run {
            (getSerializable(KEY_USER_INFO) as UserInfo?)?.run {
                val isFollow = isUserFolloweeState
                // The two feed switches, the subscribe switch and the divider are shown only when
                // isUserFolloweeState is true, and are removed from layout otherwise.
                val followViewVisible = if (isFollow) View.VISIBLE else View.GONE
                requireView().findViewById<Switch>(R.id.home_feed_show_ta_forwarding_switch).visibility = followViewVisible
                requireView().findViewById<Switch>(R.id.home_feed_show_ta_upload_switch).visibility = followViewVisible
                requireView().findViewById<Switch>(R.id.subscribe_ta_switch).visibility = followViewVisible
                requireView().findViewById<View>(R.id.view_divider).visibility = followViewVisible

                view.run {
                    // Posted so it runs after layout, when the sheet's parent exists and carries a
                    // CoordinatorLayout behavior; peekHeight 0 with skipCollapsed opens the sheet
                    // fully and lets a downward drag hide it instead of stopping at a collapsed
                    // height.
                    post {
                        ((((parent as View).layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>)).apply {
                            skipCollapsed = true
                            peekHeight = 0
                            state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                }
                val userId = id

                // The factory passes the user id to the view model, and the provider scopes the
                // instance to this fragment.
                viewModel = ViewModelProviders.of(this@SettingContentFlowDialogFragment, SettingContentFlowFactory(userId))
                        .get(SettingContentFlowViewModel::class.java)

                // True if either User check accepts this id; such users never get the invite
                // controls.
                val isSelf = User.isCurrentUserId(userId)
                        || User.is500pxUser(userId)

                fun canInvite(): Boolean {
                    return !isSelf && App.getInstance().loginPreferences.isInvitedAdmin
                }

                // For example, another user's profile viewed by a login whose preferences mark it
                // as invited admin gives true, so the invite icon and text become visible.
                val isInvitation = canInvite()
                val inviteVisibility = if (isInvitation) View.VISIBLE else View.GONE
                requireView().findViewById<ImageView>(R.id.invite_people_image_view).visibility = inviteVisibility
                requireView().findViewById<TextView>(R.id.invite_people_text_view).visibility = inviteVisibility

                requireView().findViewById<TextView>(R.id.tv_finish).setOnClickListener {
                    dismiss()
                }
                // Checking isPressed limits requests to touches; setting isChecked from code, as
                // the observer below does, leaves the switch unpressed and sends nothing.
                requireView().findViewById<Switch>(R.id.home_feed_show_ta_forwarding_switch).setOnCheckedChangeListener { watchableSwitch, checked ->
                    if (watchableSwitch.isPressed) {
                        viewModel.setHomeFeedContentFlow(PERMISSION_TYPE_FORWARDING, checked)
                    }
                }
                requireView().findViewById<Switch>(R.id.home_feed_show_ta_upload_switch).setOnCheckedChangeListener { watchableSwitch, checked ->
                    if (watchableSwitch.isPressed) {
                        viewModel.setHomeFeedContentFlow(PERMISSION_TYPE_UPLOAD, checked)
                        // The subscribe switch is only usable while uploads are shown; turning
                        // uploads off also clears it. That clear is done from code, so the
                        // subscribe listener sees no press and does not call setSpecialAttention.
                        requireView().findViewById<Switch>(R.id.subscribe_ta_switch).isEnabled = checked
                        if (!checked && requireView().findViewById<Switch>(R.id.subscribe_ta_switch).isChecked) {
                            requireView().findViewById<Switch>(R.id.subscribe_ta_switch).isChecked = false
                        }
                    }
                }
                requireView().findViewById<Switch>(R.id.subscribe_ta_switch).apply {
                    // Starts disabled until the user-info observer enables it from the loaded
                    // upload setting.
                    isEnabled = false
                    setOnCheckedChangeListener { watchableSwitch, checked ->
                        if (watchableSwitch.isPressed) {
                            viewModel.setSpecialAttention(checked)
                        }
                    }
                }
                // Opens the invite screen for this user in a fragment-stack activity, then closes
                // the sheet.
                requireView().findViewById<ImageView>(R.id.invite_people_image_view).setOnClickListener {
                    HeadlessFragmentStackActivity.startInstance(context, InvitePeopleFragment::class.java, InvitePeopleFragment.makeArgs(userId))
                    dismiss()
                }
                requireView().findViewById<ImageView>(R.id.iv_share).setOnClickListener {
                    // The share URL is built by formatting the user id into the shared profile
                    // path; an empty about falls back to a fixed description, and a null or empty
                    // nickname becomes an empty string.
                    val url = String.format(ShareLinkUtil.getShareUserPath(), id)
                    val description = if (!TextUtils.isEmpty(about)) about else "这家伙懒得介绍自己，就想用作品表达自己。"
                    val fullName = if (!TextUtils.isEmpty(nickName)) nickName else ""
                    try {
                        // A clone is shared with its adapter data cleared, so the original
                        // UserInfo is left unchanged; if cloning throws, the share screen is not
                        // opened but logging and dismissal still run.
                        val clone: UserInfo = clone() as UserInfo
                        clone.clearAdapterData()
                        val imageUrl = coverUrl
                        // The cover URL is passed through ImgUrlUtil.getP2 before being used as
                        // the share image.
                        val showImageUrl = ImgUrlUtil.getP2(imageUrl)
                        val args = ShareDialogActivity.makeArgsProfile(
                            fullName, description,
                            showImageUrl, url, url, clone
                        )
                        ShareDialogActivity.newInstance(context, args)
                    } catch (e: CloneNotSupportedException) {
                        e.printStackTrace()
                    }
                    PxLogUtil.addAliLog("v4-profile-three-points-list-share")
                    dismiss()
                }

                //黑名单
                requireView().findViewById<ImageView>(R.id.iv_black_list).setOnClickListener {
                    // A LiveData value that is not yet loaded counts as not blocked, so the tap
                    // asks to add the user to the black list.
                    removeOrAddBlackList(viewModel.isBlackLiveData().value ?: false)
                }

                //举报用户
                requireView().findViewById<ImageView>(R.id.iv_report).setOnClickListener {
                    // The report request is posted on the bus as a "reportUser" operation carrying
                    // the profile user id from the view model.
                    dismiss()

                    val bundle = Bundle()
                    bundle.putString("profileUserId", viewModel.userId)
                    RxBusUtil.postOperation("reportUser", bundle)
                }

                // Only SUCCESS responses with data update the switches; any other status leaves
                // the switches as they are.
                viewModel.userInfoLiveData.observe(this@SettingContentFlowDialogFragment, Observer { userResponse ->
                    if (userResponse.status == ApiResponse.Status.SUCCESS) {
                        userResponse.data?.run {
                            requireView().findViewById<Switch>(R.id.home_feed_show_ta_forwarding_switch).isChecked = isUserfolloweeLookShare
                            requireView().findViewById<Switch>(R.id.home_feed_show_ta_upload_switch).isChecked = isUserfolloweeLookUpload
                            requireView().findViewById<Switch>(R.id.subscribe_ta_switch).isChecked = isUserfolloweeFocus
                            // Mirrors the rule in the upload listener: subscribe is enabled
                            // exactly when uploads are shown.
                            requireView().findViewById<Switch>(R.id.subscribe_ta_switch).isEnabled = requireView().findViewById<Switch>(R.id.home_feed_show_ta_upload_switch).isChecked
                        }
                    }
                })

                // Keeps the block button label in step with the current blocked state.
                viewModel.isBlackLiveData().observe(this@SettingContentFlowDialogFragment, Observer { isBlocked ->
                    updateBlockButton(isBlocked)
                })
            }
        }
    }

    /**
     * Adding to the black list needs confirmation; the cancel callback does nothing and only the
     * confirm callback calls addToBlackList.
     */
    private fun showBlackListConfirmDialog() {
        DialogUtil.creditDialog(
            context, "", getString(R.string.add_black_list_confirm_hint), getString(R.string.cancel), getString(R.string.sure),
            { o: Any? -> }
        ) { o: Any? -> viewModel.addToBlackList() }
    }

    private fun updateBlockButton(isBlocked: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_black_list).setText(if (isBlocked) R.string.remove_from_black_list else R.string.add_to_black_list)
    }

    /**
     * Removal takes effect at once, while adding goes through the confirmation dialog first.
     */
    private fun removeOrAddBlackList(isBlocked: Boolean) {
        if (isBlocked) {
            viewModel.removeFromBlackList()
        } else {
            showBlackListConfirmDialog()
        }
    }

    companion object {
        /**
         * Permission type strings passed to setHomeFeedContentFlow to say which feed setting
         * changed.
         */
        private const val PERMISSION_TYPE_FORWARDING = "share"
        private const val PERMISSION_TYPE_UPLOAD = "upload"
        private const val CLASS_NAME = "SettingContentFlowDialogFragment"
        /**
         * The class-name prefix gives the argument key its own namespace.
         */
        private const val KEY_USER_INFO = CLASS_NAME + ".KEY_USER_INFO"

        @JvmStatic
        fun newInstance(args: Bundle): SettingContentFlowDialogFragment {
            val fragment = SettingContentFlowDialogFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun makeArgs(userInfo: UserInfo): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(KEY_USER_INFO, userInfo)
            return bundle
        }
    }
}
