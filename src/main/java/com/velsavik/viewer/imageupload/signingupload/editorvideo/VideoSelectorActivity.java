/*
 * Lets the user pick videos for a new upload or to add to an existing draft, then opens
 * VideoUploadListActivity with the picks. initView reads the launch arguments, and
 * setImageSelectorFragment embeds a VideoSelectorFragment. Its pick limit depends on the category
 * and, when appending, on how many videos the draft already holds. The fragment reports picks
 * through the callback methods, which keep mSelectedVideos, the done button's label and its
 * enabled state in step. submit runs from the done button or from an RxBus preview-submit event,
 * and proceeds only when the device is online and the button is enabled.
 */
package com.velsavik.viewer.imageupload.signingupload.editorvideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityVideoSelectorBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.imageupload.DraftBoxSaveInfo;
import com.velsavik.sdk.models.uploadphoto.VideoFile;
import com.velsavik.sdk.models.videoupload.DraftBoxSaveInfoVideo;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class VideoSelectorActivity extends DataBindingBaseActivity<ActivityVideoSelectorBinding> implements VideoSelectorFragment.VideoSelectorCallback {

    private static final String CLASS_NAME = VideoSelectorActivity.class.getName();
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_SIGNATURE = CLASS_NAME + ".KEY_SIGNATURE";
    private static final String KEY_FILTER_DUPLICATE = CLASS_NAME + ".KEY_FILTER_DUPLICATE";
    public static final String CATEGORY_EDITOR_VIDEO_UPLOAD = CLASS_NAME + ".CATEGORY_EDITOR_VIDEO_UPLOAD";
    public static final String CATEGORY_EDITOR_VIDEO_UPLOAD_APPEND = CLASS_NAME + ".CATEGORY_EDITOR_VIDEO_UPLOAD_APPEND";
    public static final String KEY_EDITOR_UPLOAD_SELECTED_VIDEO_LIST = CLASS_NAME + ".KEY_SELECTED_IMAGE_LIST";
    public static final String KEY_EDITOR_UPLOAD_SELECTED_VIDEO_POSITION = CLASS_NAME + ".KEY_EDITOR_UPLOAD_SELECTED_VIDEO_POSITION";
    public static final String KEY_DRAFT_BOX_SAVE_INFO = CLASS_NAME + ".KEY_DRAFT_BOX_SAVE_INFO";
    public static final String RXBUS_CATEGORY = CLASS_NAME + ".RXBUS_CATEGORY";
    public static final String RXBUS_PREVIEW_SUBMIT = CLASS_NAME + ".RXBUS_PREVIEW_SUBMIT";
    public static final String RXBUS_FINISH = CLASS_NAME + ".RXBUS_FINISH";

    private ArrayList<VideoFile> mSelectedVideos = new ArrayList<>();
    private String mCategory;
    /**
     * Maximum number of videos the embedded fragment lets the user pick; it is also the
     * denominator in the done label.
     */
    private int mDefaultCount;
    private String mSignature;
    private int mEditorUploadSelectedPosition;
    private DraftBoxSaveInfo mDraftBoxSaveInfo;


    private boolean isFilterDuplicate;

    public static void newInstance(Context context, Bundle bundle) {
        Intent launcher = new Intent(context, VideoSelectorActivity.class);
        // The caller's bundle travels inside the intent under the base activity's KEY_REST_BINDER
        // extra.
        launcher.putExtra(DataBindingBaseActivity.KEY_REST_BINDER, bundle);
        context.startActivity(launcher);
    }

    /**
     * Suits the new-upload category only: the append path in setImageSelectorFragment reads the
     * draft info, which this overload leaves out.
     */
    public static Bundle makeArgs(String category) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        return bundle;
    }

    /**
     * On append, position is passed on to VideoUploadListActivity, and isFilterDuplicate decides
     * whether the file names already in the draft go to the fragment as a filter list.
     */
    public static Bundle makeArgs(String category, DraftBoxSaveInfo info, int position, boolean isFilterDuplicate) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putInt(KEY_EDITOR_UPLOAD_SELECTED_VIDEO_POSITION, position);
        bundle.putSerializable(KEY_DRAFT_BOX_SAVE_INFO, info);
        bundle.putBoolean(KEY_FILTER_DUPLICATE, isFilterDuplicate);
        return bundle;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mCategory = savedInstanceState.getString(KEY_CATEGORY);
        isFilterDuplicate = savedInstanceState.getBoolean(KEY_FILTER_DUPLICATE);
        // Position falls back to 0 when the bundle holds none.
        mEditorUploadSelectedPosition = savedInstanceState.getInt(KEY_EDITOR_UPLOAD_SELECTED_VIDEO_POSITION, 0);
        mDraftBoxSaveInfo = (DraftBoxSaveInfo) savedInstanceState.getSerializable(KEY_DRAFT_BOX_SAVE_INFO);
        setImageSelectorFragment();
    }


    @Override
    protected void initListener() {
        // throttleFirst keeps only the first click in each second, so a double tap cannot finish
        // twice or open the upload list twice.
        RxView.clicks(mBinding.ivBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.btnNext).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                submit();
            }
        }, new ActionThrowable());
        // Bound to the activity lifecycle, so the subscription ends with the screen; a posted
        // Bundle with any other category is ignored.
        RxBus.getInstance().toObserverable(Bundle.class).compose(this.<Bundle>bindToLifecycle()).subscribe(new Action1<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                String category = bundle.getString(RXBUS_CATEGORY);
                if (RXBUS_PREVIEW_SUBMIT.equals(category)) {
                    submit();
                } else if (RXBUS_FINISH.equals(category)) {
                    finish();
                }
            }
        }, new ActionThrowable());
    }

    private void submit() {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.toast("无网络连接");
            return;
        }
        // The enabled check also guards the RxBus path, which bypasses the button; the button
        // stays disabled while nothing is picked.
        if (mBinding.btnNext.isEnabled()) {
            if (CATEGORY_EDITOR_VIDEO_UPLOAD_APPEND.equals(mCategory)) {
                if (!mSelectedVideos.isEmpty()) {
                    // Append passes the draft, the position and the filter flag onward; an empty
                    // selection launches nothing and leaves the screen open.
                    VideoUploadListActivity.newInstance(VideoSelectorActivity.this, VideoUploadListActivity.makeArgs(VideoUploadListActivity.CATEGORY_APPEND, mSelectedVideos, mEditorUploadSelectedPosition, mDraftBoxSaveInfo, isFilterDuplicate));
                    finish();
                }
            } else if (CATEGORY_EDITOR_VIDEO_UPLOAD.equals(mCategory)) {
                VideoUploadListActivity.newInstance(VideoSelectorActivity.this, VideoUploadListActivity.makeArgs(VideoUploadListActivity.CATEGORY_NEW, mSelectedVideos));
                finish();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_selector;
    }

    private void setImageSelectorFragment() {
        VideoSelectorFragment fragment = null;
        if (CATEGORY_EDITOR_VIDEO_UPLOAD.equals(mCategory)) {
            mDefaultCount = EditorVideoUploadActivity.MAX_UPLOAD_SIZE_ONE_TIME;
            fragment = VideoSelectorFragment.newInstance(VideoSelectorFragment.makeArgs(EditorVideoUploadActivity.MAX_UPLOAD_SIZE_ONE_TIME, 1, true));
            fragment.setImageSelectorCallback(this);
        } else if (CATEGORY_EDITOR_VIDEO_UPLOAD_APPEND.equals(mCategory)) {
            // the draft holds at most 200 videos, at most 10 are picked at once
            if (EditorVideoUploadActivity.MAX_UPLOAD_SIZE - mDraftBoxSaveInfo.getVideos().size() < 0) {
                mDefaultCount = 0;
            } else {
                if (EditorVideoUploadActivity.MAX_UPLOAD_SIZE - mDraftBoxSaveInfo.getVideos().size() > EditorVideoUploadActivity.MAX_UPLOAD_SIZE_ONE_TIME) {
                    mDefaultCount = EditorVideoUploadActivity.MAX_UPLOAD_SIZE_ONE_TIME;
                } else {
                    mDefaultCount = EditorVideoUploadActivity.MAX_UPLOAD_SIZE - mDraftBoxSaveInfo.getVideos().size();
                }
            }
            ArrayList<String> filterNames = null;
            // With filtering off, filterNames stays null and the fragment gets no names to
            // exclude.
            if (isFilterDuplicate) {
                filterNames = new ArrayList<>();
                List<DraftBoxSaveInfoVideo> draftInfos = mDraftBoxSaveInfo.getVideos();
                for (DraftBoxSaveInfoVideo draftBoxSaveInfo : draftInfos) {
                    filterNames.add(draftBoxSaveInfo.getFileName());
                }
            }
            fragment = VideoSelectorFragment.newInstance(VideoSelectorFragment.makeArgs(mDefaultCount, 1, false, filterNames));
            fragment.setImageSelectorCallback(this);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_select_image, fragment).commit();
        // On first setup the list is still empty, so the button shows the plain finish label and
        // stays disabled until a pick arrives.
        if (mSelectedVideos.isEmpty()) {
            mBinding.btnNext.setText(R.string.finish);
            mBinding.btnNext.setEnabled(false);
        } else {
            updateDoneText();
            mBinding.btnNext.setEnabled(true);
        }
    }

    private void updateDoneText() {
        // For example, 3 picks with a limit of 10 gives the finish string followed by (3/10).
        String seletedText = String.format("%s(%d/%d)", getResources().getString(R.string.finish), mSelectedVideos.size(), mDefaultCount);
        mBinding.btnNext.setText(seletedText);
    }

    private void setTvNextEnabled() {
        updateDoneText();
        // The counted label is written first, then replaced by the plain label when the list
        // becomes empty; the first pick enables the button again.
        if (mSelectedVideos.isEmpty()) {
            mBinding.btnNext.setText(R.string.finish);
            mBinding.btnNext.setEnabled(false);
        } else if (!mBinding.btnNext.isEnabled()) {
            mBinding.btnNext.setEnabled(true);
        }
    }

    private static ProgressDialog mProgressDialog;

    @Override
    public void onSingleVideoSelected(VideoFile video) {
        // Single-select mode replaces the whole list with this one video; a null video leaves the
        // list unchanged but still refreshes the button.
        if (video != null) {
            mSelectedVideos.clear();
            mSelectedVideos.add(video);
        }
        setTvNextEnabled();
    }

    @Override
    public void onVideoSelected(VideoFile video) {
        // contains relies on VideoFile equality, so a video reported twice is stored once.
        if (video != null && !mSelectedVideos.contains(video)) {
            mSelectedVideos.add(video);
        }
        setTvNextEnabled();
    }

    @Override
    public void onVideoUnselected(VideoFile video) {
        // remove drops one matching entry; a video that is not in the list changes nothing.
        if (video != null && mSelectedVideos.contains(video)) {
            mSelectedVideos.remove(video);
        }
        setTvNextEnabled();
    }

}
