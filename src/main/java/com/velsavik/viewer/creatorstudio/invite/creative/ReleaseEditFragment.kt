/*
 * Lets the user view, add and delete model and property release images for one draft photo, then
 * returns the final lists to the calling activity. Arguments built by makeArgs seed a
 * ReleaseEditViewModel, and its two LiveData streams drive two RecyclerView adapters and the
 * visibility of the add buttons. Adding goes through the media selector, and onActivityResult then
 * uploads the chosen path through the view model; deleting calls the view model directly. Both
 * show a blocking progress dialog that the next LiveData emission dismisses. The finish button,
 * toolbar navigation and back all call setResult, which packs the current lists under the same
 * keys that getIntentModelRelease and getIntentPropertyRelease read.
 */
package com.velsavik.viewer.creatorstudio.invite.creative

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.OnBackPressedListener
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.creatorstudio.InvitePhotoCheckObj
import com.velsavik.sdk.models.imageupload.Release
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.sdk.utils.MimeUtils
import com.velsavik.sdk.utils.PxPermissions
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.mediaselector.SelectorBuilder
import com.velsavik.viewer.mediaselector.listener.Filter
import com.velsavik.viewer.uploadv2.WorksUploadUtil

class ReleaseEditFragment : BaseFragment(), OnBackPressedListener {

    companion object {

        /**
         * These request codes tell onActivityResult which section a selector result belongs to;
         * they are passed to the selector in openImageSelector.
         */
        private const val REQUEST_CODE_MODEL = 1232
        private const val REQUEST_CODE_PROPERTY = 1233

        private const val CLASS_NAME = "ReleaseEditFragment"
        /**
         * Each key is prefixed with the class name. The two release keys serve both as argument
         * keys in makeArgs and as result extras in setResult.
         */
        private const val KEY_PHOTO_URL = "$CLASS_NAME.KEY_PHOTO_URL"
        private const val KEY_DRAFT_PHOTO_ID = "$CLASS_NAME.KEY_DRAFT_PHOTO_ID"
        private const val KEY_PIC_AUTHENTICATION = "$CLASS_NAME.KEY_PIC_AUTHENTICATION"
        private const val KEY_MODEL_RELEASE = "$CLASS_NAME.KEY_MODEL_RELEASE"
        private const val KEY_PROPERTY_RELEASE = "$CLASS_NAME.KEY_PROPERTY_RELEASE"

        @JvmStatic
        fun newInstance(bundle: Bundle): ReleaseEditFragment {
            return ReleaseEditFragment().apply {
                arguments = bundle
            }
        }

        /**
         * The lists are copied into ArrayList because putParcelableArrayList takes only that type.
         * Pass the returned Bundle to newInstance.
         */
        @JvmStatic
        fun makeArgs(
                photoUrl: String?,
                draftPhotoId: String?,
                invitePhotoCheckObj: InvitePhotoCheckObj?,
                modelRelease: List<Release>,
                propertyRelease: List<Release>,
        ): Bundle {
            return Bundle().apply {
                putString(KEY_PHOTO_URL, photoUrl)
                putString(KEY_DRAFT_PHOTO_ID, draftPhotoId)
                putParcelable(KEY_PIC_AUTHENTICATION, invitePhotoCheckObj)
                putParcelableArrayList(KEY_MODEL_RELEASE, ArrayList(modelRelease))
                putParcelableArrayList(KEY_PROPERTY_RELEASE, ArrayList(propertyRelease))
            }
        }

        /**
         * Reads the list that setResult stored in the result intent, and returns null when that
         * extra is absent.
         */
        @JvmStatic
        fun getIntentModelRelease(intent: Intent): List<Release>? {
            return intent.getParcelableArrayListExtra(KEY_MODEL_RELEASE)
        }

        @JvmStatic
        fun getIntentPropertyRelease(intent: Intent): List<Release>? {
            return intent.getParcelableArrayListExtra(KEY_PROPERTY_RELEASE)
        }
    }

    /**
     * Both adapters are assigned in onViewCreated, after the InvitePhotoCheckObj guard.
     */
    private lateinit var modelReleaseAdapter: SimpleDataItemAdapter<Release, ReleaseCardView>
    private lateinit var propertyReleaseAdapter: SimpleDataItemAdapter<Release, ReleaseCardView>

    private lateinit var releaseEditViewModel: ReleaseEditViewModel

