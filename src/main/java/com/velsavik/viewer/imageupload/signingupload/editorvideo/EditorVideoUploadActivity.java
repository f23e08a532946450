/*
 * Lets a user edit a draft box of uploaded videos and then either save it or submit it. The launch
 * bundle carries a DraftBoxVideo: initView spreads its group values over member fields,
 * initRecyclerView fills the header row from them, and initLoadData loads the draft's videos into
 * mDraftBoxSaveInfoVideos and the adapter. Pickers, popups, caption fragments, RxBus bundles and
 * onActivityResult write back into those same fields. Save and submit both build their payload in
 * getDraftBoxSaveInfo, which stamps the group values onto every included video. Submit first
 * validates and runs a chain of confirmation dialogs. Back offers to delete the draft on the
 * server or to save it.
 */
package com.velsavik.viewer.imageupload.signingupload.editorvideo;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityEditorUploadBinding;
import com.ixnoto.viewer.main.databinding.ItemVideoUploadHeaderViewBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.StringListPopupWindow;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.imageupload.DraftBox;
import com.velsavik.sdk.models.imageupload.DraftBoxSaveInfo;
import com.velsavik.sdk.models.imageupload.DraftBoxVideo;
import com.velsavik.sdk.models.imageupload.LocationSearchInfo;
import com.velsavik.sdk.models.imageupload.OssInfoResult;
import com.velsavik.sdk.models.videoupload.DraftBoxSaveInfoVideo;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.VideoValidateUtil;
import com.velsavik.sdk.utils.WebPathUtil;
import com.velsavik.viewer.creatorstudio.location.Region;
import com.velsavik.viewer.creatorstudio.location.SignLocationActivity;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.uploadv2.legalized.LegalizedIdentityManager;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Screen for one video draft box. The header TextViews only display values; the ids, times and
 * region codes that go to the server are kept in the m-prefixed fields. Any new header row must
 * therefore update both the view and its field. The class implements the geocoder listener so that
 * a reverse-geocode result can fill in the shooting place.
 */
@SuppressWarnings({"Convert2Lambda", "FieldCanBeLocal", "deprecation", "Y2JavaTimeMigration", "NullableProblems"})
public class EditorVideoUploadActivity extends DataBindingBaseActivity<ActivityEditorUploadBinding> implements OnGetGeoCoderResultListener {

    // Prefix for the bundle keys below, which keeps them apart from keys that other classes put in
    // the same bundle.
    private static final String CLASS_NAME = EditorVideoUploadActivity.class.getName();

    /**
     * 草稿箱 KEY
     */
    private static final String KEY_DRAFT_BOX = CLASS_NAME + ".KEY_DRAFT_BOX";

    // Bundle key for the duplicate-filter flag that is handed on to VideoSelectorActivity when
    // videos are added; makeArgs writes it and initView reads it.
    private static final String KEY_FILTER_DUPLICATE = CLASS_NAME + ".KEY_FILTER_DUPLICATE";

    /**
     * 上传视频 最大数= 200
     */
    public static final int MAX_UPLOAD_SIZE = 200;

    public static final int MAX_UPLOAD_SIZE_ONE_TIME = 10;

    // Request code for SignLocationActivity. onActivityResult reacts only to this code, and only
    // when the result is RESULT_OK with non-null data.
    private static final int REQUEST_CODE_SIGN_LOCATION = 1326;
    /**
     * 去选择视频 RxBus
     */
    public static final String RXBUS_VIDEO_SELECTOR = "RXBUS_VIDEO_SELECTOR";

    public static final String RXBUS_SIGNATURE = "RXBUS_VIDEO_SELECTOR";

    /**
     * 完成回调 分类
     */
    public static final String RXBUS_CATEGORY = "RXBUS_CATEGORY";

    /**
     * RxBus 标题
     */
    public static final String RXBUS_TITLE = "RXBUS_TITLE";
    // Category value for a group-description result. The RxBus listener in initListener writes the
    // text stored under RXBUS_VALUE_TEXT into tvDescr, turning null into an empty string.
    public static final String RXBUS_DESCR = "RXBUS_DESCR";

    // Category value for one video's own description. The bundle must also carry
    // RXBUS_VALUE_SELECTED_VIDEO_POSITION so the adapter knows which item to update; a missing
    // position reads as 0 under Bundle.getInt.
    public static final String RXBUS_SINGLE_IMAGE = "RXBUS_SINGLE_IMAGE";

    /**
     * 选中视频的下标
     */
    public static final String RXBUS_VALUE_SELECTED_VIDEO_POSITION = "RXBUS_VALUE_SELECTED_VIDEO_POSITION";

    public static final String RXBUS_VALUE_IMAGE_PATH = "RXBUS_VALUE_IMAGE_PATH";
    // Bundle key holding the text for the RXBUS_TITLE, RXBUS_DESCR and RXBUS_SINGLE_IMAGE
    // categories.
    public static final String RXBUS_VALUE_TEXT = "RXBUS_VALUE_TEXT";
    public static final String RXBUS_VALUE_ADD_SELECTED_VIDEO_LIST = "RXBUS_VALUE_ADD_SELECTED_VIDEO_LIST";

    // Group-level draft fields copied from mDraftBoxVideo in initView. getDraftBoxSaveInfo and
    // getDraftBoxSaveInfoVideos read the id, family, state, style, times and user id from here.
    private DraftBox mDraftBox;

    // Header row that the adapter shows at the top of the RecyclerView. Nearly every editable
    // group field lives in it, so it must already exist when initListener runs, because that
    // method subscribes to its views.
    private ItemVideoUploadHeaderViewBinding mHeaderViewBinding;

    private List<OssInfoResult.DataBean> mOssInfoDataList = new ArrayList<>();

    // Draft passed in at launch. Besides seeding the fields, it is read directly by
    // initRecyclerView for the title, description, category and isConfirmation.
    private DraftBoxVideo mDraftBoxVideo;

    // Signature text sent with the group and with each video. initRecyclerView normalizes a loaded
    // non-empty value to one of the two popup choices, and an empty value blocks submission.
    private String mSignature;

    private EditorVideoUploadAdapter mEditorVideoUploadAdapter;
    // Videos of the draft as last returned by the server. initLoadData replaces the list
    // wholesale; the validation helpers, addCard and getDraftBoxSaveInfoVideos read it. Its size
    // is the count checked against MAX_UPLOAD_SIZE.
    private List<DraftBoxSaveInfoVideo> mDraftBoxSaveInfoVideos = new ArrayList<>();

    // Edit-type ids aligned index by index with EDIT_STATE_LIST: position 0 maps to id 1 and
    // position 1 maps to id 2. setEditType searches by id, while the popup maps by position.
    private static final int[] EDIT_STATE_ID_LIST = {1, 2};
    public static final String[] EDIT_STATE_LIST = {"素材", "成片"};

