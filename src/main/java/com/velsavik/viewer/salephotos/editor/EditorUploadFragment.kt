/*
 * Drives the screen for editing a draft box of invite upload photos before it is saved as a draft
 * or submitted. The fragment builds an EditorUploadViewModel keyed by the draft id from its
 * arguments. It then renders every successful emission of draftBoxSaveInfoLiveData into the group
 * title, description, category, shoot time, place, signature and photo list. User edits either
 * call view-model update methods directly or open another screen whose result comes back through
 * onActivityResult and is passed to the view model. Replacing one photo runs the selector, then
 * checkPhoto, then reUploadPhoto, then a progress refresh, with currentPhoto holding the target
 * between steps.
 */
package com.velsavik.viewer.salephotos.editor

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.fragmentstack.OnBackPressedListener
import com.velsavik.core.app.ui.StringListPopupWindow
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.imageupload.InviteDraftBoxImage
import com.velsavik.sdk.models.imageupload.InviteDraftBoxImagePhoto
import com.velsavik.sdk.models.imageupload.PicAuthentication
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.sdk.utils.MimeUtils
import com.velsavik.sdk.utils.PxBitmapUtil
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.PxPermissions
import com.velsavik.sdk.utils.SDCardUtil
import com.velsavik.sdk.utils.SnackbarUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.sdk.utils.WebPathUtil
import com.velsavik.viewer.creatorstudio.location.SignLocationActivity
import com.velsavik.viewer.mediaselector.SelectorBuilder
import com.velsavik.viewer.mediaselector.listener.Filter
import com.velsavik.viewer.mediaselector.listener.OnApplyCallBack
import com.velsavik.viewer.mediaselector.listener.OnApplyListener
import com.velsavik.viewer.salephotos.creative.InviteUploadSuccessFragment
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity
import com.velsavik.viewer.uploadv2.WorksUploadUtil
import com.velsavik.viewer.uploadv2.legalized.LegalizedIdentityManager
import com.google.gson.Gson
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * As an OnBackPressedListener, it consumes every back press that reaches onBackPressed and asks
 * the user whether to keep the draft.
 */
