/*
 * The sheet is set up from the bundle made by makeArgs: the system flag, user id and sender type
 * build the view model, while the push and block flags set the switch and the blacklist label.
 * Push and blacklist changes are sent to the view model and passed to the listener at once,
 * without waiting for an answer. Marking all read and reporting wait for a SUCCESS status on the
 * view model's LiveData before telling the listener or showing a toast, then close the sheet. The
 * listener is a plain field set through its setter, so it has to be set again on a newly created
 * instance.
 */
package com.velsavik.viewer.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseBottomSheetDialogFragment
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.utils.ToastUtil

/**
 * The settings sheet of a conversation or of a system message category: push notifications on or
 * off, mark every message read (when the opener asks for it), the blacklist (user conversations
 * only) and a report of the user. Each change is sent through MessageManagementViewModel and handed
 * to the opener's OnPushNotificationManagementListener.
 */
class MessageManagementDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Callbacks to whoever opened the sheet; each one follows a user action here.
     */
    interface OnPushNotificationManagementListener {
        /**
         * isShield is true when pushes have just been turned off.
         */
        fun onPushSwitchClick(isShield: Boolean)

        /**
         * Called only once the server has answered with SUCCESS, just before the sheet closes.
         */
        fun onSetAllReadMessageClick()

        /**
         * isBlackList carries the new state after the toggle.
         */
        fun onAddBlackListClick(isBlackList: Boolean)
    }

    /**
     * Null until set; every call goes through ?. so an unset listener only loses the callback.
     */
    private var listener: OnPushNotificationManagementListener? = null

    private lateinit var viewModel: MessageManagementViewModel

    /**
     * Local copy of the block state, read again from the arguments each time the view is created
     * and flipped by each blacklist tap.
     */
    private var isBlock = false

    fun setOnPushNotificationManagementListener(listener: OnPushNotificationManagementListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_message_management, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments every flag reads false and every string becomes "".
        val args = arguments ?: Bundle()
        val isSystemMessage = args.getBoolean(KEY_IS_SYSTEM_MESSAGE)
        val userId = args.getString(KEY_USER_ID) ?: ""
        val senderType = args.getString(KEY_SENDER_TYPE) ?: ""
        isBlock = args.getBoolean(KEY_IS_BLOCK)
        // The factory passes the three values to the constructor, and the model is scoped to this
        // fragment.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                MessageManagementViewModel(isSystemMessage, userId, senderType) as T
        })[MessageManagementViewModel::class.java]

        val pushSwitch = view.findViewById<Switch>(R.id.switch_push)
        // Set before the listener is attached, so the initial state does not send a push change.
        pushSwitch.isChecked = args.getBoolean(KEY_OPEN_PUSH)
        // A checked switch means pushes are on, so the inverse goes out: unchecking sends
        // setPush(true) and onPushSwitchClick(true).
        pushSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setPush(!isChecked)
            listener?.onPushSwitchClick(!isChecked)
        }

        val allReadTextView = view.findViewById<TextView>(R.id.tv_all_read)
        allReadTextView.visibility = if (args.getBoolean(KEY_IS_ALL_READ)) View.VISIBLE else View.GONE
        // The outcome arrives through allReadMessageLiveData, observed below.
        allReadTextView.setOnClickListener { viewModel.setAllReadMessage() }

        val blackListTextView = view.findViewById<TextView>(R.id.tv_black_list)
        val reportTextView = view.findViewById<TextView>(R.id.tv_report)
        // A system category has no user to block or report.
        blackListTextView.visibility = if (isSystemMessage) View.GONE else View.VISIBLE
        reportTextView.visibility = if (isSystemMessage) View.GONE else View.VISIBLE
        updateBlackListText(blackListTextView)
        blackListTextView.setOnClickListener {
            // The flag flips before the request is sent, and the label follows the local flag
            // rather than the server's answer.
            isBlock = !isBlock
            viewModel.setBlackList(isBlock)
            listener?.onAddBlackListClick(isBlock)
            updateBlackListText(blackListTextView)
        }
        reportTextView.setOnClickListener { showReportReasons() }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }

        // Other statuses leave the sheet open and the listener is not called.
        viewModel.allReadMessageLiveData.observe(viewLifecycleOwner, Observer {
            if (it.status == ApiResponse.Status.SUCCESS) {
                listener?.onSetAllReadMessageClick()
                dismiss()
            }
        })
        // The success toast and the closing happen only on SUCCESS.
        viewModel.reportUserLiveData.observe(viewLifecycleOwner, Observer {
            if (it.status == ApiResponse.Status.SUCCESS) {
                ToastUtil.toast(getString(R.string.report_success))
                dismiss()
            }
        })
    }

    private fun updateBlackListText(textView: TextView) {
        textView.setText(if (isBlock) R.string.remove_from_black_list else R.string.add_to_black_list)
    }

    private fun showReportReasons() {
        // The chosen reason's text itself is sent: picking item 1 reports reasons[1].
        val reasons = resources.getStringArray(R.array.message_report_reasons)
        AlertDialog.Builder(requireContext())
            .setItems(reasons) { _, which -> viewModel.report(reasons[which]) }
            .show()
    }

    companion object {
        private const val CLASS_NAME = "MessageManagementDialogFragment"
        private const val KEY_IS_SYSTEM_MESSAGE = "$CLASS_NAME.KEY_IS_SYSTEM_MESSAGE"
        private const val KEY_USER_ID = "$CLASS_NAME.KEY_USER_ID"
        private const val KEY_OPEN_PUSH = "$CLASS_NAME.KEY_OPEN_PUSH"
        private const val KEY_SENDER_TYPE = "$CLASS_NAME.KEY_SENDER_TYPE"
        private const val KEY_IS_BLOCK = "$CLASS_NAME.KEY_IS_BLOCK"
        private const val KEY_IS_ALL_READ = "$CLASS_NAME.KEY_IS_ALL_READ"

        @JvmStatic
        fun newInstance(args: Bundle): MessageManagementDialogFragment {
            val fragment = MessageManagementDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Starts with isBlock false, so the blacklist entry first offers to add the user.
         */
        @JvmStatic
        fun makeArgs(isSystemMessage: Boolean, userId: String?, openPush: Boolean, senderType: String?, isAllRead: Boolean): Bundle =
            makeArgs(isSystemMessage, userId, openPush, senderType, false, isAllRead)

        @JvmStatic
        fun makeArgs(isSystemMessage: Boolean, userId: String?, openPush: Boolean, senderType: String?, isBlock: Boolean, isAllRead: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putBoolean(KEY_IS_SYSTEM_MESSAGE, isSystemMessage)
            bundle.putString(KEY_USER_ID, userId)
            bundle.putBoolean(KEY_OPEN_PUSH, openPush)
            bundle.putString(KEY_SENDER_TYPE, senderType)
            bundle.putBoolean(KEY_IS_BLOCK, isBlock)
            bundle.putBoolean(KEY_IS_ALL_READ, isAllRead)
            return bundle
        }
    }
}
