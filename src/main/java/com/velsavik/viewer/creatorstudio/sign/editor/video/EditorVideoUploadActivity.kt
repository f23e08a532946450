/*
 * Edits a draft box of uploaded videos. The draft is fetched through the inherited viewModel and
 * shown in one RecyclerView: a header view at adapter position 0 holds the group title,
 * description, category, video type and signature, and one card per video follows it. Local file
 * paths arrive in the intent bundle as SelectVideoPathInfo and are matched to draft photos by id
 * each time the draft emits. Adding videos opens the media selector, and its result is passed to
 * VideoUploadListActivity in append mode; a new intent then appends its paths and reloads the
 * draft, and the observer inserts only the new photos. Saving copies the header labels onto a
 * clone of the draft, while submitting also checks required fields and per-video completeness and
 * drops illegal videos first.
 */
package com.velsavik.viewer.creatorstudio.sign.editor.video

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
import com.ixnoto.viewer.main.R
import com.ixnoto.viewer.main.databinding.ItemVideoUploadHeaderViewBinding
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto
import com.velsavik.sdk.models.creatorstudio.SelectVideoPathInfo
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.sdk.utils.HtmlUtil
import com.velsavik.sdk.utils.PxDateTimeUtil
import com.velsavik.sdk.utils.SDCardUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.sdk.utils.VideoValidateUtil
import com.velsavik.viewer.creatorstudio.DraftBoxActivity
import com.velsavik.viewer.creatorstudio.SingleDescriptionFragment
import com.velsavik.viewer.creatorstudio.location.Region
import com.velsavik.viewer.mediaselector.SelectorBuilder
import com.velsavik.viewer.mediaselector.listener.Filter
import java.io.File

/**
 * Uses draftBox, photos, firstPhoto, viewModel, exit and the dialog and popup helpers inherited
 * from DraftBoxActivity; photos index i is shown at adapter position i + 1 because the header
 * takes position 0.
 */
class EditorVideoUploadActivity : DraftBoxActivity() {

    /**
     * Assigned in initView, and reading a lateinit before that throws, so initListener and the
     * draft observer depend on initView having run first.
     */
    lateinit var headerViewBinding: ItemVideoUploadHeaderViewBinding
    private lateinit var videoAdapter: EditorVideoUploadAdapter
    /**
     * Path info gathered from every intent so far; it stays null until an intent carries a list.
     */
    private var selectVideoPaths: ArrayList<SelectVideoPathInfo>? = null
    /**
     * Set by addCard so the next draft emission inserts the new photos at addPosition instead of
     * rebinding the header and list.
     */
    private var append: Boolean = false
    private var addPosition: Int = 0

