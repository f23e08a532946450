/*
 * Shows the videos a user picked, uploads each one to object storage with temporary credentials,
 * and then saves them into a server-side draft box. initView reads the launch arguments, builds
 * the list adapter and starts reverse geocoding. initLoadData then either asks the server for a
 * new draft box or wraps the passed save info. After that, getOssInfo fetches one server id per
 * file plus shared credentials and starts two uploads. Each finished upload fetches the video's
 * info and cover, marks the row finished and starts the next pending file. When the adapter
 * reports all rows finished, save posts the assembled draft JSON; discarding stops uploads and
 * deletes what the server already holds.
 */
package com.velsavik.viewer.imageupload.signingupload.editorvideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityVideoUploadListBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.imageupload.DraftBox;
import com.velsavik.sdk.models.imageupload.DraftBoxSaveInfo;
import com.velsavik.sdk.models.imageupload.DraftBoxVideo;
import com.velsavik.sdk.models.imageupload.LocationSearchInfo;
import com.velsavik.sdk.models.imageupload.OssInfoResult;
import com.velsavik.sdk.models.uploadphoto.VideoFile;
import com.velsavik.sdk.models.videoupload.DraftBoxSaveInfoVideo;
import com.velsavik.sdk.models.videoupload.StsInfoResult;
import com.velsavik.sdk.models.videoupload.VideoInfoResult;
import com.velsavik.sdk.ossinfo.UploadOSSInfoUtil;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.imageupload.signingupload.editorvideo.view.VideoUploadListItemCardView;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reverse geocoding results come back through the OnGetGeoCoderResultListener methods at the end
 * of the class; everything else runs on the main thread through Rx callbacks or posts to the root
 * view.
 */
public class VideoUploadListActivity extends DataBindingBaseActivity<ActivityVideoUploadListBinding> implements OnGetGeoCoderResultListener {

    /**
     * Each extra key is prefixed with the class name, so it cannot collide with extras from other
     * screens that share the same Bundle.
     */
    public static final String CLASS_NAME = VideoUploadListActivity.class.getName();
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String CATEGORY_NEW = CLASS_NAME + ".CATEGORY_NEW";
    public static final String CATEGORY_APPEND = CLASS_NAME + ".CATEGORY_APPEND";
    public static final String KEY_VIDEO_FILES = CLASS_NAME + ".KEY_VIDEO_FILES";
    public static final String KEY_POSITION = CLASS_NAME + ".KEY_POSITION";
    public static final String KEY_DRAFT_BOX_SAVE_INFO = CLASS_NAME + ".KEY_DRAFT_BOX_SAVE_INFO";
    /**
     * Set only by the five-argument makeArgs; initView falls back to true when it is absent, and
     * the value is passed through unchanged to the editor screen.
     */
    private static final String KEY_FILTER_DUPLICATE = CLASS_NAME + ".KEY_FILTER_DUPLICATE";

    /**
     * The whole argument Bundle travels as a single extra under the inherited KEY_REST_BINDER key,
     * and it reaches initView as args.
     */
    public static void newInstance(Context context, Bundle args) {
        Intent intent = new Intent(context, VideoUploadListActivity.class);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    /**
     * Used for a new draft: there is no position or save info here, so initView reads position 0,
     * a null DraftBoxSaveInfo, and true for duplicate filtering.
     */
    public static Bundle makeArgs(String category, ArrayList<VideoFile> mVideoFiles) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putSerializable(KEY_VIDEO_FILES, mVideoFiles);
        return args;
    }