    // Category labels shown in the popup. CATEGORY_ID_LIST holds the id for the same index, and
    // both lookups rely on the two arrays having equal length, nine entries each.
    private static final String[] CATEGORY_LIST = {"国内", "国际", "商业", "体育", "娱乐", "档案", "时尚", "美食", "旅游"};
    private static final String[] CATEGORY_ID_LIST = {"220634", "220635", "220636", "220637", "220638", "220654", "220671", "220720", "223291"};

    // Category id taken from CATEGORY_ID_LIST or from the draft's stored category; an empty value
    // blocks submission.
    private String mImageCategoryId;
    // Display text for the shooting place, built by setShootingPlace or by the geocode callback.
    // Submission only checks that it is non-empty; the region ids below are what actually get
    // sent.
    private String mShootingPlace;
    // Shooting time in epoch milliseconds. A value of 0 means unset, which blocks submission and
    // makes the date picker open at today.
    private long mShootTime;
    private String mCountry;
    private String mProvince;
    private String mCity;
    // Region ids. A value of 0 means unknown and keeps the id out of the payload, because
    // getDraftBoxSaveInfo and getDraftBoxSaveInfoVideos only set non-zero ids.
    private int mCountryId;
    private int mProvinceId;
    private int mCityId;
    // Edit-type id from EDIT_STATE_ID_LIST, copied onto every included video as its videoType.
    private int mEditTypeId;
    private boolean mHasLegalized;
    // Created on first use in addAntClick and reused afterwards.
    private LegalizedIdentityManager mLegalizedIdentityManager;
    // Current progress dialog. Each presentProgressDialog call replaces it, and it is set to null
    // on dismiss.
    private ProgressDialog mProgressDialog;
    private LinearLayoutManager mLinearLayoutManager;
    // Passed through unchanged to VideoSelectorActivity when videos are added.
    private boolean isFilterDuplicate;

    // Starts the screen with the args nested under KEY_REST_BINDER, a key inherited from the base
    // activity. Build the bundle with makeArgs so that initView finds its keys.
    public static void startInstance(Context context, Bundle bundle) {
        Intent intent = new Intent(context, EditorVideoUploadActivity.class);
        intent.putExtra(KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    // Builds the launch args. The DraftBoxVideo must be non-null, because initView dereferences it
    // at once.
    public static Bundle makeArgs(DraftBoxVideo draftBoxVideo, boolean isFilterDuplicate) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DRAFT_BOX, draftBoxVideo);
        args.putBoolean(KEY_FILTER_DUPLICATE, isFilterDuplicate);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editor_upload;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Reads the keys written by makeArgs. The draft is dereferenced on the following lines, so
        // it must be present.
        mDraftBoxVideo = (DraftBoxVideo) savedInstanceState.getSerializable(KEY_DRAFT_BOX);
        isFilterDuplicate = savedInstanceState.getBoolean(KEY_FILTER_DUPLICATE);
        // Only the group identity and timestamps are copied into a fresh DraftBox. The other group
        // values go into separate fields so that the pickers can change them one at a time.
        mDraftBox = new DraftBox();
        mDraftBox.setId(mDraftBoxVideo.getId());
        mDraftBox.setAssetFamily(mDraftBoxVideo.getAssetFamily());
        mDraftBox.setState(mDraftBoxVideo.getState());
        mDraftBox.setGraphicalStyle(mDraftBoxVideo.getGraphicalStyle());
        mDraftBox.setCreatedTime(mDraftBoxVideo.getCreatedTime());
        mDraftBox.setUpdateTime(mDraftBoxVideo.getUpdateTime());
        mDraftBox.setUserId(mDraftBoxVideo.getUserId());
        mDraftBox.setSignature(mDraftBoxVideo.getSignature());
        mCountryId = mDraftBoxVideo.getCountry();
        mCountry = mDraftBoxVideo.getCountryName();
        mProvinceId = mDraftBoxVideo.getProvince();
        mProvince = mDraftBoxVideo.getProvinceName();
        mCityId = mDraftBoxVideo.getCity();
        mCity = mDraftBoxVideo.getCityName();
        mSignature = mDraftBoxVideo.getSignature();
        mImageCategoryId = mDraftBoxVideo.getCategory();
        mEditTypeId = mDraftBoxVideo.getVideoType();
        mShootTime = mDraftBoxVideo.getDateCameraShot();
    }

