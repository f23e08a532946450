/*
 * Lets the user review, add and delete model and property releases for one photo, then hands the
 * edited lists back to the calling activity. Callers build arguments with makeArgs (photo URL, a
 * PicAuthentication and both starting lists) and read the result with getIntentModelRelease and
 * getIntentPropertyRelease, which share the same keys. onViewCreated seeds ReleaseEditViewModel
 * with the argument lists, and from then on the fragment renders the view model's two LiveData
 * streams into two adapters. Add buttons open an image selector whose result goes to
 * uploadRelease, and card delete clicks go to the view model's delete methods.
 */
package com.velsavik.viewer.salephotos.creative

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.imageupload.PicAuthentication
import com.velsavik.sdk.models.imageupload.Release
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.MimeUtils
import com.velsavik.sdk.utils.PxPermissions
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.mediaselector.SelectorBuilder
import com.velsavik.viewer.mediaselector.listener.Filter
import com.velsavik.viewer.uploadv2.WorksUploadUtil

class ReleaseEditFragment : BaseFragment() {

    /**
     * Holds both release lists and the upload state; it is assigned in onViewCreated, so any
     * access before that throws.
     */
    private lateinit var releaseEditViewModel: ReleaseEditViewModel
    /**
     * Both adapters are assigned only after picAuthentication is found non-null; each shows
     * whatever list its matching LiveData last delivered.
     */
    private lateinit var modelReleaseAdapter: SimpleDataItemAdapter<Release, ReleaseCardView>
    private lateinit var propertyReleaseAdapter: SimpleDataItemAdapter<Release, ReleaseCardView>

