/*
 * Lets the user pick images from the device's external image store in a three-column grid, filter
 * them by folder, take a new photo, and open a preview screen. onActivityCreated starts the
 * LOADER_ALL query; onLoadFinished hands the cursor to parseCursor, which builds ImageFile and
 * ImageFolder lists on an IO thread and binds them to the grid and folder adapters on the main
 * thread. Selection is held as paths in mSelectedImages, changed only through selectImageFile
 * (from check-mark taps and RxBus messages sent back by the preview), and reported to the
 * ImageSelectorCallback. initBundle must run before initRecyclerView, because the adapter is built
 * from the flags and list it reads.
 */
package com.velsavik.viewer.imageupload.imageselector;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentImageSelectorBinding;
import com.ixnoto.viewer.uploadphoto.UploadPhotoUtils;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.jackie.Jackie;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.imageupload.ImageFile;
import com.velsavik.sdk.models.imageupload.ImageFolder;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.MimeUtils;
import com.velsavik.sdk.utils.SDCardUtil;
import com.velsavik.sdk.utils.ScreenUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Main UI for image selector.
 */
public class ImageSelectorFragment extends DataBindingBaseFragment<FragmentImageSelectorBinding> {

    /**
     * Prefix for every key and RxBus tag below, so that they stay unique to this class within the
     * shared argument bundles and bus.
     */
    private static final String CLASS_NAME = ImageSelectorFragment.class.getName();

    /**
     * Argument key for paths the caller has already chosen; only the five-argument makeArgs puts
     * it, so reading it can yield null.
     */
    public static final String KEY_EDITOR_UPLOAD_SELECTED_IMAGE_LIST = CLASS_NAME + ".KEY_SELECTED_IMAGE_LIST";

    public static final String KEY_SELECT_COUNT = CLASS_NAME + ".KEY_MAX_SELECT_COUNT";

    public static final String KEY_SELECT_MODE = CLASS_NAME + ".KEY_SELECT_MODE";

    public static final String KEY_SHOW_DRAFT = CLASS_NAME + ".KEY_SHOW_DRAFT";

    public static final String KEY_SHOW_CAMERA = CLASS_NAME + ".KEY_SHOW_CAMERA";

    /**
     * Store key under which the file list for the preview is written through Jackie.chan() just
     * before ImageSelectorPreviewActivity starts.
     */
    public static final String IMAGE_FILE_LIST = CLASS_NAME + ".IMAGE_FILE_LIST";

    /**
     * Store key for the selected files handed to the preview, written in the same step as
     * IMAGE_FILE_LIST.
     */
    public static final String IMAGE_FILE_SELECTED_LIST = CLASS_NAME + ".IMAGE_FILE_SELECTED_LIST";

    /**
     * Bundle key on RxBus messages whose value says what kind of message it is; only
     * RXBUS_PREVIEW_SELECTED is acted on.
     */
    public static final String RXBUS_CATEGORY = CLASS_NAME + ".RXBUS_CATEGORY";

    public static final String RXBUS_PREVIEW_SELECTED = CLASS_NAME + ".PREVIEW_SELECTED";

    /**
     * Bundle key under which an RxBus message carries the ImageFile to toggle.
     */
    public static final String RXBUS_VALUE_PREVIEW_SELECTEDE_IMAGE_FILE = CLASS_NAME + ".RXBUS_VALUE_PREVIEW_SELECTEDE_VIDEO_FILE";

    /**
     * Once the parsed list reaches this size, one early copy is pushed to the grid before the rest
     * of the cursor is read.
     */
    private static final int FIRST_LOAD_IMAGE_FILE_MAX_COUNT = 500;

    /**
     * Order matters: indexes 0 to 4 are used by position in the loader selections and in
     * parseCursor (0 path, 1 name, 2 modified time, 3 MIME type, 4 size), so reordering breaks
     * both.
     */
    private final String[] IMAGE_PROJECTION = new String[] {
            MediaStore.Images.Media.DATA,       //数据
            MediaStore.Images.Media.DISPLAY_NAME,     //文件名
            MediaStore.Images.Media.DATE_MODIFIED, //修改时间
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media._ID
    };

    private static final String[] JPEG = new String[] { "image/jpeg", "image/jpg" };

