/*
 * Edits one creative-invite draft whose first photo carries the title, shooting time and place,
 * keywords, releases and signature, then saves it as a draft or submits it. Loading starts with
 * viewModel.getDraftBox(), and three observers fill the form: draftBoxLiveData seeds fields from
 * the stored photo, uploadPhotoLiveData switches between the add, loading, error and cover panels,
 * and updatePhotoLiveData fills still-empty fields from a re-uploaded photo and flags EXIF
 * differences. Location, releases, keywords and image re-selection run in other screens, and their
 * results come back through onActivityResult, keyed by four request codes. All edits live in the
 * DraftBoxPhoto returned by getFirstPhoto(), which saveOrSubmit validates before saving or
 * submitting.
 */
package com.velsavik.viewer.creatorstudio.invite.creative

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.alibaba.sdk.android.vod.upload.common.UploadStateType
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.CircleProgressBar
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.imageloader.PxImageLoader
import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto
import com.velsavik.sdk.models.creatorstudio.InvitePhotoCheckObj
import com.velsavik.sdk.models.creatorstudio.ReleaseInfo
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.MimeUtils
import com.velsavik.sdk.utils.PxBitmapUtil
import com.velsavik.sdk.utils.PxFileUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.PxPermissions
import com.velsavik.sdk.utils.SDCardUtil
import com.velsavik.sdk.utils.Size
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.creatorstudio.DraftBoxActivity
import com.velsavik.viewer.creatorstudio.location.Region
import com.velsavik.viewer.creatorstudio.location.SignLocationActivity
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity
import com.velsavik.viewer.mediaselector.SelectorBuilder
import com.velsavik.viewer.mediaselector.listener.Filter
import com.velsavik.viewer.mediaselector.listener.OnApplyCallBack
import com.velsavik.viewer.mediaselector.listener.OnApplyListener
import com.itheima.roundedimageview.RoundedImageView
import java.io.IOException
import org.apache.commons.lang.StringUtils

/**
 * Only the first photo of the draft is edited; every handler reaches it through getFirstPhoto()
 * and writes changes into that object instead of into separate state.
 */
class CreativeInviteUploadActivity : DraftBoxActivity() {

    override fun getLayoutId() = R.layout.activity_creative_invite_upload

    override fun initLoadData() {
        // The result arrives asynchronously through draftBoxLiveData, which setupObserver
        // registers.
        viewModel.getDraftBox()
    }

    override fun initListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        findViewById<RoundedImageView>(R.id.iv_cover).setOnClickListener {
            getFirstPhoto()?.let {
                ImagePreviewActivity.newInstance(
                    this,
                    ImagePreviewActivity.makeArgs(getShowPhotoUrl(it))
                )
            }
        }

