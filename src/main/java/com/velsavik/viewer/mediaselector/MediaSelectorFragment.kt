/*
 * Lets the user pick images and videos from device albums and hands the chosen files back to the
 * hosting activity as a result. On view creation the steps run in a fixed order: the view model
 * holding the selection is fetched, the album loader starts and tab titles are built from the
 * SelectorBuilder media type, then the popup, pager and tabs are wired, and finally click handlers
 * and observers are attached. Picking an album in the popup tells every MediasFragment page to
 * reload for that album. Confirming drops paths already in hasAddedPaths, enforces minSelectable,
 * copies the files on an IO thread, optionally waits for onApplyListener, and finishes the
 * activity with both the copied paths and the source paths.
 */
package com.velsavik.viewer.mediaselector

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.viewpager.widget.ViewPager
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.SimplePagerAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity
import com.velsavik.core.app.ui.NoSwipeViewPager
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.rest.RxBus
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.mediaselector.Album
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.sdk.models.mediaselector.getMediaType
import com.velsavik.sdk.utils.PxUriUtils
import com.velsavik.sdk.utils.RxBusUtil
import com.velsavik.sdk.utils.ToastUtil
import com.velsavik.viewer.mediaselector.listener.OnApplyCallBack
import com.velsavik.viewer.mediaselector.listener.OnApplyListener
import com.velsavik.viewer.mediaselector.loader.AlbumLoader
import com.google.android.material.tabs.TabLayout
import java.io.File
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.Observable

class MediaSelectorFragment : BaseFragment() {

    /**
     * Built in initView and kept so that album picks and page changes can reach the child
     * MediasFragment instances.
     */
    private var pagerAdapter: SimplePagerAdapter? = null
    /**
     * Full-width album list shown below the toolbar; its height is the device height minus the tab
     * bar height.
     */
    private var albumsSpinner: PopupWindow? = null
    /**
     * Backed by the cursor that loadAlbum delivers; its count stays 0 until the loader finishes,
     * which keeps the album label inert.
     */
    private var albumsAdapter: AlbumsAdapter? = null
    /**
     * Bus subscription for the close request, released in onDestroyView.
     */
    private var rxSubscription: Subscription? = null
    /**
     * Set in initData, so initView, which builds the pager from it, must run afterwards.
     */
    internal lateinit var tabTitles: Array<String>