    /**
     * Three values, one for each of the three MIME-type placeholders in the LOADER_ALL selection.
     */
    private static final String[] JPEG_AND_PNG = new String[] { "image/jpeg",  "image/jpg",  "image/png" };

    /**
     * 拍照
     */
    private static final int REQUEST_CAMERA = 3222;

    /**
     * Loader ids, scoped to the host activity's LoaderManager because that manager is the one
     * used.
     */
    private static final int LOADER_ALL = 0;

    private static final int LOADER_CATEGORY = 1;

    /**
     * Size cap in bytes: 20 × 1024 × 1024 = 20971520.
     */
    public static final long MB20 = 20971520L;

    public static final int MODE_SINGLE = 0;

    public static final int MODE_MULTI = 1;

    /**
     * Target of the last camera request; kept so onActivityResult can report or delete it.
     */
    private File mTempFile;

    private boolean isShowDraft;

    private boolean isShowCamera;

    /**
     * Upper bound on selected images in multi mode, compared with the current selection size in
     * selectImageFile.
     */
    private int mSelectCount;

    private int mSelectMode;

    private String[] mImageFilterCondition;

    private ImageSelectorAdapter mImageSelectorAdapter;

    private ImageSelectorFolderAdapter mImageSelectorFolderAdapter;

    private ListPopupWindow mFolderPopupWindow;

    private ImageSelectorCallback mImageSelectorCallback;

    /**
     * Selected image paths; this list, not the adapter, decides what is selected and is reapplied
     * to the grid after each rebind or folder switch.
     */
    private ArrayList<String> mSelectedImages = new ArrayList<>();

    /**
     * Folders found while parsing; the IO thread adds to it and the main thread copies it, so both
     * sides lock on the list itself.
     */
    private ArrayList<ImageFolder> mImageFolders = new ArrayList<>();

    private ArrayList<String> mEditorUploadSelectedImageList = new ArrayList<>();

    /**
     * When true, the next onLoadFinished parses its cursor; it is cleared after one parse and set
     * again only when the "all" folder is picked.
     */
    private boolean needsLoad = true;


    /**
     * Builds the fragment with a bundle that should come from one of the makeArgs overloads.
     */
    public static ImageSelectorFragment newInstance(Bundle args) {
        ImageSelectorFragment imageSelectorFragment = new ImageSelectorFragment();
        imageSelectorFragment.setArguments(args);
        return imageSelectorFragment;
    }

    public static Bundle makeArgs(int selectCount, int selectMode, boolean isShowDraft, boolean isShowCamera) {
        Bundle args = new Bundle();
        args.putInt(KEY_SELECT_COUNT, selectCount);
        args.putInt(KEY_SELECT_MODE, selectMode);
        args.putBoolean(KEY_SHOW_DRAFT, isShowDraft);
        args.putBoolean(KEY_SHOW_CAMERA, isShowCamera);
        return args;
    }

    /**
     * Same as the four-argument form, plus already chosen paths that are passed to the grid
     * adapter and switch the preview category to the editor-upload one.
     */
    public static Bundle makeArgs(int selectCount, int selectMode, boolean isShowDraft, boolean isShowCamera, ArrayList<String> selectedImageList) {
        Bundle args = new Bundle();
        args.putInt(KEY_SELECT_COUNT, selectCount);
        args.putInt(KEY_SELECT_MODE, selectMode);
        args.putBoolean(KEY_SHOW_DRAFT, isShowDraft);
        args.putBoolean(KEY_SHOW_CAMERA, isShowCamera);
        args.putStringArrayList(KEY_EDITOR_UPLOAD_SELECTED_IMAGE_LIST, selectedImageList);
        return args;
    }

