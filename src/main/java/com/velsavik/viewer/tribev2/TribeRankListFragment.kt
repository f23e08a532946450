/*
 * Shows a ranked list of tribes under a collapsing cover header, and lets the user open, join,
 * share or upload works to a listed tribe. Rank data arrives through the view model's
 * rankListLiveData. On success the observer gives the adapter a copy of the list, loads the cover
 * from the top tribe and shows the info button. Row callbacks from TribeRankItemCardView start the
 * other flows. Joining posts a request and marks the row as verifying. Uploading stores the tribe
 * and upload type until onActivityResult returns the picked media. Sharing reads the view model's
 * latest list value.
 */
package com.velsavik.viewer.tribev2

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.core.rest.RestQueryMap
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.tribev2.TribeV2
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.shared.sharesdk.ShareDialogActivity
import com.velsavik.viewer.tribev2.view.TribeRankItemCardView
import com.velsavik.viewer.uploadv2.TribeWorksUploadUtil
import com.velsavik.viewer.uploadv2.WorksUploadType
import com.velsavik.viewer.uploadv2.WorksUploadUtil
import com.velsavik.viewer.uploadv2.worksupload.WorksUploadFragment
import com.google.android.material.appbar.AppBarLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TribeRankListFragment : BaseFragment() {
    companion object {
        /**
         * Passed to TribeWorksUploadUtil.uploadWorks, and matched again in onActivityResult to
         * recognise the media picker's result.
         */
        const val REQUEST_CODE_CHOOSE_WORKS = 1001

        @JvmStatic
        fun newInstance(args: Bundle): TribeRankListFragment {
            // The given bundle is attached unchanged as the fragment's arguments.
            val fragment = TribeRankListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * tribeId and tribeName stay empty until a row's upload button is tapped. onActivityResult
     * later forwards them to WorksUploadFragment.
     */
    private var tribeId = ""
    private var tribeName = ""
    /**
     * Null until setupRecyclerView runs, which is why the later uses go through ?. calls.
     */
    private var rankListAdapter: TribeRankListAdapter? = null

    private lateinit var viewModel: TribeRankListViewModel
    /**
     * Set only by the uploadWorks callback. onActivityResult reads it, so a picker result must
     * follow that callback.
     */
    private lateinit var selectedUploadType: WorksUploadType
    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tribe_rank_list, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initListeners()
        // The view model is scoped to this fragment. The order below matters: setupRecyclerView
        // creates the adapter before the observer can deliver data to it.
        viewModel = ViewModelProviders.of(this).get(TribeRankListViewModel::class.java)
        setupToolbar()
        setupRecyclerView()
        viewModel.rankListLiveData.observe(this) {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    // The cover comes from the first photo of the first tribe in the list. The url
                    // becomes null if the list, the photos or the url is missing.
                    PxImageLoader.sharedInstance.load(ImgUrlUtil.getP4(it.data?.firstOrNull()?.wonderfulPhotos?.firstOrNull()?.url), requireView().findViewById(R.id.iv_cover))
                    it.data?.let { x ->
                        rankListAdapter?.bind(ArrayList<TribeV2>().apply {
                            addAll(x)
                        })
                    }
                    // The title is filled and the info button shown only for a non-empty list. For
                    // example, 15 tribes put 15 into the tribe_rank_list_top format. An empty or
                    // null list leaves both as the layout defines them.
                    if (it.data.isNullOrEmpty().not()) {
                        requireView().findViewById<TextView>(R.id.tv_rank_list_title).text =
                            java.lang.String.format(
                                getString(R.string.tribe_rank_list_top), it.data?.size
                            )
                        requireView().findViewById<ImageButton>(R.id.btn_info).visibility =
                            View.VISIBLE
                    }
                }
                // Only String error payloads are toasted. Other payload types, and statuses other
                // than SUCCESS and ERROR, are ignored.
                ApiResponse.Status.ERROR -> {
                    it.errorData?.let { e ->
                        if (e is String) {
                            ToastUtil.toast(e)
                        }
                    }
                }
                else -> {}
            }

        }
    }

    private fun initListeners() {
        // Each tap opens a hint dialog and then logs the tap.
        requireView().findViewById<ImageButton>(R.id.btn_info).setOnClickListener {
            DialogUtil.createDialog(
                context,
                getString(R.string.tribe_rank_hint),
                getString(R.string.tribe_rank_known)
            )
            PxLogUtil.addAliLog("tribal-list-details-sigh")
        }
    }

    private fun setupRecyclerView() {
        val context = requireContext()
        rankListAdapter = TribeRankListAdapter(context, object : TribeRankItemCardView.OnTribeClickListener {
            override fun onClick(tribe: TribeV2, position: Int) {
                // Opens the detail screen for the tapped tribe's id, then logs the tap.
                TribeV2DetailActivity.startInstance(
                    this@TribeRankListFragment.context, TribeV2DetailActivity.makeArgs(tribe.id))
                PxLogUtil.addAliLog("tribal-list-tribal")
            }

            override fun onApplyClick(tribe: TribeV2, position: Int) {
                addJoin(tribe, position)
            }

            override fun onUploadClick(tribe: TribeV2, position: Int) {
                // Remembered for onActivityResult, since the picker result carries only media
                // paths.
                tribeId = tribe.id
                tribeName = tribe.name
                // If the fragment is no longer attached to an activity, nothing happens.
                this@TribeRankListFragment.activity?.let {
                    TribeWorksUploadUtil.uploadWorks(tribe, REQUEST_CODE_CHOOSE_WORKS, it) {
                        selectedUploadType = it
                    }
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = rankListAdapter
            layoutManager = LinearLayoutManager(this.context)
        }
        // Fade the header out while collapsing and switch the toolbar to its light style once hidden
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val alpha = 1 - Math.abs(verticalOffset) * 1.0f / MeasUtils.dpToPx(48f)
                // The cover and the title block share one alpha. Suppose dpToPx(48f) returns 144.
                // An offset of -72 then gives 1 - 72/144 = 0.5, and any offset of -144 or beyond
                // gives 0 or less.
                requireView().findViewById<ImageView>(R.id.iv_cover).alpha = alpha
                requireView().findViewById<RelativeLayout>(R.id.rl_title).alpha = alpha
                // Once the header is fully faded, the toolbar switches to dark icons and text on a
                // white background. Otherwise it keeps white icons on a clear background. Every
                // offset change sets one style or the other again.
                if (alpha <= 0) {
                    requireView().findViewById<Toolbar>(R.id.toolbar)
                        .setNavigationIcon(R.mipmap.btn_back_new)
                    requireView().findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.pxBlack
                        )
                    )
                    requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundResource(R.color.pxWhite)
                    requireView().findViewById<ImageButton>(R.id.btn_share)
                        .setImageResource(R.drawable.icon_detail_share_black)
                } else {
                    requireView().findViewById<Toolbar>(R.id.toolbar)
                        .setNavigationIcon(R.mipmap.btn_back_white)
                    requireView().findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.pxWhite
                        )
                    )
                    requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundResource(R.color.pxClear)
                    requireView().findViewById<ImageButton>(R.id.btn_share)
                        .setImageResource(R.drawable.icon_detail_share_white)
                }
            })
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Back navigation is handed to the host activity.
            activity?.onBackPressed()
        }
        requireView().findViewById<ImageButton>(R.id.btn_share).setOnClickListener {
            // Taps before the list has loaded, or on an empty list, are ignored.
            if (viewModel.rankListLiveData.value?.data.isNullOrEmpty()) {
                return@setOnClickListener
            }
            // get(0) relies on the empty-list guard above. The share image uses getP1 of the top
            // tribe's first photo, while the cover uses getP4.
            val url =
                ImgUrlUtil.getP1(viewModel.rankListLiveData.value?.data?.get(0)?.wonderfulPhotos?.firstOrNull()?.url)
            ShareDialogActivity.newInstance(
                context,
                ShareDialogActivity.makeArgsTribeRank(
                    "部落日榜TOP 15！",
                    "部落热榜，快来看看你加入的部落上榜了吗？",
                    url,
                    RestManager.getBaseUrl() + "/n/m/tribe/introduction",
                    RestManager.getBaseUrl() + "/n/m/tribe/introduction",
                    ArrayList<TribeV2>().apply {
                        // At most the first three tribes are attached to the share. take(3)
                        // returns fewer when the list is shorter.
                        viewModel.rankListLiveData.value?.data?.take(3)?.let {
                            for (item in it) {
                                this.add(item)
                            }
                        }
                    })
            )
            PxLogUtil.addAliLog("tribal-list-share")
        }
    }

    fun addJoin(tribe: TribeV2, position: Int) {
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.v2_dialog_tribe_apply, null)
        val tvDescr: TextView = dialogView.findViewById(R.id.tv_descr)
        // The tribe's qualify text replaces the dialog description only when it is not blank.
        // Otherwise the layout's own text stays.
        if (!tribe.qualify.isNullOrBlank()) {
            tvDescr.text = tribe.qualify
        }
        val alertDialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create()
        // The background is set before show() so the dialog first appears with its rounded white
        // background.
        alertDialog.window?.setBackgroundDrawableResource(R.drawable.bg_radius8_white)
        alertDialog.show()
        val btnConfirm: Button = dialogView.findViewById(R.id.btn_commit)
        val etReason: EditText = dialogView.findViewById(R.id.et_reason)

        btnConfirm.setOnClickListener { view ->
            val strReason = etReason.text.toString().trim { it <= ' ' }
            val mId: String = tribe.id
            // The dialog stays open while the request runs, and applyJoin dismisses it when the
            // response arrives.
            applyJoin(
                alertDialog,
                mId,
                if (TextUtils.isEmpty(strReason)) "" else strReason,
                position
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun applyJoin(
        mDialog: AlertDialog,
        tribeId: String,
        reason: String,
        position: Int
    ) {
        // Sends the tribe id and reason as query parameters. Errors go to ActionThrowable, and
        // this code does not dismiss the dialog in that case.
        RestManager.getInstance()
            .getJoinTribe(RestQueryMap("tribeId", tribeId, "reason", reason))
            .subscribe({ result ->
                mDialog.dismiss()
                // Status is compared as the string "200". On a match, only the row at the original
                // position is marked as verifying. Any other status shows a failure toast.
                if ("200" == result.status) {
                    val bundle = Bundle()
                    bundle.putString("tribeId", tribeId)
                    rankListAdapter?.updateVerifying(position)
                } else {
                    ToastUtil.toast(getResources().getString(R.string.tribe_apply_fail))
                }
            }, ActionThrowable())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three checks must pass: an OK result, this fragment's request code and a non-null
        // intent.
        if (resultCode == Activity.RESULT_OK && REQUEST_CODE_CHOOSE_WORKS == requestCode && data != null) {
            val localMedias = WorksUploadUtil.obtainPathResult(data)
            // An empty selection opens nothing. Otherwise the media list is copied into an
            // ArrayList and sent to WorksUploadFragment, together with the stored upload type,
            // tribe id and name.
            if (localMedias.isNotEmpty()) {
                HeadlessFragmentStackActivity.startInstance(
                    getContext(), WorksUploadFragment::class.java,
                    WorksUploadFragment.makeTribeArgs(selectedUploadType, tribeId, tribeName, ArrayList(localMedias))
                )
            }
        }
    }

}
