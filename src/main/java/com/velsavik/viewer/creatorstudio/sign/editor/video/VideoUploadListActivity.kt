/*
 * Shows the local videos being uploaded into a draft box and lets the user pause, resume, retry or
 * delete each one, then opens the video editor once all have uploaded. On start it reads file
 * paths from the launching bundle and asks the view model to create a new draft box or load the
 * existing one. When the draft box arrives, its photo list is replaced by the local items and
 * their files are sent for verification. Each verification result either stores a returned value
 * on an item or passes its path to addPhotoToDraftBox, and upload events refresh rows and the
 * uploaded count. Backing out, once confirmed, stops every uploader and then either deletes the
 * draft box or removes the items one by one through removeNext.
 */
package com.velsavik.viewer.creatorstudio.sign.editor.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.vod.upload.common.UploadStateType
import com.ixnoto.viewer.main.R
import com.velsavik.core.livedata.PxLiveData
import com.velsavik.core.rest.ApiResponse
import com.velsavik.sdk.models.creatorstudio.DraftBox
import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto
import com.velsavik.sdk.models.creatorstudio.SelectVideoPathInfo
import com.velsavik.sdk.models.imageupload.VerifyFile
import com.velsavik.sdk.ossinfo.UploadOSSInfoUtil
import com.velsavik.sdk.utils.DialogUtil
import com.velsavik.sdk.utils.NetworkUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.creatorstudio.DraftBoxActivity
import java.io.File

/**
 * 视频上传列表页
 */
class VideoUploadListActivity : DraftBoxActivity() {
    private lateinit var videoAdapter: VideoUploadListAdapter
    /**
     * Maps the "WU_FILE_<index>" keys sent for verification back to their items; verifyVideos
     * rebuilds it each time a draft box is delivered.
     */
    private lateinit var verifyMap: HashMap<String, DraftBoxPhoto>
    private var category: String? = null
    /**
     * Items shown by the adapter; each change to this list is followed by a notify call so the
     * rows stay in step.
     */
    private val videos: ArrayList<DraftBoxPhoto> = ArrayList()
    /**
     * Collects the photos the draft box held before setupObserver swapped in the local items.
     */
    private val oldVideos: ArrayList<DraftBoxPhoto> = ArrayList()
    /**
     * True while the back-out flow removes items one after another, so each successful removal
     * triggers the next.
     */
    private var isRemoveAll = false

    override fun getLayoutId(): Int = R.layout.activity_video_upload_list

    override fun initLoadData() {
        val bundle = intent.getBundleExtra(KEY_REST_BINDER)
        category = bundle?.getString(KEY_CATEGORY)
        val originalVideos = bundle?.getStringArrayList(KEY_VIDEO_ORIGINAL_PATH)
        val videoFiles: ArrayList<String>? = bundle?.getStringArrayList(KEY_VIDEO_FILES)
        videoFiles?.let {
            for ((index, videoFile) in it.withIndex()) {
                val draftBoxPhoto = DraftBoxPhoto()
                draftBoxPhoto.filePath = videoFile
                // Pairs paths by index: with 3 files and 2 original paths, item 2 gets an empty
                // original path; with no original list, every item does.
                draftBoxPhoto.originalFilePath = if (index >= (originalVideos?.size ?: 0)) "" else originalVideos?.get(index)
                videos.add(draftBoxPhoto)
            }
        }
        // Only CATEGORY_NEW creates a fresh draft box; any other value, including null, loads the
        // existing one. Both calls lead to draftBoxLiveData.
        if (CATEGORY_NEW == category) {
            viewModel.createDraftBox(1, 100)
        } else {
            viewModel.getDraftBox()
        }
    }

