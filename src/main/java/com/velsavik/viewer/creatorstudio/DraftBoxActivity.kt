/*
 * Serves as a base screen for editing one draft box of photos or videos. onCreate reads a draft id
 * from the intent bundle and builds the DraftBoxViewModel through a factory. It then runs the
 * subclass hooks in a fixed order and finally observes the view model's delete, save and submit
 * results, which share a single progress dialog. The dialog helpers edit the draft's photo objects
 * in place and then call onPhotosChanged so a subclass can redraw; photos already stored on the
 * server are removed through the view model instead. Companion helpers format shooting dates and
 * places, check them against EXIF data and show a date picker on the current top activity.
 */
package com.velsavik.viewer.creatorstudio

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseActivity
import com.velsavik.core.app.ui.StringListPopupWindow
import com.velsavik.core.app.utils.ActivityStackManager
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.creatorstudio.DraftBox
import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.SnackbarUtil
import com.velsavik.sdk.utils.StringUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.creatorstudio.location.Region
import com.velsavik.viewer.creatorstudio.location.SignLocationActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

abstract class DraftBoxActivity : BaseActivity() {

    /**
     * 草稿箱
     */
    lateinit var viewModel: DraftBoxViewModel
        /**
         * The setter is restricted to this class and subclasses. onCreate assigns the view model
         * before any hook runs; reading it earlier throws, which is why getDraftBox checks
         * isInitialized first.
         */
        protected set

    /**
     * Holds at most one dialog at a time, because presentProgressDialog dismisses the previous one
     * before creating another.
     */
    protected var progressDialog: ProgressDialog? = null

    /**
     * Maps each signature label to its code, 1 or 2, and getSignatureStr does the reverse lookup.
     * The first label is built from the login preferences when the activity is constructed. As a
     * HashMap it does not keep insertion order, so the popup may list the labels in either order.
     */
    protected val signatureMap = HashMap<String, Int>().apply {
        put("${App.getInstance().loginPreferences.realName}/视觉中国", 1)
        put("签约供稿人/视觉中国", 2)
    }

    // graphicalStyle 100 表示视频
    protected val fileType: String
        get() = (if (getDraftBox()?.graphicalStyle == 100) "视频" else "图片")


    //默认不是提交和退出


    protected var exit: Boolean = false

    /**
     * Passed to setContentView before the view model exists, so subclasses must not touch
     * viewModel while building the layout.
     */
    abstract fun getLayoutId(): Int

    /**
     * Runs after viewModel is assigned and before initView, initListener and the observers.
     */
    abstract fun initLoadData()

    protected open fun initView() {}

    abstract fun initListener()

    /**
     * Called after a helper has changed description, date, place or list membership directly on
     * the photo objects.
     */
    open fun onPhotosChanged() {

    }

    /**
     * Called on submit SUCCESS, after the progress dialog is dismissed; the base class neither
     * finishes nor notifies.
     */
    open fun onSubmitSuccess() {

    }

    open fun saveOrSubmit(isSubmit: Boolean) {
    }

    /**
     * Returns the LiveData's current value, so it is null before onCreate and also until the view
     * model has posted a draft.
     */
    fun getDraftBox(): DraftBox? {
        return if (this::viewModel.isInitialized) viewModel.draftBoxLiveData.value else null
    }

    /**
     * Returns the draft's own mutable list, not a copy, so edits and removals change the draft
     * directly.
     */
    fun getPhotos(): MutableList<DraftBoxPhoto>? {
        return getDraftBox()?.photos
    }

    /**
     * Returns null for both a null list and an empty list.
     */
    fun getFirstPhoto(): DraftBoxPhoto? {
        val photos = getPhotos()
        if (photos.isNullOrEmpty()) {
            return null
        }
        return photos[0]
    }