        findViewById<RelativeLayout>(R.id.rl_shooting_time).setOnClickListener {

            // With no draft loaded there is no photo to store the chosen date in, so the picker is
            // not opened.
            if (draftBox == null) {
                return@setOnClickListener
            }

            showDatePicker(findViewById<TextView>(R.id.tv_shooting_time).text.toString()) {
                findViewById<TextView>(R.id.tv_shooting_time).text = it
                // The picker gives only a date, so midnight is appended to keep dateCameraShot in
                // the same "date time" shape as the EXIF value it is compared with.
                getFirstPhoto()?.dateCameraShot = "$it 00:00:00"

                // The hint offering the EXIF time shows whenever matchExifTime reports that the
                // chosen time and the photo's EXIF time differ.
                findViewById<View>(R.id.tv_time_diff_from_exif).visibility = if (matchExifTime(getFirstPhoto())) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                findViewById<View>(R.id.tv_shooting_time_required).visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.tv_time_diff_from_exif).setOnClickListener {
            // Only the text before the first space is used, which is the date part of the EXIF
            // timestamp, both in the message and in the label.
            val exifShotTime = getFirstPhoto()?.photoExtraInfo?.dateCameraShotExif?.split(" ")?.get(0)

            DialogUtil.createDialog(
                this, "提示",
                "照片EXIF拍摄时间是$exifShotTime，你想更新拍摄时间为‘$exifShotTime’吗？",
                "忽略",
                "更新"
            ) { _ ->
                findViewById<TextView>(R.id.tv_shooting_time).text = exifShotTime
                // Confirming stores the full EXIF value, time included, while the label shows only
                // its date part.
                getFirstPhoto()?.dateCameraShot = getFirstPhoto()?.photoExtraInfo?.dateCameraShotExif
                findViewById<View>(R.id.tv_time_diff_from_exif).visibility = View.GONE
            }
        }

        findViewById<ConstraintLayout>(R.id.rl_shooting_place).setOnClickListener {
            val bean = getFirstPhoto() ?: return@setOnClickListener

            // The picker opens pre-filled with the photo's current region, and its choice comes
            // back in onActivityResult under REQUEST_CODE_LOCATION.
            SignLocationActivity.startInstance(
                this,
                REQUEST_CODE_LOCATION,
                SignLocationActivity.makeArgs(
                    SignLocationActivity.KEY_CATEGORY_FORM_CREATIVE,
                    SignLocationActivity.getRegionString(
                        bean.countryName, bean.provinceName, bean.cityName
                    )
                )
            )
        }

        findViewById<TextView>(R.id.tv_place_diff_from_exif).setOnClickListener {
            // Without an EXIF region on the photo the tap does nothing.
            val exifShotPlace = getFirstPhoto()?.photoExtraInfo?.region ?: return@setOnClickListener
            val placeStr = getShootingPlaceStr(exifShotPlace)

            DialogUtil.createDialog(
                this, "提示",
                "照片EXIF拍摄地点是$placeStr，你想更新拍摄地点为‘$placeStr’吗？",
                "忽略",
                "更新"
            ) { _ ->
                findViewById<TextView>(R.id.tv_shooting_place).text = placeStr
                // Names and ids are both copied, so the stored region matches what the location
                // picker would have written.
                getFirstPhoto()?.countryName = exifShotPlace.countryName
                getFirstPhoto()?.provinceName = exifShotPlace.provinceName
                getFirstPhoto()?.cityName = exifShotPlace.cityName
                getFirstPhoto()?.country = exifShotPlace.countryId
                getFirstPhoto()?.province = exifShotPlace.provinceId
                getFirstPhoto()?.city = exifShotPlace.cityId

                findViewById<View>(R.id.tv_place_diff_from_exif).visibility = View.GONE
            }
        }

        findViewById<RelativeLayout>(R.id.rl_keywords).setOnClickListener {
            val bean = getFirstPhoto() ?: return@setOnClickListener
            // The keyword editor receives the photo id, the current title text and the stored
            // keywords split on commas; with no stored keywords, StringUtils.split returns null
            // and null is passed.
            HeadlessFragmentStackActivity.startForResultInstance(
                this,
                REQUEST_CODE_KEYWORDS,
                AddKeywordsFragment::class.java,
                AddKeywordsFragment.makeArgs(
                    bean.id ?: "",
                    findViewById<EditText>(R.id.et_title).text.toString(),
                    StringUtils.split(bean.keywords, ",")?.toMutableList()
                )
            )
        }

        findViewById<RelativeLayout>(R.id.rl_release).setOnClickListener {
            val bean = getFirstPhoto() ?: return@setOnClickListener
            // Empty lists are passed when the photo has no releasesInfos, so the editor always
            // receives both lists.
            HeadlessFragmentStackActivity.startForResultInstance(
                this,
                REQUEST_CODE_RELEASE,
                ReleaseEditFragment::class.java,
                ReleaseEditFragment.makeArgs(
                    bean.originalUrl,
                    bean.id,
                    bean.invitePhotoCheckObj,
                    bean.releasesInfos?.modelReleases ?: ArrayList(),
                    bean.releasesInfos?.propertyReleases ?: ArrayList()
                )
            )
        }

        findViewById<RelativeLayout>(R.id.rl_signature).setOnClickListener {
            // Only the label is set here; saveOrSubmit turns that label into a code through
            // signatureMap.
            showSignaturePopupWindow {
                findViewById<TextView>(R.id.tv_signature).text = it
            }
        }

        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            openImageSelector()
        }

