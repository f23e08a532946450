/*
 * Edits one invited creative draft photo. The view model is keyed by the id argument, and its
 * draft-box response fills the form and decides which sections show. User edits go into the view
 * model, either directly or through screens whose results return in onActivityResult by request
 * code. A replacement photo goes through two steps: a check, whose success calls reUploadPhoto,
 * and then an upload, whose progress drives the cover overlay. Save and submit share
 * saveProgressDialog. Before either runs, the switch state is written as confirmation "1" or "0"
 * onto the cached draft data, and saveAndExit decides whether a successful save closes the
 * activity.
 */
package com.velsavik.viewer.salephotos.creative

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.fragmentstack.OnBackPressedListener
import com.velsavik.core.app.ui.StringListPopupWindow
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.imageupload.InviteDraftBoxImage
import com.velsavik.sdk.models.imageupload.InviteDraftBoxImagePhoto
import com.velsavik.sdk.models.imageupload.PicAuthentication
import com.velsavik.sdk.utils.ImgUrlUtil
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.PxPermissions
import com.velsavik.sdk.utils.SnackbarUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.sdk.utils.WebPathUtil
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity
import com.velsavik.viewer.creatorstudio.location.SignLocationActivity
import com.velsavik.viewer.shared.addkeywords.AddKeywordsFragment
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity
import com.velsavik.viewer.uploadv2.WorksUploadUtil
import com.velsavik.viewer.uploadv2.legalized.LegalizedIdentityManager
import com.google.gson.Gson
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlinx.android.synthetic.main.fragment_creative_upload.*
import org.apache.commons.lang.StringUtils

class CreativeUploadFragment : BaseFragment(), OnBackPressedListener {

    companion object {

        /**
         * Request codes for the screens started here; onActivityResult dispatches on them, so each
         * must stay distinct.
         */
        private const val REQUEST_CODE_PLACE = 1125
        private const val REQUEST_CODE_RE_UPLOAD = 1124
        private const val REQUEST_CODE_RELEASE = 1123
        private const val REQUEST_CODE_KEYWORDS = 1126
        private val CLASS_NAME = CreativeUploadFragment::class.java.name
        /**
         * The key is prefixed with the fully qualified class name; makeArgs writes it and
         * onCreateView reads it back.
         */
        private val KEY_ID = "$CLASS_NAME.KEY_ID"

        @JvmStatic
        fun newInstance(bundle: Bundle): CreativeUploadFragment {
            return CreativeUploadFragment().also { fragment ->
                fragment.arguments = bundle
            }
        }

        @JvmStatic
        fun makeArgs(id: String): Bundle {
            val args = Bundle()
            args.putString(KEY_ID, id)
            return args
        }
    }

