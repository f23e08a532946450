/*
 * Shows a three-column grid of device media with an album dropdown and optional all, photo and
 * video filter tabs. The user checks items, can preview them, and can return their file paths to
 * the calling activity. A LoaderManager loader, whose callback lives in the view model, produces
 * file and album lists that arrive through LiveData and feed the grid adapter and the album
 * spinner adapter. The filter tabs, and picking the first album entry, restart that loader, while
 * any other album binds its own files directly. Preview passes the current lists through a shared
 * store under the two list keys, and the selection is read back from there when preview returns.
 */
package com.velsavik.viewer.imageupload.mediaselector

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseActivity
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration
import com.velsavik.core.jackie.Jackie
import com.velsavik.sdk.models.imageupload.Album
import com.velsavik.sdk.models.imageupload.MediaFile
import com.velsavik.sdk.utils.ExceptionHandler
import com.velsavik.sdk.utils.MimeUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zhihu.matisse.MimeType
import java.util.ArrayList
import rx.Observable

/**
 * The activity is its own spinner item listener, so album choices arrive in onItemSelected.
 */
class PxMediaSelectorActivity : BaseActivity(), AdapterView.OnItemSelectedListener {

    /**
     * Paths to pre-check after each rebind of the grid; it starts empty, and it is applied only
     * when non-empty.
     */
    private var selectedImages: List<String> = ArrayList()

    /**
     * Assigned in initViewModel during onCreate; onStart and filterMedia read it, so both rely on
     * onCreate having run first.
     */
    private lateinit var viewModel: PxMediaSelectorViewModel
    private var albumsAdapter: AlbumsAdapter? = null
    private var albumsSpinner: AlbumsSpinner? = null
    private var mediaAdapter: MediaAdapter? = null

    companion object {
        /**
         * All keys are prefixed with the simple class name, e.g.
         * "PxMediaSelectorActivity.IMAGE_FILE_LIST", so they stay distinct from other screens'
         * extras and store keys.
         */
        private val CLASS_NAME = PxMediaSelectorActivity::class.java.simpleName
        val IMAGE_FILE_LIST = CLASS_NAME + ".IMAGE_FILE_LIST"
        val IMAGE_FILE_SELECTED_LIST = CLASS_NAME + ".IMAGE_FILE_SELECTED_LIST"
        private val KEY_INTENT_PATH_LIST = CLASS_NAME + ".KEY_INTENT_PATH_LIST"
        /**
         * Matched in onActivityResult to recognise the return from the preview screen.
         */
        private const val REQUEST_CODE_PREVIEW = 1011
        const val LOADER_ALL = 0
        const val LOADER_CATEGORY = 1

        @JvmStatic
        fun startForResultInstance(activity: Activity, requestCode: Int, args: Bundle) {
            val intent = Intent(activity, PxMediaSelectorActivity::class.java)
            intent.putExtras(args)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun getIntentPathList(intent: Intent): List<String> = intent.getStringArrayListExtra(KEY_INTENT_PATH_LIST)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_px_media_selector)
        initView()
    }

    private fun initView() {
        albumsAdapter = AlbumsAdapter(this)
        albumsSpinner = AlbumsSpinner(this).apply {
            setOnItemSelectedListener(this@PxMediaSelectorActivity)
            setSelectedTextView(findViewById<TextView>(R.id.tv_album))
            setPopupAnchorView(findViewById<Toolbar>(R.id.toolbar))
            setAdapter(albumsAdapter)
        }

        // The adapter caps checks at the builder's maxSelectable; a check mark refreshes the
        // button state and that one cell, and a tap on an item opens preview at its position.
        mediaAdapter = MediaAdapter(
            this,
            SelectorBuilder.instance.maxSelectable,
            ArrayList(),
            object : MediaAdapter.MediaSelectorAdapterListener {
                override fun onClickCheckMark(imageFile: MediaFile?, position: Int) {
                    setTvNextEnabled()
                    notifyItem(position)
                }

                override fun onClickItem(imageFile: MediaFile?, position: Int) {
                    previewMedia(position)
                }

                override fun onCheckUpdate(mediaFile: MediaFile?, position: Int) {
                    notifyItem(position)
                }
            })
        // Three columns, scrolling vertically, with spacing taken from a dimension resource.
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mediaAdapter
            val layoutManager = GridLayoutManager(context, 3)
            layoutManager.orientation = GridLayoutManager.VERTICAL
            setLayoutManager(layoutManager)
            addItemDecoration(
                    GridSpacingItemDecoration(
                            MeasUtils.dpToPx(
                                    resources.getDimension(
                                            R.dimen.fragment_card_spacing0_5
                                    ),
                                    context
                            )
                    )
            )
        }

