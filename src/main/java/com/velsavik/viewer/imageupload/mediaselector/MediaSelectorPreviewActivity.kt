/*
 * A full-screen pager previews the media list from a selector screen and lets the user toggle
 * selection of the item on screen; confirming returns RESULT_OK. When the activity is created it
 * reads the start position and the selection cap from the intent extras, then loads the full list
 * and the selected list from Jackie.chan() under PxMediaSelectorActivity's keys, then builds the
 * pager. Each check mark tap edits the selected list and stores it back under the same key, so the
 * caller reads the new selection from there; the result intent carries no data. Page changes,
 * cover taps and onPause all stop any playing video.
 */
package com.velsavik.viewer.imageupload.mediaselector

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.MediaController
import androidx.viewpager.widget.ViewPager
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.jackie.Jackie
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.imageupload.MediaFile
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.MimeUtils
import com.velsavik.sdk.utils.ToastUtil
import com.jakewharton.rxbinding.view.RxView
import kotlinx.android.synthetic.main.activity_media_selector_preview.*
import rx.Observable
import java.util.concurrent.TimeUnit

class MediaSelectorPreviewActivity : Activity(), ViewPager.OnPageChangeListener {

    /**
     * Cap on how many items may be selected; comes from KEY_SELECT_COUNT and defaults to 1 when
     * the extra is absent.
     */
    private var mSelectCountAll: Int = 0
    /**
     * Index of the page on screen; onPageSelected keeps it current and the check mark handler
     * reads it.
     */
    private var mCurrentPosition: Int = 0
    private var mMediaFiles: MutableList<MediaFile> = mutableListOf()
    /**
     * Selection loaded from IMAGE_FILE_SELECTED_LIST; it is changed in place and written back
     * after each handled check mark tap.
     */
    private var mImageSelectedFiles: MutableList<MediaFile> = mutableListOf()
    private var adapter: MediaSelectorPreviewAdapter? = null
    private var mCategory: String? = null

    companion object {
        private val CLASS_NAME = MediaSelectorPreviewActivity::class.java.name
        val KEY_SELECT_COUNT = "$CLASS_NAME.KEY_MAX_SELECT_COUNT"
        private val KEY_CURRENT_POSITION = "$CLASS_NAME.KEY_CURRENT_POSITION"
        private val ANIMATION_DURATION = 200  //  动画时间

        /**
         * Builds the Bundle that newForResultInstance expects; initView reads both values back.
         */
        @JvmStatic
        fun makeArgs(currentPositon: Int,
                     selectCount: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(KEY_SELECT_COUNT, selectCount)
            bundle.putInt(KEY_CURRENT_POSITION, currentPositon)
            return bundle
        }

        @JvmStatic
        fun newForResultInstance(activity: Activity, requestCode: Int, args: Bundle) {
            val intent = Intent(activity, MediaSelectorPreviewActivity::class.java)
            intent.putExtras(args)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_selector_preview)
        // initView sets the first page before initListener registers the page listener, so
        // onPageSelected does not fire for it and initView updates the check mark itself.
        initView()
        initListener()
    }

    fun initView() {
        mCurrentPosition = intent.extras?.getInt(KEY_CURRENT_POSITION, 0) ?: 0
        mSelectCountAll = intent.extras?.getInt(KEY_SELECT_COUNT, 1) ?: 1
        // With no scheduler, the Observable runs this block synchronously during subscribe, so the
        // lists are loaded and the adapter is attached before initView returns; if a cast throws,
        // the error callback logs it and the pager stays empty.
        Observable.create<Void> { subscriber ->
            mMediaFiles = Jackie.chan().get<MediaFile>(PxMediaSelectorActivity.IMAGE_FILE_LIST) as MutableList<MediaFile>
            mImageSelectedFiles = Jackie.chan().get<MediaFile>(PxMediaSelectorActivity.IMAGE_FILE_SELECTED_LIST) as MutableList<MediaFile>
            subscriber.onNext(null)
            subscriber.onCompleted()
        }.subscribe({
            setSelectedImage(mCurrentPosition)
            setTvNextEnabled()
            adapter = MediaSelectorPreviewAdapter(this, mMediaFiles, object : MediaSelectorPreviewAdapter.MediaSelectorPreviewAdapterListener {
                override fun onCoverTapped() {
                    toggleUI()
                }

                override fun onPlayClicked(mediaFile: MediaFile) {
                    // Shows the video view over the pager; onPageSelected and toggleUI hide it
                    // again.
                    vv_editor.visibility = View.VISIBLE
                    playVideo(mediaFile)
                }
            })
            view_pager.adapter = adapter
            view_pager.currentItem = mCurrentPosition
        }, {
            ExceptionHandler.logException(it)
        })
    }


    /**
     * play mediaFile
     */
    fun playVideo(mediaFile: MediaFile) {
        val uri = Uri.parse(mediaFile.path)
        val mediaController = MediaController(this)
        // Adds 60dp of bottom padding, converted to pixels, to the playback controls.
        mediaController.setPadding(0, 0, 0, MeasUtils.dpToPx(60F))
        vv_editor.setMediaController(mediaController)
        vv_editor.setVideoURI(uri)
        vv_editor.start()
    }

