/*
 * Runs one video's player screen and keeps a local Resource, mResource, as the single store of its
 * counts and states. initView reads the launch bundle, binds the resource and starts playback if
 * the video info is already there. initLoadData then fetches the detail, and updateDetail copies
 * the server's values into mResource, starting playback late if only the detail carries video
 * info. Likes, comment results and player events write to mResource and redraw through bindCounts.
 * A main-thread Handler loop refreshes the seek bar and times from the first play until onDestroy.
 * closeActivity packs mResource into the result that the static getIntent* readers unpack.
 */
package com.velsavik.viewer.shared.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityVideoPlayerBinding;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.utils.TimeUtil;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.resource.VideoInfo;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.DecimalFormatUtil;
import com.velsavik.sdk.utils.ExceptionHandler;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.shared.comments.CommentsActivity;

/**
 * Plays one video work full screen, with its uploader, title, like, comment and repost counts.
 * The detail is loaded again from the server on open, so the counts are current. When the
 * screen closes, the id, counts and like and repost states go back to the caller in the result
 * intent (read with the getIntent* helpers).
 */
public class VideoPlayerActivity extends DataBindingBaseActivity<ActivityVideoPlayerBinding> {

    /**
     * Prefixing every key and value with the class name keeps them apart from other screens'
     * extras.
     */
    private static final String CLASS_NAME = VideoPlayerActivity.class.getName();

    /**
     * Keys of the launch bundle that startInstance writes under KEY_REST_BINDER.
     */
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_RESOURCE = CLASS_NAME + ".KEY_RESOURCE";
    public static final String KEY_FROM_TYPE = CLASS_NAME + ".KEY_FROM_TYPE";
    public static final String KEY_FROMRESOURCE_ID = CLASS_NAME + ".KEY_FROMRESOURCE_ID";
    public static final String KEY_LINK_PARAMETER = CLASS_NAME + ".KEY_LINK_PARAMETER";
    public static final String KEY_IS_CONTEST_ADMIN = CLASS_NAME + ".KEY_IS_CONTEST_ADMIN";
    public static final String KEY_CONTEST_VERSION = CLASS_NAME + ".KEY_CONTEST_VERSION";

    /**
     * Keys of the result intent built by closeActivity and read by the getIntent* helpers.
     */
    public static final String KEY_VIDEO_ID = CLASS_NAME + ".KEY_VIDEO_ID";
    public static final String KEY_LIKE_COUNT = CLASS_NAME + ".KEY_LIKE_COUNT";
    public static final String KEY_IS_LIKE = CLASS_NAME + ".KEY_IS_LIKE";
    public static final String KEY_COMMENT_COUNT = CLASS_NAME + ".KEY_COMMENT_COUNT";
    public static final String KEY_TRANSPOND_COUNT = CLASS_NAME + ".KEY_TRANSPOND_COUNT";
    public static final String KEY_IS_TRANSPOND = CLASS_NAME + ".KEY_IS_TRANSPOND";

    /**
     * A category value is the whole prefixed string. A null category given to startInstance is
     * stored as VALUE_CATEGORY_DEFUALT.
     */
    public static final String VALUE_CATEGORY_DEFUALT = CLASS_NAME + ".VALUE_CATEGORY_DEFUALT";
    public static final String VALUE_CATEGORY_FEED = CLASS_NAME + ".VALUE_CATEGORY_FEED";
    public static final String VALUE_CATEGORY_PROFILE = CLASS_NAME + ".VALUE_CATEGORY_PROFILE";
    public static final String VALUE_CATEGORY_MESSAGE = CLASS_NAME + ".VALUE_CATEGORY_MESSAGE";
    public static final String VALUE_CATEGORY_LINK = CLASS_NAME + ".VALUE_CATEGORY_LINK";