        findViewById<TextView>(R.id.tv_change_photo).setOnClickListener {
            // Changing the photo reuses the add button's handler, so both paths go through
            // openImageSelector.
            findViewById<ImageView>(R.id.iv_add).performClick()
        }

        findViewById<TextView>(R.id.tv_retry).setOnClickListener {
            viewModel.retry(getFirstPhoto()!!)
        }

        findViewById<ImageView>(R.id.iv_remove).setOnClickListener {

            val draftBoxPhoto = getFirstPhoto() ?: return@setOnClickListener

            // The replacement image is cleared in the view model and on the photo, and
            // photoExtraInfo is dropped so no EXIF hints can be offered for the removed image.
            viewModel.clearReuploadUrl(draftBoxPhoto)
            draftBoxPhoto.reuploadUrl = null
            draftBoxPhoto.reuploadUrlLook = null
            draftBoxPhoto.photoExtraInfo = null

            findViewById<View>(R.id.tv_time_diff_from_exif).visibility = View.GONE
            findViewById<View>(R.id.tv_place_diff_from_exif).visibility = View.GONE

            // updatePhotoStatus then shows the original cover and brings back the add panel when
            // invitePhotoCheckObj.logo is true.
            updatePhotoStatus(draftBoxPhoto)
        }

        findViewById<AppCompatButton>(R.id.btn_save).setOnClickListener {
            // This path sets exit to false, while the save option in the back dialog sets it to
            // true before the same saveOrSubmit(false) call.
            exit = false
            saveOrSubmit(false)
        }

        findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            saveOrSubmit(true)
        }
    }

    override fun setupObserver() {
        // The base class observers are registered before the ones below.
        super.setupObserver()

        viewModel.draftBoxLiveData.observe(this, Observer { draftBox ->
            findViewById<EditText>(R.id.et_title).setText(HtmlUtil.unescapeHtml(draftBox.title))
            // Only the first photo is used; with a null or empty photo list the observer returns
            // after setting the title and leaves the other fields unchanged.
            val photo = draftBox.photos?.let {
                if (it.isNullOrEmpty()) {
                    return@Observer
                }
                it[0]
            } ?: return@Observer

            findViewById<TextView>(R.id.tv_signature).text = getSignatureStr(photo.signature)

            findViewById<TextView>(R.id.tv_shooting_time).text = getShootingTimeStr(photo.dateCameraShot)
            findViewById<TextView>(R.id.tv_shooting_place).text = getShootingPlaceStr(
                Region(photo.country, photo.province, photo.city, photo.countryName, photo.provinceName, photo.cityName)
            )

            // Keywords are stored as one comma-separated string; commons-lang split skips empty
            // tokens, so "a,,b" counts 2, and a null string gives a size of 0 and an empty label.
            val keywordsStrings = StringUtils.split(photo.keywords, ",")
            val size = keywordsStrings?.size ?: 0
            findViewById<TextView>(R.id.tv_keywords).text = if (size > 0) {
                "已添加${size}个"
            } else {
                ""
            }

            updatePhotoStatus(photo)

            // Without invitePhotoCheckObj the release row, the tips and the required markers are
            // left as they are.
            photo.invitePhotoCheckObj?.let {
                updateReleasesStatus(it, photo.releasesInfos)

                if (!TextUtils.isEmpty(it.comment)) {
                    findViewById<TextView>(R.id.tv_message).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_message).text = "编辑留言：${it.comment}"
                }

                // The location tip takes precedence over the food-name tip; classification is
                // requested only when neither flag is set, so a tip from aiCategoryLiveData cannot
                // replace either of them.
                if (it.location) {
                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tips).text = resources.getString(R.string.address_tips)
                } else if (it.foodName) {
                    findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tips).text = resources.getString(R.string.food_name_tips)
                } else {
                    // The category result for this p600 preview URL comes back through
                    // aiCategoryLiveData.
                    photo.urlLook?.p600?.let { url500px ->
                        viewModel.classify500px(url500px)
                    }
                }

                // The required markers apply only to location or food-name invites; the place
                // marker hides if either the stored countryName or the label already has text.
                if (it.location || it.foodName) {
                    findViewById<View>(R.id.tv_shooting_time_required).visibility =
                        if (photo.dateCameraShot.isNullOrEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    findViewById<View>(R.id.tv_shooting_place_required).visibility =
                        if (!photo.countryName.isNullOrEmpty()
                            || findViewById<TextView>(R.id.tv_shooting_place).text?.isNotBlank() == true
                        ) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                }

            }
        })

        viewModel.uploadPhotoLiveData.observe(this, Observer {
            // The emitted value is ignored; state and progress are read from the first photo, so
            // the panels show whatever the view model wrote into that object.
            val photo = getFirstPhoto() ?: return@Observer

            when (photo.uploadStatus) {
                UploadStateType.UPLOADING -> {
                    findViewById<CircleProgressBar>(R.id.circle_progress_bar).setProgress(photo.uploadProgress)
                    findViewById<RelativeLayout>(R.id.rl_add_photo).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_error).visibility = View.GONE
                }
                UploadStateType.SUCCESS -> {
                    // On success the cover is reloaded, and getShowPhotoUrl prefers the local
                    // filePath set when the image was picked.
                    setCover(photo)
                    findViewById<RelativeLayout>(R.id.rl_add_photo).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_remove).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_error).visibility = View.GONE
                }
                // A failure shows the error panel, whose retry action calls viewModel.retry; any
                // other state leaves the panels unchanged.
                UploadStateType.FAIlURE -> {
                    findViewById<RelativeLayout>(R.id.rl_add_photo).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_remove).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_error).visibility = View.VISIBLE
                }
                else -> {
                }
            }
        })

        // Fields the user has already filled are kept and only compared against the new photo's
        // EXIF data; empty ones are filled from the updated photo.
        viewModel.updatePhotoLiveData.observe(this, Observer {

            val shootingTimeStrLength = findViewById<TextView>(R.id.tv_shooting_time).text.toString().length
            // An empty label means no time has been set yet, so the photo's time is shown, and the
            // required marker hides once that text is non-empty.
            if (shootingTimeStrLength == 0) {
                findViewById<TextView>(R.id.tv_shooting_time).text = getShootingTimeStr(it.dateCameraShot)
                if (findViewById<TextView>(R.id.tv_shooting_time).text.toString().isNotEmpty()) {
                    findViewById<View>(R.id.tv_shooting_time_required).visibility = View.GONE
                }
            } else {
                findViewById<View>(R.id.tv_time_diff_from_exif).visibility = if (matchExifTime(getFirstPhoto())) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }

            val shootingPlaceStrLength = findViewById<TextView>(R.id.tv_shooting_place).text.toString().length
            // The place follows the same rule: fill it when empty, otherwise show the EXIF hint if
            // matchExifPlace reports a difference.
            if (shootingPlaceStrLength == 0) {
                findViewById<TextView>(R.id.tv_shooting_place).text = getShootingPlaceStr(
                    Region(it.country, it.province, it.city, it.countryName, it.provinceName, it.cityName)
                )
                if (findViewById<TextView>(R.id.tv_shooting_place).text.toString().isNotEmpty()) {
                    findViewById<View>(R.id.tv_shooting_place_required).visibility = View.GONE
                }
            } else {
                findViewById<View>(R.id.tv_place_diff_from_exif).visibility = if (matchExifPlace(getFirstPhoto())) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }

            val keywordsStringsLength = findViewById<TextView>(R.id.tv_keywords).text.toString().length
            // IPTC keywords are taken only when no keyword count is shown, and they also replace
            // photo.keywords; for example "a,b,c" shows a count of 3.
            if (keywordsStringsLength == 0) {
                it.photoExtraInfo?.keywordsIPTC?.let { keywords ->
                    val keywordsStrings = keywords.split(",")
                    findViewById<TextView>(R.id.tv_keywords).text = if (keywordsStrings.isNotEmpty()) {
                        "已添加${keywordsStrings.size}个"
                    } else {
                        null
                    }
                    getFirstPhoto()?.keywords = keywords
                }
            }
        })

        // For each returned category, buildCategories is checked before stillLifeCategories; the
        // first substring match sets the tip, and return@breaking leaves all loops so later
        // categories cannot change it. A null list does nothing.
        viewModel.aiCategoryLiveData.observe(this, Observer {
            run breaking@ {
                it?.forEach { category ->
                    DraftBoxPhoto.buildCategories.forEach { buildCategory ->
                        if (category.category?.contains(buildCategory) == true) {
                            findViewById<View>(R.id.tv_tips).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_tips).text = getString(R.string.build_tips)
                            return@breaking
                        }
                    }
                    DraftBoxPhoto.stillLifeCategories.forEach { buildCategory ->
                        if (category.category?.contains(buildCategory) == true) {
                            findViewById<View>(R.id.tv_tips).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_tips).text = getString(R.string.still_life_tips)
                            return@breaking
                        }
                    }
                }
            }
        })
    }

    /**
     * Without a replacement URL the remove button is hidden and the add panel follows the logo
     * flag; with one, only the remove button shows.
     */
    private fun updatePhotoStatus(draftBoxPhoto: DraftBoxPhoto) {
        setCover(draftBoxPhoto)

        if (draftBoxPhoto.reuploadUrl.isNullOrEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_add_photo).visibility = if (draftBoxPhoto.invitePhotoCheckObj?.logo == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
            findViewById<ImageView>(R.id.iv_remove).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_add_photo).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_remove).visibility = View.VISIBLE
        }
    }

    /**
     * A width-to-height ratio strictly between 1.45 and 1.55 gets 10dp corners, so 3000×2000 (1.5)
     * is rounded and 4000×3000 (about 1.33) is square; a zero height skips the ratio and uses
     * square corners.
     */
    private fun setCover(draftBoxPhoto: DraftBoxPhoto) {
        val thumbWidth = draftBoxPhoto.width
        val thumbHeight = draftBoxPhoto.height
        if (thumbHeight != 0) {
            val rate: Double = (1f * thumbWidth / thumbHeight).toDouble()
            if (rate > 1.45 && rate < 1.55) {
                findViewById<RoundedImageView>(R.id.iv_cover).cornerRadius = MeasUtils.dpToPx(10f).toFloat()
            } else {
                findViewById<RoundedImageView>(R.id.iv_cover).cornerRadius = 0f
            }
        } else {
            findViewById<RoundedImageView>(R.id.iv_cover).cornerRadius = 0f
        }

        // The image loads at 600×600, with a grey rounded drawable as the placeholder.
        PxImageLoader.getSharedInstance().load(
            getShowPhotoUrl(draftBoxPhoto),
            findViewById<RoundedImageView>(R.id.iv_cover),
            600,
            600,
            R.drawable.bg_radius10_grey
        )
    }

    private fun getShowPhotoUrl(draftBoxPhoto: DraftBoxPhoto): String {
        // Order of preference: the local path of a newly picked image, then the p1000 of the
        // re-uploaded image, then the original p1000, and finally an empty string.
        return draftBoxPhoto.filePath ?: draftBoxPhoto.reuploadUrlLook?.p1000 ?: draftBoxPhoto.urlLook?.p1000 ?: ""
    }

    private fun updateReleasesStatus(invitePhotoCheckObj: InvitePhotoCheckObj, releasesInfos: ReleaseInfo?) {
        // The release row appears when either the people or the object flag is set.
        findViewById<RelativeLayout>(R.id.rl_release).visibility = if (invitePhotoCheckObj.people || invitePhotoCheckObj.`object`) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The required marker needs a flagged kind whose list is present and empty; a null
        // releasesInfos or null list makes the comparison false and hides the marker. tv_release
        // always shows the opposite of the marker.
        findViewById<TextView>(R.id.tv_release_required).visibility =
            if ((invitePhotoCheckObj.people && releasesInfos?.modelReleases?.isEmpty() == true)
                || (invitePhotoCheckObj.`object` && releasesInfos?.propertyReleases?.isEmpty() == true)
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        findViewById<TextView>(R.id.tv_release).visibility = if (findViewById<TextView>(R.id.tv_release_required).visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun openImageSelector() {
        // The selector opens only from the permission callback, so the read permission is checked
        // first.
        PxPermissions.checkReadPermissions(this) {
            SelectorBuilder.getCleanedInstance()
                .mediaType(MediaType.IMAGE)
                .setFilter(object : Filter {
                    // Returning true rejects the image with a toast. Checks run in order: JPEG
                    // type, file size over 150 MB, a side of 30000 or more, and then a pixel count
                    // of 250,000,000 or more; for example 20000×13000 passes the side check but
                    // fails at 260,000,000.
                    override fun onFilter(media: Media): Boolean {
                        val imageAbsolutePath = SDCardUtil.getImageAbsolutePath(this@CreativeInviteUploadActivity, media.uri)
                        if (MimeUtils.isNotSupportImageType(media.mimeType) ||
                            !MimeUtils.primitiveTypeIsJpgOrJpegByUri(media.uri)
                        ) {
                            ToastUtil.toast(getString(R.string.support_jpg_and_jpeg))
                            return true
                        }
                        //加入图片大小判断，150Mb，入库要求最大150Mb
                        if (PxFileUtil.getSizeInMB(imageAbsolutePath) > 150) {
                            ToastUtil.toast("图片文件大于150MB，不符合入库要求")
                            return true
                        }
                        try {
                            val size: Size = PxBitmapUtil.calculateOutSize(imageAbsolutePath)
                            if (size.height >= 30000 || size.width >= 30000) {
                                ToastUtil.toast("图片边长大于等于3万像素，不符合入库要求")
                                return true
                            }
                            // The product is computed as a Long because 20000×13000 =
                            // 2,600,000,000 exceeds Int's maximum of 2,147,483,647.
                            if (size.height.toLong() * size.width >= 250000000L) {
                                ToastUtil.toast("图片尺寸大于等于2.5亿像素， 不符合入库要求")
                                return true
                            }
                        } catch (e: IOException) {
                            // If the dimensions cannot be read, the error is logged and the image
                            // passes the filter.
                            ExceptionHandler.logException(e)
                        }
                        return false
                    }
                })
                .setOnApplyListener(object : OnApplyListener {
                    override fun onApply(paths: List<String>, callBack: OnApplyCallBack) {
                        draftBox?.let {
                            // Only the first path is checked, together with the draft's
                            // assetFamily and graphicalStyle, and callBack is handed on to the
                            // view model; with no draft loaded nothing is called.
                            viewModel.checkCreativePhoto(paths[0], it.assetFamily, it.graphicalStyle, callBack)
                        }
                    }
                })
                .requestCode(REQUEST_CODE_RE_UPLOAD)
                .build(this@CreativeInviteUploadActivity)
        }
    }

    /**
     * Both save and submit stop while an upload is running. Save skips validation, while submit
     * checks the title, keyword count, logo, time, place and releases in that order. Both then
     * copy the title and signature into the draft and the photo, and submit shows the legal dialog
     * instead of saving.
     */
    override fun saveOrSubmit(isSubmit: Boolean) {
        val bean = draftBox ?: return
        val draftBoxPhoto = getFirstPhoto() ?: return
        if (draftBoxPhoto.uploadStatus == UploadStateType.UPLOADING) {
            ToastUtil.toast("正在上传...")
            return
        }
        val title = findViewById<EditText>(R.id.et_title).text.toString().trim()
        val signatureStr = findViewById<TextView>(R.id.tv_signature).text.toString()
        if (isSubmit) {
            if (title.isBlank()) {
                ToastUtil.toast("请在标题处用一句话描述图片内容")
                return
            }
            // A null split result counts the same as too few keywords; 4 keywords and 36 keywords
            // are both rejected, while 5 to 35 pass.
            StringUtils.split(draftBoxPhoto.keywords, ",")?.let { keywordsArray ->
                if (keywordsArray.size < 5) {
                    ToastUtil.toast("请填写至少5个关键词")
                    return
                }
                if (keywordsArray.size > 35) {
                    ToastUtil.toast("最多可添加35个关键词")
                    return
                }
            } ?: kotlin.run {
                ToastUtil.toast("请填写至少5个关键词")
                return
            }

            val invitePhotoCheckObj = draftBoxPhoto.invitePhotoCheckObj
            if (invitePhotoCheckObj != null) {
                //校验logo
                if (invitePhotoCheckObj.logo) {
                    // With the logo flag set, a missing replacement URL blocks submission and sets
                    // canSubmit to false; otherwise canSubmit becomes true before the remaining
                    // checks run.
                    if (draftBoxPhoto.reuploadUrl.isNullOrEmpty()) {
                        draftBoxPhoto.canSubmit = false
                        ToastUtil.toast("未检测到可提交的图片，请确认图片是否已上传成功")
                        return
                    }
                }

                draftBoxPhoto.canSubmit = true

                //校验时间 && 地点
                if (invitePhotoCheckObj.location || invitePhotoCheckObj.foodName) {
                    if (draftBoxPhoto.dateCameraShot.isNullOrEmpty()) {
                        ToastUtil.toast("请提供此图片的拍摄时间")
                        return
                    }
                    if (draftBoxPhoto.countryName.isNullOrEmpty()) {
                        ToastUtil.toast("请提供此图片的拍摄地点")
                        return
                    }
                }
                //校验肖像
                if (invitePhotoCheckObj.people) {
                    // A null releasesInfos makes this comparison false, so only a present but
                    // empty list blocks submission; the property check below works the same way.
                    if (draftBoxPhoto.releasesInfos?.modelReleases?.isEmpty() == true) {
                        ToastUtil.toast("请提供此图片的肖像权文件")
                        return
                    }
                }
                //校验物签
                if (invitePhotoCheckObj.`object`) {
                    if (draftBoxPhoto.releasesInfos?.propertyReleases?.isEmpty() == true) {
                        ToastUtil.toast("请提供此图片的物权文件")
                        return
                    }
                }
            }
        }
        bean.title = title
        // An empty or unknown signature label is stored as 0.
        bean.signature = signatureMap[signatureStr] ?: 0

        draftBoxPhoto.title = title
        draftBoxPhoto.signature = signatureMap[signatureStr] ?: 0

        if (isSubmit) {
            showLegalDialog()
        } else {
            viewModel.saveDraftBox()
        }
    }

    override fun onSubmitSuccess() {
        // The log event is sent first, then the success screen opens and this activity finishes.
        PxLogUtil.addAliLog("invitecreativeupload_click_submit_Android")
        FragmentStackActivity.startInstance(
            this,
            InviteUploadSuccessFragment::class.java,
            InviteUploadSuccessFragment.makeArgsCreative()
        )
        finish()
    }

    override fun onBackPressed() {
        // Choosing not to save finishes at once; choosing to save sets exit to true and runs
        // saveOrSubmit(false), which returns early without saving while an upload is running.
        AlertDialog.Builder(this)
            .setMessage(R.string.quit_edit)
            .setNegativeButton(R.string.do_not_save) { _, _ -> finish() }
            .setPositiveButton(R.string.save_draft) { _, _ ->
                exit = true
                saveOrSubmit(false)
            }
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without data, are ignored for every request code.
        if (Activity.RESULT_OK != resultCode || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_LOCATION -> {
                val region = SignLocationActivity.getRegion(data)
                findViewById<TextView>(R.id.tv_shooting_place).text = getShootingPlaceStr(region)
                getFirstPhoto()?.countryName = region?.countryName
                getFirstPhoto()?.provinceName = region?.provinceName
                getFirstPhoto()?.cityName = region?.cityName
                // Missing region ids are stored as 0, while the names may become null.
                getFirstPhoto()?.country = region?.countryId ?: 0
                getFirstPhoto()?.province = region?.provinceId ?: 0
                getFirstPhoto()?.city = region?.cityId ?: 0

                findViewById<View>(R.id.tv_place_diff_from_exif).visibility = if (matchExifPlace(getFirstPhoto())) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                findViewById<View>(R.id.tv_shooting_place_required).visibility = View.GONE
            }
            REQUEST_CODE_RELEASE -> {
                val modelRelease = ReleaseEditFragment.getIntentModelRelease(data)
                val propertyRelease = ReleaseEditFragment.getIntentPropertyRelease(data)
                // releasesInfos is created first when absent, so the two assignments below have an
                // object to land on.
                getFirstPhoto()?.let { if (it.releasesInfos == null) it.releasesInfos = ReleaseInfo() }
                getFirstPhoto()?.releasesInfos?.modelReleases = modelRelease!!
                getFirstPhoto()?.releasesInfos?.propertyReleases = propertyRelease!!
                // Both returned lists replace the existing ones before the required marker and the
                // release row are re-evaluated.
                updateReleasesStatus(getFirstPhoto()?.invitePhotoCheckObj!!, getFirstPhoto()?.releasesInfos)
            }
            REQUEST_CODE_RE_UPLOAD -> {
                // The first selected path becomes filePath, which getShowPhotoUrl then prefers for
                // the cover. Upload starts with the photo id, and progress comes through
                // uploadPhotoLiveData.
                getFirstPhoto()?.filePath = SelectorBuilder.obtainPathResult(data)?.get(0)
                val filePath = getFirstPhoto()?.filePath!!
                val boxPhotoId = getFirstPhoto()?.id!!
                viewModel.reUploadPhoto(filePath, boxPhotoId)
            }
            REQUEST_CODE_KEYWORDS -> {
                val selectKeywords = AddKeywordsFragment.getAppliedKeywords(data)
                findViewById<TextView>(R.id.tv_keywords).text =
                    if (selectKeywords.isNullOrEmpty()) "" else {
                        "已添加${selectKeywords.size}个"
                    }
                // Keywords are joined with commas, the same format every other reader here splits
                // on; a null or empty selection clears the count label.
                getFirstPhoto()?.keywords = StringUtils.join(selectKeywords, ",")
            }
        }
    }

    companion object {
        /**
         * The four codes must stay distinct, because onActivityResult dispatches on them alone.
         */
        private const val REQUEST_CODE_LOCATION = 1001
        private const val REQUEST_CODE_RELEASE = 1002
        private const val REQUEST_CODE_RE_UPLOAD = 1003
        private const val REQUEST_CODE_KEYWORDS = 1004

        @JvmStatic
        fun startInstance(activity: Activity, args: Bundle, requestCode: Int) {
            val intent = Intent(activity, CreativeInviteUploadActivity::class.java)
            intent.putExtra(DraftBoxActivity.KEY_REST_BINDER, args)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun makeArgs(draftBoxId: String): Bundle = Bundle().also {
            it.putString(DraftBoxActivity.KEY_DRAFT_BOX_ID, draftBoxId)
        }
    }
}