    /**
     * Holds the cursor-parsing subscription so that onDestroyView can stop delivery to the views.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts, or reattaches to, the all-images query; its result arrives in
        // mLoaderCallback.onLoadFinished.
        getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, mLoaderCallback);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // The bundle read here is the argument bundle built by makeArgs; missing keys read as 0 or
        // false.
        mSelectCount = savedInstanceState.getInt(KEY_SELECT_COUNT);
        mSelectMode = savedInstanceState.getInt(KEY_SELECT_MODE);
        isShowDraft = savedInstanceState.getBoolean(KEY_SHOW_DRAFT);
        isShowCamera = savedInstanceState.getBoolean(KEY_SHOW_CAMERA);
        // Becomes null when the caller used the four-argument makeArgs, which steers the category
        // choice in the click handlers.
        mEditorUploadSelectedImageList = savedInstanceState.getStringArrayList(KEY_EDITOR_UPLOAD_SELECTED_IMAGE_LIST);
        // Always JPEG and PNG, which fills the three placeholders of the LOADER_ALL selection.
        mImageFilterCondition = JPEG_AND_PNG;
    }

    /**
     * Init UI
     */
    @Override
    protected void initView() {
        mBinding.btnCategory.setText(R.string.imageupload_folder_all);
    }

    @Override
    protected void initRecyclerView() {
        final FragmentActivity activity = getActivity();
        // The adapter gets the draft and camera flags and the preset path list, plus a listener
        // that sends check-mark taps, item taps and the camera cell back to this fragment.
        mImageSelectorAdapter = new ImageSelectorAdapter(activity, isShowDraft, isShowCamera, mEditorUploadSelectedImageList, new ImageSelectorAdapter.ImageSelectorAdapterListener() {
            @Override
            public void onClickCheckMark(ImageFile imageFile, int position) {
                if (imageFile != null) {
                    // The 20 MB size check runs only when the camera cell is shown; the MIME check
                    // below runs in every mode.
                    if (isShowCamera && UploadPhotoUtils.getInstance().getFileSize(imageFile.getPath()) > MB20) {
                        DialogUtil.createDialog(getActivity(), "图片大小不超过20M", "知道了");
                        return;
                    }

                    if (MimeUtils.isNotSupportImageType(imageFile.getMimeType())) {
                        ToastUtil.toast("仅支持jpg/jpeg图片");
                        return;
                    }
                    selectImageFile(imageFile);
                }
            }

            @Override
            public void onClickItem(ImageFile imageFile, int position) {
                // Picks the preview category by priority: draft flag, then camera flag, then
                // whether a preset list was passed (null means creative, non-null means editor
                // upload).
                String category = isShowDraft ? ImageSelectorPreviewActivity.CATEGORY_EDITOR : isShowCamera ? ImageSelectorPreviewActivity.CATEGORY_MESSAGE_SITE : mEditorUploadSelectedImageList == null ? ImageSelectorPreviewActivity.CATEGORY_CREATIVE : ImageSelectorPreviewActivity.CATEGORY_EDITOR_UPLOAD;
                // No scheduler is set, so the store writes run on the click thread and finish
                // before the activity is launched in the subscriber.
                Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        List<ImageFile> imageFiles = mImageSelectorAdapter.getImageFiles();
                        List<ImageFile> imageFilesSelected = mImageSelectorAdapter.getSelectedImageFiles();

                        // Old lists are removed before the new ones are written so that the
                        // preview never reads entries left from an earlier launch.
                        Jackie.chan().removeList(IMAGE_FILE_LIST);
                        Jackie.chan().removeList(IMAGE_FILE_SELECTED_LIST);
                        Jackie.chan().update(IMAGE_FILE_LIST, imageFiles);
                        Jackie.chan().update(IMAGE_FILE_SELECTED_LIST, imageFilesSelected);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                }).compose(bindToLifecycle())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // The tapped grid position becomes the preview's start index,
                                // since the full grid list was stored.
                                ImageSelectorPreviewActivity.newInstance(getActivity(), ImageSelectorPreviewActivity.makeArgs(category, position, mSelectCount));
                            }
                        }, new ActionThrowable());
            }

            @Override
            public void onClickCamera() {
                showCameraAction();
            }
        });
        mBinding.recyclerView.setAdapter(mImageSelectorAdapter);

        // Three columns, scrolling vertically, with fixed pixel spacing between cells from a
        // dimension resource.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        int space = getResources().getDimensionPixelSize(R.dimen.fragment_card_spacing0_5);
        mBinding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(space));

        // The folder adapter is created here but filled only by parseCursor, and shown only once
        // selectFolder builds the popup.
        mImageSelectorFolderAdapter = new ImageSelectorFolderAdapter(getActivity());
    }

    @Override
    protected void initListener() {
        //相册目录弹窗
        RxView.clicks(mBinding.btnCategory).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // throttleFirst drops further taps within one second, so a double tap
                        // cannot show and then dismiss the popup at once.
                        selectFolder();
                    }
                }, new ActionThrowable());

        //预览
        RxView.clicks(mBinding.btnPreview).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Repeat taps within two seconds are dropped, and nothing happens while
                        // the selection is empty.
                        if(!mSelectedImages.isEmpty()) {
                            // Same category rule as the item tap; here both stored lists hold only
                            // the selected files and preview starts at index 0.
                            String category = isShowDraft ? ImageSelectorPreviewActivity.CATEGORY_EDITOR : isShowCamera ? ImageSelectorPreviewActivity.CATEGORY_MESSAGE_SITE : mEditorUploadSelectedImageList == null ? ImageSelectorPreviewActivity.CATEGORY_CREATIVE : ImageSelectorPreviewActivity.CATEGORY_EDITOR_UPLOAD;
                            Observable.create(new Observable.OnSubscribe<Void>() {
                                @Override
                                public void call(Subscriber<? super Void> subscriber) {
                                    List<ImageFile> imageFilesSelected = mImageSelectorAdapter.getSelectedImageFiles();

                                    Jackie.chan().removeList(IMAGE_FILE_LIST);
                                    Jackie.chan().removeList(IMAGE_FILE_SELECTED_LIST);
                                    Jackie.chan().update(IMAGE_FILE_LIST, imageFilesSelected);
                                    Jackie.chan().update(IMAGE_FILE_SELECTED_LIST, imageFilesSelected);
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            }).compose(bindToLifecycle())
                                    .subscribe(new Action1<Void>() {
                                        @Override
                                        public void call(Void aVoid) {
                                            ImageSelectorPreviewActivity.newInstance(getActivity(), ImageSelectorPreviewActivity.makeArgs(category, 0, mSelectCount));
                                        }
                                    }, new ActionThrowable());

                        }

                    }
                }, new ActionThrowable());

        // Receives every Bundle posted on the bus while this fragment's lifecycle is active; the
        // preview screen uses it to toggle a file.
        RxBus.getInstance().toObserverable(Bundle.class)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        String category = bundle.getString(RXBUS_CATEGORY);
                        if (RXBUS_PREVIEW_SELECTED.equals(category)) {
                            ImageFile videoFile = (ImageFile) bundle.getSerializable(RXBUS_VALUE_PREVIEW_SELECTEDE_IMAGE_FILE);
                            if (videoFile != null) {
                                // Goes through the same toggle and count limit as a check-mark
                                // tap, but skips the size and MIME checks done there.
                                selectImageFile(videoFile);
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * 显示相册文件目录
     */
    public void selectFolder() {
        // The popup is built lazily on first use and then reused, so its adapter and listener are
        // set once.
        if (mFolderPopupWindow == null) {
            createPopupFolderList();
        }
        if (mFolderPopupWindow.isShowing()) {
            mFolderPopupWindow.dismiss();
        } else {
            mFolderPopupWindow.show();
            int index = mImageSelectorFolderAdapter.getSelectIndex();
            // Scrolls so the row above the current folder is at the top, keeping the chosen row in
            // view: selected index 3 gives setSelection(2), index 0 stays 0.
            index = index == 0 ? index : index - 1;
            mFolderPopupWindow.getListView().setSelection(index);
        }
    }

    private void createPopupFolderList() {
        Point size = ScreenUtil.getScreenSize(getActivity());
        int width = size.x;
        // Full screen width and 0.5625 of the height, for example 1920 px tall gives a 1080 px
        // popup.
        int height = (int) (size.y * 0.5625);

        mFolderPopupWindow = new ListPopupWindow(getActivity());
        mFolderPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mFolderPopupWindow.setAdapter(mImageSelectorFolderAdapter);
        mFolderPopupWindow.setContentWidth(width);
        mFolderPopupWindow.setWidth(width);
        mFolderPopupWindow.setHeight(height);
        // Anchored to the footer bar and modal, so outside taps dismiss it rather than reach the
        // grid.
        mFolderPopupWindow.setAnchorView(mBinding.rlFooter);
        mFolderPopupWindow.setModal(true);
        mFolderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int index, long id) {
                // The highlight moves at once; the grid change is posted 100 ms later on the main
                // looper, after the row's click feedback.
                mImageSelectorFolderAdapter.setSelectIndex(index);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFolderPopupWindow.dismiss();
                        // Row 0 means all images: needsLoad is set first so that the restarted
                        // loader's cursor gets parsed again, rebuilding the grid from the store.
                        if (index == 0) {
                            needsLoad = true;
                            getActivity().getSupportLoaderManager().restartLoader(LOADER_ALL, null, mLoaderCallback);
                            mBinding.btnCategory.setText(getResources().getString(R.string.imageupload_all_image));
                        } else {
                            // Other rows reuse the file list already collected for that folder, so
                            // no new query is made.
                            ImageFolder folder = (ImageFolder) parent.getAdapter().getItem(index);
                            if (null != folder) {
                                mImageSelectorAdapter.bind(folder.getImageFiles());
                                mBinding.btnCategory.setText(folder.getName());
                                // 设定默认选择
                                if (mSelectedImages != null && !mSelectedImages.isEmpty()) {
                                    // Reapplies the path-based selection, because binding a new
                                    // list gives the adapter fresh items without marks.
                                    mImageSelectorAdapter.setDefaultSelected(mSelectedImages);
                                }
                            }
                        }
                        // Both branches return the grid to its top, since the new list starts with
                        // the newest image.
                        mBinding.recyclerView.smoothScrollToPosition(0);
                    }
                }, 100);

                // Reports the row click to the analytics helper; it runs at once, not in the
                // delayed task.
                SensorsDataAutoTrackHelper.trackListView(parent, view, index);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_image_selector;
    }

    /**
     * 设置选择图片回调
     *
     * @param imageSelectorCallback
     */
    public void setImageSelectorCallback(ImageSelectorCallback imageSelectorCallback) {
        this.mImageSelectorCallback = imageSelectorCallback;
    }

    /**
     * 设置默认选择
     *
     * @param resultList
     */
    public void setSelectedImageList(ArrayList<String> resultList) {
        // Replaces rather than merges the current selection; the adapter must already exist, so
        // this needs initRecyclerView to have run.
        mSelectedImages.clear();
        mSelectedImages.addAll(resultList);

        mImageSelectorAdapter.setDefaultSelected(mSelectedImages);
        mBinding.btnPreview.setText("预览(" + mSelectedImages.size() + ")");
    }


    /**
     * 选择图片行为
     *
     * @param imageFile
     */
    private void selectImageFile(ImageFile imageFile) {
        if (imageFile != null) {
            // 多选模式
            if (mSelectMode == MODE_MULTI) {
                // Multi mode toggles: a path already selected is removed, otherwise added if the
                // limit allows; callbacks fire only when a change is made.
                if (mSelectedImages.contains(imageFile.getPath())) {
                    mSelectedImages.remove(imageFile.getPath());
                    if (mImageSelectorCallback != null) {
                        mImageSelectorCallback.onImageUnselected(imageFile.getPath());
                    }
                } else {
                    // Equality, not greater-or-equal: with a limit of 9 and 9 chosen, a tenth tap
                    // shows a toast and nothing changes.
                    if (mSelectCount == mSelectedImages.size()) {
                        ToastUtil.toast("不可添加，图片数已达上限");
                        return;
                    }
                    mSelectedImages.add(imageFile.getPath());
                    if (mImageSelectorCallback != null) {
                        mImageSelectorCallback.onImageSelected(imageFile.getPath());
                    }
                }
                // The adapter flips the mark for this file after the path list is updated, in both
                // the add and remove cases.
                mImageSelectorAdapter.setSelectedMulti(imageFile);
            }
            // 单选模式
            else if (mSelectMode == MODE_SINGLE) {
                // Single mode: tapping the selected image clears it; tapping any other replaces
                // the one selection and fires onSingleImageSelected instead of onImageSelected.
                if (mSelectedImages.contains(imageFile.getPath())) {
                    mSelectedImages.remove(imageFile.getPath());
                    mImageSelectorAdapter.setSelectedSingle(imageFile);
                    if (mImageSelectorCallback != null) {
                        mImageSelectorCallback.onImageUnselected(imageFile.getPath());
                    }
                } else {
                    // 只有选择一张时才回调
                    mSelectedImages.clear();
                    mSelectedImages.add(imageFile.getPath());
                    mImageSelectorAdapter.setSelectedSingle(imageFile);
                    if (mImageSelectorCallback != null) {
                        mImageSelectorCallback.onSingleImageSelected(imageFile.getPath());
                    }
                }
            }

            // Button state and its "(n)" count follow the path list, so they stay right after
            // either mode's change.
            if (!mSelectedImages.isEmpty()) {
                mBinding.btnPreview.setEnabled(true);
                mBinding.btnPreview.setText("预览(" + mSelectedImages.size() + ")");
            } else {
                mBinding.btnPreview.setEnabled(false);
                mBinding.btnPreview.setText("预览");
            }
        }
    }


    private void parseCursor(final Cursor cursor) {
        // An empty or null cursor returns early, leaving the grid and folder list as they were.
        if (cursor == null || cursor.getCount() == 0) {
            return;
        }
        // Runs the cursor walk on an IO thread and delivers each list to the main thread, where
        // the adapters are bound.
        Subscription parseCursorSubscription = Observable.unsafeCreate(new Observable.OnSubscribe<List<ImageFile>>() {
            @Override
            public void call(Subscriber<? super List<ImageFile>> subscriber) {
                List<ImageFile> imageFiles = new ArrayList<>();
                int columnDataIndex = 0;
                int columnNameIndex = 0;
                int columnModifyTimeIndex = 0;
                int columnMimeTypeIndex = 0;

                // The early return above means at least one row exists, so the do-while reads the
                // first row before moving on.
                cursor.moveToFirst();
                do {
                    columnDataIndex = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[0]);
                    columnNameIndex = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[1]);
                    columnModifyTimeIndex = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[2]);
                    columnMimeTypeIndex = cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[3]);
                    String path = cursor.getString(columnDataIndex);
                    String displayName = cursor.getString(columnNameIndex);
                    long dateModified = cursor.getLong(columnModifyTimeIndex);
                    String mineType = cursor.getString(columnMimeTypeIndex);
                    ImageFile imageFile = null;
                    // Rows whose path is empty or no longer exists on disk are dropped, so the
                    // grid and folders list only real files.
                    if (fileExist(path)) {
                        imageFile = new ImageFile(path, displayName, dateModified, mineType);
                        imageFiles.add(imageFile);
                    }

                    if (imageFile != null) {
                        // Groups files by parent directory path; the first file seen becomes the
                        // cover, which with newest-first order is the newest one.
                        File folder = new File(path).getParentFile();
                        if (folder != null && folder.exists()) {
                            String fp = folder.getAbsolutePath();
                            // Folders persist across parses, so a rescan finds existing ones here
                            // and only appends files not already contained, as judged by ImageFile
                            // equality.
                            ImageFolder f = getImageFolderByPath(fp);
                            if (f == null) {
                                ImageFolder imageFolder = new ImageFolder();
                                imageFolder.setName(folder.getName());
                                imageFolder.setPath(fp);
                                imageFolder.setCover(imageFile);
                                ArrayList<ImageFile> imageFileList = new ArrayList<>();
                                imageFileList.add(imageFile);
                                imageFolder.setImageFiles(imageFileList);
                                // Locked because the main thread may be copying this list for the
                                // folder adapter at the same time.
                                synchronized (mImageFolders) {
                                    mImageFolders.add(imageFolder);
                                }
                            } else {
                                if (f.getImageFiles() != null && !f.getImageFiles().contains(imageFile)) {
                                    f.getImageFiles().add(imageFile);
                                }
                            }
                        }
                    }

                    // 先展示首批图片，其余加载完后再整体刷新
                    if(imageFiles.size() == FIRST_LOAD_IMAGE_FILE_MAX_COUNT) {
                        // A copy is sent because the IO thread keeps adding to imageFiles while
                        // the main thread binds it; with 1200 images the grid gets 500, then all
                        // 1200, while 300 gives one emission.
                        ArrayList<ImageFile> f = new ArrayList<>(imageFiles);
                        subscriber.onNext(f);
                    }

                } while (cursor.moveToNext());
                // The final emission always carries the full list, rebinding the grid even if the
                // early batch was already shown.
                subscriber.onNext(imageFiles);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ImageFile>>() {
                    @Override
                    public void call(List<ImageFile> imageFiles) {
                        // Runs once per emission, so selection marks and the folder list are
                        // refreshed after both the early batch and the full list.
                        mImageSelectorAdapter.bind(imageFiles);
                        if (mSelectedImages != null && !mSelectedImages.isEmpty()) {
                            mImageSelectorAdapter.setDefaultSelected(mSelectedImages);
                        }
                        // A copy is passed so that the folder adapter does not share the list the
                        // IO thread keeps adding to.
                        synchronized (mImageFolders) {
                            mImageSelectorFolderAdapter.setData(new ArrayList(mImageFolders));
                        }
                    }
                });

        mCompositeSubscription.add(parseCursorSubscription);
    }

    private boolean fileExist(String path) {
        // An empty or null path counts as missing.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    private ImageFolder getImageFolderByPath(String path) {
        if (mImageFolders != null) {
            // Linear search by absolute path; returns null when no folder matches, which makes the
            // caller create one.
            for (ImageFolder folder : mImageFolders) {
                if (TextUtils.equals(folder.getPath(), path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Names the photo by the current time in milliseconds under the save directory from
        // SDCardUtil.
        mTempFile = new File(SDCardUtil.getSaveImageSDCardPath(), System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(mTempFile);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, mTempFile.getAbsolutePath());
            uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        // The camera app writes the photo to this Uri; onActivityResult then looks only at
        // mTempFile, not at the returned data.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes pending parses so they cannot bind to a destroyed view, and leaves
        // the container usable if the view is recreated.
        mCompositeSubscription.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // On success the file is handed to the callback; any other result code is treated as
            // cancelled.
            if (resultCode == Activity.RESULT_OK) {
                if (mTempFile != null && null != mImageSelectorCallback) {
                    mImageSelectorCallback.onCameraShot(mTempFile);
                }
            } else {
                // 取消拍照时删除临时文件
                if (mTempFile != null && mTempFile.exists()) {
                    // mTempFile becomes null once deletion succeeds.
                    boolean success = mTempFile.delete();
                    // On a failed delete the reference is kept, so the path remains known to this
                    // fragment.
                    if (success) {
                        mTempFile = null;
                    }
                }
            }
        }
    }

    /**
     * Receives selection changes and camera shots: selectImageFile calls the first three (only on
     * a real change) and onActivityResult calls onCameraShot; every call is skipped while no
     * callback is set.
     */
    public interface ImageSelectorCallback {

        /**
         * 选择图片回调
         *
         * @param path
         */
        void onImageSelected(String path);

        /**
         * 反选图片回调
         *
         * @param path
         */
        void onImageUnselected(String path);

        /**
         * 单选图片回调
         *
         * @param path
         */
        void onSingleImageSelected(String path);

        /**
         * 拍照回调
         *
         * @param imageFile
         */
        void onCameraShot(File imageFile);
    }

    /**
     * Builds the cursor query for each loader id and passes finished cursors to parseCursor, under
     * the needsLoad gate.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // All images larger than zero bytes with one of the three filter MIME types, newest
            // modification first.
            if (id == LOADER_ALL) {
                CursorLoader cursorLoader = new CursorLoader(getActivity(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + ">0 AND (" + IMAGE_PROJECTION[3] + "=? OR " + IMAGE_PROJECTION[3] + "=? OR " + IMAGE_PROJECTION[3] + "=?" + " )",
                        mImageFilterCondition,
                        IMAGE_PROJECTION[2] + " DESC");
                return cursorLoader;
            } else if (id == LOADER_CATEGORY) {
                // Matches images whose path contains the "path" argument, so args must carry that
                // key when this id is started.
                CursorLoader cursorLoader = new CursorLoader(getActivity(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + ">0 AND " + IMAGE_PROJECTION[0] + " like ?",
                        new String[] { "%" + args.getString("path") + "%" },
                        IMAGE_PROJECTION[2] + " DESC");
                return cursorLoader;
            }
            // Ids other than the two known ones get no loader.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Parses only the first cursor after each start or restart; later deliveries from
            // media changes are ignored until row 0 sets needsLoad again.
            if (needsLoad) {
                parseCursor(data);
                needsLoad = false;
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

}
