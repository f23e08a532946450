/*
 * Drives a screen for editing a draft box of photos before it is saved or submitted: a header
 * holds group title, description, category and signature, and a list shows one card per photo.
 * Data enters either from a stored draft box or from image paths passed in the launch bundle, then
 * goes through checkPhoto, which measures each file and asks the view model to verify it. Only
 * photos that pass verification are handed on to be added to the box. View-model live data reports
 * verification, upload, update and removal results, and the activity refreshes the matching cards.
 * Edits made in child screens come back through onActivityResult by request code, and saveOrSubmit
 * copies header values onto a clone of the draft box before saving or submitting it.
 */
package com.velsavik.viewer.creatorstudio.sign.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.vod.upload.common.UploadStateType
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.ItemImageUploadHeaderViewBinding
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.ApiResponse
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
import com.velsavik.sdk.utils.PxMediaUtils
import com.velsavik.sdk.utils.SDCardUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.creatorstudio.DraftBoxActivity
import com.velsavik.viewer.creatorstudio.SigningUploadCaptionsFragment
import com.velsavik.viewer.creatorstudio.SingleDescriptionFragment
import com.velsavik.viewer.creatorstudio.location.Region
import com.velsavik.viewer.creatorstudio.sign.SignShareFragment
import com.velsavik.viewer.mediaselector.SelectorBuilder
import com.velsavik.viewer.mediaselector.listener.Filter

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * Uses viewModel, draftBox, photos, exit and the dialog helpers from DraftBoxActivity; this class
 * supplies the layout, listeners, observers and result handling.
 */
class EditorSignUploadActivity : DraftBoxActivity() {

    /**
     * Set in initView and read by initListener and the observers, so initView has to run before
     * either of them or access throws.
     */
    lateinit var headerViewBinding: ItemImageUploadHeaderViewBinding
    /**
     * Maps each verify tag to the photo it was sent for, so verify results, which carry only the
     * tag, can be matched back to a photo.
     */
    private val verifyMap: HashMap<String, DraftBoxPhoto> = hashMapOf()
    /**
     * Next number used when building a verify tag; it only increases.
     */
    private var verifyTagIndex: Int = 0
    /**
     * Created in initView with the header view as its first row, which is why list index i appears
     * at adapter position i + 1 throughout.
     */
    private lateinit var photoAdapter: EditorUploadAdapter

    /**
     * Launch category read in initLoadData; it decides both which view-model call loads data and
     * how the draft-box observer fills the screen.
     */
    private var keyCategory: String? = null
    /**
     * Holds where the next child-screen result applies: onSingleCaptionsClick stores an adapter
     * position here, read back minus one as a list index, while addCard stores the list index at
     * which newly picked images are inserted. Starts at 1.
     */
    private var selectedPosition: Int = 1

    override fun initLoadData() {
        keyCategory = intent.getBundleExtra(KEY_REST_BINDER)?.getString(KEY_CATEGORY)
        // A draft-box launch loads the existing box; every other category creates a new one, and
        // the draft-box observer fills the screen in both cases.
        if (keyCategory == CATEGORY_DRAFT_BOX) {
            viewModel.getDraftBox()
        } else {
            viewModel.createDraftBox(1, 1)
        }
    }

    override fun initView() {
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)

