/*
 * Shows a pull-to-refresh, endlessly scrolling list of invite-photo drafts fed by
 * InvitePhotosDraftViewModel's LiveData, and sends each row's actions to other screens opened for
 * a result. Scroll-end and swipe events call loadNext and refresh on the view model, and the
 * observer turns each ApiResponse status into changes to the spinner, the empty text and the
 * adapter. Tapping a draft opens an upload screen chosen by assetFamily, or first the
 * contract-signing screen if the contract is not yet signed; giving up opens a refuse-reason
 * screen. onActivityResult then removes a given-up draft, moves on from signing to upload, or
 * finishes the activity after a submit.
 */
package com.velsavik.viewer.salephotos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.EndlessOnScrollObservable
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration
import com.velsavik.core.app.utils.recyclerview.OnRefreshObservable
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.salephotos.InvitePhoto
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.viewer.salephotos.creative.CreativeUploadFragment
import com.velsavik.viewer.salephotos.editor.EditorUploadFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class InvitePhotosDraftFragment : BaseFragment() {

    private lateinit var viewModel: InvitePhotosDraftViewModel
    /**
     * Set in onViewCreated and read again in onActivityResult, so results are only handled
     * correctly once the view has been created.
     */
    private lateinit var invitePhotosAdapter: SimpleDataItemAdapter<InvitePhoto, InvitePhotoView>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_invite_photos_draft, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(InvitePhotosDraftViewModel::class.java)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Puts 16dp of spacing, converted to pixels for the device density, between rows.
        recyclerView.addItemDecoration(LinearSpacingItemDecoration(MeasUtils.dpToPx(16f, recyclerView.context), false))
        recyclerView.itemAnimator = DefaultItemAnimator()
        // The adapter is subclassed only to build each row view with a listener that calls back
        // into this fragment.
        invitePhotosAdapter = object : SimpleDataItemAdapter<InvitePhoto, InvitePhotoView>(InvitePhotoView::class.java, recyclerView.context, null) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                // Captured here because, inside the listener object below, `this` would mean the
                // listener rather than the adapter.
                val adapter = this
                return ViewHolder(InvitePhotoView(recyclerView.context, object : InvitePhotoView.InvitePhotoRefuseListener {
                    override fun perfectInformationClick(draftBoxId: String) {
                        // The row's InvitePhoto is looked up by draft box id to read its
                        // assetFamily and id.
                        val item = adapter.getItem(draftBoxId)
                        // Signed users go straight to an upload screen; unsigned users go to
                        // SigningContractFragment, and its result later continues to upload.
                        if (App.getInstance().loginPreferences.isSignInvitationContract) {
                            // assetFamily 1 opens the editor upload, 2 the creative upload; any
                            // other value, including null, matches neither case, so nothing opens.
                            when (item.assetFamily) {
                                1 -> {
                                    HeadlessFragmentStackActivity.startForResultInstance(this@InvitePhotosDraftFragment,
                                            REQUEST_CODE_SUBMIT,
                                            EditorUploadFragment::class.java,
                                            EditorUploadFragment.makeArgs(draftBoxId))
                                }
                                2 -> {
                                    HeadlessFragmentStackActivity.startForResultInstance(this@InvitePhotosDraftFragment,
                                            REQUEST_CODE_SUBMIT,
                                            CreativeUploadFragment::class.java,
                                            CreativeUploadFragment.makeArgs(draftBoxId))
                                }
                            }
                        } else {
                            // Passes item.id rather than the clicked draftBoxId, and sends a null
                            // assetFamily as 2, so such a draft is treated as creative.
                            HeadlessFragmentStackActivity.startForResultInstance(this@InvitePhotosDraftFragment,
                                    REQUEST_CODE_PERFECT_INFORMATION,
                                    SigningContractFragment::class.java,
                                    SigningContractFragment.makeArgs(item.id, item.assetFamily ?: 2))
                        }
                    }

                    // The row is not removed here; it goes away only when the reason screen
                    // returns RESULT_OK with data.
                    override fun giveUpClick(draftBoxId: String) {
                        HeadlessFragmentStackActivity.startForResultInstance(this@InvitePhotosDraftFragment,
                                REQUEST_CODE_GIVE_UP,
                                InvitePhotoRefuseReasonFragment::class.java,
                                InvitePhotoRefuseReasonFragment.makeArgs(draftBoxId))
                    }

                }))
            }
        }
        recyclerView.adapter = invitePhotosAdapter
        // Every end-of-list scroll event asks for the next page; errors in this stream are only
        // logged.
        EndlessOnScrollObservable.create(recyclerView).observable
                .subscribe({
                    viewModel.loadNext()
                }, {
                    ExceptionHandler.logException(it)
                })
        // A swipe-down gesture reloads the list from the first page through the view model.
        OnRefreshObservable.create(requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)).subscribe({
            viewModel.refresh()
        }, {
            ExceptionHandler.logException(it)
        })
        // Observed with the fragment as lifecycle owner, so updates stop when it is destroyed;
        // each status changes a different part of the screen.
        viewModel.invitePhotosLiveData.observe(this, Observer { response ->
            when (response?.status) {
                // The spinner is shown only for a first-page load, not for appends.
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
                }
                ApiResponse.Status.SUCCESS -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                    // An empty first page shows the empty text and clears the rows of an earlier
                    // load.
                    if (response.data.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.empty_text_view).visibility = View.VISIBLE
                        invitePhotosAdapter.clear()
                    } else {
                        requireView().findViewById<TextView>(R.id.empty_text_view).visibility = View.GONE
                        invitePhotosAdapter.bind(response.data)
                    }
                }
                // Appended rows go below the current ones; the spinner and empty text stay as they
                // are.
                ApiResponse.Status.APPEND -> {
                    invitePhotosAdapter.bindNext(response.data)
                }
                // A failed load only stops the spinner; rows already shown stay in place.
                ApiResponse.Status.ERROR -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
                }
                else -> {

                }
            }
        })
    }

    /**
     * Only RESULT_OK results are handled; a cancelled screen leaves the list and the activity
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The given-up draft is removed locally without a reload, and the empty text follows
            // the remaining count; for example, removing the only row shows the empty text.
            if (requestCode == REQUEST_CODE_GIVE_UP && data != null) {
                val draftBoxId = InvitePhotoRefuseReasonFragment.getDraftBoxId(data)
                invitePhotosAdapter.remove(draftBoxId)
                if (invitePhotosAdapter.items.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.empty_text_view).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.empty_text_view).visibility = View.GONE
                }
            } else if (requestCode == REQUEST_CODE_PERFECT_INFORMATION && data != null) {
                // After signing the contract, continue to the upload screen matching the draft type
                val draftBoxId = SigningContractFragment.getDraftBoxId(data)
                // Type 1 opens the editor upload and 2 the creative upload; a null id or any other
                // type opens nothing.
                val draftBoxType = SigningContractFragment.getDraftBoxType(data)
                when (draftBoxType) {
                    1 -> {
                        draftBoxId?.let {
                            HeadlessFragmentStackActivity.startForResultInstance(this,
                                    REQUEST_CODE_SUBMIT,
                                    EditorUploadFragment::class.java,
                                    EditorUploadFragment.makeArgs(it))
                        }
                    }
                    2 -> {
                        draftBoxId?.let {
                            HeadlessFragmentStackActivity.startForResultInstance(this,
                                    REQUEST_CODE_SUBMIT,
                                    CreativeUploadFragment::class.java,
                                    CreativeUploadFragment.makeArgs(it))
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_SUBMIT) {
                // A successful submit from either upload screen closes the hosting activity rather
                // than refreshing the list.
                activity?.finish()
            }
        }
    }


    companion object {
        /**
         * Separate request codes let onActivityResult tell which screen returned.
         */
        private const val REQUEST_CODE_GIVE_UP = 5450
        private const val REQUEST_CODE_PERFECT_INFORMATION = 5451
        private const val REQUEST_CODE_SUBMIT = 5452

        @JvmStatic
        fun makeArgs(): Bundle {
            return Bundle()
        }

        @JvmStatic
        fun newInstance(args: Bundle): InvitePhotosDraftFragment {
            return InvitePhotosDraftFragment().apply {
                arguments = args
            }
        }
    }
}