    /**
     * Inflating the layout also sets the host activity's title as a side effect.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_release_edit, container, false).apply {
        activity?.title = getString(R.string.title_model_and_property)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PxImageLoader.sharedInstance.load(ImgUrlUtil.getP4(photoUrl), view.findViewById<ImageView>(R.id.iv_cover), R.color.pxGrey)
        // Arguments are copied into mutable lists; a missing key yields an empty list rather than
        // null.
        val modelReleaseList = arguments?.getParcelableArrayList<Release>(KEY_MODEL_RELEASE)?.toMutableList() ?: ArrayList()
        val propertyReleaseList = arguments?.getParcelableArrayList<Release>(KEY_PROPERTY_RELEASE)?.toMutableList() ?: ArrayList()
        // The factory lists matter only on first creation: ViewModelProviders returns the view
        // model already retained for this fragment, so a rotation keeps the edits made since.
        releaseEditViewModel = ViewModelProviders.of(this, ReleaseEditViewModelFactory(modelReleaseList, propertyReleaseList)).get(ReleaseEditViewModel::class.java)
        // Each section follows one PicAuthentication flag: people controls the model section and
        // `object` the property section; when a flag is false, its hint, list and add button are
        // all hidden.
        picAuthentication?.apply {
            if (people) {
                // A blank description falls back to a fixed subject word in the hint, so the
                // format argument is never empty.
                if (peopleDescription.isNullOrBlank()) {
                    view?.findViewById<TextView>(R.id.tv_hint_model_release)?.text = String.format(getString(R.string.please_provide_model_release, "人物"))
                } else {
                    view?.findViewById<TextView>(R.id.tv_hint_model_release)?.text = getString(R.string.please_provide_model_release, peopleDescription)
                }
                view?.findViewById<TextView>(R.id.tv_hint_model_release)?.visibility = View.VISIBLE
                view?.findViewById<RecyclerView>(R.id.recycler_view_model)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_add_model_release)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tv_hint_model_release)?.visibility = View.GONE
                view?.findViewById<RecyclerView>(R.id.recycler_view_model)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tv_add_model_release)?.visibility = View.GONE
            }
            if (`object`) {
                // With no object description, a separate string with no placeholder is used.
                if (objectDescription.isNullOrBlank()) {
                    view?.findViewById<TextView>(R.id.tv_hint_property_release)?.text = getString(R.string.please_provide_property_release_empty)
                } else {
                    view?.findViewById<TextView>(R.id.tv_hint_property_release)?.text = getString(R.string.please_provide_property_release, objectDescription)
                }
                view?.findViewById<TextView>(R.id.tv_hint_property_release)?.visibility = View.VISIBLE
                view?.findViewById<RecyclerView>(R.id.recycler_view_property)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_add_property_release)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tv_hint_property_release)?.visibility = View.GONE
                view?.findViewById<RecyclerView>(R.id.recycler_view_property)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tv_add_property_release)?.visibility = View.GONE
            }
        } ?: return
        // The adapter never removes items itself; a delete click only calls the view model, and
        // the list shown changes only when the observer below calls bind.
        modelReleaseAdapter = object : SimpleDataItemAdapter<Release, ReleaseCardView>(ReleaseCardView::class.java, context, null) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(ReleaseCardView(this@ReleaseEditFragment.context!!, object : ReleaseCardView.ReleaseCardViewListener {
                override fun onDeleteClick(release: Release) {
                    releaseEditViewModel.deleteModelRelease(release)
                }
            }))
        }


        view?.findViewById<RecyclerView>(R.id.recycler_view_model)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = modelReleaseAdapter
        }
        // Same wiring as the model adapter, but deletes go to deletePropertyRelease.
        propertyReleaseAdapter = object : SimpleDataItemAdapter<Release, ReleaseCardView>(ReleaseCardView::class.java, context, null) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(ReleaseCardView(this@ReleaseEditFragment.context!!, object : ReleaseCardView.ReleaseCardViewListener {
                override fun onDeleteClick(release: Release) {
                    releaseEditViewModel.deletePropertyRelease(release)
                }
            }))
        }
        view?.findViewById<RecyclerView>(R.id.recycler_view_property)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = propertyReleaseAdapter
        }
        initListeners()
        // Only SUCCESS emissions are rendered; other statuses leave the list and button as they
        // were. The add button stays visible while fewer than 10 releases exist and the people
        // flag is set: with 9 items it shows, and once the 10th arrives it hides. A null list
        // counts as 0.
        releaseEditViewModel.modelReleaseLiveData.observe(this) {
            if (it?.status == ApiResponse.Status.SUCCESS) {
                modelReleaseAdapter.bind(it.data)
                if ((it.data?.size ?: 0) < 10 && picAuthentication?.people == true) {
                    view?.findViewById<TextView>(R.id.tv_add_model_release)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<TextView>(R.id.tv_add_model_release)?.visibility = View.GONE
                }
            }
        }
        // Mirrors the model observer for property releases, using the `object` flag and the same
        // limit of 10.
        releaseEditViewModel.propertyReleaseLiveData.observe(this) {
            if (it?.status == ApiResponse.Status.SUCCESS) {
                propertyReleaseAdapter.bind(it.data)
                if ((it.data?.size ?: 0) < 10 && picAuthentication?.`object` == true) {
                    view?.findViewById<TextView>(R.id.tv_add_property_release)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<TextView>(R.id.tv_add_property_release)?.visibility = View.GONE
                }
            }
        }
    }

    private fun initListeners() {
        // Opens the release template screen in a new stacked activity with empty arguments.
        view?.findViewById<ImageView>(R.id.iv_info)?.setOnClickListener {
            FragmentStackActivity.startInstance(context, ReleaseTemplateDownloadFragment::class.java, Bundle())
        }
        // Each add button passes its own request code, which onActivityResult uses to tell which
        // list the picked image belongs to.
        view?.findViewById<TextView>(R.id.tv_add_model_release)?.setOnClickListener {
            openImageSelector(REQUEST_CODE_MODEL_RELEASE)
        }
        view?.findViewById<TextView>(R.id.tv_add_property_release)?.setOnClickListener {
            openImageSelector(REQUEST_CODE_PROPERTY_RELEASE)
        }
        view?.findViewById<TextView>(R.id.tv_finish)?.setOnClickListener {
            // Finishing is refused while any release upload is still running; the dialog's
            // positive button has no handler, so it only dismisses the dialog.
            if (releaseEditViewModel.hasReleasingUploading()) {
                AlertDialog.Builder(context)
                        .setMessage(getString(R.string.release_finish_dialog_hint))
                        .setPositiveButton(getString(R.string.sure), null)
                        .show()
            } else {
                Intent().apply {
                    // The result copies whatever each LiveData last held, under the same keys as
                    // the arguments; if no value exists yet, an empty list is returned, never
                    // null.
                    putExtra(KEY_MODEL_RELEASE, ArrayList<Release>(releaseEditViewModel.modelReleaseLiveData.value?.data ?: ArrayList()))
                    putExtra(KEY_PROPERTY_RELEASE, ArrayList<Release>(releaseEditViewModel.propertyReleaseLiveData.value?.data ?: ArrayList()))
                }.let {
                    activity?.setResult(Activity.RESULT_OK, it)
                }
                activity?.finish()
            }
        }
        view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            // Back asks for confirmation only when releaseChanged is set; confirming finishes
            // without setting a result, so the caller receives none of the edits.
            if (releaseEditViewModel.releaseChanged) {
                AlertDialog.Builder(context)
                        .setMessage(getString(R.string.release_dialog_hint))
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(getString(R.string.dialog_confirm)) { _, _ ->
                            activity?.finish()
                        }
                        .show()
            } else {
                activity?.finish()
            }
        }
    }


    private fun openImageSelector(requestCode: Int) {
        // The selector is built inside the callback passed to checkWritePermissions.
        PxPermissions.checkWritePermissions(activity) {
            // build(this) receives the fragment, and the requestCode set here is what
            // onActivityResult later matches.
            SelectorBuilder.getCleanedInstance()
                    .mediaType(MediaType.IMAGE)
                    .requestCode(requestCode)
                    .setFilter(object : Filter {
                        override fun onFilter(media: Media): Boolean {
                            // Returns true, after a toast, for media whose MIME type MimeUtils
                            // reports as unsupported, and false for the rest.
                            if (MimeUtils.isNotSupportImageType(media.mimeType)) {
                                ToastUtil.toast(getString(R.string.support_jpg_and_jpeg))
                                return true
                            }
                            return false
                        }
                    })
                    .build(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Upload type: 0 for a model release, 1 for a property release
        if (requestCode == REQUEST_CODE_MODEL_RELEASE && resultCode == Activity.RESULT_OK) {
            // Only the first path from the selector result is uploaded for each pick.
            releaseEditViewModel.uploadRelease(WorksUploadUtil.obtainPathResult(data)[0], 0)
        } else if (requestCode == REQUEST_CODE_PROPERTY_RELEASE && resultCode == Activity.RESULT_OK) {
            releaseEditViewModel.uploadRelease(WorksUploadUtil.obtainPathResult(data)[0], 1)
        } else {
            // Other request codes, and picks that return without RESULT_OK, go to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Both getters re-read the arguments on every access rather than caching the value.
     */
    private val photoUrl get() = arguments?.getString(KEY_PHOTO_URL)

