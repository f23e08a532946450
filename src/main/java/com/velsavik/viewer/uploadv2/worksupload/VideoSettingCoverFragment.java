/*
 * Lets the user pick a cover image for a local video by scrolling a strip of sampled frames under
 * a fixed vertical line. initBundle reads the video path, and initView sizes the sampling from the
 * video's duration and builds the strip. initLoadData then decodes the frames on a background
 * thread and hands them to the adapter on the main thread. The scroll listener shows the frame
 * under the line and its timestamp. Confirming saves that frame and returns its file path and the
 * video path as the activity result.
 */
package com.velsavik.viewer.uploadv2.worksupload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentVideoSettingCoverBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.prefrences.ConfigPreferences;
import com.velsavik.sdk.utils.PxBitmapUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxDiskUtil;
import com.velsavik.sdk.utils.PxFileUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.Size;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoSettingCoverFragment extends DataBindingBaseFragment<FragmentVideoSettingCoverBinding> {

    private static final String CLASS_NAME = VideoSettingCoverFragment.class.getName();
    /**
     * Keys are prefixed with the class name so they do not clash with other extras; the video path
     * key serves both the argument bundle and the result intent.
     */
    private static final String KEY_VIDEO_PATH = CLASS_NAME + ".KEY_VIDEO_PATH";
    private static final String KEY_SETTING_VIDEO_COVER_PATH = CLASS_NAME + ".KEY_SETTING_VIDEO_COVER_PATH";
    private static final int SECONDES_15 = 15;
    private static final int MAX_FRAME_COUNT = 15;
    private MediaMetadataRetriever mMediaMetadataRetriever;
    /**
     * Seconds between sampled frames, always a whole number because it comes from integer
     * division.
     */
    private int mIntervalFrameTime;
    private int mNeedFrameCount;
    private VideoSettingCoverAdapter mVideoSettingCoverAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Adapter position last shown in the preview. It starts at 0, the header, which the scroll
     * listener never selects, so the first frame reached always updates the preview.
     */
    private int mCurrentScrollPosition;
    private String mVideoPath;
    private ConfigPreferences mConfigPreferences;
    /**
     * Millisecond timestamp of each decoded frame, appended in the same order as the bitmaps
     * handed to the adapter.
     */
    private List<Long> mListTime = new ArrayList<>();
    private Bitmap mCurrentBitmap;
    /**
     * Running sum of horizontal scroll deltas in pixels, including scrolling done before frames
     * finish loading.
     */
    private int mScrollX;

    public static VideoSettingCoverFragment newInstance(Bundle args) {
        VideoSettingCoverFragment videoSettingCoverFragment = new VideoSettingCoverFragment();
        videoSettingCoverFragment.setArguments(args);
        return videoSettingCoverFragment;
    }

    public static Bundle markArgs(String videoPath) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_VIDEO_PATH, videoPath);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags apply to the whole hosting activity window, not just this fragment's view.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initBundle(@NonNull Bundle args) {
        super.initBundle(args);
        mVideoPath = args.getString(KEY_VIDEO_PATH);
    }

    @Override
    protected void initView() {
        super.initView();
        // When the file is missing, this returns before the retriever, frame count and adapter are
        // created.
        if (!new File(mVideoPath).exists()) {
            ToastUtil.toast("视频文件不存在");
            return;
        }
        Context context = getContext();
        mMediaMetadataRetriever = new MediaMetadataRetriever();
        mMediaMetadataRetriever.setDataSource(mVideoPath);

        // Duration is truncated to whole seconds. For example, 40500 ms gives 40, so getFrameCount
        // returns 15 and the interval is 40 / 15 = 2 s, sampling at 0, 2, up to 28 s. A video
        // under one second gives 0 frames, and the guard keeps the interval from dividing by zero.
        int allTimeSeconds = (int) (PxFileUtil.getSharInstance().getLocalVideoDuration(mVideoPath) / 1000);
        mNeedFrameCount = getFrameCount(allTimeSeconds);
        mIntervalFrameTime = mNeedFrameCount > 0 ? allTimeSeconds / mNeedFrameCount : 0;
        mVideoSettingCoverAdapter = new VideoSettingCoverAdapter(context, mNeedFrameCount);
        mBinding.recyclerView.setAdapter(mVideoSettingCoverAdapter);

        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mBinding.recyclerView.setLayoutManager(mLinearLayoutManager);
        mConfigPreferences = App.getInstance().getConfigPreferences();
        // The guide overlay stays visible on each entry until its dismiss button clears the stored
        // flag.
        if (mConfigPreferences.isFirstShowVideoSettingCoverGuide()) {
            mBinding.itemVideoSettingCoverGuide.clLayout.setVisibility(View.VISIBLE);
        } else {
            mBinding.itemVideoSettingCoverGuide.clLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst drops repeated taps inside the window, so each burst of taps triggers the
        // action once.
        RxView.clicks(mBinding.ivBack).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackPressed();
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.itemVideoSettingCoverGuide.tvKnow).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mConfigPreferences.setFirstShowVideoSettingCoverGuide(false);
                mBinding.itemVideoSettingCoverGuide.clLayout.setVisibility(View.GONE);
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.tvSettingCover).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                settingVideoCover();
            }
        }, new ActionThrowable());

        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mScrollX += dx;
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                int currentMiddlePos = -1;
                // Find the item lying under the vertical center line
                int centerValue = mBinding.ivVerticalLine.getLeft() + mBinding.ivVerticalLine.getWidth() / 2;
                // Child index i counts from the first attached child, so the matching adapter
                // position is firstVisibleItemPosition plus i.
                for (int i = 0; i <= lastVisibleItemPosition - firstVisibleItemPosition; i++) {
                    View childAt = mBinding.recyclerView.getChildAt(i);
                    int itemLeftValue = childAt.getLeft();
                    int itemRightValue = itemLeftValue + childAt.getWidth();
                    if (itemLeftValue <= centerValue && itemRightValue >= centerValue) {
                        currentMiddlePos = firstVisibleItemPosition + i;
                        break;
                    }
                }
                // Skips an empty search, the header at position 0, and a repeat of the position
                // already shown.
                if (currentMiddlePos != -1 && currentMiddlePos != 0 && mCurrentScrollPosition != currentMiddlePos) {
                    mCurrentScrollPosition = currentMiddlePos;
                    List<Bitmap> listBitmap = mVideoSettingCoverAdapter.getListBitmap();
                    // Body position p maps to slot p - 1. With 15 frames the footer at position 16
                    // fails the size check and is ignored. Before loading finishes, mListTime is
                    // empty, so nothing is shown.
                    if (listBitmap.size() >= currentMiddlePos && mListTime.size() >= currentMiddlePos) {
                        mBinding.tvCurrentTime.setText(PxDateTimeUtil.getTime(mListTime.get(currentMiddlePos - 1)));
                        Bitmap bitmap = listBitmap.get(currentMiddlePos - 1);
                        setCoverBitmap(bitmap);
                    }

                }
            }
        });

    }

    private void setCoverBitmap(Bitmap bitmap) {
        mCurrentBitmap = bitmap;
        mBinding.ivCover.setImageBitmap(bitmap);
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        loadVideoPreviewBitmap();
    }

    private void loadVideoPreviewBitmap() {
        // On an io thread, each frame is taken at the nearest sync frame, scaled with a 600 by 600
        // size, and the full-size original is recycled. Frames that come back null add neither a
        // bitmap nor a time. The retriever is released after the loop, and an empty result emits
        // nothing.
        Observable.unsafeCreate(new Observable.OnSubscribe<List<Bitmap>>() {
            @Override
            public void call(Subscriber<? super List<Bitmap>> subscriber) {
                List<Bitmap> listBitmap = new ArrayList<>();
                for (int i = 0; i < mNeedFrameCount; i++) {
                    // getFrameAtTime takes microseconds: with a 2 s interval, frame 3 is requested
                    // at 6,000,000 us and recorded in mListTime as 6000 ms.
                    long frameTimeMicrosecond = mIntervalFrameTime * i * 1000L * 1000L;
                    Bitmap bitmap = mMediaMetadataRetriever.getFrameAtTime(frameTimeMicrosecond, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (bitmap != null) {
                        mListTime.add(i * mIntervalFrameTime * 1000L);
                        int deviceWidth = 600;
                        listBitmap.add(PxBitmapUtil.getCompressBitmap(bitmap, new Size(deviceWidth, deviceWidth)));
                        bitmap.recycle();
                    }
                }
                if (mMediaMetadataRetriever != null) {
                    try {
                        mMediaMetadataRetriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (!listBitmap.isEmpty()) {
                    subscriber.onNext(listBitmap);
                }
            }
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Bitmap>>() {
            @Override
            public void call(List<Bitmap> bitmaps) {
                // The first frame picks the preview scale type (FIT_END when wider than tall,
                // FIT_CENTER otherwise) and becomes the initial cover.
                mVideoSettingCoverAdapter.bind(bitmaps);
                Bitmap firstBitmap = bitmaps.get(0);
                if (firstBitmap.getWidth() > firstBitmap.getHeight()) {
                    mBinding.ivCover.setScaleType(ImageView.ScaleType.FIT_END);
                } else {
                    mBinding.ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                setCoverBitmap(firstBitmap);
                // If the strip was scrolled while frames were loading, it is scrolled again by the
                // accumulated mScrollX after a 200 ms delay.
                if (mScrollX > 0) {
                    mBinding.recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBinding.recyclerView.scrollBy(mScrollX, 0);
                        }
                    }, 200);
                }
            }
        }, new ActionThrowable());
    }

    private void settingVideoCover() {
        // Without a selected frame, the activity finishes with no result set, which Android
        // reports as RESULT_CANCELED. Otherwise the bitmap is written to disk, and its path and
        // the video path are returned as RESULT_OK extras.
        if (mCurrentBitmap != null) {
            String saveCoverBitmapPath = PxDiskUtil.getSharInstance().saveVideoCoverBitmap(mCurrentBitmap);
            Intent intent = new Intent();
            intent.putExtra(KEY_SETTING_VIDEO_COVER_PATH, saveCoverBitmapPath);
            intent.putExtra(KEY_VIDEO_PATH, mVideoPath);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
        PxLogUtil.addAliLog("upload-video-description-edit-change-cover-confirm");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_setting_cover;
    }

    @Override
    public boolean isBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        PxLogUtil.addAliLog("upload-video-description-edit-change-cover-back");
        activity.finish();
    }

    /**
     * Reads the extras that settingVideoCover put on the result intent.
     */
    public static String getIntentSettingVideoCoverPath(Intent data) {
        return data.getStringExtra(KEY_SETTING_VIDEO_COVER_PATH);
    }

    public static String getIntentVideoPath(Intent data) {
        return data.getStringExtra(KEY_VIDEO_PATH);
    }

    /**
     * Caps the count at MAX_FRAME_COUNT: 8 s gives 8 frames, one per second, while 90 s gives 15.
     */
    private int getFrameCount(int allTime) {
        int resutlt;
        if (allTime <= SECONDES_15) {
            resutlt = allTime;
        } else {
            resutlt = MAX_FRAME_COUNT;
        }
        return resutlt;
    }


}