    /**
     * The dialog is kept in a field so the LiveData observers and onDestroyView can dismiss it. It
     * is null after the view is destroyed.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.setTitle(R.string.title_model_and_property)
        return inflater.inflate(R.layout.fragment_release_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PxImageLoader.getSharedInstance().load(arguments?.getString(KEY_PHOTO_URL), requireView().findViewById(R.id.iv_cover), R.color.pxGrey)
        val draftPhotoId = arguments?.getString(KEY_DRAFT_PHOTO_ID)
        // Missing list arguments become empty mutable lists, and a missing draft id becomes an
        // empty string through orEmpty.
        val modelReleaseList = arguments?.getParcelableArrayList<Release>(KEY_MODEL_RELEASE)?.toMutableList() ?: mutableListOf()
        val propertyReleaseList = arguments?.getParcelableArrayList<Release>(KEY_PROPERTY_RELEASE)?.toMutableList() ?: mutableListOf()
        val releaseEditViewModelFactory = ReleaseEditViewModelFactory(draftPhotoId.orEmpty(), modelReleaseList, propertyReleaseList)
        // The factory is used only when this fragment has no retained ReleaseEditViewModel. On
        // recreation the existing instance and its lists are reused.
        releaseEditViewModel = ViewModelProviders.of(this, releaseEditViewModelFactory).get(ReleaseEditViewModel::class.java)
        // Without a check object this returns early, so neither section is configured and no
        // adapters, click listeners or observers are set up.
        val invitePhotoCheck = arguments?.getParcelable<InvitePhotoCheckObj>(KEY_PIC_AUTHENTICATION) ?: return
        // These flags are captured by the observers below so that the add button of a section that
        // is not required stays hidden after every update.
        var needOfModelRelease = false
        var needOfPropertyRelease = false
        if (invitePhotoCheck.people) {
            needOfModelRelease = true
            // When the people description is blank, the hint is formatted with a fixed literal
            // word instead of the description.
            view.findViewById<TextView>(R.id.tv_hint_model_release).text = if (invitePhotoCheck.peopleDescription.isNullOrBlank()) {
                String.format(getString(R.string.please_provide_model_release, "人物"))
            } else {
                getString(R.string.please_provide_model_release, invitePhotoCheck.peopleDescription)
            }
            view.findViewById<TextView>(R.id.tv_hint_model_release).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(R.id.recycler_view_model).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_add_model_release).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_hint_model_release).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.recycler_view_model).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_add_model_release).visibility = View.GONE
        }
        if (invitePhotoCheck.`object`) {
            needOfPropertyRelease = true
            // The property hint has its own string for a blank description rather than a fallback
            // word.
            view.findViewById<TextView>(R.id.tv_hint_property_release).text = if (invitePhotoCheck.objectDescription.isNullOrBlank()) {
                getString(R.string.please_provide_property_release_empty)
            } else {
                getString(R.string.please_provide_property_release, invitePhotoCheck.objectDescription)
            }
            view.findViewById<TextView>(R.id.tv_hint_property_release).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(R.id.recycler_view_property).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_add_property_release).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_hint_property_release).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.recycler_view_property).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_add_property_release).visibility = View.GONE
        }

        // Only onCreateViewHolder is overridden, to give each card a delete listener. A delete
        // shows the progress dialog, which is closed when modelReleaseLiveData next emits.
        modelReleaseAdapter = object : SimpleDataItemAdapter<Release, ReleaseCardView>(ReleaseCardView::class.java, context, null) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                return ViewHolder(ReleaseCardView(this@ReleaseEditFragment.context!!, object : ReleaseCardView.ReleaseCardViewListener {
                    override fun onDeleteClick(release: Release) {
                        presentProgressDialog(getString(R.string.loading))
                        releaseEditViewModel.deleteModelRelease(release)
                    }
                }))
            }
        }
        view.findViewById<RecyclerView>(R.id.recycler_view_model).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = modelReleaseAdapter
        }

        // Mirrors the model adapter, but deletes through deletePropertyRelease, so the property
        // observer closes the dialog.
        propertyReleaseAdapter = object : SimpleDataItemAdapter<Release, ReleaseCardView>(ReleaseCardView::class.java, context, null) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                return ViewHolder(ReleaseCardView(this@ReleaseEditFragment.context!!, object : ReleaseCardView.ReleaseCardViewListener {
                    override fun onDeleteClick(release: Release) {
                        presentProgressDialog(getString(R.string.loading))
                        releaseEditViewModel.deletePropertyRelease(release)
                    }
                }))
            }
        }
        view.findViewById<RecyclerView>(R.id.recycler_view_property).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = propertyReleaseAdapter
        }

        // Runs after the view exists, because initListeners looks up every view through
        // requireView.
        initListeners()

        // The dialog is dismissed on every emission, whatever its status, but the list is rebound
        // only on SUCCESS. The add button is shown while there are fewer than 10 items and the
        // section is required: with 9 items it is visible, and with 10 or more it is hidden.
        releaseEditViewModel.modelReleaseLiveData.observe(viewLifecycleOwner, Observer {
            dismissProgressDialog()
            if (it.status == ApiResponse.Status.SUCCESS) {
                modelReleaseAdapter.bind(it.data)
                if ((it.data?.size ?: 0) < 10 && needOfModelRelease) {
                    requireView().findViewById<TextView>(R.id.tv_add_model_release).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_add_model_release).visibility = View.GONE
                }
            }
        })

        // This follows the same rules as the model observer, including the 10-item cap, for the
        // property section.
        releaseEditViewModel.propertyReleaseLiveData.observe(viewLifecycleOwner, Observer {
            dismissProgressDialog()
            if (it.status == ApiResponse.Status.SUCCESS) {
                propertyReleaseAdapter.bind(it.data)
                if ((it.data?.size ?: 0) < 10 && needOfPropertyRelease) {
                    requireView().findViewById<TextView>(R.id.tv_add_property_release).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_add_property_release).visibility = View.GONE
                }
            }
        })
    }

    private fun initListeners() {
        // Opens the template download screen in a FragmentStackActivity with an empty Bundle.
        requireView().findViewById<ImageView>(R.id.iv_info).setOnClickListener {
            FragmentStackActivity.startInstance(context, ReleaseTemplateDownloadFragment::class.java, Bundle())
        }

        requireView().findViewById<TextView>(R.id.tv_add_model_release).setOnClickListener {
            openImageSelector(REQUEST_CODE_MODEL)
        }
        requireView().findViewById<TextView>(R.id.tv_add_property_release).setOnClickListener {
            openImageSelector(REQUEST_CODE_PROPERTY)
        }

        // The finish button and toolbar navigation both end the screen through setResult, just as
        // onBackPressed does.
        requireView().findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            setResult()
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            setResult()
        }
    }

    private fun setResult() {
        val intent = Intent()
        // If the LiveData holds no value or null data, an empty list is sent rather than the
        // original arguments.
        intent.putExtra(KEY_MODEL_RELEASE, ArrayList(releaseEditViewModel.modelReleaseLiveData.value?.data ?: mutableListOf()))
        intent.putExtra(KEY_PROPERTY_RELEASE, ArrayList(releaseEditViewModel.propertyReleaseLiveData.value?.data ?: mutableListOf()))
        // RESULT_OK is always set, whether or not anything changed, and then the activity
        // finishes.
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun openImageSelector(requestCode: Int) {
        // The selector opens only inside the callback of the read-permission check.
        PxPermissions.checkReadPermissions(activity) {
            SelectorBuilder.getCleanedInstance()
                    .mediaType(MediaType.IMAGE)
                    .requestCode(requestCode)
                    .setFilter(object : Filter {
                        // Returns true and shows a toast for media whose MIME type is unsupported
                        // or whose underlying type is not JPG/JPEG, and returns false otherwise.
                        override fun onFilter(media: Media): Boolean {
                            return if (MimeUtils.isNotSupportImageType(media.mimeType) || !MimeUtils.primitiveTypeIsJpgOrJpegByUri(media.uri)) {
                                ToastUtil.toast(getString(R.string.support_jpg_and_jpeg))
                                true
                            } else {
                                false
                            }
                        }
                    })
                    .build(this)
        }
    }

    /**
     * Each call builds a new non-cancelable dialog and stores it in progressDialog. It is
     * internal, not private.
     */
    internal fun presentProgressDialog(message: String) {
        progressDialog = ProgressDialog(activity).apply {
            setCancelable(false)
        }
        progressDialog?.setMessage(message)
        progressDialog?.show()
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * The dialog is dismissed and cleared before super so that it does not outlive the fragment's
     * view.
     */
    override fun onDestroyView() {
        dismissProgressDialog()
        progressDialog = null
        super.onDestroyView()
    }

    /**
     * Only the first selected path is used. Type 0 uploads a model release and type 1 a property
     * release, and the resulting LiveData emission closes the dialog. Cancelled results and other
     * request codes go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == REQUEST_CODE_MODEL && resultCode == Activity.RESULT_OK -> {
                presentProgressDialog(getString(R.string.loading))
                val imagePath = WorksUploadUtil.obtainPathResult(data)[0]
                releaseEditViewModel.uploadRelease(imagePath, 0)
            }
            requestCode == REQUEST_CODE_PROPERTY && resultCode == Activity.RESULT_OK -> {
                presentProgressDialog(getString(R.string.loading))
                val imagePath = WorksUploadUtil.obtainPathResult(data)[0]
                releaseEditViewModel.uploadRelease(imagePath, 1)
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Returning true consumes the back press; setResult has already finished the activity with the
     * current lists.
     */
    override fun onBackPressed(): Boolean {
        setResult()
        return true
    }
}