    /**
     * Adapter position of the card whose caption is being edited; the matching photos index is
     * selectedPosition - 1.
     */
    private var selectedPosition = 1

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, initLoadData would read the extras of the intent that first started
        // the activity.
        setIntent(intent)
        initLoadData()
    }

    @Suppress("UNCHECKED_CAST")
    override fun initLoadData() {
        val arguments: Bundle? = intent?.getBundleExtra(KEY_REST_BINDER)
        val serializable = arguments?.getSerializable(KEY_DRAFT_BOX_VIDEO)
        // The safe cast gives null when the extra is missing or of another type; the element type
        // is not checked.
        val selectVideos: ArrayList<SelectVideoPathInfo>? = serializable as? ArrayList<SelectVideoPathInfo>
        // The first list is kept as is and later lists are appended, so paths from earlier intents
        // stay matchable; a null list adds nothing.
        if (selectVideoPaths == null) {
            selectVideoPaths = selectVideos
        } else {
            selectVideoPaths?.addAll(selectVideos ?: arrayListOf())
        }
        // The result arrives in the draftBoxLiveData observer set up in setupObserver.
        viewModel.getDraftBox()
    }

    override fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Inflated against the RecyclerView for layout params but not attached, so the adapter can
        // host it as its header.
        val bindingHeaderView = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_video_upload_header_view, recyclerView, false) as ItemVideoUploadHeaderViewBinding
        headerViewBinding = bindingHeaderView
        videoAdapter = EditorVideoUploadAdapter(this, bindingHeaderView.root, object : EditorVideoUploadAdapter.EditorUploadAdapterCardViewListener {

            override fun onMoveUp(position: Int) {
                videoAdapter.onMovedItemUpOrDown(position, position - 1)
            }

            override fun onMoveDown(position: Int) {
                videoAdapter.onMovedItemUpOrDown(position, position + 1)
            }

            // The position is kept as the insertion index for the videos that are picked.
            override fun onAddCard(position: Int) {
                addCard(position)
            }

            override fun onRemoveItemClick(draftBoxPhoto: DraftBoxPhoto) {
                showRemovePhotoDialog(draftBoxPhoto)
            }

            override fun onSingleCaptionsClick(position: Int, draftBoxPhoto: DraftBoxPhoto) {
                // Stored so onActivityResult knows which card the returned caption belongs to.
                selectedPosition = position
                // The preview path falls back to the p600 URL when the video has no local
                // filePath.
                HeadlessFragmentStackActivity.startForResultInstance(this@EditorVideoUploadActivity,
                        REQUEST_CODE_SINGLE_DESCRIPTION, SingleDescriptionFragment::class.java,
                        SingleDescriptionFragment.makeArgs(
                                draftBoxPhoto.description, draftBoxPhoto.dateCameraShot,
                                Region((draftBoxPhoto.country), (draftBoxPhoto.province), (draftBoxPhoto.city),
                                        (draftBoxPhoto.countryName), (draftBoxPhoto.provinceName), (draftBoxPhoto.cityName)),
                                draftBoxPhoto.photoExtraInfo, draftBoxPhoto.filePath
                                ?: draftBoxPhoto.urlLook?.p600))
            }

            override fun onAllSingleCaptionsClick(draftBoxPhoto: DraftBoxPhoto) {
                showSingleCopyToAllDialog(draftBoxPhoto.description, draftBoxPhoto)
            }

        })
        recyclerView.adapter = videoAdapter
    }

    override fun initListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(R.id.btn_save).setOnClickListener {
            // This save path runs with exit false; the back-press dialog runs the same
            // saveOrSubmit(false) with exit true.
            exit = false
            saveOrSubmit(false)
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            saveOrSubmit(true)
        }

        headerViewBinding.tvTitle.setOnClickListener {
            // The current text is passed in and the edited text returns under
            // REQUEST_CODE_GROUP_TITLE.
            HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_GROUP_TITLE,
                    SigningUploadVideoCaptionsFragment::class.java,
                    SigningUploadVideoCaptionsFragment.makeArgs(SigningUploadVideoCaptionsFragment.CATEGORY_GROUP_TITLE, headerViewBinding.tvTitle.text.toString()))
        }

        headerViewBinding.tvDescription.setOnClickListener {
            HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_GROUP_DESCRIPTION,
                    SigningUploadVideoCaptionsFragment::class.java,
                    SigningUploadVideoCaptionsFragment.makeArgs(SigningUploadVideoCaptionsFragment.CATEGORY_GROUP_DESCRIPTION, headerViewBinding.tvDescription.text.toString()))
        }

        headerViewBinding.tvCopyAll.setOnClickListener {
            showAllCopyToSingleDialog(headerViewBinding.tvDescription.text.toString())
        }

        headerViewBinding.rlVideoType.setOnClickListener {
            // Popups write display labels into the header; saveOrSubmit later maps these labels
            // back to ids.
            showVideoTypePopupWindow {
                headerViewBinding.tvVideoType.text = it
            }
        }

        headerViewBinding.rlCategory.setOnClickListener {
            showCategoryPopupWindow {
                headerViewBinding.tvCategory.text = it
            }
        }

        headerViewBinding.rlSignature.setOnClickListener {
            showSignaturePopupWindow {
                headerViewBinding.tvSignature.text = it
            }
        }

        headerViewBinding.ivAddCard.setOnClickListener {
            // The header's add button inserts new videos at the top of the list.
            addCard(0)
        }
    }

    override fun setupObserver() {
        super.setupObserver()
        // Each emission either merges newly appended photos (append mode) or refreshes the header
        // and rebinds the whole list.
        viewModel.draftBoxLiveData.observe(this, Observer { draftBox ->
            draftBox.photos.forEach { photo ->
                val video = selectVideoPaths?.find { TextUtils.equals(it.id, photo.id) }
                photo.filePath = video?.filePath
                photo.originalFilePath = video?.originalFilePath
            }
            if (append) {
                // The reloaded draft holds the old photos followed by the new ones, so the new
                // ones are the tail beyond the adapter's size. Example: adapter holds 3, draft
                // returns 5, addPosition 1 gives subList(3, 5) inserted at index 1: old0, new1,
                // new2, old1, old2.
                videoAdapter.draftBoxSaveInfoVideos.addAll(addPosition, draftBox.photos.subList(videoAdapter.draftBoxSaveInfoVideos.size, draftBox.photos.size))
                // The draft then shares the adapter's list, so both keep the inserted order.
                draftBox.photos = videoAdapter.draftBoxSaveInfoVideos
                videoAdapter.notifyDataSetChanged()
                // Returning here leaves header fields the user may have edited untouched.
                return@Observer
            }
            headerViewBinding.tvTitle.text = HtmlUtil.unescapeHtml(draftBox.title)
            headerViewBinding.tvDescription.text = HtmlUtil.unescapeHtml(draftBox.description)
            headerViewBinding.tvCategory.text = getCategoryStr(draftBox.category)
            headerViewBinding.tvSignature.text = getSignatureStr(draftBox.signature)
            if (draftBox.photos.isNotEmpty()) {
                // The video type label comes from firstPhoto, not from each video.
                headerViewBinding.tvVideoType.text = getVideoTypeStr(firstPhoto?.videoType)
                videoAdapter.bind(draftBox.photos)
                // Copy-to-all is shown only when there is at least one video to copy to.
                headerViewBinding.tvCopyAll.visibility = View.VISIBLE
            } else {
                headerViewBinding.tvCopyAll.visibility = View.INVISIBLE
            }
        })

        viewModel.updatePhotoLiveData.observe(this, Observer {
            photos?.forEachIndexed { index, item ->
                if (item.id == it.id) {
                    // The + 1 skips the header; a non-null payload lets the adapter bind just the
                    // changed parts.
                    videoAdapter.notifyItemChanged(index + 1, Any())
                }
            }
        })

        viewModel.removePhotoLiveData.observe(this, Observer {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    // Every photo whose id equals the removed id, rendered as a string, is dropped
                    // from the list.
                    photos?.let { photos ->
                        val iterator = photos.iterator()
                        while (iterator.hasNext()) {
                            if ("${it.data}" == iterator.next().id) {
                                iterator.remove()
                            }
                        }
                    }
                    videoAdapter.notifyDataSetChanged()
                }
                ApiResponse.Status.ERROR -> {
                    // On failure only the progress dialog is closed, and the list stays unchanged.
                    dismissProgressDialog()
                }
                else -> {
                }
            }
        })
    }

    override fun onPhotosChanged() {
        videoAdapter.notifyDataSetChanged()
    }

    private fun addCard(position: Int) {
        // Does nothing while the draft's photos are not loaded.
        val dbPhotos = photos ?: return
        // Picking is refused once the list has reached MAX_UPLOAD_SIZE. Each pick adds
        // at most MAX_UPLOAD_SIZE_ONE_TIME.
        if (dbPhotos.size >= MAX_UPLOAD_SIZE) {
            ToastUtil.toast("不可添加，视频数已达上限")
            return
        }
        // Set before the selector opens, so the draft reload that follows is treated as an append.
        append = true
        addPosition = position
        // Original paths of videos already in the draft go to the selector through hasAddedPaths;
        // photos without an original path are skipped.
        val hasSelectedUrls = HashSet<String>()
        for (index in 0 until dbPhotos.size) {
            dbPhotos[index].originalFilePath?.let { hasSelectedUrls.add(it) }
        }
        SelectorBuilder.getCleanedInstance()
                .mediaType(MediaType.VIDEO)
                .maxSelectable(MAX_UPLOAD_SIZE_ONE_TIME)
                .hasAddedPaths(hasSelectedUrls)
                .setFilter(object : Filter {
                    // Returns true, with a toast, for media that fails a check, and false to
                    // accept it.
                    override fun onFilter(media: Media): Boolean {
                        if (media.duration < 5000) {
                            ToastUtil.toast(getString(R.string.the_video_is_too_short))
                            return true
                        }
                        val file = File(SDCardUtil.getRealPathFromURI(this@EditorVideoUploadActivity, media.uri))
                        // The limit is 2 × 1024³ = 2,147,483,648 bytes; File.length gives 0 for a
                        // missing file, so an unresolved path passes this check.
                        if (file.length() > (2L * 1024 * 1024 * 1024)) {
                            val format = String.format(getString(R.string.video_size_no_more_than), "2G")
                            ToastUtil.toast(format)
                            return true
                        }
                        return false
                    }
                })
                .requestCode(REQUEST_CODE_VIDEO_UPLOAD)
                .build(this)
    }

    /**
     * A video counts as illegal when it has no mediaInfo, when the validator returns a non-empty
     * error, or when the expiry helper returns the expired label.
     */
    private fun isIllegalVideo(video: DraftBoxPhoto): Boolean {
        return video.mediaInfo == null ||
                !TextUtils.isEmpty(VideoValidateUtil.getEditorVideoMetaErrorMessage(video.mediaInfo))
                || "视频已失效" == PxDateTimeUtil.getVideoOutDateDuration(video.createdTime)
    }

    override fun saveOrSubmit(isSubmit: Boolean) {
        // Fields are written to a clone of draftBox; with no draft loaded, a toast shows and
        // nothing is saved.
        val saveBox = draftBox?.clone()
        if (saveBox == null) {
            ToastUtil.toast("草稿箱信息获取失败")
            return
        }

        val title = headerViewBinding.tvTitle.text.toString().trim()
        val description = headerViewBinding.tvDescription.text.toString().trim()
        val category = headerViewBinding.tvCategory.text.toString()
        val videoType = headerViewBinding.tvVideoType.text.toString()
        val signature = headerViewBinding.tvSignature.text.toString()

        // The count is used twice: a submit needs at least one legal video, and a count below the
        // total asks the user to confirm deletion.
        var legalVideoNumber = 0
        for (item in saveBox.photos) {
            if (!isIllegalVideo(item)) {
                legalVideoNumber++
            }
        }

        // Checks run in order and the first failure toasts and returns; a plain save skips them
        // all, so drafts may be incomplete.
        if (isSubmit) {
            if (legalVideoNumber < 1) {
                ToastUtil.toast("无有效视频，无法提交")
                return
            }
            if (title.isEmpty()) {
                ToastUtil.toast("组视频标题是必填项，请检查是否填全")
                return
            }
            if (description.isEmpty()) {
                ToastUtil.toast("组视频说明是必填项，请检查是否填全")
                return
            }
            if (category.isEmpty()) {
                ToastUtil.toast("分类是必填项，请检查是否填全")
                return
            }
            if (signature.isEmpty()) {
                ToastUtil.toast("署名是必填项，请检查是否填全")
                return
            }
            var firstUnCompletedIndex = -1
            // Every incomplete card is marked selected so the adapter can flag it, and only the
            // first is scrolled to, at index + 1 because of the header.
            photos?.forEachIndexed { index, item ->
                if (!photoInfoIsCompleted(item)) {
                    if (firstUnCompletedIndex == -1) {
                        firstUnCompletedIndex = index
                    }
                    item.selected = true
                }
            }
            if (firstUnCompletedIndex != -1) {
                showNotCompletedDialog()
                videoAdapter.notifyDataSetChanged()
                // 滚到到未填全信息的位置
                findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(firstUnCompletedIndex + 1)
                return
            }
        }
        saveBox.title = title
        saveBox.description = description
        saveBox.category = getCategoryId(category)
        // Labels map back to ids; an unknown signature label becomes 0, as does an unknown video
        // type below.
        saveBox.signature = signatureMap[signature] ?: 0

        // A copy is filtered, so saveBox.photos keeps its full size for allPhotoCount below.
        val validPhotos = arrayListOf<DraftBoxPhoto>()
        saveBox.photos.forEach {
            validPhotos.add(it)
        }
        val iterator = validPhotos.iterator()
        while (iterator.hasNext()) {
            val video = iterator.next()
            // Illegal videos are removed only on submit; a save keeps every video.
            if (isSubmit && isIllegalVideo(video)) {
                iterator.remove()
                continue
            }
            // The group's title, category, video type and signature are written onto each video
            // that is kept.
            video.canSubmit = isSubmit
            video.title = title
            video.category = saveBox.category
            video.videoType = DraftBoxPhoto.videoTypeMap[videoType] ?: 0
            video.signature = saveBox.signature
        }
        val allPhotoCount = saveBox.photos.size
        saveBox.photos = validPhotos
        if (isSubmit) {
            // Example: 5 videos of which 3 are legal shows the deletion prompt before
            // showLegalDialog; 5 of 5 goes straight to it.
            if (legalVideoNumber < allPhotoCount) {
                DialogUtil.showEditorUploadStatus(this, "提示", "过期或不符合入库要求的视频将被自动删除，是否继续提交") {
                    showLegalDialog(saveBox)
                }
            } else {
                showLegalDialog(saveBox)
            }
        } else {
            viewModel.saveDraftBox(saveBox)
        }
    }

    override fun onSubmitSuccess() {
        // The success screen is pushed before this activity finishes.
        FragmentNavigationUtils.pushFragment(this, VideoUploadSuccessFragment::class.java,
            VideoUploadSuccessFragment.makeArgs())
        finish()
    }

    override fun onBackPressed() {
        // With no draft, or a draft with no videos, nothing is left to save, so the activity
        // closes at once.
        if (draftBox == null) {
            finish()
            return
        }
        if (draftBox?.photos?.size == 0) {
            finish()
            return
        }
        // The first dialog action deletes the draft; the second saves it with exit set to true.
        DialogUtil.showEditorUploadOnBackPressed(this, { _, _ ->
            viewModel.deleteDraftBox()
        }, { _, _ ->
            exit = true
            saveOrSubmit(false)
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results and results with no data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_GROUP_TITLE -> {
                    headerViewBinding.tvTitle.text = data.getStringExtra(SigningUploadVideoCaptionsFragment.KEY_TEXT)
                }
                REQUEST_CODE_GROUP_DESCRIPTION -> {
                    headerViewBinding.tvDescription.text = data.getStringExtra(SigningUploadVideoCaptionsFragment.KEY_TEXT)
                }
                REQUEST_CODE_SINGLE_DESCRIPTION -> {
                    val description = data.getStringExtra(SingleDescriptionFragment.KEY_DESCRIPTION)
                    val dateTime = data.getStringExtra(SingleDescriptionFragment.KEY_DATE_TIME_SHOOT)
                    val region = data.getSerializableExtra(SingleDescriptionFragment.KEY_REGION) as? Region
                    // Converts the adapter position stored on click back to a photos index.
                    val currentVideo = photos?.get(selectedPosition - 1)
                    currentVideo?.description = description
                    currentVideo?.dateCameraShot = dateTime
                    currentVideo?.countryName = region?.countryName
                    currentVideo?.provinceName = region?.provinceName
                    currentVideo?.cityName = region?.cityName
                    // A missing region clears the names to null and the ids to 0.
                    currentVideo?.country = region?.countryId ?: 0
                    currentVideo?.province = region?.provinceId ?: 0
                    currentVideo?.city = region?.cityId ?: 0
                    // selectedPosition is already an adapter position, so no + 1 is needed.
                    videoAdapter.notifyItemChanged(selectedPosition)
                }
                REQUEST_CODE_VIDEO_UPLOAD -> {
                    // The picked paths and their originals are passed to VideoUploadListActivity
                    // in append mode along with the current draft id.
                    val filePaths = SelectorBuilder.obtainPathResult(data) as ArrayList<String>?
                    val originalFilePaths = SelectorBuilder.obtainOriginalPathResult(data) as ArrayList<String>?
                    VideoUploadListActivity.newInstance(this@EditorVideoUploadActivity, VideoUploadListActivity.makeArgs(VideoUploadListActivity.CATEGORY_APPEND,
                            filePaths, originalFilePaths, viewModel.draftBoxId))
                }
            }
        }
    }

    companion object {

        /**
         * addCard refuses picks once 200 videos are present and allows at most 10 per pick.
         */
        const val MAX_UPLOAD_SIZE = 200
        const val MAX_UPLOAD_SIZE_ONE_TIME = 10

        /**
         * Keys are prefixed with the class's full name, so they are unique to this class.
         */
        private val CLASS_NAME = EditorVideoUploadActivity::class.java.name
        @JvmField
        val RXBUS_CATEGORY = "$CLASS_NAME.RXBUS_CATEGORY"
        @JvmStatic
        val KEY_DRAFT_BOX_VIDEO = "$CLASS_NAME.KEY_DRAFT_BOX_VIDEO"
        /**
         * Each code routes a returned result to its own branch in onActivityResult.
         */
        private const val REQUEST_CODE_GROUP_TITLE = 1002
        private const val REQUEST_CODE_GROUP_DESCRIPTION = 1003
        private const val REQUEST_CODE_SINGLE_DESCRIPTION = 1004
        private const val REQUEST_CODE_VIDEO_UPLOAD = 1005

        @JvmStatic
        fun startInstance(context: Context, args: Bundle?) {
            val intent = Intent(context, EditorVideoUploadActivity::class.java)
            // The args are nested under KEY_REST_BINDER, which is where initLoadData reads them
            // back.
            intent.putExtra(DraftBoxActivity.KEY_REST_BINDER, args)
            context.startActivity(intent)
        }

        @JvmStatic
        fun makeArgs(draftBoxId: String?, selectVideoPathInfo: ArrayList<SelectVideoPathInfo>?): Bundle {
            val bundle = Bundle()
            bundle.putString(DraftBoxActivity.KEY_DRAFT_BOX_ID, draftBoxId)
            bundle.putSerializable(KEY_DRAFT_BOX_VIDEO, selectVideoPathInfo)
            return bundle
        }
    }

    /**
     * The layout must provide recycler_view, toolbar, btn_save and btn_submit, which are looked up
     * by id.
     */
    override fun getLayoutId(): Int = R.layout.activity_editor_video_upload
}