    /**
     * Used when appending: position is the index in the draft's existing video list where the new
     * videos are inserted by setVideos, and draftBoxSaveInfo is the draft that is extended and
     * saved again.
     */
    public static Bundle makeArgs(String category, ArrayList<VideoFile> mSelectVideoFiles, int position, DraftBoxSaveInfo draftBoxSaveInfo, boolean filterDuplicate) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putSerializable(KEY_VIDEO_FILES, mSelectVideoFiles);
        args.putInt(KEY_POSITION, position);
        args.putSerializable(KEY_DRAFT_BOX_SAVE_INFO, draftBoxSaveInfo);
        args.putBoolean(KEY_FILTER_DUPLICATE, filterDuplicate);
        return args;
    }

    /**
     * A single reverse geocoder is shared by all videos; each request's answer arrives in
     * onGetReverseGeoCodeResult, and onDestroy releases it.
     */
    private GeoCoder mGeoCoder;
    private VideoUploadListAdapter mVideoUploadListAdapter;
    /**
     * Stays null until getDraftBoxId answers (new draft) or initLoadData builds it from the save
     * info (append); getOssInfo, startUpload's token refresh and goToEditActivity all read it.
     */
    private DraftBox mDraftBox;
    // 用于准备传到编辑页面的数据
    private int mCityId;
    /**
     * The three ids come from searchLocation and stay 0 when nothing matched;
     * createDraftBoxSaveInfo copies an id only when it is non-zero, while the names come from
     * reverse geocoding.
     */
    private int mCountryId;
    private String mCountry;
    private int mProvinceId;
    private String mProvince;
    private String mCity;
    /**
     * Taken from the first selected video's dateTaken and reused as the shot time for the draft
     * and for every video entry.
     */
    private long mShootTime;
    private String mShootingPlace;
    private String mCategory;// 新建草稿或在草稿上追加
    private String mImageCategoryId;// 分类id
    private int mPosition;// 选取的视频插入草稿的位置
    private DraftBoxSaveInfo mDraftBoxSaveInfo;// 用于保存的对象

    /**
     * The same list instance is handed to the adapter, so every removal here must be followed by a
     * notifyDataSetChanged for the rows to stay in step.
     */
    private ArrayList<VideoFile> mVideoFiles = new ArrayList<>();
    private Map<String, VideoFile> mVideoFileMap = new LinkedHashMap<>();
    /**
     * Keyed by the server video id that getOssInfo assigns; an entry exists only after startUpload
     * ran for that file, which is how the item callbacks tell a started upload from a pending one.
     */
    private Map<String, UploadOSSInfoUtil> uploaderMap = new LinkedHashMap<>();
    /**
     * Keyed by local file path and filled when getVideoInfo succeeds; getDraftBoxSaveInfoVideos
     * gives a video its id, url, cover and metadata only when its path is present here.
     */
    private Map<String, VideoInfoResult.VideoInfo> mVideoInfoMap = new LinkedHashMap<>();

    /**
     * The credentials from getOssInfo, reused by startOneTask for every later upload; a token
     * refresh resumes only the affected uploader and does not replace this field.
     */
    private OssInfoResult.StsInfoBean stsInfoBean;
    /**
     * One entry per selected file, matched by index to mVideoFiles when ids are assigned;
     * removeItem removes the same position from both lists to keep that pairing.
     */
    private List<OssInfoResult.DataBean> ossInfoResultDatas;
    /**
     * The one-second refresh ticker, kept so unSubscribeUpdate can cancel it when the user
     * discards.
     */
    private Subscription mSubscription;
    private ProgressDialog mProgressDialog;
    /**
     * Set to false for every id when ids are assigned and to true once that file's upload
     * succeeds.
     */
    private Map<String, Boolean> uploadStatusMap = new LinkedHashMap<>();
    private boolean isFilterDuplicate;
    /**
     * Snapshot taken on the first append save, so a second save after a failed one inserts into
     * the original list rather than into a list that already holds the new videos.
     */
    private ArrayList<DraftBoxSaveInfoVideo> mOriginalVideos;// 追加前草稿中已有的视频

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_upload_list;
    }

    @Override
    public void initView(final Bundle args) {
        // Unchecked cast of the Serializable extra; when the key is missing this is null, which
        // the geocoding block below checks for.
        mVideoFiles = (ArrayList<VideoFile>) args.getSerializable(KEY_VIDEO_FILES);
        mCategory = args.getString(KEY_CATEGORY);
        mPosition = args.getInt(KEY_POSITION, 0);
        isFilterDuplicate = args.getBoolean(KEY_FILTER_DUPLICATE, true);

        mDraftBoxSaveInfo = (DraftBoxSaveInfo) args.getSerializable(KEY_DRAFT_BOX_SAVE_INFO);

        // Every item callback looks up the file's uploader by its server id and does nothing to
        // the upload when no uploader has been registered yet.
        mVideoUploadListAdapter = new VideoUploadListAdapter(this,
                mVideoFiles, new VideoUploadListItemCardView.OnVideoItemClickListener() {

            @Override
            public void onStart(VideoFile file, int position) {
                if (uploaderMap.containsKey(file.getId()) && uploaderMap.get(file.getId()) != null) {
                    uploaderMap.get(file.getId()).start();
                }
            }

            @Override
            public void onPause(VideoFile file, int position) {
                if (uploaderMap.containsKey(file.getId()) && uploaderMap.get(file.getId()) != null) {
                    uploaderMap.get(file.getId()).pause();
                    // State 2 is written both to the file and to the adapter row here, because no
                    // uploader callback reports a pause.
                    file.setState(2);
                    mVideoUploadListAdapter.updateState(position, 2, 0, 0, null);
                }
                updateNextBtn();
                updateCount();
            }

            @Override
            public void onResume(VideoFile file, int position) {
                if (uploaderMap.containsKey(file.getId()) && uploaderMap.get(file.getId()) != null) {
                    uploaderMap.get(file.getId()).resume();
                }
            }

            @Override
            public void onDelete(final VideoFile videoFile, final int position) {
                // The three branches follow how far the file got: with an uploader, the upload is
                // stopped, the server record is deleted and the next pending file is started so
                // the free slot is reused; with an id but no uploader, only the server record is
                // deleted; with no id, the file exists only locally.
                DialogUtil.showTitleDialog(VideoUploadListActivity.this, "提示", "确认要删除该视频？", new CallBack() {
                    @Override
                    public void getJsonObject(Object object) {
                        if (uploaderMap.containsKey(videoFile.getId()) && uploaderMap.get(videoFile.getId()) != null) {
                            uploaderMap.get(videoFile.getId()).stopUploadLocalFile();
                            removeItem(position);
                            startOneTask();
                        } else if (videoFile.getId() != null && !TextUtils.isEmpty(videoFile.getId().toString())) {
                            removeItem(position);
                        } else {
                            if (mVideoFiles.contains(videoFile)) {
                                // mVideoInfoMap is keyed by path, so the entry is removed by path
                                // rather than by id.
                                mVideoInfoMap.remove(videoFile.getPath());
                                mVideoFiles.remove(videoFile);
                                mVideoUploadListAdapter.notifyDataSetChanged();
                            }
                        }
                        // Button and counter are recomputed 600 ms later on the main thread, on a
                        // timer that runs separately from the delete request.
                        Observable.timer(600, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        updateNextBtn();
                                        updateCount();
                                    }
                                }, new ActionThrowable());
                    }
                });
            }

            @Override
            public void onRetry(VideoFile file, int position) {
                if (uploaderMap.containsKey(file.getId()) && uploaderMap.get(file.getId()) != null) {
                    uploaderMap.get(file.getId()).restart();
                }
            }
        });
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mVideoUploadListAdapter);

        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        if (mVideoFiles != null && !mVideoFiles.isEmpty()) {
            // Only the first video is geocoded here; initLocation later geocodes every video
            // again, and each answer overwrites the shared location fields, so the last one to
            // arrive wins.
            String lat = mVideoFiles.get(0).getLatitude();
            String lng = mVideoFiles.get(0).getLongitude();
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                // Double.valueOf throws NumberFormatException when a coordinate string is not
                // numeric; empty strings are skipped by the check above.
                LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                // The raw coordinates go through two converters, first declared as GPS and then as
                // BD09LL, before the result is handed to the reverse geocoder.
                CoordinateConverter converter1 = new CoordinateConverter();
                converter1.from(CoordinateConverter.CoordType.GPS);
                converter1.coord(latLng);
                LatLng mSourceLatLng = converter1.convert();
                CoordinateConverter converter2 = new CoordinateConverter();
                converter2.from(CoordinateConverter.CoordType.BD09LL);
                converter2.coord(mSourceLatLng);
                mSourceLatLng = converter2.convert();
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mSourceLatLng));
            }
            mShootTime = mVideoFiles.get(0).getDateTaken();
        }
        updateCount();
        // Warns only when a connection exists and it is a mobile one, because uploads then use
        // mobile data.
        if (NetworkUtil.isNetworkConnected() && NetworkUtil.isMoblieConnected(getApplicationContext())) {
            ToastUtil.toast("当前使用的是移动网络，不是WiFi~");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Back clicks are throttled to one per second so the discard dialog is not opened twice by
        // a fast double tap.
        RxView.clicks(mBinding.ivBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showConfirmDiscardDialog();
                    }
                }, new ActionThrowable());

        // Throttled and bound to the lifecycle; it is enabled only by updateNextBtn once every row
        // is finished, and it still checks connectivity because save needs the server.
        RxView.clicks(mBinding.btnNext)
                .compose(this.bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        if (!NetworkUtil.isNetworkConnected()) {
                            ToastUtil.toast("无网络连接");
                            return;
                        }
                        save();
                    }
                }, new ActionThrowable());

        // Progress callbacks use updateStateWithoutNotify, so this once-a-second
        // notifyDataSetChanged is what makes the progress visible; the interval is delivered on
        // the main thread.
        mSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (mVideoUploadListAdapter != null) {
                            mVideoUploadListAdapter.notifyDataSetChanged();
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Proceeds only when the draft exists, the list is not empty and every row is finished;
     * otherwise it returns silently and the screen stays open. It copies the geocoded names, the
     * matched ids and the shot time into the editor's model, then finishes so back does not return
     * here.
     */
    private void goToEditActivity() {
        if (mDraftBox != null) {
            if (mVideoUploadListAdapter.getItemCount() > 0) {
                if (mVideoUploadListAdapter.isAllFinished()) {
                    DraftBoxVideo draftBoxVideo = new DraftBoxVideo(mDraftBox);
                    draftBoxVideo.setCountry(mCountryId);
                    draftBoxVideo.setCountryName(mCountry);
                    draftBoxVideo.setProvince(mProvinceId);
                    draftBoxVideo.setProvinceName(mProvince);
                    draftBoxVideo.setCity(mCityId);
                    draftBoxVideo.setCityName(mCity);
                    draftBoxVideo.setDateCameraShot(mShootTime);
                    EditorVideoUploadActivity.startInstance(this, EditorVideoUploadActivity.makeArgs(draftBoxVideo, isFilterDuplicate));
                    finish();
                }
            }
        }
    }

    /**
     * Any category other than the two known ones starts no upload, and initLocation runs right
     * away, while the draft or credential requests are still in flight.
     */
    @Override
    protected void initLoadData() {
        super.initLoadData();
        if (CATEGORY_NEW.equals(mCategory)) {// 当前是新建草稿
            getDraftBoxId();
        } else if (CATEGORY_APPEND.equals(mCategory)) {// 当前是在存在草稿上追加
            mDraftBox = new DraftBox(mDraftBoxSaveInfo);
            getOssInfo();
        }
        initLocation();
    }

    /**
     * Files without coordinates are still added to mVideoFileMap but produce no geocoding request.
     */
    private void initLocation() {
        if (mVideoFiles != null && !mVideoFiles.isEmpty()) {
            for (VideoFile videoFile : mVideoFiles) {
                String name = videoFile.getPath();
                mVideoFileMap.put(name, videoFile);
                getVideoFileLocation(videoFile.getLatitude(), videoFile.getLongitude());
            }
        }
    }

    /**
     * The query values are fixed for video drafts; when the response carries no draft, mDraftBox
     * stays null, getOssInfo is never called and no upload starts.
     */
    private void getDraftBoxId() {
        RestManager.getInstance().getDraftBox(new RestQueryMap(
                "graphicalStyle", 6,
                "assetFamily", 1,
                "version", 0,
                "typeOfWork", 1
        )).compose(this.<ResponseJsonResult<DraftBox>>bindToLifecycle())
                .subscribe(new Action1<ResponseJsonResult<DraftBox>>() {
                    @Override
                    public void call(ResponseJsonResult<DraftBox> draftBoxResponseJsonResult) {
                        DraftBox draftBox = draftBoxResponseJsonResult.getData();
                        if (draftBox != null) {
                            mDraftBox = draftBox;
                            getOssInfo();
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Only non-empty file names are sent, and the draft's update time goes out as the timestamp.
     * The response holds shared credentials plus one entry per file, and entry i is paired with
     * mVideoFiles entry i, so its order must match the order of the names sent.
     */
    private void getOssInfo() {
        JSONArray array = new JSONArray();
        for (VideoFile videoFile : mVideoFiles) {
            if (!TextUtils.isEmpty(videoFile.getName())) {
                array.add(videoFile.getName());
            }
        }
        RestManager.getInstance().getAddVideo(new RestQueryMap(
                "originalNames", array.toString(),
                "draftBoxId", mDraftBox.getId(),
                "timeStamp", mDraftBox.getUpdateTime()
        )).compose(this.<OssInfoResult>bindToLifecycle())
                .subscribe(new Action1<OssInfoResult>() {
                    @Override
                    public void call(OssInfoResult ossInfoResult) {

                        stsInfoBean = ossInfoResult.getStsInfo();
                        ossInfoResultDatas = ossInfoResult.getData();
                        // Nothing starts when credentials or entries are missing, so the rows stay
                        // idle and the next button stays disabled.
                        if (stsInfoBean != null && ossInfoResultDatas != null && !ossInfoResultDatas.isEmpty()) {
                            for (int i = 0; i < ossInfoResultDatas.size(); i++) {
                                OssInfoResult.DataBean dataBean = ossInfoResultDatas.get(i);
                                uploadStatusMap.put(dataBean.getId(), false);
                                VideoFile videoFile = mVideoFiles.get(i);
                                if (videoFile != null) {
                                    videoFile.setId(dataBean.getId());
                                }
                            }

                            // 同时开始前两个上传任务
                            if (ossInfoResultDatas.size() > 0) {
                                startUpload(ossInfoResultDatas.get(0), stsInfoBean);
                            }
                            if (ossInfoResultDatas.size() > 1) {
                                startUpload(ossInfoResultDatas.get(1), stsInfoBean);
                            }

                        }
                    }
                }, new ActionThrowable());

    }

    /**
     * Picks the first file whose state is 0 in list order and stops after one, so at most one new
     * upload is added per call; when no file has state 0, nothing happens.
     */
    private void startOneTask() {
        // 开始下一个尚未开始的上传任务
        for (VideoFile videoFile : mVideoFiles) {
            if (videoFile.getState() == 0) {
                String videoId = videoFile.getId().toString();
                OssInfoResult.DataBean dataBean = getSssInfoByVideoId(videoId);
                startUpload(dataBean, stsInfoBean);
                break;
            }
        }
    }

    /**
     * Counts rows in state 3, which only getVideoInfo sets after a successful upload and info
     * fetch; for example, 2 such rows out of 5 files shows "已上传 2/5".
     */
    private int getFinishCount() {
        int finishCount = 0;
        for (VideoFile videoFile : mVideoFiles) {
            if (videoFile.getState() == 3) {
                finishCount++;
            }
        }
        return finishCount;
    }

    /**
     * A separate uploader is built per video from the shared credentials. It is registered in
     * uploaderMap before the upload begins, so pause, resume, delete and stopAllTasks can reach it
     * at once. Every callback posts its work to the root view so that adapter and field changes
     * run on the UI thread.
     */
    private void startUpload(final OssInfoResult.DataBean data, OssInfoResult.StsInfoBean stsInfoBean) {
        final String videoId = data.getId();
        final UploadOSSInfoUtil uploadOSSInfoUtil = new UploadOSSInfoUtil(this
                , stsInfoBean.getAccessKeyId()
                , stsInfoBean.getAccessKeySecret()
                , stsInfoBean.getSecurityToken()
                , stsInfoBean.getEndpoint()
                , stsInfoBean.getExpiration()
                , stsInfoBean.getBucket());
        uploaderMap.put(videoId, uploadOSSInfoUtil);
        // The local path is found by matching the server id against mVideoFiles; an id assigned in
        // getOssInfo ties the storage object to its file.
        uploadOSSInfoUtil.asyncOssUploadLocalFile(data.getOssId(), getFilePathByVideoId(data.getId()), new VODUploadCallback() {
            @Override
            public void onUploadSucceed(final UploadFileInfo uploadFileInfo) {
                LogUtil.r("----onUploadSucceed");
                mBinding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        uploadStatusMap.put(videoId, true);
                        getVideoInfo(data, uploadFileInfo.getFilePath());
                    }
                });
            }

            @Override
            public void onUploadFailed(final UploadFileInfo uploadFileInfo, final String code, String message) {
                mBinding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.r("----onUploadFailed");
                        // State 4 together with the error code lets the row offer a retry, which
                        // calls restart on the same uploader.
                        mVideoUploadListAdapter.updateState(uploadFileInfo.getFilePath(), 4, 0, 0, code);
                    }
                });
            }

            @Override
            public void onUploadProgress(final UploadFileInfo uploadFileInfo, final long uploadedSize, final long totalSize) {
                mBinding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.r("----updateState");
                        // Progress arrives often, so the row is updated without a notify; the
                        // one-second ticker redraws it.
                        mVideoUploadListAdapter.updateStateWithoutNotify(uploadFileInfo.getFilePath(), 1, uploadedSize, totalSize, null);
                    }
                });
            }

            @Override
            public void onUploadTokenExpired() {
                mBinding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.r("----onUploadTokenExpired");
                        getExpiredOssInfo(mDraftBox.getId(), new Action1<StsInfoResult>() {
                            @Override
                            public void call(StsInfoResult stsInfoResult) {
                                OssInfoResult.StsInfoBean stsInfoBean = stsInfoResult.getStsInfo();
                                uploadOSSInfoUtil.resumeWithToken(stsInfoBean.getAccessKeyId(), stsInfoBean.getAccessKeySecret(),
                                        stsInfoBean.getSecurityToken(), stsInfoBean.getExpiration());
                            }
                        });
                        // Runs immediately, before the new credentials arrive, so it reflects the
                        // state at the moment the token expired.
                        updateNextBtn();
                        updateCount();
                    }
                });
            }

            @Override
            public void onUploadRetry(String code, String message) {
                mBinding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.r("----onUploadRetry");
                        // While offline the user only sees a toast and the button and counter are
                        // left unchanged until a later callback.
                        if (!NetworkUtil.isNetworkConnected()) {
                            ToastUtil.toast("无网络连接");
                            return;
                        }
                        updateNextBtn();
                        updateCount();
                    }
                });
            }

            @Override
            public void onUploadRetryResume() {
                mBinding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.r("----onUploadRetryResume");
                    }
                });
            }

            @Override
            public void onUploadStarted(final UploadFileInfo uploadFileInfo) {
                mBinding.getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.r("----onUploadStarted");
                        // Resets the row to state 0 with no progress when the storage SDK reports
                        // the start.
                        mVideoUploadListAdapter.updateState(uploadFileInfo.getFilePath(), 0, 0, 0, null);
                    }
                });
            }
        });
    }

    /**
     * Errors end in ActionThrowable without calling action, so an uploader whose token expired is
     * not resumed when this request fails.
     */
    private void getExpiredOssInfo(String draftBoxId, final Action1<StsInfoResult> action) {
        RestManager.getInstance().getStsInfo(new RestQueryMap(
                "draftBoxId", draftBoxId
        )).compose(this.<StsInfoResult>bindToLifecycle()).subscribe(action, new ActionThrowable());
    }

    /**
     * Two requests are chained: the user's info is fetched first for its provider id, then the
     * video info and cover for this storage object. A missing user record throws inside flatMap
     * and ends the chain in ActionThrowable. When either id is empty nothing is requested, so the
     * row never reaches state 3 and no next task starts from here.
     */
    private void getVideoInfo(final OssInfoResult.DataBean dataBean, final String path) {
        final String ossId = dataBean.getOssId();
        final String vid = dataBean.getId();
        if (!TextUtils.isEmpty(ossId) && !TextUtils.isEmpty(vid)) {
            RestManager.getInstance().getUserMyInfo(new RestQueryMap())
                    .toObservable()
                    .flatMap(myInfoResponse -> {
                        if (myInfoResponse.getData() == null) {
                            throw new IllegalArgumentException();
                        }
                        return RestManager.getInstance().getVideoInfoAndCover(new RestQueryMap(
                                "ossId", ossId,
                                "videoId", vid,
                                "providerId", myInfoResponse.getData().getProviderId()
                        ));
                    })
                    .compose(this.<VideoInfoResult>bindToLifecycle())
                    .subscribe(new Action1<VideoInfoResult>() {
                        @Override
                        public void call(VideoInfoResult videoInfoResult) {
                            // The info is stored under the local path first, so a save made as
                            // soon as the button turns on already has the cover and metadata; the
                            // row receives the getVCGID value of the metadata.
                            mVideoInfoMap.put(path, videoInfoResult.getData());
                            mVideoUploadListAdapter.updateState(path, 3, 0, 0, null, videoInfoResult.getData().getVideoMetadata().getVCGID());

                            uploadStatusMap.put(vid, true);
                            updateNextBtn();
                            updateCount();

                            // Frees this file's slot by starting the next pending upload, which
                            // keeps two uploads running until the list runs out.
                            startOneTask();

                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * The id is read at call time, but the lists are changed only after the response plus 500 ms,
     * at the same position; mVideoFiles and ossInfoResultDatas must still be aligned and unchanged
     * at that index by then. This request is not bound to the lifecycle.
     */
    public void removeItem(final int position) {
        String draftPictureId = mVideoFiles.get(position).getId().toString();

        presentProgressDialog("正在删除此视频...");

        RestManager.getInstance().getDraftBoxVideoDelete(new RestQueryMap(
                "draftPictureId", draftPictureId
        )).subscribe(new Action1<ResponseResult>() {
            @Override
            public void call(final ResponseResult responseResult) {
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                dismissProgressDialog();
                                if ("200".equals(responseResult.getStatus())) {
                                    // The uploader entry is dropped, but the upload itself was
                                    // already stopped by the caller in onDelete.
                                    uploaderMap.remove(mVideoFiles.get(position).getId());
                                    ossInfoResultDatas.remove(position);
                                    mVideoFiles.remove(mVideoFiles.get(position));
                                    mVideoUploadListAdapter.notifyDataSetChanged();
                                    updateNextBtn();
                                    updateCount();
                                } else {
                                    // On any non-200 status the file, its uploader and its storage
                                    // entry all stay in place, so the row remains visible.
                                    ToastUtil.toast("服务异常，删除失败");
                                }
                            }
                        });

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgressDialog();
                // Network and parse errors both end here, with the dialog closed and the list
                // untouched.
                ToastUtil.toast("最远的距离是没有网络，请检查网络是否正常");
            }
        });
    }


    /**
     * Deletes the added videos one at a time by recursion: each pass handles the head of the list
     * and calls itself again after a success. For example, with [a with id, b without id], a is
     * deleted on the server and removed, b is removed only locally, and the empty list then closes
     * the dialog and finishes. A non-200 status stops the recursion and leaves the remaining files
     * in the list.
     */
    public void removeAllItem() {
        if (!NetworkUtil.isNetworkConnected()) {
            // Closes the dialog that showConfirmDiscardDialog opened before calling this.
            dismissProgressDialog();
            ToastUtil.toast("无网络连接");
            return;
        }

        if (mVideoFiles != null && !mVideoFiles.isEmpty()) {
            String draftPictureId = mVideoFiles.get(0).getId() == null ? "" : mVideoFiles.get(0).getId().toString();
            // A file that never received a server id has no server record, so it is dropped
            // without a request before recursing.
            if (TextUtils.isEmpty(draftPictureId)) {
                mVideoFiles.remove(mVideoFiles.get(0));
                mVideoUploadListAdapter.notifyDataSetChanged();
                removeAllItem();
                return;
            }
            RestManager.getInstance().getDraftBoxVideoDelete(new RestQueryMap(
                    "draftPictureId", draftPictureId
            )).subscribe(new Action1<ResponseResult>() {
                @Override
                public void call(final ResponseResult responseResult) {
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    if ("200".equals(responseResult.getStatus())) {
                                        mVideoFiles.remove(mVideoFiles.get(0));
                                        mVideoUploadListAdapter.notifyDataSetChanged();
                                        removeAllItem();
                                    } else {
                                        dismissProgressDialog();
                                        ToastUtil.toast("服务异常，删除失败");
                                    }
                                }
                            });

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    dismissProgressDialog();
                    ToastUtil.toast("最远的距离是没有网络，请检查网络是否正常");
                }
            });
        } else {
            // Reached once every file is gone, including the case where the list was empty or null
            // from the start.
            dismissProgressDialog();
            finish();
        }
    }

    /**
     * Linear search over the storage entries; returns null when the id is not among them, for
     * example after removeItem removed that entry.
     */
    private String getUrlByVideoId(String videoId) {
        for (OssInfoResult.DataBean dataBean : ossInfoResultDatas) {
            if (dataBean.getId().equals(videoId)) {
                return dataBean.getUrl();
            }
        }
        return null;
    }

    /**
     * Same search as getUrlByVideoId, but it returns the whole entry that startUpload needs; the
     * result is null for an unknown id.
     */
    private OssInfoResult.DataBean getSssInfoByVideoId(String videoId) {
        for (OssInfoResult.DataBean dataBean : ossInfoResultDatas) {
            if (dataBean.getId().equals(videoId)) {
                return dataBean;
            }
        }

        return null;
    }

    /**
     * Compares the id string against each file's stored id object with equals; returns null when
     * the list is null or no file matches.
     */
    private String getFilePathByVideoId(String videoId) {
        if (mVideoFiles != null) {
            for (VideoFile videoFile : mVideoFiles) {
                if (videoId != null && videoId.equals(videoFile.getId())) {
                    return videoFile.getPath();
                }
            }
        }
        return null;
    }

    /**
     * In append mode the passed save info is reused and no dialog is opened here; a new draft
     * builds its info on the first save only, using the draft's signature or an empty one.
     */
    private void save() {
        if (mDraftBoxSaveInfo == null) {
            // createDraftBoxSaveInfo writes into the mDraftBoxSaveInfo field rather than a local
            // object, so a fresh instance has to exist before it is called.
            mDraftBoxSaveInfo = new DraftBoxSaveInfo();
            mDraftBoxSaveInfo = createDraftBoxSaveInfo("", "", mDraftBox != null && !TextUtils.isEmpty(mDraftBox.getSignature()) ? mDraftBox.getSignature() : "");
        }
        // The video list is rebuilt on every save from the current files and the uploaded info.
        setVideos(mDraftBoxSaveInfo.getSignature());

        Gson gson = new Gson();
        LogUtil.r("--mDraftBoxSaveInfo--" + gson.toJson(mDraftBoxSaveInfo));

        RestManager.getInstance().getDraftBoxVideoSave(new RestQueryMap(
                "jsonData", gson.toJson(mDraftBoxSaveInfo)
        )).compose(this.<ResponseResult>bindToLifecycle())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(final ResponseResult responseResult) {
                        // The dialog is closed one second after the response on the main thread;
                        // then a 200 status either opens the editor for a new draft or, when
                        // appending, posts the RxBus bundle and finishes.
                        Observable.timer(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        dismissProgressDialog();
                                        if ("200".equals(responseResult.getStatus())) {
                                            if (CATEGORY_NEW.equals(mCategory)) {// 新建草稿
                                                goToEditActivity();
                                            } else if (CATEGORY_APPEND.equals(mCategory)) {// 在草稿上追加
                                                Bundle bundle = new Bundle();
                                                bundle.putString("RXBUS_CATEGORY", "RXBUS_VIDEO_SELECTOR");
                                                RxBus.getInstance().post(bundle);
                                                finish();
                                            }
                                        } else {
                                            ToastUtil.toast("保存草稿失败");
                                        }
                                    }
                                });
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        dismissProgressDialog();
                        ToastUtil.toast("保存草稿失败");
                    }
                });
    }

    /**
     * Appends the fixed slash-prefixed suffix unless the signature already ends with it, so an
     * empty signature becomes the suffix alone and a second call adds nothing.
     */
    private DraftBoxSaveInfo createDraftBoxSaveInfo(String title, String description, String signature) {
        if (!signature.endsWith("/视觉中国")) {
            signature += "/视觉中国";
        }

        // Opened here and closed by the save callbacks, both on success and on error.
        presentProgressDialog("加载视频...");

        mDraftBoxSaveInfo.setTitle(title);
        mDraftBoxSaveInfo.setAssetFamily(mDraftBox.getAssetFamily());
        // Both counts are provisional; setVideos overwrites them with the size of the final video
        // list.
        mDraftBoxSaveInfo.setCanSubmitCount(mVideoFiles.size());
        mDraftBoxSaveInfo.setCreatedTime(mDraftBox.getCreatedTime());
        mDraftBoxSaveInfo.setCategory(mImageCategoryId);
        mDraftBoxSaveInfo.setId(mDraftBox.getId());
        mDraftBoxSaveInfo.setUserId(mDraftBox.getUserId());
        mDraftBoxSaveInfo.setState(mDraftBox.getState());
        mDraftBoxSaveInfo.setTotalCount(mVideoFiles.size());
        mDraftBoxSaveInfo.setDescription(description);
        mDraftBoxSaveInfo.setGraphicalStyle(mDraftBox.getGraphicalStyle());
        mDraftBoxSaveInfo.setDateCameraShot(mShootTime);
        mDraftBoxSaveInfo.setSignature(signature);
        mDraftBoxSaveInfo.setTypeOfWork(1);

        // Location ids are sent as strings and only when non-zero, which keeps any value the save
        // info already held when searchLocation found nothing.
        if (mCityId != 0) {
            mDraftBoxSaveInfo.setCity(mCityId + "");
            mDraftBoxSaveInfo.setCityName(mCity);
        }
        if (mProvinceId != 0) {
            mDraftBoxSaveInfo.setProvince(mProvinceId + "");
            mDraftBoxSaveInfo.setProvinceName(mProvince);
        }
        if (mCountryId != 0) {
            mDraftBoxSaveInfo.setCountry(mCountryId + "");
            mDraftBoxSaveInfo.setCountryName(mCountry);
        }

        return mDraftBoxSaveInfo;
    }

    /**
     * A new draft gets only the new videos; an append inserts them into a copy of the original
     * list at mPosition. For example, with 3 original videos, mPosition 1 and 2 new ones, the
     * result is [o0, n0, n1, o1, o2]; with mPosition 5 the new ones are added at the end.
     */
    private void setVideos(String signature) {
        ArrayList<DraftBoxSaveInfoVideo> videos = getDraftBoxSaveInfoVideos(signature);
        if (CATEGORY_NEW.equals(mCategory)) {// 新建草稿
            mDraftBoxSaveInfo.setVideos(videos);
        } else if (CATEGORY_APPEND.equals(mCategory)) {// 在草稿上追加
            if (mOriginalVideos == null) {
                mOriginalVideos = new ArrayList<>(mDraftBoxSaveInfo.getVideos());
            }
            ArrayList<DraftBoxSaveInfoVideo> picList = new ArrayList<>(mOriginalVideos);
            if (mPosition >= picList.size()) {
                picList.addAll(videos);
            } else {
                picList.addAll(mPosition, videos);
            }
            mDraftBoxSaveInfo.setVideos(picList);
        }
        // Both counts reflect the merged list, so an append reports the original videos plus the
        // new ones.
        mDraftBoxSaveInfo.setCanSubmitCount(mDraftBoxSaveInfo.getVideos().size());
        mDraftBoxSaveInfo.setTotalCount(mDraftBoxSaveInfo.getVideos().size());
    }

    /**
     * Builds one save entry per selected file, in list order. Draft-wide fields come from
     * mDraftBox and the shared shot time, and each file's own location is copied only when its id
     * is non-zero or its name non-empty.
     */
    private ArrayList<DraftBoxSaveInfoVideo> getDraftBoxSaveInfoVideos(String signature) {
        ArrayList<DraftBoxSaveInfoVideo> videos = new ArrayList<>();
        for (int i = 0; i < mVideoFiles.size(); i++) {
            DraftBoxSaveInfoVideo video = new DraftBoxSaveInfoVideo();
            video.setAssetFamily(mDraftBox.getAssetFamily());
            video.setCanSubmit(false);
            video.setCategory(mImageCategoryId);
            video.setDateCameraShot(mShootTime);
            video.setCreatedTime(mDraftBox.getCreatedTime());
            video.setUpdateTime(mDraftBox.getUpdateTime());
            video.setDraftBoxId(mDraftBox.getId());
            video.setGraphicalStyle(mDraftBox.getGraphicalStyle());
            video.setSignature(signature);
            video.setTypeOfWork(1);
            video.setPeople("");
            video.setKeywords("");

            if (mVideoFiles.get(i).getCityId() != 0) {
                video.setCity(mVideoFiles.get(i).getCityId());
            }
            if (!TextUtils.isEmpty(mVideoFiles.get(i).getCityName())) {
                video.setCityName(mVideoFiles.get(i).getCityName());
            }
            if (mVideoFiles.get(i).getProvinceId() != 0) {
                video.setProvince(mVideoFiles.get(i).getProvinceId());
            }
            if (!TextUtils.isEmpty(mVideoFiles.get(i).getProvinceName())) {
                video.setProvinceName(mVideoFiles.get(i).getProvinceName());
            }
            if (mVideoFiles.get(i).getCountryId() != 0) {
                video.setCountry(mVideoFiles.get(i).getCountryId());
            }
            if (!TextUtils.isEmpty(mVideoFiles.get(i).getCountryName())) {
                video.setCountryName(mVideoFiles.get(i).getCountryName());
            }

            // The description is built from the file's date and place: "date，place" when both
            // exist, otherwise whichever one exists, and nothing when both are missing.
            if (TextUtils.isEmpty(video.getDescription())) {
                String date = null;
                if (mVideoFiles.get(i).getDateTaken() > 0) {
                    date = PxDateTimeUtil.getDate(mVideoFiles.get(i).getDateTaken());
                }
                String position = null;
                String province = mVideoFiles.get(i).getProvinceName();
                String city = mVideoFiles.get(i).getCityName();
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(province)) {
                    // For these four province names the city alone is used, so province "上海" with
                    // city "上海" gives "上海"; any other province gives "province city", for example
                    // "浙江 杭州".
                    if ("北京".equals(province) || "天津".equals(province) || "上海".equals(province) || "重庆".equals(province)) {
                        position = city;
                    } else {
                        position = province + " " + city;
                    }
                }
                if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(position)) {
                    video.setDescription(date + "，" + position);
                } else if (TextUtils.isEmpty(date) && !TextUtils.isEmpty(position)) {
                    video.setDescription(position);
                } else if (!TextUtils.isEmpty(date) && TextUtils.isEmpty(position)) {
                    video.setDescription(date);
                }
            }

            // Only files whose info fetch succeeded get an id, url, cover and metadata; the others
            // are saved without a server id.
            if (mVideoInfoMap.containsKey(mVideoFiles.get(i).getPath())) {
                VideoInfoResult.VideoInfo videoInfo = mVideoInfoMap.get(mVideoFiles.get(i).getPath());
                video.setCoverLookUrl(videoInfo.getCoverLookUrl());
                video.setVideoMetadata(videoInfo.getVideoMetadata());
                video.setUrl(getUrlByVideoId(mVideoFiles.get(i).getId().toString()));
                video.setId(mVideoFiles.get(i).getId().toString());
            }

            videos.add(video);
        }
        return videos;
    }

    /**
     * A new dialog is created on every call and the field holds only the latest one, which is the
     * one dismissProgressDialog closes and clears.
     */
    private void presentProgressDialog(String msg) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * The adapter decides what counts as finished; the counter below uses state 3 from
     * getFinishCount.
     */
    private void updateNextBtn() {
        if (mVideoUploadListAdapter.isAllFinished()) {
            mBinding.btnNext.setEnabled(true);
        } else {
            mBinding.btnNext.setEnabled(false);
        }
    }

    /**
     * Confirming stops every registered upload and the refresh ticker first. A new draft then has
     * its whole draft box deleted, or the screen just finishes when no draft exists yet; an append
     * deletes only the added videos through removeAllItem and leaves the original ones.
     */
    private void showConfirmDiscardDialog() {
        DialogUtil.dialog(this, "提示", "确认放弃上传？", "放弃", "取消", new CallBack() {
            @Override
            public void getJsonObject(Object object) {
                stopAllTasks();
                unSubscribeUpdate();
                if (CATEGORY_NEW.equalsIgnoreCase(mCategory)) {
                    if (mDraftBox != null) {
                        removeDraft(mDraftBox.getId());
                    } else {
                        finish();
                    }
                } else {
                    presentProgressDialog("正在删除视频...");
                    removeAllItem();
                }
            }
        });
    }

    /**
     * When offline, a toast appears and the screen stays open, even though the caller has already
     * stopped the uploads and the ticker.
     */
    private void removeDraft(String draftBoxId) {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.toast("无网络连接");
            return;
        }

        presentProgressDialog("正在删除草稿箱...");

        RestManager.getInstance().getDraftBoxDelete(new RestQueryMap(
                "draftBoxId", draftBoxId
        )).compose(this.<ResponseResult>bindToLifecycle()).subscribe(new Action1<ResponseResult>() {
            @Override
            public void call(final ResponseResult responseResult) {
                // The screen finishes only on status 200, after a one-second delay; on other
                // statuses the dialog closes and the user stays here.
                Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                if ("200".equals(responseResult.getStatus())) {
                                    finish();
                                }
                                dismissProgressDialog();
                            }
                        });

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors only close the dialog, without a toast, and the draft box stays on the
                // server.
                dismissProgressDialog();
            }
        });
    }

    /**
     * System back goes through the same confirmation as the back icon, so it never leaves the
     * screen without asking.
     */
    @Override
    public void onBackPressed() {
        showConfirmDiscardDialog();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Strips the province and municipality markers from the names, so "广东省" becomes "广东" and "北京市"
     * becomes "北京". When province and city end up equal, the place reads "country province";
     * otherwise it reads "country province city". The names are then used to look up the matching
     * ids.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            mCountry = reverseGeoCodeResult.getAddressDetail().countryName;
            mProvince = reverseGeoCodeResult.getAddressDetail().province.replace("省", "").replace("市", "");
            mCity = reverseGeoCodeResult.getAddressDetail().city.replace("市", "");

            if (mBinding.getRoot() != null) {
                if (mProvince.equals(mCity)) {
                    mShootingPlace = mCountry + " " + mProvince;
                } else {
                    mShootingPlace = mCountry + " " + mProvince + " " + mCity;
                }
            }


            searchLocation(mProvince, mCity);
        }
    }

    /**
     * cityName is left out when province and city are equal, as with municipalities; only the
     * first match's ids are kept, and an empty result keeps the previous ids.
     */
    private void searchLocation(String province, String city) {
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.put("provinceName", province);
        restQueryMap.put("signType", 1);
        if (!province.equals(city)) {
            restQueryMap.put("cityName", city);
        }
        RestManager.getInstance().getSignLocationSearchInfos(restQueryMap)
                .compose(this.<ListResult<LocationSearchInfo>>bindToLifecycle())
                .subscribe(new Action1<ListResult<LocationSearchInfo>>() {
                    @Override
                    public void call(ListResult<LocationSearchInfo> locationSearchInfoListResult) {
                        List<LocationSearchInfo> locationSearchInfos = locationSearchInfoListResult.getData();
                        if (!locationSearchInfos.isEmpty()) {
                            LocationSearchInfo locationSearchInfo = locationSearchInfos.get(0);
                            mCountryId = locationSearchInfo.getCountryId();
                            mProvinceId = locationSearchInfo.getProvinceId();
                            mCityId = locationSearchInfo.getCityId();
                        }

                    }
                }, new ActionThrowable());
    }

    /**
     * Uses the same two-step conversion as initView; each answer overwrites the shared location
     * fields when it arrives, so with several videos the fields hold whichever answer arrived
     * last.
     */
    private void getVideoFileLocation(String videoLat, String videoLng) {
        if (!TextUtils.isEmpty(videoLat) && !TextUtils.isEmpty(videoLng)) {
            LatLng latLng = new LatLng(Double.valueOf(videoLat), Double.valueOf(videoLng));
            CoordinateConverter converter1 = new CoordinateConverter();
            converter1.from(CoordinateConverter.CoordType.GPS);
            converter1.coord(latLng);
            LatLng mSourceLatLng = converter1.convert();
            CoordinateConverter converter2 = new CoordinateConverter();
            converter2.from(CoordinateConverter.CoordType.BD09LL);
            converter2.coord(mSourceLatLng);
            mSourceLatLng = converter2.convert();
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mSourceLatLng));
        }
    }

    /**
     * Finished rows out of the current list size, so deleting a file lowers the total as well.
     */
    private void updateCount() {
        String count = "已上传 " + getFinishCount() + "/" + mVideoFiles.size();
        mBinding.tvCount.setText(count);
    }

    /**
     * Stops every uploader ever registered but leaves the entries in the map; it runs both on
     * discard and again in onDestroy.
     */
    private void stopAllTasks() {
        if (uploaderMap != null) {
            for (String videoId : uploaderMap.keySet()) {
                if (uploaderMap.get(videoId) != null) {
                    uploaderMap.get(videoId).stopUploadLocalFile();
                }
            }
        }
    }

    /**
     * Cancels the once-a-second refresh so the list stops redrawing while the discard deletions
     * are running.
     */
    private void unSubscribeUpdate() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * Releases the geocoder and stops any upload still running, so no upload keeps going after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGeoCoder.destroy();
        stopAllTasks();
    }
}