    /**
     * Assigned in onCreateView; any access before that throws because the property is lateinit.
     */
    lateinit var creativeUploadViewModel: CreativeUploadViewModel
    /**
     * Shoot time in epoch millis; 0 means unset, so the date picker opens on today and the label
     * keeps its default.
     */
    private var shootTime: Long = 0
    /**
     * Created anew on each loading state of the photo check and dismissed on success or error.
     */
    private var checkProgressDialog: ProgressDialog? = null
    /**
     * Shared by save and submit; each loading state replaces the reference with a new dialog.
     */
    private var saveProgressDialog: ProgressDialog? = null
    /**
     * Set true only by the back dialog's save button and false by btn_save; the save observer
     * reads it to decide whether to finish.
     */
    private var saveAndExit = false
    /**
     * Filled by the loadHasLegalized callback; the switch starts checked only when this is true
     * and the draft confirmation is "1".
     */
    var hasLegalized: Boolean = false
    /**
     * Created on first use by addAntClick; loadHasLegalized is called on the class, not on this
     * instance.
     */
    private val mLegalizedIdentityManager: LegalizedIdentityManager by lazy { LegalizedIdentityManager() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments or a missing id give "" to the factory.
        val id = arguments?.getString(KEY_ID) ?: ""
        val factory = CreativeUploadViewModelFactory(id)
        // Scoped to this fragment, so the same instance is returned across configuration changes
        // and the factory is used only on first creation.
        creativeUploadViewModel =
            ViewModelProviders.of(this, factory).get(CreativeUploadViewModel::class.java)
        return inflater.inflate(R.layout.fragment_creative_upload, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before the observers; they read view model state when clicked,
        // not now.
        initListeners()
        // Only SUCCESS is handled; loading and error states of the draft leave the form untouched.
        creativeUploadViewModel.draftBoxSaveInfoLiveData.observe(this, Observer { response ->
            if (response?.status == ApiResponse.Status.SUCCESS) {
                val draftBoxImage = response.data as InviteDraftBoxImage
                val photo = creativeUploadViewModel.currentPhoto
                photo?.let { setCover(photo) }
                et_title.setText(draftBoxImage.title)
                // Falls back to the default signature string when the true signature is blank or
                // openSignature is false.
                if (draftBoxImage.trueSignature.isNullOrBlank() || !draftBoxImage.openSignature
                ) {
                    tv_signature_icon
                        .text = getString(R.string.signed_photographer_vcg)
                } else {
                    tv_signature_icon.text =
                        draftBoxImage.trueSignature
                }
                photo?.apply {
                    // Copied into shootTime so the date picker opens on it; the label only changes
                    // for a positive time.
                    shootTime = dateCameraShot
                    if (shootTime > 0) {
                        tv_shoot_time_icon
                            .setText(PxDateTimeUtil.getDate(shootTime))
                    }
                }
                tv_shoot_place_icon.text =
                    SignLocationActivity.getRegionString(
                        photo?.countryName,
                        photo?.provinceName,
                        photo?.cityName
                    )
                // StringUtils.split treats adjacent commas as one and returns null for null input,
                // so "sea,,sky" counts 2 and null keywords count 0.
                val keywordsCount = StringUtils.split(photo?.keywords, ",")?.size ?: 0
                tv_keywords_icon.text =
                    if (keywordsCount > 0) "已添加$keywordsCount" + "个" else ""

                // 处理版权说明信息
                val picAuthenticationStr = photo?.picAuthentication
                // With no authentication JSON, the add-photo and release rows are hidden and the
                // observer returns early, skipping the comment, tips, required markers and switch
                // sync.
                if (picAuthenticationStr.isNullOrBlank()) {
                    rl_add_photo.visibility = View.GONE
                    rl_release.visibility = View.GONE
                    return@Observer
                }
                val picAuthentication =
                    Gson().fromJson(picAuthenticationStr, PicAuthentication::class.java)
                //处理版权问题
                if (photo?.pictureJudgment == null) {
                    if (picAuthentication.logo) {
                        rl_add_photo.visibility = View.VISIBLE
                        iv_remove.visibility = View.GONE
                    } else {
                        rl_add_photo.visibility = View.GONE
                        iv_remove.visibility = View.GONE
                    }
                } else {
                    when (photo!!.pictureJudgment?.type) {
                        1 -> {
                            rl_add_photo.visibility = View.VISIBLE
                            iv_remove.visibility = View.GONE
                        }
                        2 -> {
                            rl_add_photo.visibility = View.GONE
                            iv_remove.visibility = View.VISIBLE
                        }
                        else -> {
                            rl_add_photo.visibility = View.GONE
                            iv_remove.visibility = View.GONE
                        }
                    }
                }

                //处理人物版权信息
                if (picAuthentication != null) {
                    val modelReleaseList = photo?.modelReleaseList
                    val propertyReleaseList = photo?.propertyReleaseList

                    // A null list is not treated as empty here: with people true and
                    // modelReleaseList empty, "required" shows, but with both lists null the else
                    // branch hides the row.
                    if (picAuthentication.people && modelReleaseList?.isEmpty() == true ||
                        picAuthentication.`object` && propertyReleaseList?.isEmpty() == true
                    ) {
                        tv_release_required.visibility = View.VISIBLE
                        tv_release_added.visibility = View.GONE
                        rl_release.visibility = View.VISIBLE
                    } else if (modelReleaseList?.isNotEmpty() == true || propertyReleaseList?.isNotEmpty() == true) {
                        tv_release_required.visibility = View.GONE
                        tv_release_added.visibility = View.VISIBLE
                        rl_release.visibility = View.VISIBLE
                    } else {
                        tv_release_required.visibility = View.GONE
                        tv_release_added.visibility = View.GONE
                        rl_release.visibility = View.GONE
                    }

                    // The comment view is only made visible here, with the editor prefix, when the
                    // comment has text.
                    if (!TextUtils.isEmpty(picAuthentication.comment)) {
                        tv_message.visibility = View.VISIBLE
                        tv_message.text =
                            "编辑留言：" + picAuthentication.comment
                    }

                    // The location tip wins over the food-name tip when both flags are set.
                    if (picAuthentication.location) {
                        tv_tips.visibility = View.VISIBLE
                        tv_tips.text =
                            resources.getString(R.string.address_tips)
                    } else if (picAuthentication.foodName) {
                        tv_tips.visibility = View.VISIBLE
                        tv_tips.text =
                            resources.getString(R.string.food_name_tips)
                    }

                    // Required markers for time and place apply only when location or foodName is
                    // flagged; a zero shot time or an empty country name marks the field required.
                    if (picAuthentication.location || picAuthentication.foodName) {
                        if (creativeUploadViewModel.currentPhoto?.dateCameraShot == 0L) {
                            tv_shoot_time_required.visibility =
                                View.VISIBLE
                        } else {
                            tv_shoot_time_required.visibility =
                                View.GONE
                        }
                        if (creativeUploadViewModel.currentPhoto?.countryName.isNullOrEmpty()) {
                            tv_shoot_place_required.visibility =
                                View.VISIBLE
                        } else {
                            tv_shoot_place_required.visibility =
                                View.GONE
                        }
                    }

                    // 查询法律身份后同步开关状态
                    LegalizedIdentityManager.loadHasLegalized { legalized, _ ->
                        hasLegalized = legalized == true
                        // Both conditions must hold: with confirmation "1" but no legal identity,
                        // the switch stays off.
                        switch_ant.isChecked = hasLegalized && "1" == draftBoxImage.confirmation
                    }
                }
            }
        })
        // SUCCESS carries the uploaded image path as a String, LOADING_INITIAL_PAGE carries an Int
        // progress, and ERROR shows the retry layer.
        creativeUploadViewModel.reUploadProgressLiveData.observe(this, Observer { response ->
            when(response?.status) {
                ApiResponse.Status.SUCCESS -> {
                    val data = response.data as String
                    PxImageLoader.getSharedInstance().load(data, iv_cover, R.color.pxGrey)
                    rl_add_photo.visibility = View.GONE
                    rl_loading.visibility = View.GONE
                    iv_remove.visibility = View.VISIBLE
                    rl_error.visibility = View.GONE
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    circle_progress_bar.setProgress(response.data as Int)
                    rl_add_photo.visibility = View.GONE
                    rl_loading.visibility = View.VISIBLE
                    rl_error.visibility = View.GONE
                }
                ApiResponse.Status.ERROR -> {
                    rl_add_photo.visibility = View.GONE
                    rl_loading.visibility = View.GONE
                    iv_remove.visibility = View.GONE
                    rl_error.visibility = View.VISIBLE
                }
                else -> {}
            }
        })
        // On SUCCESS the data String is passed to reUploadPhoto; context?.apply skips the upload
        // when the fragment has no context.
        creativeUploadViewModel.checkPhotoLiveData.observe(this, Observer { response ->
            when (response?.status) {
                ApiResponse.Status.SUCCESS -> {
                    checkProgressDialog?.dismiss()
                    context?.apply {
                        creativeUploadViewModel.reUploadPhoto(this, response.data as String)
                    }
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    checkProgressDialog = ProgressDialog(requireActivity())
                    checkProgressDialog?.setMessage(getString(R.string.checking_image))
                    checkProgressDialog?.show()
                }
                ApiResponse.Status.ERROR -> {
                    checkProgressDialog?.dismiss()
                    ToastUtil.toast(response.errorData as String)
                }
                else -> {}
            }
        })
        // Success always shows the snackbar but finishes the activity only when saveAndExit was
        // set by the back dialog.
        creativeUploadViewModel.saveLiveData.observe(this, Observer { response ->
            when (response?.status) {
                ApiResponse.Status.SUCCESS -> {
                    saveProgressDialog?.dismiss()
                    SnackbarUtil.make(
                        rl_root,
                        getString(R.string.save_success),
                        R.color.pxBlue,
                        R.color.pxWhite,
                        R.mipmap.icon_snack_bar_check
                    )
                    if (saveAndExit) {
                        activity?.finish()
                    }
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    saveProgressDialog = ProgressDialog(requireActivity())
                    saveProgressDialog?.setMessage(getString(R.string.checking_image))
                    saveProgressDialog?.show()
                }
                ApiResponse.Status.ERROR -> {
                    saveProgressDialog?.dismiss()
                    ToastUtil.toast(response.errorData.toString())
                }
                else -> {
                    saveProgressDialog?.dismiss()
                }
            }
        })
        // Success logs the event, opens the success screen, sets RESULT_OK and finishes. Error and
        // other statuses re-enable the submit button disabled by its click handler.
        creativeUploadViewModel.submitLiveData.observe(this, Observer { response ->
            when (response?.status) {
                ApiResponse.Status.SUCCESS -> {
                    saveProgressDialog?.dismiss()
                    PxLogUtil.addAliLog("invitecreativeupload_click_submit_Android")
                    FragmentStackActivity.startInstance(
                        context,
                        InviteUploadSuccessFragment::class.java,
                        InviteUploadSuccessFragment.makeArgsCreative()
                    )
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    saveProgressDialog = ProgressDialog(requireActivity())
                    saveProgressDialog?.setMessage(getString(R.string.submitting))
                    saveProgressDialog?.show()
                }
                ApiResponse.Status.ERROR -> {
                    saveProgressDialog?.dismiss()
                    ToastUtil.toast(response.errorData.toString())
                    btn_submit.isEnabled = true
                }
                else -> {
                    saveProgressDialog?.dismiss()
                    btn_submit.isEnabled = true
                }
            }
        })
    }

    /**
     * The corner radius is 10dp only when the aspect ratio is strictly between 1.45 and 1.55:
     * 3000x2000 gives 1.5 and is rounded, while 4000x3000 gives 1.33 and is square. A zero height
     * skips the division.
     */
    private fun setCover(currentPhoto: InviteDraftBoxImagePhoto) {
        //尺寸
        val w = currentPhoto.width
        val h = currentPhoto.height
        val ivCover = iv_cover
        if (0 != h) {
            // The float multiply avoids integer division, which would turn 3000/2000 into 1.
            val ratio = w * 1f / h
            if (ratio.toDouble() > 1.45 && ratio < 1.55) {
                ivCover.cornerRadius = MeasUtils.dpToPx(10f).toFloat()
            } else {
                ivCover.cornerRadius = 0f
            }
        } else {
            ivCover.cornerRadius = 0f
        }
        // A local file path wins over the remote URL, so a freshly picked photo shows without a
        // download.
        val path = if (currentPhoto.localFilePath.isNotBlank()) {
            currentPhoto.localFilePath
        } else {
            ImgUrlUtil.getP4(currentPhoto.lookUrl)
        }
        PxImageLoader.getSharedInstance().load(
            path,
            iv_cover,
            600,
            600,
            R.drawable.bg_radius10_grey
        )
    }

    private fun initListeners() {
        // Routes through onBackPressed so the toolbar arrow shows the same save prompt.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        iv_cover.setOnClickListener {
            // Previews the p4 URL; a null path is passed on when there is no photo.
            val path = creativeUploadViewModel.currentPhoto?.lookUrl?.p4
            ImagePreviewActivity.newInstance(context, ImagePreviewActivity.makeArgs(path))
        }

        et_title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit pushes the whole current title to the view model.
                creativeUploadViewModel.updateTitle(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        rl_shoot_time.setOnClickListener {
            showDatePicker()
        }

        rl_shoot_place.setOnClickListener {
            // The current region string is passed as a prefill; the chosen region returns under
            // REQUEST_CODE_PLACE.
            val key = SignLocationActivity.KEY_CATEGORY_FORM_CREATIVE
            val currentPhoto = creativeUploadViewModel.currentPhoto
            SignLocationActivity.startInstance(
                activity,
                REQUEST_CODE_PLACE,
                SignLocationActivity.makeArgs(
                    key,
                    SignLocationActivity.getRegionString(
                        currentPhoto?.countryName,
                        currentPhoto?.provinceName,
                        currentPhoto?.cityName
                    )
                )
            )
        }

        rl_keywords.setOnClickListener {
            val photo = creativeUploadViewModel.currentPhoto
            // Sends the p2 URL (or "" without a photo) and the current keywords; null keywords
            // give a null list.
            val path = photo?.lookUrl?.p2 ?: ""
            val keywords = photo?.keywords
            val appliedKeywords = StringUtils.split(keywords, ",")
            HeadlessFragmentStackActivity.startForResultInstance(
                this,
                REQUEST_CODE_KEYWORDS,
                AddKeywordsFragment::class.java,
                AddKeywordsFragment.makeArgs(false, path, appliedKeywords?.toMutableList())
            )
        }

        rl_release.setOnClickListener {
            // Returns without opening the editor when parsing yields null.
            val picAuthentication: PicAuthentication = Gson().fromJson(
                creativeUploadViewModel.currentPhoto?.picAuthentication,
                PicAuthentication::class.java
            )
                ?: return@setOnClickListener
            HeadlessFragmentStackActivity.startForResultInstance(
                this,
                REQUEST_CODE_RELEASE,
                ReleaseEditFragment::class.java,
                ReleaseEditFragment.makeArgs(
                    creativeUploadViewModel.getOriginalPictureUrl(),
                    picAuthentication,
                    creativeUploadViewModel.currentPhoto?.modelReleaseList ?: ArrayList(),
                    creativeUploadViewModel.currentPhoto?.propertyReleaseList ?: ArrayList()
                )
            )
        }

        rl_signature.setOnClickListener {
            // Reads the cached response; nothing happens until the draft has loaded.
            val draftBoxImage =
                creativeUploadViewModel.draftBoxSaveInfoLiveData.value as ApiResponse<InviteDraftBoxImage>?
            val draftBoxImageInfo = draftBoxImage?.data
            if (draftBoxImageInfo != null) {
                val items = ArrayList<String>()
                // The true signature is offered first when present, then the default; picking one
                // updates the view model and the label at once.
                if (draftBoxImageInfo.trueSignature != null) items.add(draftBoxImageInfo.trueSignature)
                items.add(getString(R.string.signed_photographer_vcg))
                val strings = items.toTypedArray()
                StringListPopupWindow(context, view, strings,
                    StringListPopupWindow.OnItemClickListener { _, item ->
                        //点击后保存
                        creativeUploadViewModel.updateSignature(item)
                        tv_signature_icon.text = item
                    })
            }
        }

        // Both entry points open the selector with REQUEST_CODE_RE_UPLOAD; the picked path then
        // goes to checkPhoto in onActivityResult.
        iv_add.setOnClickListener {
            openImageSelector(REQUEST_CODE_RE_UPLOAD)
        }

        tv_change_photo.setOnClickListener {
            openImageSelector(REQUEST_CODE_RE_UPLOAD)
        }

        // Retries using whatever state the view model kept from the failed upload.
        tv_retry.setOnClickListener {
            creativeUploadViewModel.retry(requireContext())
        }

        iv_remove.setOnClickListener {
            creativeUploadViewModel.deleteCurrentPhoto()
        }

        btn_save.setOnClickListener {
            // A manual save keeps the screen open.
            saveAndExit = false
            val draftBoxImage =
                creativeUploadViewModel.draftBoxSaveInfoLiveData.value as ApiResponse<InviteDraftBoxImage>?
            draftBoxImage?.data?.setConfirmation(if (switch_ant.isChecked) "1" else "0")
            creativeUploadViewModel.saveDraft()
        }

        btn_submit.setOnClickListener {
            // Disabled to block repeat taps; the submit observer re-enables it on error or other
            // statuses, while success finishes the activity.
            btn_submit.isEnabled = false
            val draftBoxImage =
                creativeUploadViewModel.draftBoxSaveInfoLiveData.value as ApiResponse<InviteDraftBoxImage>?
            draftBoxImage?.data?.setConfirmation(if (switch_ant.isChecked) "1" else "0")
            creativeUploadViewModel.submit()
        }
        iv_know_more.setOnClickListener {
            val paramsMap = HashMap<String, Any>()
            paramsMap[GraphicDetailActivity.KEY_LINK_PARAMETER] =
                    WebPathUtil.getAntLegalizedUrl()
            GraphicDetailActivity.builder().context(context).paramsMap(paramsMap).build()
        }

        // Only a user press that turns the switch on is intercepted: the switch is reset to off
        // and later set on only by a successful identity check. Programmatic changes are not
        // pressed, so they pass through, and turning it off is never blocked.
        switch_ant.setOnCheckedChangeListener { compoundButton, checked ->
            if (compoundButton.isPressed && checked) {
                switch_ant.isChecked = false
                addAntClick()
            }
        }

    }

    // 拍摄时间
    @SuppressLint("SetTextI18n")
    private fun showDatePicker() {
        // The picker starts on shootTime when set, otherwise on today.
        val year: Int
        val month: Int
        val day: Int
        if (0L != shootTime) {
            val calender = Calendar.getInstance()
            calender.time = Date(shootTime)
            year = calender.get(Calendar.YEAR)
            month = calender[Calendar.MONTH]
            day = calender[Calendar.DAY_OF_MONTH]
        } else {
            val calendar = Calendar.getInstance()
            year = calendar[Calendar.YEAR]
            month = calendar[Calendar.MONTH]
            day = calendar[Calendar.DAY_OF_MONTH]
        }
        val dialog = DatePickerDialog(
            requireContext(),
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    datePicker: DatePicker,
                    year: Int,
                    monthOfYear: Int,
                    dayOfMonth: Int
                ) {
                    // monthOfYear is zero-based, hence + 1; the parts are not zero-padded, which
                    // the numeric yyyy-MM-dd parse still accepts.
                    val dataStr = "$year-${monthOfYear + 1}-$dayOfMonth"
                    tv_shoot_time_icon.text = dataStr
                    tv_shoot_time_required.visibility = View.GONE
                    // If parsing fails the label has already changed, but shootTime and the photo
                    // keep their old value.
                    try {
                        @SuppressLint("SimpleDateFormat") val format = SimpleDateFormat("yyyy-MM-dd")
                        // Parsed with the default time zone, so the stored time is local midnight
                        // of the chosen day.
                        val date = format.parse(dataStr)
                        val time = date.time
                        creativeUploadViewModel.currentPhoto?.dateCameraShot = time
                        shootTime = time
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
            year,
            month,
            day
        )
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // Future dates cannot be picked.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    private fun openImageSelector(requestCode: Int) {
        // The selector opens only after PxPermissions grants write access.
        PxPermissions.checkWritePermissions(activity) {
            WorksUploadUtil.openImageSelector(this, requestCode)
        }
    }

    /**
     * Always consumes back. "Do not save" finishes at once; "save draft" sets saveAndExit, and the
     * save observer finishes after success.
     */
    override fun onBackPressed(): Boolean {
        AlertDialog.Builder(context)
            .setMessage(R.string.quit_edit)
            .setNegativeButton(R.string.do_not_save) { _, _ ->
                activity?.finish()
            }
            .setPositiveButton(R.string.save_draft) { _, _ ->
                saveAndExit = true
                val draftBoxImage =
                    creativeUploadViewModel.draftBoxSaveInfoLiveData.value as ApiResponse<InviteDraftBoxImage>?
                draftBoxImage?.data?.setConfirmation(if (switch_ant.isChecked) "1" else "0")
                creativeUploadViewModel.saveDraft()
            }
            .show()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Known codes are handled only with RESULT_OK; cancelled results and other codes go to
        // super.
        if (requestCode == REQUEST_CODE_PLACE && resultCode == Activity.RESULT_OK) {
            data?.apply {
                val region = SignLocationActivity.getRegion(data)
                creativeUploadViewModel.updateShootingPlace(region)
            }
        } else if (requestCode == REQUEST_CODE_RELEASE && resultCode == Activity.RESULT_OK) {
            data?.apply {
                // Releases are updated only when both the model and property lists come back
                // non-null.
                ReleaseEditFragment.getIntentModelRelease(data)?.let { modelRelease ->
                    ReleaseEditFragment.getIntentPropertyRelease(data)?.let {
                        creativeUploadViewModel.updateReleases(modelRelease, it)
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_KEYWORDS && resultCode == Activity.RESULT_OK) {
            data?.apply {
                // Joined with commas to match the split used when showing and editing keywords.
                val keywords =
                    StringUtils.join(AddKeywordsFragment.getAppliedKeywords(data), ",")
                creativeUploadViewModel.updateKeywords(keywords)
            }
        } else if (requestCode == REQUEST_CODE_RE_UPLOAD && resultCode == Activity.RESULT_OK) {
            val photoPath =
                WorksUploadUtil.obtainPathResult(data)[0]
            creativeUploadViewModel.checkPhoto(photoPath)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    private fun addAntClick() {
        // The listener is replaced on every call; on success it sets the switch programmatically,
        // so the press check in the switch listener does not intercept it.
        mLegalizedIdentityManager.onIdentityListener = object : LegalizedIdentityManager.OnIdentityListener {
            override fun onResult(isSuccess: Boolean) {
                if (isSuccess) {
                    switch_ant.isChecked = true
                }
            }
        }
        // The cast throws if the host activity is not an RxAppCompatActivity.
        mLegalizedIdentityManager.authIdentity(activity as RxAppCompatActivity, true)
    }

}