    override fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        videoAdapter =
            VideoUploadListAdapter(this, videos, object : VideoUploadListItemCardView.OnVideoItemClickListener {

                // Pausing updates the local status and row at once, while start and resume change
                // no local state here.
                override fun onPause(video: DraftBoxPhoto, position: Int) {
                    (viewModel.uploaderMap[video.id] as UploadOSSInfoUtil?)?.pause()
                    video.uploadStatus = UploadStateType.PAUSED
                    videoAdapter.notifyItemChanged(position)
                }

                override fun onStart(video: DraftBoxPhoto, position: Int) {
                    (viewModel.uploaderMap[video.id] as UploadOSSInfoUtil?)?.start()
                }

                override fun onResume(video: DraftBoxPhoto, position: Int) {
                    (viewModel.uploaderMap[video.id] as UploadOSSInfoUtil?)?.resume()
                }

                override fun onDelete(video: DraftBoxPhoto, position: Int) {
                    DialogUtil.showTitleDialog(this@VideoUploadListActivity, "提示", "确认要删除该视频？") {
                        // An item without an id is removed locally right away; one with an id is
                        // stopped and sent to removePhoto, and leaves the list only when
                        // removePhotoLiveData reports success.
                        if (video.id.isNullOrEmpty()) {
                            videos.removeAt(position)
                            videoAdapter.notifyDataSetChanged()
                            updateNextBtnAndCount()
                        } else {
                            if (viewModel.uploaderMap.containsKey(video.id)) {
                                (viewModel.uploaderMap[video.id] as UploadOSSInfoUtil?)?.stopUploadLocalFile()
                                viewModel.removePhoto(video.id!!)
                                // Clearing the flag keeps a single delete from starting the
                                // removeNext chain.
                                isRemoveAll = false
                            }
                        }
                    }
                }

                override fun onRetry(video: DraftBoxPhoto, position: Int) {
                    viewModel.retry(video)
                }
            })
        recyclerView.adapter = videoAdapter
        updateNextBtnAndCount()
        // Warns on entry when the active connection is mobile data.
        if (NetworkUtil.isNetworkConnected() && NetworkUtil.isMoblieConnected(applicationContext)) {
            ToastUtil.toast("当前使用的是移动网络，不是WiFi~")
        }
    }

    override fun initListener() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // The button is enabled only by updateNextBtnAndCount; the save result arrives on
            // saveLiveData.
            viewModel.saveDraftBox()
        }
    }

    override fun setupObserver() {
        val draftBoxLiveDate: PxLiveData<DraftBox> = viewModel.draftBoxLiveData
        // Keeps the previous photos, replaces them with the local items so the draft box lists
        // what this screen uploads, then starts verification.
        draftBoxLiveDate.observe(this, Observer { t ->
            oldVideos.addAll(t.photos)
            t.photos.clear()
            t.photos.addAll(videos)
            verifyVideos()
        })
        val updateUrlLiveData = viewModel.verifyVideoLiveData
        updateUrlLiveData.observe(this, Observer { result ->
            val videos = if (result.isNullOrEmpty()) return@Observer else result
            var iterator = videos.keys.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val url = videos[key]
                val draftPhoto = verifyMap[key]
                // A non-empty value is stored as the item's vcgId; an empty one sends the item's
                // file path to addPhotoToDraftBox.
                if (!TextUtils.isEmpty(url)) {
                    draftPhoto?.vcgId = url
                } else {
                    viewModel.addPhotoToDraftBox(draftPhoto?.filePath!!)
                }
            }
            videoAdapter.notifyDataSetChanged()
        })
        // The emitted id picks the matching row, and the payload makes notifyItemChanged a partial
        // rebind; the count refreshes only when that item reached SUCCESS.
        viewModel.uploadPhotoLiveData.observe(this, Observer { id ->
            videos.forEachIndexed { index, video ->
                if (video.id == id) {
                    videoAdapter.notifyItemChanged(index, Any())
                    if (video.uploadStatus == UploadStateType.SUCCESS) {
                        updateNextBtnAndCount()
                    }
                }
            }
        })
        viewModel.removePhotoLiveData.observe(this, Observer { response ->
            when (response?.status) {
                ApiResponse.Status.SUCCESS -> {
                    val iterator: MutableIterator<DraftBoxPhoto> = videos.iterator()
                    while (iterator.hasNext()) {
                        val video: DraftBoxPhoto = iterator.next()
                        // The response data is compared in its string form against each item id.
                        if ("${response.data}" == video.id) {
                            iterator.remove()
                        }
                    }
                    videoAdapter.notifyDataSetChanged()
                    updateNextBtnAndCount()
                    // During the back-out flow each confirmed removal moves on to the next item.
                    if (isRemoveAll) {
                        removeNext()
                    }
                }
                // On error the progress dialog closes and no further removal is started.
                ApiResponse.Status.ERROR -> dismissProgressDialog()
                else -> {}
            }
        })
        viewModel.deleteDraftBoxLiveData.observe(this, Observer {
            when (it.status) {
                ApiResponse.Status.SUCCESS -> {
                    dismissProgressDialog()
                    ToastUtil.toast("删除草稿箱成功")
                    finish()
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    presentProgressDialog("正在删除草稿箱...")
                }
                else -> dismissProgressDialog()
            }
        })
        viewModel.saveLiveData.observe(this, Observer { response ->
            when (response!!.status) {
                ApiResponse.Status.SUCCESS -> {
                    dismissProgressDialog()
                    // Builds the editor arguments from the draft box photos, which are the local
                    // items in screen order.
                    val draftImagePathDatas: ArrayList<SelectVideoPathInfo> = ArrayList()
                    viewModel.draftBoxLiveData.value?.photos?.forEach {
                        draftImagePathDatas.add(SelectVideoPathInfo(it.id, it.filePath, it.originalFilePath))
                    }
                    EditorVideoUploadActivity.startInstance(
                        this,
                        EditorVideoUploadActivity.makeArgs(viewModel.draftBoxId, draftImagePathDatas)
                    )
                    finish()
                }
                ApiResponse.Status.LOADING_INITIAL_PAGE -> {
                    presentProgressDialog(getString(R.string.loading))
                }
                else -> {
                    dismissProgressDialog()
                }
            }
        })
    }

    /**
     * Keys are positional, for example "WU_FILE_0" and "WU_FILE_1", and each VerifyFile carries
     * the file name and byte length; File.length() gives 0 for a missing file.
     */
    private fun verifyVideos() {
        val videoFiles: ArrayList<VerifyFile> = arrayListOf()
        verifyMap = HashMap()
        videos.forEachIndexed { index, video ->
            val key = "WU_FILE_$index"
            verifyMap[key] = video
            val videoFile = File(video.filePath)
            videoFiles.add(VerifyFile(key, videoFile.name, videoFile.length()))
        }
        viewModel.verifyVideo(videoFiles)
    }

    /**
     * Works on the head item: one without an id is dropped locally and the next is tried at once;
     * one with an id waits for removePhotoLiveData, whose success handler calls back here. An
     * empty list closes the dialog and finishes.
     */
    private fun removeNext() {
        isRemoveAll = true
        if (videos.isEmpty()) {
            dismissProgressDialog()
            finish()
            return
        }
        val video = videos[0]
        if (video.id != null) {
            val photoId = video.id!!
            viewModel.removePhoto(photoId)
        } else {
            videos.removeAt(0)
            videoAdapter.notifyDataSetChanged()
            removeNext()
        }
    }

    /**
     * Next is enabled only when every item reached SUCCESS and there is at least one; for example
     * 2 of 3 shows "2/3" and stays disabled, and an empty list shows "0/0" disabled.
     */
    private fun updateNextBtnAndCount() {
        var count = 0
        videos.forEach {
            if (it.uploadStatus == UploadStateType.SUCCESS) {
                count++
            }
        }
        findViewById<Button>(R.id.btn_next).isEnabled = count == videos.size && count != 0
        findViewById<TextView>(R.id.tv_count).text = "已上传 $count/${videos.size}"
    }

    override fun onBackPressed() {
        DialogUtil.dialog(
            this@VideoUploadListActivity,
            "提示",
            "确认放弃上传？",
            "放弃",
            "取消"
        ) {
            // Stops every uploader before any draft box or item is removed.
            viewModel.uploaderMap.keys.forEach { key ->
                (viewModel.uploaderMap[key] as UploadOSSInfoUtil?)?.stopUploadLocalFile()
            }
            if (CATEGORY_NEW == category) {
                // For a new draft box, none loaded or state -1 just closes the screen; otherwise
                // deleteDraftBox runs and deleteDraftBoxLiveData finishes on success.
                if (viewModel.draftBoxLiveData.value == null || viewModel.draftBoxLiveData.value?.state == -1) {
                    finish()
                } else {
                    viewModel.deleteDraftBox()
                }
            } else {
                // When appending, this screen's items are removed one at a time instead of
                // deleting the draft box.
                presentProgressDialog("正在删除视频...")
                removeNext()
            }
        }
    }

    companion object {
        /**
         * Prefixing keys with the class name keeps them distinct from other bundle keys.
         */
        private val CLASS_NAME = VideoUploadListActivity::class.java.name
        @JvmField
        val KEY_CATEGORY = "$CLASS_NAME.KEY_CATEGORY"
        @JvmField
        val CATEGORY_NEW = "$CLASS_NAME.CATEGORY_NEW"
        @JvmField
        val CATEGORY_APPEND = "$CLASS_NAME.CATEGORY_APPEND"
        @JvmField
        val KEY_VIDEO_FILES = "$CLASS_NAME.KEY_VIDEO_FILES"
        @JvmField
        val KEY_VIDEO_ORIGINAL_PATH = "$CLASS_NAME.KEY_VIDEO_ORIGINAL_PATH"

        @JvmStatic
        fun newInstance(context: Context, args: Bundle?) {
            val intent = Intent(context, VideoUploadListActivity::class.java)
            // The args bundle is nested under KEY_REST_BINDER, which is where initLoadData reads
            // it.
            intent.putExtra(KEY_REST_BINDER, args)
            context.startActivity(intent)
        }

        @JvmStatic
        fun makeArgs(category: String?, videoFilePaths: ArrayList<String>?, originalVideoPaths: ArrayList<String>?): Bundle {
            val args = Bundle()
            args.putString(KEY_CATEGORY, category)
            args.putStringArrayList(KEY_VIDEO_FILES, videoFilePaths)
            args.putStringArrayList(KEY_VIDEO_ORIGINAL_PATH, originalVideoPaths)
            return args
        }

        @JvmStatic
        fun makeArgs(category: String?, videoFilePaths: ArrayList<String>?, originalVideoPaths: ArrayList<String>?, draftBoxId: String?): Bundle {
            val args = Bundle()
            args.putStringArrayList(KEY_VIDEO_FILES, videoFilePaths)
            args.putStringArrayList(KEY_VIDEO_ORIGINAL_PATH, originalVideoPaths)
            args.putString(KEY_CATEGORY, category)
            args.putString(KEY_DRAFT_BOX_ID, draftBoxId)
            return args
        }

    }

}
