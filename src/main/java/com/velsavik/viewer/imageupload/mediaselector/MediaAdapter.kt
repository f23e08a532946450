/*
 * Feeds a RecyclerView grid of MediaFile thumbnails and keeps the list of chosen files beside it.
 * bind loads the files, minus those already picked in the editor, and setDefaultSelected restores
 * a selection by path. Each MediaItemView reports checkbox and cover taps through
 * mediaItemViewClickListener. A check tap goes to setSelectedSingle or setSelectedMulti depending
 * on SelectorBuilder.instance.exclusive; both update selectedMediaFiles and the file's isSelected
 * flag, then notify the outer MediaSelectorAdapterListener. Each bind recomputes isSelected from
 * selectedMediaFiles, so that list, not the flag, decides what the checkbox shows.
 */
package com.velsavik.viewer.imageupload.mediaselector

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.imageupload.MediaFile
import com.velsavik.sdk.utils.ToastUtil
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

/**
 * maxSelectable is checked only in multi mode, and editorUploadSelectedImageList holds paths to
 * hide from the grid; a null list leaves the empty default in place.
 */
class MediaAdapter(private val context: Context, private val maxSelectable: Int, editorUploadSelectedImageList: ArrayList<String>?, private val mediaSelectorAdapterListener: MediaSelectorAdapterListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A cover tap passes the file's current index, which is -1 if its path is no longer in
     * mediaFiles.
     */
    private val mediaItemViewClickListener = object : MediaItemView.MediaItemViewClickListener {
        override fun onClickCheck(mediaFile: MediaFile) {
            if (SelectorBuilder.instance.exclusive) {
                setSelectedSingle(mediaFile)
            } else {
                setSelectedMulti(mediaFile)
            }
        }

        override fun onClickCover(mediaFile: MediaFile) {
            mediaSelectorAdapterListener?.onClickItem(mediaFile, getItemPosition(mediaFile.path))
        }

    }

    /**
     * bind replaces mediaFiles as a whole, while selectedMediaFiles keeps the order of selection,
     * and getFilePathList returns it in that order.
     */
    var mediaFiles: MutableList<MediaFile> = ArrayList()
    var selectedMediaFiles: MutableList<MediaFile> = ArrayList()

    private var editorUploadSelectedImageList = arrayListOf<String>()

    init{
        if (editorUploadSelectedImageList != null) {
            this.editorUploadSelectedImageList = editorUploadSelectedImageList
        }
    }

    companion object {

        private val TYPE_CAMERA = 1
        private val TYPE_DRAFT = 0
        private val TYPE_NORMAL = 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_NORMAL
        }else{
            TYPE_NORMAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View?
        when (viewType) {
            TYPE_CAMERA -> {
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_card_view_image_camera, parent, false)
                return ViewHolder(itemView)
            }
            TYPE_DRAFT -> {
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_card_view_image_draft, parent, false)
                return ViewHolder(itemView)
            }
            TYPE_NORMAL -> {
                itemView = MediaItemView(context, mediaItemViewClickListener)
                return ViewHolder(itemView)
            }
            else -> {
                itemView = MediaItemView(context, mediaItemViewClickListener)
                return ViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast to MediaItemView holds because onCreateViewHolder builds that view for
        // TYPE_NORMAL.
        if (getItemViewType(position) == TYPE_NORMAL) {
            val normalViewHolder = holder.itemView as MediaItemView
            val mediaFile = mediaFiles[position]
            // The flag is rewritten on every bind, so a recycled view never keeps a stale checked
            // state.
            mediaFile.isSelected = selectedMediaFiles.contains(mediaFile)
            normalViewHolder.bind(mediaFile)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // Any non-empty payload takes the light path, which only sets the checkbox and skips
            // reloading the thumbnail.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val normalViewHolder = holder.itemView as MediaItemView
                val mediaFile = mediaFiles[position]
                mediaFile.isSelected = selectedMediaFiles.contains(mediaFile)
                normalViewHolder.itemChecked(selectedMediaFiles.contains(mediaFile))
            }
        }
    }

    override fun getItemCount(): Int {
        return mediaFiles.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Clicks on the whole item are throttled to one per second. NO_POSITION is checked
            // because the holder may be detached or waiting for layout when a click arrives.
            RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe({
                        mediaSelectorAdapterListener?.run {
                            val adapterPosition = adapterPosition
                            if (adapterPosition != RecyclerView.NO_POSITION) onClickItem(mediaFiles[adapterPosition], adapterPosition)
                        }

                    }, ActionThrowable())
        }

    }

    /**
     * A selected file is removed. Otherwise the file is added only while fewer than maxSelectable
     * are selected and SelectionUtils.isFiltered is false. With maxSelectable 9 and 9 already
     * selected, a tenth tap shows the formatted limit toast and changes nothing. The listener is
     * told in every case, with position -1 if the path is not in mediaFiles.
     */
    fun setSelectedMulti(mediaFile: MediaFile) {
        if (selectedMediaFiles.contains(mediaFile)) {
            mediaFile.isSelected = false
            selectedMediaFiles.remove(mediaFile)
        } else {
            if (selectedMediaFiles.size >= maxSelectable) {
                context.getString(R.string.can_select_max_photo_count)
                        .format(maxSelectable)
                        .let {
                            ToastUtil.toast(it)
                        }
            } else {
                if (!SelectionUtils.isFiltered(mediaFile)) {
                    mediaFile.isSelected = true
                    selectedMediaFiles.add(mediaFile)
                }
            }
        }
        val itemPosition = getItemPosition(mediaFile.path)
        mediaSelectorAdapterListener?.onClickCheckMark(mediaFile, itemPosition)
    }

    /**
     * Tapping the selected file clears it. Tapping another first deselects the old file, then
     * selects the new one unless it is filtered. A filtered file still drops the old selection and
     * leaves nothing selected.
     */
    fun setSelectedSingle(mediaFile: MediaFile) {
        if (selectedMediaFiles.contains(mediaFile)) {
            mediaFile.isSelected = false
            selectedMediaFiles.remove(mediaFile)
        } else {
            // Only one file may be selected: drop the previous one first
            if (selectedMediaFiles.size == 1) {
                // break follows remove at once, so the loop never advances its iterator over the
                // changed list, which would throw ConcurrentModificationException.
                for (media in selectedMediaFiles) {
                    media.isSelected = false
                    selectedMediaFiles.remove(media)
                    // onCheckUpdate fires only for a deselected file still in mediaFiles, so its
                    // row can refresh.
                    if (getItemPosition(media.path)!=-1){
                        mediaSelectorAdapterListener?.onCheckUpdate(media, getItemPosition(media.path))
                    }
                    break
                }
            }
            if (!SelectionUtils.isFiltered(mediaFile)) {
                mediaFile.isSelected = true
                selectedMediaFiles.add(mediaFile)
            }
        }
        val itemPosition = getItemPosition(mediaFile.path)
        mediaSelectorAdapterListener?.onClickCheckMark(mediaFile, itemPosition)
    }

    /**
     * Paths not found in mediaFiles are skipped, so this only works after bind has loaded the
     * files. A path given twice adds the same file twice.
     */
    fun setDefaultSelected(imageFileList: ArrayList<String>) {
        selectedMediaFiles.clear()
        imageFileList.forEach {
            val mediaFileByPath = getMediaFileByPath(it)
            if (mediaFileByPath != null) {
                mediaFileByPath.isSelected = true
                selectedMediaFiles.add(mediaFileByPath)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Linear scan that returns the first file with that path.
     */
    private fun getMediaFileByPath(path: String): MediaFile? {
        mediaFiles.forEach {
            if (it.path == path) {
                return it
            }
        }
        return null
    }

    /**
     * Returns the first matching index or -1. A null path matches only a file whose path is null.
     */
    fun getItemPosition(path: String?): Int {
        for (i in mediaFiles.indices) {
            if (mediaFiles[i].path == path) {
                return i
            }
        }
        return -1
    }

    /**
     * A non-empty list becomes mediaFiles itself, after the first entry matching each editor path
     * is removed from it, so the caller's list is changed too. For example, [a, b, c] with editor
     * paths [b] shows [a, c]. A null or empty list clears the grid, and selectedMediaFiles is left
     * untouched either way.
     */
    fun bind(imageFiles: ArrayList<MediaFile>?) {
        if (null != imageFiles && imageFiles.isNotEmpty()) {
            // Leave out files already chosen in the editor
            for (path in this.editorUploadSelectedImageList){
                val mediaFileIndex = imageFiles.indexOfFirst { path == it.path }
                if (mediaFileIndex>=0){
                    imageFiles.removeAt(mediaFileIndex)
                }
            }
            this.mediaFiles = imageFiles
        } else {
            mediaFiles.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * Selected files with a null path are dropped.
     */
    fun getFilePathList(): List<String> = selectedMediaFiles.mapNotNull { it.path }

    /**
     * onClickItem covers cover and whole-item taps, and onClickCheckMark follows every check tap
     * with the tapped file's index. onCheckUpdate reports the file deselected in single mode.
     */
    interface MediaSelectorAdapterListener {
        fun onClickItem(mediaFile: MediaFile?, position: Int)
        fun onClickCheckMark(mediaFile: MediaFile?, position: Int)
        fun onCheckUpdate(mediaFile: MediaFile?, position: Int)
    }
}