    /**
     * Request code of the comments screen. onActivityResult takes the new comment count only for
     * this code.
     */
    private static final int REQUEST_CODE_COMMENT = 1;
    /**
     * The seek bar and time labels refresh twice a second.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;

    private Resource mResource;
    private String mCategory;
    private String mFromType;
    private String mFromResourceId;

    /**
     * Bound to the main looper, so updateProgress touches views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each run, so it repeats until removeCallbacks stops it in play or
     * onDestroy.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        // Without a launch bundle or a resource, the screen finishes at once. initListener and
        // initLoadData return early on a null mResource to match these exits.
        if (bundle == null) {
            finish();
            return;
        }
        // A bundle without a category falls back to the default value.
        mCategory = bundle.getString(KEY_CATEGORY, VALUE_CATEGORY_DEFUALT);
        // Read with getParcelable, to match the putParcelable in startInstance.
        mResource = (Resource) bundle.getParcelable(KEY_RESOURCE);
        mFromType = bundle.getString(KEY_FROM_TYPE);
        mFromResourceId = bundle.getString(KEY_FROMRESOURCE_ID);
        if (mResource == null) {
            finish();
            return;
        }
        bindResource();
        // play returns without starting when the resource has no video info or no transcoded URL.
        // updateDetail starts it later if the detail brings the info.
        play();
    }

    @Override
    protected void initListener() {
        super.initListener();
        if (mResource == null) {
            return;
        }
        // The close button and back press both go through closeActivity, so the caller gets the
        // result either way.
        mBinding.ibClose.setOnClickListener(v -> closeActivity());
        mBinding.ivPlayState.setOnClickListener(v -> togglePlay());
        // Tapping the video itself pauses or resumes, just like the play-state icon.
        mBinding.videoView.setOnClickListener(v -> togglePlay());
        // The target state is the opposite of the like state at tap time.
        mBinding.focusViewAttribution.ibLike.setOnClickListener(v -> doLike(!mResource.getUserLikerState()));
        // The comments screen is opened for a result with the current count. onActivityResult
        // reads the new count back.
        mBinding.focusViewAttribution.ivComment.setOnClickListener(v ->
                CommentsActivity.startInstance(this,
                        CommentsActivity.makeArgs(CommentsActivity.VALUE_CATEGORY_DEFUALT, mResource, mResource.getCommentCount()),
                        REQUEST_CODE_COMMENT));
        mBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends. The progress uses the same unit as
                // getCurrentPosition, because updateProgress sets the bar from it.
                mBinding.videoView.seekTo(seekBar.getProgress());
            }
        });
        mBinding.videoView.setOnPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlayerEvent(int eventCode, Bundle bundle) {
                // The loading icon, shown again by each play, is hidden when the first frame
                // renders. A finished video goes to onPlayComplete.
                if (eventCode == PLAYER_EVENT_ON_VIDEO_RENDER_START) {
                    mBinding.ivLoading.setVisibility(View.GONE);
                } else if (eventCode == PLAYER_EVENT_ON_PLAY_COMPLETE) {
                    onPlayComplete();
                }
            }
        });
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        if (mResource == null) {
            return;
        }
        RestQueryMap queryMap = new RestQueryMap();
        // photoId is always sent. The source pair is added only when both values are non-empty, so
        // one of them alone is dropped.
        queryMap.put("photoId", mResource.getId());
        if (!TextUtils.isEmpty(mFromType) && !TextUtils.isEmpty(mFromResourceId)) {
            queryMap.put("fromType", mFromType);
            queryMap.put("fromResourceId", mFromResourceId);
        }
        // bindToLifecycle ends the request with this activity's lifecycle, so updateDetail does
        // not run after the screen is gone.
        RestManager.getInstance().getPhotoDetails(queryMap)
                .compose(this.bindToLifecycle())
                .subscribe(this::updateDetail, new ActionThrowable());
    }

    private void bindResource() {
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(mResource.getUrl()), mBinding.ivBackground);
        // The title is shown in the description view, and a null title leaves it empty.
        mBinding.photoDescriptionDetail.setText(mResource.getTitle() == null ? "" : HtmlUtil.unescapeHtml(mResource.getTitle()));
        if (mResource.getUploaderInfo() != null) {
            mBinding.focusViewAttribution.tvName.setText(HtmlUtil.unescapeHtml(
                    mResource.getUploaderInfo().getNickName() == null ? "" : mResource.getUploaderInfo().getNickName()));
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getAvatarOrNumber(mResource.getUploaderInfo().getAvatar(), 1),
                    mBinding.focusViewAttribution.ivAvatar, R.mipmap.ic_avatar_placeholder);
        }
        bindCounts();
    }

    private void bindCounts() {
        mBinding.focusViewAttribution.ibLike.setImageResource(mResource.getUserLikerState()
                ? R.drawable.icon_focus_likeover : R.drawable.icon_focus_like);
        mBinding.focusViewAttribution.tvLikesCount.setText(DecimalFormatUtil.getSimpleNumberString(mResource.getPictureLikeedCount()));
        mBinding.focusViewAttribution.tvCommentCount.setText(DecimalFormatUtil.getSimpleNumberString(mResource.getCommentCount()));
        mBinding.focusViewAttribution.tvTranspondCount.setText(DecimalFormatUtil.getSimpleNumberString(mResource.getUserPictureShareedCount()));
    }

    private void updateDetail(ResourceDetail detail) {
        // The server's detail replaces the local like, comment and repost values, including any
        // like the user toggled before it arrived.
        mResource.setUserLikerState(detail.isUserLikerState());
        mResource.setPictureLikeedCount(detail.getPictureLikeedCount());
        mResource.setCommentCount(detail.getCommentCount());
        mResource.setUserPictureShareedCount(detail.getUserPictureShareedCount());
        mResource.setUserPictureShareState(detail.isUserPictureShareState());
        // Video info is taken from the detail only when the launch resource had none, so an
        // already playing video is not restarted.
        if (mResource.getVideoInfo() == null && detail.getVideoInfo() != null) {
            mResource.setVideoInfo(detail.getVideoInfo());
            play();
        }
        bindCounts();
    }

    /**
     * Without video info or a transcoded URL, nothing starts and the progress loop is not begun.
     */
    private void play() {
        VideoInfo info = mResource.getVideoInfo();
        if (info == null || TextUtils.isEmpty(info.getVideoTranscodedUrl())) {
            return;
        }
        mBinding.ivLoading.setVisibility(View.VISIBLE);
        mBinding.videoView.setDataSource(new DataSource(info.getVideoTranscodedUrl()));
        mBinding.videoView.start();
        mBinding.ivPlayState.setImageResource(R.drawable.icon_video_pause);
        // Removing the callback first keeps a second play, such as the one from updateDetail, from
        // starting a second loop at double the rate.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
    }