        headerViewBinding = DataBindingUtil.inflate<ItemImageUploadHeaderViewBinding>(
            LayoutInflater.from(this),
            R.layout.item_image_upload_header_view,
            recyclerView,
            false
        )
        photoAdapter = EditorUploadAdapter(this, headerViewBinding.root, object : EditorUploadAdapter.EditorUploadAdapterCardViewListener {
            override fun onSingleCaptionsClick(position: Int, draftBoxPhoto: DraftBoxPhoto) {
                // Remembered so that onActivityResult can write the returned description, date and
                // region to this photo.
                selectedPosition = position
                val description = draftBoxPhoto.description
                val dateCameraShot = draftBoxPhoto.dateCameraShot
                // Region is rebuilt from the photo's codes and names so the child screen opens
                // with the current location.
                val region = Region(
                    draftBoxPhoto.country,
                    draftBoxPhoto.province,
                    draftBoxPhoto.city,
                    draftBoxPhoto.countryName,
                    draftBoxPhoto.provinceName,
                    draftBoxPhoto.cityName
                )
                val photoExtraInfo = draftBoxPhoto.photoExtraInfo
                // The preview source prefers the local file path and falls back to the photo's
                // p600 link when there is no local file.
                val singleDescriptionFragmentArgs = SingleDescriptionFragment.makeArgs(
                    description, dateCameraShot, region, photoExtraInfo, draftBoxPhoto.filePath ?: draftBoxPhoto.urlLook?.p600
                )
                HeadlessFragmentStackActivity.startForResultInstance(
                    this@EditorSignUploadActivity,
                    REQUEST_CODE_SINGLE_DESCRIPTION,
                    SingleDescriptionFragment::class.java,
                    singleDescriptionFragmentArgs
                )
            }

            override fun onAllSingleCaptionsClick(draftBoxPhoto: DraftBoxPhoto) {
                showSingleCopyToAllDialog(draftBoxPhoto.description, draftBoxPhoto)
            }

            override fun onRemoveItemClick(draftBoxPhoto: DraftBoxPhoto) {
                showRemovePhotoDialog(draftBoxPhoto)
            }

            // Up and down moves are both expressed as a move from position to a neighbouring
            // position, one less here and one more in onMoveDown.
            override fun onMoveUp(position: Int) {
                photoAdapter.onMovedItemUpOrDown(position, position - 1)
            }

            override fun onMoveDown(position: Int) {
                photoAdapter.onMovedItemUpOrDown(position, position + 1)
            }

            override fun onAddCard(position: Int) {
                // A card-level add uses the card's position as the insertion point, while the
                // header button passes 0.
                addCard(position)
            }

            override fun retry(draftBoxPhoto: DraftBoxPhoto) {
                viewModel.retry(draftBoxPhoto)
            }
        })
        recyclerView.adapter = photoAdapter
    }

    override fun initListener() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        val btnSave: Button = findViewById(R.id.btn_save)
        btnSave.setOnClickListener {
            // exit is false for a save started here and true for one started from the back dialog.
            exit = false
            saveOrSubmit(false)
        }
        val btnSubmit: Button = findViewById(R.id.btn_submit)
        btnSubmit.setOnClickListener {
            // Submit takes the same path as save, with validation switched on.
            saveOrSubmit(true)
        }

        headerViewBinding.tvTitle.setOnClickListener {
            // The current header text is passed in so the caption screen starts from it; the
            // edited text returns under REQUEST_CODE_GROUP_TITLE.
            HeadlessFragmentStackActivity.startForResultInstance(
                this@EditorSignUploadActivity,
                REQUEST_CODE_GROUP_TITLE,
                SigningUploadCaptionsFragment::class.java,
                SigningUploadCaptionsFragment.makeArgs(SigningUploadCaptionsFragment.CATEGORY_GROUP_TITLE, headerViewBinding.tvTitle.text.toString())
            )
        }

        headerViewBinding.tvDescription.setOnClickListener {
            // Same flow as the title, returning under REQUEST_CODE_GROUP_DESCRIPTION.
            HeadlessFragmentStackActivity.startForResultInstance(
                this@EditorSignUploadActivity,
                REQUEST_CODE_GROUP_DESCRIPTION,
                SigningUploadCaptionsFragment::class.java,
                SigningUploadCaptionsFragment.makeArgs(SigningUploadCaptionsFragment.CATEGORY_GROUP_DESCRIPTION, headerViewBinding.tvDescription.text.toString())
            )
        }

        headerViewBinding.tvCopyAll.setOnClickListener {
            showAllCopyToSingleDialog(headerViewBinding.tvDescription.text.toString())
        }

        headerViewBinding.rlCategory.setOnClickListener {
            // The popup hands back a label string that is shown as is; saveOrSubmit later turns it
            // back into an id with getCategoryId.
            showCategoryPopupWindow {
                headerViewBinding.tvCategory.text = it
            }
        }

        headerViewBinding.rlSignature.setOnClickListener {
            // The signature label is later looked up in signatureMap, and a label missing from the
            // map is saved as 0.
            showSignaturePopupWindow {
                headerViewBinding.tvSignature.text = it
            }
        }

        headerViewBinding.ivAddCard.setOnClickListener {
            // The header button inserts new images at list index 0, before every existing photo.
            addCard(0)
        }
    }

    override fun setupObserver() {
        super.setupObserver()
        viewModel.draftBoxLiveData.observe(this, Observer {
            // Launched with picked images: the fresh draft box receives photos built from the two
            // path lists in the launch bundle, and the header fields are left as they are.
            if (keyCategory == CATEGORY_SELECTED_IMAGE) {
                val photoList = arrayListOf<DraftBoxPhoto>()
                val selectedImageList =
                    intent.getBundleExtra(KEY_REST_BINDER)?.getStringArrayList(KEY_SELECTED_IMAGE_LIST)
                val selectedOriginalPathList =
                    intent.getBundleExtra(KEY_REST_BINDER)?.getStringArrayList(KEY_SELECTED_ORIGINAL_PATH_LIST)
                // If the image list is missing, no photos are built and the box gets an empty
                // list.
                selectedImageList?.forEachIndexed { index, imagePath ->
                    photoList.add(DraftBoxPhoto().apply {
                        this.filePath = imagePath
                        // Original paths are matched by index; with 3 images and only 2 original
                        // paths, the third photo gets an empty original path.
                        this.originalFilePath = if (index >= (selectedOriginalPathList?.size ?: 0)) "" else selectedOriginalPathList?.get(index)

                    })
                }
                // Assigned to the draft box before binding, so the box and the adapter start from
                // the same list.
                it.photos = photoList
                photoAdapter.bind(photoList)
                // New local files are measured and sent for verification; the verify observer
                // decides which of them are added.
                checkPhoto(photoList)
            } else {
                // Stored text may hold HTML escapes, so it is unescaped before display.
                headerViewBinding.tvTitle.text = HtmlUtil.unescapeHtml(it.title)
                headerViewBinding.tvDescription.text = HtmlUtil.unescapeHtml(it.description)
                // Stored ids become display labels here and are turned back into ids in
                // saveOrSubmit.
                headerViewBinding.tvCategory.text = getCategoryStr(it.category)
                headerViewBinding.tvSignature.text = getSignatureStr(it.signature)
                if (it.photos.isNullOrEmpty()) {
                    // INVISIBLE keeps the view's space in the header while hiding it.
                    headerViewBinding.tvCopyAll.visibility = View.INVISIBLE
                } else {
                    // Photos of a loaded box are all marked SUCCESS, which lets them pass the
                    // upload checks in saveOrSubmit and onBackPressed.
                    it.photos?.forEach { photo ->
                        photo.uploadStatus = UploadStateType.SUCCESS
                    }
                    photoAdapter.bind(it.photos)
                    headerViewBinding.tvCopyAll.visibility = View.VISIBLE
                }
            }
        })


        viewModel.verifyImgLiveData.observe(this, Observer {
            // A null or empty result changes nothing and skips the refresh.
            if (it == null || it.data.isNullOrEmpty()) {
                return@Observer
            }
            it.data?.forEach { verifyFileResult ->
                val photo = verifyMap[verifyFileResult.id] ?: return@forEach
                // A non-empty meta-check value is stored as vcgId, and that photo is not added to
                // the draft box.
                if (!TextUtils.isEmpty(verifyFileResult.fileMetaCheck)) {
                    photo.vcgId = verifyFileResult.fileMetaCheck
                    return@forEach
                }
                // A photo flagged by the MD5 check is marked and is not added either.
                if (verifyFileResult.fileMd5Check) {
                    photo.fileMd5Check = true
                    return@forEach
                }
                // Only photos that pass both checks are added to the draft box, by file path.
                viewModel.addPhotoToDraftBox(photo.filePath!!)
            }
            // One full refresh covers every flag set above.
            photoAdapter.notifyDataSetChanged()
        })

        // Adapter positions are shifted by one for the header view
        viewModel.uploadPhotoLiveData.observe(this, Observer {
            // The emitted value is a photo id; the non-null Any() payload lets the adapter rebind
            // just part of the card.
            photos?.forEachIndexed { index, draftBoxPhoto ->
                if (draftBoxPhoto.id == it) {
                    photoAdapter.notifyItemChanged(index + 1, Any())
                }
            }
        })
        viewModel.updatePhotoLiveData.observe(this, Observer {
            // Same as the upload case, except the emitted value is a photo and its id is compared.
            photos?.forEachIndexed { index, draftBoxPhoto ->
                if (draftBoxPhoto.id == it.id) {
                    photoAdapter.notifyItemChanged(index + 1, Any())
                }
            }
        })

        viewModel.removePhotoLiveData.observe(this, Observer {
            when (it.status) {
                ApiResponse.Status.LOADING_INITIAL_PAGE -> presentProgressDialog("正在删除$fileType...")
                ApiResponse.Status.SUCCESS -> {
                    dismissProgressDialog()
                    // Every photo whose id equals the string form of the returned data is removed
                    // through the list's own iterator while it is being walked.
                    val iterator = photos?.iterator()
                    iterator?.forEach { item ->
                        if ("${it.data}" == item.id) {
                            iterator.remove()
                        }
                    }
                    photoAdapter.notifyDataSetChanged()
                }
                else -> {
                    // Any other status only closes the dialog and leaves the list untouched.
                    dismissProgressDialog()
                }
            }
        })
    }

    private fun addCard(selectedImagePosition: Int) {
        // Nothing can be added until the draft box exists.
        if (draftBox == null) {
            return
        }
        selectedPosition = selectedImagePosition
        // The picker opens only below MAX_UPLOAD_SIZE photos and allows only the remaining count:
        // with 180 photos, at most 20 more can be picked.
        if (photos?.size ?: 0 < MAX_UPLOAD_SIZE) {
            // Original paths of photos already in the box are passed to hasAddedPaths.
            val imagePaths = HashSet<String>()
            photos?.forEach {
                it.originalFilePath?.let { originalFilePath ->
                    imagePaths.add(originalFilePath)
                }
            }
            SelectorBuilder.getCleanedInstance()
                .mediaType(MediaType.IMAGE)
                .maxSelectable(MAX_UPLOAD_SIZE - (photos?.size ?: 0))
                .hasAddedPaths(imagePaths)
                .setFilter(object : Filter {
                    // Returning true rejects the image after a toast, and false accepts it; the
                    // checks run in order and the first failure wins.
                    override fun onFilter(media: Media): Boolean {
                        // Type is tested twice, once from the MIME type string and once from the
                        // URI.
                        if (MimeUtils.isNotSupportImageType(media.mimeType) || !MimeUtils.primitiveTypeIsJpgOrJpegByUri(
                                media.uri
                            )
                        ) {
                            ToastUtil.toast(this@EditorSignUploadActivity.getString(R.string.support_jpg_and_jpeg))
                            return true
                        }

                        val imagePath =
                            SDCardUtil.getImageAbsolutePath(this@EditorSignUploadActivity, media.uri)

                        if (PxFileUtil.getSizeInMB(imagePath) > 150) {
                            ToastUtil.toast("图片文件大于150MB，不符合入库要求")
                            return true
                        }

                        try {
                            // Limits traced: 1800×2500 passes the short-side test because one side
                            // reaches 2000, 3000×30000 fails the 30000 limit, and 16000×16000 =
                            // 256,000,000 pixels fails the area limit, while 15000×15000 =
                            // 225,000,000 passes.
                            val size = PxBitmapUtil.calculateOutSize(imagePath)
                            if (size.height < 2000 && size.width  < 2000 ) {
                                ToastUtil.toast("图片边长不符合入库要求，需单边大于2000像素")
                                return true
                            }

                            if (size.height >= 30000 || size.width >= 30000) {
                                ToastUtil.toast("图片边长大于等于3万像素，不符合入库要求")
                                return true
                            }

                            if (size.height.toLong() * size.width >= 250000000L) {
                                ToastUtil.toast("图片尺寸大于等于2.5亿像素， 不符合入库要求")
                                return true
                            }
                        } catch (e: Exception) {
                            // If the size cannot be read, the error is logged and the image is
                            // still accepted.
                            ExceptionHandler.logException(e)
                        }

                        return false
                    }
                })
                .requestCode(REQUEST_CODE_IMAGE_SELECTOR)
                .build(this)
        } else {
            ToastUtil.toast("不可添加，图片数已达上限")
        }
    }

    private fun checkPhoto(photoList: ArrayList<DraftBoxPhoto>?) {
        val verifyFileList = arrayListOf<VerifyFile>()
        // verifyMap is kept across calls, so a verify response can resolve photos from any
        // earlier batch.
        photoList?.forEach { draftBoxPhoto ->
            val localImageSize =
                PxFileUtil.getSharInstance()
                    .getLocalImageSize(draftBoxPhoto.filePath)
            // Photos with both sides under 2000 pixels are flagged isPxNotEnough and are not sent
            // for verification, so the verify observer never adds them; 1999×2000 passes because
            // one side reaches 2000.
            if (localImageSize.height < 2000 && localImageSize.width < 2000) {
                draftBoxPhoto.isPxNotEnough = true
                return@forEach
            }
            // Tags are built from a running counter across all batches, so no two photos share a
            // tag. The verify response is matched back through verifyMap by this tag.
            val tag = "WU_FILE_${verifyTagIndex++}"
            verifyMap[tag] = draftBoxPhoto
            // Each VerifyFile carries the tag, the file name, the byte length and a Base64 MD5 of
            // the file.
            val file = File(draftBoxPhoto.filePath)
            verifyFileList.add(
                VerifyFile(
                    tag,
                    file.name,
                    file.length(),
                    draftBoxPhoto.filePath?.let { PxMediaUtils.calculateMd5ToBase64(it) }
                )
            )
        }
        // The refresh runs even when nothing is sent, so isPxNotEnough flags show at once.
        photoAdapter.notifyDataSetChanged()
        if (verifyFileList.isNotEmpty()) {
            // Verification needs the box's assetFamily and graphicalStyle and is skipped while the
            // draft box is null.
            draftBox?.let {
                viewModel.verifyPic(verifyFileList, it.assetFamily, it.graphicalStyle)
            }
        }
    }

    override fun onPhotosChanged() {
        // Any change to photos reported to this hook redraws the whole list.
        photoAdapter.notifyDataSetChanged()
    }

    override fun saveOrSubmit(isSubmit: Boolean) {
        // Header values are written to a clone rather than to the live draft box.
        val draftBoxClone = draftBox?.clone()
        if (draftBoxClone == null) {
            ToastUtil.toast("草稿箱信息获取失败")
            return
        }
        val title = headerViewBinding.tvTitle.text.toString().trim()
        val description = headerViewBinding.tvDescription.text.toString().trim()
        val category = headerViewBinding.tvCategory.text.toString()
        val signature = headerViewBinding.tvSignature.text.toString()
        // Submission checks in order: header fields, presence of photos, upload status, then
        // per-photo info, and each failure stops with a toast or dialog.
        if (isSubmit) {
            if (title.isEmpty() || description.isEmpty() || category.isEmpty() || signature.isEmpty()) {
                ToastUtil.toast("所有信息都是必填项，请检查是否填全")
                return
            }
            if (photos.isNullOrEmpty()) {
                ToastUtil.toast("未检测到可提交的图片，请确认图片是否已上传成功")
                return
            }
            // The first photo not in SUCCESS is scrolled into view at index + 1 for the header,
            // and because forEachIndexed is inline, return leaves saveOrSubmit itself.
            photos?.forEachIndexed { index, draftBoxPhoto ->
                if (draftBoxPhoto.uploadStatus != UploadStateType.SUCCESS) {
                    val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
                    recyclerView.smoothScrollToPosition(index + 1)
                    ToastUtil.toast("请删除无效图片或上传成功后再提交")
                    return
                }
            }
            // position records the first incomplete photo, and every incomplete photo is marked
            // selected; -1 means all are complete.
            var position = -1
            photos?.forEachIndexed { index, draftBoxPhoto ->
                if (!photoInfoIsCompleted(draftBoxPhoto) ) {
                    if (position == -1) {
                        position = index
                    }
                    draftBoxPhoto.selected = true
                }
            }

            if (position != -1) {
                showNotCompletedDialog()
                photoAdapter.notifyDataSetChanged()
                val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
                recyclerView.smoothScrollToPosition(position + 1)
                return
            }
        }
        draftBoxClone.title = title
        draftBoxClone.description = description
        draftBoxClone.category = getCategoryId(category)
        // A signature label not in signatureMap is saved as 0.
        draftBoxClone.signature = signatureMap[signature] ?: 0
        val savePhotoList = arrayListOf<DraftBoxPhoto>()
        // The copy list holds the same photo objects as photos, so the fields set below also
        // change the photos shown on screen.
        photos?.let { savePhotoList.addAll(it) }
        val iterator = savePhotoList.iterator()
        while (iterator.hasNext()) {
            val draftBoxPhoto = iterator.next()
            // Photos that did not upload are left out of both a save and a submit.
            if (draftBoxPhoto.uploadStatus != UploadStateType.SUCCESS) {
                iterator.remove()
                continue
            }
            // canSubmit records on each photo whether this is a submit or a save.
            draftBoxPhoto.canSubmit = isSubmit
            draftBoxPhoto.title = title
            draftBoxPhoto.category = draftBoxClone.category
            draftBoxPhoto.signature = draftBoxClone.signature
        }
        draftBoxClone.photos = savePhotoList
        if (isSubmit) {
            // Submit goes through the legal dialog with the prepared clone, while save is sent
            // straight to the view model.
            showLegalDialog(draftBoxClone)
        } else {
            viewModel.saveDraftBox(draftBoxClone)
        }
    }

    override fun onSubmitSuccess() {
        // Ids are gathered from photos, skipping any photo without one.
        val photoIds = arrayListOf<String>()
        photos?.let { photos ->
            photos.forEach { photo ->
                photo.id?.let { photoIds.add(it) }
            }
        }
        // The share screen opens only when at least one id exists; the activity finishes in either
        // case.
        if (photoIds.isNotEmpty()) {
            FragmentNavigationUtils.pushFragment(
                this,
                SignShareFragment::class.java,
                SignShareFragment.makeArgs(SignShareFragment.KEY_CATEGORY_EDITOR, photoIds, isQualifiedShareToCommunity())
            )
        }
        finish()
    }

    override fun onBackPressed() {
        // Looks for any uploaded photo in the draft box; when there is none, or no draft box, the
        // screen closes without asking.
        val isUploadSuccess =
            draftBox?.photos?.firstOrNull { it.uploadStatus == UploadStateType.SUCCESS }
        if (isUploadSuccess == null) {
            finish()
            return
        }
        // The first choice deletes the draft box; the second saves it with exit set.
        DialogUtil.showEditorUploadOnBackPressed(this, { _, _ ->
            viewModel.deleteDraftBox()
        }, { _, _ ->
            exit = true
            saveOrSubmit(false)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_editor_sign_upload
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_GROUP_TITLE -> headerViewBinding.tvTitle.text =
                data.getStringExtra(SigningUploadCaptionsFragment.KEY_TEXT)
            REQUEST_CODE_GROUP_DESCRIPTION -> headerViewBinding.tvDescription.text =
                data.getStringExtra(SigningUploadCaptionsFragment.KEY_TEXT)
            REQUEST_CODE_SINGLE_DESCRIPTION -> {
                val description = data.getStringExtra(SingleDescriptionFragment.KEY_DESCRIPTION)
                val dateTimeShoot = data.getStringExtra(SingleDescriptionFragment.KEY_DATE_TIME_SHOOT)
                val region = data.getSerializableExtra(SingleDescriptionFragment.KEY_REGION)
                // A missing or non-Region extra becomes null, which clears the three names and
                // sets the three ids to 0.
                val regionData = if (region is Region) {
                    region
                } else {
                    null
                }
                // selectedPosition is an adapter position here, so subtracting 1 for the header
                // gives the list index: the first card is adapter position 1 and list index 0.
                val draftBoxPhoto = photos?.get(selectedPosition - 1)
                draftBoxPhoto?.description = description
                draftBoxPhoto?.dateCameraShot = dateTimeShoot
                draftBoxPhoto?.countryName = regionData?.countryName
                draftBoxPhoto?.provinceName = regionData?.provinceName
                draftBoxPhoto?.cityName = regionData?.cityName
                draftBoxPhoto?.country = regionData?.countryId ?: 0
                draftBoxPhoto?.province = regionData?.provinceId ?: 0
                draftBoxPhoto?.city = regionData?.cityId ?: 0
                // Refreshes by adapter position, the same value stored on click.
                photoAdapter.notifyItemChanged(selectedPosition)
            }

            REQUEST_CODE_IMAGE_SELECTOR -> {
                val resultPaths =
                    SelectorBuilder.obtainPathResult(data)
                val resultOriginalPaths =
                    SelectorBuilder.obtainOriginalPathResult(data)
                val list = arrayListOf<DraftBoxPhoto>()

                // A null path list returns from onActivityResult altogether; original paths are
                // read at the same index as the picked paths.
                for (index in resultPaths?.indices ?: return) {
                    list.add(DraftBoxPhoto().apply {
                        this.filePath = File(resultPaths[index]).path
                        this.originalFilePath = resultOriginalPaths?.get(index)
                    })
                }
                if (list.isNotEmpty()) {
                    // New photos go in at selectedPosition as a list index, so the 0 from the
                    // header button puts them first.
                    photos?.addAll(selectedPosition, list)
                    photoAdapter.notifyDataSetChanged()
                    // Only the new photos are measured and verified.
                    checkPhoto(list)
                }

            }
            else -> {

            }
        }
    }

    companion object {

        /**
         * Prefix for the bundle keys below, keeping them apart from the keys of other classes.
         */
        private val CLASS_NAME = EditorSignUploadActivity::class.java.name

        /**
         * Request codes route child-screen results in onActivityResult.
         */
        private const val REQUEST_CODE_GROUP_TITLE = 1002
        private const val REQUEST_CODE_GROUP_DESCRIPTION = 1003
        private const val REQUEST_CODE_SINGLE_DESCRIPTION = 1004
        private const val REQUEST_CODE_IMAGE_SELECTOR = 1005

        /**
         * Upper bound on photos in one draft box, enforced in addCard.
         */
        const val MAX_UPLOAD_SIZE = 200

        private val KEY_CATEGORY = "$CLASS_NAME.KEY_CATEGORY"

        private val KEY_SELECTED_IMAGE_LIST = "$CLASS_NAME.KEY_SELECTED_IMAGE_LIST"
        private val KEY_SELECTED_ORIGINAL_PATH_LIST = "$CLASS_NAME.KEY_SELECTED_ORIGINAL_PATH_LIST"
        /**
         * Category values compared in initLoadData and the draft-box observer.
         */
        @JvmField
        val CATEGORY_DRAFT_BOX = "$CLASS_NAME.KEY_CATEGORY_DRAFT_BOX"
        @JvmField
        val CATEGORY_SELECTED_IMAGE = "$CLASS_NAME.KEY_CATEGORY_SELECTED_IMAGE"

        @JvmStatic
        fun makeArgs(category: String?, draftBoxId: String?): Bundle {
            return Bundle().apply {
                putString(KEY_CATEGORY, category)
                putString(DraftBoxActivity.KEY_DRAFT_BOX_ID, draftBoxId)
            }
        }

        @JvmStatic
        fun makeArgs(category: String?, selectedImageLists: ArrayList<String>?, imageOriginalPaths: ArrayList<String>?): Bundle {
            return Bundle().apply {
                putString(KEY_CATEGORY, category)
                putStringArrayList(KEY_SELECTED_IMAGE_LIST, selectedImageLists)
                putStringArrayList(KEY_SELECTED_ORIGINAL_PATH_LIST, imageOriginalPaths)
            }
        }

        @JvmStatic
        fun startInstance(context: Context, args: Bundle?) {
            val intent = Intent(context, EditorSignUploadActivity::class.java)
            intent.putExtra(DraftBoxActivity.KEY_REST_BINDER, args)
            context.startActivity(intent)
        }
    }
}