    private val picAuthentication: PicAuthentication? get() = arguments?.getParcelable(KEY_PIC_AUTHENTICATION)

    companion object {

        // Keys are prefixed with the class's simple name, and makeArgs, the fragment and the
        // result getters all use the same constants.
        private val CLASS_NAME = ReleaseEditFragment::class.java.simpleName

        private val KEY_PHOTO_URL = CLASS_NAME + ".KEY_PHOTO_URL"

        private val KEY_PIC_AUTHENTICATION = CLASS_NAME + ".KEY_PIC_AUTHENTICATION"

        private val KEY_MODEL_RELEASE = CLASS_NAME + ".KEY_MODEL_RELEASE"

        private val KEY_PROPERTY_RELEASE = CLASS_NAME + ".KEY_PROPERTY_RELEASE"

        // Distinct request codes let onActivityResult route a picked image to the model list or
        // the property list.
        private val REQUEST_CODE_MODEL_RELEASE = 1232

        private val REQUEST_CODE_PROPERTY_RELEASE = 1233

        // Lists are copied into ArrayList because Bundle stores parcelable lists only as
        // ArrayList.
        @JvmStatic
        fun makeArgs(photoUrl: String,
                     picAuthentication: PicAuthentication,
                     modelRelease: List<Release>,
                     propertyRelease: List<Release>) = Bundle().apply {
            putString(KEY_PHOTO_URL, photoUrl)
            putParcelable(KEY_PIC_AUTHENTICATION, picAuthentication)
            putParcelableArrayList(KEY_MODEL_RELEASE, ArrayList(modelRelease))
            putParcelableArrayList(KEY_PROPERTY_RELEASE, ArrayList(propertyRelease))
        }

        @JvmStatic
        fun newInstance(bundle: Bundle) = ReleaseEditFragment().apply {
            arguments = bundle
        }

        @JvmStatic
        fun getIntentModelRelease(intent: Intent): List<Release>? = intent.getParcelableArrayListExtra<Release>(KEY_MODEL_RELEASE)

        @JvmStatic
        fun getIntentPropertyRelease(intent: Intent): List<Release>? = intent.getParcelableArrayListExtra<Release>(KEY_PROPERTY_RELEASE)
    }

}
