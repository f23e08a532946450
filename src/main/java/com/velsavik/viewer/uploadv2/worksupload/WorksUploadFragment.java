/*
 * Drives the upload editor. It turns the local media paths it receives into WorksBean items on an
 * io thread and starts an Aliyun upload for each. It lists them in a RecyclerView, with a
 * WorksUploadFooterView for title, description, location, tags, category, privacy, AIGC and sale
 * options. Upload progress comes back through mAliyunUploadCallBack, which is batched once per
 * second into the adapter. Child screens are opened with request codes, and their results are
 * folded back into the shared mWorksUploadBean by onActivityResult. Pressing next runs
 * checkCanUpload, checkPrivateContribute and onNextClick's five parallel text checks, then
 * onUploadOrPreview either uploads a photo or video directly or opens a preview screen.
 */
package com.velsavik.viewer.uploadv2.worksupload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.app.mobile.App;
import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentWorksUploadBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.DataResponse;
import com.velsavik.core.rest.PxSingleSubscriber;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.core.viewlogger.ViewsLogger;
import com.velsavik.sdk.aliyun.AliyunUploadCallBack;
import com.velsavik.sdk.aliyun.AliyunUploadUtil;
import com.velsavik.sdk.aliyun.bean.AliyunUploadBean;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.TianDiTuRequest;
import com.velsavik.sdk.models.clarifaitag.ClarifaiTag;
import com.velsavik.sdk.models.imageupload.VerifyFile;
import com.velsavik.sdk.models.mediaselector.MediaType;
import com.velsavik.sdk.models.photodetails.Category;
import com.velsavik.sdk.models.topic.Topic;
import com.velsavik.sdk.prefrences.ConfigPreferences;
import com.velsavik.sdk.prefrences.LoginPreferences;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PxBitmapUtil;
import com.velsavik.sdk.utils.PxDiskUtil;
import com.velsavik.sdk.utils.PxFileUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxMediaUtils;
import com.velsavik.sdk.utils.SnackbarUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.WebPathUtil;
import com.velsavik.viewer.creatorstudio.location.SignLocationActivity;
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity;
import com.velsavik.viewer.loginregister.AigcTipsDialogFragment;
import com.velsavik.viewer.shared.atuser.AtUserFragment;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.shared.topic.TopicFragment;
import com.velsavik.viewer.uploadv2.NormalUserSalePhotosTipsFragment;
import com.velsavik.viewer.uploadv2.NormalUserSalePhotosTipsFragmentWithoutAnt;
import com.velsavik.viewer.uploadv2.SigningUserSalePhotosTipsDialogFragment;
import com.velsavik.viewer.uploadv2.TopTipsDialog;
import com.velsavik.viewer.uploadv2.WorksCategoryFragment;
import com.velsavik.viewer.uploadv2.WorksPropertiesFragment;
import com.velsavik.viewer.uploadv2.WorksUploadCardViewListener;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.velsavik.viewer.uploadv2.bean.AiRecommendInfo;
import com.velsavik.viewer.uploadv2.bean.FileTypeEnum;
import com.velsavik.viewer.uploadv2.bean.PxLatLng;
import com.velsavik.viewer.uploadv2.bean.ShootingPoint;
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean;
import com.velsavik.viewer.uploadv2.event.TagsEvent;
import com.velsavik.viewer.uploadv2.event.WorksUploadSuccessEvent;
import com.velsavik.viewer.uploadv2.legalized.LegalizedIdentityManager;
import com.velsavik.viewer.uploadv2.tags.RecommendTagsFragment;
import com.velsavik.viewer.uploadv2.uploadcontribute.NewUploadContributeFragment;
import com.velsavik.viewer.uploadv2.uploadcontribute.UploadContributeFragment;
import com.velsavik.viewer.uploadv2.view.WorksUploadFooterView;
import com.velsavik.viewer.uploadv2.workspreview.GraphicDetailPreviewFragment;
import com.velsavik.viewer.uploadv2.workspreview.GroupPhotoDetailPreviewFragment;
import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

public class WorksUploadFragment extends DataBindingBaseFragment<FragmentWorksUploadBinding> {

    /**
     * Fully qualified class name, used as a prefix so the argument keys below cannot collide with
     * keys of other classes, and also as the fragment tag of the AIGC tips dialog.
     */
    private static final String CLASS_NAME = WorksUploadFragment.class.getName();

    /**
     * Request codes for child screens. onActivityResult compares requestCode against each constant
     * in one if/else chain, so every value must stay distinct or a result would be routed to the
     * wrong branch.
     */
    private static final int REQUEST_CODE_WORKS_LOCATION = 1201;
    private static final int REQUEST_CODE_WORKS_PROPERTIES = 1202;
    private static final int REQUEST_CODE_WORKS_SELECT = 1203;
    private static final int REQUEST_CODE_AT_USER = 1204;
    private static final int REQUEST_CODE_UPLOAD_PHOTO = 1205;
    private static final int REQUEST_CODE_GROUPPHOTO_PREVIEW = 1208;
    private static final int REQUEST_CODE_GRAPHIC_PREVIEW = 1209;
    private static final int REQUEST_CODE_RECOMMEND_TAGS = 1210;
    private static final int REQUEST_CODE_TOPIC = 1211;
    private static final int REQUEST_CODE_VIDEO_CHANGE_COVER = 1212;
    private static final int REQUEST_CODE_SETTING_CATEGORY = 1213;
    private static final int REQUEST_CODE_NORMAL_USER_SALE_PHOTOS = 1214;

    /**
     * Argument keys written by the makeArgs overloads and read back in initBundle; a key an
     * overload does not write comes back as null, or as -1 for the group photo limits.
     */
    private static final String KEY_CONTEST_ID = CLASS_NAME + ".KEY_CONTEST_ID";
    private static final String KEY_CONTEST_NAME = CLASS_NAME + ".KEY_CONTEST_NAME";
    private static final String KEY_CONTEST_CATEGORY_ID = CLASS_NAME + ".KEY_CONTEST_CATEGORY_ID";
    private static final String KEY_GROUP_PHOTO_MAX = CLASS_NAME + ".KEY_GROUP_PHOTO_MAX";
    private static final String KEY_GROUP_PHOTO_MIN = CLASS_NAME + ".KEY_GROUP_PHOTO_MIN";
    public static final String KEY_UPLOAD_TYPE = CLASS_NAME + ".KEY_UPLOAD_TYPE";
    private static final String KEY_TRIBE_ID = CLASS_NAME + ".KEY_TRIBE_ID";
    private static final String KEY_TRIBE_NAME = CLASS_NAME + ".KEY_TRIBE_NAME";
    private static final String KEY_TOPIC = CLASS_NAME + ".KEY_TOPIC";

    public static final String VALUE_CATEGORY_DEFAULT = CLASS_NAME + ".VALUE_CATEGORY_DEFAULT";

    private static final String KEY_WORKS_PATH_LIST = CLASS_NAME + ".KEY_WORKS_PATH_LIST";

    /**
     * Type chosen at launch, never changed afterwards; mWorksUploadAdapter.getWorksUploadType()
     * instead reflects the current mix of items and can differ from it.
     */
    private WorksUploadType mUploadType;
    private String mContestId;
    private String mContestName;
    private String mContestCategoryId;
    /**
     * Contest limits on the number of works; -1 means no limit, and checkCanUpload enforces them
     * only when both min and max differ from -1.
     */
    private int mGroupPhotoMax = -1;
    private int mGroupPhotoMin = -1;
    private String mTribeId;
    private String mTribeName;
    private Topic mTopic;

    /**
     * Local file paths passed in the arguments; initViewData converts them into WorksBean items
     * off the main thread.
     */
    private List<String> mWorksPathList;

    private WorksUploadAdapter mWorksUploadAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private WorksUploadFooterView mWorksUploadFooterView;
    /**
     * Popup offering image, text or video; built lazily on the first add tap and reused, and
     * dismissed when the list scrolls the first item out of full view.
     */
    private PopupWindow mShowUploadTypePopupWindow;
    /**
     * Receives per-file upload progress; assigned inside initLoadData's subscription and handed to
     * every createAliyunUploadInfo call.
     */
    private AliyunUploadCallBack mAliyunUploadCallBack;
    /**
     * Adapter position of the add card last tapped; stays -1 until the first tap, and
     * addWorksBeanList drops picked files while it is still -1.
     */
    private int mClickAddItemPosition = -1;

    /**
     * Single model edited by every footer action and child-screen result, and finally passed to
     * the upload and preview calls.
     */
    private WorksUploadBean mWorksUploadBean;
    /**
     * Input view that currently has focus, or null; used to close the keyboard on scroll and to
     * clear focus when the keyboard is detected as hidden.
     */
    private View mFocusViewEditText;
    /**
     * Height of the visible window frame seen on the last accepted layout pass; 0 means no
     * measurement yet, so the first pass only records a baseline.
     */
    private int mRootViewVisibleHeight;
    /**
     * Tags suggested for the first uploaded photo; null until that request succeeds, and passed to
     * RecommendTagsFragment.
     */
    private List<ClarifaiTag> mRecommendTags;

    /**
     * True from aiGenerateStart until aiGenerateComplete; while set, the next button and further
     * AI toggles are ignored.
     */
    private boolean mAiIsLoading;
    private Snackbar mAiLoadingSnackbar;
    /**
     * Values the AI filled into empty fields, kept so closeAi can remove only those the user has
     * not changed; each is null when that field was already filled.
     */
    private String mAiTitle;
    private String mAiTags;
    private Category mAiCategory;

    /**
     * Top tips dialog shared by the size check and the MD5 check; when it is still visible its
     * text is replaced instead of stacking a second dialog.
     */
    private TopTipsDialog mTopTipsDialog;

    /**
     * Flags reported by LegalizedIdentityManager.loadHasLegalized; mIsOtherWayIdentify starts
     * true, so the cbAnt views stay hidden until that callback reports false.
     */
    private boolean mHasLegalized;
    /**
     * Remaining sale quota this month, computed as 30 minus the server's monthly sales count; it
     * caps how many works may be offered for sale.
     */
    private int mCanSoldCount;
    private boolean mIsOtherWayIdentify = true;
    /**
     * Created lazily by addAntClick on the first cbAnt tap while mHasLegalized is false.
     */
    private LegalizedIdentityManager mLegalizedIdentityManager;

    public static WorksUploadFragment newInstance(Bundle bundle) {
        WorksUploadFragment worksUploadFragment = new WorksUploadFragment();
        worksUploadFragment.setArguments(bundle);
        return worksUploadFragment;
    }

