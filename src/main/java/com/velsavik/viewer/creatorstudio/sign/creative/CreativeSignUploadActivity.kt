/*
 * Screen for describing and submitting one creative photo. It receives an image path in a bundle,
 * shows it as the cover and asks the view model for a draft box. Each view-model LiveData result
 * drives the next step: the draft box arrives and the photo is attached, upload states move the
 * progress bar and then request suggested tags and a classification, and photo updates fill the
 * shooting time and place and show hints when they differ from EXIF. Click listeners write the
 * user's edits into the inherited draftBox and firstPhoto, and saveOrSubmit copies the form into
 * them before saving or submitting.
 */
package com.velsavik.viewer.creatorstudio.sign.creative

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.alibaba.sdk.android.vod.upload.common.UploadStateType
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils
import com.velsavik.core.app.ui.tags.TagsRecyclerView
import com.velsavik.core.app.ui.view.BallsPulseIndicatorView
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.sdk.utils.ListToStringUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.creatorstudio.DraftBoxActivity
import com.velsavik.viewer.creatorstudio.location.Region
import com.velsavik.viewer.creatorstudio.location.SignLocationActivity
import com.velsavik.viewer.creatorstudio.sign.SignShareFragment
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity
import java.util.Collections

/**
 * Extends DraftBoxActivity, which supplies viewModel, draftBox, firstPhoto and the dialog and
 * matching helpers used below.
 */
class CreativeSignUploadActivity : DraftBoxActivity() {

