/*
 * Shows a three-column grid of media rows fed by a cursor loader, lets the user tick items into a
 * selection shared with the parent fragment, and opens a preview for a clicked item. onViewCreated
 * runs its steps in a fixed order: the view model is fetched first so the adapter can receive its
 * selection map, then the media type is read and the first load starts, then the grid is built,
 * then the header click is wired. Loader results flow from AlbumMediaLoader through
 * loaderCallbacks into the adapter's cursor. When SelectorBuilder has showDraft on, a header row
 * wraps the adapter and shifts every adapter position by the header count.
 */
package com.velsavik.viewer.mediaselector

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.adapter.WrapRecyclerViewAdapter
import com.velsavik.core.app.base.BaseFragment
import com.velsavik.core.app.utils.MeasUtils
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration
import com.velsavik.sdk.kotlinextend.getDp
import com.velsavik.sdk.models.mediaselector.Album
import com.velsavik.sdk.models.mediaselector.Media
import com.velsavik.sdk.models.mediaselector.MediaType
import com.velsavik.viewer.mediaselector.loader.AlbumMediaLoader

class MediasFragment : BaseFragment() {
    private lateinit var album: Album
    private lateinit var mediaType: MediaType

    // 第一次加载时，不执行 restartLoader
    private var firstLoad = true

    private var selectedMediasViewModel: SelectedMediasViewModel? = null
    private var headerView: View? = null
    private lateinit var mediaAdapter: MediaAdapter
    private var wrapAdapter: WrapRecyclerViewAdapter<RecyclerView.ViewHolder>? = null

    /**
     * onCreateLoader reads the album and mediaType fields when the loader is created, so loadMedia
     * must set album before starting or restarting the loader; a reset hands the adapter a null
     * cursor.
     */
    private val loaderCallbacks = object : LoaderManager.LoaderCallbacks<Cursor> {
        override fun onCreateLoader(id: Int, args: Bundle?) =
            AlbumMediaLoader.newInstance(requireContext(), album, mediaType)

        override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
            mediaAdapter.swapCursor(data)
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {
            mediaAdapter.swapCursor(null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_medias, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()
        initData()
        initView()
        initListener()
    }

    private fun initViewModel() {
        // Scoped to the parent fragment, so every child fragment of that parent sees the same
        // selection; with no parent this stays null and all selection calls are skipped through
        // safe calls.
        selectedMediasViewModel = parentFragment?.let {
            ViewModelProviders.of(it).get(SelectedMediasViewModel::class.java)
        }
    }

    private fun initData() {
        // A missing argument, or one that is not a MediaType, falls back to MediaType.ALL.
        mediaType = (arguments?.getSerializable(
            KEY_MEDIA_TYPE
        ) as? MediaType) ?: MediaType.ALL
        // The first load uses an Album built from "-1"; later calls to loadMedia switch albums.
        loadMedia(Album("-1"))
    }

    private fun initView() {
        val containerWidth = MeasUtils.getDeviceWidth(requireContext())
        // The screen width loses SPAN_COUNT + 1 gaps and is split into SPAN_COUNT columns; for
        // example, with a 1080 px width and a 9 px gap, (1080 - 36) / 3 gives 348 px per item.
        val itemWidth = (containerWidth - (SELECTED_PRODUCT_SPACING * (SPAN_COUNT + 1))) / SPAN_COUNT
        val selectedMediaCollection = selectedMediasViewModel?.selectedMediasMap
        mediaAdapter = MediaAdapter(
            itemWidth,
            selectedMediaCollection
        ).apply {
            mediaAdapterListener = object : MediaAdapter.MediaAdapterListener {
                override fun onClickItem(media: Media, position: Int) {
                    previewMedia(position)
                }

                override fun onClickCheckBox(media: Media, position: Int) {
                    selectedMediasViewModel?.mediaSelectedChanged(media)
                    // The Boolean from mediaSelectedChanged is not used; the whole grid is redrawn
                    // after every tap.
                    mediaAdapter.notifyDataSetChanged()
                }
            }
        }
        // The draft header is added only in draft mode, so wrapAdapter and headerView stay null
        // otherwise.
        if (SelectorBuilder.getInstance().showDraft) {
            wrapAdapter = WrapRecyclerViewAdapter(mediaAdapter)
            headerView = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_card_view_image_draft, null)
            headerView?.let {
                wrapAdapter?.addHeaderView(it)
            }
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = androidx.recyclerview.widget.GridLayoutManager(requireContext(), SPAN_COUNT)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(SELECTED_PRODUCT_SPACING))
        // The adapter chosen here must match the offsets in moveToPosition and previewMedia, which
        // treat a null wrapAdapter as zero header rows.
        recyclerView.adapter = if (SelectorBuilder.getInstance().showDraft) wrapAdapter else mediaAdapter
    }

    fun initListener() {
        headerView?.setOnClickListener {
            SelectorBuilder.getInstance().onDraftClickListener?.onDraftClick()
        }
    }

    /**
     * The first call uses initLoader and each later call uses restartLoader, so a new
     * AlbumMediaLoader is created for the newly set album.
     */
    fun loadMedia(album: Album) {
        this.album = album
        if (firstLoad) {
            firstLoad = false
            LoaderManager.getInstance(this).initLoader(LOADER_ID, null, loaderCallbacks)
        } else {
            LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, loaderCallbacks)
        }
    }

    fun notifyDataSetChanged() {
        mediaAdapter.notifyDataSetChanged()
    }

    /**
     * Turns a media index into an adapter position; with one header, media 5 scrolls to row 6.
     */
    fun moveToPosition(position: Int) {
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .scrollToPosition(position + (wrapAdapter?.headerViewCount ?: 0))
    }

    fun previewMedia(position: Int) {
        // Treats the clicked position as including header rows; with one header, a click on row 6
        // previews media index 5.
        val newPosition = position - (wrapAdapter?.headerViewCount ?: 0)
        val fragment = MediaPreviewFragment.newInstance(
            MediaPreviewFragment.makeArgs(
                album,
                mediaType,
                newPosition
            )
        )

        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.add(R.id.fragment_container, fragment)
            ?.addToBackStack(null)
            ?.commit()

        // Runs the add at once, so the preview fragment is attached before this method returns.
        activity?.supportFragmentManager?.executePendingTransactions()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // firstLoad is not reset here, so when the view is created again the load goes through
        // restartLoader.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID)
    }

    companion object {
        private val CLASS_NAME = MediasFragment::class.java.simpleName

        /**
         * The key is prefixed with the class name.
         */
        private val KEY_MEDIA_TYPE = "$CLASS_NAME.KEY_MEDIA_TYPE"

        private val SELECTED_PRODUCT_SPACING = 3.getDp()

        private const val LOADER_ID = 2

        private const val SPAN_COUNT = 3

        @JvmStatic
        fun makeArgs(mediaType: MediaType): Bundle {
            return Bundle().apply {
                putSerializable(KEY_MEDIA_TYPE, mediaType)
            }
        }

        @JvmStatic
        fun newInstance(args: Bundle): MediasFragment {
            return MediasFragment().apply {
                arguments = args
            }
        }
    }

}