    fun initListener() {
        view_pager.addOnPageChangeListener(this)
        iv_back.setOnClickListener {
            finish()
        }

        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // cannot select and then deselect the item.
        RxView.clicks(iv_check_mark)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe({
                if (mCurrentPosition < 0 || mCurrentPosition >= mMediaFiles.size) {
                    return@subscribe
                }
                val image = mMediaFiles[mCurrentPosition]
                if (MimeUtils.isNotSupportImageType(image.mimeType)) {
                    ToastUtil.toast("仅支持jpg/jpeg图片")
                    return@subscribe
                }
                // Filtered items cannot be selected or deselected here, and no message is shown.
                if (SelectionUtils.isFiltered(image)) {
                    return@subscribe
                }
                // Deselecting is checked first so a full selection can still shrink. In exclusive
                // mode with one item selected, the selection is swapped: with [A] selected,
                // tapping B gives [B]. With a cap of 3 and 3 selected, tapping a fourth item only
                // shows the limit toast.
                if (mImageSelectedFiles.contains(image)) {
                    mImageSelectedFiles.remove(image)
                    iv_check_mark.setImageResource(R.drawable.icon_photo_unselected)
                } else if (SelectorBuilder.instance.exclusive && mImageSelectedFiles.size == 1) {
                    iv_check_mark.setImageResource(R.drawable.icon_photo_selected)
                    mImageSelectedFiles.removeAt(0)
                    mImageSelectedFiles.add(image)
                } else if (mImageSelectedFiles.size >= mSelectCountAll) {
                    val format = getString(R.string.can_select_max_photo_count)
                    val string = String.format(format, mSelectCountAll)
                    ToastUtil.toast(string)
                } else {
                    iv_check_mark.setImageResource(R.drawable.icon_photo_selected)
                    mImageSelectedFiles.add(image)
                }
                // The stored list is replaced after every tap that reaches this point, including
                // the cap case where nothing changed.
                Jackie.chan().removeList(PxMediaSelectorActivity.IMAGE_FILE_SELECTED_LIST)
                Jackie.chan().update(PxMediaSelectorActivity.IMAGE_FILE_SELECTED_LIST, mImageSelectedFiles)
                setTvNextEnabled()
            }, ActionThrowable())

        btn_next.setOnClickListener {
            // An empty selection leaves the screen open; setTvNextEnabled also disables the button
            // in that case.
            if (!mImageSelectedFiles.isEmpty()) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        mCurrentPosition = position
        setSelectedImage(position)
        // Stops any video from the previous page so it does not keep playing behind the new page.
        stopPlaying()
        vv_editor.visibility = View.GONE
    }

    private fun setSelectedImage(position: Int) {
        if (mImageSelectedFiles.contains(mMediaFiles[position])) {
            iv_check_mark.setImageResource(R.drawable.icon_photo_selected)
        } else {
            iv_check_mark.setImageResource(R.drawable.icon_photo_unselected)
        }
    }

    /**
     * 切换界面UI
     */
    internal fun toggleUI() {
        // isShown also requires every ancestor to be visible. The toolbars are hidden only when
        // both are visible; any other state, such as one toolbar still fading, shows both.
        val visible = top_toolbar.visibility == View.VISIBLE
        val descriptionVisible = bottom_toolbar.isShown
        if (visible && descriptionVisible) {
            hideAttribution()
        } else {
            showAttribution()
        }
        stopPlaying()
        vv_editor.visibility = View.GONE
    }

    /**
     * 隐藏图片上方和下方toolbar
     */
    private fun hideAttribution() {
        // Fades to alpha 0 over 200 ms, then sets INVISIBLE when the animation ends, so the
        // toolbar keeps its layout space.
        top_toolbar.animate().setDuration(ANIMATION_DURATION.toLong()).alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (findViewById<FrameLayout>(R.id.top_toolbar) != null) {
                            findViewById<FrameLayout>(R.id.top_toolbar).visibility = View.INVISIBLE
                        }
                    }
                })

        bottom_toolbar.animate().setDuration(ANIMATION_DURATION.toLong()).alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (findViewById<FrameLayout>(R.id.bottom_toolbar) != null) {
                            findViewById<FrameLayout>(R.id.bottom_toolbar).visibility = View.INVISIBLE
                        }
                    }
                })
    }

    /**
     * 显示图片上方和下方toolbar
     */
    private fun showAttribution() {
        // Visibility is set when the animation starts, so the fade from alpha 0 to 1 can be seen.
        top_toolbar.animate().setDuration(ANIMATION_DURATION.toLong()).alpha(1f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        if (findViewById<FrameLayout>(R.id.top_toolbar) != null) {
                            findViewById<FrameLayout>(R.id.top_toolbar).visibility = View.VISIBLE
                        }
                    }
                })
        bottom_toolbar.animate().setDuration(ANIMATION_DURATION.toLong()).alpha(1f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        if (findViewById<FrameLayout>(R.id.bottom_toolbar) != null) {
                            findViewById<FrameLayout>(R.id.bottom_toolbar).visibility = View.VISIBLE
                        }
                    }
                })
    }

    private fun updateDoneText() {
        // With 2 of 9 selected, this gives the "sure" label followed by "(2/9)".
        val format = "%s(%d/%d)"
        val string = String.format(format, getString(R.string.sure), mImageSelectedFiles.size, mSelectCountAll)
        btn_next.text = string
    }

    private fun setTvNextEnabled() {
        updateDoneText()
        // An empty selection replaces the count text set above with the plain label and disables
        // the button.
        if (mImageSelectedFiles.isEmpty()) {
            btn_next.text = getString(R.string.sure)
            btn_next.isEnabled = false
        } else if (!btn_next.isEnabled) {
            btn_next.isEnabled = true
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops playback when the activity leaves the foreground.
        stopPlaying()
    }

    /**
     * 停止播放
     */
    private fun stopPlaying() {
        // Checks for null before use because stopPlaying is also called from onPause.
        if (vv_editor != null && vv_editor.isPlaying) {
            vv_editor.stopPlayback()
        }
    }
}
