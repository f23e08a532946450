/*
 * Lets a creator edit an invite draft box: a group title, group description, category, signature
 * and a list of photos, each with its own caption, shooting date, region and optional replacement
 * picture. initView builds the photo list, whose card click callbacks either change a photo in
 * place or open a screen for a result; onActivityResult then writes that result back onto the
 * photo or the group fields. The observers in setupObserver fill the form from the loaded draft
 * and refresh single rows as uploads and updates report back. saveOrSubmit reads the form, checks
 * it, copies it onto a clone of the draft, and then either saves that clone or passes it to
 * showLegalDialog.
 */
package com.velsavik.viewer.creatorstudio.invite.editor

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.vod.upload.common.UploadStateType
import com.app.mobile.App
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimpleDataItemAdapter
import com.velsavik.core.app.fragmentstack.FragmentStackActivity
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto
import com.velsavik.sdk.models.imageupload.VerifyFile
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.MimeUtils
import com.velsavik.sdk.utils.PxBitmapUtil
import com.velsavik.sdk.utils.PxFileUtil
import com.velsavik.sdk.utils.PxLogUtil
import com.velsavik.sdk.utils.PxMediaUtils
import com.velsavik.sdk.utils.PxPermissions
import com.velsavik.sdk.utils.SDCardUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.creatorstudio.DraftBoxActivity
import com.velsavik.viewer.creatorstudio.SigningUploadCaptionsFragment
import com.velsavik.viewer.creatorstudio.SingleDescriptionFragment
import com.velsavik.viewer.creatorstudio.invite.creative.InviteUploadSuccessFragment
import com.velsavik.viewer.creatorstudio.location.Region
import com.velsavik.viewer.mediaselector.SelectorBuilder
import com.velsavik.viewer.mediaselector.listener.Filter
import com.velsavik.viewer.mediaselector.listener.OnApplyCallBack
import com.velsavik.viewer.mediaselector.listener.OnApplyListener
import java.io.File

class EditorInviteUploadActivity : DraftBoxActivity() {
    /**
     * Photo whose replacement picture is being chosen; set when its card's add-picture button is
     * clicked and read when the REQUEST_CODE_RE_UPLOAD result comes back.
     */
    private lateinit var reuploadPhoto: DraftBoxPhoto

    private lateinit var photoAdapter: SimpleDataItemAdapter<DraftBoxPhoto, EditorSingleImageCardView>

    /**
     * Row index of the photo whose single description screen is open; onActivityResult writes the
     * returned caption, date and region to the photo at this index.
     */
    private var selectedPosition = 0

    override fun initLoadData() {
        viewModel.getDraftBox()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_editor_invite_upload
    }