    private void togglePlay() {
        if (mBinding.videoView.isPlaying()) {
            mBinding.videoView.pause();
            mBinding.ivPlayState.setImageResource(R.drawable.icon_video_play);
        } else {
            mBinding.videoView.resume();
            mBinding.ivPlayState.setImageResource(R.drawable.icon_video_pause);
        }
    }

    private void updateProgress() {
        // The seek bar's max is the duration, so progress and position share one scale. A negative
        // duration is clamped to 0 for the max.
        int duration = mBinding.videoView.getDuration();
        int position = mBinding.videoView.getCurrentPosition();
        mBinding.seekBar.setMax(Math.max(duration, 0));
        // While the user holds the bar, the thumb stays where the finger put it.
        // onStopTrackingTouch then seeks there.
        if (!mBinding.seekBar.isPressed()) {
            mBinding.seekBar.setProgress(position);
        }
        // One format, picked from the total length, is used for both labels so they match.
        String format = TimeUtil.getFormat(duration);
        mBinding.tvCurrTime.setText(TimeUtil.getTime(format, position));
        mBinding.tvTotalTime.setText(TimeUtil.getTime(format, duration));
    }

    /**
     * A finished video is reported once per play for a logged-in user; a failure is only logged.
     */
    private void onPlayComplete() {
        // Puts the play icon back when the video ends.
        mBinding.ivPlayState.setImageResource(R.drawable.icon_video_play);
        if (User.isLoginCurrentUser()) {
            RestManager.getInstance().getVideoFinish(new RestQueryMap("resourceId", mResource.getId()))
                    .subscribe(o -> {
                    }, ExceptionHandler::logException);
        }
    }