class EditorUploadFragment : BaseFragment(), OnBackPressedListener {
    /**
     * Created in onCreateView with the draft id. ViewModelProviders uses it only when no view
     * model exists yet for this fragment, so a recreated view gets the existing one back.
     */
    private lateinit var editorUploadViewModelFactory: EditorUploadViewModelFactory
    internal lateinit var editorUploadViewModel: EditorUploadViewModel
    private lateinit var photoAdapter: SimpleDataItemAdapter<InviteDraftBoxImagePhoto, EditorSingleImageCardView>
    /**
     * Shared by save and submit. Each LOADING state replaces it with a new dialog, and every later
     * state of either stream dismisses whichever dialog is stored here.
     */
    private var saveProgressDialog: ProgressDialog? = null
    /**
     * Shown while a replacement image is being checked, and dismissed on success or error.
     */
    private var checkProgressDialog: ProgressDialog? = null
    /**
     * Photo whose slot is being replaced. It is assigned from the card's add-picture click and
     * must be set before onActivityResult handles REQUEST_CODE_RE_UPLOAD, which reads it.
     */
    internal lateinit var currentPhoto: InviteDraftBoxImagePhoto
    /**
     * True only when the save came from the back-press dialog, so the save observer finishes the
     * activity after success. The save button resets it to false.
     */
    private var saveAndExit = false
    /**
     * Instance used only by addAntClick for authIdentity; loading the current status goes through
     * the static loadHasLegalized instead.
     */
    private val legalizedIdentityManager: LegalizedIdentityManager by lazy { LegalizedIdentityManager() }
    /**
     * Overwritten with the isAnt flag each time the draft observer reloads the legalized status.
     */
    internal var hasLegalized = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing bundle or missing key yields an empty id, which is still passed to the
        // factory.
        val id: String = arguments?.getString(KEY_ID, "") ?: ""
        editorUploadViewModelFactory = EditorUploadViewModelFactory(id)
        // Scoped to this fragment, so the view model and its LiveData survive a recreation of the
        // view.
        editorUploadViewModel = ViewModelProviders.of(
                this, editorUploadViewModelFactory
        ).get(EditorUploadViewModel::class.java)
        return inflater.inflate(R.layout.fragment_editor_upload, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built per view. Each card it creates gets a click listener that forwards to the view
        // model or opens a captions or selector screen.
        photoAdapter = object : SimpleDataItemAdapter<InviteDraftBoxImagePhoto, EditorSingleImageCardView>(
                EditorSingleImageCardView::class.java, context, null
        ) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                // The non-null assertion on context requires the fragment to be attached whenever
                // a holder is created.
                val editorSingleImageCardView = EditorSingleImageCardView(
                        this@EditorUploadFragment.context!!, object : OnEditorSingleImageClickListener {
                    override fun onRetryClick(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto) {
                        editorUploadViewModel.retry(this@EditorUploadFragment.context!!, inviteDraftBoxImagePhoto)
                    }

                    override fun onRemovePictureClick(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto) {
                        editorUploadViewModel.removeAndRecoverPhoto(inviteDraftBoxImagePhoto)
                    }

                    override fun onAddPictureClick(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto) {
                        // The selector result returns through onActivityResult with
                        // REQUEST_CODE_RE_UPLOAD. currentPhoto is assigned right away and so is
                        // set before that result arrives, marking which card the new image
                        // replaces.
                        openImageSelector(REQUEST_CODE_RE_UPLOAD)
                        currentPhoto = inviteDraftBoxImagePhoto
                    }

                    override fun onDescriptionClick(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto) {
                        // Opens the captions editor for one photo with its current text, original
                        // URL and id. The id comes back in the result so onActivityResult can
                        // update the matching photo.
                        HeadlessFragmentStackActivity.startForResultInstance(
                                this@EditorUploadFragment, REQUEST_CODE_SINGLE_DESCRIPTION,
                                EditorCaptionsFragment::class.java,
                                EditorCaptionsFragment.makeArgsSingle(
                                        inviteDraftBoxImagePhoto.description ?: "",
                                        editorUploadViewModel.findOriginalUrl(inviteDraftBoxImagePhoto),
                                        inviteDraftBoxImagePhoto.id ?: ""
                                )
                        )
                    }

                    override fun onCopyToAllClick(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto) {
                        // Asks for confirmation before copying this photo's description to every
                        // photo; a null description is passed as an empty string.
                        showCopyDialog(inviteDraftBoxImagePhoto.description ?: "")
                    }

                    override fun onRemoveDescriptionClick(inviteDraftBoxImagePhoto: InviteDraftBoxImagePhoto) {
                        // Clearing a photo description is done by writing an empty string for that
                        // photo's id.
                        editorUploadViewModel.updateSingleDescription("", inviteDraftBoxImagePhoto.id ?: "")
                    }

                })
                return ViewHolder(editorSingleImageCardView)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = photoAdapter
        }
        initListeners()
        // Renders each successful draft emission; loading and error states leave the views
        // unchanged. Each text field shows real data in dark grey, or a placeholder string in
        // light grey when the value is blank.
        editorUploadViewModel.draftBoxSaveInfoLiveData.observe(this, Observer {
            if (it?.status == ApiResponse.Status.SUCCESS) {
                val imageData = it.data as InviteDraftBoxImage
                if (!imageData.title.isNullOrBlank()) {
                    requireView().findViewById<TextView>(R.id.tv_title).text = imageData.title
                    requireView().findViewById<TextView>(R.id.tv_title)
                            .setTextColor(ContextCompat.getColor(requireContext(), R.color.pxVeryDarkGrey))
                } else {
                    requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.click_input_group_title)
                    requireView().findViewById<TextView>(R.id.tv_title)
                            .setTextColor(ContextCompat.getColor(requireContext(), R.color.pxGrey15))
                }

                // The copy-to-all and delete controls are visible only while a group description
                // exists. INVISIBLE keeps their layout space so the row does not shift.
                if (!imageData.description.isNullOrBlank()) {
                    requireView().findViewById<TextView>(R.id.tv_description).text = imageData.description
                    requireView().findViewById<TextView>(R.id.tv_description)
                            .setTextColor(ContextCompat.getColor(requireContext(), R.color.pxVeryDarkGrey))
                    requireView().findViewById<TextView>(R.id.tv_copy_to_all).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_delete_group_description).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_description).text = getString(R.string.group_description)
                    requireView().findViewById<TextView>(R.id.tv_description)
                            .setTextColor(ContextCompat.getColor(requireContext(), R.color.pxGrey15))
                    requireView().findViewById<TextView>(R.id.tv_copy_to_all).visibility = View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_delete_group_description).visibility = View.INVISIBLE
                }


                // The category row depends on the first photo only. Its picAuthentication JSON is
                // parsed, and a non-blank category there hides the row; otherwise the row shows
                // the draft's own category. With no photos, the row keeps its previous visibility.
                if (imageData.photos.isNotEmpty()) {
                    val picAuthentication: PicAuthentication? = Gson()
                            .fromJson(imageData.photos[0].picAuthentication, PicAuthentication::class.java)
                    if (picAuthentication != null && picAuthentication.category != null
                            && picAuthentication.category?.isNotBlank() == true) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_category).visibility = View.GONE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rl_category).visibility = View.VISIBLE
                        // When getCategoryStringId returns -1, the label keeps its current text.
                        val categoryStringId = editorUploadViewModel.getCategoryStringId(imageData.category ?: "")
                        if (categoryStringId != -1) {
                            requireView().findViewById<TextView>(R.id.tv_category_icon).text = getString(categoryStringId)
                        }
                    }
                }
                // A null or non-positive timestamp leaves the shoot time label unchanged.
                if (imageData.dateCameraShot != null && imageData.dateCameraShot!! > 0) {
                    requireView().findViewById<TextView>(R.id.tv_shoot_time_icon).text = PxDateTimeUtil.getDate(imageData.dateCameraShot!!)
                }
                // The stored signature appears only when openSignature is true. Otherwise the
                // default signed-photographer string is shown, even when trueSignature exists.
                if (!imageData.trueSignature.isNullOrBlank() && imageData.openSignature) {
                    requireView().findViewById<TextView>(R.id.tv_signature_icon).text = imageData.trueSignature
                } else {
                    requireView().findViewById<TextView>(R.id.tv_signature_icon).text = getString(R.string.signed_photographer_vcg)
                }

                // Location is also taken from the first photo. The list is rebound only when
                // photos exist, after filterPhotos drops the judged entries, so an empty photo
                // list leaves the earlier cards in place.
                if (imageData.photos.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_shoot_place_icon).text = SignLocationActivity.getRegionString(
                            imageData.photos[0].countryName ?: "", imageData.photos[0].provinceName
                            ?: "", imageData.photos[0].cityName ?: ""
                    )
                    photoAdapter.bind(filterPhotos(imageData.photos))
                }
                // Reloaded on every draft emission. isAnt feeds hasLegalized. When isFrontEnd is
                // false, the switch_ant row is shown and the switch is set from the saved
                // confirmation: "1" turns it on, UN_SAVE mirrors isAnt, and any other value leaves
                // it untouched. The switch listener reacts only while the switch is pressed, so
                // these programmatic changes do not start authentication.
                LegalizedIdentityManager.loadHasLegalized { isAnt, isFrontEnd ->
                    hasLegalized = isAnt
                    if (!isFrontEnd) {
                        requireView().findViewById<View>(R.id.rl_ant).visibility = View.VISIBLE
                        when (imageData.isConfirmation()) {
                            "1" -> {
                                requireView().findViewById<SwitchCompat>(R.id.switch_ant).isChecked = true
                            }
                            LegalizedIdentityManager.UN_SAVE -> {
                                requireView().findViewById<SwitchCompat>(R.id.switch_ant).isChecked = isAnt
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
        )

        // Second step of replacing a photo. LOADING shows a checking dialog, SUCCESS starts
        // reUploadPhoto for the returned photo, and ERROR shows the error text. A success with no
        // context or no photo only dismisses the dialog.
        editorUploadViewModel.checkPhotoLiveData.observe(this, Observer {
            when (it?.status) {
                ApiResponse.Status.SUCCESS -> {
                    checkProgressDialog?.dismiss()
                    val ctx = context
                    val photo = it.data as InviteDraftBoxImagePhoto?
                    if (ctx == null || photo == null) {
                        return@Observer
                    }
                    editorUploadViewModel.reUploadPhoto(ctx, photo)
                }
                ApiResponse.Status.ERROR -> {
                    checkProgressDialog?.dismiss()
                    ToastUtil.toast(it.errorData as String)
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    checkProgressDialog = ProgressDialog(requireContext())
                    checkProgressDialog?.setMessage(getString(R.string.checking_image))
                    checkProgressDialog?.show()
                }
                else -> {}
            }
        })

        // Each emission carries the photo being uploaded. Every adapter position holding an equal
        // photo is redrawn so its card shows the new state; emissions whose data is not an
        // InviteDraftBoxImagePhoto are ignored.
        editorUploadViewModel.reUploadProgressLiveData.observe(this, Observer {
            val photo = it?.data
            if (photo !is InviteDraftBoxImagePhoto) {
                return@Observer
            }
            photoAdapter.items.forEachIndexed { index, inviteDraftBoxImagePhoto ->
                if (inviteDraftBoxImagePhoto == photo) {
                    photoAdapter.notifyItemChanged(index)
                }
            }
        })

        // On SUCCESS a snackbar is shown, and the activity is finished when saveAndExit is set.
        // ERROR shows the error, LOADING opens a fresh saving dialog, and any other state just
        // dismisses the dialog.
        editorUploadViewModel.saveLiveData.observe(this, Observer {
            when (it?.status) {
                ApiResponse.Status.SUCCESS -> {
                    saveProgressDialog?.dismiss()
                    SnackbarUtil.make(
                            requireView().findViewById(R.id.rl_root), "保存成功",
                            R.color.pxBlue,
                            R.color.pxWhite,
                            R.mipmap.icon_snack_bar_check)
                    if (saveAndExit) {
                        activity?.finish()
                    }
                }
                ApiResponse.Status.ERROR -> {
                    saveProgressDialog?.dismiss()
                    ToastUtil.toast("${it.errorData}")
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    saveProgressDialog = ProgressDialog(requireActivity())
                    saveProgressDialog?.setMessage(getString(R.string.saving_draft))
                    saveProgressDialog?.show()
                }
                else -> {
                    saveProgressDialog?.dismiss()
                }
            }
        })

        // While loading, the submit button is disabled so it cannot be tapped again; error and
        // other states re-enable it. On success, an event is logged, the success screen is
        // started, RESULT_OK is set and this activity finishes.
        editorUploadViewModel.submitLiveData.observe(this, Observer {
            when (it?.status) {
                ApiResponse.Status.SUCCESS -> {
                    saveProgressDialog?.dismiss()
                    PxLogUtil.addAliLog("inviteeditupload_click_submit_Android")
                    FragmentStackActivity.startInstance(context, InviteUploadSuccessFragment::class.java,
                            InviteUploadSuccessFragment.makeArgsEditor())
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
                ApiResponse.Status.ERROR -> {
                    saveProgressDialog?.dismiss()
                    ToastUtil.toast("${it.errorData}")
                    requireView().findViewById<AppCompatButton>(R.id.btn_submit).isEnabled = true
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    saveProgressDialog = ProgressDialog(requireActivity())
                    saveProgressDialog?.setMessage(getString(R.string.submitting))
                    saveProgressDialog?.show()
                    requireView().findViewById<AppCompatButton>(R.id.btn_submit).isEnabled = false
                }
                else -> {
                    saveProgressDialog?.dismiss()
                    requireView().findViewById<AppCompatButton>(R.id.btn_submit).isEnabled = true
                }
            }

        })
    }

    /**
     * Builds the list the adapter shows, leaving out photos judged against another photo of the
     * same draft. The first pass collects the ids and the second applies the judgment rule.
     * Example: A has id a and no judgment, B is type 1 pointing at a, C is type 1 pointing at z,
     * and D is type 3. The result is A and C, because a is present, z is absent, and type 3 is
     * never kept.
     */
    private fun filterPhotos(rawDatas: List<InviteDraftBoxImagePhoto>): List<InviteDraftBoxImagePhoto> {
        val data = mutableListOf<InviteDraftBoxImagePhoto>()
        val finalPhotoIds = mutableSetOf<String>()
        rawDatas.forEach {
            // Photos without an id are not collected, so no type 1 judgment can match them.
            finalPhotoIds.add(it.id ?: return@forEach)
        }

        rawDatas.forEach {
            val judgment = it.pictureJudgment
            // Type 2 is always kept; type 1 only when its referenced photo is not in the list; other types are dropped
            if (judgment != null && judgment.type != 2) {
                if (judgment.type != 1 || finalPhotoIds.contains(judgment.id)) {
                    return@forEach
                }
            }
            data.add(it)
        }
        return data
    }

    /**
     * Wires every clickable row and button. It is called once per view from onViewCreated, after
     * the adapter is attached.
     */
    private fun initListeners() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        // The picker's result returns with REQUEST_CODE_CATEGORY; the current category, or an
        // empty string, is passed to it.
        requireView().findViewById<RelativeLayout>(R.id.rl_category).setOnClickListener {
            FragmentStackActivity.startForResultInstance(
                    this, REQUEST_CODE_CATEGORY,
                    EditorSelectCategoryFragment::class.java,
                    EditorSelectCategoryFragment.makeArgs(
                            editorUploadViewModel.draftBoxSaveInfoLiveData
                                    .value?.data?.category ?: ""
                    )
            )
        }
        // The picker starts at the saved shoot time, or at today when none is saved.
        requireView().findViewById<RelativeLayout>(R.id.rl_shoot_time).setOnClickListener {
            showDatePicker(editorUploadViewModel.draftBoxSaveInfoLiveData
                    .value?.data?.dateCameraShot)
        }
        // The chosen region returns with REQUEST_CODE_PLACE and is passed to updateShootingPlace.
        requireView().findViewById<RelativeLayout>(R.id.rl_shoot_place).setOnClickListener {
            SignLocationActivity.startInstance(activity, REQUEST_CODE_PLACE, SignLocationActivity.makeArgs(
                    SignLocationActivity.KEY_CATEGORY_FORM_EDITOR, editorUploadViewModel.draftBoxSaveInfoLiveData
                    .value?.data?.location))
        }
        // Offers the stored signature, when one exists, followed by the default signature. A
        // choice updates the view model and the label at once. Nothing happens until draft data
        // has loaded.
        requireView().findViewById<RelativeLayout>(R.id.rl_signature).setOnClickListener {
            editorUploadViewModel.draftBoxSaveInfoLiveData
                    .value?.data?.run {
                        val signs = mutableListOf<String>()
                        trueSignature?.run {
                            signs.add(this)
                        }
                        signs.add(getString(R.string.signed_photographer_vcg))
                        StringListPopupWindow(this@EditorUploadFragment.context,
                                this@EditorUploadFragment.view,
                                signs.toTypedArray(), StringListPopupWindow.OnItemClickListener { _, value ->
                            editorUploadViewModel.updateSignature(value)
                            requireView().findViewById<TextView>(R.id.tv_signature_icon).text = value
                        })
                    }
        }
        // The edited group title returns through REQUEST_CODE_GROUP_TITLE.
        requireView().findViewById<TextView>(R.id.tv_title).setOnClickListener {
            HeadlessFragmentStackActivity.startForResultInstance(
                    this, REQUEST_CODE_GROUP_TITLE,
                    EditorCaptionsFragment::class.java,
                    EditorCaptionsFragment.makeArgsGroupTitle(
                            editorUploadViewModel.draftBoxSaveInfoLiveData
                                    .value?.data?.title ?: ""
                    )
            )
        }
        // The edited group description returns through REQUEST_CODE_GROUP_DESCRIPTION.
        requireView().findViewById<TextView>(R.id.tv_description).setOnClickListener {
            HeadlessFragmentStackActivity.startForResultInstance(
                    this, REQUEST_CODE_GROUP_DESCRIPTION,
                    EditorCaptionsFragment::class.java,
                    EditorCaptionsFragment.makeArgsGroup(
                            editorUploadViewModel.draftBoxSaveInfoLiveData
                                    .value?.data?.description ?: ""
                    )
            )
        }
        // Does nothing while the group description is null.
        requireView().findViewById<TextView>(R.id.tv_copy_to_all).setOnClickListener {
            editorUploadViewModel.draftBoxSaveInfoLiveData.value?.data?.description?.run {
                showCopyDialog(this)
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_delete_group_description).setOnClickListener {
            editorUploadViewModel.updateGroupDescription("")
        }
        // Save, submit and the back-press save each copy the switch state into the draft as "1" or
        // "0" before sending. When draft data is not loaded, the confirmation is skipped but the
        // call still goes out.
        requireView().findViewById<AppCompatButton>(R.id.btn_save).setOnClickListener {
            saveAndExit = false
            editorUploadViewModel.draftBoxSaveInfoLiveData
                    .value?.data?.setConfirmation(
                    if (requireView().findViewById<SwitchCompat>(R.id.switch_ant).isChecked) "1" else "0"
            )
            editorUploadViewModel.saveDraft()
        }
        requireView().findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            editorUploadViewModel.draftBoxSaveInfoLiveData
                    .value?.data?.setConfirmation(
                    if (requireView().findViewById<SwitchCompat>(R.id.switch_ant).isChecked) "1" else "0"
            )
            // Submitting needs a context. Progress, errors and navigation are handled by the
            // submitLiveData observer.
            editorUploadViewModel.submit(requireContext())
        }

        // Opens a detail page with the URL from WebPathUtil.getAntLegalizedUrl.
        requireView().findViewById<ImageView>(R.id.iv_know_more).setOnClickListener {
            val map = HashMap<String, Any>()
            map[GraphicDetailActivity.KEY_LINK_PARAMETER] = WebPathUtil.getAntLegalizedUrl()
            GraphicDetailActivity
                    .builder()
                    .context(context)
                    .paramsMap(map)
                    .build()
        }
        // Intercepts only a user turning the switch on: the switch is reset to off and
        // authentication starts, and addAntClick turns it back on if authentication succeeds. A
        // user turning it off passes through unchanged.
        requireView().findViewById<SwitchCompat>(R.id.switch_ant).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed && isChecked) {
                requireView().findViewById<SwitchCompat>(R.id.switch_ant).isChecked = false
                addAntClick()
            }
        }
    }

    /**
     * The message shows at most the first 20 characters plus "...", while the confirm button
     * copies the full text. Example: a 25-character description shows 20 characters and an
     * ellipsis, and one of exactly 20 characters is shown whole. The dialog is returned already
     * shown.
     */
    internal fun showCopyDialog(description: String): AlertDialog {
        val spanCount = 20
        val descriptionFinal = if (description.length > 20) description.substring(0, spanCount) + "..." else description
        return AlertDialog.Builder(context)
                .setMessage(String.format(getString(R.string.editor_copy_group_description_hint), descriptionFinal))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure) { _, _ ->
                    editorUploadViewModel.copyDescriptionToAll(description)
                }
                .show()
    }

    /**
     * The picker cannot go past the current time. A picked date is written to the label, then
     * parsed back to milliseconds for the view model.
     */
    private fun showDatePicker(shootTime: Long?) {
        val now = Calendar.getInstance()
        if (shootTime != null && shootTime != 0L) {
            now.time = Date(shootTime)
        }

        val year = now.get(Calendar.YEAR)
        val month = now.get(Calendar.MONTH)
        val day = now.get(Calendar.DAY_OF_MONTH)
        val dialog = DatePickerDialog(
                requireContext(),
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val date = "$year-${month + 1}-$dayOfMonth"
                    requireView().findViewById<TextView>(R.id.tv_shoot_time_icon).text = date
                    try {
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        val parse = sdf.parse(date)
                        editorUploadViewModel.updateDateCameraShot(parse.time)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
                year,
                month,
                day
        )

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    /**
     * Asks for write permission first, then opens an image-only selector. The filter rejects an
     * item by returning true after a toast: either its type is unsupported, or both sides are
     * under 2000 pixels. Example: 1800 by 2400 passes, while 1900 by 1900 is rejected.
     */
    internal fun openImageSelector(requestCode: Int) {
        PxPermissions.checkWritePermissions(activity) {
            SelectorBuilder.getCleanedInstance()
                    .mediaType(MediaType.IMAGE)
                    .setFilter(object : Filter {
                        override fun onFilter(media: Media): Boolean {
                            if (MimeUtils.isNotSupportImageType(media.mimeType)) {
                                ToastUtil.toast(getString(R.string.support_jpg_and_jpeg))
                                return true
                            }
                            val outSize = PxBitmapUtil.calculateOutSize(
                                    SDCardUtil.getImageAbsolutePath(context, media.uri)
                            )
                            if (outSize.height < 2000 && outSize.width < 2000) {
                                ToastUtil.toast("图片边长小于2000像素，不符合入库要求")
                                return true
                            }
                            return false
                        }
                    })
                    .setOnApplyListener(object : OnApplyListener {
                        override fun onApply(paths: List<String>, callBack: OnApplyCallBack) {
                            // Only the first selected path is handed to verifyPic, together with
                            // the selector's callBack.
                            editorUploadViewModel.verifyPic(paths[0], callBack)
                        }
                    })
                    .requestCode(requestCode)
                    .build(this)

        }
    }

    /**
     * Replaces the listener on each call. A successful identity result turns the switch on, and a
     * failed one leaves it off as the switch listener set it.
     */
    private fun addAntClick() {
        legalizedIdentityManager.onIdentityListener = object : LegalizedIdentityManager.OnIdentityListener {
            override fun onResult(isSuccess: Boolean) {
                if (isSuccess) {
                    requireView().findViewById<SwitchCompat>(R.id.switch_ant).isChecked = true
                }
            }
        }

        // The host activity is cast to RxAppCompatActivity, so this fragment must live in such an
        // activity when the switch is used.
        legalizedIdentityManager.authIdentity(activity as RxAppCompatActivity, true)
    }

    companion object {
        /**
         * Prefixing KEY_ID with the simple class name keeps this argument key apart from keys that
         * use other prefixes.
         */
        private val CLASS_NAME: String = EditorUploadFragment::class.java.simpleName
        private val KEY_ID = "$CLASS_NAME.KEY_ID"
        /**
         * Every request code is distinct, so onActivityResult can tell each returning screen
         * apart.
         */
        private const val REQUEST_CODE_RE_UPLOAD = 1121

        /**
         * [com.velsavik.viewer.creatorstudio.location.SignLocationActivity]
         */
        private const val REQUEST_CODE_PLACE = 1125
        private const val REQUEST_CODE_GROUP_TITLE = 1128
        private const val REQUEST_CODE_GROUP_DESCRIPTION = 1127
        private const val REQUEST_CODE_SINGLE_DESCRIPTION = 1126
        private const val REQUEST_CODE_CATEGORY = 1129

        /**
         * Pair it with makeArgs: the bundle must hold KEY_ID for onCreateView to read the draft
         * id.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle) =
                EditorUploadFragment().apply {
                    arguments = bundle
                }

        @JvmStatic
        fun makeArgs(id: String): Bundle = Bundle().apply { putString(KEY_ID, id) }
    }

    /**
     * Always returns true, so the host never pops the screen on its own; leaving happens only
     * through the dialog. Choosing save records the switch state, sets saveAndExit and saves. The
     * activity then closes in the save observer only after success, so a failed save keeps the
     * user on this screen.
     */
    override fun onBackPressed(): Boolean {
        AlertDialog.Builder(context)
                .setMessage(R.string.quit_edit)
                .setNegativeButton(R.string.do_not_save) { _, _ ->
                    activity?.finish()
                }
                .setPositiveButton(R.string.save_draft) { _, _ ->
                    saveAndExit = true
                    editorUploadViewModel.draftBoxSaveInfoLiveData
                            .value?.data?.setConfirmation(
                            if (requireView().findViewById<SwitchCompat>(R.id.switch_ant).isChecked) "1" else "0"
                    )
                    editorUploadViewModel.saveDraft()

                }
                .show()
        return true
    }

    /**
     * Each branch runs only for RESULT_OK and returns early. Anything else, including cancelled
     * results for these codes, falls through to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == REQUEST_CODE_RE_UPLOAD && resultCode == Activity.RESULT_OK -> {
                // Only the first returned path is checked, against the currentPhoto assigned when
                // the selector was opened.
                val filePath = WorksUploadUtil.obtainPathResult(data)[0]
                editorUploadViewModel.checkPhoto(filePath, currentPhoto)
                return
            }
            requestCode == REQUEST_CODE_PLACE && resultCode == Activity.RESULT_OK -> {
                data?.run {
                    editorUploadViewModel.updateShootingPlace(SignLocationActivity.getRegion(data))
                }
                return
            }
            requestCode == REQUEST_CODE_GROUP_TITLE && resultCode == Activity.RESULT_OK -> {
                data?.run {
                    editorUploadViewModel.updateGroupTitle(EditorCaptionsFragment.getIntentText(data))
                }
                return
            }
            requestCode == REQUEST_CODE_GROUP_DESCRIPTION && resultCode == Activity.RESULT_OK -> {
                data?.run {
                    editorUploadViewModel.updateGroupDescription(EditorCaptionsFragment.getIntentText(data))
                }
                return
            }
            requestCode == REQUEST_CODE_SINGLE_DESCRIPTION && resultCode == Activity.RESULT_OK -> {
                // The result is dropped when the captions screen returns no photo id.
                data?.run {
                    val intentPhotoId = EditorCaptionsFragment.getIntentPhotoId(data)
                    if (intentPhotoId != null) {
                        editorUploadViewModel.updateSingleDescription(EditorCaptionsFragment.getIntentText(data),
                                intentPhotoId)
                    }
                }
                return
            }
            requestCode == REQUEST_CODE_CATEGORY && resultCode == Activity.RESULT_OK -> {
                data?.run {
                    editorUploadViewModel.updateCategory(EditorSelectCategoryFragment.getIntentCategory(data))
                }
                return
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }
}
