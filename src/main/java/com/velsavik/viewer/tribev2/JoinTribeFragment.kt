/*
 * Shows a list of recommended tribes and lets the user apply to join one. The view model's tribe
 * LiveData fills the adapter. Tapping join on an "UNJOIN" row opens a dialog that shows the
 * tribe's qualify text and asks for a reason. Submitting sends the tribe id, reason and row
 * position to applyJoin. The join LiveData then returns that position, so the fragment can close
 * the dialog and mark the row "VERIFING".
 */
package com.velsavik.viewer.tribev2

import android.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixnoto.viewer.main.MainActivity
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.FragmentJoinTribeBinding
import com.velsavik.core.app.base.DataBindingBaseFragment
import com.velsavik.sdk.utils.ScreenUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class JoinTribeFragment : DataBindingBaseFragment<FragmentJoinTribeBinding>() {
    private val viewModel: JoinTribeViewModel by viewModels()

    private lateinit var listAdapter: JoinTribeAdapter
    private lateinit var dialog: AlertDialog

    override fun getLayoutResId() = R.layout.fragment_join_tribe

    override fun initView() {
        listAdapter = JoinTribeAdapter(arrayListOf()).apply {
            // The listener receives the adapter position, and only "UNJOIN" rows open the dialog,
            // so a row already marked "VERIFING" does nothing.
            joinListener = {
                if (dataList[it].joinState == "UNJOIN") {
                    showApplyDialog(it)
                }
            }
        }

        mBinding.recommendTribeListRecyclerView.apply {
            // This layout manager refuses vertical scrolling, so the RecyclerView never scrolls
            // its own rows.
            layoutManager = object : LinearLayoutManager(requireContext()) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = listAdapter
        }
    }

    private fun showApplyDialog(position: Int) {
        listAdapter.dataList[position].run {
            val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_apply_tribes, null)
            view.findViewById<TextView>(R.id.apply_info_text_view)
                .apply {
                    // When qualify is empty or null, the dialog keeps the layout's default text.
                    if (!TextUtils.isEmpty(qualify)) {
                        text = qualify
                    }
                }

            // The dialog is replaced on each open, so the join observer only ever dismisses the
            // most recent one.
            dialog = AlertDialog.Builder(context)
                .apply {
                    setView(view)
                }
                .create()
                .apply {
                    window?.setBackgroundDrawableResource(R.drawable.bg_radius8_white)
                    show()
                }
            val attributes = dialog.window?.attributes
            // For example, a 1080-pixel-wide screen gives 1080 * 0.83 = 896.4, which is truncated
            // to 896.
            attributes?.width = (ScreenUtil.getScreenWidth(requireContext()) * 0.83).toInt()
            dialog.window?.attributes = attributes

            view.findViewById<TextView>(R.id.submit_text_view).setOnClickListener {
                // The trim removes spaces and control characters from both ends of the reason.
                viewModel.applyJoin(id, view.findViewById<EditText>(R.id.reason_edit_text).text.toString().trim { c -> c <= ' ' }, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun initListener() {
        mBinding.iKnowTextView.setOnClickListener {
            MainActivity.startInstance(requireContext(), MainActivity.VALUE_TAB_PROFILE)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mBinding.exchangeTextView.setOnClickListener {
            viewModel.loadData()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initLoadData() {
        viewModel.apply {
            // Each emission replaces the whole list and redraws every row.
            tribeLiveData.observe(viewLifecycleOwner) {
                listAdapter.dataList.clear()
                listAdapter.dataList.addAll(it.data)
                listAdapter.notifyDataSetChanged()
            }
            joinLiveData.observe(viewLifecycleOwner) {
                // The guard avoids touching an unset dialog if a join result arrives before any
                // dialog was opened.
                if (::dialog.isInitialized) {
                    dialog.dismiss()

                    listAdapter.dataList[it].joinState = "VERIFING"
                    // The non-null payload lets the adapter treat this as a partial update of one
                    // row.
                    listAdapter.notifyItemChanged(it, 0)
                }
            }
            // The first load starts only after both observers are attached.
            loadData()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = JoinTribeFragment()
    }
}