    /**
     * The icon, like state and count change only after a "200" response.
     */
    private void doLike(boolean like) {
        RestManager.getInstance()
                .getDoLike(like, mResource)
                .subscribe(responseResult -> {
                    if ("200".equals(responseResult.getStatus())) {
                        // The state and count change only after success. The count never drops
                        // below 0, as in the group screen.
                        mResource.setUserLikerState(like);
                        mResource.setPictureLikeedCount(Math.max(0, mResource.getPictureLikeedCount() + (like ? 1 : -1)));
                        bindCounts();
                    } else {
                        ToastUtil.toast(responseResult.getMessage());
                    }
                }, new ActionThrowable());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data from the comments screen updates the count. Cancelling
        // keeps the old count.
        if (requestCode == REQUEST_CODE_COMMENT && resultCode == RESULT_OK && data != null) {
            mResource.setCommentCount(CommentsActivity.getIntentCommentCount(data));
            bindCounts();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the screen leaves the foreground. This class has no onResume, so
        // playback stays paused until the user taps play.
        if (mResource != null && mBinding.videoView.isPlaying()) {
            mBinding.videoView.pause();
            mBinding.ivPlayState.setImageResource(R.drawable.icon_video_play);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the progress loop before releasing the player, so no refresh reads a stopped view.
        mHandler.removeCallbacks(mProgressRunnable);
        if (mBinding != null) {
            mBinding.videoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeActivity, so the result is set before finishing.
        closeActivity();
    }

    private void closeActivity() {
        // When the screen finished early without a resource, no result is set and the caller sees
        // RESULT_CANCELED.
        if (mResource != null) {
            Intent data = new Intent();
            data.putExtra(KEY_VIDEO_ID, mResource.getId());
            data.putExtra(KEY_LIKE_COUNT, mResource.getPictureLikeedCount());
            data.putExtra(KEY_IS_LIKE, mResource.getUserLikerState());
            data.putExtra(KEY_COMMENT_COUNT, mResource.getCommentCount());
            data.putExtra(KEY_TRANSPOND_COUNT, mResource.getUserPictureShareedCount());
            data.putExtra(KEY_IS_TRANSPOND, mResource.getUserPictureShareState());
            setResult(RESULT_OK, data);
        }
        finish();
    }

    ////////////////////////////////
    //打开Activity
    //////////////////////////////////////

    public static VideoPlayerActivityBuilder builder() {
        return VideoPlayerActivityBuilder.builder();
    }

    /**
     * Starts from a fragment with request code 0 and no source or contest values.
     */
    public static void startInstance(Fragment fragment, String category, Resource resource) {
        startInstance(null, null, fragment, category, resource, null, null, null, false, 0, 0);
    }

    /**
     * The launch source is picked in order: fragment, then activity, then context. Only the
     * context path ignores requestCode and starts without a result.
     */
    public static void startInstance(Context context, Activity activity, Fragment fragment, String category,
                                     Resource resource, String fromType, String fromResourceId, String linkParameter,
                                     boolean isContestAdmin, int contestVersion, int requestCode) {
        Intent intent;
        if (fragment != null) {
            // Uses the fragment's activity as the context, so the fragment must be attached.
            intent = new Intent(fragment.getActivity(), VideoPlayerActivity.class);
        } else if (activity != null) {
            intent = new Intent(activity, VideoPlayerActivity.class);
        } else {
            intent = new Intent(context, VideoPlayerActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category == null ? VALUE_CATEGORY_DEFUALT : category);
        bundle.putParcelable(KEY_RESOURCE, resource);
        bundle.putString(KEY_FROM_TYPE, fromType);
        bundle.putString(KEY_FROMRESOURCE_ID, fromResourceId);
        bundle.putString(KEY_LINK_PARAMETER, linkParameter);
        bundle.putBoolean(KEY_IS_CONTEST_ADMIN, isContestAdmin);
        bundle.putInt(KEY_CONTEST_VERSION, contestVersion);
        // initView receives this bundle and reads back the keys above.
        intent.putExtra(KEY_REST_BINDER, bundle);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            // A context that is not an Activity, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // This path starts without a result, so closeActivity's result reaches no caller.
            context.startActivity(intent);
        }
    }

    /**
     * These read the result intent built by closeActivity. Missing extras come back as 0 or false.
     */
    public static String getIntentVideoId(Intent intent) {
        // Returns null when the extra is missing.
        return intent.getStringExtra(KEY_VIDEO_ID);
    }

    public static int getIntentLikeCount(Intent intent) {
        return intent.getIntExtra(KEY_LIKE_COUNT, 0);
    }

    public static boolean getIntentIsLike(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_LIKE, false);
    }

    public static int getIntentCommentCount(Intent intent) {
        return intent.getIntExtra(KEY_COMMENT_COUNT, 0);
    }

    public static int getIntentTranspondCount(Intent intent) {
        return intent.getIntExtra(KEY_TRANSPOND_COUNT, 0);
    }

    public static boolean getIntentIsTranspond(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_TRANSPOND, false);
    }
}