    @Override
    public void initToolBar() {
        setSupportActionBar(mBinding.topToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The toolbar's up arrow goes through onBackPressed, so it shows the same delete-or-save
        // dialog as the back key instead of finishing directly.
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        mBinding.topToolbar.setTitle(getResources().getString(R.string.editor_video));
    }

    @Override
    public void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mBinding.recyclerView.setLayoutManager(mLinearLayoutManager);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHeaderViewBinding = DataBindingUtil.inflate(inflater, R.layout.item_video_upload_header_view, mBinding.recyclerView, false);
        // Any stored signature other than the user's own formatted signature is shown as the
        // contracted-contributor text. A non-empty loaded signature therefore becomes one of the
        // two choices offered by showPopupWindowSignature. With an empty signature the row keeps
        // its layout default.
        if (!TextUtils.isEmpty(mSignature)) {
            String self = String.format(getString(R.string.imageupload_signature), App.getInstance().getLoginPreferences().getRealName());
            String no = getString(R.string.contracted_contributor);
            if (!self.equals(mSignature)) {
                mSignature = no;
            }
            mHeaderViewBinding.tvSignature.setText(mSignature);
            mHeaderViewBinding.tvSignature.setTextColor(getResources().getColor(R.color.pxMediumGrey));
        }
        // The adapter gets the header view as its first row. removeItem hides the copy-to-all
        // action once no videos remain, and onAddCard forwards the tapped position to addCard,
        // which passes it on to the selector.
        mEditorVideoUploadAdapter = new EditorVideoUploadAdapter(EditorVideoUploadActivity.this, mHeaderViewBinding.getRoot(), new EditorVideoUploadAdapter.OnEditorUploadAdapterListener() {
            @Override
            public void removeItem(boolean isEmpty) {
                if (isEmpty) {
                    mHeaderViewBinding.tvCopyAll.setVisibility(View.INVISIBLE);
                } else {
                    mHeaderViewBinding.tvCopyAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAddCard(int nowPosition) {
                addCard(nowPosition);
            }
        });
        mBinding.recyclerView.setAdapter(mEditorVideoUploadAdapter);
        // Title and description are stored HTML-escaped, so they are unescaped before display; the
        // unescaped text is what gets saved back later.
        if (!TextUtils.isEmpty(mDraftBoxVideo.getTitle())) {
            mHeaderViewBinding.tvTitle.setText(HtmlUtil.unescapeHtml(mDraftBoxVideo.getTitle()));
        }
        if (!TextUtils.isEmpty(mDraftBoxVideo.getDescription())) {
            mHeaderViewBinding.tvDescr.setText(HtmlUtil.unescapeHtml(mDraftBoxVideo.getDescription()));
        }
        // Linear search of the parallel category arrays. An id that is not in CATEGORY_ID_LIST
        // leaves the label at its layout default, while mImageCategoryId still holds that id.
        if (!TextUtils.isEmpty(mDraftBoxVideo.getCategory())) {
            String id = mDraftBoxVideo.getCategory();
            for (int i = 0; i < CATEGORY_LIST.length; i++) {
                if (CATEGORY_ID_LIST[i].equals(id)) {
                    mHeaderViewBinding.tvCategory.setText(CATEGORY_LIST[i]);
                    mHeaderViewBinding.tvCategory.setTextColor(getResources().getColor(R.color.pxMediumGrey));
                    break;
                }
            }
        }

        // Fills the edit-type, place and time rows from the draft values. Each row keeps its
        // placeholder when its value is 0 or empty.
        setEditType(mEditTypeId);

        setShootingPlace(mCountry, mProvince, mCity);
        if (mShootTime > 0) {
            mHeaderViewBinding.tvShootingTime.setText(PxDateTimeUtil.getDate(mShootTime));
            mHeaderViewBinding.tvShootingTime.setTextColor(getResources().getColor(R.color.pxMediumGrey));
        }
        // Asks whether the user has completed identity legalization. On success the confirmation
        // row appears. A stored isConfirmation of "1" turns the switch on, a null value defaults
        // it to the legalization result, and any other value leaves the switch untouched. On
        // failure neither the row nor the switch is touched.
        LegalizedIdentityManager.loadHasLegalized((hasLegalized, isFailure) -> {
            mHasLegalized = hasLegalized;
            if (!isFailure) {
                mHeaderViewBinding.rlAnt.setVisibility(View.VISIBLE);
                String isConfirmation = mDraftBoxVideo.getIsConfirmation();
                if ("1".equals(isConfirmation)) {
                    mHeaderViewBinding.switchAnt.setChecked(true);
                } else if (isConfirmation == null) {
                    mHeaderViewBinding.switchAnt.setChecked(hasLegalized);
                }

            }
            return null;
        });
    }


    // Shows the label for a videoType id. Ids of 0 or below, or ids not in EDIT_STATE_ID_LIST,
    // leave the row as it is. Called from initRecyclerView and again after initLoadData reads the
    // first video's type.
    private void setEditType(int videoType) {
        if (videoType > 0) {
            for (int i = 0; i < EDIT_STATE_LIST.length; i++) {
                if (EDIT_STATE_ID_LIST[i] == videoType) {
                    mHeaderViewBinding.tvEditState.setText(EDIT_STATE_LIST[i]);
                    mHeaderViewBinding.tvEditState.setTextColor(getResources().getColor(R.color.pxMediumGrey));
                    break;
                }
            }
        }
    }

    // Builds the place text with SignLocationActivity.getRegionString and stores it in
    // mShootingPlace. When that text is empty, the row shows a grey placeholder but mShootingPlace
    // stays empty, so the submit check still treats the place as missing.
    private void setShootingPlace(String country, String province, String city) {
        mShootingPlace = SignLocationActivity.getRegionString(country, province, city);
        mHeaderViewBinding.tvShootingPlace.setText(mShootingPlace);
        if (TextUtils.isEmpty(mShootingPlace)) {
            mHeaderViewBinding.tvShootingPlace.setText("请填写");
            mHeaderViewBinding.tvShootingPlace.setTextColor(getResources().getColor(R.color.pxGrey));
        } else {
            mHeaderViewBinding.tvShootingPlace.setTextColor(getResources().getColor(R.color.pxMediumGrey));
        }
    }

    @Override
    protected void initListener() {
        // Every click stream below uses a one-second throttleFirst, so a second tap inside that
        // window is dropped. This keeps save and submit from firing twice and stacking progress
        // dialogs. Where it is applied, bindToLifecycle ends the stream together with the
        // activity.
        RxView.clicks(mBinding.btnSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        // Saves with isThisOnBackPressed false, so the screen stays open after the
                        // draft is saved.
                        draftBoxSaveOrSubmit(false, false);
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.btnSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        draftBoxSaveOrSubmit(true, false);
                    }
                }, new ActionThrowable());

        RxView.clicks(mHeaderViewBinding.tvTitle)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String s = mHeaderViewBinding.tvTitle.getText().toString();
                        // Opens the caption editor with the current text. The edited text comes
                        // back as an RXBUS_TITLE bundle, handled by the RxBus subscription at the
                        // end of this method.
                        FragmentNavigationUtils.pushFragment(EditorVideoUploadActivity.this, SigningUploadVideoCaptionsFragment.class,
                                SigningUploadVideoCaptionsFragment.makeArgs(RXBUS_TITLE, s));
                    }
                }, new ActionThrowable());
        RxView.clicks(mHeaderViewBinding.tvDescr)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String s = mHeaderViewBinding.tvDescr.getText().toString();
                        FragmentNavigationUtils.pushFragment(EditorVideoUploadActivity.this, SigningUploadVideoCaptionsFragment.class,
                                SigningUploadVideoCaptionsFragment.makeArgs(RXBUS_DESCR, s));
                    }
                }, new ActionThrowable());
        RxView.clicks(mHeaderViewBinding.tvCopyAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Copy-to-all previews the group description in the dialog, cut to 20
                        // characters plus an ellipsis when longer; a 25-character text shows its
                        // first 20. An empty description switches the dialog to a prompt asking
                        // whether to clear every video's description.
                        String text = mHeaderViewBinding.tvDescr.getText().toString();
                        String desTitle;
                        if (!TextUtils.isEmpty(text) && text.length() > 20) {
                            desTitle = text.substring(0, 20) + "...";
                        } else {
                            desTitle = text;
                        }
                        String title = "请确认是否将以下文字覆盖其他视频的分说明";
                        if (TextUtils.isEmpty(text)) {
                            title = "提示";
                            desTitle = "当前说明为空，请确认是否清空全部视频的分说明？";
                            text = "";
                        }
                        String finalText = text;
                        // Only on confirmation is the text handed to the adapter for all videos. A
                        // text longer than 1000 characters triggers a notice before it is handed
                        // over.
                        DialogUtil.showTitleDialog(EditorVideoUploadActivity.this, title, desTitle, new CallBack() {
                            @Override
                            public void getJsonObject(Object jsonObject) {
                                if (!TextUtils.isEmpty(finalText) && finalText.length() > 1000) {
                                    ToastUtil.toast("仅能复制前1000字");
                                }
                                mEditorVideoUploadAdapter.setAllSingileImageDescr(finalText);
                            }
                        });
                    }
                }, new ActionThrowable());
        RxView.clicks(mHeaderViewBinding.rlEditState)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showListPopupWindowEditState();
                    }
                }, new ActionThrowable());
        RxView.clicks(mHeaderViewBinding.rlCategory)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showListPopupWindowCategory();
                    }
                }, new ActionThrowable());
        RxView.clicks(mHeaderViewBinding.rlShootingTime)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showDatePicker();
                    }
                });
        RxView.clicks(mHeaderViewBinding.rlShootingPlace)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        SignLocationActivity.startInstance(EditorVideoUploadActivity.this, REQUEST_CODE_SIGN_LOCATION, SignLocationActivity.makeArgs(SignLocationActivity.KEY_CATEGORY_FORM_EDITOR, mShootingPlace));
                    }
                }, new ActionThrowable());

        RxView.clicks(mHeaderViewBinding.rlSignature)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showPopupWindowSignature();
                    }
                }, new ActionThrowable());
        RxView.clicks(mHeaderViewBinding.ivAddCard)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        addCard(0);
                    }
                }, new ActionThrowable());

        RxView.clicks(mHeaderViewBinding.ivKnowMore)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(GraphicDetailActivity.KEY_LINK_PARAMETER, WebPathUtil.getAntLegalizedUrl());
                        GraphicDetailActivity.builder().context(EditorVideoUploadActivity.this).paramsMap(map).build();
                    }
                }, new ActionThrowable());
        // isPressed separates user taps from setChecked calls made in code. A tap that turns the
        // switch on is undone at once, and identity verification starts instead; only the
        // verification callback in addAntClick turns it on. Turning it off by hand, and changes
        // made in code, pass through unchanged.
        mHeaderViewBinding.switchAnt.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (compoundButton.isPressed() && isChecked) {
                mHeaderViewBinding.switchAnt.setChecked(false);
                addAntClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        });
        // Receives results from the caption fragments and the video selector, matched on
        // RXBUS_CATEGORY. A title or description replaces the header text, a single-video
        // description goes to the adapter at the given position, and RXBUS_VIDEO_SELECTOR reloads
        // the video list from the server. Bundles with any other category are ignored.
        RxBus.getInstance().toObserverable(Bundle.class)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        String category = bundle.getString(EditorVideoUploadActivity.RXBUS_CATEGORY);
                        if (EditorVideoUploadActivity.RXBUS_TITLE.equals(category)) {
                            String title = bundle.getString(EditorVideoUploadActivity.RXBUS_VALUE_TEXT);
                            if (TextUtils.isEmpty(title)) {
                                title = "";
                            }
                            mHeaderViewBinding.tvTitle.setText(title);
                        } else if (EditorVideoUploadActivity.RXBUS_DESCR.equals(category)) {
                            String descr = bundle.getString(EditorVideoUploadActivity.RXBUS_VALUE_TEXT);
                            if (TextUtils.isEmpty(descr)) {
                                descr = "";
                            }
                            mHeaderViewBinding.tvDescr.setText(descr);
                        } else if (EditorVideoUploadActivity.RXBUS_SINGLE_IMAGE.equals(category)) {
                            String descr = bundle.getString(EditorVideoUploadActivity.RXBUS_VALUE_TEXT);
                            if (TextUtils.isEmpty(descr)) {
                                descr = "";
                            }
                            int itemViewPosition = bundle.getInt(EditorVideoUploadActivity.RXBUS_VALUE_SELECTED_VIDEO_POSITION);
                            mEditorVideoUploadAdapter.setSingileImageDescr(itemViewPosition, descr);
                        } else if (EditorVideoUploadActivity.RXBUS_VIDEO_SELECTOR.equals(category)) {
                            initLoadData();
                        }
                    }
                }, new ActionThrowable());

    }

    @Override
    protected void initLoadData() {
        // Fetches the draft's videos by draft id and replaces the local list instead of merging,
        // so a reload after adding videos shows what the server holds. The first video's videoType
        // becomes the group edit type; an empty list keeps the current one.
        RestManager.getInstance().getDraftBoxVideos(new RestQueryMap("draftBoxId", mDraftBox.getId()))
                .compose(bindToLifecycle())
                .subscribe(new Action1<ListResult<DraftBoxSaveInfoVideo>>() {
                    @Override
                    public void call(ListResult<DraftBoxSaveInfoVideo> draftBoxSaveInfoPhotoListResult) {
                        mDraftBoxSaveInfoVideos.clear();
                        mDraftBoxSaveInfoVideos.addAll(draftBoxSaveInfoPhotoListResult.getData());
                        if (!mDraftBoxSaveInfoVideos.isEmpty()) {
                            DraftBoxSaveInfoVideo videoInfo = mDraftBoxSaveInfoVideos.get(0);
                            mEditTypeId = videoInfo.getVideoType();
                            setEditType(mEditTypeId);
                        }
                        mEditorVideoUploadAdapter.bind(mDraftBoxSaveInfoVideos);

                    }
                }, new ActionThrowable());

    }

    // Opens the video selector while the draft holds fewer than MAX_UPLOAD_SIZE videos; at 200 a
    // toast is shown instead. The selector receives a snapshot built with isSubmit false, so every
    // current video is included, along with the insert position and the duplicate-filter flag.
    private void addCard(int nowPosition) {
        if (mDraftBoxSaveInfoVideos.size() < MAX_UPLOAD_SIZE) {
            ArrayList<String> selectedVideoList = new ArrayList<>();
            for (int i = 0; i < mDraftBoxSaveInfoVideos.size(); i++) {
                selectedVideoList.add(mDraftBoxSaveInfoVideos.get(i).getFileName());
            }
            String title = !TextUtils.isEmpty(mHeaderViewBinding.tvTitle.getText().toString()) ? mHeaderViewBinding.tvTitle.getText().toString() : "";
            String descr = !TextUtils.isEmpty(mHeaderViewBinding.tvDescr.getText().toString()) ? mHeaderViewBinding.tvDescr.getText().toString() : "";
            VideoSelectorActivity.newInstance(EditorVideoUploadActivity.this, VideoSelectorActivity.makeArgs(VideoSelectorActivity.CATEGORY_EDITOR_VIDEO_UPLOAD_APPEND, getDraftBoxSaveInfo(title, descr, false), nowPosition, isFilterDuplicate));
        } else {
            ToastUtil.toast("已达上限，单次最多提交" + EditorVideoUploadActivity.MAX_UPLOAD_SIZE + "个视频");
        }
    }

    // Stores both the chosen label and its id from the same index of the parallel arrays.
    private void showListPopupWindowEditState() {
        new StringListPopupWindow(this, mBinding.getRoot(), EDIT_STATE_LIST
                , new StringListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {

                mHeaderViewBinding.tvEditState.setText(EDIT_STATE_LIST[position]);
                mEditTypeId = EDIT_STATE_ID_LIST[position];
                mHeaderViewBinding.tvEditState.setTextColor(getResources()
                        .getColor(R.color.pxMediumGrey));
                mEditTypeId = EDIT_STATE_ID_LIST[position];
            }
        }, true);
    }

    // The chosen index selects both the label and the category id that is sent on save or submit.
    private void showListPopupWindowCategory() {
        new StringListPopupWindow(EditorVideoUploadActivity.this, mBinding.getRoot(), CATEGORY_LIST
                , new StringListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                mHeaderViewBinding.tvCategory.setText(CATEGORY_LIST[position]);
                mHeaderViewBinding.tvCategory.setTextColor(getResources()
                        .getColor(R.color.pxMediumGrey));
                mImageCategoryId = CATEGORY_ID_LIST[position];
            }
        }, true);
    }

    // Opens the picker at the stored shooting day, or at today when none is set. setMaxDate blocks
    // future days.
    private void showDatePicker() {

        int year, monthOfYear, dayOfMonth;
        if (mShootTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(mShootTime));
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dialog = new DatePickerDialog(EditorVideoUploadActivity.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months start at 0, hence month + 1: month index 2 becomes "3". The
                // text is parsed back with yyyy-MM-dd, which accepts single-digit fields, giving
                // midnight of that day in the device time zone. If parsing fails, the label
                // changes but mShootTime keeps its old value.
                String dateTime = year + "-" + (month + 1) + "-" + day;
                mHeaderViewBinding.tvShootingTime.setText(dateTime);
                mHeaderViewBinding.tvShootingTime.setTextColor(getResources()
                        .getColor(R.color.pxMediumGrey));
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date convertedCurrentDate = simpleDateFormat.parse(dateTime);
                    mShootTime = convertedCurrentDate.getTime();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, year, monthOfYear, dayOfMonth);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();

    }

    // Offers the user's own formatted signature and the contracted-contributor text. The chosen
    // string is stored verbatim, which is the form initRecyclerView compares against when a draft
    // is reopened.
    private void showPopupWindowSignature() {
        String self = String.format(getString(R.string.imageupload_signature), App.getInstance().getLoginPreferences().getRealName());
        String no = getString(R.string.contracted_contributor);
        String[] strings = {self, no};
        new StringListPopupWindow(EditorVideoUploadActivity.this, mBinding.getRoot(), strings
                , (position, item) -> {
            mHeaderViewBinding.tvSignature.setText(item);
            mHeaderViewBinding.tvSignature.setTextColor(getResources()
                    .getColor(R.color.pxMediumGrey));
            mSignature = item;
        });
    }

    // Shared entry point for save, submit and the save option of the back dialog. Saving needs
    // only a network connection. Submitting also needs at least one legal video, then a non-empty
    // title, description, category, time, place and signature, checked in that order so that the
    // first gap found is the one reported.
    private void draftBoxSaveOrSubmit(boolean isSubmit, boolean isThisOnBackPressed) {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.toast("无网络连接");
            return;
        }
        if (isSubmit && getLegalVideoCount() < 1) {
            ToastUtil.toast("无可提交的视频");
            return;
        }
        String title = TextUtils.isEmpty(mHeaderViewBinding.tvTitle.getText().toString()) ? "" : mHeaderViewBinding.tvTitle.getText().toString();
        String descr = TextUtils.isEmpty(mHeaderViewBinding.tvDescr.getText().toString()) ? "" : mHeaderViewBinding.tvDescr.getText().toString();
        if (TextUtils.isEmpty(title) && isSubmit) {
            ToastUtil.toast("组视频标题是必填项，请检查是否填全");
            return;
        }
        if (TextUtils.isEmpty(descr) && isSubmit) {
            ToastUtil.toast("组视频说明是必填项，请检查是否填全");
            return;
        }
        if (TextUtils.isEmpty(mImageCategoryId) && isSubmit) {
            ToastUtil.toast("分类是必填项，请检查是否填全");
            return;
        }
        if (mShootTime == 0 && isSubmit) {
            ToastUtil.toast("拍摄时间是必填项，请检查是否填全");
            return;
        }
        if (TextUtils.isEmpty(mShootingPlace) && isSubmit) {
            ToastUtil.toast("拍摄地点是必填项，请检查是否填全");
            return;
        }
        if (TextUtils.isEmpty(mSignature) && isSubmit) {
            ToastUtil.toast("署名是必填项，请检查是否填全");
            return;
        }
        // Only videos that have metadata and are neither invalid nor expired must carry their own
        // description. Failed and illegal videos are skipped here, matching the dialogs that warn
        // they will be removed.
        if (isSubmit) {
            for (int i = 0; i < mDraftBoxSaveInfoVideos.size(); i++) {
                DraftBoxSaveInfoVideo draftBoxSaveInfoVideo = mDraftBoxSaveInfoVideos.get(i);
                if (!isFailVideo(draftBoxSaveInfoVideo)) {
                    if (!isIllegalVideo(draftBoxSaveInfoVideo)) {
                        if (TextUtils.isEmpty(draftBoxSaveInfoVideo.getDescription())) {
                            ToastUtil.toast("视频说明是必填项，请检查是否填全");
                            return;
                        }
                    }
                }
            }
        }
        // Submit confirmation chain: first a warning about uploading or failed videos, if any
        // exist; then a warning about expired or non-compliant videos, if any exist; then the
        // legal-responsibility confirmation; only after that, saveOrSubmit. Each step continues
        // only from its confirm callback.
        if (isSubmit) {
            //上传失败提示
            if (hasUploadFailVideo()) {
                // Effectively final copies, so the anonymous callback can use them.
                String finalDescr = descr;
                String finalTitle = title;
                DialogUtil.showEditorUploadStatus(EditorVideoUploadActivity.this, "提示", "上传中或上传失败的视频将被自动删除，是否继续提交", new CallBack() {
                    @Override
                    public void getJsonObject(Object jsonObject) {
                        //如果包含不合规视频
                        if (hasIllegalVideo()) {
                            showEditorUploadStatus(finalTitle, finalDescr, isSubmit, isThisOnBackPressed);
                        } else {
                            showEditorUploadSubmit(finalTitle, finalDescr, isSubmit, isThisOnBackPressed);
                        }
                    }
                });
            } else {
                //如果包含不合规视频
                if (hasIllegalVideo()) {
                    showEditorUploadStatus(title, descr, isSubmit, isThisOnBackPressed);
                } else {
                    showEditorUploadSubmit(title, descr, isSubmit, isThisOnBackPressed);
                }
            }
        } else {
            saveOrSubmit(title, descr, isSubmit, isThisOnBackPressed);
        }
    }

    // Second step of the chain: warns that expired or non-compliant videos will be dropped, then
    // moves on to the responsibility confirmation.
    private void showEditorUploadStatus(String title, String descr, boolean isSubmit, boolean isThisOnBackPressed) {
        DialogUtil.showEditorUploadStatus(EditorVideoUploadActivity.this, "提示", "过期或不符合入库要求的视频将被自动删除，是否继续提交", new CallBack() {
            @Override
            public void getJsonObject(Object jsonObject) {
                showEditorUploadSubmit(title, descr, isSubmit, isThisOnBackPressed);
            }
        });
    }

    // Last step before the request: the user must accept full legal responsibility for the videos
    // and their captions.
    private void showEditorUploadSubmit(String title, String descr, boolean isSubmit, boolean isThisOnBackPressed) {
        DialogUtil.showEditorUploadSubmit(EditorVideoUploadActivity.this, "提示", "本人对所上传视频及视频所附的文字说明承担全部法律责任", new CallBack() {
            @Override
            public void getJsonObject(Object jsonObject) {
                saveOrSubmit(title, descr, isSubmit, isThisOnBackPressed);
            }
        });
    }

    // True when any video lacks metadata; an empty list gives false.
    private boolean hasUploadFailVideo() {
        for (DraftBoxSaveInfoVideo photos : mDraftBoxSaveInfoVideos) {
            if (isFailVideo(photos)) {
                return true;
            }
        }

        return false;
    }


    // A video without metadata counts as failed, which the dialog text describes as still
    // uploading or failed to upload.
    private boolean isFailVideo(DraftBoxSaveInfoVideo photos) {
        return photos.getVideoMetadata() == null;
    }

    private boolean hasIllegalVideo() {
        for (DraftBoxSaveInfoVideo photos : mDraftBoxSaveInfoVideos) {
            if (isIllegalVideo(photos)) {
                return true;
            }
        }
        return false;
    }


    // A video is illegal when its metadata yields a non-empty validation error, or when its
    // creation time is old enough that getVideoOutDateDuration reports the expired label. A failed
    // video can still be illegal through the expiry test.
    private boolean isIllegalVideo(DraftBoxSaveInfoVideo photos) {

        return (photos.getVideoMetadata() != null && !TextUtils.isEmpty(VideoValidateUtil.getEditorVideoMetaErrorMessage(photos.getVideoMetadata())))
                || "视频已失效".equals(PxDateTimeUtil.getVideoOutDateDuration(photos.getCreatedTime()));
    }

    // Counts the videos that pass submission: metadata present, no validation error, and not
    // expired. The failed check comes first and short-circuits, so the validator is never called
    // with null metadata here.
    private int getLegalVideoCount() {
        int count = 0;
        for (DraftBoxSaveInfoVideo photos : mDraftBoxSaveInfoVideos) {
            if (!isFailVideo(photos) && TextUtils.isEmpty(VideoValidateUtil.getEditorVideoMetaErrorMessage(photos.getVideoMetadata())) && !"视频已失效".equals(PxDateTimeUtil.getVideoOutDateDuration(photos.getCreatedTime()))) {
                ++count;
            }
        }
        return count;
    }

    // Sends the draft. The switch state becomes isConfirmation "1" or "0", and the payload is
    // serialized with Gson into the jsonData query value.
    private void saveOrSubmit(String title, String descr, boolean isSubmit, boolean isThisOnBackPressed) {
        if (isSubmit) {
            presentProgressDialog("正在提交...");
            // The submit button stays disabled until dismissProgressDialog runs, whether the
            // request succeeds or fails.
            mBinding.btnSubmit.setEnabled(false);
        } else {
            presentProgressDialog("正在保存草稿箱...");
        }
        final Gson gson = new Gson();
        DraftBoxSaveInfo draftBoxSaveInfo = getDraftBoxSaveInfo(title, descr, isSubmit);
        String isConfirmation;
        if (mHeaderViewBinding.switchAnt.isChecked()) {
            isConfirmation = "1";
        } else {
            isConfirmation = "0";
        }
        LogUtil.r("--draftBoxSaveInfo--" + gson.toJson(draftBoxSaveInfo));
        if (isSubmit) {
            // An empty video list after filtering cannot be submitted. The dialog is dismissed
            // here because no request will follow.
            if (draftBoxSaveInfo.getVideos() == null || draftBoxSaveInfo.getVideos().isEmpty()) {
                ToastUtil.toast("无有效视频，无法提交");
                dismissProgressDialog();
                return;
            }
            RestManager.getInstance().getDraftBoxVideoSubmit(new RestQueryMap("jsonData", gson.toJson(draftBoxSaveInfo), "isConfirmation", isConfirmation))
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<ResponseResult>() {
                        @Override
                        public void call(final ResponseResult responseResult) {
                            // The response is handled after a one-second timer on the main thread,
                            // so the progress dialog stays up at least that long and the UI work
                            // runs on the main thread. Status "200" opens the success fragment and
                            // finishes; any other status shows a failure toast and leaves the
                            // screen open for another try.
                            Observable.timer(1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            dismissProgressDialog();
                                            if ("200".equals(responseResult.getStatus())) {
                                                goToSuccess();
                                                finish();
                                            } else {
                                                ToastUtil.toast("提交失败");
                                            }
                                        }
                                    });

                        }
                    }, new Action1<Throwable>() {
                        // A request error only dismisses the dialog, which also re-enables the
                        // submit button.
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgressDialog();
                        }
                    });
        } else {
            RestManager.getInstance().getDraftBoxVideoSave(new RestQueryMap("jsonData", gson.toJson(draftBoxSaveInfo), "isConfirmation", isConfirmation))
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<ResponseResult>() {
                        @Override
                        public void call(final ResponseResult responseResult) {
                            Observable.timer(1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            dismissProgressDialog();
                                            if ("200".equals(responseResult.getStatus())) {
                                                ToastUtil.toast("保存草稿成功");
                                                // When the save came from the back dialog, the
                                                // screen finishes whether the save succeeded or not;
                                                // a save from the button keeps the screen open.
                                                if (isThisOnBackPressed) {
                                                    finish();
                                                }
                                            } else {
                                                ToastUtil.toast("保存草稿失败");
                                                if (isThisOnBackPressed) {
                                                    finish();
                                                }
                                            }
                                        }
                                    });

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgressDialog();
                        }
                    });
        }
    }

    // Builds the group payload from the member fields and the per-video copies. Region ids are
    // sent as strings and only when non-zero. Both counts equal the size of the filtered list, and
    // the first kept video supplies the cover look URL, the look URL and the source URL.
    private DraftBoxSaveInfo getDraftBoxSaveInfo(String title, String descr, boolean isSubmit) {

        DraftBoxSaveInfo draftBoxSaveInfo = new DraftBoxSaveInfo();
        draftBoxSaveInfo.setTitle(title);
        draftBoxSaveInfo.setAssetFamily(mDraftBox.getAssetFamily());
        draftBoxSaveInfo.setCreatedTime(mDraftBox.getCreatedTime());
        draftBoxSaveInfo.setCategory(mImageCategoryId);
        draftBoxSaveInfo.setId(mDraftBox.getId());
        draftBoxSaveInfo.setUserId(mDraftBox.getUserId());
        draftBoxSaveInfo.setState(mDraftBox.getState());
        draftBoxSaveInfo.setDescription(descr);
        draftBoxSaveInfo.setGraphicalStyle(mDraftBox.getGraphicalStyle());
        draftBoxSaveInfo.setDateCameraShot(mShootTime);
        draftBoxSaveInfo.setSignature(mSignature);
        draftBoxSaveInfo.setTypeOfWork(1);
        if (mCityId != 0) {
            draftBoxSaveInfo.setCity(mCityId + "");
        }
        if (mProvinceId != 0) {
            draftBoxSaveInfo.setProvince(mProvinceId + "");
        }
        if (mCountryId != 0) {
            draftBoxSaveInfo.setCountry(mCountryId + "");
        }
        draftBoxSaveInfo.setOrigin("android");
        draftBoxSaveInfo.setVersion(0);
        draftBoxSaveInfo.setAutoMeta(true);
        draftBoxSaveInfo.setCountryName(mCountry);
        draftBoxSaveInfo.setProvinceName(mProvince);
        draftBoxSaveInfo.setCityName(mCity);

        ArrayList<DraftBoxSaveInfoVideo> draftBoxSaveInfoVideos = getDraftBoxSaveInfoVideos(isSubmit);
        draftBoxSaveInfo.setCanSubmitCount(draftBoxSaveInfoVideos.size());
        draftBoxSaveInfo.setTotalCount(draftBoxSaveInfoVideos.size());
        draftBoxSaveInfo.setVideos(draftBoxSaveInfoVideos);
        if (draftBoxSaveInfoVideos != null && !draftBoxSaveInfoVideos.isEmpty()) {
            if (draftBoxSaveInfoVideos.get(0).getLookUrl() != null) {
                draftBoxSaveInfo.setCoverLookUrl(draftBoxSaveInfoVideos.get(0).getLookUrl().getP1());
            }
            draftBoxSaveInfo.setUrl(draftBoxSaveInfoVideos.get(0).getLookUrl());
            draftBoxSaveInfo.setSourceUrl(draftBoxSaveInfoVideos.get(0).getUrl());
        }

        return draftBoxSaveInfo;
    }

    // Copies each video into a fresh object. On submit, videos with a validation error or an
    // expired creation time are left out; on save, every video is kept and marked as not
    // submittable. Group values such as category, shooting time, signature, edit type and region
    // ids overwrite the per-video ones, while file name, description, size, URLs, sort order and
    // metadata come from the loaded video.
    private ArrayList<DraftBoxSaveInfoVideo> getDraftBoxSaveInfoVideos(boolean isSubmit) {
        ArrayList<DraftBoxSaveInfoVideo> draftBoxSaveInfoVideos = new ArrayList<>();
        for (int i = 0; i < mDraftBoxSaveInfoVideos.size(); i++) {
            DraftBoxSaveInfoVideo draftBoxSaveInfoVideo = mDraftBoxSaveInfoVideos.get(i);

            if (isSubmit && (!TextUtils.isEmpty(VideoValidateUtil.getEditorVideoMetaErrorMessage(draftBoxSaveInfoVideo.getVideoMetadata())) || "视频已失效".equals(PxDateTimeUtil.getVideoOutDateDuration(draftBoxSaveInfoVideo.getCreatedTime())))) {
                continue;
            }
            DraftBoxSaveInfoVideo draftBoxSaveInfoVideoInfo = new DraftBoxSaveInfoVideo();
            draftBoxSaveInfoVideoInfo.setAssetFamily(mDraftBox.getAssetFamily());
            if (isSubmit) {
                draftBoxSaveInfoVideoInfo.setCanSubmit(true);
            } else {
                draftBoxSaveInfoVideoInfo.setCanSubmit(false);
            }
            draftBoxSaveInfoVideoInfo.setCategory(mImageCategoryId);
            draftBoxSaveInfoVideoInfo.setDateCameraShot(mShootTime);
            // Created and update times come from the draft box, not from the video, so each copy
            // carries the group timestamps.
            draftBoxSaveInfoVideoInfo.setCreatedTime(mDraftBox.getCreatedTime());
            draftBoxSaveInfoVideoInfo.setUpdateTime(mDraftBox.getUpdateTime());
            draftBoxSaveInfoVideoInfo.setFileName(draftBoxSaveInfoVideo.getFileName());
            draftBoxSaveInfoVideoInfo.setDraftBoxId(mDraftBox.getId());
            draftBoxSaveInfoVideoInfo.setDescription(draftBoxSaveInfoVideo.getDescription());
            draftBoxSaveInfoVideoInfo.setGraphicalStyle(mDraftBox.getGraphicalStyle());
            draftBoxSaveInfoVideoInfo.setSignature(mSignature);
            draftBoxSaveInfoVideoInfo.setTypeOfWork(1);
            draftBoxSaveInfoVideoInfo.setKeywords("");
            draftBoxSaveInfoVideoInfo.setShootingType("");
            draftBoxSaveInfoVideoInfo.setRightType(draftBoxSaveInfoVideo.getRightType());
            draftBoxSaveInfoVideoInfo.setCoverLookUrl(draftBoxSaveInfoVideo.getCoverLookUrl());
            draftBoxSaveInfoVideoInfo.setPeopleName("");
            draftBoxSaveInfoVideoInfo.setState(draftBoxSaveInfoVideo.getState());
            draftBoxSaveInfoVideoInfo.setPlaySpeed(draftBoxSaveInfoVideo.getPlaySpeed());
            draftBoxSaveInfoVideoInfo.setSort(draftBoxSaveInfoVideo.getSort());
            draftBoxSaveInfoVideoInfo.setCover(draftBoxSaveInfoVideo.isCover());
            draftBoxSaveInfoVideoInfo.setUploadStatus(draftBoxSaveInfoVideo.isUploadStatus());

            if (mCityId != 0) {
                draftBoxSaveInfoVideoInfo.setCity(mCityId);
            }
            if (mProvinceId != 0) {
                draftBoxSaveInfoVideoInfo.setProvince(mProvinceId);
            }
            if (mCountryId != 0) {
                draftBoxSaveInfoVideoInfo.setCountry(mCountryId);
            }
            draftBoxSaveInfoVideoInfo.setVideoType(mEditTypeId);
            draftBoxSaveInfoVideoInfo.setHeight(draftBoxSaveInfoVideo.getHeight());
            draftBoxSaveInfoVideoInfo.setWidth(draftBoxSaveInfoVideo.getWidth());
            draftBoxSaveInfoVideoInfo.setUrl(draftBoxSaveInfoVideo.getUrl());
            draftBoxSaveInfoVideoInfo.setLookUrl(draftBoxSaveInfoVideo.getLookUrl());
            draftBoxSaveInfoVideoInfo.setId(draftBoxSaveInfoVideo.getId());
            draftBoxSaveInfoVideoInfo.setVideoMetadata(draftBoxSaveInfoVideo.getVideoMetadata());
            draftBoxSaveInfoVideos.add(draftBoxSaveInfoVideoInfo);
        }
        return draftBoxSaveInfoVideos;
    }

    // Pushes the success fragment; the caller finishes the activity right after.
    private void goToSuccess() {
        FragmentNavigationUtils.pushFragment(EditorVideoUploadActivity.this, VideoUploadSuccessFragment.class, VideoUploadSuccessFragment.makeArgs());
    }

    private DraftBoxSaveInfoVideo getDraftBoxSaveInfoPhoto(String id) {
        for (int i = 0; i < mDraftBoxSaveInfoVideos.size(); i++) {
            DraftBoxSaveInfoVideo item = mDraftBoxSaveInfoVideos.get(i);
            if (id.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }

    private OssInfoResult.DataBean getOssInfoResultDataBean(String id) {
        for (int i = 0; i < mOssInfoDataList.size(); i++) {
            OssInfoResult.DataBean dataBean = mOssInfoDataList.get(i);
            if (id.equals(dataBean.getId())) {
                return dataBean;
            }
        }
        return null;
    }

    // Deletes the draft on the server. Status "200" shows a toast and finishes after the
    // one-second delay; any other status only closes the dialog, leaving the user on the screen.
    private void removeDraft(String draftBoxId) {
        presentProgressDialog("正在删除草稿箱...");
        RestManager.getInstance().getDraftBoxDelete(new RestQueryMap("draftBoxId", draftBoxId))
                .compose(bindToLifecycle())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(final ResponseResult responseResult) {
                        Observable.timer(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        if ("200".equals(responseResult.getStatus())) {
                                            ToastUtil.toast("删除草稿箱成功");
                                            finish();
                                        }
                                        dismissProgressDialog();
                                    }
                                });

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                    }
                });
    }

    private boolean isVisibilityItem(int position) {
        if (mLinearLayoutManager == null) {
            return false;
        }
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

        if (position >= firstVisibleItemPosition && position <= lastVisibleItemPosition) {
            return true;
        } else {

            return false;
        }
    }

    // Resolves region ids for names from the geocoder. The province name is the search keyword,
    // with signType 1, and cityName is added only when it differs from the province. The first
    // result's ids overwrite the stored ones; an empty result keeps them.
    private void searchLocation(String keyWords, String cityName) {
        RestQueryMap restQueryMap = new RestQueryMap();
        restQueryMap.put("provinceName", keyWords);
        restQueryMap.put("signType", 1);
        if (!keyWords.equals(cityName)) {
            restQueryMap.put("cityName", cityName);
        }
        RestManager.getInstance().getSignLocationSearchInfos(restQueryMap)
                .compose(bindToLifecycle())
                .subscribe(new Action1<ListResult<LocationSearchInfo>>() {
                    @Override
                    public void call(ListResult<LocationSearchInfo> listResult) {
                        List<LocationSearchInfo> locationSearchInfos = listResult.getData();
                        if (!locationSearchInfos.isEmpty()) {
                            LocationSearchInfo locationSearchInfo = locationSearchInfos.get(0);
                            mCountryId = locationSearchInfo.getCountryId();
                            mProvinceId = locationSearchInfo.getProvinceId();
                            mCityId = locationSearchInfo.getCityId();
                        }
                    }
                }, new ActionThrowable());
    }

    // Starts identity verification. The listener is set again on each call, and the switch is
    // turned on only when verification reports success; otherwise it stays off, as the change
    // listener already reset it.
    private void addAntClick() {
        if (mLegalizedIdentityManager == null) {
            mLegalizedIdentityManager = new LegalizedIdentityManager();
        }
        mLegalizedIdentityManager.setOnIdentityListener(checked -> {
            if (checked) {
                mHeaderViewBinding.switchAnt.setChecked(true);
            }
        });
        mLegalizedIdentityManager.authIdentity(this, true);
    }

    // Creates a new dialog on each call and overwrites the previous reference, so pair each call
    // with one dismissProgressDialog.
    private void presentProgressDialog(String message) {
        mProgressDialog = new ProgressDialog(EditorVideoUploadActivity.this);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    // Skips the dismiss when no dialog is held, and in every case re-enables the submit button
    // that saveOrSubmit disabled.
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mBinding.btnSubmit.setEnabled(true);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    // Fills the place from a reverse-geocode result; null or error results are ignored. Every 省
    // and 市 character is removed from the names. When province and city become equal, as when both
    // are "X市" and turn into "X", the place is shown as country plus "X" instead of repeating the
    // name. searchLocation then looks up the ids.
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        //反向地理编码得到的地址详情
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        mCountry = reverseGeoCodeResult.getAddressDetail().countryName;
        mProvince = reverseGeoCodeResult.getAddressDetail().province.replace("省", "").replace("市", "");
        mCity = reverseGeoCodeResult.getAddressDetail().city.replace("市", "");
        if (mBinding.getRoot() != null) {
            if (mProvince.equals(mCity)) {
                mShootingPlace = mCountry + " " + mProvince;
                mHeaderViewBinding.tvShootingPlace.setText(mShootingPlace);
            } else {
                mShootingPlace = mCountry + " " + mProvince + " " + mCity;
                mHeaderViewBinding.tvShootingPlace.setText(mShootingPlace);
            }
            mHeaderViewBinding.tvShootingPlace.setTextColor(getResources().getColor(R.color.pxMediumGrey));
        }
        searchLocation(mProvince, mCity);
    }

    @Override
    public void onBackPressed() {
        // The first button deletes the draft on the server, which needs a network connection. The
        // second saves the draft and finishes once the save answers, whatever the result.
        // Analytics tracking runs on every path, including the no-network return.
        DialogUtil.showEditorUploadOnBackPressed(EditorVideoUploadActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (!NetworkUtil.isNetworkConnected()) {
                    ToastUtil.toast("无网络连接");
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    return;
                }
                if (mDraftBox != null) {
                    removeDraft(mDraftBox.getId());
                } else {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog,which);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                draftBoxSaveOrSubmit(false, true);
                SensorsDataAutoTrackHelper.trackDialog(dialog,which);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful location pick with data is handled. setShootingPlace sets the label
        // and mShootingPlace, and the region ids and names are then stored for the payload.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_CODE_SIGN_LOCATION:
                        Region region = SignLocationActivity.getRegion(data);
                        setShootingPlace(region.getCountryName(), region.getProvinceName(), region.getCityName());
                        mHeaderViewBinding.tvShootingPlace.setText(mShootingPlace);
                        mCountryId = region.getCountryId();
                        mCountry = region.getCountryName();
                        mProvinceId = region.getProvinceId();
                        mProvince = region.getProvinceName();
                        mCityId = region.getCityId();
                        mCity = region.getCityName();
                        break;
                    default:
                        break;
                }
            }
        }
    }


}
