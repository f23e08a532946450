/*
 * Shows a master push switch and six per-type switches, keeps them in step with the server's push
 * settings held by SettingPushNotificationViewModel, and sends each user toggle to that ViewModel.
 * When the user touches a switch, the fragment calls setPush with a sender type. The ViewModel
 * then reloads the settings, and the observer rewrites every switch's checked state and shows or
 * hides the six sub-switches to match the master flag. onResume copies the system notification
 * permission into the ViewModel before any toggle is judged. While that permission is off, the
 * master switch stays unchecked, and turning it on opens a dialog pointing to the app's system
 * notification page instead of calling the server.
 */
package com.velsavik.viewer.usercenter

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProviders
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.utils.PxLogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SettingPushNotificationFragment : BaseFragment() {

    companion object {
        /**
         * The fragment takes no arguments: makeArgs returns an empty Bundle, and newInstance
         * attaches it unchanged.
         */
        @JvmStatic
        fun makeArgs(): Bundle {
            return Bundle()
        }

        @JvmStatic
        fun newInstance(args: Bundle): SettingPushNotificationFragment {
            return SettingPushNotificationFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Set in onViewCreated, which runs before onResume, so the listeners and onResume always find
     * it initialised.
     */
    private lateinit var viewModel: SettingPushNotificationViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting_push_notofication, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the ViewModel and its init-time load survive a configuration
        // change instead of running again.
        viewModel = ViewModelProviders.of(this).get(SettingPushNotificationViewModel::class.java)
        activity?.setTitle(R.string.setting_push_notification)
        // isPressed separates a user's touch from the observer setting isChecked in code, so
        // refreshing the switches from the server never sends setPush back.
        view.findViewById<Switch>(R.id.receive_push_notification_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // The value is the one copied from the system in the latest onResume.
                if (viewModel.areNotificationsEnabled) {
                    if (isChecked) {
                        // The sub-switches appear at once, before the server replies; the reload
                        // after setPush then sets their checked states.
                        setAllOtherSwitch(View.VISIBLE)
                        viewModel.setPush(isChecked, "system")
                        PxLogUtil.addAliLog("personal-homepage-push-settings-master-switch")
                    } else {
                        setAllOtherSwitch(View.GONE)
                        viewModel.setPush(isChecked, "system")
                        PxLogUtil.addAliLog("personal-homepage-push-settings-master-switch")
                    }
                } else {
                    if (isChecked) {
                        // With the permission off, turning the master switch on makes no server
                        // call and only offers the system settings page.
                        AlertDialog.Builder(requireContext())
                                .setTitle(R.string.please_open_the_500px_china_notice)
                                .setMessage(R.string.the_push_switch_can_only_be_opened_after_the_permission_is_opened)
                                .setPositiveButton(R.string.to_open_it) { dialog, which ->
                                    setAppNotificationSwitch()
                                    dialog.dismiss()
                                }
                                .setNegativeButton(R.string.cancel) { dialog, which ->
                                    dialog.dismiss()
                                }.show()

                        // Setting isChecked here runs this listener again with isChecked false
                        // while the switch may still be pressed. With the permission off and
                        // isChecked false, no branch applies, so the nested call does nothing but
                        // track.
                        view.findViewById<Switch>(R.id.receive_push_notification_switch).isChecked = false
                    }
                }
            }
            // Runs for every change, including changes the observer makes in code, because it sits
            // outside the isPressed check.
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        view.findViewById<Switch>(R.id.like_push_notification_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // Each sub-switch sends its own sender type. If the call fails, the ViewModel
                // reloads anyway, so the switch returns to the server's value.
                viewModel.setPush(isChecked, "like")
                PxLogUtil.addAliLog("personal-homepage-push-settings-likes")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        view.findViewById<Switch>(R.id.comment_push_notification_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                viewModel.setPush(isChecked, "comment")
                PxLogUtil.addAliLog("personal-homepage-push-settings-comment")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        view.findViewById<Switch>(R.id.follow_push_notification_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                viewModel.setPush(isChecked, "follow")
                PxLogUtil.addAliLog("personal-homepage-push-settings-follow")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        view.findViewById<Switch>(R.id.works_message_push_notification_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                viewModel.setPush(isChecked, "zuopin")
                PxLogUtil.addAliLog("personal-homepage-push-settings-works")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        view.findViewById<Switch>(R.id.at_me_push_notification_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                viewModel.setPush(isChecked, "at")
                PxLogUtil.addAliLog("personal-homepage-push-settings-mention-me")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        view.findViewById<Switch>(R.id.tribe_message_push_notification_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                viewModel.setPush(isChecked, "buluo")
                PxLogUtil.addAliLog("personal-homepage-push-settings-tribe")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        // The observer is bound to viewLifecycleOwner, so it stops with the view. The findViewById
        // calls below always find the current layout.
        viewModel.pushInfoLiveData.observe(viewLifecycleOwner) {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    val pushInfo = it.data
                    // A SUCCESS with null data leaves every switch as it was.
                    if (pushInfo != null) {
                        setAllOtherSwitch(if (pushInfo.system) View.VISIBLE else View.GONE)
                        view.findViewById<Switch>(R.id.receive_push_notification_switch).isChecked = pushInfo.system
                        view.findViewById<Switch>(R.id.like_push_notification_switch).isChecked = pushInfo.like
                        view.findViewById<Switch>(R.id.comment_push_notification_switch).isChecked = pushInfo.comment
                        view.findViewById<Switch>(R.id.follow_push_notification_switch).isChecked = pushInfo.follow
                        view.findViewById<Switch>(R.id.works_message_push_notification_switch).isChecked = pushInfo.zuopin
                        view.findViewById<Switch>(R.id.at_me_push_notification_switch).isChecked = pushInfo.at
                        view.findViewById<Switch>(R.id.tribe_message_push_notification_switch).isChecked = pushInfo.buluo
                    }
                }
                // ERROR is posted by the ViewModel's init when the permission is off, and when a
                // load fails.
                ApiResponse.Status.ERROR -> {
                    // Only hides the sub-switches; the master switch keeps whatever checked state
                    // it had.
                    setAllOtherSwitch(View.GONE)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Changes only visibility, never checked state. requireView throws without a view, and every
     * caller runs while the view exists.
     */
    private fun setAllOtherSwitch(visibility: Int) {
        requireView().run {
            findViewById<Switch>(R.id.like_push_notification_switch).visibility = visibility
            findViewById<Switch>(R.id.comment_push_notification_switch).visibility = visibility
            findViewById<Switch>(R.id.follow_push_notification_switch).visibility = visibility
            findViewById<Switch>(R.id.works_message_push_notification_switch).visibility = visibility
            findViewById<Switch>(R.id.at_me_push_notification_switch).visibility = visibility
            findViewById<Switch>(R.id.tribe_message_push_notification_switch).visibility = visibility
        }

    }

    override fun onResume() {
        super.onResume()
        // Read again on each resume, so a change made on the settings page opened by
        // setAppNotificationSwitch is picked up when the user comes back.
        viewModel.areNotificationsEnabled = NotificationManagerCompat.from(App.getInstance()).areNotificationsEnabled()
        if (viewModel.areNotificationsEnabled) {
            viewModel.loadPushInfo()
        } else {
            requireView().run {
                // Unchecked in code, not by touch, so the listener sends nothing to the server.
                findViewById<Switch>(R.id.receive_push_notification_switch).isChecked = false
                setAllOtherSwitch(View.GONE)
            }
        }
    }

    private fun setAppNotificationSwitch() {
        var intent = Intent()
        // Both branches use the same action. From O on, the package name goes under the platform's
        // package extra key. Older versions get app_package and app_uid instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", context?.packageName)
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", context?.packageName)
            intent.putExtra("app_uid", context?.applicationInfo?.uid)
        }
        // Starts the settings screen as a new task, separate from this fragment's activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

}
