/*
 * Shows a photo's usage records: a header with title, cover and usage count, a record list, and,
 * unless the photo is paid and not expired, a blur and mask over the list below the first record
 * with a button that opens a payment screen. The id from the arguments builds
 * PhotoUsageRecordViewModel, whose detail and record LiveData drive the UI. The record observer
 * reads the latest detail value to decide the paid state. The list's vertical scrolling is gated
 * by a flag on the view model. A successful payment result calls refresh on the view model, and
 * the transparent status bar flags are set at activity creation and cleared when the view is
 * destroyed.
 */
package com.velsavik.viewer.shared.usage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.android.blur.BlurringView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.rest.ApiResponse
import com.velsavik.core.rest.RestManager
import com.velsavik.sdk.models.photodetails.UsageDetail
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.sdk.utils.ViewUtils
import com.velsavik.sdk.webview.WebViewActivity

class PhotoUsageFragment : BaseFragment() {

    /**
     * Both fields are set in onViewCreated; the view model must exist before the layout manager,
     * listeners or observers touch it.
     */
    private lateinit var photoUsageRecordViewModel: PhotoUsageRecordViewModel
    private lateinit var photoUsageRecordAdapter: PhotoUsageRecordAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? HeadlessFragmentStackActivity)?.clearImmersiveStyle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_photo_usage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // The id defaults to an empty string when the key is missing. ViewModelProviders keeps
            // one view model per fragment, so the factory only builds it the first time.
            val id = it.getString(KEY_ID, "")
            photoUsageRecordViewModel = ViewModelProviders.of(
                this, PhotoUsageRecordViewModelFactory(id)
            )[PhotoUsageRecordViewModel::class.java]
        }
        photoUsageRecordAdapter = PhotoUsageRecordAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).let {
            it.adapter = photoUsageRecordAdapter
            it.layoutManager = object : LinearLayoutManager(it.context) {
                // The layout manager asks this on every scroll attempt, so changing
                // canScrollVertically in the view model locks or unlocks the list without
                // rebuilding it.
                override fun canScrollVertically(): Boolean {
                    return photoUsageRecordViewModel.canScrollVertically
                }
            }
        }
        // The blur draws from the record list; the same call is repeated after the margin change
        // in the record observer.
        requireView().findViewById<BlurringView>(R.id.blurring_view)
            .setBlurredView(requireView().findViewById<RecyclerView>(R.id.recycler_view))
        initListener()
        photoUsageRecordViewModel.photoUsageDetailLiveData.observe(viewLifecycleOwner, Observer {
            // A detail success fills the header, an error shows its errorData as a toast, and
            // every other status is ignored.
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    it.data?.let { detail ->
                        bindData(detail)
                    }
                }
                ApiResponse.Status.ERROR -> {
                    ToastUtil.toast("${it.errorData}")
                }
                else -> {
                }
            }
        })
        photoUsageRecordViewModel.photoUsageRecordLiveData.observe(viewLifecycleOwner, Observer {
            // SUCCESS replaces the list and APPEND adds a page. The paid state comes from the
            // detail LiveData's current value, so if the detail has not arrived yet, the locked
            // branch is taken.
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    val detail =
                        photoUsageRecordViewModel.photoUsageDetailLiveData.value?.data
                    it.data?.let { records ->
                        photoUsageRecordAdapter.bind(records.toMutableList())
                    }
                    if (detail?.payedAndNotExpired == true) {
                        // toMutableList copies the list but not the records, so setting
                        // expiredDate on the first record changes the same object that was handed
                        // to the adapter.
                        it.data?.firstOrNull()?.expiredDate = detail.expiredDate
                        requireView().findViewById<BlurringView>(R.id.blurring_view).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.view_mask_list).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tv_one_record).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tv_usage_record).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.recycler_view)
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.pxLightGrey
                                )
                            )
                    } else {
                        // Fallback top offset from MeasUtils.dpToPx(16f). It is kept when data is
                        // null or there is no real record.
                        var m = MeasUtils.dpToPx(16f).toFloat()
                        requireView().findViewById<BlurringView>(R.id.blurring_view).visibility =
                            View.VISIBLE
                        requireView().findViewById<View>(R.id.view_mask_list).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_usage_record).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler_view)
                            .setBackgroundResource(R.drawable.bg_usage_header)

                        // Once laid out, place the mask and blur below the first visible record
                        requireView().findViewById<RecyclerView>(R.id.recycler_view).post {
                            // Runs after layout, so child 0 has a measured height. Only records
                            // without isFakeData are counted. With two or more, the single-record
                            // hint is hidden; with exactly one, it is shown. Either way the mask
                            // starts at the first child's height, so a 120px first row gives a
                            // 120px top margin to both the mask and the blur.
                            if (it.data != null) {
                                val count = it.data?.count { item ->
                                    !item.isFakeData
                                } ?: 0
                                if (count > 1) {
                                    requireView().findViewById<TextView>(R.id.tv_one_record).visibility =
                                        View.GONE
                                    m =
                                        requireView().findViewById<RecyclerView>(R.id.recycler_view).getChildAt(
                                            0
                                        ).measuredHeight.toFloat()
                                    setMask(m.toInt())
                                } else if (count == 1) {
                                    requireView().findViewById<TextView>(R.id.tv_one_record).visibility =
                                        View.VISIBLE
                                    m =
                                        requireView().findViewById<RecyclerView>(R.id.recycler_view)
                                            .getChildAt(0).measuredHeight.toFloat()
                                    setMask(m.toInt())
                                } else {
                                    // With no real records, the mask is not moved and the blur
                                    // keeps the fallback offset.
                                    requireView().findViewById<TextView>(R.id.tv_one_record).visibility =
                                        View.GONE
                                }
                            }
                            // The cast requires ConstraintLayout params on the blur. The top
                            // margin m places it below the first record, and it is then re-pointed
                            // at the list and invalidated so it redraws at the new position.
                            val params = requireView().findViewById<BlurringView>(R.id.blurring_view).layoutParams as ConstraintLayout.LayoutParams
                            params.setMargins(0, m.toInt(), 0, 0)
                            requireView().findViewById<BlurringView>(R.id.blurring_view).layoutParams = params
                            requireView().findViewById<BlurringView>(R.id.blurring_view)
                                .setBlurredView(requireView().findViewById<RecyclerView>(R.id.recycler_view))
                            requireView().findViewById<BlurringView>(R.id.blurring_view)
                                .invalidate()
                        }
                    }
                }
                // APPEND only adds records to the adapter; the mask and blur positions are not
                // recalculated.
                ApiResponse.Status.APPEND -> {
                    it.data?.let { records ->
                        photoUsageRecordAdapter.bindNext(records.toMutableList())
                    }
                }
                else -> {
                }
            }
        })
    }

    /**
     * Tints the mask and, when its params are ConstraintLayout ones, moves its top down by height
     * so the first record stays uncovered; with other params only the colour changes.
     */
    private fun setMask(height: Int) {
        val params = requireView().findViewById<View>(R.id.view_mask_list).layoutParams
        requireView().findViewById<View>(R.id.view_mask_list)
            .setBackgroundColor(resources.getColor(R.color.pxLightGrey9))
        if (params is ConstraintLayout.LayoutParams) {
            params.setMargins(0, height, 0, 0)
            requireView().findViewById<View>(R.id.view_mask_list).layoutParams = params
        }
    }

    /**
     * Requires the view model to be set, because the usage-record click reads its id and detail.
     */
    fun initListener() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.tv_safeguard_rights).setOnClickListener {
            WebViewActivity.startWebViewActivity(
                context,
                RestManager.getBaseUrl() + "/page/home/copyright?onlyContent=1"
            )
            PxLogUtil.addAliLog("copyrights-usage-record-copyright")
        }
        requireView().findViewById<TextView>(R.id.tv_usage_record).setOnClickListener {
            // The detail may still be null; the title and amount are then passed as null and the
            // cover URL as an empty string.
            val data = photoUsageRecordViewModel.photoUsageDetailLiveData.value?.data
            // Started for a result so that onActivityResult can refresh the records after a
            // payment.
            HeadlessFragmentStackActivity.startForResultInstance(
                this,
                REQUEST_CODE_PAY,
                PhotoPaymentFragment::class.java,
                PhotoPaymentFragment.makeArgs(photoUsageRecordViewModel.id, data?.resourceInfo?.title, data?.usedAmount, data?.resourceInfo?.url?.baseUrl ?: "")
            )
            PxLogUtil.addAliLog("copyrights-usage-record-click-all")
        }
    }

    private fun bindData(detail: UsageDetail) {
        // A missing title becomes empty text, and the count text puts usedAmount before a fixed
        // label.
        requireView().findViewById<TextView>(R.id.tv_title).text =
            detail.resourceInfo?.title ?: ""
        requireView().findViewById<TextView>(R.id.tv_usage_count).text =
            "${detail.usedAmount} 条被使用记录"
        PxImageLoader.getSharedInstance().load(
            ImgUrlUtil.getP2(detail.resourceInfo?.url),
            requireView().findViewById<ImageView>(R.id.iv_cover), R.color.pxGrey
        )
        // Header visibility follows expiredDate alone: null hides view_header and any date shows
        // it.
        if (detail.expiredDate == null) {
            requireView().findViewById<View>(R.id.view_header).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.view_header).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Posts a redraw 100ms later; view? is used because the view may already be gone when the
        // runnable fires.
        requireView().findViewById<BlurringView>(R.id.blurring_view).postDelayed({
            view?.findViewById<BlurringView>(R.id.blurring_view)?.invalidate()
        }, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK reply to REQUEST_CODE_PAY triggers a refresh; a cancel or any other
        // request code goes straight to super.
        if (requestCode == REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
            photoUsageRecordViewModel.refresh()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Paired with onDestroyView, which clears the flags set here.
        ViewUtils.setTransparentStatusBarFlags(true, activity?.window)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ViewUtils.setTransparentStatusBarFlags(false, activity?.window)
    }

    companion object {

        /**
         * Request code matched in onActivityResult for the payment screen.
         */
        private const val REQUEST_CODE_PAY = 0xe73

        @JvmStatic
        fun newInstance(bundle: Bundle) = PhotoUsageFragment().apply { arguments = bundle }

        @JvmStatic
        fun makeArgs(id: String): Bundle = Bundle().apply {
            putString(KEY_ID, id)
        }

        private val CLASS_NAME: String = PhotoUsageFragment::class.java.name
        /**
         * The class-name prefix keeps this key distinct from other keys in the same bundle.
         */
        private val KEY_ID: String = "$CLASS_NAME.KEY_ID"
    }
}