    /**
     * Scoped to this fragment; the confirm button's label and enabled state follow its
     * selectedMediasMap.
     */
    private var selectedMediasViewModel: SelectedMediasViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_media_selector, container, false)
    }

    /**
     * Order matters: tabTitles must exist before initView builds the pager, and the view model
     * must exist before setupObserver observes it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()

        initData()

        initView()

        initListener()

        setupObserver()
    }

    private fun initViewModel() {
        selectedMediasViewModel =
            ViewModelProviders.of(this).get(SelectedMediasViewModel::class.java)
    }

    private fun initData() {
        // Starts the album query for the configured type; the resulting cursor reaches
        // albumsAdapter through onLoadFinished.
        loadAlbum(SelectorBuilder.getInstance().mediaType)

        // IMAGE or VIDEO gives a single tab; any other type gives three tabs in the order all,
        // image, video.
        tabTitles = when (SelectorBuilder.getInstance().mediaType) {
            MediaType.IMAGE -> arrayOf(MediaType.IMAGE.value)
            MediaType.VIDEO -> arrayOf(MediaType.VIDEO.value)
            else -> arrayOf(
                MediaType.ALL.value,
                MediaType.IMAGE.value,
                MediaType.VIDEO.value
            )
        }
    }

    private fun initView() {
        albumsAdapter = AlbumsAdapter(requireContext(), null)
        albumsSpinner =
            PopupWindow(
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.popup_window_album,
                    requireView().findViewById(R.id.root_constraint_layout),
                    false
                ).apply {
                    // Tapping the area outside the list inside the popup closes it.
                    findViewById<View>(R.id.placeholder_view).setOnClickListener {
                        albumsSpinner?.dismiss()
                    }
                    findViewById<ListView>(R.id.list_view).run {
                        adapter = albumsAdapter
                        onItemClickListener =
                            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                                albumsAdapter?.cursor?.let {
                                    albumsSpinner?.dismiss()
                                    it.moveToPosition(position)
                                    val album = Album.valueOf(it)
                                    requireView().findViewById<TextView>(R.id.album_text_view).text =
                                        album.displayName
                                    // Every page reloads, not only the visible one, so switching
                                    // tabs afterwards still shows the same album.
                                    pagerAdapter?.fragments?.forEach {
                                        (it as? MediasFragment)?.loadMedia(album)
                                    }
                                }
                            }
                    }

                },
                MeasUtils.getDeviceWidth(requireContext()),
                MeasUtils.getDeviceHeight(requireContext()) - resources.getDimensionPixelSize(R.dimen.tabbar_height),
                true
            ).apply {
                // Restores the down arrow on the album label whenever the popup closes, whether by
                // a row tap, the placeholder or a touch outside.
                setOnDismissListener {
                    val drawableRight = ContextCompat.getDrawable(
                        requireContext(),
                        R.mipmap.icon_category_arrow_down
                    )
                    // setCompoundDrawables draws a drawable at its bounds, so they are set to the
                    // intrinsic minimum size first.
                    drawableRight?.setBounds(
                        0, 0, drawableRight.minimumWidth,
                        drawableRight.minimumHeight
                    )
                    requireView().findViewById<TextView>(R.id.album_text_view)
                        .setCompoundDrawables(null, null, drawableRight, null)
                }
            }

        // viewPager
        pagerAdapter = object : SimplePagerAdapter(tabTitles, childFragmentManager) {

            // Each page gets the media type named by its tab title, so every title must be a value
            // that getMediaType can map back.
            override fun getChildItem(position: Int): Fragment? {
                return MediasFragment.newInstance(
                    MediasFragment.makeArgs(
                        getMediaType(tabTitles[position])
                    )
                )
            }
        }
        requireView().findViewById<NoSwipeViewPager>(R.id.view_pager).run {
            //设置缓存个数
            offscreenPageLimit = tabTitles.size
            adapter = pagerAdapter
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Refreshes the page for the tab layout's selected tab so that selections made
                    // on another page show up.
                    val fragment =
                        pagerAdapter?.getFragmentAtIndex(requireView().findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)
                    (fragment as? MediasFragment)?.notifyDataSetChanged()
                }
            })
        }
        // tabLayout
        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .setupWithViewPager(requireView().findViewById(R.id.view_pager))

        // Tabs are shown only for the ALL type, which is the three-tab case above; single-type
        // screens hide them.
        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .run { visibility = if (SelectorBuilder.getInstance().mediaType != MediaType.ALL) View.GONE else View.VISIBLE }
    }

    private fun initListener() {

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<TextView>(R.id.album_text_view).setOnClickListener {

            // There is nothing to show until the loader has delivered at least one album.
            if ((albumsAdapter?.count ?: 0) == 0) {
                return@setOnClickListener
            }

            albumsSpinner?.showAsDropDown(requireView().findViewById(R.id.toolbar))

            val drawableRight = ContextCompat.getDrawable(
                requireContext(),
                R.mipmap.icon_category_arrow_up
            )
            drawableRight?.setBounds(
                0, 0, drawableRight.minimumWidth,
                drawableRight.minimumHeight
            )
            // Switches to the up arrow while the popup is open; the dismiss listener switches it
            // back.
            requireView().findViewById<TextView>(R.id.album_text_view)
                .setCompoundDrawables(null, null, drawableRight, null)
        }

        requireView().findViewById<TextView>(R.id.sure_text_view).setOnClickListener {

            // Pairs of source uri and file name, handed to copyFilesFromUri.
            val filePathList = arrayListOf<Pair<Uri, String>>()

            // Resolved source paths, returned to the caller alongside the copied paths.
            val originalPathList = arrayListOf<String>()

            var repeatCount = 0

            selectedMediasViewModel?.selectedMediasMap?.keys?.forEach {
                val selectedMedia = selectedMediasViewModel?.selectedMediasMap?.get(it)

                val filePath =
                    PxUriUtils.getPathFromUri(requireContext(), selectedMedia?.uri) ?: ""

                // Media whose path is already in hasAddedPaths is counted and skipped. Example: 5
                // selected with 2 already added gives repeatCount 2 and leaves 3 items to copy.
                if (SelectorBuilder.getInstance().hasAddedPaths.contains(filePath)) {
                    repeatCount++
                    return@forEach
                }
                selectedMedia?.uri?.let {
                    originalPathList.add(filePath)
                    filePathList.add(Pair(it, File(filePath).name))
                }
            }

            // Counts the whole selection, repeats included, so it can be compared with
            // repeatCount.
            val selectedCount = selectedMediasViewModel?.selectedMediasMap?.keys?.size ?: 0
            when {
                // When every selected item is a repeat, nothing is left to copy, so a toast is
                // shown and the handler stops. When only some repeat, a toast reports the count
                // and the rest go ahead.
                repeatCount == selectedCount -> {
                    ToastUtil.toast("图片重复")
                    return@setOnClickListener
                }

                repeatCount > 0 -> {
                    ToastUtil.toast("存在${repeatCount}张重复图片，已帮您过滤")
                }
            }

            // Checked after repeats are removed: with minSelectable 3, selecting 4 items of which
            // 2 repeat leaves 2, and the confirm is rejected.
            if (filePathList.size < SelectorBuilder.getInstance().minSelectable) {
                ToastUtil.toast("最少需要选择${SelectorBuilder.getInstance().minSelectable}张作品哦~")
                return@setOnClickListener
            }

            val onApplyListener: OnApplyListener? = SelectorBuilder.getInstance().onApplyListener

            // The dialog is closed on every exit: success without a listener, listener success or
            // failure, and a stream error.
            showProgressDialog(getString(R.string.checking_image))
            // The copy runs on an IO thread and emits a single list; the result is handled on the
            // main thread, and the stream is composed with the base class's bindToLifecycle.
            Observable.create<ArrayList<String>> { subscriber ->
                subscriber.onNext(PxUriUtils.copyFilesFromUri(filePathList))
            }.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ownerMediaPaths ->
                    if (onApplyListener != null) {
                        // The result is set only when the listener reports success; on failure the
                        // dialog closes and the screen stays open.
                        onApplyListener.onApply(ownerMediaPaths, object : OnApplyCallBack {

                            override fun onApplySuccess() {
                                disProgressDialog()
                                setResult(ownerMediaPaths, originalPathList)
                            }

                            override fun onApplyFail() {
                                disProgressDialog()
                            }
                        })
                    } else {
                        disProgressDialog()
                        setResult(ownerMediaPaths, originalPathList)
                    }
                }, {
                    disProgressDialog()
                })
        }
    }

    /**
     * Writes RESULT_OK with the copied paths and, when given, the source paths, then finishes the
     * activity; callers read them back with getIntentPathList and getIntentOriginalPathList.
     */
    internal fun setResult(paths: ArrayList<String>, originalPaths: ArrayList<String>? = null) {

        activity?.apply {
            setResult(Activity.RESULT_OK, Intent().apply {
                putStringArrayListExtra(KEY_INTENT_PATH_LIST, paths)
                originalPaths?.let { putStringArrayListExtra(KEY_INTENT_ORIGINAL_PATH_LIST, it) }
            })
        }
        activity?.finish()
    }

    private fun setupObserver() {

        // Runs on every update signal; observing with viewLifecycleOwner stops it once the view is
        // destroyed.
        selectedMediasViewModel?.updateLiveData?.observe(viewLifecycleOwner, Observer {

            val size = selectedMediasViewModel?.selectedMediasMap?.size ?: 0

            // Example: with 3 selected, the label becomes the sure string followed by (3); with 0
            // it shows the plain string, and the button is disabled.
            requireView().findViewById<TextView>(R.id.sure_text_view).text =
                if (size != 0) String.format(
                    "%s(%d)",
                    getString(R.string.sure),
                    size
                ) else getString(R.string.sure)

            requireView().findViewById<TextView>(R.id.sure_text_view).isEnabled = size != 0

        })

        // Any Bundle posted on the bus that RxBusUtil marks as the closeMediaSelector operation
        // finishes the activity.
        rxSubscription = RxBus.getInstance().toObserverable(Bundle::class.java).subscribe({
            if (RxBusUtil.isOperation(it, "closeMediaSelector")) {
                activity?.finish()
            }
        }) {
            ActionThrowable()
        }
    }

    private fun loadAlbum(mediaType: MediaType) {

        // initLoader reuses a loader that already exists for LOADER_ID, so mediaType takes effect
        // only when onCreateLoader actually runs.
        LoaderManager.getInstance(this).initLoader(
            LOADER_ID,
            null,
            object : LoaderManager.LoaderCallbacks<Cursor> {
                override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
                    return AlbumLoader.newInstance(
                        requireContext(),
                        mediaType
                    )
                }

                override fun onLoadFinished(
                    loader: Loader<Cursor>,
                    data: Cursor?
                ) {
                    // Shows the albums in the popup adapter, which enables the album label.
                    albumsAdapter?.swapCursor(data)
                }

                override fun onLoaderReset(loader: Loader<Cursor>) {
                    // Removes the cursor from the adapter when the loader resets, so the list
                    // stops reading from it.
                    albumsAdapter?.swapCursor(null)
                }
            })
    }

    /**
     * Called on return from preview: the page of the selected tab is refreshed and scrolled to
     * position, then the host activity's immersion bar is set up again.
     */
    fun resumeFromPreview(position: Int) {

        if (requireView().findViewById<TabLayout>(R.id.tab_layout) == null) {
            return
        }

        (pagerAdapter?.getFragmentAtIndex(
            requireView().findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition
        ) as? MediasFragment).run {
            this?.notifyDataSetChanged()
            this?.moveToPosition(position)
        }

        (activity as? HeadlessFragmentStackActivity)?.initImmersionBar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroying the loader here means the next onViewCreated starts a fresh album query.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID)
        rxSubscription?.unsubscribe()
    }

    companion object {

        /**
         * Prefixing the keys with the class keeps these extras from colliding with other keys in
         * the same intent.
         */
        private val CLASS_NAME = MediaSelectorFragment::class.java
        private val KEY_INTENT_PATH_LIST = "$CLASS_NAME.KEY_INTENT_PATH_LIST"
        private val KEY_INTENT_ORIGINAL_PATH_LIST = "$CLASS_NAME.KEY_INTENT_ORIGINAL_PATH_LIST"

        private const val LOADER_ID = 1

        @JvmStatic
        fun newInstance(args: Bundle): MediaSelectorFragment {
            val fragment = MediaSelectorFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun getIntentPathList(intent: Intent): List<String>? {
            return intent.getStringArrayListExtra(KEY_INTENT_PATH_LIST)
        }

        @JvmStatic
        fun getIntentOriginalPathList(intent: Intent): List<String>? {
            return intent.getStringArrayListExtra(KEY_INTENT_ORIGINAL_PATH_LIST)
        }
    }
}