    /**
     * Minimal arguments: the upload type and the paths; contest, tribe and topic stay unset, so
     * the upload goes to the user's own profile flow.
     */
    public static Bundle makeArgs(WorksUploadType uploadType,
                                  ArrayList<String> worksPathList) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_UPLOAD_TYPE, uploadType);
        args.putStringArrayList(KEY_WORKS_PATH_LIST, worksPathList);
        return args;
    }

    /**
     * Contest arguments without group limits; initBundle then reads both limits as -1, so
     * checkCanUpload skips the count check.
     */
    public static Bundle makeArgs(WorksUploadType uploadType,
                                  String contestId,
                                  String contestName,
                                  String contestCategoryId,
                                  ArrayList<String> worksPathList) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_UPLOAD_TYPE, uploadType);
        args.putString(KEY_CONTEST_ID, contestId);
        args.putString(KEY_CONTEST_NAME, contestName);
        args.putString(KEY_CONTEST_CATEGORY_ID, contestCategoryId);
        args.putStringArrayList(KEY_WORKS_PATH_LIST, worksPathList);
        return args;
    }

    /**
     * Contest arguments with group photo limits; for example min 4 and max 6 make checkCanUpload
     * reject 3 or 7 works.
     */
    public static Bundle makeArgs(WorksUploadType uploadType,
                                  String contestId,
                                  String contestName,
                                  String contestCategoryId,
                                  int groupPhotoMax,
                                  int groupPhotoMin,
                                  ArrayList<String> worksPathList) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_UPLOAD_TYPE, uploadType);
        args.putString(KEY_CONTEST_ID, contestId);
        args.putString(KEY_CONTEST_NAME, contestName);
        args.putString(KEY_CONTEST_CATEGORY_ID, contestCategoryId);
        args.putInt(KEY_GROUP_PHOTO_MAX, groupPhotoMax);
        args.putInt(KEY_GROUP_PHOTO_MIN, groupPhotoMin);
        args.putStringArrayList(KEY_WORKS_PATH_LIST, worksPathList);
        return args;
    }

    /**
     * Tribe arguments; the tribe id decides which logging and contribution branches run, and the
     * name is shown on the preview screens.
     */
    public static Bundle makeTribeArgs(WorksUploadType uploadType,
                                       String tribeId,
                                       String tribeName,
                                       ArrayList<String> worksPathList) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_UPLOAD_TYPE, uploadType);
        args.putString(KEY_TRIBE_ID, tribeId);
        args.putString(KEY_TRIBE_NAME, tribeName);
        args.putStringArrayList(KEY_WORKS_PATH_LIST, worksPathList);
        return args;
    }

    /**
     * Topic arguments; the topic is inserted into the description in initView and makes
     * mWorksUploadBean.isTopic() true.
     */
    public static Bundle makeArgs(WorksUploadType uploadType,
                                  Topic topic,
                                  ArrayList<String> worksPathList) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_UPLOAD_TYPE, uploadType);
        args.putSerializable(KEY_TOPIC, topic);
        args.putStringArrayList(KEY_WORKS_PATH_LIST, worksPathList);
        return args;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_works_upload;
    }

    @Override
    public boolean isBackPressed() {
        return true;
    }

    /**
     * Copies every argument into fields; absent keys give null strings and topic, and -1 for the
     * group limits.
     */
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mUploadType = (WorksUploadType) bundle.getSerializable(KEY_UPLOAD_TYPE);
        mContestId = bundle.getString(KEY_CONTEST_ID);
        mContestName = bundle.getString(KEY_CONTEST_NAME);
        mContestCategoryId = bundle.getString(KEY_CONTEST_CATEGORY_ID);
        mGroupPhotoMax = bundle.getInt(KEY_GROUP_PHOTO_MAX, -1);
        mGroupPhotoMin = bundle.getInt(KEY_GROUP_PHOTO_MIN, -1);
        mTribeId = bundle.getString(KEY_TRIBE_ID);
        mTribeName = bundle.getString(KEY_TRIBE_NAME);
        mTopic = (Topic) bundle.getSerializable(KEY_TOPIC);
        mWorksPathList = bundle.getStringArrayList(KEY_WORKS_PATH_LIST);
    }

    /**
     * Builds the footer first because the adapter takes it, then wires the adapter, layout manager
     * and animator, starts loading works and the sale quota, and adjusts the footer for GRAPHIC
     * and VIDEO.
     */
    @Override
    protected void initView() {
        super.initView();
        mWorksUploadFooterView = new WorksUploadFooterView(activity);
        if (mTopic != null) {
            mWorksUploadFooterView.setDescrInsert(mTopic);
        }
        mWorksUploadFooterView.setWorksUploadType(mUploadType);
        // this::updateButtonType lets the adapter report when the content type changes, so the
        // button label and footer rows follow the current mix of items.
        mWorksUploadAdapter = new WorksUploadAdapter(activity, mWorksUploadFooterView, "uploadingStatus", mWorksUploadCardViewListener, mOnFocusChangeListener, this::updateButtonType, false, mUploadType);
        // When the first photo finishes uploading, its local file is Base64-encoded and sent with
        // the photo id to get recommended tags; the work is bound to DESTROY_VIEW.
        mWorksUploadAdapter.setOnFirstPhotoUploadedListener((photoId, filePath) -> {
            // subscribeOn(io) makes the Base64 encoding inside flatMap run off the main thread.
            Single.just(filePath).subscribeOn(Schedulers.io())
                    .flatMap(localPath -> RestManager.getInstance().getRecommendTags(new RestQueryMap("loadFileString", PxBitmapUtil.getBitmapToBase64(localPath), "photoId", photoId, "uploadType", "community")))
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW).forSingle())
                    .subscribe(new PxSingleSubscriber<DataResponse<List<ClarifaiTag>>>() {
                        @Override
                        public void onSuccessful(DataResponse<List<ClarifaiTag>> response) {
                            // A null response leaves the previous mRecommendTags untouched, and a
                            // non-null one replaces it even when its data is null.
                            if (response != null) {
                                mRecommendTags = response.getData();
                            }
                            RxBus.getInstance().post(new TagsEvent(mRecommendTags));
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            // The error path also posts TagsEvent, carrying the previous list or
                            // null, so subscribers get an event either way.
                            RxBus.getInstance().post(new TagsEvent(mRecommendTags));

                        }
                    });
        });
        mBinding.recyclerView.setAdapter(mWorksUploadAdapter);
        mLinearLayoutManager = new LinearLayoutManager(activity);
        mBinding.recyclerView.setLayoutManager(mLinearLayoutManager);
        mBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // initViewData works asynchronously, so the list may still be empty when
        // requestAlreadySoldCount and the switch below run.
        initViewData();
        requestAlreadySoldCount();
        // GRAPHIC and VIDEO hide the AIGC row, which matches setAigc ignoring those types; GRAPHIC
        // also calls updateButtonType once, while other types are set through the adapter
        // callback.
        switch (mUploadType) {
            case GRAPHIC:
                mWorksUploadFooterView.getBinding().clAigc.setVisibility(View.GONE);
                updateButtonType(WorksUploadType.GRAPHIC);
                break;
            case VIDEO:
                mWorksUploadFooterView.getBinding().clAigc.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        logPageView();
    }

    /**
     * Sends a page view only for the four known types; anything else leaves params empty and
     * returns. With no contest, topic or tribe the general upload page is logged, with a contest
     * the contest page, otherwise with a tribe the tribe page. A topic-only launch logs nothing.
     */
    private void logPageView() {
        HashMap<String, Object> params = new HashMap<>();
        switch (mUploadType) {
            case GRAPHIC:
                params.put("source", Tracking.ResourceType.GRAPHIC.getTypeName());
                break;
            case VIDEO:
                params.put("source", Tracking.ResourceType.VIDEO.getTypeName());
                break;
            case PHOTO:
                params.put("source", Tracking.ResourceType.PHOTO.getTypeName());
                break;
            case GROUPPHOTO:
                params.put("source", Tracking.ResourceType.GROUP_PHOTO.getTypeName());
                break;
            default:
                break;
        }
        if (params.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(mContestId) && mTopic == null && TextUtils.isEmpty(mTribeId)) {
            ViewsLogger.INSTANCE.logPageView(Tracking.Page.PHOTO_UPLOAD, params);
        } else if (!TextUtils.isEmpty(mContestId))
            ViewsLogger.INSTANCE.logContestPageView(params);
        else if (!TextUtils.isEmpty(mTribeId)) {
            ViewsLogger.INSTANCE.logTribePageView(params);
        }
    }

    /**
     * PHOTO and VIDEO get one label because onUploadOrPreview uploads them at once; the other
     * types get the label used before a preview screen. GRAPHIC also hides the category and tag
     * rows, and every other type shows them again.
     */
    private void updateButtonType(WorksUploadType worksUploadType) {
        if (worksUploadType == WorksUploadType.PHOTO || worksUploadType == WorksUploadType.VIDEO) {
            mBinding.tvNext.setText("上传");
        } else {
            mBinding.tvNext.setText("下一步");
        }
        if (WorksUploadType.GRAPHIC == worksUploadType) {
            mWorksUploadFooterView.getBinding().rlCategory.setVisibility(View.GONE);
            mWorksUploadFooterView.getBinding().rlTags.setVisibility(View.GONE);
        } else {
            mWorksUploadFooterView.getBinding().rlCategory.setVisibility(View.VISIBLE);
            mWorksUploadFooterView.getBinding().rlTags.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the defaults ("profile" properties, category "0", which closeAi also restores), copies
     * contest, tribe and topic, then converts the paths on an io thread and finishes on the main
     * thread.
     */
    private void initViewData() {
        mWorksUploadBean = new WorksUploadBean();
        mWorksUploadBean.setWorksProperties("profile");
        mWorksUploadBean.setCategoryId("0");
        mWorksUploadBean.setContestId(mContestId);
        mWorksUploadBean.setContestCategoryId(mContestCategoryId);
        mWorksUploadBean.setTribeId(mTribeId);
        mWorksUploadBean.setTopic(mTopic != null);
        Observable
                .unsafeCreate(new Observable.OnSubscribe<List<WorksUploadBean.WorksBean>>() {
                    @Override
                    public void call(Subscriber<? super List<WorksUploadBean.WorksBean>> subscriber) {
                        subscriber.onNext(WorksUploadUtil.getWorksBeanList(activity, mWorksPathList));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<WorksUploadBean.WorksBean>>() {
                    @Override
                    public void call(List<WorksUploadBean.WorksBean> worksBeanList) {
                        // On the main thread: store the list, look up an address for the first
                        // work, start an upload for every bean in INIT state, bind the adapter,
                        // sync AIGC and properties, and scroll to the last item.
                        mWorksUploadBean.setWorksList(worksBeanList);
                        initWorksLocation();
                        for (WorksUploadBean.WorksBean worksBean : worksBeanList) {
                            worksBean.setUploadStateType(UploadStateType.INIT);
                            addAliyunUpload(worksBean);
                        }
                        mWorksUploadAdapter.bind(mWorksUploadBean.getWorksList());
                        // Passes the adapter's detection of AIGC works together with the switch's
                        // current state; setAigc forwards both only for PHOTO and GROUPPHOTO.
                        setAigc(mWorksUploadAdapter.isContainAigcWorks(), mWorksUploadFooterView.getBinding().aigcSwitch.isChecked());
                        setWorksProperties();
                        // getItemCount() - 1 is the last adapter position; with 4 items the list
                        // scrolls to position 3.
                        mBinding.recyclerView.scrollToPosition(mWorksUploadAdapter.getItemCount() - 1);
                    }
                }, new ActionThrowable());
    }

    /**
     * Fills the shooting point from the first work's coordinates: with no lat/lng it returns at
     * once. Otherwise it requests an address with longitude first, then latitude, plus "1", and
     * accepts only a non-null reply whose status is "0". A location later chosen in
     * SignLocationActivity overwrites this one.
     */
    private void initWorksLocation() {
        PxLatLng pxLatLng = mWorksUploadBean.getWorksList().get(0).getLatLng();
        if (pxLatLng == null) {
            return;
        }
        TianDiTuRequest request = new TianDiTuRequest(Double.toString(pxLatLng.getLng()), Double.toString(pxLatLng.getLat()), "1");
        RestManager.getInstance()
                .getTianDiTuAddress(request)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tianDiTuAddress -> {
                    if (tianDiTuAddress == null || !"0".equals(tianDiTuAddress.getStatus())) {
                        return;
                    }
                    ShootingPoint shootingPoint = new ShootingPoint();
                    // The name takes the formatted address and the address takes the component
                    // address; onNextClick later joins name and address into the location text it
                    // checks.
                    shootingPoint.setName(tianDiTuAddress.getResult().getFormatted_address());
                    shootingPoint.setAddress(tianDiTuAddress.getResult().getAddressComponent().getAddress());
                    shootingPoint.setLatLng(pxLatLng);
                    mWorksUploadBean.setShootingPoint(shootingPoint);
                    setWorksLocation();
                }, new ActionThrowable());
    }

    /**
     * Fetches the monthly sales count and derives the remaining quota: 25 sold gives mCanSoldCount
     * 5 and an enabled sale switch. 30 or more gives 0 or less, which disables the switch. Null
     * data counts as 0 sold, so the quota is 30.
     */
    private void requestAlreadySoldCount() {
        RestManager.getInstance().myLicensingLimitInfo()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(uploadInfoDataResponse -> {
                    int allCountMonthly = 0;
                    if (uploadInfoDataResponse.getData() != null) {
                        allCountMonthly = uploadInfoDataResponse.getData().getSalesCountMonthly();
                    }
                    mCanSoldCount = 30 - allCountMonthly;
                    mWorksUploadFooterView.getBinding().salePhotosSwitch.setEnabled(mCanSoldCount > 0);
                    mWorksUploadFooterView.setSalesCountMonthly(allCountMonthly);
                }, new ActionThrowable());
    }

    /**
     * A null shooting point passes null to the footer, so its location text is cleared.
     */
    private void setWorksLocation() {
        if (mWorksUploadBean.getShootingPoint() != null) {
            mWorksUploadFooterView.setWorksLocation(mWorksUploadBean.getShootingPoint().getName());
        } else {
            mWorksUploadFooterView.setWorksLocation(null);
        }
    }

    /**
     * Only PHOTO and GROUPPHOTO show AIGC state; calls for other types return without touching the
     * footer.
     */
    private void setAigc(boolean aigc, boolean aigcUserChoice) {
        if (mUploadType != WorksUploadType.PHOTO && mUploadType != WorksUploadType.GROUPPHOTO) {
            return;
        }
        mWorksUploadFooterView.setAigc(aigc, aigcUserChoice);
    }

    /**
     * These helpers push the current bean value into the footer; the bean is the value that gets
     * uploaded, and the footer only displays it.
     */
    private void setWorksProperties() {
        mWorksUploadFooterView.setWorksProperties(mWorksUploadBean.getWorksProperties());
    }

    private void setWorksCategory() {
        mWorksUploadFooterView.setWorksCategory(mWorksUploadBean.getCategoryId());
    }

    private void setTags() {
        mWorksUploadFooterView.setTags(mWorksUploadBean.getTags());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst(200 ms) handles the first click and drops any further clicks within the
        // next 200 ms, so one double tap opens one exit dialog.
        RxView.clicks(mBinding.ibBack)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onBackClick();
                    }
                }, new ActionThrowable());
        mWorksUploadFooterView.setWorksUploadFooterViewListener(new WorksUploadFooterView.WorksUploadFooterViewListener() {
            @Override
            public void onAigcSwitchClick() {
                // Turning AIGC on forces "private" properties and turning it off sets "profile",
                // which replaces any properties the user chose earlier.
                final boolean aigc = mWorksUploadFooterView.getBinding().aigcSwitch.isChecked();
                mWorksUploadBean.setAigcUserChoice(aigc);
                mWorksUploadBean.setWorksProperties(aigc ? "private" : "profile");
            }

            @Override
            public void onSalePhotoSwitchClick() {
                // The adapter's current type decides blocking: a mix detected as GRAPHIC or VIDEO
                // cannot be sold. The message depends on the launch type, one text for a GRAPHIC
                // launch and another for launches that gained text or video.
                final WorksUploadType worksUploadType = mWorksUploadAdapter.getWorksUploadType();
                final int tipsContent = mUploadType == WorksUploadType.GRAPHIC ?
                        R.string.this_work_not_available_for_sale : R.string.this_work_contains_text_box_or_video_not_available_for_sale;
                if (worksUploadType == WorksUploadType.GRAPHIC || worksUploadType == WorksUploadType.VIDEO) {
                    new AlertDialog.Builder(activity)
                            .setMessage(tipsContent)
                            .setPositiveButton(R.string.good, (dialog, which) -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            })
                            .create().show();
                    PxLogUtil.addAliLog("upload_open_licensing_isBlocked");
                    return;
                }
                // Every work counts against the quota, not only those that pass the size check; 6
                // works with mCanSoldCount 5 shows the quota dialog and stops.
                if (mWorksUploadAdapter.getWorksBeanList().size() > mCanSoldCount) {
                    new AlertDialog.Builder(activity)
                            .setMessage(getString(R.string.sold_count_tips, mCanSoldCount))
                            .setPositiveButton(R.string.good, (dialog, which) -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            })
                            .create().show();
                    return;
                }
                // The size check returns the works that passed, and only those go to the MD5
                // check; the switch is turned on later, from updateSalePhotosUi, after both checks
                // pass.
                List<WorksUploadBean.WorksBean> list = checkNotSuitableForSale();
                if (!list.isEmpty()) {
                    checkFileMd5(list);
                }
            }


            @Override
            public void onAddTopicClick() {
                addTopicClick(TopicFragment.VALUE_CATEGORY_DEFAULT);
                PxLogUtil.addAliLog("upload-editting-add-topic");
            }

            @Override
            public void onLocationClick() {
                // The current shooting point name, or "" when there is none, is passed so the
                // picker opens with it.
                String name = "";
                if (mWorksUploadBean.getShootingPoint() != null && mWorksUploadBean.getShootingPoint().getName() != null) {
                    name = mWorksUploadBean.getShootingPoint().getName();
                }
                SignLocationActivity.startInstance(getActivity(), REQUEST_CODE_WORKS_LOCATION, SignLocationActivity.makeArgs(SignLocationActivity.KEY_CATEGORY_FORM_CREATIVE, name));
                PxLogUtil.addAliLog("upload-editting-add-location");
            }

            @Override
            public void onWorksPropertiesClick() {
                HeadlessFragmentStackActivity.startForResultInstance(WorksUploadFragment.this, REQUEST_CODE_WORKS_PROPERTIES,
                        WorksPropertiesFragment.class, WorksPropertiesFragment.makeArgs(mWorksUploadBean.getWorksProperties()));
                PxLogUtil.addAliLog("upload-editting-set-privacy");
            }

            @Override
            public void onAddAtClick() {
                addAtClick(AtUserFragment.VALUE_CATEGORY_DEFAULT);
                PxLogUtil.addAliLog("upload-editting-add-mention");
            }

            @Override
            public void onAddTagsClick() {
                // Passes the suggested tags, which are null until the first-photo request
                // succeeds, along with the tags already chosen; the result comes back under
                // REQUEST_CODE_RECOMMEND_TAGS.
                HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_RECOMMEND_TAGS, RecommendTagsFragment.class,
                        RecommendTagsFragment.makeArgs((ArrayList<ClarifaiTag>) mRecommendTags, mWorksUploadBean.getTags()));
                PxLogUtil.addAliLog("upload-editting-add-phototag");
            }

            @Override
            public void onSettingCategoryClick() {
                HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_SETTING_CATEGORY,
                        WorksCategoryFragment.class, WorksCategoryFragment.makeArgs(mWorksUploadBean.getCategoryId()));
            }

            @Override
            public void onMostAddAt10() {
                SnackbarUtil.make(mBinding.getRoot(), "最多选择10人", R.color.pxBlue, R.color.pxWhite, R.mipmap.icon_info_white);
            }

            // Typing in the description opens the pickers with VALUE_CATEGORY_NEED_BACK, while the
            // footer and keyboard buttons use VALUE_CATEGORY_DEFAULT.
            @Override
            public void onInputTextAt() {
                addAtClick(AtUserFragment.VALUE_CATEGORY_NEED_BACK);
            }

            @Override
            public void onInputTextTopic() {
                addTopicClick(TopicFragment.VALUE_CATEGORY_NEED_BACK);
            }

            @Override
            public void onAntKnowMore() {
                final Map<String, Object> map = new HashMap<>();
                map.put(GraphicDetailActivity.KEY_LINK_PARAMETER, WebPathUtil.getAntLegalizedUrl());
                GraphicDetailActivity.builder().context(getContext()).paramsMap(map).build();
            }

            @Override
            public void onAntChecked() {
                addAntClick();
            }
        });
        mWorksUploadFooterView.setFocusChangeListener(mOnFocusChangeListener);
        // Detects the soft keyboard from changes in the visible frame height. The first pass only
        // records a baseline; only a change of more than 400 px counts and moves the baseline.
        // Example: 2000 to 1200 (a drop of 800) hides the next button. Going back to 2000 shows it
        // again, unless llBottom is visible, and clears focus. A change of 2000 to 1800 is ignored
        // and the baseline stays at 2000.
        mBinding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mBinding.getRoot().getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (mRootViewVisibleHeight == 0) {
                    mRootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (mRootViewVisibleHeight == visibleHeight) {
                    return;
                }
                if (mRootViewVisibleHeight - visibleHeight > 400) {
                    mBinding.tvNext.setVisibility(View.GONE);
                    mRootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (visibleHeight - mRootViewVisibleHeight > 400) {
                    if (mBinding.llBottom.getVisibility() == View.VISIBLE) {
                        mBinding.tvNext.setVisibility(View.GONE);
                    } else {
                        mBinding.tvNext.setVisibility(View.VISIBLE);
                    }
                    if (mFocusViewEditText != null) {
                        mFocusViewEditText.clearFocus();
                    }
                    mRootViewVisibleHeight = visibleHeight;
                }
            }
        });
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll step of more than 30 px closes the keyboard for the focused field. Any
                // vertical scroll that leaves the first item not fully visible dismisses the
                // add-type popup so it does not float away from its card.
                if (Math.abs(dy) > 30 && mFocusViewEditText != null) {
                    KeyBoardUtils.closeKeybord(mFocusViewEditText, activity);
                }
                if (dy != 0 && mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0 && mShowUploadTypePopupWindow != null) {
                    mShowUploadTypePopupWindow.dismiss();
                }
            }
        });
        // Same pickers as the footer actions, reached from the keyboard toolbar; only the logged
        // event names differ.
        RxView.clicks(mBinding.ivAt)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        addAtClick(AtUserFragment.VALUE_CATEGORY_DEFAULT);
                        PxLogUtil.addAliLog("upload-editting-keyboard-mention");
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivTopic)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        addTopicClick(TopicFragment.VALUE_CATEGORY_DEFAULT);
                        PxLogUtil.addAliLog("upload-editting-keyboard-topic");
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.tvNext)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Ignored while the AI request is in flight, so the title, category and
                        // tags it may still write cannot change after validation.
                        if (mAiIsLoading) {
                            return;
                        }
                        // When the sale switch is on, the tags text is split on the full-width
                        // semicolon and the non-empty parts are counted: "a；b；；c" gives 3, which
                        // is below the 5 required. A missing title also blocks. With both present
                        // but no location, a dialog lets the user continue through checkCanUpload
                        // or stay to fill it in.
                        if (mWorksUploadFooterView.getBinding().salePhotosSwitch.isChecked()) {
                            String tags = mWorksUploadFooterView.getBinding().tvTagsDesc.getText().toString();
                            String title = mWorksUploadFooterView.getBinding().etTitle.getText().toString();
                            String shootingPositionName = mWorksUploadFooterView.getBinding().tvLocation.getText().toString();
                            String[] strings = tags.split("；");
                            int tagsCount = 0;
                            for (String string : strings) {
                                if (!TextUtils.isEmpty(string)) {
                                    tagsCount += 1;
                                }
                            }
                            if (tagsCount < 5 || TextUtils.isEmpty(title)) {
                                SnackbarUtil.makeTop(mBinding.getRoot(), getString(R.string.please_fill_in_title_and_five_tags_for_sale), R.mipmap.icon_tips_warn);
                                return;
                            } else if (TextUtils.isEmpty(shootingPositionName)) {
                                new AlertDialog.Builder(activity)
                                        .setTitle(R.string.hint_title)
                                        .setMessage(R.string.fill_in_the_shooting_location_to_increase_the_selling_rate)
                                        .setNegativeButton(R.string.not_to_fill_in, (dialog, which) -> {
                                            checkCanUpload();
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        })
                                        .setPositiveButton(R.string.to_perfect, (dialog, which) -> {
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        })
                                        .create().show();
                                return;
                            }
                        }
                        checkCanUpload();
                    }
                }, new ActionThrowable());
    }

    //不适合售卖【1.长*宽<600万，2.售卖的作品仅支持单图和组图，这里检查的单图，每张都检查，3.视频不需要检查不适合售卖】①单图(这里单图也指包含文字的单图), ②组图，③文章，④视频
    private List<WorksUploadBean.WorksBean> checkNotSuitableForSale() {
        List<WorksUploadBean.WorksBean> list = mWorksUploadBean.getWorksList();
        List<WorksUploadBean.WorksBean> list2 = new ArrayList<>();
        final WorksUploadType worksUploadType = mWorksUploadAdapter.getWorksUploadType();
        int index = -1;
        for (int idx = 0; idx < list.size(); idx++) {
            WorksUploadBean.WorksBean worksBean = list.get(idx);
            if (worksBean.getHeight() * worksBean.getWidth() < 1000 * 6000 && (worksUploadType == WorksUploadType.PHOTO ||
                    worksUploadType == WorksUploadType.GROUPPHOTO)) {
                worksBean.setNotSuitableForSale(true);
                if (index == -1) {
                    index = idx;
                }
            } else {
                list2.add(worksBean);
                worksBean.setNotSuitableForSale(false);
            }
        }
        // Redraws every item so the adapter shows the flags set or cleared in the loop.
        mWorksUploadAdapter.notifyDataSetChanged();
        // When any work failed, the tip text depends on the group type; a visible dialog gets the
        // new text, otherwise a new one is shown, and the list scrolls to the first failing work.
        if (index != -1) {
            String content = worksUploadType == WorksUploadType.GROUPPHOTO ?
                    getString(R.string.not_suitable_for_multi_photo_sale) :
                    getString(R.string.not_suitable_for_single_photo_sale);
            if (mTopTipsDialog != null && mTopTipsDialog.isVisible()) {
                mTopTipsDialog.setTips(content);
            } else {
                mTopTipsDialog = TopTipsDialog.newInstance(content);
                mTopTipsDialog.show(getChildFragmentManager(), TopTipsDialog.CLASS_NAME);
            }
            mBinding.recyclerView.scrollToPosition(index);
            return list2;
        }
        // With no failure, any earlier tip dialog is dismissed.
        if (mTopTipsDialog != null) {
            mTopTipsDialog.dismiss();
        }
        return list2;
    }


    //对可售卖作品批量做MD5比对，检查是否与已有作品重复
    private void checkFileMd5(List<WorksUploadBean.WorksBean> sourceList) {
        final List<WorksUploadBean.WorksBean> openSellList = mWorksUploadBean.getWorksList();
        List<VerifyFile> verifyFileList = new ArrayList<>();
        for (int i = 0; i < sourceList.size(); i++) {
            File file = new File(sourceList.get(i).getFilePath());
            final String fileMd5ToBase64 = PxMediaUtils.INSTANCE.calculateMd5ToBase64(sourceList.get(i).getFilePath());
            verifyFileList.add(new VerifyFile("WU_FILE_" + i, file.getName(), file.length(), fileMd5ToBase64));
        }
        RestManager.getInstance().batchCheckMd5(verifyFileList)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW).forSingle())
                .subscribe(new PxSingleSubscriber<DataResponse<HashMap<String, Boolean>>>() {
                    @Override
                    public void onSuccessful(DataResponse<HashMap<String, Boolean>> response) {
                        if (response.getData() != null) {
                            HashMap<String, Boolean> resultMap = response.getData();
                            //记录第一个重复的位置，进行定位提示
                            int startIndex = -1;
                            // Each flagged key maps back to its index: "WU_FILE_2".substring(8) is
                            // "2", and the 8-character prefix is dropped. The smallest flagged
                            // index is kept whatever order the map returns its keys in.
                            for (String key : resultMap.keySet()) {
                                Boolean isDuplicate = resultMap.get(key);
                                if (Boolean.TRUE.equals(isDuplicate)) {
                                    // key 形如 "WU_FILE_<index>"
                                    int position = Integer.parseInt(key.substring(8));
                                    WorksUploadBean.WorksBean worksBean = sourceList.get(position);
                                    worksBean.setNotSuitableForSale(true);
                                    worksBean.setNotSuitableForSaleReason(getString(R.string.the_same_work_as_others));
                                    if (startIndex > position || startIndex == -1) {
                                        startIndex = position;
                                    }
                                }
                            }
                            // Duplicates found: when some works had already failed the size check
                            // the combined message is shown and no scroll happens, because
                            // sourceList indexes no longer match adapter positions. When sizes
                            // match, the lists hold the same works in the same order, so scrolling
                            // to startIndex is correct.
                            if (startIndex != -1) {//有重复的，不能进行上传
                                mWorksUploadAdapter.notifyDataSetChanged();
                                String content = getString(R.string.same_works_tips);
                                if (sourceList.size() != openSellList.size()) {
                                    content = getString(R.string.the_same_work_and_mot_suitable);
                                } else {
                                    mBinding.recyclerView.scrollToPosition(startIndex);
                                }
                                if (mTopTipsDialog != null && mTopTipsDialog.isVisible()) {
                                    mTopTipsDialog.setTips(content);
                                } else {
                                    mTopTipsDialog = TopTipsDialog.newInstance(content);
                                    mTopTipsDialog.show(getChildFragmentManager(), TopTipsDialog.CLASS_NAME);
                                }
                            } else {
                                if (sourceList.size() == openSellList.size()) {
                                    if (mTopTipsDialog != null) {
                                        mTopTipsDialog.dismiss();
                                    }
                                    updateSalePhotosUi();
                                }
                            }
                        } else {
                            // Null data shows the server message instead of any result.
                            ToastUtil.toast(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                    }
                });
    }

    /**
     * Turns on selling. Users with none of the three contract or signing flags see a tips screen
     * while their sale count is below 1, and its result arrives under
     * REQUEST_CODE_NORMAL_USER_SALE_PHOTOS. Signed users get a dialog while the count is below 3,
     * for example on their first three sale uploads. Otherwise the switch, hint and cbAnt are
     * enabled directly. photoUpload increments the count after each successful sale upload.
     */
    private void updateSalePhotosUi() {
        LoginPreferences loginPreferences = App.getInstance().getLoginPreferences();
        ConfigPreferences configPreferences = App.getInstance().getConfigPreferences();
        boolean isSignOrDesignUser = loginPreferences.isCreativecontractphotographer() || loginPreferences.isEditorialcontractphotographer() || loginPreferences.isSigned();
        if (!isSignOrDesignUser) {//非签约用户
            if (configPreferences.getSalePhotosCount() < 1) {//第一次打开显示提示页
                // The WithoutAnt variant is used while mIsOtherWayIdentify is true, which is also
                // its value before loadHasLegalized reports.
                HeadlessFragmentStackActivity.startForResultInstance(this, REQUEST_CODE_NORMAL_USER_SALE_PHOTOS,
                        mIsOtherWayIdentify ? NormalUserSalePhotosTipsFragmentWithoutAnt.class : NormalUserSalePhotosTipsFragment.class, new Bundle());
            } else { //使用过的直接可以开启
                mWorksUploadFooterView.getBinding().salePhotosSwitch.setChecked(true);
                mWorksUploadFooterView.getBinding().salePhotosHint.setVisibility(View.VISIBLE);
                mWorksUploadFooterView.getBinding().cbAnt.setEnabled(true);
                // cbAnt is pre-checked only for the flow in which loadHasLegalized reported false
                // for otherWayIdentify and the identity is already confirmed.
                if (mHasLegalized && !mIsOtherWayIdentify) {
                    mWorksUploadFooterView.getBinding().cbAnt.setChecked(true);
                }
            }
        } else {//签约用户
            if (configPreferences.getSalePhotosCount() < 3) {//前三次打开时显示弹框
                SigningUserSalePhotosTipsDialogFragment fragment = SigningUserSalePhotosTipsDialogFragment.newInstance();
                // The signed-user dialog only checks the switch through its listener; unlike the
                // direct path it does not show the hint or enable cbAnt.
                fragment.setSalePhotosListener(() -> mWorksUploadFooterView.getBinding().salePhotosSwitch.setChecked(true));
                fragment.show(getChildFragmentManager(), "SigningUserSalePhotosTipsDialogFragment");
            } else { //使用过的直接可以开启
                mWorksUploadFooterView.getBinding().salePhotosSwitch.setChecked(true);
                mWorksUploadFooterView.getBinding().salePhotosHint.setVisibility(View.VISIBLE);
                mWorksUploadFooterView.getBinding().cbAnt.setEnabled(true);
                if (mHasLegalized && !mIsOtherWayIdentify) {
                    mWorksUploadFooterView.getBinding().cbAnt.setChecked(true);
                }
            }
        }
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        // Bridges upload callbacks into Rx: the OnSubscribe runs when subscribe is called below,
        // storing a callback that pushes every AliyunUploadBean into the subscriber. buffer groups
        // them per 1000 ms on io, so 5 callbacks within a second become one list of 5 and one
        // redraw.
        Observable.unsafeCreate(new Observable.OnSubscribe<AliyunUploadBean>() {
            @Override
            public void call(Subscriber<? super AliyunUploadBean> subscriber) {
                mAliyunUploadCallBack = new AliyunUploadCallBack() {
                    @Override
                    public void onAliyunUpload(AliyunUploadBean aliyunUploadBean) {
                        subscriber.onNext(aliyunUploadBean);
                    }
                };
            }
        }).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).buffer(1000, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(new Func1<List<AliyunUploadBean>, Integer>() {
                    @Override
                    public Integer call(List<AliyunUploadBean> aliyunUploadBeans) {
                        // The map step runs on the io scheduler that buffer emits on, so the
                        // adapter's data is updated off the main thread, and only notifyData runs
                        // on the main thread.
                        mWorksUploadAdapter.updateAliyunUpload(aliyunUploadBeans);
                        return aliyunUploadBeans.size();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // buffer emits an empty list every second even with no uploads active; the size
                // check skips redraws for those.
                if (integer > 0) {
                    mWorksUploadAdapter.notifyData();
                }
            }
        }, new ActionThrowable());

        // Stores both flags; when otherWayIdentify is false the cbAnt checkbox, welfare view and
        // learn-more link appear, and the welfare animation plays only while the identity is not
        // yet confirmed.
        LegalizedIdentityManager.loadHasLegalized((hasLegalized, otherWayIdentify) -> {
            mHasLegalized = hasLegalized;
            mIsOtherWayIdentify = otherWayIdentify;
            if (!otherWayIdentify) {//新的ant流程显示
                mWorksUploadFooterView.getBinding().cbAnt.setVisibility(View.VISIBLE);
                mWorksUploadFooterView.getBinding().legalizedWelfareView.setVisibility(View.VISIBLE);
                mWorksUploadFooterView.getBinding().tvKnowMore.setVisibility(View.VISIBLE);
                if (!hasLegalized) {
                    mWorksUploadFooterView.getBinding().legalizedWelfareView.play();
                }
            }
            return null;
        });
    }

    /**
     * Gives the bean a fresh upload id and starts its upload with type 2 for VIDEO beans and 1 for
     * every other bean. A video with a non-empty cover path also gets a second upload, with its
     * own id and type 1, for the cover file.
     */
    private void addAliyunUpload(WorksUploadBean.WorksBean worksBean) {
        String uploadId = AliyunUploadUtil.getInstance().getAliyunUploadId();
        worksBean.setAliyunUploadId(uploadId);
        int type = FileTypeEnum.VIDEO == worksBean.getType() ? 2 : 1;
        AliyunUploadUtil.getInstance().createAliyunUploadInfo(uploadId, worksBean.getFilePath(), type, mAliyunUploadCallBack);
        if (FileTypeEnum.VIDEO == worksBean.getType() && worksBean.getVideoCover() != null && !TextUtils.isEmpty(worksBean.getVideoCover().getFilePath())) {
            String coverUploadId = AliyunUploadUtil.getInstance().getAliyunUploadId();
            worksBean.getVideoCover().setAliyunUploadId(coverUploadId);
            AliyunUploadUtil.getInstance().createAliyunUploadInfo(coverUploadId, worksBean.getVideoCover().getFilePath(), 1, mAliyunUploadCallBack);
        }

    }

    /**
     * Handles actions on the item cards; positions are adapter positions and are passed straight
     * to the adapter.
     */
    private WorksUploadCardViewListener mWorksUploadCardViewListener = new WorksUploadCardViewListener() {
        @Override
        public void onAddClick(View view, int position) {
            // The position is saved first so addText and addWorksBeanList know where to insert,
            // even when the tap is then refused.
            mClickAddItemPosition = position;
            // With a timestamp requested no item may be added; a dialog explains and the tap is
            // logged as blocked.
            if (mWorksUploadBean.isDoTsa()) {
                DialogUtil.createDialog(activity, "无法添加，仅单张图可使用时间戳", " 好的");
                PxLogUtil.addAliLog("upload_timestamp_text_isblocked");
                return;
            }
            // Group photos can only contain images, so the picker opens directly; other types
            // choose image, text or video from the shared popup.
            if (mUploadType == WorksUploadType.GROUPPHOTO) {
                addImage();
            } else {
                if (mShowUploadTypePopupWindow == null) {
                    mShowUploadTypePopupWindow = WorksUploadUtil.getUploadTypePopupWindow(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With selling on, adding an image to PHOTO or GROUPPHOTO content
                            // proceeds silently. Text, video, or an image added to content already
                            // mixed asks first, and continuing turns the sale switch off. Both the
                            // warning and a cancel are logged per button id.
                            if (mWorksUploadFooterView.getBinding().salePhotosSwitch.isChecked()) {
                                final WorksUploadType worksUploadType = mWorksUploadAdapter.getWorksUploadType();
                                if ((worksUploadType == WorksUploadType.PHOTO || worksUploadType == WorksUploadType.GROUPPHOTO) && v.getId() == R.id.tv_add_image) {
                                    onItemClick(v);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                new AlertDialog.Builder(activity)
                                        .setTitle(R.string.hint_title)
                                        .setMessage(R.string.works_with_added_text_or_video_will_not_be_sold_do_you_want_to_continue)
                                        .setPositiveButton(R.string.continue_to_add, (dialog, which) -> {
                                            onItemClick(v);
                                            mWorksUploadFooterView.getBinding().salePhotosSwitch.setChecked(false);
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        })
                                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                            dialog.dismiss();
                                            if (v.getId() == R.id.tv_add_video) {
                                                PxLogUtil.addAliLog("upload_add_video_isCanceled");
                                            } else if (v.getId() == R.id.tv_add_text) {
                                                PxLogUtil.addAliLog("upload_add_text_isCanceled");
                                            }
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                                        })
                                        .create().show();
                                if (v.getId() == R.id.tv_add_video) {
                                    PxLogUtil.addAliLog("upload_add_video_isWarned");
                                } else if (v.getId() == R.id.tv_add_text) {
                                    PxLogUtil.addAliLog("upload_add_text_isWarned");
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            onItemClick(v);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }

                        // Dispatches on the tapped view id and always dismisses the popup
                        // afterwards, including for ids it does not know.
                        private void onItemClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_add_image:
                                    addImage();
                                    break;
                                case R.id.tv_add_text:
                                    addText();
                                    break;
                                case R.id.tv_add_video:
                                    addVideo();
                                    break;
                                default:
                                    break;
                            }
                            mShowUploadTypePopupWindow.dismiss();
                        }
                    });
                }
                WorksUploadUtil.showAtLocation(mShowUploadTypePopupWindow, view);
                PxLogUtil.addAliLog("upload-editting-add");
            }
        }

        // Group photos refuse deletion once getItemCount() is 3 or less. After any other delete
        // the AIGC flag and the user's choice are both reset from the remaining works, which
        // discards an earlier manual switch state.
        @Override
        public void onDeleteClick(int position) {
            if (mUploadType == WorksUploadType.GROUPPHOTO && mWorksUploadAdapter.getItemCount() <= 3) {
                DialogUtil.createDialog(activity, "组图至少需要两张图片哦~", " 知道了");
            } else {
                mWorksUploadAdapter.delete(position);
                mWorksUploadBean.setAigc(mWorksUploadAdapter.isContainAigcWorks());
                mWorksUploadBean.setAigcUserChoice(mWorksUploadAdapter.isContainAigcWorks());
                setAigc(mWorksUploadBean.isAigc(), mWorksUploadBean.isAigcUserChoice());
                setWorksProperties();
            }
        }

        @Override
        public void onUpClick(int position) {
            mWorksUploadAdapter.moveUp(position);
        }

        @Override
        public void onDownClick(int position) {
            mWorksUploadAdapter.moveDown(position);
        }

        @Override
        public void onSettingCoverClick(int position) {
            mWorksUploadAdapter.settingCover(position);
            PxLogUtil.addAliLog("upload-editting-set-as-cover");
        }

        @Override
        public void onPreviewClick(String filePath) {
            PxFileUtil.getSharInstance().openLocalVideoPlayer(activity, filePath);
        }

        // Opens the image viewer over images only, so the tapped position is remapped into that
        // list by file path. Items [text, image A, video, image B] with B tapped at position 3
        // give the list [A, B] and index 1. If the same path appears twice, the last match wins.
        @Override
        public void onCoverClick(int position) {
            ArrayList<String> imageUrlList = new ArrayList<>();
            List<WorksUploadBean.WorksBean> worksImageBeanList = mWorksUploadAdapter.getWorksBeanList();
            WorksUploadBean.WorksBean imageBean = worksImageBeanList.get(position);
            int currentPosition = 0;
            int position2 = 0;
            for (int i = 0; i < worksImageBeanList.size(); i++) {
                WorksUploadBean.WorksBean worksImageBean = worksImageBeanList.get(i);
                if (FileTypeEnum.IMAGE == worksImageBean.getType()) {
                    if (imageBean.getFilePath().equals(worksImageBean.getFilePath())) {
                        currentPosition = position2;
                    }
                    imageUrlList.add(worksImageBean.getFilePath());
                    position2++;
                }
            }
            ImagePreviewActivity.newInstance(activity, ImagePreviewActivity.makeArgs(imageUrlList, currentPosition));
            PxLogUtil.addAliLog("upload-editting-preview-photo");
        }

        // The new cover returns under REQUEST_CODE_VIDEO_CHANGE_COVER and updateVideoCover swaps
        // it in.
        @Override
        public void onChangeCoverClick(String filePath) {
            HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_VIDEO_CHANGE_COVER, VideoSettingCoverFragment.class,
                    VideoSettingCoverFragment.markArgs(filePath));
            PxLogUtil.addAliLog("upload-editting-change-video-cover");
        }

        @Override
        public void onAiCheckedChange(boolean checked) {
            aiCheckedChange(checked);
        }

        // Ignored while a request is loading. Turning AI on needs the footer to allow it and the
        // first work to have a look URL, which is missing until its image is ready, and then
        // requests suggestions for that URL and id. Turning it off undoes the AI-filled values
        // through closeAi.
        private void aiCheckedChange(boolean checked) {
            if (mAiIsLoading) {
                return;
            }
            PxLogUtil.addAliLog("upload-ai-on-off-all");
            if (checked) {
                if (mWorksUploadFooterView.isAiSwitchEnable()) {
                    WorksUploadBean.WorksBean bean = mWorksUploadAdapter.getWorksBeanList().get(0);
                    if (bean.getLookUrl() == null || bean.getLookUrl().getBaseUrl() == null) {
                        ToastUtil.toast(getResources().getString(R.string.image_loading));
                        return;
                    }
                    aiGenerateStart();
                    generateAiRecommendInfo(bean.getLookUrl().getBaseUrl(), bean.getLookUrl().getId());
                } else {
                    SnackbarUtil.make(mBinding.getRoot(), getResources().getString(R.string.ai_open_fail), R.mipmap.icon_snackbar_error);
                }
            } else {
                closeAi();
            }
        }
    };

    /**
     * Tracks focus across the footer inputs. Focus stores the view, shows llBottom only for the
     * description, hides the next button and, for fields other than title and description, passes
     * 4 to notifyDataOperation. Losing focus reverses all of this, passes 0 and closes the
     * keyboard.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mFocusViewEditText = v;
                if (v.getId() == mWorksUploadFooterView.getBinding().etDescr.getId()) {
                    mBinding.llBottom.setVisibility(View.VISIBLE);
                } else {
                    mBinding.llBottom.setVisibility(View.GONE);
                }
                mBinding.tvNext.setVisibility(View.GONE);
                if (v.getId() != mWorksUploadFooterView.getBinding().etTitle.getId() && v.getId() != mWorksUploadFooterView.getBinding().etDescr.getId()) {
                    mWorksUploadAdapter.notifyDataOperation(4);
                }
                if (mWorksUploadFooterView.getBinding().etTitle.getId() == v.getId()) {
                    PxLogUtil.addAliLog("upload-editting-input-title");
                }
                if (mWorksUploadFooterView.getBinding().etDescr.getId() == v.getId()) {
                    PxLogUtil.addAliLog("upload-editting-input-description");
                }
            } else {
                mFocusViewEditText = null;
                mBinding.llBottom.setVisibility(View.GONE);
                mBinding.tvNext.setVisibility(View.VISIBLE);
                mWorksUploadAdapter.notifyDataOperation(0);
                KeyBoardUtils.closeKeybord(v, activity);
            }
        }
    };

    /**
     * Limits the picker to the remaining slots of 30: with 26 images and videos present it allows
     * 4; at exactly 30 a toast is shown instead.
     */
    private void addImage() {
        int videoAndImageCount = 30 - mWorksUploadAdapter.getImageAndVideo();
        if (videoAndImageCount == 0) {
            ToastUtil.toast("最多能选30个作品");
            return;
        }
        WorksUploadUtil.selectWorks(activity, MediaType.IMAGE, videoAndImageCount, REQUEST_CODE_WORKS_SELECT);
        PxLogUtil.addAliLog("upload-editting-add-photo");
    }

    /**
     * Inserts a text item at the tapped add position and scrolls there so the new item is visible.
     */
    private void addText() {
        mWorksUploadAdapter.addText(mClickAddItemPosition);
        mBinding.recyclerView.scrollToPosition(mClickAddItemPosition);
        PxLogUtil.addAliLog("upload-editting-add-text");
    }

    /**
     * Same 30-item limit as addImage, shared by images and videos together.
     */
    private void addVideo() {
        int videoAndImageCount = 30 - mWorksUploadAdapter.getImageAndVideo();
        if (videoAndImageCount == 0) {
            ToastUtil.toast("最多能选30个作品");
            return;
        }
        WorksUploadUtil.selectWorks(activity, MediaType.VIDEO, videoAndImageCount, REQUEST_CODE_WORKS_SELECT);
        PxLogUtil.addAliLog("upload-editting-add-video");
    }

    /**
     * Converts picked paths on io and handles them on the main thread, bound to DESTROY_VIEW. Only
     * when an add position is recorded are the new beans started uploading and inserted after that
     * position. The AIGC choice becomes true when the list now contains AIGC works or the switch
     * is already on.
     */
    private void addWorksBeanList(List<String> filePathList) {
        Observable.unsafeCreate(new Observable.OnSubscribe<List<WorksUploadBean.WorksBean>>() {
            @Override
            public void call(Subscriber<? super List<WorksUploadBean.WorksBean>> subscriber) {
                subscriber.onNext(WorksUploadUtil.getWorksBeanList(activity, filePathList));
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<WorksUploadBean.WorksBean>>() {
                    @Override
                    public void call(List<WorksUploadBean.WorksBean> worksBeanList) {
                        if (mClickAddItemPosition != -1) {
                            for (WorksUploadBean.WorksBean worksBean : worksBeanList) {
                                worksBean.setUploadStateType(UploadStateType.INIT);
                                addAliyunUpload(worksBean);
                            }
                            mWorksUploadAdapter.bindNext(mClickAddItemPosition, worksBeanList);
                            mWorksUploadBean.setAigc(mWorksUploadAdapter.isContainAigcWorks());
                            mWorksUploadBean.setAigcUserChoice(mWorksUploadAdapter.isContainAigcWorks() || mWorksUploadFooterView.getBinding().aigcSwitch.isChecked());
                            setAigc(mWorksUploadBean.isAigc(), mWorksUploadBean.isAigcUserChoice());
                            setWorksProperties();
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Opens the topic picker; the chosen topic returns under REQUEST_CODE_TOPIC and is inserted
     * into the description.
     */
    private void addTopicClick(String categoryId) {
        HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_TOPIC, TopicFragment.class,
                TopicFragment.makeArgs(categoryId));
    }

    /**
     * Opens the mention picker; the chosen person returns under REQUEST_CODE_AT_USER and is
     * inserted into the description.
     */
    private void addAtClick(String categoryId) {
        HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_AT_USER,
                AtUserFragment.class, AtUserFragment.markArgs(categoryId));
    }

    /**
     * Already confirmed users get cbAnt checked at once. Others start identity authentication
     * through a lazily created manager, whose listener checks cbAnt only on success. The host
     * activity is cast to RxAppCompatActivity, so it must be one or the cast throws
     * ClassCastException.
     */
    private void addAntClick() {
        if (mHasLegalized) {
            mWorksUploadFooterView.getBinding().cbAnt.setChecked(true);
        } else {
            if (mLegalizedIdentityManager == null) {
                mLegalizedIdentityManager = new LegalizedIdentityManager();
            }

            mLegalizedIdentityManager.setOnIdentityListener((isIdentified ->
            {
                if (isIdentified) {
                    mWorksUploadFooterView.getBinding().cbAnt.setChecked(true);
                }
            }));

            mLegalizedIdentityManager.authIdentity((RxAppCompatActivity) getActivity(), false);
        }
    }

    /**
     * Asks before leaving, since the edits are not saved; the activity finishes only when the
     * dialog fires its callback.
     */
    private void onBackClick() {
        PxLogUtil.addAliLog("upload-editting-back");
        DialogUtil.createDialog(activity, "退出编辑？", "内容将不会保存哦", "取消", "退出", new CallBack() {
            @Override
            public void getJsonObject(Object jsonObject) {
                activity.finish();
            }
        });
    }

    /**
     * Blocks until every upload has finished, then enforces contest limits when both are set. The
     * toast shows one number when min equals max (both 1 gives "1"), otherwise a range (min 4, max
     * 6 gives "4~6"). Last it confirms private contributions before onNextClick.
     */
    private void checkCanUpload() {
        if (!mWorksUploadAdapter.isAllUploadSuccess()) {
            ToastUtil.toast("作品还没有上传完");
            return;
        }
        if (mGroupPhotoMin != -1 && mGroupPhotoMax != -1) {
            int worksBeanSize = mWorksUploadAdapter.getWorksBeanList().size();
            if (worksBeanSize < mGroupPhotoMin || worksBeanSize > mGroupPhotoMax) {
                String tips = "亲爱的摄影师，该大赛只支持" + (mGroupPhotoMax == mGroupPhotoMin ? mGroupPhotoMax + "" : mGroupPhotoMin + "~" + mGroupPhotoMax) + "幅/组作品投稿哦~";
                ToastUtil.toast(tips);
                return;
            }
        }
        checkPrivateContribute(this::onNextClick);
    }

    /**
     * Copies footer values into the bean, with cbAnt stored as "1" or "0". It then checks title,
     * description, joined text blocks, location and tags on the server in parallel. zip waits for
     * all five answers, and only a full pass reaches onUploadOrPreview.
     */
    private void onNextClick() {
        String title = mWorksUploadFooterView.getBinding().etTitle.getText().toString();
        String descr = mWorksUploadFooterView.getBinding().etDescr.getFormatCharSequence().toString();
        mWorksUploadBean.setTitle(title);
        mWorksUploadBean.setDescr(descr);
        mWorksUploadBean.setSalesPicture(mWorksUploadFooterView.getBinding().salePhotosSwitch.isChecked());
        mWorksUploadBean.setIsConfirmation(mWorksUploadFooterView.getBinding().cbAnt.isChecked() ? "1" : "0");
        StringBuilder desc = new StringBuilder();
        final WorksUploadType tempMode = mWorksUploadAdapter.getWorksUploadType();
        // A GRAPHIC launch stays GRAPHIC; any other launch uses the type the adapter derives from
        // its current items.
        final WorksUploadType realMode = mUploadType == WorksUploadType.GRAPHIC ? WorksUploadType.GRAPHIC : tempMode;//手动选择 or 归类
        if (realMode == WorksUploadType.GRAPHIC) {
            List<WorksUploadBean.WorksBean> list = mWorksUploadBean.getWorksList();
            // Joins the descriptions of all TEXT items with no separator; non-text items and empty
            // descriptions add nothing.
            for (int i = 0; i < list.size(); i++) {
                WorksUploadBean.WorksBean worksBean = list.get(i);
                if (FileTypeEnum.TEXT == worksBean.getType()) {
                    if (!TextUtils.isEmpty(worksBean.getDescr())) {
                        desc.append(worksBean.getDescr());
                    }
                }
            }
        }
        String location = null;
        if (mWorksUploadBean.getShootingPoint() != null) {
            ShootingPoint shootingPoint = mWorksUploadBean.getShootingPoint();
            location = shootingPoint.getName() + shootingPoint.getAddress();
        }
        String tags = mWorksUploadBean.getTags();
        showProgressDialog("上传准备中...");
        // A blank or whitespace-only value is replaced by the literal "text", so each of the five
        // calls always sends something and the zip always gets five results.
        Observable.zip(
                RestManager.getInstance().getCheckText(new RestQueryMap("text",
                        TextUtils.isEmpty(title) || title.trim().length() == 0 ? "text" : title)),
                RestManager.getInstance().getCheckText(new RestQueryMap("text",
                        TextUtils.isEmpty(descr) || descr.trim().length() == 0 ? "text" : descr)),
                RestManager.getInstance().getCheckText(new RestQueryMap("text",
                        !TextUtils.isEmpty(desc.toString()) && desc.toString().trim().length() != 0 ? desc.toString() : "text")),
                RestManager.getInstance().getCheckText(new RestQueryMap("text",
                        TextUtils.isEmpty(location) || location.trim().length() == 0 ? "text" : location)),
                RestManager.getInstance().getCheckText(new RestQueryMap("text",
                        TextUtils.isEmpty(tags) || tags.trim().length() == 0 ? "text" : tags)),
                new Func5<JSONObject, JSONObject, JSONObject, JSONObject, JSONObject, Boolean>() {
                    @Override
                    public Boolean call(JSONObject titleObject, JSONObject descrObject, JSONObject topicObject, JSONObject addressObject, JSONObject tagsObject) {
                        // Results are checked in argument order, title, description, text blocks,
                        // location, tags; the first status other than "200" shows its message and
                        // stops, so a later failure stays hidden until the earlier one is fixed.
                        if (!"200".equals(titleObject.getString("status"))) {
                            ToastUtil.toast("作品标题中包含违规内容，请修改后再发布");
                            return false;
                        } else if (!"200".equals(descrObject.getString("status"))) {
                            ToastUtil.toast("作品描述中包含违规内容，请修改后再发布");
                            return false;
                        } else if (!"200".equals(topicObject.getString("status"))) {
                            ToastUtil.toast("专栏中包含违规内容，请修改后再发布");
                            return false;
                        } else if (!"200".equals(addressObject.getString("status"))) {
                            ToastUtil.toast("作品地理位置中含违规内容，请修改后再发布");
                            return false;
                        } else if (!"200".equals(tagsObject.getString("status"))) {
                            ToastUtil.toast("作品关键词中含违规内容，请修改后再发布");
                            return false;
                        }
                        return true;
                    }
                })
                .compose(bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean canUpload) {
                        disProgressDialog();
                        if (canUpload) {
                            onUploadOrPreview();
                        }
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        disProgressDialog();
                        ToastUtil.toast("上传失败");
                    }
                });
    }

    /**
     * Routes by launch type. PHOTO records the AIGC switch and uploads. GROUPPHOTO and GRAPHIC
     * open a preview titled with the tribe name, or failing that the contest name, or "". GRAPHIC
     * first needs at least one image or video. VIDEO uploads. An invalid graphic returns before
     * the log below.
     */
    private void onUploadOrPreview() {
        if (mUploadType == WorksUploadType.PHOTO) {
            mWorksUploadBean.setAigcUserChoice(mWorksUploadFooterView.getBinding().aigcSwitch.isChecked());
            photoUpload();
        } else if (mUploadType == WorksUploadType.GROUPPHOTO) {
            String name = "";
            if (!TextUtils.isEmpty(mTribeId)) {
                name = mTribeName;
            } else if (!TextUtils.isEmpty(mContestId)) {
                name = mContestName;
            }
            mWorksUploadBean.setAigcUserChoice(mWorksUploadFooterView.getBinding().aigcSwitch.isChecked());
            HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_GROUPPHOTO_PREVIEW,
                    GroupPhotoDetailPreviewFragment.class,
                    GroupPhotoDetailPreviewFragment.makeArgs(GroupPhotoDetailPreviewFragment.VALUE_CATEGORY_UPLOAD,
                            name, mWorksUploadBean));
        } else if (mUploadType == WorksUploadType.GRAPHIC) {
            if (!WorksUploadUtil.checkGraphicValid(mWorksUploadBean)) {
                ToastUtil.toast("至少添加一个图片或视频");
                return;
            }
            String name = "";
            if (!TextUtils.isEmpty(mTribeId)) {
                name = mTribeName;
            } else if (!TextUtils.isEmpty(mContestId)) {
                name = mContestName;
            }
            HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_GRAPHIC_PREVIEW,
                    GraphicDetailPreviewFragment.class,
                    GraphicDetailPreviewFragment.makeArgs(GraphicDetailPreviewFragment.VALUE_CATEGORY_UPLOAD,
                            name, mWorksUploadBean));
        } else if (mUploadType == WorksUploadType.VIDEO) {
            videoUpload();
        }
        if (mUploadType == WorksUploadType.VIDEO) {
            PxLogUtil.addAliLog("upload-editting-upload");
        } else {
            PxLogUtil.addAliLog("upload-editting-next-step");
        }
    }

    /**
     * Uploads a single photo. On status "200" a sale upload increments the sale count used by
     * updateSalePhotosUi. Plain uploads then finish in one of three ways: a private one goes to
     * the profile tab, after the AIGC tips dialog when the switch is on. A public one opens the
     * contribution screen and finishes. A topic upload just toasts and finishes. Contest and tribe
     * uploads go on to contributeWorks.
     */
    private void photoUpload() {
        showProgressDialog("正在上传...");
        WorksUploadUtil.singlePhotoUpload(mWorksUploadBean)
                .compose(bindToLifecycle())
                .subscribe(jsonObject -> {
                    disProgressDialog();
                    if ("200".equals(jsonObject.getString("status"))) {
                        if (mWorksUploadBean.isSalesPicture()) {
                            ConfigPreferences configPreferences = App.getInstance().getConfigPreferences();
                            configPreferences.setSalePhotosCount(configPreferences.getSalePhotosCount() + 1);
                        }
                        if (TextUtils.isEmpty(mWorksUploadBean.getContestCategoryId()) && TextUtils.isEmpty(mWorksUploadBean.getTribeId())) {
                            if (!mWorksUploadBean.isTopic()) {
                                if ("private".equals(mWorksUploadBean.getWorksProperties())) {
                                    ToastUtil.toast("上传成功");
                                    if (mWorksUploadFooterView.getBinding().aigcSwitch.isChecked()) {
                                        AigcTipsDialogFragment aigcTipsDialogFragment = AigcTipsDialogFragment.newInstance(0);
                                        aigcTipsDialogFragment.show(requireActivity().getSupportFragmentManager(), CLASS_NAME);
                                        // Logging, navigation and finishing wait until the tips
                                        // dialog is dismissed, so the dialog stays on screen
                                        // first.
                                        aigcTipsDialogFragment.setOnDismissCallback(() -> {
                                            logWorksUploadSuccess();
                                            MainActivity.startInstance(requireContext(), MainActivity.VALUE_TAB_PROFILE);
                                            activity.finish();
                                        });
                                    } else {
                                        logWorksUploadSuccess();
                                        MainActivity.startInstance(requireContext(), MainActivity.VALUE_TAB_PROFILE);
                                        activity.finish();
                                    }
                                } else {
                                    HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_UPLOAD_PHOTO,
                                            NewUploadContributeFragment.class, NewUploadContributeFragment.makeArgs(mWorksUploadBean, WorksUploadType.PHOTO));
                                    logWorksUploadSuccess();
                                    activity.finish();
                                }
                            } else {
                                if (mWorksUploadBean.isDoTsa()) {
                                    ToastUtil.toast("上传成功, 照片详情页可查看时间戳使用情况");
                                } else {
                                    ToastUtil.toast("上传成功");
                                }
                                activity.finish();
                            }
                        } else {
                            contributeWorks();
                        }
                    } else {
                        // A status other than "200" shows the server message and keeps the editor
                        // open.
                        ToastUtil.toast(jsonObject.getString("message"));
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        disProgressDialog();
                        ToastUtil.toast("上传失败");
                    }
                });
        // Logged when the upload is started, before any response, so it counts attempts rather
        // than successes.
        PxLogUtil.addAliLog("upload-submission-upload");
    }

    /**
     * Submits the first work's resource id to the contest category and/or tribe; a missing id is
     * sent as "". tribeSubmitTribeFrom is 1 without a tribe and 2 with one. The activity finishes
     * whatever the status, but only "200" logs success and shows the success toast.
     */
    private void contributeWorks() {
        RestQueryMap queryMap = new RestQueryMap("categoryIds",
                TextUtils.isEmpty(mWorksUploadBean.getContestCategoryId()) ? "" : mWorksUploadBean.getContestCategoryId(),
                "tribeIds", TextUtils.isEmpty(mWorksUploadBean.getTribeId()) ? "" : mWorksUploadBean.getTribeId());
        queryMap.put("resourceId", mWorksUploadBean.getWorksList().get(0).getResourceId());
        if (TextUtils.isEmpty(mWorksUploadBean.getTribeId())) {
            queryMap.put("tribeSubmitTribeFrom", 1);
        } else {
            queryMap.put("tribeSubmitTribeFrom", 2);
        }
        RestManager.getInstance().getUploadToContestsAndTribes(queryMap)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(jsonObject -> {
                    String status = jsonObject.getString("status");
                    disProgressDialog();
                    if ("200".equalsIgnoreCase(status)) {
                        if (mWorksUploadBean.isSalesPicture()) {
                            PxLogUtil.addAliLog("upload_open_licensing_Android");
                        }
                        logWorksUploadSuccess();
                        ToastUtil.toast("投稿成功");
                    }
                    activity.finish();
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        disProgressDialog();
                        ToastUtil.toast("投稿失败");
                    }
                });
    }

    /**
     * Uploads a video; when a contest category is set, a successful upload is followed by the
     * contest submission. A failed upload skips that step and carries its status in a JSONObject.
     * The map folds every JSON reply back into a ResponseResult with "200" or "500".
     */
    private void videoUpload() {
        showProgressDialog("正在上传...");
        Observable<ResponseResult> responseResultObservable = WorksUploadUtil.videoUpload(mWorksUploadBean);
        if (mUploadType == WorksUploadType.VIDEO && !TextUtils.isEmpty(mContestCategoryId)) {
            responseResultObservable = responseResultObservable.flatMap(new Func1<ResponseResult, Observable<JSONObject>>() {
                @Override
                public Observable<JSONObject> call(ResponseResult responseResult) {
                    if (!"200".equals(responseResult.getStatus())) {
                        JSONObject failed = new JSONObject();
                        failed.put("status", responseResult.getStatus());
                        return Observable.just(failed);
                    }
                    RestQueryMap queryMap = new RestQueryMap("categoryIds", mContestCategoryId);
                    queryMap.put("resourceId", mWorksUploadBean.getWorksList().get(0).getResourceId());
                    return RestManager.getInstance().getUploadToContestsAndTribes(queryMap);
                }
            }).map(new Func1<JSONObject, ResponseResult>() {
                @Override
                public ResponseResult call(JSONObject jsonObject) {
                    ResponseResult responseResult = new ResponseResult();
                    if ("200".equals(jsonObject.getString("status"))) {
                        responseResult.setStatus("200");
                    } else {
                        responseResult.setStatus("500");
                    }
                    responseResult.setMessage(jsonObject.getString("message"));
                    return responseResult;
                }
            });
        }
        responseResultObservable.compose(bindToLifecycle()).subscribe(new Action1<ResponseResult>() {
            @Override
            public void call(ResponseResult responseResult) {
                disProgressDialog();
                // On success, uploads that are neither contest nor topic also open the profile
                // tab; worksUploadSuccess then posts the event and finishes the activity.
                if ("200".equals(responseResult.getStatus())) {
                    if (TextUtils.isEmpty(mWorksUploadBean.getContestCategoryId()) && !mWorksUploadBean.isTopic()) {
                        MainActivity.startInstance(requireContext(), MainActivity.VALUE_TAB_PROFILE);
                    }
                    worksUploadSuccess();
                    logWorksUploadSuccess();
                    ToastUtil.toast("视频上传成功");
                } else {
                    ToastUtil.toast("视频上传失败");
                }
            }
        }, new ActionThrowable() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                disProgressDialog();
                ToastUtil.toast("视频上传失败");
            }
        });
    }

    /**
     * Topic uploads log nothing. A tribe PHOTO upload logs a tribe submission, and any contest
     * upload logs a contest submission, with every type other than PHOTO reported as VIDEO.
     * Everything else logs a button click, but only for PHOTO or VIDEO, so a plain group photo
     * logs nothing here.
     */
    private void logWorksUploadSuccess() {
        if (mTopic != null) {
            return;
        }
        if (!TextUtils.isEmpty(mWorksUploadBean.getTribeId()) && mUploadType == WorksUploadType.PHOTO) {
            ViewsLogger.INSTANCE.logTribeSubmit(mWorksUploadBean.getWorksList().get(0).getResourceId(), Tracking.ResourceType.PHOTO, 1, mTribeId, mTribeName, false);
        } else if (!TextUtils.isEmpty(mContestId)) {
            Tracking.ResourceType resourceType = mUploadType == WorksUploadType.PHOTO ? Tracking.ResourceType.PHOTO : Tracking.ResourceType.VIDEO;
            ViewsLogger.INSTANCE.logContestSubmit(mWorksUploadBean.getWorksList().get(0).getResourceId(), resourceType, 1, mContestId, mContestCategoryId, mContestName, false);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            if (mUploadType == WorksUploadType.PHOTO) {
                params.put("resourceType", Tracking.ResourceType.PHOTO.getTypeName());
            } else if (mUploadType == WorksUploadType.VIDEO) {
                params.put("resourceType", Tracking.ResourceType.VIDEO.getTypeName());
            }
            if (params.size() > 0) {
                params.put("resourceId", mWorksUploadBean.getWorksList().get(0).getResourceId());
                params.put("numOfPhotos", 1);
                ViewsLogger.INSTANCE.logButtonClicked(Tracking.Page.PHOTO_UPLOAD, null, Tracking.ButtonClick.PHOTO_UPLOAD, params);
            }
        }
    }

    /**
     * Only results with RESULT_OK and non-null data are handled; cancelled child screens leave
     * everything unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (REQUEST_CODE_WORKS_LOCATION == requestCode) {
                // A picked region is stored as both name and address of a new shooting point,
                // replacing any address found from the photo's coordinates.
                String regionString = SignLocationActivity.getRegionString(SignLocationActivity.getRegion(data));
                ShootingPoint shootingPoint = new ShootingPoint();
                shootingPoint.setAddress(regionString);
                shootingPoint.setName(regionString);
                mWorksUploadBean.setShootingPoint(shootingPoint);
                setWorksLocation();
            } else if (REQUEST_CODE_WORKS_PROPERTIES == requestCode) {
                String worksProperties = WorksPropertiesFragment.getWorksProperties(data);
                mWorksUploadBean.setWorksProperties(worksProperties);
                setWorksProperties();
            } else if (REQUEST_CODE_WORKS_SELECT == requestCode) {
                // The sale switch is turned off before new works are added; selling must be
                // re-enabled through onSalePhotoSwitchClick, which runs the quota, size and MD5
                // checks on the whole list.
                mWorksUploadFooterView.getBinding().salePhotosSwitch.setChecked(false);
                List<String> filePathList = WorksUploadUtil.obtainPathResult(data);
                if (!filePathList.isEmpty()) {
                    addWorksBeanList(filePathList);
                }
            } else if (REQUEST_CODE_AT_USER == requestCode) {
                com.velsavik.sdk.models.people.People atPeople = AtUserFragment.getIntentPeople(data);
                mWorksUploadFooterView.setDescrInsert(atPeople);
            } else if (REQUEST_CODE_TOPIC == requestCode) {
                Topic topic = TopicFragment.getIntentTopic(data);
                mWorksUploadFooterView.setDescrInsert(topic);
            } else if (REQUEST_CODE_UPLOAD_PHOTO == requestCode) {
                // Upload, group preview and graphic preview results all end in worksUploadSuccess
                // when they report completion.
                boolean isUploadSuccess = UploadContributeFragment.getUploadStatus(data);
                if (isUploadSuccess) {
                    worksUploadSuccess();
                }
            } else if (REQUEST_CODE_RECOMMEND_TAGS == requestCode) {
                String tags = RecommendTagsFragment.getTags(data);
                mWorksUploadBean.setTags(tags);
                setTags();
            } else if (REQUEST_CODE_SETTING_CATEGORY == requestCode) {
                String categoryId = WorksCategoryFragment.getWorksCategoryId(data);
                mWorksUploadBean.setCategoryId(categoryId);
                setWorksCategory();
            } else if (REQUEST_CODE_GROUPPHOTO_PREVIEW == requestCode) {
                boolean isFinish = GroupPhotoDetailPreviewFragment.getIsFinish(data);
                if (isFinish) {
                    worksUploadSuccess();
                }
            } else if (REQUEST_CODE_GRAPHIC_PREVIEW == requestCode) {
                if (GraphicDetailPreviewFragment.getCloseUploadEditor(data)) {
                    worksUploadSuccess();
                }
            } else if (REQUEST_CODE_VIDEO_CHANGE_COVER == requestCode) {
                String videoPath = VideoSettingCoverFragment.getIntentVideoPath(data);
                String settingVideoCoverPath = VideoSettingCoverFragment.getIntentSettingVideoCoverPath(data);
                updateVideoCover(videoPath, settingVideoCoverPath);
            } else if (REQUEST_CODE_NORMAL_USER_SALE_PHOTOS == requestCode) {
                //普通用户 协议提示
                mWorksUploadFooterView.getBinding().salePhotosSwitch.setChecked(true);
                if (data.getBooleanExtra("EXTRA_IS_IDENTITY", false)) {
                    mWorksUploadFooterView.getBinding().cbAnt.setChecked(true);
                }
            }
        }
    }

    /**
     * Replaces the cover of the first video whose path matches and that already has a cover. The
     * new cover keeps the old width and height, gets a fresh upload id in INIT state and starts
     * uploading as type 1. The loop stops after that match.
     */
    private void updateVideoCover(String videoPath, String settingVideoCoverPath) {
        List<WorksUploadBean.WorksBean> list = mWorksUploadAdapter.getWorksBeanList();
        for (int i = 0; i < list.size(); i++) {
            WorksUploadBean.WorksBean worksBean = list.get(i);
            if (FileTypeEnum.VIDEO == worksBean.getType() && worksBean.getFilePath().equals(videoPath) && worksBean.getVideoCover() != null) {
                String uploadId = AliyunUploadUtil.getInstance().getAliyunUploadId();
                WorksUploadBean.WorksBean.VideoCover videoCover = new WorksUploadBean.WorksBean.VideoCover();
                videoCover.setFilePath(settingVideoCoverPath);
                videoCover.setWidth(worksBean.getVideoCover().getWidth());
                videoCover.setHeight(worksBean.getVideoCover().getHeight());
                videoCover.setAliyunUploadId(uploadId);
                videoCover.setUploadStateType(UploadStateType.INIT);
                worksBean.setVideoCover(videoCover);
                mWorksUploadAdapter.notifyDataSetChanged();
                AliyunUploadUtil.getInstance().createAliyunUploadInfo(uploadId, worksBean.getVideoCover().getFilePath(), 1, mAliyunUploadCallBack);
                ToastUtil.toast("正在更换视频封面");
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * aiGenerateComplete runs first on every outcome, so the loading state always ends. A null
     * result, empty title, null category or empty tag list counts as a failure and nothing is
     * filled in.
     */
    private void generateAiRecommendInfo(String imgUrl, String photoId) {
        RestManager.getInstance().getAiRecommendInfo(new RestQueryMap("imgUrl", imgUrl, "photoId", photoId))
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW).forSingle())
                .subscribe(new PxSingleSubscriber<DataResponse<AiRecommendInfo>>() {
                    @Override
                    public void onSuccessful(DataResponse<AiRecommendInfo> response) {
                        aiGenerateComplete();
                        AiRecommendInfo aiRecommendInfo = response.getData();
                        if (aiRecommendInfo == null) {
                            aiGenerateFail();
                            return;
                        }
                        String title = aiRecommendInfo.getTitle();
                        Category category = aiRecommendInfo.getCategory();
                        List<ClarifaiTag> tags = aiRecommendInfo.getLabels();
                        if (TextUtils.isEmpty(title) || category == null || tags == null || tags.isEmpty()) {
                            aiGenerateFail();
                            return;
                        }
                        aiGenerateSuccess(title, category, tags);
                    }

                    @Override
                    public void onError(Throwable error) {
                        aiGenerateComplete();
                        aiGenerateFail();
                    }
                });
    }

    /**
     * Keeps the indefinite snackbar in a field so aiGenerateComplete can dismiss it; the loading
     * flag set here blocks the next button and repeat toggles.
     */
    private void aiGenerateStart() {
        mWorksUploadFooterView.aiGenerateStart();
        mAiIsLoading = true;
        mAiLoadingSnackbar = Snackbar.make(mBinding.getRoot(), getResources().getString(R.string.ai_generating), Snackbar.LENGTH_INDEFINITE);
        mAiLoadingSnackbar.show();
        setAiChecked(true);
    }

    /**
     * Fills only fields that are empty and remembers what it wrote, or null when the user's value
     * is kept. The tags are joined with commas, so [sky, sea] becomes "sky,sea", and the category
     * also updates the bean's category id.
     */
    private void aiGenerateSuccess(String title, Category category, List<ClarifaiTag> tags) {
        String orderTitle = mWorksUploadFooterView.getBinding().etTitle.getText().toString().trim();
        String orderCategory = mWorksUploadFooterView.getBinding().tvCategoryDesc.getText().toString();
        String orderTags = mWorksUploadFooterView.getBinding().tvTagsDesc.getText().toString();

        if (TextUtils.isEmpty(orderTitle)) {
            mAiTitle = title;
            mWorksUploadFooterView.getBinding().etTitle.setText(title);
        } else {
            mAiTitle = null;
        }

        if (TextUtils.isEmpty(orderCategory)) {
            mAiCategory = category;
            mWorksUploadBean.setCategoryId(category.getId());
            mWorksUploadFooterView.getBinding().tvCategoryDesc.setText(category.getName());
        } else {
            mAiCategory = null;
        }

        if (TextUtils.isEmpty(orderTags)) {
            StringBuilder tagsString = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                tagsString.append(tags.get(i).getName());
                if (i != tags.size() - 1) {
                    tagsString.append(",");
                }
            }
            mAiTags = tagsString.toString();
            mWorksUploadBean.setTags(tagsString.toString());
            setTags();
        } else {
            mAiTags = null;
        }

        setAiChecked(true);
        PxLogUtil.addAliLog("upload-ai-on");
    }

    /**
     * Shows the failure snackbar and switches the AI toggle back off.
     */
    private void aiGenerateFail() {
        SnackbarUtil.make(mBinding.getRoot(), getResources().getString(R.string.ai_generate_fail), R.mipmap.icon_snackbar_error);
        setAiChecked(false);
    }

    /**
     * Must follow aiGenerateStart, since the snackbar it dismisses is created there.
     */
    private void aiGenerateComplete() {
        mWorksUploadFooterView.aiGenerateComplete();
        mAiIsLoading = false;
        mAiLoadingSnackbar.dismiss();
    }

    /**
     * Removes an AI value only while the field still equals it, so user edits survive. Tags are
     * compared after replacing full-width semicolons with commas: a display of "sky；sea" becomes
     * "sky,sea" and matches the stored AI value. A removed category falls back to "0".
     */
    private void closeAi() {
        String orderTitle = mWorksUploadFooterView.getBinding().etTitle.getText().toString().trim();
        String orderCategory = mWorksUploadFooterView.getBinding().tvCategoryDesc.getText().toString();
        String orderTags = mWorksUploadFooterView.getBinding().tvTagsDesc.getText().toString();

        if (!TextUtils.isEmpty(orderTitle) && orderTitle.equals(mAiTitle)) {
            mWorksUploadFooterView.getBinding().etTitle.setText(null);
        }

        if (!TextUtils.isEmpty(orderCategory) && mAiCategory != null && orderCategory.equals(mAiCategory.getName())) {
            mWorksUploadBean.setCategoryId("0");
            setWorksCategory();
        }

        if (!TextUtils.isEmpty(orderTags) && orderTags.replace("；", ",").equals(mAiTags)) {
            mWorksUploadBean.setTags(null);
            setTags();
        }

        setAiChecked(false);
        PxLogUtil.addAliLog("upload-ai-off");
    }

    /**
     * Posts the success event before finishing, so subscribers learn of the upload even though
     * this screen is closing.
     */
    private void worksUploadSuccess() {
        RxBus.getInstance().post(new WorksUploadSuccessEvent());
        activity.finish();
    }

    /**
     * Posted to the RecyclerView's message queue so the adapter change runs on a later main-loop
     * turn rather than inside the current callback or layout pass.
     */
    private void setAiChecked(boolean aiChecked) {
        mBinding.recyclerView.post(() -> mWorksUploadAdapter.setAiChecked(aiChecked));
    }

    /**
     * Contest or tribe contributions marked "private" need confirmation in a dialog that cannot be
     * cancelled. Its message names the competition or tribe twice, and only confirming runs the
     * runnable. Every other case runs the runnable immediately.
     */
    private void checkPrivateContribute(Runnable runnable) {
        boolean isContest = !TextUtils.isEmpty(mWorksUploadBean.getContestCategoryId());
        boolean isTribe = !TextUtils.isEmpty(mWorksUploadBean.getTribeId());
        if (!isContest && !isTribe) {
            runnable.run();
        } else {
            if ("private".equals(mWorksUploadBean.getWorksProperties())) {
                String type;
                if (isContest) {
                    type = App.getInstance().getResources().getString(R.string.competition);
                } else {
                    type = App.getInstance().getResources().getString(R.string.tribe_card_view_tribe);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setCancelable(false);
                builder.setMessage(String.format(App.getInstance().getResources().getString(R.string.private_contribute_tips), type, type))
                        .setPositiveButton(App.getInstance().getResources().getString(R.string.sure), (dialog, which) -> {
                            dialog.dismiss();
                            runnable.run();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                        .setNegativeButton(App.getInstance().getResources().getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                        .create()
                        .show();
            } else {
                runnable.run();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Deletes the video cover directory once the view is gone, after the base class has
        // finished its own teardown.
        PxDiskUtil.getSharInstance().deleteVideoCoverDir();
    }
}
