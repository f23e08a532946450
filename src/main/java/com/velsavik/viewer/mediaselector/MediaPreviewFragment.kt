/*
 * Pages horizontally through the media of one album and lets the user toggle each item's
 * selection. Arguments built by makeArgs supply the album, the media type and the starting page,
 * and a cursor loader feeds the album's media into MediaPreviewAdapter. Selection state lives in
 * the SelectedMediasViewModel scoped to a MediaSelectorFragment found in the same fragment
 * manager, so both screens read and change the same map. Each time scrolling settles, the current
 * page and its check box are updated, and an observer keeps the next button's count current. When
 * the view is destroyed, the last page is handed back to the selector and the loader is destroyed.
 */
package com.velsavik.viewer.mediaselector

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.sdk.models.mediaselector.Album
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.viewer.mediaselector.loader.AlbumMediaLoader
import kotlinx.android.synthetic.main.fragment_media_preview.view.*

class MediaPreviewFragment : BaseFragment() {

    private lateinit var mediaType: MediaType
    // Index of the page in view: it starts from the arguments, and after that it follows the
    // settled scroll position.
    private var position = 0

    private lateinit var mediaPreviewAdapter: MediaPreviewAdapter

    private var selectedMediasViewModel: SelectedMediasViewModel? = null
    private var mediaSelectorFragment: MediaSelectorFragment? = null

    private var firstLoad = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_media_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must be resolved before initView, because the adapter is built from its
        // selectedMediasMap, and before setupObserver, which observes it.
        initViewModel()
        initData()
        initView()
        initListener()
        setupObserver()
    }

    private fun initViewModel() {
        parentFragmentManager.fragments.forEach { fragment ->
            if (fragment is MediaSelectorFragment) {
                mediaSelectorFragment = fragment
                selectedMediasViewModel =
                    ViewModelProviders.of(fragment).get(SelectedMediasViewModel::class.java)
            }
        }
    }

    private fun initData() {
        // A missing or mistyped media type falls back to MediaType.ALL, and a missing position
        // falls back to 0.
        mediaType = arguments?.getSerializable(KEY_MEDIA_TYPE) as? MediaType ?: MediaType.ALL
        position = arguments?.getInt(KEY_POSITION) ?: 0
        val album = arguments?.getParcelable<Album>(KEY_ALBUM)
        // Without an album in the arguments no loader is started, and the adapter stays empty.
        album?.let {
            loadMedia(it)
        }

        parentFragmentManager.fragments.forEach { fragment ->
            if (fragment is MediaSelectorFragment) {
                mediaSelectorFragment = fragment
                selectedMediasViewModel =
                    ViewModelProviders.of(fragment).get(SelectedMediasViewModel::class.java)
            }
        }
    }

    private fun initView() {
        requireView().recycler_view.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            mediaPreviewAdapter = MediaPreviewAdapter(selectedMediasViewModel?.selectedMediasMap)
            adapter = mediaPreviewAdapter
        }
        // The snap helper makes each fling stop on exactly one page.
        PagerSnapHelper().attachToRecyclerView(requireView().recycler_view)
    }

    private fun initListener() {
        requireView().back_image_view.setOnClickListener {
            activity?.onBackPressed()
        }

        requireView().next_button.setOnClickListener {
            mediaSelectorFragment?.run {
                // Inside run, requireView() is the selector fragment's view, so this click reuses
                // that screen's confirm action.
                val sureTextView = requireView().findViewById<TextView>(R.id.sure_text_view)
                sureTextView?.performClick()
            }
        }

        requireView().check_box.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            mediaPreviewAdapter.getMediaByPosition(position)?.run {
                val selected = selectedMediasViewModel?.mediaSelectedChanged(this)
                // Revert the toggle when the selection change was refused
                if (selected == false) {
                    requireView().check_box.isChecked = !isChecked
                }
            }
        }

        requireView().recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Because pages snap, the first visible item is taken as the current page.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    position = layoutManager.findFirstVisibleItemPosition()
                    updateCheckBoxState()
                }
            }
        })
    }

    private fun setupObserver() {
        selectedMediasViewModel?.updateLiveData?.observe(viewLifecycleOwner, Observer {
            val selectedSize = selectedMediasViewModel?.selectedMediasMap?.size ?: 0
            // For example, with 3 items selected the button reads the sure string followed by
            // "(3)". With none selected it shows the plain string and is disabled.
            requireView().next_button.text = if (selectedSize != 0)
                String.format(
                    "%s(%d)",
                    getString(R.string.sure),
                    selectedSize
                ) else getString(R.string.sure)

            requireView().next_button.isEnabled = selectedSize != 0
        })
    }

    private fun updateCheckBoxState() {
        // Returns without change while the adapter has no media at this position, for example
        // before the cursor arrives.
        val media = mediaPreviewAdapter.getMediaByPosition(position) ?: return
        requireView().check_box.isChecked =
            selectedMediasViewModel?.selectedMediasMap?.containsKey(media.id) == true
    }

    override fun onDestroyView() {
        // Gives the selector the last viewed page so it can return to it.
        mediaSelectorFragment?.resumeFromPreview(position)
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID)
        super.onDestroyView()
    }

    private fun loadMedia(album: Album) {
        // The album must be stored before the loader is started, because onCreateLoader reads it.
        this.album = album
        if (firstLoad) {
            firstLoad = false
            // initLoader is used on the first load so that an existing loader with this ID is
            // reused. Later loads restart it so that the current album is queried.
            LoaderManager.getInstance(this).initLoader(LOADER_ID, null, loaderCallbacks)
        } else {
            LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, loaderCallbacks)
        }
    }

    private lateinit var album: Album
    val loaderCallbacks: LoaderManager.LoaderCallbacks<Cursor> =
        object : LoaderManager.LoaderCallbacks<Cursor> {
            override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
                return AlbumMediaLoader.newInstance(requireContext(), album, mediaType)
            }

            override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
                mediaPreviewAdapter.swapCursor(data)

                // Opens on the page given in the arguments once the data is there, then syncs the
                // check box for that page.
                requireView().recycler_view.scrollToPosition(position)

                updateCheckBoxState()
            }

            override fun onLoaderReset(loader: Loader<Cursor>) {
                // Drops the cursor so that the adapter no longer reads from it after the loader
                // resets.
                mediaPreviewAdapter.swapCursor(null)
            }
        }

    companion object {

        private const val CLASS_NAME = "MediasFragment"

        private const val LOADER_ID = 3

        private val KEY_ALBUM = CLASS_NAME + ".KEY_ALBUM"
        private val KEY_MEDIA_TYPE = CLASS_NAME + ".KEY_MEDIA_TYPE"
        private var KEY_POSITION = CLASS_NAME + ".KEY_POSITION"

        @JvmStatic
        fun newInstance(args: Bundle): MediaPreviewFragment {
            return MediaPreviewFragment().apply { this.arguments = args }
        }

        @JvmStatic
        fun makeArgs(album: Album, mediaType: MediaType, position: Int): Bundle {
            // The keys must match the ones read in initData. Pass the result to newInstance.
            return Bundle().apply {
                putParcelable(KEY_ALBUM, album)
                putSerializable(KEY_MEDIA_TYPE, mediaType)
                putInt(KEY_POSITION, position)
            }
        }
    }
}