    // The subclasses read the three getters above as properties.
    val draftBox: DraftBox?
        @JvmName("draftBoxProperty") get() = getDraftBox()
    val photos: MutableList<DraftBoxPhoto>?
        @JvmName("photosProperty") get() = getPhotos()
    val firstPhoto: DraftBoxPhoto?
        @JvmName("firstPhotoProperty") get() = getFirstPhoto()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // A missing bundle or key leaves id null, and that null goes to the factory unchanged.
        val bundle  = intent.getBundleExtra(KEY_REST_BINDER)
        val id = bundle?.getString(KEY_DRAFT_BOX_ID)
        // ViewModelProviders reuses one instance across configuration changes, so the factory and
        // its id only take effect the first time.
        viewModel = ViewModelProviders.of(this, DraftBoxViewModelFactory(id)).get(DraftBoxViewModel::class.java)
        initLoadData()
        initView()
        initListener()
        // Observers are attached last, after the subclass hooks have run.
        setupObserver()
    }

    protected open fun setupObserver() {
        // SUCCESS closes the screen. LOADING_INITIAL_PAGE shows the dialog, and any other status
        // only dismisses it, with no message to the user.
        viewModel.deleteDraftBoxLiveData.observe(this, Observer<ApiResponse<Any>> { apiResponse ->
            when (apiResponse.status) {
                ApiResponse.Status.SUCCESS -> {
                    dismissProgressDialog()
                    ToastUtil.toast("删除草稿箱成功")
                    finish()
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> presentProgressDialog("正在删除草稿箱...")
                else -> dismissProgressDialog()
            }
        })
        viewModel.saveLiveData.observe(this, Observer<ApiResponse<Any>> { apiResponse ->
            when (apiResponse.status) {
                ApiResponse.Status.SUCCESS -> {
                    dismissProgressDialog()
                    // The exit flag decides the outcome: false keeps the user on the screen with a
                    // snackbar, true shows a toast and finishes.
                    if (!exit) {
                        SnackbarUtil.make(window.decorView, "保存成功", R.color.pxBlue, R.color.pxWhite, R.mipmap.icon_snack_bar_check)
                    } else {
                        ToastUtil.toast("保存成功")
                        finish()
                    }
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> presentProgressDialog("正在保存草稿...")
                else -> dismissProgressDialog()
            }
        })
        // On success the base class delegates entirely to onSubmitSuccess.
        viewModel.submitLiveData.observe(this, Observer<ApiResponse<Any>> { apiResponse ->
            when (apiResponse.status) {
                ApiResponse.Status.SUCCESS -> {
                    dismissProgressDialog()
                    onSubmitSuccess()
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> presentProgressDialog("正在提交...")
                else -> dismissProgressDialog()
            }
        })
    }

    /**
     * The callback receives the chosen label, not its code; getVideoTypeStr maps a code back to a
     * label.
     */
    protected fun showVideoTypePopupWindow(action: (String) -> Unit) {
        val videoTypes = DraftBoxPhoto.videoTypeMap.keys.toTypedArray()
        StringListPopupWindow(this, window.decorView, videoTypes) { position, value -> action(value) }
    }

    /**
     * Scans the keys linearly and returns the first label whose code equals videoType, or null if
     * none does.
     */
    protected fun getVideoTypeStr(videoType: Int?): String? {
        for (type in DraftBoxPhoto.videoTypeMap.keys) {
            if (DraftBoxPhoto.videoTypeMap[type] == videoType) return type
        }
        return null
    }

    protected fun showCategoryPopupWindow(action: (String) -> Unit) {
        // Style 100 selects the video category map; every other value, including a null draft,
        // selects the image map.
        val videoCategories = if (getDraftBox()?.graphicalStyle == 100) {
            DraftBoxPhoto.signingEditorVideoCategories
        } else {
            DraftBoxPhoto.signingEditorImageCategories
        }
        val categories = videoCategories.keys.toTypedArray()
        StringListPopupWindow(this, window.decorView, categories, { position, value -> action(value) }, true)
    }

    /**
     * Does the reverse lookup of getCategoryId against the same map choice, so both must see the
     * same graphicalStyle to round-trip.
     */
    protected fun getCategoryStr(categoryId: String?): String? {
        val videoCategories = if (getDraftBox()?.graphicalStyle == 100) {
            DraftBoxPhoto.signingEditorVideoCategories
        } else {
            DraftBoxPhoto.signingEditorImageCategories
        }
        for (category in videoCategories.keys) {
            if (videoCategories[category] == categoryId) return category
        }
        return null
    }

    protected fun getCategoryId(categoryStr: String?): String? {
        // A null or empty label returns null without a lookup.
        if (categoryStr.isNullOrEmpty()) return null
        val videoCategories = if (getDraftBox()?.graphicalStyle == 100) {
            DraftBoxPhoto.signingEditorVideoCategories
        } else {
            DraftBoxPhoto.signingEditorImageCategories
        }
        return videoCategories[categoryStr]
    }

    protected fun showSignaturePopupWindow(action: (String) -> Unit) {
        val signatures = signatureMap.keys.toTypedArray()
        StringListPopupWindow(this, window.decorView, signatures) { position, value -> action(value) }
    }

    /**
     * Scans signatureMap for the label whose code equals signature, and returns null for an
     * unknown or null code.
     */
    protected fun getSignatureStr(signature: Int?): String? {
        for (type in signatureMap.keys) {
            if (signatureMap[type] == signature) return type
        }
        return null
    }

    /**
     * Only the preview is shortened: a 50-character text shows its first 40 characters plus "...",
     * but on confirm every photo receives the full text, or null or empty when the text was empty.
     */
    protected fun showAllCopyToSingleDialog(text: String?) {
        val title: String
        val message: String
        if (text.isNullOrEmpty()) {
            title = "提示"
            message = "当前说明为空，请确认是否清空全部作品的分说明？"
        } else {
            title = "请确认是否将以下文字覆盖其他作品的分说明"
            message = if (text.length > 40) text.substring(0, 40) + "..." else text
        }
        DialogUtil.showTitleDialog(this, title, message) {
            getPhotos()?.forEach {
                it.description = text
            }
            onPhotosChanged()
        }
    }

    fun showSingleCopyToAllDialog(text: String?, draftBoxPhoto: DraftBoxPhoto) {
        val placeholderText = getString(R.string.single_copy_to_all_hint)
        // Only the date part of the shooting time goes into the message; a missing value uses a
        // resource text instead.
        val time = if (draftBoxPhoto.dateCameraShot.isNullOrEmpty()) {
            getString(R.string.copy_to_clear_other_photos_time)
        } else {
            "${getShootingTimeStr(draftBoxPhoto.dateCameraShot)}\n"
        }
        val place = if (draftBoxPhoto.countryName.isNullOrEmpty()) {
            getString(R.string.copy_to_clear_other_photos_place)
        } else {
            "${getShootingPlaceStr(Region(draftBoxPhoto.countryName, draftBoxPhoto.provinceName, draftBoxPhoto.cityName))}\n"
        }
        val description: String?
        val description1 = draftBoxPhoto.description
        description = if (description1.isNullOrEmpty()) {
            getString(R.string.copy_to_clear_other_photos_description)
        } else {
            if (description1.length > 40) {
                "${description1.substring(0, 40)}..."
            } else {
                text
            }
        }
        // The format resource must take three string arguments in the order time, place,
        // description.
        val message = String.format(placeholderText, time, place, description)
        val formatMessage = StringUtil.getBoldSpannableString(message, "时间：", "地点：", "说明：")
        AlertDialog.Builder(this)
                .setTitle(StringUtil.getBoldSpannableString(getString(R.string.single_copy_to_all_title), getString(R.string.single_copy_to_all_title)))
                .setMessage(formatMessage)
                .setPositiveButton(getString(R.string.copy_to_all)) { dialog, which ->
                    dialog.dismiss()
                    // Copies the description, the shooting date and all six place fields from the
                    // source photo to every photo in the list, including the source itself.
                    getPhotos()?.forEach {
                        it.description = text
                        it.dateCameraShot = draftBoxPhoto.dateCameraShot
                        it.countryName = draftBoxPhoto.countryName
                        it.provinceName = draftBoxPhoto.provinceName
                        it.cityName = draftBoxPhoto.cityName
                        it.country = draftBoxPhoto.country
                        it.province = draftBoxPhoto.province
                        it.city = draftBoxPhoto.city
                    }
                    onPhotosChanged()
                }
                .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                    dialog.dismiss()
                }
                .create()
                .show()
    }

    protected fun showRemovePhotoDialog(draftBoxPhoto: DraftBoxPhoto) {
        DialogUtil.showTitleDialog(this, "提示", "请确认是否要删除此$fileType") {
            // A photo without an id exists only locally, so it is dropped from the list at once. A
            // photo with an id is removed through the view model, and no local refresh happens
            // here.
            if (draftBoxPhoto.id.isNullOrEmpty()) {
                getPhotos()?.remove(draftBoxPhoto)
                onPhotosChanged()
            } else {
                viewModel.removePhoto(draftBoxPhoto.id!!)
            }
        }
    }

    protected fun showNotCompletedDialog() {
        DialogUtil.showEditPhoto(this, "红框标示的作品可能存在以下问题\n1、拍摄时间或拍摄地点未填写\n2、作品说明未填写")
    }

    /**
     * When no draft is passed the current one is used. assetFamily 2 selects the shorter pledge
     * text, and confirming submits that box, which may be null.
     */
    protected fun showLegalDialog(draftBox: DraftBox? = null) {
        val box = draftBox ?: getDraftBox()
        val message = if (box?.assetFamily == 2) {
            "本人承诺所提交的作品为我的原创作品，拥有独立且完整的著作权，如提供的作品涉及版权侵权，我愿承担一切法律责任。"
        } else {
            "本人承诺所提交的作品为我的原创作品，拥有独立且完整的著作权，如信息不符或提供的作品涉及版权侵权，我愿承担一切法律责任。"
        }
        DialogUtil.showContestDialog(this, message) {
            viewModel.submitDraftBox(box)
        }
    }

    protected fun isQualifiedShareToCommunity(): Boolean {
        var validSize = true
        getPhotos()?.let {
            it.forEach {
                // The limit is 50 MiB, which is 52,428,800 bytes; a 60,000,000-byte file fails.
                // File.length gives 0 for a missing file, so such a photo passes the size test.
                val maxSize = 1024 * 1024 * 50
                val filePath = it.filePath
                if ((filePath != null && File(filePath).length() >= maxSize)
                        || it.width >= 30000 || it.height >= 30000) {
                    validSize = false
                    // return@forEach only ends the current iteration. The remaining photos are
                    // still checked, but they can never set validSize back to true.
                    return@forEach
                }
            }
        }
        return validSize
    }

    /**
     * Dismisses any earlier dialog first so that two never stack; each status change therefore
     * replaces the message.
     */
    protected fun presentProgressDialog(message: String) {
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(this).apply {
            setMessage(message)
        }
        progressDialog?.show()
    }

    /**
     * Clearing the field makes a repeat call harmless.
     */
    protected fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    companion object {

        // REGEX_DESCRIPTION（已有分说明） 规定样式
        const val REGEX_DESCRIPTION = "^[0-9]{4}年(0?[0-9]|1[0-2])月(0?[1-9]|[12]?[0-9]|3[01])日，[\u4e00-\u9fa5]+，.+"
        private val CLASS_NAME = DraftBoxActivity::class.java.name
        /**
         * The class name prefix keeps these extra keys distinct from other screens' keys.
         */
        val KEY_REST_BINDER = "$CLASS_NAME.KEY_REST_BINDER"
        val KEY_DRAFT_BOX_ID = "$CLASS_NAME.KEY_DRAFT_BOX_ID"

        /**
         * Keeps the text before the first space, so a "yyyy-MM-dd HH:mm:ss" value becomes its date
         * part. Text without a space, and null, come back unchanged.
         */
        fun getShootingTimeStr(dateCameraShot: String?): String? {
            return if (dateCameraShot != null && dateCameraShot.contains(" ")) {
                dateCameraShot.split(" ")[0]
            } else {
                dateCameraShot
            }
        }

        fun getShootingPlaceStr(region: Region?): String {
            return SignLocationActivity.getRegionString(region?.countryName, region?.provinceName, region?.cityName)
        }

        fun showDatePicker(shootingTime: String?, action: (String) -> Unit) {
            val dateString = shootingTime
            val calendar = Calendar.getInstance()
            if (!dateString.isNullOrEmpty()) {
                // The input must begin with a yyyy-MM-dd date. SimpleDateFormat parses only that
                // leading part, and any other text throws because nothing catches the error here.
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateString)
                calendar.time = date!!
            }
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            (ActivityStackManager.instance.currentActivity ?: return).apply {
                DatePickerDialog(this,
                        DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                            val m = month + 1
                            val d = dayOfMonth
                            action("$year-${if (m > 9) m.toString() else "0$m"}-${if (d > 9) d.toString() else "0$d"}")
                        }, year, month, day).apply {
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                    // Setting maxDate to now blocks picking any future day.
                    datePicker.maxDate = System.currentTimeMillis()
                    show()
                }
            }
        }

        @JvmStatic
        fun matchExif(draftBoxPhoto: DraftBoxPhoto?): Boolean {
            // True only when both the date and the place agree with the EXIF data, or the EXIF
            // data lacks them.
            return (matchExifTime(draftBoxPhoto) && matchExifPlace(draftBoxPhoto))
        }

        fun matchExifTime(draftBoxPhoto: DraftBoxPhoto?): Boolean {
            val dateCameraShot = draftBoxPhoto?.dateCameraShot
            val dateCameraShotExif = draftBoxPhoto?.photoExtraInfo?.dateCameraShotExif
            return matchExifTime(dateCameraShot, dateCameraShotExif)
        }

        /**
         * A photo with no EXIF date always matches. Otherwise only the day parts are compared, and
         * a parse failure, including a null entered date, is logged while the method still returns
         * true.
         */
        fun matchExifTime(dateCameraShot: String?, exifDateCameraShot: String?): Boolean {
            if (!exifDateCameraShot.isNullOrEmpty()) {
                val exifTime = exifDateCameraShot.split(" ")[0]
                val time = dateCameraShot?.split(" ")?.get(0)
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                try {
                    val exifDate = format.parse(exifTime)
                    val date = format.parse(time)
                    if (exifDate?.time != date?.time) {
                        return false
                    }
                } catch (e: Exception) {
                    ExceptionHandler.logException(e)
                }
            }
            return true
        }

        fun matchExifPlace(draftBoxPhoto: DraftBoxPhoto?): Boolean {
            val region = Region(draftBoxPhoto?.countryName, draftBoxPhoto?.provinceName, draftBoxPhoto?.cityName)
            val exifRegion = draftBoxPhoto?.photoExtraInfo?.region
            return matchExifPlace(region, exifRegion)
        }

        /**
         * A null EXIF region counts as a match. Otherwise country, province and city must all be
         * equal, so two nulls in the same field match.
         */
        fun matchExifPlace(region: Region?, exifRegion: Region?): Boolean {
            return exifRegion?.let {
                exifRegion.countryName == region?.countryName && exifRegion.provinceName == region?.provinceName
                        && exifRegion.cityName == region?.cityName
            } ?: true
        }

        @JvmStatic
        fun photoInfoIsCompleted(draftBoxPhoto: DraftBoxPhoto): Boolean {
            return !draftBoxPhoto.dateCameraShot.isNullOrEmpty()
                    && draftBoxPhoto.countryName != null
                    && !draftBoxPhoto.description.isNullOrEmpty()
        }

        /**
         * Drops any time part and reformats the date without leading zeros, so month 03 and day 07
         * become 3 and 7. A null or empty input returns null.
         */
        fun getChineseDate(dateCameraShot: String?): String? {
            val date = dateCameraShot?.split(" ")?.get(0)
            if (!date.isNullOrEmpty()) {
                val originDate = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date)
                return SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(originDate)
            }
            return null
        }

    }

}