    override fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Each card gets its own listener whose callbacks act on the DraftBoxPhoto passed in, so
        // one listener shape serves every row.
        photoAdapter = object : SimpleDataItemAdapter<DraftBoxPhoto, EditorSingleImageCardView>(EditorSingleImageCardView::class.java, this, null) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val cardView = EditorSingleImageCardView(this@EditorInviteUploadActivity, object : OnEditorSingleImageClickListener {
                    override fun onRetryClick(draftBoxPhoto: DraftBoxPhoto) {
                        viewModel.retry(draftBoxPhoto)
                    }

                    override fun onRemovePictureClick(draftBoxPhoto: DraftBoxPhoto) {
                        // The view model's copy is cleared first, then the local photo's
                        // replacement URL, preview and extra info are set to null so the card
                        // shows the original picture again.
                        viewModel.clearReuploadUrl(draftBoxPhoto)
                        draftBoxPhoto.reuploadUrl = null
                        draftBoxPhoto.reuploadUrlLook = null
                        draftBoxPhoto.photoExtraInfo = null
                        // Matches by equality rather than by id as the other callbacks do, and
                        // refreshes every row that matches.
                        photos?.forEachIndexed { index, photo ->
                            if (photo == draftBoxPhoto) {
                                recyclerView.adapter?.notifyItemChanged(index)
                            }
                        }
                    }

                    override fun onAddPictureClick(draftBoxPhoto: DraftBoxPhoto) {
                        openImageSelector()
                        reuploadPhoto = draftBoxPhoto
                    }

                    override fun onDescriptionClick(draftBoxPhoto: DraftBoxPhoto) {
                        // Records the row by id; if no photo matches, selectedPosition keeps its
                        // previous value.
                        photos?.forEachIndexed { index, photo ->
                            if (photo.id == draftBoxPhoto.id) {
                                selectedPosition = index
                            }
                        }
                        val region = Region(
                            draftBoxPhoto.country,
                            draftBoxPhoto.province,
                            draftBoxPhoto.city,
                            draftBoxPhoto.countryName,
                            draftBoxPhoto.provinceName,
                            draftBoxPhoto.cityName
                        )
                        // The preview prefers the replacement picture's p600 image and falls back
                        // to the original's, so the description screen shows what will be
                        // submitted.
                        val resUrl = draftBoxPhoto.reuploadUrlLook?.p600 ?: draftBoxPhoto.urlLook?.p600
                        HeadlessFragmentStackActivity.startForResultInstance(
                            this@EditorInviteUploadActivity,
                            REQUEST_CODE_SINGLE_DESCRIPTION,
                            SingleDescriptionFragment::class.java,
                            SingleDescriptionFragment.makeArgs(
                                draftBoxPhoto.description,
                                draftBoxPhoto.dateCameraShot,
                                region,
                                draftBoxPhoto.photoExtraInfo,
                                resUrl
                            )
                        )
                    }

                    override fun onCopyToAllClick(draftBoxPhoto: DraftBoxPhoto) {
                        showSingleCopyToAllDialog(draftBoxPhoto.description, draftBoxPhoto)
                    }

                    // Only the caption is cleared; date, region and extra info stay on the photo.
                    override fun onRemoveDescriptionClick(draftBoxPhoto: DraftBoxPhoto) {
                        photos?.forEachIndexed { index, photo ->
                            if (photo.id == draftBoxPhoto.id) {
                                photo.description = null
                                photoAdapter.notifyItemChanged(index)
                            }
                        }
                    }
                })
                return ViewHolder(cardView)
            }
        }
        recyclerView.adapter = photoAdapter
    }

    override fun initListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        // Both popups return the chosen label, which is shown as is; saveOrSubmit later turns the
        // label back into an id with getCategoryId and signatureMap.
        findViewById<RelativeLayout>(R.id.rl_category).setOnClickListener {
            showCategoryPopupWindow {
                findViewById<TextView>(R.id.tv_category).text = it
            }
        }
        findViewById<RelativeLayout>(R.id.rl_signature).setOnClickListener {
            showSignaturePopupWindow {
                findViewById<TextView>(R.id.tv_signature).text = it
            }
        }
        // The current title, trimmed, is passed as the start text; the edited title comes back
        // through REQUEST_CODE_GROUP_TITLE.
        findViewById<TextView>(R.id.tv_title).setOnClickListener {
            HeadlessFragmentStackActivity.startForResultInstance(
                this,
                REQUEST_CODE_GROUP_TITLE,
                EditorCaptionsFragment::class.java,
                EditorCaptionsFragment.makeArgsGroupTitle(findViewById<TextView>(R.id.tv_title).text.toString().trim())
            )
        }
        findViewById<TextView>(R.id.tv_description).setOnClickListener {
            HeadlessFragmentStackActivity.startForResultInstance(
                this,
                REQUEST_CODE_GROUP_DESCRIPTION,
                SigningUploadCaptionsFragment::class.java,
                SigningUploadCaptionsFragment.makeArgs(
                    SigningUploadCaptionsFragment.CATEGORY_GROUP_DESCRIPTION,
                    findViewById<TextView>(R.id.tv_description).text.toString().trim()
                )
            )
        }
        findViewById<TextView>(R.id.tv_copy_to_all).setOnClickListener {
            // Copies the trimmed group description to the photos; a blank description is still
            // passed on.
            showAllCopyToSingleDialog(findViewById<TextView>(R.id.tv_description).text.toString().trim())
        }
        // Only the text is cleared here; the delete icon keeps its visibility until
        // updateGroupDescription runs again.
        findViewById<ImageView>(R.id.iv_delete_group_description).setOnClickListener {
            findViewById<TextView>(R.id.tv_description).text = null
        }
        findViewById<AppCompatButton>(R.id.btn_save).setOnClickListener {
            // The save button clears the inherited exit flag, while the back dialog's save choice
            // sets it, before both take the same save path.
            exit = false
            saveOrSubmit(false)
        }
        findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            saveOrSubmit(true)
        }
    }

    override fun setupObserver() {
        super.setupObserver()
        viewModel.draftBoxLiveData.observe(this) {
            // Title and description arrive HTML-escaped and are unescaped before display, so the
            // form and later saves hold the plain text.
            findViewById<TextView>(R.id.tv_title).text = HtmlUtil.unescapeHtml(it.title)
            updateGroupDescription(HtmlUtil.unescapeHtml(it.description))
            findViewById<TextView>(R.id.tv_category).text = getCategoryStr(it.category)
            findViewById<TextView>(R.id.tv_signature).text = getSignatureStr(it.signature)
            it.photos?.let { photos ->
                if (photos.isNotEmpty()) {
                    // The category row is hidden when the first photo already carries a category
                    // from its invite check, and shown otherwise.
                    findViewById<RelativeLayout>(R.id.rl_category).visibility = if (!photos[0].invitePhotoCheckObj?.category.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // An empty or null photo list leaves the adapter unbound, so the list keeps
                    // whatever it showed before.
                    photoAdapter.bind(it.photos)
                }
            }
        }
        // This stream emits only a photo id, and the row with that id is redrawn.
        viewModel.uploadPhotoLiveData.observe(this) {
            photos?.forEachIndexed { index, photo ->
                if (photo.id == it) {
                    photoAdapter.notifyItemChanged(index)
                }
            }
        }
        // This stream emits a whole photo, and the row with the same id is redrawn.
        viewModel.updatePhotoLiveData.observe(this) {
            photos?.forEachIndexed { index, photo ->
                if (photo.id == it.id) {
                    photoAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Opens an image picker for a single replacement picture once read permission is granted;
     * candidates are screened by the filter, and the chosen file is verified before the picker
     * applies it.
     */
    private fun openImageSelector() {
        PxPermissions.checkReadPermissions(this) {
            SelectorBuilder.getCleanedInstance()
                .mediaType(MediaType.IMAGE)
                .requestCode(REQUEST_CODE_RE_UPLOAD)
                .setFilter(object : Filter {
                    // Returns true, after a toast, for the first check a picture fails, and false
                    // when it passes all of them.
                    override fun onFilter(media: Media): Boolean {
                        // Rejects any type not supported, and any picture whose content is not JPG
                        // or JPEG.
                        if (MimeUtils.isNotSupportImageType(media.mimeType) || !MimeUtils.primitiveTypeIsJpgOrJpegByUri(media.uri)) {
                            ToastUtil.toast(getString(R.string.support_jpg_and_jpeg))
                            return true
                        }
                        val filePath = SDCardUtil.getImageAbsolutePath(this@EditorInviteUploadActivity, media.uri)
                        val sizeInMB = PxFileUtil.getSizeInMB(filePath)
                        // File size must not exceed 150 MB; exactly 150 passes.
                        if (sizeInMB > 150F) {
                            ToastUtil.toast("图片文件大于150MB，不符合入库要求")
                            return true
                        }
                        try {
                            val bitmapSize = PxBitmapUtil.calculateOutSize(filePath)
                            // At least one side must reach 2000 px: 2000x1500 passes, 1999x1999 is
                            // rejected.
                            if (bitmapSize.height < 2000L
                                && bitmapSize.width < 2000L
                            ) {
                                ToastUtil.toast("图片边长不符合入库要求，需单边大于2000像素")
                                return true
                            }
                            // No side may reach 30000 px, so 29999 passes and 30000 is rejected.
                            if (bitmapSize.height >= 30000L
                                || bitmapSize.width >= 30000L
                            ) {
                                ToastUtil.toast("图片边长大于等于3万像素，不符合入库要求")
                                return true
                            }
                            // Total pixels must stay under 250,000,000: 20000x15000 gives
                            // 300,000,000 and is rejected, while 15000x15000 gives 225,000,000 and
                            // passes.
                            if (bitmapSize.height.toLong() * bitmapSize.width >= 250000000L) {
                                ToastUtil.toast("图片尺寸大于等于2.5亿像素， 不符合入库要求")
                                return true
                            }
                        } catch (e: Exception) {
                            ExceptionHandler.logException(e)
                        }
                        return false
                    }
                })
                .setOnApplyListener(object : OnApplyListener {
                    // Only the first picked path is used. It is sent for verification with its
                    // name, length and Base64 MD5, together with the draft's asset family and
                    // style, and callBack goes with it so the view model can finish the apply
                    // step.
                    override fun onApply(pathList: List<String>, callBack: OnApplyCallBack) {
                        val file = File(pathList[0])
                        // When no draft is loaded, nothing is verified and the callback is never
                        // passed on.
                        getDraftBox()?.let {
                            viewModel.verifyPic(
                                listOf(VerifyFile("WU_FILE_0", file.name, file.length(), PxMediaUtils.calculateMd5ToBase64(pathList[0]))),
                                it.assetFamily,
                                it.graphicalStyle,
                                callBack
                            )
                        }
                    }
                })
                .build(this)
        }
    }

    private fun updateGroupDescription(description: String?) {
        val delete: ImageView = findViewById(R.id.iv_delete_group_description)
        // The delete icon is shown only when there is non-blank text to remove.
        delete.visibility = if (description.isNullOrBlank()) View.GONE else View.VISIBLE

        val tvGroupDescription: TextView = findViewById(R.id.tv_description)
        tvGroupDescription.text = description
    }

    override fun onPhotosChanged() {
        photoAdapter.notifyDataSetChanged()
    }

    @Suppress("DEPRECATION")
    override fun saveOrSubmit(isSubmit: Boolean) {
        // All edits go onto a clone, so the loaded draft stays as it was if a check below returns
        // early.
        val clone = getDraftBox()?.clone()
        if (clone == null) {
            ToastUtil.toast("草稿箱信息获取失败")
            return
        }

        val title = findViewById<TextView>(R.id.tv_title).text.toString().trim()
        val description = findViewById<TextView>(R.id.tv_description).text.toString().trim()
        val category = findViewById<TextView>(R.id.tv_category).text.toString()
        val signature = findViewById<TextView>(R.id.tv_signature).text.toString()

        // Counts photos that may be submitted; it stays 0 when saving, because only the submit
        // branch counts.
        var canSubmitCount = 0
        if (isSubmit) {

            // Submission needs a title, a description and a category, checked in that order, and
            // stops at the first one missing.
            if (title.isBlank()) {
                ToastUtil.toast("请填写组标题")
                return
            }

            if (description.isBlank()) {
                ToastUtil.toast("请填写组说明")
                return
            }

            if (category.isEmpty()) {
                ToastUtil.toast("请填写分类")
                return
            }

            // A photo that needs replacing can only be submitted once a new picture has been uploaded
            photos?.forEach {
                if (it.invitePhotoCheckObj?.needReplace == true) {
                    if (it.reuploadUrl.isNullOrEmpty()) {
                        it.canSubmit = false
                        // This skips the count for this photo only; the loop goes on with the next
                        // one.
                        return@forEach
                    }
                }
                it.canSubmit = true
                canSubmitCount++
            }

            // When every photo still needs a replacement, nothing can be submitted and the method
            // stops.
            if (canSubmitCount == 0) {
                ToastUtil.toast("未检测到可提交的图片，请确认图片是否已上传成功")
                return
            }

            var notCompletedPosition = -1
            // Every incomplete photo is marked selected so its card can be highlighted, and the
            // index of the first one is kept so the list can scroll to it.
            photos?.forEachIndexed { index: Int, photo: DraftBoxPhoto ->
                if (!photoInfoIsCompleted(photo)) {
                    if (notCompletedPosition == -1) {
                        notCompletedPosition = index
                    }
                    photo.selected = true
                }
            }
            if (notCompletedPosition != -1) {
                showNotCompletedDialog()
                photoAdapter.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(notCompletedPosition)
                return
            }
        } else {
            // Saving is refused when any photo of the clone is still uploading or has failed; this
            // return leaves saveOrSubmit, not just the loop.
            clone.photos.forEach { photo: DraftBoxPhoto ->
                if (photo.uploadStatus == UploadStateType.FAIlURE || photo.uploadStatus == UploadStateType.UPLOADING) {
                    ToastUtil.toast("有图片正在上传中或上传已失败，请上传成功后再保存")
                    return
                }
            }
        }
        clone.title = title
        clone.description = description
        // Labels are mapped back to ids; a signature label not in signatureMap becomes 0.
        clone.category = getCategoryId(category)
        clone.signature = signatureMap[signature] ?: 0
        // The group title, category and signature are written onto each photo in the activity's
        // list as well, not only onto the clone.
        photos?.forEach { photo: DraftBoxPhoto ->
            photo.title = title
            photo.category = clone.category
            photo.signature = clone.signature
        }
        if (isSubmit) {
            // Photos left out of the submission are counted: with a totalCount of 5 and 3
            // submittable, 2 is shown twice in the hint before the legal dialog opens.
            val needSubmitCount = clone.totalCount - canSubmitCount
            if (needSubmitCount > 0) {
                val formatText = String.format(App.getInstance().applicationContext.getString(R.string.editor_submit_count_hint), needSubmitCount.toString(), needSubmitCount.toString())
                DialogUtil.showContestDialog(this, formatText) {
                    showLegalDialog(clone)
                }
            } else {
                showLegalDialog(clone)
            }
        } else {
            viewModel.saveDraftBox(clone)
        }
    }

    /**
     * Logs the submit event and opens the success screen, then returns RESULT_OK to the caller and
     * closes this screen.
     */
    override fun onSubmitSuccess() {
        PxLogUtil.addAliLog("inviteeditupload_click_submit_Android")
        FragmentStackActivity.startInstance(this, InviteUploadSuccessFragment::class.java, InviteUploadSuccessFragment.makeArgsEditor())
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Back always asks first; "do not save" closes without saving, and "save draft" sets the exit
     * flag and then takes the save path.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setMessage(R.string.quit_edit)
            .setNegativeButton(R.string.do_not_save) { dialog, which ->
                finish()
            }
            .setPositiveButton(R.string.save_draft) { dialog, which ->
                exit = true
                saveOrSubmit(false)
            }
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored, so no field is cleared by
        // backing out of a sub-screen.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        data ?: return
        when (requestCode) {
            REQUEST_CODE_GROUP_TITLE -> {
                findViewById<TextView>(R.id.tv_title).text = EditorCaptionsFragment.getIntentText(data)
            }
            REQUEST_CODE_GROUP_DESCRIPTION -> {
                updateGroupDescription(data.getStringExtra(SigningUploadCaptionsFragment.KEY_TEXT))
            }
            REQUEST_CODE_SINGLE_DESCRIPTION -> {
                val description = data.getStringExtra(SingleDescriptionFragment.KEY_DESCRIPTION)
                val dateTimeShoot = data.getStringExtra(SingleDescriptionFragment.KEY_DATE_TIME_SHOOT)
                val region = data.getSerializableExtra(SingleDescriptionFragment.KEY_REGION) as? Region
                // The result is applied to the row recorded in selectedPosition when the
                // description screen was opened.
                val photo = photos?.get(selectedPosition)
                photo?.description = description
                photo?.dateCameraShot = dateTimeShoot
                // A missing region clears the three names and sets the three ids to 0.
                photo?.countryName = region?.countryName
                photo?.provinceName = region?.provinceName
                photo?.cityName = region?.cityName
                photo?.country = region?.countryId ?: 0
                photo?.province = region?.provinceId ?: 0
                photo?.city = region?.cityId ?: 0
                photoAdapter.notifyItemChanged(selectedPosition)
            }
            REQUEST_CODE_RE_UPLOAD -> {
                val pathList = SelectorBuilder.obtainPathResult(data)
                // Only the first returned path is used; a missing path or id is passed to the view
                // model as an empty string.
                reuploadPhoto.filePath = pathList?.get(0)
                viewModel.reUploadPhoto(reuploadPhoto.filePath ?: "", reuploadPhoto.id ?: "")
            }
        }
    }

    companion object {

        /**
         * Each sub-screen gets its own code, so onActivityResult can tell which result came back.
         */
        private const val REQUEST_CODE_GROUP_TITLE = 1005
        private const val REQUEST_CODE_GROUP_DESCRIPTION = 1004
        private const val REQUEST_CODE_SINGLE_DESCRIPTION = 1003
        private const val REQUEST_CODE_RE_UPLOAD = 1002

        @JvmStatic
        fun startInstance(activity: Activity, args: Bundle, requestCode: Int) {
            val intent = Intent(activity, EditorInviteUploadActivity::class.java)
            intent.putExtra(KEY_REST_BINDER, args)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun makeArgs(draftBoxId: String) = Bundle().apply { putString(KEY_DRAFT_BOX_ID, draftBoxId) }

    }
}