    /**
     * Set in initLoadData and read by the draft-box observer, the cover preview and the retry
     * path; stays null when the launch bundle has no path.
     */
    private var imagePath: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_creative_sign_upload
    }

    override fun initLoadData() {
        // Does nothing unless the KEY_REST_BINDER bundle holds KEY_IMAGE_PATH, so no draft box is
        // created without an image.
        intent.getBundleExtra(KEY_REST_BINDER)?.getString(KEY_IMAGE_PATH)?.let { imagePath ->
            PxImageLoader.getSharedInstance().load(
                imagePath,
                findViewById(R.id.iv_cover),
                300,
                300,
                R.color.pxGrey
            )
            // The created box comes back through draftBoxLiveData, and only that observer attaches
            // the photo to it.
            viewModel.createDraftBox(2, 1)
            this.imagePath = imagePath
        }
    }

    override fun initListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        // Keyword tags are capped at 35; the suggestion click below checks the same limit.
        findViewById<TagsRecyclerView>(R.id.tags_keywords).setLimitTag35(true)
        findViewById<TagsRecyclerView>(R.id.suggested_tags_keywords).setSuggestionTagsView(true)
        // Moves a tapped suggestion into the keywords: with 34 keywords a tap removes the
        // suggestion and binds it, making 35, and the next tap only shows a toast.
        findViewById<TagsRecyclerView>(R.id.suggested_tags_keywords).setOnTagClickListener { position, text ->
            if (findViewById<TagsRecyclerView>(R.id.tags_keywords).getTags().size < 35) {
                findViewById<TagsRecyclerView>(R.id.suggested_tags_keywords).removeTag(position)
                findViewById<TagsRecyclerView>(R.id.tags_keywords).bind(text)
            } else {
                ToastUtil.toast("最多输入35个关键词")
            }
        }
        findViewById<ImageView>(R.id.iv_cover).setOnClickListener {
            ImagePreviewActivity.newInstance(
                this,
                ImagePreviewActivity.makeArgs(imagePath)
            )
        }
        findViewById<RelativeLayout>(R.id.rl_shooting_time).setOnClickListener {
            // Taps are ignored until the draft box has arrived.
            if (draftBox == null) return@setOnClickListener
            showDatePicker(findViewById<TextView>(R.id.tv_shooting_time).text.toString()) {
                findViewById<TextView>(R.id.tv_shooting_time).text = it
                // The picker gives only a day, so a midnight time part is appended to keep
                // dateCameraShot a full timestamp.
                firstPhoto?.dateCameraShot = "$it 00:00:00"
                // After a manual change, the EXIF-difference hint is shown again whenever the new
                // value no longer matches.
                findViewById<TextView>(R.id.tv_time_diff_from_exif).visibility =
                    if (matchExifTime(firstPhoto)) View.GONE else View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.tv_time_diff_from_exif).setOnClickListener {
            // Takes the text before the first space of the EXIF timestamp, i.e. its date part, for
            // display; null when the photo or its extra info is missing.
            val exifTimeStr = firstPhoto?.photoExtraInfo?.dateCameraShotExif?.split(" ")?.get(0)
            DialogUtil.createDialog(this,
                "提示",
                "照片EXIF拍摄时间是${exifTimeStr}，你想更新拍摄时间为‘${exifTimeStr}’吗？",
                "忽略",
                "更新"
            ) {
                findViewById<TextView>(R.id.tv_shooting_time).text = exifTimeStr
                // Stores the full EXIF timestamp, not only the date shown in the text view.
                firstPhoto?.dateCameraShot = firstPhoto?.photoExtraInfo?.dateCameraShotExif
                findViewById<TextView>(R.id.tv_time_diff_from_exif).visibility = View.GONE
            }
        }
        findViewById<ConstraintLayout>(R.id.rl_shooting_place).setOnClickListener {
            firstPhoto?.let {
                // Passes the current region text; the picked region returns in onActivityResult
                // under REQUEST_CODE_LOCATION.
                SignLocationActivity.startInstance(
                    this,
                    REQUEST_CODE_LOCATION,
                    SignLocationActivity.makeArgs(
                        SignLocationActivity.KEY_CATEGORY_FORM_CREATIVE,
                        SignLocationActivity.getRegionString(
                            it.countryName,
                            it.provinceName,
                            it.cityName
                        )
                    )
                )
            }
        }
        findViewById<TextView>(R.id.tv_place_diff_from_exif).setOnClickListener {
            firstPhoto?.photoExtraInfo?.region?.let { region ->
                val shootingPlace = getShootingPlaceStr(region)
                DialogUtil.createDialog(this,
                    "提示",
                    "照片EXIF拍摄地点是$shootingPlace，你想更新拍摄地点为‘$shootingPlace’吗？",
                    "忽略",
                    "更新"
                ) {
                    // Accepting the EXIF place updates the label, then copies both names and ids
                    // so what is shown matches what is saved.
                    findViewById<TextView>(R.id.tv_shooting_place).text =
                        shootingPlace
                    firstPhoto?.countryName = region.countryName
                    firstPhoto?.provinceName = region.provinceName
                    firstPhoto?.cityName = region.cityName
                    firstPhoto?.country = region.countryId
                    firstPhoto?.province = region.provinceId
                    firstPhoto?.city = region.cityId
                    findViewById<TextView>(R.id.tv_place_diff_from_exif).visibility = View.GONE
                }
            }
        }
        findViewById<RelativeLayout>(R.id.rl_signature).setOnClickListener {
            showSignaturePopupWindow {
                findViewById<TextView>(R.id.tv_signature).text = it
            }
        }
        // The error overlay doubles as a retry button that restarts the upload for the current
        // photo.
        findViewById<RelativeLayout>(R.id.rl_error).setOnClickListener {
            firstPhoto?.let {
                viewModel.retry(it)
            }
        }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            saveOrSubmit(true)
        }
    }

    override fun setupObserver() {
        // The emitted box gets a one-element list holding the image path;
        // Collections.singletonList is fixed-size, so the box holds exactly this photo.
        viewModel.draftBoxLiveData.observe(this, Observer {
            imagePath?.let { imagePath ->
                it.photos = Collections.singletonList(DraftBoxPhoto(filePath = imagePath))
                viewModel.addPhotoToDraftBox(imagePath)
            }
        })

        viewModel.uploadPhotoLiveData.observe(this, Observer {
            // The emitted value is ignored; status and progress are read from firstPhoto.
            val photo = firstPhoto
            when (photo?.uploadStatus) {
                UploadStateType.UPLOADING -> {
                    findViewById<RelativeLayout>(R.id.rl_error).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progress_bar).progress =
                        photo.uploadProgress
                }
                UploadStateType.SUCCESS -> {
                    findViewById<RelativeLayout>(R.id.rl_error).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_cover_mask).visibility = View.INVISIBLE
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE
                    findViewById<BallsPulseIndicatorView>(R.id.suggested_tags_loading_indicator).visibility =
                        View.VISIBLE
                    // Sends the photo id (empty string when null) and the title typed so far;
                    // suggestions return in photoTagsLiveData, which hides the loading indicator.
                    viewModel.getPhotoTags(
                        photo.id ?: "",
                        findViewById<EditText>(R.id.et_title).text.toString()
                    )
                    // Classification is requested only when a p600 URL exists; its result arrives
                    // in aiCategoryLiveData.
                    photo.urlLook?.p600?.let {
                        viewModel.classify500px(it)
                    }
                }
                UploadStateType.FAIlURE -> {
                    findViewById<RelativeLayout>(R.id.rl_error).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE
                }
                else -> {}
            }
        })

        viewModel.updatePhotoLiveData.observe(this, Observer {
            // An empty field is filled from the server value; once it has text, the text is kept
            // and only the EXIF-difference hint is refreshed.
            if (findViewById<TextView>(R.id.tv_shooting_time).text.toString().isEmpty()) {
                findViewById<TextView>(R.id.tv_shooting_time).text =
                    getShootingTimeStr(it.dateCameraShot)
            } else {
                findViewById<TextView>(R.id.tv_time_diff_from_exif).visibility =
                    if (matchExifTime(firstPhoto)) View.GONE else View.VISIBLE
            }
            if (findViewById<TextView>(R.id.tv_shooting_place).text.toString().isEmpty()) {
                findViewById<TextView>(R.id.tv_shooting_place).text =
                    getShootingPlaceStr(
                        Region(
                            it.country,
                            it.province,
                            it.city,
                            it.countryName,
                            it.provinceName,
                            it.cityName
                        )
                    )
            } else {
                findViewById<TextView>(R.id.tv_place_diff_from_exif).visibility =
                    if (matchExifPlace(firstPhoto)) View.GONE else View.VISIBLE
            }
            // Keywords embedded in the file's IPTC data are split into a list and added to the
            // keyword tags.
            it.photoExtraInfo?.let { photoExtraInfo ->
                if (!photoExtraInfo.keywordsIPTC.isNullOrEmpty()) {
                    findViewById<TagsRecyclerView>(R.id.tags_keywords).bindString(
                        photoExtraInfo.keywordsIPTC.let { ListToStringUtil.getStringToList(it) }
                    )
                }
            }
        })

        viewModel.photoTagsLiveData.observe(this, Observer {
            findViewById<TagsRecyclerView>(R.id.suggested_tags_keywords).bindString(it ?: emptyList())
            findViewById<BallsPulseIndicatorView>(R.id.suggested_tags_loading_indicator).visibility = View.GONE
        })

        // Checks every AI category in order, build categories before still-life ones; the first
        // match sets the tip text and returns, so at most one tip shows, and with no match tv_tips
        // is left as it was.
        viewModel.aiCategoryLiveData.observe(this, Observer {
            for (aiCategory in it.orEmpty()) {
                for (buildCategory in DraftBoxPhoto.buildCategories) {
                    aiCategory.category?.let { category ->
                        if (category.contains(buildCategory)) {
                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_tips).text = getString(R.string.build_tips)
                            return@Observer
                        }
                    }
                }

                for (stillLifeCategory in DraftBoxPhoto.stillLifeCategories) {
                    aiCategory.category?.let { category ->
                        if (category.contains(stillLifeCategory)) {
                            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_tips).text = getString(R.string.still_life_tips)
                            return@Observer
                        }
                    }
                }
            }
        })

        // Deleting the draft (the back-press path without a finished upload) ends the screen.
        viewModel.deleteDraftBoxLiveData.observe(this, Observer {
            dismissProgressDialog()
            finish()
        })

        // The toast appears only on success, but the screen finishes whatever status comes back.
        viewModel.saveLiveData.observe(this, Observer {
            if (it.status == ApiResponse.Status.SUCCESS) {
                dismissProgressDialog()
                ToastUtil.toast("草稿已保存，可以移步gallery.example 网站上继续编辑草稿")
            }
            finish()
        })

        viewModel.submitLiveData.observe(this, Observer {
            // LOADING_INITIAL_PAGE opens the progress dialog, SUCCESS moves on to the share
            // screen, and any other status just closes the dialog.
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    dismissProgressDialog()
                    onSubmitSuccess()
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    presentProgressDialog("正在提交...")
                }
                else -> {
                    dismissProgressDialog()
                }
            }
        })
    }

    /**
     * Does nothing unless both draftBox and firstPhoto exist. On submit, checks run in order
     * (upload running, upload failed, empty title, no country, fewer than 5 keywords, no
     * signature), and the first failure toasts and returns before anything is written. For
     * example, 4 keywords with everything else filled gives the five-keyword toast. Saving skips
     * every check so that partial drafts are kept.
     */
    override fun saveOrSubmit(isSubmit: Boolean) {
        draftBox?.let { draftBox ->
            firstPhoto?.let { firstPhoto ->
                val title = findViewById<EditText>(R.id.et_title).text.toString().trim()
                val keywords = findViewById<TagsRecyclerView>(R.id.tags_keywords).getTags()
                val signature = findViewById<TextView>(R.id.tv_signature).text.toString()
                if (isSubmit) {
                    when {
                        firstPhoto.uploadStatus == UploadStateType.UPLOADING -> {
                            ToastUtil.toast("正在上传...")
                            return
                        }
                        firstPhoto.uploadStatus == UploadStateType.FAIlURE -> {
                            ToastUtil.toast("图片上传失败")
                            return
                        }
                        title.isEmpty() -> {
                            ToastUtil.toast("请在标题处用一句话描述图片内容")
                            return
                        }
                        firstPhoto.countryName.isNullOrEmpty() -> {
                            ToastUtil.toast("请提供此图片的拍摄地点")
                            return
                        }
                        keywords.size < 5 -> {
                            ToastUtil.toast("请填写至少5个关键词")
                            return
                        }
                        signature.isEmpty() -> {
                            ToastUtil.toast("请设置署名")
                            return
                        }
                    }
                }
                // Form values are copied only after validation passes, so a rejected submit leaves
                // the photo untouched.
                draftBox.title = title
                firstPhoto.title = title
                firstPhoto.keywords = ListToStringUtil.getListToStrings(keywords)
                // Equipment comes from KEY_MODEL_TYPE in the launch bundle, not from the form.
                firstPhoto.shootingEquipment = intent.getBundleExtra(KEY_REST_BINDER)?.getString(KEY_MODEL_TYPE)
                firstPhoto.canSubmit = isSubmit
                // The displayed signature text is mapped to its id, and text missing from
                // signatureMap becomes 0.
                firstPhoto.signature = signatureMap[signature] ?: 0
                if (isSubmit) {
                    // Submitting goes through showLegalDialog; the save path calls saveDraftBox,
                    // and its result finishes the screen through saveLiveData.
                    showLegalDialog()
                } else {
                    viewModel.saveDraftBox()
                }
            }
        }
    }

    /**
     * Opens the share screen with the photo id (empty when missing) and the community-share flag,
     * then closes this activity.
     */
    override fun onSubmitSuccess() {
        FragmentNavigationUtils.pushFragment(
            this,
            SignShareFragment::class.java,
            SignShareFragment.makeArgs(
                SignShareFragment.KEY_CATEGORY_CREATIVE, firstPhoto?.id ?: "", isQualifiedShareToCommunity()
            )
        )
        finish()
    }

    override fun onBackPressed() {
        // The exit is confirmed first; without a draft box the screen simply closes.
        DialogUtil.showTitleDialog(this, "提示", "请确认是否退出此次编辑") {
            if (draftBox == null) {
                finish()
                return@showTitleDialog
            }
            // Either branch below finishes the screen through its observer, saveLiveData or
            // deleteDraftBoxLiveData.
            presentProgressDialog("正在保存草稿...")
            // 上传完成才保存，更新总草稿内的照片草稿信息
            if (firstPhoto?.uploadStatus == UploadStateType.SUCCESS) {
                // A draft is kept only for an uploaded photo; otherwise the whole draft box is
                // deleted.
                saveOrSubmit(false)
            } else {
                viewModel.deleteDraftBox()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data leave the form unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_CODE_LOCATION -> {
                val region = SignLocationActivity.getRegion(data)
                findViewById<TextView>(R.id.tv_shooting_place).text = getShootingPlaceStr(region)
                firstPhoto?.countryName = region?.countryName
                firstPhoto?.provinceName = region?.provinceName
                firstPhoto?.cityName = region?.cityName
                // A null region clears the ids to 0 and the names to null.
                firstPhoto?.country = region?.countryId ?: 0
                firstPhoto?.province = region?.provinceId ?: 0
                firstPhoto?.city = region?.cityId ?: 0
                // The place hint is shown again when the picked region differs from EXIF.
                findViewById<TextView>(R.id.tv_place_diff_from_exif).visibility =
                    if (matchExifPlace(firstPhoto)) View.GONE else View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Request code used when opening SignLocationActivity and matched in onActivityResult.
         */
        private const val REQUEST_CODE_LOCATION = 1001
        private val CLASS_NAME = CreativeSignUploadActivity::class.java.name
        /**
         * Keys are prefixed with the class name so they cannot clash with other entries in the
         * bundle.
         */
        private val KEY_IMAGE_PATH = CLASS_NAME + ".KEY_IMAGE_PATH"
        private val KEY_MODEL_TYPE = CLASS_NAME + ".KEY_MODEL_TYPE"

        @JvmStatic
        fun startInstance(context: Context, args: Bundle?) {
            // The args bundle is nested under KEY_REST_BINDER, which is where initLoadData and
            // saveOrSubmit read it from.
            context.startActivity(Intent(context, CreativeSignUploadActivity::class.java).apply {
                putExtra(DraftBoxActivity.KEY_REST_BINDER, args)
            })
        }

        @JvmStatic
        fun makeArgs(imagePath: String?, modelType: String?): Bundle {
            val args = Bundle()
            args.putString(KEY_IMAGE_PATH, imagePath)
            args.putString(KEY_MODEL_TYPE, modelType)
            return args
        }
    }
}
