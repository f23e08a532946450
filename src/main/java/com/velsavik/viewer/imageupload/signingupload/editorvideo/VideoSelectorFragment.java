/*
 * Lets the user pick device videos from MediaStore in a four-column grid, either one at a time or
 * several up to a cap, and narrow the grid to the folder each video sits in. On start the
 * activity's loader queries all videos, and each finished cursor becomes VideoFile objects for the
 * grid adapter; the first load also groups them into folders for a popup list. Selection state
 * lives in mSelectedImages as file paths. Grid taps, preview events arriving on RxBus and folder
 * switches all share it, and folder switches reapply it after rebinding. Selection changes are
 * reported through a VideoSelectorCallback set from outside.
 */
package com.velsavik.viewer.imageupload.signingupload.editorvideo;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentVideoSelectorBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.jackie.Jackie;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.imageupload.VideoFolder;
import com.velsavik.sdk.models.uploadphoto.VideoFile;
import com.velsavik.sdk.utils.ScreenUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class VideoSelectorFragment extends DataBindingBaseFragment<FragmentVideoSelectorBinding> {

    /**
     * Each key is prefixed with this class's name, which keeps it distinct from keys other classes
     * build the same way in a shared Bundle or RxBus message.
     */
    public static final String KEY_EDITOR_UPLOAD_SELECTED_VIDEO_LIST = VideoSelectorFragment.class.getName() + ".KEY_EDITOR_UPLOAD_SELECTED_VIDEO_LIST";
    public static final String KEY_MAX_SELECT_COUNT = VideoSelectorFragment.class.getName() + ".KEY_MAX_SELECT_COUNT";
    public static final String KEY_SELECT_MODE = VideoSelectorFragment.class.getName() + ".KEY_SELECT_MODE";
    public static final String KEY_SHOW_DRAFT = VideoSelectorFragment.class.getName() + ".KEY_SHOW_DRAFT";
    public static final String IMAGE_FILE_LIST = VideoSelectorFragment.class.getName() + ".IMAGE_FILE_LIST";
    public static final String IMAGE_FILE_SELECTED_LIST = VideoSelectorFragment.class.getName() + ".IMAGE_FILE_SELECTED_LIST";
    public static final String RXBUS_CATEGORY = VideoSelectorFragment.class.getName() + ".RXBUS_CATEGORY";
    public static final String RXBUS_PREVIEW_SELECTED = VideoSelectorFragment.class.getName() + ".PREVIEW_SELECTED";
    public static final String RXBUS_PREVIEW_SUBMIT = VideoSelectorFragment.class.getName() + ".RXBUS_PREVIEW_SUBMIT";
    public static final String RXBUS_PREVIEW_CANCEL = VideoSelectorFragment.class.getName() + ".RXBUS_PREVIEW_CANCEL";
    public static final String RXBUS_VALUE_PREVIEW_SELECTEDE_VIDEO_FILE = VideoSelectorFragment.class.getName() + ".RXBUS_VALUE_PREVIEW_SELECTEDE_VIDEO_FILE";
    private static final String CLASS_NAME = "com.velsavik.viewer.imageupload.signingupload.editorvideo.VideoSelectorFragment";
    public static final int REQUEST_CODE_PREVIEW = 2;

    private VideoSelectorAdapter.VideoSelectorAdapterListener mVideoSelectorAdapterListener;
    /**
     * Values for mSelectedMode; with any other value selectImageFile returns false and changes
     * nothing.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private VideoSelectorAdapter mVideoSelectorAdapter;
    private VideoSelectorFolderAdapter mVideoSelectorFolderAdapter;
    private int mMaxSelectCount;
    private int mSelectMode;
    private boolean isShowDraft;
    private ListPopupWindow mFolderPopupWindow;
    /**
     * Set after the first non-empty load so folders are collected once; later reloads, such as
     * choosing the all-videos entry again, refill only the grid.
     */
    private boolean hasFolderGened = false;
    private static final int LOADER_ALL = 0;
    private static final int LOADER_CATEGORY = 1;
    /**
     * Paths of the videos this fragment has selected, in selection order; it starts empty and is
     * separate from mSelectedList.
     */
    private ArrayList<String> mSelectedImages = new ArrayList<>();
    /**
     * Folders built from the first load, in the order their first video appears; with the
     * newest-first query the folder holding the newest video comes first.
     */
    private ArrayList<VideoFolder> mVideoFolders = new ArrayList<>();
    /**
     * Paths handed in through the arguments and passed on to the adapter; initBundle overwrites
     * this field, with null when the arguments lack the list key.
     */
    private ArrayList<String> mSelectedList = new ArrayList<>();

    public static VideoSelectorFragment newInstance(Bundle bundle) {
        VideoSelectorFragment fragment = new VideoSelectorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Arguments without a preselected list; a fragment built from these ends up with a null
     * mSelectedList.
     */
    public static Bundle makeArgs(int maxCount, int mode, boolean showDraft) {
        Bundle args = new Bundle();
        args.putInt(KEY_MAX_SELECT_COUNT, maxCount);
        args.putInt(KEY_SELECT_MODE, mode);
        args.putBoolean(KEY_SHOW_DRAFT, showDraft);
        return args;
    }

    public static Bundle makeArgs(int maxCount, int mode, boolean showDraft,ArrayList<String> selectedList) {
        Bundle args = new Bundle();
        args.putInt(KEY_MAX_SELECT_COUNT, maxCount);
        args.putInt(KEY_SELECT_MODE, mode);
        args.putBoolean(KEY_SHOW_DRAFT, showDraft);
        args.putStringArrayList(KEY_EDITOR_UPLOAD_SELECTED_VIDEO_LIST, selectedList);
        return args;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the all-videos loader is started here; if the activity's LoaderManager already
        // holds a loader with this id, initLoader reuses it and its existing result.
        getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, mLoaderCallback);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Missing keys read as 0 and false, so arguments not built by makeArgs give a cap of 0 and
        // MODE_SINGLE.
        mMaxSelectCount = bundle.getInt(KEY_MAX_SELECT_COUNT);
        mSelectMode = bundle.getInt(KEY_SELECT_MODE);
        isShowDraft = bundle.getBoolean(KEY_SHOW_DRAFT);
        mSelectedList = bundle.getStringArrayList(KEY_EDITOR_UPLOAD_SELECTED_VIDEO_LIST);
    }

    @Override
    protected void initView() {
        mBinding.btnCategory.setText(R.string.imageupload_folder_all);
    }

    @Override
    protected void initRecyclerView() {
        // Reads isShowDraft and mSelectedList, so it relies on initBundle having filled them
        // first.
        FragmentActivity activity = getActivity();
        mVideoSelectorAdapterListener = new VideoSelectorAdapter.VideoSelectorAdapterListener() {
            @Override
            public boolean onClickCheckMark(VideoFile videoFile, int position) {
                // The adapter gets selectImageFile's result, so it learns whether the tap was
                // accepted; a null file is always rejected.
                if (videoFile != null) {
                    return selectImageFile(videoFile);
                }
                return false;
            }

            @Override
            public void onClickItem(VideoFile videoFile, int position) {
                // Replaces the lists stored under the two keys with the current grid list and
                // selected list before opening the preview, removing the old ones first. No
                // scheduler is applied, so this runs on the subscribing thread, and
                // bindToLifecycle drops the result if the fragment's lifecycle ends first.
                Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        List<VideoFile> videoFiles = mVideoSelectorAdapter.getVideoFiles();
                        List<VideoFile> selectedImageFiles = mVideoSelectorAdapter.getSelectedVideoFiles();
                        Jackie.chan().removeList(IMAGE_FILE_LIST);
                        Jackie.chan().removeList(IMAGE_FILE_SELECTED_LIST);
                        Jackie.chan().update(IMAGE_FILE_LIST, videoFiles);
                        Jackie.chan().update(IMAGE_FILE_SELECTED_LIST, selectedImageFiles);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                })
                        .compose(VideoSelectorFragment.this.bindToLifecycle())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // The preview receives the tapped position, the file, the cap, the
                                // selected count and whether the file is currently selected.
                                EditorVideoPreviewActivity.newInstance(getContext(), EditorVideoPreviewActivity.makeArgs(position, videoFile, mMaxSelectCount, mSelectedImages.size(), mVideoSelectorAdapter.getSelectedVideoFiles().contains(videoFile)));
                            }
                        }, new ActionThrowable());
            }
        };
        mVideoSelectorAdapter = new VideoSelectorAdapter(activity, isShowDraft, mSelectedList, mVideoSelectorAdapterListener);
        mBinding.recyclerView.setAdapter(mVideoSelectorAdapter);

        // Four columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);

        int spacing = getResources().getDimensionPixelSize(R.dimen.fragment_card_spacing0_5);
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing));
        // The folder adapter starts empty; onLoadFinished fills it after the first load.
        mVideoSelectorFolderAdapter = new VideoSelectorFolderAdapter(getActivity());
    }

    @Override
    protected void initListener() {
        // throttleFirst passes the first tap and drops further taps within one second, so a quick
        // double tap does not open and then at once close the popup.
        RxView.clicks(mBinding.btnCategory)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        selectFolder();
                    }
                }, new ActionThrowable());
        // Bundles on the bus are told apart by their RXBUS_CATEGORY string; other categories are
        // ignored.
        RxBus.getInstance().toObserverable(Bundle.class)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        String category = bundle.getString(RXBUS_CATEGORY);

                        // A selection made in the preview toggles the same file here and goes
                        // through the same cap, duration and size checks as a grid tap.
                        if (RXBUS_PREVIEW_SELECTED.equals(category)) {
                            VideoFile videoFile = (VideoFile) bundle.getSerializable(RXBUS_VALUE_PREVIEW_SELECTEDE_VIDEO_FILE);
                            if (videoFile != null) {
                                selectImageFile(videoFile);
                            }
                        }else if(RXBUS_PREVIEW_SUBMIT.equalsIgnoreCase(category)){
                            // Forwards the submit to VideoSelectorActivity under that activity's
                            // own category, then leaves the screen.
                            Bundle data = new Bundle();
                            data.putString(VideoSelectorActivity.RXBUS_CATEGORY, VideoSelectorActivity.RXBUS_PREVIEW_SUBMIT);
                            RxBus.getInstance().post(data);
                            getActivity().onBackPressed();
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * The popup is built on first use, and each call toggles it between shown and dismissed.
     */
    public void selectFolder() {
        if (mFolderPopupWindow == null) {
            createPopupFolderList();
        }

        if (mFolderPopupWindow.isShowing()) {
            mFolderPopupWindow.dismiss();
        } else {
            mFolderPopupWindow.show();

            // Scrolls the list so the chosen folder shows with one row above it: a stored index of
            // 3 scrolls to row 2, while index 0 stays at 0.
            int index = mVideoSelectorFolderAdapter.getSelectIndex();
            index = index == 0 ? index : index - 1;
            mFolderPopupWindow.getListView().setSelection(index);
        }

    }

    private void createPopupFolderList() {
        Point size = ScreenUtil.getScreenSize(getActivity());
        int width = size.x;
        // The popup takes the full screen width and 0.5625 of its height, for example 1080 pixels
        // on a 1920-pixel-tall screen.
        int height = (int) (size.y * 0.5625);
        mFolderPopupWindow = new ListPopupWindow(getActivity());
        mFolderPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mFolderPopupWindow.setAdapter(mVideoSelectorFolderAdapter);
        mFolderPopupWindow.setContentWidth(width);
        mFolderPopupWindow.setWidth(width);
        mFolderPopupWindow.setHeight(height);
        // Anchored to the footer and modal, so touches outside the popup dismiss it instead of
        // reaching the grid.
        mFolderPopupWindow.setAnchorView(mBinding.rlFooter);
        mFolderPopupWindow.setModal(true);

        mFolderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int index, long id) {
                // The index is stored at once so the highlight follows the tap; the dismiss and
                // the reload wait 100 ms on a Handler for the main thread, where this click
                // arrives.
                mVideoSelectorFolderAdapter.setSelectIndex(index);
                new Handler()
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFolderPopupWindow.dismiss();

                                // Index 0 reloads every video by restarting the full query instead
                                // of rebinding a stored list; since the folders are already built,
                                // that reload refills only the grid.
                                if (index == 0) {
                                    getActivity().getSupportLoaderManager().restartLoader(LOADER_ALL, null, mLoaderCallback);
                                    mBinding.btnCategory.setText(getResources().getString(R.string.imageupload_all_image));
                                } else {
                                    VideoFolder videoFolder = (VideoFolder) parent.getAdapter().getItem(index);
                                    if (null != videoFolder) {
                                        // Any other entry rebinds the grid to that folder's files
                                        // as collected on the first load, then marks the paths
                                        // selected so far, so checks survive the switch.
                                        mVideoSelectorAdapter.bind(videoFolder.getVideoFiles());
                                        mBinding.btnCategory.setText(videoFolder.getName());
                                        if (mSelectedImages != null && !mSelectedImages.isEmpty()) {
                                            mVideoSelectorAdapter.setDefaultSelected(mSelectedImages);
                                        }
                                    }
                                }
                                // Either way the grid goes back to its top.
                                mBinding.recyclerView.smoothScrollToPosition(0);
                            }

                        }, 100);
                SensorsDataAutoTrackHelper.trackListView(parent, view, index);
            }

        });
    }

    public void setImageSelectorCallback(VideoSelectorCallback imageSelectorCallback) {
        mImageSelectorCallback = imageSelectorCallback;
    }

    private VideoSelectorCallback mImageSelectorCallback;

    /**
     * Returns true when the tap changed the selection and false when it was refused or the mode is
     * unknown; the adapter is told to redraw only on the paths that return true.
     */
    private boolean selectImageFile(VideoFile videoFile) {
        if (videoFile != null) {
            // Multi mode toggles. A selected path is removed. Any other file must pass three
            // checks, in order, before its path is appended.
            if (mSelectMode == MODE_MULTI) {
                if (mSelectedImages.contains(videoFile.getPath())) {
                    mSelectedImages.remove(videoFile.getPath());
                    if (mImageSelectorCallback != null) {
                        mImageSelectorCallback.onVideoUnselected(videoFile);
                    }
                } else {
                    // 判断选中数量
                    if (mSelectedImages.size() == mMaxSelectCount) {
                        // When the list already holds exactly mMaxSelectCount paths the add is
                        // refused; which message shows depends on whether that count is 10.
                        ToastUtil.toast((mSelectedImages.size() == 10) ? "一次最多加载10个视频" : "已达上限，单次最多提交200个视频");
                        mImageSelectorCallback.onVideoUnselected(videoFile);
                        return false;
                    }
                    //判断时长
                    if(new BigDecimal( videoFile.getDuration()).compareTo(new BigDecimal(5000)) <=0){
                        ToastUtil.toast("该视频时长小于5秒，不符合入库要求");
                        mImageSelectorCallback.onVideoUnselected(videoFile);
                        return false;
                    }
                    //判断大小
                    if (videoFile.getSize() > (2L * 1024 * 1024 * 1024)) {
                        ToastUtil.toast("文件过大，要求文件不超过2G");
                        mImageSelectorCallback.onVideoUnselected(videoFile);
                        return false;
                    }
                    mSelectedImages.add(videoFile.getPath());
                    if (mImageSelectorCallback != null) {
                        mImageSelectorCallback.onVideoSelected(videoFile);
                    }

                }
                // The adapter is updated for both add and remove, after mSelectedImages already
                // reflects the change.
                mVideoSelectorAdapter.setSelectedMulti(videoFile);
                return true;
            } else if (mSelectMode == MODE_SINGLE) {
                if (mSelectedImages.contains(videoFile.getPath())) {
                    mSelectedImages.remove(videoFile.getPath());
                    mVideoSelectorAdapter.setSelectedSingle(videoFile);
                    if (mImageSelectorCallback != null) {
                        mImageSelectorCallback.onVideoUnselected(videoFile);
                    }
                } else {
                    mSelectedImages.clear();
                    mSelectedImages.add(videoFile.getPath());
                    mVideoSelectorAdapter.setSelectedSingle(videoFile);

                    if (mImageSelectorCallback != null) {
                        mImageSelectorCallback.onSingleVideoSelected(videoFile);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Loader callbacks that turn MediaStore video rows into VideoFile objects for the grid and,
     * once, for the folder list.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Columns are referred to by position in this array, both in the queries and in
        // onLoadFinished, so reordering entries changes which column each index reads.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.SIZE,
                BaseColumns._ID,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.VideoColumns.LATITUDE,
                MediaStore.Video.VideoColumns.LONGITUDE,
                MediaStore.Video.VideoColumns.DATE_TAKEN,


        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // LOADER_ALL keeps rows with size above 0, newest added first. LOADER_CATEGORY also
            // matches the file path with LIKE against a "path" string read from args, so that
            // loader needs non-null args.
            if (id == LOADER_ALL) {
                return new CursorLoader(getActivity(),
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + ">0",
                        new String[0],
                        IMAGE_PROJECTION[2] + " DESC");
            } else if (id == LOADER_CATEGORY) {
                // the folder path is passed as a selection argument
                return new CursorLoader(getActivity(),
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + ">0 AND " + IMAGE_PROJECTION[0] + " like ?",
                        new String[]{"%" + args.getString("path") + "%"},
                        IMAGE_PROJECTION[2] + " DESC");
            }
            // Any other id yields no loader.
            return null;
        }

        // Null or empty paths count as missing, so rows without a DATA value are skipped.
        private boolean fileExist(String path) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                return file.exists();
            }
            return false;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            // A null or empty cursor leaves the grid and the folders unchanged.
            if (data != null && data.getCount() > 0) {
                ArrayList<VideoFile> videoFiles = new ArrayList<>();
                // The count check has already ensured at least one row, so moveToFirst plus a
                // do-while reads every row, and moveToNext ends the loop after the last one.
                data.moveToFirst();
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    String mimeType = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                    long size = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));
                    long duration = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[6]));
                    String latitude = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[7]));
                    String longitude = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[8]));
                    long dateTaken = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[9]));
                    VideoFile videoFile = null;
                    // Rows whose file is no longer on disk are dropped, so the grid can hold fewer
                    // entries than the cursor.
                    if (fileExist(path)) {
                        videoFile = new VideoFile(path, name, dateTime, duration, size, latitude, longitude, dateTaken, mimeType);
                        videoFiles.add(videoFile);
                    }

                    // Folders are collected only on the first load and only from files that exist,
                    // grouped by their parent's absolute path. Rows arrive newest first, so the
                    // first file met in a folder becomes its cover: rows a/x.mp4 then a/y.mp4 give
                    // one folder "a" with cover x and files [x, y].
                    if (videoFile != null && !hasFolderGened && !TextUtils.isEmpty(path)) {
                        File folderFile = new File(path).getParentFile();
                        if (folderFile != null && folderFile.exists()) {
                            String fp = folderFile.getAbsolutePath();
                            // Linear search over the folders found so far, so the work grows with
                            // folders times rows.
                            VideoFolder f = getVideoFolderByPath(fp);
                            if (f == null) {
                                VideoFolder videoFolder = new VideoFolder();
                                videoFolder.setName(folderFile.getName());
                                videoFolder.setPath(fp);
                                videoFolder.setCover(videoFile);
                                ArrayList<VideoFile> videoFileList = new ArrayList<>();
                                videoFileList.add(videoFile);
                                videoFolder.setVideoFiles(videoFileList);
                                mVideoFolders.add(videoFolder);
                            } else {
                                f.getVideoFiles().add(videoFile);
                            }
                        }
                    }

                } while (data.moveToNext());

                // The grid is replaced with the new list, then paths selected earlier are marked
                // again.
                mVideoSelectorAdapter.bind(videoFiles);
                if (mSelectedImages != null && !mSelectedImages.isEmpty()) {
                    mVideoSelectorAdapter.setDefaultSelected(mSelectedImages);
                }
                // The flag is set after the list is handed over, so the folder adapter receives
                // the list only once.
                if (!hasFolderGened) {
                    mVideoSelectorFolderAdapter.setData(mVideoFolders);
                    hasFolderGened = true;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * TextUtils.equals treats two nulls as equal; null is returned when no folder matches.
     */
    private VideoFolder getVideoFolderByPath(String path) {
        if (mVideoFolders != null) {
            for (VideoFolder folder : mVideoFolders) {
                if (TextUtils.equals(folder.getPath(), path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_selector;
    }

    /**
     * Single mode reports through onSingleVideoSelected and onVideoUnselected. Multi mode reports
     * through onVideoSelected and onVideoUnselected, and also calls onVideoUnselected for files
     * refused by the cap, duration or size checks.
     */
    public interface VideoSelectorCallback {
        void onSingleVideoSelected(VideoFile file);

        void onVideoSelected(VideoFile file);

        void onVideoUnselected(VideoFile file);
    }
}