        // The view model must exist before onStart starts the loader; setTvNextEnabled runs while
        // the adapter is still empty, so both buttons start disabled.
        initViewModel()
        initListeners()
        setTvNextEnabled()
        updateFilters()
    }

    private fun notifyItem(position: Int) {
        // Item changes are not allowed while the RecyclerView is laying out, so defer them
        if (findViewById<RecyclerView>(R.id.recycler_view).isComputingLayout) {
            findViewById<RecyclerView>(R.id.recycler_view).post {
                // A range of one with a payload asks the adapter for a partial rebind of just that
                // cell; -1 means no position and is ignored.
                if (position > -1) mediaAdapter?.notifyItemRangeChanged(position, 1, 1)
            }
        } else if (position > -1) mediaAdapter?.notifyItemRangeChanged(position, 1, 1)
    }

    private fun previewMedia(position: Int) {
        // The current and selected lists are written to the store before the preview starts, with
        // old entries removed first so preview reads only this screen's lists. No scheduler is
        // set, so this runs on the calling thread during subscribe.
        Observable.create<Unit> {
            val mediaFiles = mediaAdapter?.mediaFiles ?: emptyList()
            val selectedMediaFiles = mediaAdapter?.selectedMediaFiles ?: emptyList()
            Jackie.chan().apply {
                removeList(IMAGE_FILE_LIST)
                removeList(IMAGE_FILE_SELECTED_LIST)
            }
            Jackie.chan().update(IMAGE_FILE_LIST, mediaFiles)
            Jackie.chan().update(IMAGE_FILE_SELECTED_LIST, selectedMediaFiles)
            it.onNext(null)
            it.onCompleted()
        }
            .subscribe({
                // Preview gets the start position and the selection cap, and its result comes back
                // through onActivityResult with REQUEST_CODE_PREVIEW.
                MediaSelectorPreviewActivity.newForResultInstance(this, REQUEST_CODE_PREVIEW, MediaSelectorPreviewActivity.makeArgs(position, SelectorBuilder.instance.maxSelectable))
            }, {
                // If writing to the store throws, the error is only logged and preview does not
                // open.
                ExceptionHandler.logException(it)
            })
    }

    override fun onStart() {
        super.onStart()
        // initLoader reuses an existing loader with the same id, so returning to the screen does
        // not reload unless a filter or album change restarted it.
        LoaderManager.getInstance(this).initLoader(LOADER_ALL, null, viewModel.mLoaderCallback)
    }

    private fun initListeners() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_preview).setOnClickListener {
            // Preview opens at the grid position of the most recently selected file; it falls back
            // to 0 only when the adapter is gone, and a blank path opens nothing.
            val selectedMediaFiles = mediaAdapter?.selectedMediaFiles
            if (mediaAdapter != null && !selectedMediaFiles.isNullOrEmpty()) {
                val s = mediaAdapter?.selectedMediaFiles?.last()?.path
                if (!s.isNullOrBlank()) {
                    previewMedia(mediaAdapter?.getItemPosition(s) ?: 0)
                }
            }
        }
        // Each tab reloads with its mime filter, then makes itself bold and dark and the other two
        // normal and grey.
        findViewById<TextView>(R.id.tv_all).setOnClickListener {
            filterMedia(MimeUtils.ALL_MEDIA_TYPE)
            val textView = findViewById<TextView>(R.id.tv_all)
            selectFilterText(textView)
            unselectFilterText(findViewById(R.id.tv_photo))
            unselectFilterText(findViewById(R.id.tv_video))
        }
        findViewById<TextView>(R.id.tv_photo).setOnClickListener {
            filterMedia(MimeUtils.IMAGE)
            unselectFilterText(findViewById(R.id.tv_all))
            selectFilterText(findViewById(R.id.tv_photo))
            unselectFilterText(findViewById(R.id.tv_video))
        }
        findViewById<TextView>(R.id.tv_video).setOnClickListener {
            filterMedia(MimeUtils.VIDEO)
            unselectFilterText(findViewById(R.id.tv_all))
            unselectFilterText(findViewById(R.id.tv_photo))
            selectFilterText(findViewById(R.id.tv_video))
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener { completeSelection() }
    }

    private fun selectFilterText(textView: TextView) {
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.pxVeryDarkGrey))
    }

    private fun unselectFilterText(textView: TextView) {
        textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.pxGrey15))
    }

    /**
     * Tabs are shown only when JPEG is allowed together with QuickTime or MP4. For example, JPEG
     * plus MP4 shows them, while JPEG alone or MP4 alone hides them.
     */
    private fun updateFilters() {
        val mimeTypes = SelectorBuilder.instance.mimeTypes
        if (mimeTypes.contains(MimeType.JPEG.toString())) {
            if (mimeTypes.contains(MimeType.QUICKTIME.toString()) ||
                mimeTypes.contains(MimeType.MP4.toString())) {
                showFilters()
                return
            }
        }
        hideFilters()
    }

    private fun showFilters() {
        findViewById<TextView>(R.id.tv_all).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_photo).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_video).visibility = View.VISIBLE
    }

    private fun hideFilters() {
        findViewById<TextView>(R.id.tv_all).visibility = View.GONE
        findViewById<TextView>(R.id.tv_photo).visibility = View.GONE
        findViewById<TextView>(R.id.tv_video).visibility = View.GONE
    }

    /**
     * With no adapter, no result is set, so the caller sees RESULT_CANCELED. The paths are copied
     * into an ArrayList because putStringArrayListExtra requires that type.
     */
    private fun completeSelection() {
        mediaAdapter?.let {
            setResult(Activity.RESULT_OK, Intent().apply {
                putStringArrayListExtra(KEY_INTENT_PATH_LIST, ArrayList(it.getFilePathList()))
            })
        }
        finish()
    }

    /**
     * This changes the mime types on the shared SelectorBuilder instance as well as the view
     * model's condition, then restarts the loader so the filtered list arrives through
     * imageFileLiveData.
     */
    private fun filterMedia(filter: Array<String>) {
        SelectorBuilder.instance.mimeTypes(filter)
        viewModel.mImageFilterCondition = filter
        LoaderManager.getInstance(this).restartLoader(LOADER_ALL, null, viewModel.mLoaderCallback)
    }

    /**
     * The factory receives this activity, and both observers are tied to its lifecycle, so updates
     * stop once it is destroyed.
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders
            .of(
                this,
                PxMediaSelectorViewModelFactory(this)
            )
            .get(PxMediaSelectorViewModel::class.java)

        viewModel.imageFileLiveData
            .observe(this, Observer<List<MediaFile>> {
                onImageFiles(it)
            })
        viewModel.imageFolderLiveData
            .observe(this, Observer<List<Album>> {
                onImageFolders(it)
            })
    }

    private fun onImageFiles(it: List<MediaFile>?) {
        // Each new list replaces the grid contents, and the preselected paths are re-applied on
        // top.
        it?.let {
            mediaAdapter?.bind(it as ArrayList<MediaFile>)
        }
        if (selectedImages.isNotEmpty()) {
            mediaAdapter?.setDefaultSelected(selectedImages as ArrayList<String>)
        }
    }

    private fun onImageFolders(it: List<Album>?) {
        // A null album list clears the spinner with an empty list.
        albumsAdapter?.setData(it?.toMutableList() ?: ArrayList())
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Entry 0 is the all-media entry, which clears the folder and reloads through the loader.
        // Other entries bind the album's files directly, without the loader.
        if (position == 0) {
            viewModel.selectedFolder = null
            LoaderManager.getInstance(this).restartLoader(LOADER_ALL, null, viewModel.mLoaderCallback)
            findViewById<TextView>(R.id.tv_album).text = getString(R.string.imageupload_all_image)
        } else {
            val folder = albumsAdapter?.getItem(position)
            folder?.let {
                mediaAdapter?.bind(it.mediaFiles)
                viewModel.selectedFolder = it
                findViewById<TextView>(R.id.tv_album).text = it.name
                if (selectedImages.isNotEmpty()) {
                    mediaAdapter?.setDefaultSelected(selectedImages as ArrayList<String>)
                }
            }
        }
        // After either branch the grid scrolls back to the top.
        findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)

        SensorsDataAutoTrackHelper.trackListView(parent, view, position)
    }

    private fun updateDoneText() {
        // Label is the sure string followed by the count in brackets, e.g. three selected files
        // give "(3)" after the text.
        findViewById<TextView>(R.id.tv_sure).text = String.format("%s(%d)", getString(R.string.sure), mediaAdapter?.selectedMediaFiles?.size)
    }

    /**
     * With no selection, the count suffix is replaced by the plain label and both the done and
     * preview buttons are disabled.
     */
    private fun setTvNextEnabled() {
        updateDoneText()
        val selectedMediaFiles = mediaAdapter?.selectedMediaFiles
        if (mediaAdapter != null && !selectedMediaFiles.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_sure).isEnabled = true
            findViewById<TextView>(R.id.tv_preview).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_sure).text = getString(R.string.sure)
            findViewById<TextView>(R.id.tv_sure).isEnabled = false
            findViewById<TextView>(R.id.tv_preview).isEnabled = false
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CODE_PREVIEW -> {
                // The selection edited in preview replaces the adapter's selection whatever the
                // result code. RESULT_OK then finishes immediately with those paths; otherwise the
                // whole grid and the button state are refreshed.
                mediaAdapter?.selectedMediaFiles = Jackie.chan().get(IMAGE_FILE_SELECTED_LIST)
                mediaAdapter?.notifyDataSetChanged()
                if (resultCode == Activity.RESULT_OK) {
                    completeSelection()
                }
                setTvNextEnabled()
            }
        }
    }
}
