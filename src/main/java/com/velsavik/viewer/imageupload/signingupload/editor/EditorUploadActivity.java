/*
 * Edits and uploads a signed image card: a set of images that share a title, description,
 * category, shooting date, place and signature, and that each also carry their own description.
 * The screen opens either with freshly picked local files or with a saved draft. The Bundle is
 * read in initView, the header and list are built in initRecyclerView, clicks and RxBus results
 * are wired in initListener, and the draft box or its photos are fetched in initLoadData. Each new
 * local image passes a resolution and duplicate check, gets an upload slot, and is then uploaded
 * while the adapter shows its progress. Saving or submitting packs mImageInfos, mDraftBox and the
 * location ids into one JSON payload for the server.
 */
package com.velsavik.viewer.imageupload.signingupload.editor;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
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
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityEditorUploadBinding;
import com.ixnoto.viewer.main.databinding.ItemImageUploadHeaderViewBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.StringListPopupWindow;
import com.velsavik.core.rest.DataResponse;
import com.velsavik.core.rest.PxSingleSubscriber;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.imageupload.DraftBox;
import com.velsavik.sdk.models.imageupload.DraftBoxImage;
import com.velsavik.sdk.models.imageupload.DraftBoxSaveInfo;
import com.velsavik.sdk.models.imageupload.DraftBoxSaveInfoPhoto;
import com.velsavik.sdk.models.imageupload.ImageInfo;
import com.velsavik.sdk.models.imageupload.LocationSearchInfo;
import com.velsavik.sdk.models.imageupload.OssInfoResult;
import com.velsavik.sdk.models.imageupload.VerifyFile;
import com.velsavik.sdk.ossinfo.UploadOSSInfoUtil;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.EXIFUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.PxFileUtil;
import com.velsavik.sdk.utils.Size;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.WebPathUtil;
import com.velsavik.viewer.imageupload.imageselector.ImageSelectorActivity;
import com.velsavik.viewer.imageupload.signingupload.SigningUploadCaptionsFragment;
import com.velsavik.viewer.creatorstudio.location.Region;
import com.velsavik.viewer.creatorstudio.location.SignLocationActivity;
import com.velsavik.viewer.imageupload.signingupload.signshare.SignShareFragment;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.uploadv2.legalized.LegalizedIdentityManager;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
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
 * <p>
 * 文件说明：图卡签名编辑上传
 */

public class EditorUploadActivity extends DataBindingBaseActivity<ActivityEditorUploadBinding>
        implements OnGetGeoCoderResultListener {

    /**
     * Every key below is prefixed with the class name, so extras and RxBus categories from other
     * screens cannot match them by accident.
     */
    private static final String CLASS_NAME = EditorUploadActivity.class.getName();
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_CATEGORY_DRAFT_BOX = CLASS_NAME + ".KEY_CATEGORY_DRAFT_BOX";
    private static final String KEY_DRAFT_BOX_IMAGE = CLASS_NAME + ".KEY_DRAFT_BOX_IMAGE";
    public static final String KEY_CATEGORY_SELECTED_IMAGE = CLASS_NAME + ".KEY_CATEGORY_SELECTED_IMAGE";
    private static final String KEY_SELECTED_IMAGE_LIST = CLASS_NAME + ".KEY_SELECTED_IMAGE_LIST";
    public static final String RXBUS_CATEGORY = CLASS_NAME + ".RXBUS_CATEGORY";
    public static final String RXBUS_TITLE = CLASS_NAME + ".RXBUS_TITLE";
    public static final String RXBUS_DESCR = CLASS_NAME + ".RXBUS_DESCR";
    public static final String RXBUS_SINGLE_IMAGE = CLASS_NAME + ".RXBUS_SINGLE_IMAGE";
    public static final String RXBUS_IMAGE_SELECTOR = CLASS_NAME + ".RXBUS_VIDEO_SELECTOR";
    public static final String RXBUS_VALUE_TEXT = CLASS_NAME + ".RXBUS_VALUE_TEXT";
    public static final String RXBUS_VALUE_IMAGE_PATH = CLASS_NAME + ".RXBUS_VALUE_IMAGE_PATH";
    public static final String RXBUS_VALUE_SELECTED_IMAGE_POSITION = CLASS_NAME + ".RXBUS_VALUE_SELECTED_VIDEO_POSITION";
    public static final String RXBUS_VALUE_ADD_SELECTED_IMAGE_LIST = CLASS_NAME + ".RXBUS_VALUE_ADD_SELECTED_VIDEO_LIST";
    /**
     * This is the request code for the place picker. onActivityResult switches on it and ignores
     * every other code.
     */
    private static final int REQUEST_CODE_SIGN_LOCATION = 1325;
    /**
     * 目前最多只能40张
     */
    private static final int SAME_TIME_UPLOAD_IMAGE40 = 40;
    /**
     * addCard uses this value both as its limit check and as the selector's defaultCount.
     */
    public static final int MAX_UPLOAD_SIZE = 200;
    /**
     * CATEGORY_LIST and CATEGORY_ID_LIST are parallel arrays of 12 entries each. Index i of the
     * display list maps to index i of the id list in showListPopupWindowCategory and in the draft
     * lookup in initRecyclerView, so any edit must keep both arrays in the same order and length.
     */
    private static final String[] CATEGORY_LIST = {"国内", "国际", "商业", "体育", "娱乐", "肖像", "老照片"
            , "时尚", "故事", "美食", "旅游", "文化"};
    private static final String[] CATEGORY_ID_LIST = {"220634", "220635"
            , "220636", "220637", "220638", "220641", "220654", "220671", "220677", "220720", "223291", "624213"};
    /**
     * The header view is inflated in initRecyclerView and handed to the adapter. initListener
     * subscribes to its children, so initListener depends on initRecyclerView having run first.
     */
    private ItemImageUploadHeaderViewBinding mHeaderViewBinding;
    private LinearLayoutManager mLinearLayoutManager;
    private EditorUploadAdapter mEditorUploadAdapter;
    /**
     * This holds the entry mode read from the args. KEY_CATEGORY_DRAFT_BOX selects the draft path,
     * and any other value takes the selected-images path in initView.
     */
    private String mCategory;
    private DraftBoxImage mDraftBoxImage;
    /**
     * This field is filled only on the selected-images path. It holds local file paths, and its
     * first entry seeds mShootTime and the place lookup.
     */
    private ArrayList<String> mSelectedImages;
    /**
     * This is the list that backs the editor rows. It is passed to the adapter through bind, and
     * it is also the list that save, submit and validation walk.
     */
    private ArrayList<ImageInfo> mImageInfos = new ArrayList<>();
    /**
     * This holds one of the CATEGORY_ID_LIST values, or the raw category of a draft. Submit
     * refuses to proceed while it is empty.
     */
    private String mImageCategoryId;
    /**
     * This is the shooting time in epoch milliseconds. Zero means not set; it blocks submit and
     * makes the date picker open on today.
     */
    private long mShootTime;
    private String mShootingPlace;
    private String mSignature;
    /**
     * mDraftBox stays null until it is rebuilt from the draft in initView or returned by
     * getDraftBox. checkImage does nothing while it is null, and saveOrSubmit reads its fields
     * directly.
     */
    private DraftBox mDraftBox;
    /**
     * This collects the upload slots from every setOssInfo response. Entries are only appended, so
     * getOssInfoResultDataBean can find any slot issued during this screen's life.
     */
    private List<OssInfoResult.DataBean> mOssInfoDataList = new ArrayList<>();
    /**
     * This holds the upload credentials from the most recent setOssInfo response. Each new
     * response overwrites it, and retries reuse it.
     */
    private OssInfoResult.AppOssInfoBean mAppOssInfoBean;
    private ProgressDialog mProgressDialog;
    /**
     * This holds the photos already stored in the draft, loaded in initLoadData. saveOrSubmit
     * reuses their width, height, url and id by matching ids.
     */
    private List<DraftBoxSaveInfoPhoto> mDraftBoxSaveInfoPhotoList = new ArrayList<>();
    /**
     * This geocoder serves only the first selected image and reports to this activity. The
     * per-image lookups in getReverseGeo create their own instances.
     */
    private GeoCoder mGeoCoder;
    /**
     * These are region ids from the place picker, the draft or searchLocation. Zero means unknown,
     * and saveOrSubmit leaves a zero id out of the payload.
     */
    private int mCountryId;
    private int mProvinceId;
    private int mCityId;
    private String mCountry;
    private String mProvince;
    private String mCity;
    /**
     * This stores the server-reported legalized status from loadHasLegalized.
     */
    private boolean mHasLegalized;
    /**
     * This manager is created lazily on the first addAntClick call and then reused.
     */
    private LegalizedIdentityManager mLegalizedIdentityManager;

    /**
     * The Bundle built by a makeArgs overload travels as a single extra under KEY_REST_BINDER.
     */
    public static void startInstance(Context context, Bundle args) {
        Intent intent = new Intent(context, EditorUploadActivity.class);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    /**
     * This overload builds the args for the local-images path. The category should be
     * KEY_CATEGORY_SELECTED_IMAGE, because initRecyclerView reads mDraftBoxImage for any other
     * non-draft value.
     */
    public static Bundle makeArgs(String category, ArrayList<String> selectedImages) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putStringArrayList(KEY_SELECTED_IMAGE_LIST, selectedImages);
        return args;
    }

    /**
     * This overload builds the args for the draft path. DraftBoxImage is stored with
     * putSerializable, so it must stay Serializable.
     */
    public static Bundle makeArgs(String category, DraftBoxImage draftBoxImage) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putSerializable(KEY_DRAFT_BOX_IMAGE, draftBoxImage);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editor_upload;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // mDraftBox is rebuilt from the draft's own fields here, so saving works without waiting
        // for any network call. The draft's region, signature, category and shooting time are also
        // copied into fields.
        mCategory = savedInstanceState.getString(KEY_CATEGORY);
        if (KEY_CATEGORY_DRAFT_BOX.equals(mCategory)) {
            mDraftBoxImage = (DraftBoxImage) savedInstanceState.getSerializable(KEY_DRAFT_BOX_IMAGE);
            mDraftBox = new DraftBox();
            mDraftBox.setId(mDraftBoxImage.getId());
            mDraftBox.setAssetFamily(mDraftBoxImage.getAssetFamily());
            mDraftBox.setState(mDraftBoxImage.getState());
            mDraftBox.setGraphicalStyle(mDraftBoxImage.getGraphicalStyle());
            mDraftBox.setCreatedTime(mDraftBoxImage.getCreatedTime());
            mDraftBox.setUpdateTime(mDraftBoxImage.getUpdateTime());
            mDraftBox.setUserId(mDraftBoxImage.getUserId());
            mCountryId = mDraftBoxImage.getCountry();
            mCountry = mDraftBoxImage.getCountryName();
            mProvinceId = mDraftBoxImage.getProvince();
            mProvince = mDraftBoxImage.getProvinceName();
            mCityId = mDraftBoxImage.getCity();
            mCity = mDraftBoxImage.getCityName();
            mSignature = mDraftBoxImage.getSignature();
            mImageCategoryId = mDraftBoxImage.getCategory();
            mShootTime = mDraftBoxImage.getDateCameraShot();
        } else {
            // Only the first image's EXIF date is used. If that image has no date, or the date
            // does not parse, mShootTime stays 0 and the user must pick a date.
            mSelectedImages = savedInstanceState.getStringArrayList(KEY_SELECTED_IMAGE_LIST);
            if (mSelectedImages != null && !mSelectedImages.isEmpty()) {
                String dateTime = EXIFUtil.getDateTime(mSelectedImages.get(0));
                if (!TextUtils.isEmpty(dateTime)) {
                    Date date = PxDateTimeUtil.parse(dateTime);
                    if (date != null) {
                        mShootTime = date.getTime();
                    }
                }
            }
        }
        // Reverse-geocode results for the first image arrive in onGetReverseGeoCodeResult below.
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void initToolBar() {
        setSupportActionBar(mBinding.topToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The navigation arrow goes through onBackPressed, so it shows the same discard-or-save
        // dialog as the system back key.
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBinding.topToolbar.setTitle(getResources().getString(R.string.imageupload_editor_upload));
    }

    @Override
    public void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mBinding.recyclerView.setLayoutManager(mLinearLayoutManager);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHeaderViewBinding = DataBindingUtil.inflate(inflater, R.layout.item_image_upload_header_view
                , mBinding.recyclerView, false);
        // A draft signature is reduced to one of the two popup options. If it does not equal the
        // personal signature built from the login real name, it is replaced with the
        // contracted-contributor string. For example, a stored signature that differs from the
        // formatted default in any way becomes the contracted string.
        if (!TextUtils.isEmpty(mSignature)) {
            String defSignature = String.format(getString(R.string.imageupload_signature), App.getInstance().getLoginPreferences().getRealName());
            String agreementSignature = getString(R.string.contracted_contributor);
            if (!defSignature.equals(mSignature)) {
                mSignature = agreementSignature;
            }
            mHeaderViewBinding.tvSignature.setText(mSignature);
            mHeaderViewBinding.tvSignature.setTextColor(getResources().getColor(R.color.pxMediumGrey));
        }
        // When the adapter reports that rows were removed with the flag true, the copy-all action
        // is hidden. INVISIBLE keeps its layout space, so the header does not shift.
        mEditorUploadAdapter = new EditorUploadAdapter(this, mHeaderViewBinding.getRoot(), new EditorUploadAdapter.OnEditorUploadAdapterListener() {
            @Override
            public void removeItem(boolean GONE) {
                if (GONE) {
                    mHeaderViewBinding.tvCopyAll.setVisibility(View.INVISIBLE);
                } else {
                    mHeaderViewBinding.tvCopyAll.setVisibility(View.VISIBLE);
                }
            }

            /**
             * 重新上传
             */
            @Override
            public void anewUpload(String imagePath) {
                // A retry searches mOssInfoDataList for an entry whose id equals the string it is
                // given. It re-uploads that single entry with the last credentials, and does
                // nothing if either the entry or the credentials are missing.
                OssInfoResult.DataBean dataBean = getOssInfoResultDataBean(imagePath);
                if (dataBean != null && mAppOssInfoBean != null) {
                    List<OssInfoResult.DataBean> dataBeanList = new ArrayList<>();
                    dataBeanList.add(dataBean);
                    uploadImageToOss(dataBeanList, mAppOssInfoBean);
                }
            }
        });
        mBinding.recyclerView.setAdapter(mEditorUploadAdapter);
        // Every picked path becomes an ImageInfo with progress 0 and an empty description.
        // File.length returns 0 for a path that does not exist.
        if (KEY_CATEGORY_SELECTED_IMAGE.equals(mCategory)) {
            if (mSelectedImages != null && !mSelectedImages.isEmpty()) {
                for (String imagePath: mSelectedImages
                     ) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setImagePath(imagePath);
                    File file = new File(imagePath);
                    imageInfo.setFileName(file.getName());
                    imageInfo.setFileLength(file.length());
                    imageInfo.setProgress(0);
                    imageInfo.setDescr("");
                    mImageInfos.add(imageInfo);
                }
                // The first image's EXIF GPS pair is converted from GPS into the map SDK's
                // coordinates, passed through a second converter declared with BD09LL as its
                // source, and then sent for reverse geocoding. If the image has no GPS data, no
                // place is filled in automatically.
                Double[] latitudeAndLongitude = EXIFUtil.getLatitudeAndLongitude(mSelectedImages.get(0));
                if (latitudeAndLongitude != null) {
                    com.baidu.mapapi.model.LatLng initSourceLng = new com.baidu.mapapi.model.LatLng(latitudeAndLongitude[0], latitudeAndLongitude[1]);
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter.coord(initSourceLng);
                    com.baidu.mapapi.model.LatLng latLng = converter.convert();
                    CoordinateConverter converter2 = new CoordinateConverter();
                    converter2.from(CoordinateConverter.CoordType.BD09LL);
                    converter2.coord(latLng);
                    LatLng convertLatLng = converter2.convert();
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(convertLatLng));
                }
            }
            // Only the rows and their per-image descriptions are set up here. The resolution and
            // duplicate check on these images waits until getDraftBox returns in initLoadData.
            mEditorUploadAdapter.bind(mImageInfos);
            setDateAndReverseGeo(mImageInfos);
        } else {
             // Draft title and description are stored HTML-escaped, so they are unescaped before
             // display.
             if (!TextUtils.isEmpty(mDraftBoxImage.getTitle())) {
                 mHeaderViewBinding.tvTitle.setText(HtmlUtil.unescapeHtml(mDraftBoxImage.getTitle()));
             }
             if (!TextUtils.isEmpty(mDraftBoxImage.getDescription())) {
                 mHeaderViewBinding.tvDescription.setText(HtmlUtil.unescapeHtml(mDraftBoxImage.getDescription()));
             }
            // The first id that matches gives the category label. An unknown id leaves the label
            // unchanged, but mImageCategoryId still holds it, so submit is not blocked.
            if (!TextUtils.isEmpty(mDraftBoxImage.getCategory())) {
                String categoryId = mDraftBoxImage.getCategory();
                for (int i = 0; i < CATEGORY_LIST.length; i++) {
                    if (CATEGORY_ID_LIST[i].equals(categoryId)) {
                        mHeaderViewBinding.tvCategory.setText(CATEGORY_LIST[i]);
                        mHeaderViewBinding.tvCategory.setTextColor(getResources().getColor(R.color.pxMediumGrey));
                        break;
                    }
                }
            }
             setShootingPlace(mCountry, mProvince, mCity);
        }
        // This runs on both paths, showing an EXIF-derived or draft shooting time once it is set.
        if (mShootTime > 0) {
            mHeaderViewBinding.tvShootingTime.setText(PxDateTimeUtil.getDate(mShootTime));
            mHeaderViewBinding.tvShootingTime.setTextColor(getResources().getColor(R.color.pxMediumGrey));
        }
        //获取是否安内签状态
        LegalizedIdentityManager.loadHasLegalized((hasLegalized, isLoadFailed) -> {
            mHasLegalized = hasLegalized;
            if (!isLoadFailed) {
                mHeaderViewBinding.rlAnt.setVisibility(View.VISIBLE);
                if (mDraftBoxImage != null && "1".equals(mDraftBoxImage.getIsConfirmation())) {
                    mHeaderViewBinding.switchAnt.setChecked(true);
                } else if (mDraftBoxImage == null) {
                    //没有草稿则使用前端获取的状态
                    mHeaderViewBinding.switchAnt.setChecked(hasLegalized);
                }
            }
            return null;
        });
    }

    /**
     * An empty region string shows a grey placeholder instead. mShootingPlace still stays empty,
     * so submit keeps refusing until a place is chosen.
     */
    private void setShootingPlace(String countryName, String provinceName, String cityName) {
        mShootingPlace = SignLocationActivity.getRegionString(countryName, provinceName, cityName);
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
        // throttleFirst drops repeat taps within one second. bindToLifecycle ends each
        // subscription with the activity.
        RxView.clicks(mBinding.btnSave).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A plain save skips every required-field check and stays on the screen.
                        draftBoxSaveOrSubmit(false, false);
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.btnSubmit).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        draftBoxSaveOrSubmit(true, false);
                    }
                }, new ActionThrowable());
        // The title is edited in SigningUploadCaptionsFragment under the RXBUS_TITLE category. The
        // edited text comes back through the RxBus subscription further below.
        RxView.clicks(mHeaderViewBinding.tvTitle).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String title = mHeaderViewBinding.tvTitle.getText().toString();
                        FragmentNavigationUtils.pushFragment(EditorUploadActivity.this
                                , SigningUploadCaptionsFragment.class
                                , SigningUploadCaptionsFragment.makeArgs(RXBUS_TITLE, title));
                    }
                }, new ActionThrowable());
        RxView.clicks(mHeaderViewBinding.tvDescription).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String description = mHeaderViewBinding.tvDescription.getText().toString();
                        FragmentNavigationUtils.pushFragment(EditorUploadActivity.this
                                , SigningUploadCaptionsFragment.class
                                , SigningUploadCaptionsFragment.makeArgs(RXBUS_DESCR, description));
                    }
                }, new ActionThrowable());
        // The copy-all dialog previews at most 20 characters. A 25-character description shows its
        // first 20 characters plus "...", while the adapter still receives the full text. An empty
        // description switches the dialog to a clear-all prompt and passes "".
        RxView.clicks(mHeaderViewBinding.tvCopyAll).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String allSingileImageDescrText;
                        String text = mHeaderViewBinding.tvDescription.getText().toString();
                        String title = "请确认是否将以下文字覆盖其他图片的分说明";
                        String message;
                        if (TextUtils.isEmpty(text)) {
                            title = "提示";
                            message = "当前说明为空，请确认是否清空全部图片的分说明？";
                            allSingileImageDescrText = "";
                        } else if (text.length() > 20) {
                            message = text.substring(0, 20) + "...";
                            allSingileImageDescrText = text;
                        } else {
                            message = text;
                            allSingileImageDescrText = text;
                        }
                        final String finalAllSingileImageDescrText = allSingileImageDescrText;
                        DialogUtil.showTitleDialog(EditorUploadActivity.this
                                , title
                                , message, new CallBack() {
                                    @Override
                                    public void getJsonObject(Object object) {
                                        // The toast appears for text over 1000 characters, yet the
                                        // full text is still handed to the adapter.
                                        if (!TextUtils.isEmpty(text) && text.length() > 1000) {
                                            ToastUtil.toast("仅能复制前1000字");
                                        }
                                        mEditorUploadAdapter.setAllSingileImageDescr(finalAllSingileImageDescrText);
                                    }
                                });
                        }
                }, new ActionThrowable());
        RxView.clicks(mHeaderViewBinding.rlCategory).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showListPopupWindowCategory();
                    }
                }, new ActionThrowable());
        RxView.clicks(mHeaderViewBinding.rlShootingTime).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showDatePicker();
                    }
                }, new ActionThrowable());
        // The place picker starts for a result and receives the current place string. Its answer
        // is handled in onActivityResult.
        RxView.clicks(mHeaderViewBinding.rlShootingPlace).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        SignLocationActivity.startInstance(EditorUploadActivity.this
                                , REQUEST_CODE_SIGN_LOCATION
                                , SignLocationActivity.makeArgs(SignLocationActivity.KEY_CATEGORY_FORM_EDITOR
                                        , mShootingPlace));
                    }
                }, new ActionThrowable());
        RxView.clicks(mHeaderViewBinding.rlSignature).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showPopupWindowSignature();
                    }
                }, new ActionThrowable());
        // Position 1 is passed to the selector. It comes back in
        // RXBUS_VALUE_SELECTED_IMAGE_POSITION and is used as the insertion index for the new rows.
        RxView.clicks(mHeaderViewBinding.ivAddCard).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        addCard(1);
                    }
                }, new ActionThrowable());
        RxView.clicks(mHeaderViewBinding.ivKnowMore).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(GraphicDetailActivity.KEY_LINK_PARAMETER, WebPathUtil.getAntLegalizedUrl());
                        GraphicDetailActivity.builder().context(EditorUploadActivity.this)
                                .paramsMap(map).build();
                    }
                }, new ActionThrowable());

        // Only touches the user makes react, because isPressed is false for the setChecked calls
        // this code makes itself, so those calls cannot loop back here. Switching on is undone at
        // once and identity authentication starts; the switch turns on only when addAntClick's
        // listener reports success. Switching off simply stays off.
        mHeaderViewBinding.switchAnt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                if (isChecked) {
                    mHeaderViewBinding.switchAnt.setChecked(false);
                    addAntClick();
                }
            }
            //神策埋点 开关
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        // Results from the caption editors and the image selector arrive as Bundles tagged with
        // RXBUS_CATEGORY. Null or empty text is turned into "" before it is used.
        RxBus.getInstance().toObserverable(Bundle.class).compose(bindToLifecycle()).subscribe(new Action1<Bundle>() {
            @Override
            public void call(Bundle bundle) {
                String rxbusSaveCategory = bundle.getString(RXBUS_CATEGORY);
                if (RXBUS_TITLE.equals(rxbusSaveCategory)) {
                    String title = bundle.getString(RXBUS_VALUE_TEXT);
                    if (TextUtils.isEmpty(title)) {
                        title = "";
                    }
                    mHeaderViewBinding.tvTitle.setText(title);
                } else if (RXBUS_DESCR.equals(rxbusSaveCategory)) {
                    String description = bundle.getString(RXBUS_VALUE_TEXT);
                    if (TextUtils.isEmpty(description)) {
                        description = "";
                    }
                    mHeaderViewBinding.tvDescription.setText(description);
                } else if (RXBUS_SINGLE_IMAGE.equals(rxbusSaveCategory)) {
                    String singleImageDescr = bundle.getString(RXBUS_VALUE_TEXT);
                    if (TextUtils.isEmpty(singleImageDescr)) {
                        singleImageDescr = "";
                    }
                    int position = bundle.getInt(RXBUS_VALUE_SELECTED_IMAGE_POSITION);
                    mEditorUploadAdapter.setSingileImageDescr(position, singleImageDescr);
                }else if (EditorUploadActivity.RXBUS_IMAGE_SELECTOR.equals(rxbusSaveCategory)) {
                    ArrayList<String> imageSelectorList = bundle.getStringArrayList(EditorUploadActivity.RXBUS_VALUE_ADD_SELECTED_IMAGE_LIST);
                    int userSelectedPosition = bundle.getInt(RXBUS_VALUE_SELECTED_IMAGE_POSITION);
                    ArrayList<ImageInfo> appendImageInfos = new ArrayList<>();
                    for (int i = 0; i < imageSelectorList.size(); i++) {
                        String imagePath = imageSelectorList.get(i);
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setImagePath(imagePath);
                        File file = new File(imagePath);
                        imageInfo.setFileName(file.getName());
                        imageInfo.setFileLength(file.length());
                        imageInfo.setDescr("");
                        imageInfo.setProgress(0);
                        imageInfo.setSuccess(false);
                        imageInfo.setFinish(false);
                        appendImageInfos.add(imageInfo);
                    }
                    if (!appendImageInfos.isEmpty()) {
                        mEditorUploadAdapter.bindInsert(appendImageInfos, userSelectedPosition);
                        checkImage(appendImageInfos);
                        setDateAndReverseGeo(appendImageInfos);
                    }
                }
            }
        }, new ActionThrowable());
    }

    @Override
    protected void initLoadData() {
        // Each draft photo becomes a row already marked finished, successful and large enough, so
        // it passes isExistInvalidData without being uploaded again. Its image path is the remote
        // P1 link rather than a local file.
        if (KEY_CATEGORY_DRAFT_BOX.equals(mCategory)) {
            RestManager.getInstance().getDraftBoxPhotos(new RestQueryMap("draftBoxId"
                            , mDraftBox.getId())).compose(bindToLifecycle())
                    .subscribe(new Action1<ListResult<DraftBoxSaveInfoPhoto>>() {
                        @Override
                        public void call(ListResult<DraftBoxSaveInfoPhoto> listResult) {
                            mDraftBoxSaveInfoPhotoList.addAll(listResult.getData());
                            for (int i = 0; i < mDraftBoxSaveInfoPhotoList.size(); i++) {
                                DraftBoxSaveInfoPhoto draftBoxSaveInfoPhoto = mDraftBoxSaveInfoPhotoList.get(i);
                                ImageInfo imageInfo = new ImageInfo();
                                if (draftBoxSaveInfoPhoto.getLookUrl() != null) {
                                    imageInfo.setImagePath(draftBoxSaveInfoPhoto.getLookUrl().getP1());
                                    imageInfo.setP4(draftBoxSaveInfoPhoto.getLookUrl().getP4());
                                }
                                imageInfo.setPxEnough(true);
                                imageInfo.setFileName(draftBoxSaveInfoPhoto.getFileName());
                                imageInfo.setDescr(draftBoxSaveInfoPhoto.getDescription());
                                imageInfo.setId(draftBoxSaveInfoPhoto.getId());
                                imageInfo.setFinish(true);
                                imageInfo.setSuccess(true);
                                mImageInfos.add(imageInfo);
                            }
                            mEditorUploadAdapter.bind(mImageInfos);
                        }
                    }, new ActionThrowable());
        } else {
            // For new uploads, a draft box is requested with fixed query values. Only once it
            // arrives are the initial images checked. If the response has no data, mDraftBox stays
            // null and nothing is uploaded.
            RestManager.getInstance().getDraftBox(new RestQueryMap("graphicalStyle", 1
                    , "assetFamily", 1, "version", 0, "typeOfWork", 0))
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<ResponseJsonResult<DraftBox>>() {
                        @Override
                        public void call(ResponseJsonResult<DraftBox> draftBoxResponseJsonResult) {
                            DraftBox draftBox = draftBoxResponseJsonResult.getData();
                            if (draftBox != null) {
                                mDraftBox = draftBox;
                                checkImage(mImageInfos);
                            }
                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * The current paths are passed so the selector can show what is already chosen. The check lets
     * the list reach MAX_UPLOAD_SIZE before the limit toast appears.
     */
    private void addCard(int userSelectedPosition) {
        if (mImageInfos.size() <= MAX_UPLOAD_SIZE) {
            ArrayList<String> userSelectedImages = new ArrayList<>();
            for (int i = 0; i < mImageInfos.size(); i++) {
                userSelectedImages.add(mImageInfos.get(i).getImagePath());
            }
            ImageSelectorActivity.builder().context(this)
                    .category(ImageSelectorActivity.CATEGORY_EDITOR_UPLOAD)
                    .defaultCount(MAX_UPLOAD_SIZE)
                    .userSelectedImages(userSelectedImages)
                    .userSelectedPosition(userSelectedPosition).build();
        } else {
            ToastUtil.toast("不可添加，图片数已达上限");
        }
    }

    /**
     * Only images with a width or height of at least 2000 px go on. For example, 2400×1600 passes,
     * while 1800×1800 is left untouched and is neither checked nor uploaded. The chain then loads
     * the user's providerId and sends the remaining files to verifyPic. A missing user payload
     * throws IllegalArgumentException, which ends the chain in its error path.
     */
    private void checkImage(ArrayList<ImageInfo> appendImageInfos) {
        if (mDraftBox != null) {
            if (appendImageInfos == null || appendImageInfos.isEmpty()) {
                return;
            }
            List<ImageInfo> imageInfos = new ArrayList<>();
            for (ImageInfo imageInfo : appendImageInfos
                    ) {
                String imagePath = imageInfo.getImagePath();
                Size size = PxFileUtil.getSharInstance().getLocalImageSize(imagePath);
                if (size.getHeight() >= 2000 || size.getWidth() >= 2000) {
                    imageInfo.setPxEnough(true);
                    imageInfos.add(imageInfo);
                }
            }
            if (imageInfos.isEmpty()) {
                return;
            }
            mEditorUploadAdapter.notifyDataSetChanged();
            // The map is filled inside flatMap before verifyPic runs. Each WU_FILE_i key then maps
            // the server's answer back to the ImageInfo at index i of the filtered list.
            HashMap<String, ImageInfo> map = new HashMap<>();
            RestManager.getInstance().getUserMyInfo(new RestQueryMap())
                    .flatMap(myInfoDataResponse -> {
                        if (myInfoDataResponse.getData() == null) {
                            throw new IllegalArgumentException();
                        }
                        List<VerifyFile> list = new ArrayList<>();
                        for (int i = 0; i < imageInfos.size(); i++) {
                            ImageInfo imageInfo = imageInfos.get(i);
                            String key = "WU_FILE_" + i;
                            map.put(key, imageInfo);
                            list.add(new VerifyFile(key, imageInfo.getFileName(), imageInfo.getFileLength()));
                        }
                        String verifyList = new Gson().toJson(list);
                        return RestManager.getInstance().verifyPic(new RestQueryMap("jsonData", verifyList
                                , "providerId", myInfoDataResponse.getData().getProviderId()));
                    }).compose(bindToLifecycle().<DataResponse<HashMap<String, String>>>forSingle())
                    .subscribe(new PxSingleSubscriber<DataResponse<HashMap<String, String>>>() {
                        @Override
                        public void onSuccessful(DataResponse<HashMap<String, String>> responseResult) {
                            HashMap<String, String> result = responseResult.getData();
                            if (result != null && !result.isEmpty()) {
                                // A non-empty value for a key marks that image as a duplicate and
                                // stores the repeat id. Otherwise one setOssInfo call is made for
                                // that single file, so every accepted image gets its own
                                // upload-slot request.
                                for (String key : result.keySet()
                                        ) {
                                    String repeatId = result.get(key);
                                    ImageInfo imageInfo = map.get(key);
                                    if (!TextUtils.isEmpty(repeatId)) {
                                        imageInfo.setRepeat(true);
                                        imageInfo.setRepeatId(repeatId);
                                    } else {
                                        JSONArray originalNames = new JSONArray();
                                        originalNames.add(imageInfo.getFileName());
                                        setOssInfo(originalNames.toString(), mDraftBox.getId()
                                                , mDraftBox.getUpdateTime(), imageInfo.getImagePath());
                                    }
                                }
                                mEditorUploadAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * This requests upload slots for the file names in originalNames. Each returned slot's
     * fileName is overwritten with the local path so the uploader can read the file. The adapter
     * row gets the slot id, which saveOrSubmit later uses to find the slot.
     */
    private void setOssInfo(String originalNames, String draftBoxId, long timeStamp, String imagePath) {
        RestManager.getInstance().getAddPicture(new RestQueryMap("originalNames", originalNames
                , "draftBoxId", draftBoxId, "timeStamp", timeStamp)).compose(bindToLifecycle())
                .subscribe(new Action1<OssInfoResult>() {
                    @Override
                    public void call(OssInfoResult ossInfoResult) {
                        mAppOssInfoBean = ossInfoResult.getAppOssInfo();
                        List<OssInfoResult.DataBean> dataBeans = ossInfoResult.getData();
                        if (mAppOssInfoBean != null && dataBeans != null) {
                            mOssInfoDataList.addAll(dataBeans);
                            List<OssInfoResult.DataBean> list = new ArrayList<>();
                            for (int i = 0; i < dataBeans.size(); i++) {
                                OssInfoResult.DataBean dataBean = dataBeans.get(i);
                                dataBean.setFileName(imagePath);
                                mEditorUploadAdapter.setImageInfoId(imagePath, dataBean.getId());
                                // Slots are gathered into batches. While the list holds fewer than
                                // 40 entries, the slot is appended, and the last slot triggers an
                                // upload of what remains. When the list already holds 40, those
                                // are uploaded and the list restarts with the current slot. With
                                // one slot, it is appended and, being last, uploaded alone. Copies
                                // are passed so the later clear cannot empty a batch already sent.
                                if (list.size() == 0 || list.size()%SAME_TIME_UPLOAD_IMAGE40 != 0) {
                                    list.add(dataBean);
                                    if (i == dataBeans.size() - 1) {
                                        uploadImageToOss(new ArrayList<>(list), mAppOssInfoBean);
                                    }
                                } else {
                                    uploadImageToOss(new ArrayList<>(list), mAppOssInfoBean);
                                    list.clear();
                                    list.add(dataBean);
                                }
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * A new uploader is built for each batch from the temporary credentials. Upload callbacks are
     * posted to the root view so the adapter is only touched on the UI thread, and rows are found
     * by the file path set in setOssInfo.
     */
    private void uploadImageToOss(List<OssInfoResult.DataBean> ossInfoResultDataBeans, OssInfoResult.AppOssInfoBean appOssInfoBean) {
        UploadOSSInfoUtil ossInfoUtil = new UploadOSSInfoUtil(this, appOssInfoBean.getAccessKey()
                , appOssInfoBean.getAccessKeySecret(), appOssInfoBean.getSecurityToken()
                , appOssInfoBean.getEndpoint(), appOssInfoBean.getExpiration()
                , appOssInfoBean.getBucketName());
        ossInfoUtil.asyncOssUploadLocalFileList(ossInfoResultDataBeans, new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                if (mBinding.getRoot() != null) {
                    mBinding.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            int imagePath = mEditorUploadAdapter.getItemPosition(uploadFileInfo.getFilePath());
                            LogUtil.r("-onUploadSucceed-imagePath--" + imagePath);
                            // Rows are updated only when the adapter reports a position above 0.
                            if (imagePath > 0) {
                                mEditorUploadAdapter.updateFinish(imagePath, true);
                            }
                        }
                    });
                }
            }

            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                if (mBinding.getRoot() != null) {
                    mBinding.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            int imagePath = mEditorUploadAdapter.getItemPosition(uploadFileInfo.getFilePath());
                            LogUtil.r("-onUploadFailed-imagePath--" + imagePath);
                            if (imagePath > 0) {
                                mEditorUploadAdapter.updateFinish(imagePath, false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, final long currentSize, final long totalSize) {
                if (mBinding.getRoot() != null) {
                    mBinding.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // The percent uses integer division: 350 of 1000 bytes gives 35 and is
                            // skipped, while 400 gives 40 and updates the row. Only multiples of
                            // ten are forwarded, which keeps the number of adapter updates low.
                            int percent =(int) ((currentSize * 100) / totalSize);
                            int imagePath = mEditorUploadAdapter.getItemPosition(uploadFileInfo.getFilePath());
                            if (imagePath > 0 && percent%10 == 0) {
                                LogUtil.r(percent+"--position---" + imagePath);
                                mEditorUploadAdapter.updateProgress(imagePath, percent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
            }

            @Override
            public void onUploadRetry(final String code, final String message) {
            }

            @Override
            public void onUploadTokenExpired() {

            }

            @Override
            public void onUploadRetryResume() {
            }
        });
    }

    /**
     * The chosen index sets both the label and mImageCategoryId from the parallel arrays.
     */
    private void showListPopupWindowCategory() {
        new StringListPopupWindow(this, mBinding.getRoot(), CATEGORY_LIST, new StringListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                mHeaderViewBinding.tvCategory.setText(CATEGORY_LIST[position]);
                mHeaderViewBinding.tvCategory.setTextColor(getResources().getColor(R.color.pxMediumGrey));
                mImageCategoryId = CATEGORY_ID_LIST[position];
            }
        }, true);
    }

    /**
     * The picker opens on the stored shooting date, or on today when mShootTime is 0.
     */
    private void showDatePicker() {
        int year;
        int month;
        int day;
        if (mShootTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(mShootTime));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month 2 and day 5 give a string ending in
                // "-3-5". The lenient yyyy-MM-dd parse accepts single digits, and mShootTime
                // becomes local midnight of that day.
                final String date = year + "-" + (month + 1)
                        + "-" + dayOfMonth;
                mHeaderViewBinding.tvShootingTime.setText(date);
                mHeaderViewBinding.tvShootingTime.setTextColor(getResources().getColor(R.color.pxMediumGrey));
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date mDate = sdf.parse(date);
                    mShootTime = mDate.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, year, month, day);
        datePickerDialog.setCancelable(true);
        datePickerDialog.setCanceledOnTouchOutside(true);
        // Future dates cannot be picked, so the shooting time is never after the moment the dialog
        // opened.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());//设置最大的日期为当前
        datePickerDialog.show();
    }

    /**
     * These are the same two signature options that initRecyclerView normalizes a draft signature
     * into.
     */
    private void showPopupWindowSignature() {
        String firstSignature = String.format(getString(R.string.imageupload_signature), App.getInstance().getLoginPreferences().getRealName());
        String secondSignature = getString(R.string.contracted_contributor);
        String[] signatureString = new String[]{firstSignature, secondSignature};
        new StringListPopupWindow(this, mBinding.getRoot(), signatureString, (position, item) -> {
            mHeaderViewBinding.tvSignature.setText(item);
            mHeaderViewBinding.tvSignature.setTextColor(getResources().getColor(R.color.pxMediumGrey));
            mSignature = item;
        });
    }

    /**
     * Without a network, nothing happens except a toast. A save skips every check. A submit
     * requires a title, description, category, shooting time, place, signature and every image's
     * own description, then all images valid, then a legal-responsibility confirmation dialog
     * before anything is sent.
     */
    private void draftBoxSaveOrSubmit(boolean isSubmit, boolean isFinish) {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.toast("无网络连接");
            return;
        }
        String title = "";
        String description = "";
        if (!TextUtils.isEmpty(mHeaderViewBinding.tvTitle.getText().toString())) {
            title = mHeaderViewBinding.tvTitle.getText().toString();
        }
        if (!TextUtils.isEmpty(mHeaderViewBinding.tvDescription.getText().toString())) {
            description = mHeaderViewBinding.tvDescription.getText().toString();
        }
        if (TextUtils.isEmpty(title) && isSubmit) {
            ToastUtil.toast("所有信息都是必填项，请检查是否填全");
            return;
        }
        if (TextUtils.isEmpty(description) && isSubmit) {
            ToastUtil.toast("所有信息都是必填项，请检查是否填全");
            return;
        }
        if (TextUtils.isEmpty(mImageCategoryId) && isSubmit) {
            ToastUtil.toast("所有信息都是必填项，请检查是否填全");
            return;
        }
        if (mShootTime == 0 && isSubmit) {
            ToastUtil.toast("所有信息都是必填项，请检查是否填全");
            return;
        }
        if (TextUtils.isEmpty(mShootingPlace) && isSubmit) {
            ToastUtil.toast("所有信息都是必填项，请检查是否填全");
            return;
        }
        if (TextUtils.isEmpty(mSignature) && isSubmit) {
            ToastUtil.toast("所有信息都是必填项，请检查是否填全");
            return;
        }
        if (isSubmit) {
            for (int i = 0; i < mImageInfos.size(); i++) {
                if (TextUtils.isEmpty(mImageInfos.get(i).getDescr())) {
                    ToastUtil.toast("所有信息都是必填项，请检查是否填全");
                    return;
                }
            }
        }
        // isExistInvalidData returns true only when every image is uploaded, large enough and not
        // a duplicate, so a false result stops the submit.
        if (isSubmit && !isExistInvalidData()) {
            ToastUtil.toast("请删除无效图片或上传成功后再提交");
            return;
        }
        if (isSubmit) {
            String finalTitle = title;
            String finalDescription = description;
            DialogUtil.showEditorUploadSubmit(this, "提示", "本人对所上传图片及图片所附的文字说明承担全部法律责任", new CallBack() {
                @Override
                public void getJsonObject(Object object) {
                    saveOrSubmit(finalTitle, finalDescription, isSubmit, isFinish);
                }
            });
        } else {
            saveOrSubmit(title, description, isSubmit, isFinish);
        }

    }

    /**
     * The submit button stays disabled from here until a failed submit re-enables it. A successful
     * submit closes the screen instead.
     */
    private void saveOrSubmit(String title, String description, boolean isSubmit, boolean isFinish) {
        if (isSubmit) {
            mBinding.btnSubmit.setEnabled(false);
            presentProgressDialog("正在提交...");
        } else {
            presentProgressDialog("正在保存草稿箱...");
        }
        DraftBoxSaveInfo draftBoxSaveInfo = new DraftBoxSaveInfo();
        ArrayList<DraftBoxSaveInfoPhoto> draftBoxSaveInfoPhotos = new ArrayList<>();
        draftBoxSaveInfo.setTitle(title);
        draftBoxSaveInfo.setAssetFamily(mDraftBox.getAssetFamily());
        // Both counts use the full row list, including rows that are skipped below.
        draftBoxSaveInfo.setCanSubmitCount(mImageInfos.size());
        draftBoxSaveInfo.setCreatedTime(mDraftBox.getCreatedTime());
        draftBoxSaveInfo.setCategory(mImageCategoryId);
        draftBoxSaveInfo.setId(mDraftBox.getId());
        draftBoxSaveInfo.setUserId(mDraftBox.getUserId());
        draftBoxSaveInfo.setState(mDraftBox.getState());
        draftBoxSaveInfo.setTotalCount(mImageInfos.size());
        draftBoxSaveInfo.setDescription(description);
        draftBoxSaveInfo.setGraphicalStyle(mDraftBox.getGraphicalStyle());
        draftBoxSaveInfo.setCategory(mImageCategoryId);
        draftBoxSaveInfo.setDateCameraShot(mShootTime);
        draftBoxSaveInfo.setSignature(mSignature);
        draftBoxSaveInfo.setTypeOfWork(0);
        if (mCityId != 0) {
            draftBoxSaveInfo.setCity(String.valueOf(mCityId));
        }
        if (mProvinceId != 0) {
            draftBoxSaveInfo.setProvince(String.valueOf(mProvinceId));
        }
        if (mCountryId != 0) {
            draftBoxSaveInfo.setCountry(String.valueOf(mCountryId));
        }
        // Only successfully uploaded rows become photos. Their size, url and id come from the
        // draft's photo list if the id matches there, otherwise from the upload slots. A row found
        // in neither list is silently left out.
        for (int i = 0; i < mImageInfos.size(); i++) {
            ImageInfo imageInfo = mImageInfos.get(i);
            if (imageInfo.isSuccess()) {
                String id = imageInfo.getId();
                DraftBoxSaveInfoPhoto draftBoxSaveInfoPhoto = new DraftBoxSaveInfoPhoto();
                draftBoxSaveInfoPhoto.setAssetFamily(mDraftBox.getAssetFamily());
                if (isSubmit) {
                    draftBoxSaveInfoPhoto.setCanSubmit(true);
                } else {
                    draftBoxSaveInfoPhoto.setCanSubmit(false);
                }
                draftBoxSaveInfoPhoto.setCategory(mImageCategoryId);
                draftBoxSaveInfoPhoto.setDateCameraShot(mShootTime);
                draftBoxSaveInfoPhoto.setCreatedTime(mDraftBox.getCreatedTime());
                draftBoxSaveInfoPhoto.setUpdateTime(mDraftBox.getUpdateTime());
                draftBoxSaveInfoPhoto.setDraftBoxId(mDraftBox.getId());
                draftBoxSaveInfoPhoto.setDescription(imageInfo.getDescr());
                draftBoxSaveInfoPhoto.setFileName(imageInfo.getFileName());
                draftBoxSaveInfoPhoto.setGraphicalStyle(mDraftBox.getGraphicalStyle());
                draftBoxSaveInfoPhoto.setSignature(mSignature);
                draftBoxSaveInfoPhoto.setTypeOfWork(0);
                if (mCityId != 0) {
                    draftBoxSaveInfoPhoto.setCity(String.valueOf(mCityId));
                }
                if (mProvinceId != 0) {
                    draftBoxSaveInfoPhoto.setProvince(String.valueOf(mProvinceId));
                }
                if (mCountryId != 0) {
                    draftBoxSaveInfoPhoto.setCountry(String.valueOf(mCountryId));
                }
                DraftBoxSaveInfoPhoto draftSaveInfoPhoto = getDraftBoxSaveInfoPhoto(id);
                if (draftSaveInfoPhoto != null) {
                    draftBoxSaveInfoPhoto.setHeight(draftSaveInfoPhoto.getHeight());
                    draftBoxSaveInfoPhoto.setWidth(draftSaveInfoPhoto.getWidth());
                    draftBoxSaveInfoPhoto.setUrl(draftSaveInfoPhoto.getUrl());
                    draftBoxSaveInfoPhoto.setId(draftSaveInfoPhoto.getId());
                } else {
                    OssInfoResult.DataBean dataBean = getOssInfoResultDataBean(id);
                    if (dataBean == null) {
                        continue;
                    }
                    draftBoxSaveInfoPhoto.setHeight(dataBean.getHeight());
                    draftBoxSaveInfoPhoto.setWidth(dataBean.getWidth());
                    draftBoxSaveInfoPhoto.setUrl(dataBean.getUrl());
                    draftBoxSaveInfoPhoto.setId(dataBean.getId());
                }
                draftBoxSaveInfoPhotos.add(draftBoxSaveInfoPhoto);
            }
        }
        draftBoxSaveInfo.setPhotos(draftBoxSaveInfoPhotos);
        // The server receives "1" or "0" depending on the switch state at the moment of saving.
        final String isConfirmation;
        if(mHeaderViewBinding.switchAnt.isChecked()) {
            isConfirmation = "1";
        } else {
            isConfirmation = "0";
        }
        LogUtil.r("--draftBoxSaveInfo--" + JSON.toJSONString(draftBoxSaveInfo));
        if (isSubmit) {
            RestManager.getInstance().getDraftBoxSubmit(new RestQueryMap("jsonData", JSON.toJSONString(draftBoxSaveInfo), "isConfirmation",isConfirmation))
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<ResponseResult>() {
                        @Override
                        public void call(ResponseResult responseResult) {
                            // The result is handled one second later on the main thread. Only a
                            // status of exactly "200" counts as success.
                            Observable
                                    .timer(1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            dismissProgressDialog();
                                            if ("200".equals(responseResult.getStatus())) {
                                                // shareCommunity finishes the activity itself; the
                                                // finish that follows also covers the case where no
                                                // ids were collected.
                                                shareCommunity();
                                                finish();
                                            } else {
                                                ToastUtil.toast("提交失败");
                                                mBinding.btnSubmit.setEnabled(true);
                                            }
                                        }
                                    }, new ActionThrowable());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgressDialog();
                            mBinding.btnSubmit.setEnabled(true);
                        }
                    });
        } else {
            RestManager.getInstance().getDraftBoxSave(new RestQueryMap("jsonData", JSON.toJSONString(draftBoxSaveInfo), "isConfirmation",isConfirmation))
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<ResponseResult>() {
                        @Override
                        public void call(ResponseResult responseResult) {
                            Observable
                                    .timer(1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            dismissProgressDialog();
                                            if ("200".equals(responseResult.getStatus())) {
                                                ToastUtil.toast("保存草稿成功");
                                                // isFinish is true only when the save came from the
                                                // back dialog, and then the screen closes whether
                                                // the save worked or not.
                                                if (isFinish) {
                                                    finish();
                                                }
                                            } else {
                                                ToastUtil.toast("保存草稿失败");
                                                if (isFinish) {
                                                    finish();
                                                }
                                            }
                                        }
                                    }, new ActionThrowable());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * This collects the ids of every row, not only the uploaded ones. It opens the share fragment
     * with them and closes the activity. An empty list does nothing.
     */
    private void shareCommunity() {
        ArrayList<String> successImageIds = new ArrayList<>();
        for (int i = 0; i < mImageInfos.size(); i++) {
            successImageIds.add(mImageInfos.get(i).getId());
        }
        if (!successImageIds.isEmpty()) {
            FragmentNavigationUtils.pushFragment(this, SignShareFragment.class
                    , SignShareFragment.makeArgs(SignShareFragment.KEY_CATEGORY_EDITOR, successImageIds));
            finish();
        }
    }

    /**
     * This is a linear search by id that returns the first matching draft photo, or null.
     */
    private DraftBoxSaveInfoPhoto getDraftBoxSaveInfoPhoto(String id) {
        DraftBoxSaveInfoPhoto draftSaveInfoPhoto = null;
        for (int i = 0; i < mDraftBoxSaveInfoPhotoList.size(); i++) {
            DraftBoxSaveInfoPhoto photo = mDraftBoxSaveInfoPhotoList.get(i);
            if (id.equals(photo.getId())) {
                draftSaveInfoPhoto = photo;
                break;
            }
        }
        return draftSaveInfoPhoto;
    }

    /**
     * This is a linear search by id that returns the first matching upload slot, or null.
     */
    private OssInfoResult.DataBean getOssInfoResultDataBean(String id) {
        OssInfoResult.DataBean dataBean = null;
        for (int i = 0; i < mOssInfoDataList.size(); i++) {
            OssInfoResult.DataBean dataBean1 = mOssInfoDataList.get(i);
            if (id.equals(dataBean1.getId())) {
                dataBean = dataBean1;
                break;
            }
        }
        return dataBean;
    }

    /**
     * This returns false as soon as one row is unsuccessful, too small or a duplicate. It returns
     * true for an empty list.
     */
    private boolean isExistInvalidData() {
        boolean bl = true;
        for (int i = 0; i < mImageInfos.size(); i++) {
            ImageInfo imageInfo = mImageInfos.get(i);
            if (!imageInfo.isSuccess() || !imageInfo.isPxEnough() || imageInfo.isRepeat()) {
                bl = false;
                return bl;
            }
        }
        return bl;
    }

    /**
     * The draft is deleted, and the screen closes only on a "200" status. The progress dialog is
     * dismissed one second after any response, or at once on an error.
     */
    private void removeDraft(String draftId) {
        presentProgressDialog("正在删除草稿箱...");
        RestManager.getInstance().getDraftBoxDelete(new RestQueryMap("draftBoxId", draftId))
                .compose(bindToLifecycle())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult responseResult) {
                        Observable
                                .timer(1, TimeUnit.SECONDS)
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

    /**
     * The range check is inclusive. It returns false when there is no layout manager.
     */
    private boolean isVisibilityItem(int position) {
        if (mLinearLayoutManager == null) {
            return false;
        }
        int firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        return position >= firstItemPosition && position <= lastItemPosition;
    }

    /**
     * The city name is left out when it equals the province name. The first search result supplies
     * all three region ids, while the displayed names stay as the geocoder gave them.
     */
    private void searchLocation(String province, String city) {
        RestQueryMap map = new RestQueryMap();
        map.put("provinceName", province);
        map.put("signType", 1);
        if (!province.equals(city)) {
            map.put("cityName", city);
        }
        RestManager.getInstance().getSignLocationSearchInfos(map).compose(bindToLifecycle())
                .subscribe(new Action1<ListResult<LocationSearchInfo>>() {
                    @Override
                    public void call(ListResult<LocationSearchInfo> listResult) {
                        List<LocationSearchInfo> searchInfoList = listResult.getData();
                        if (!searchInfoList.isEmpty()) {
                            LocationSearchInfo searchInfo = searchInfoList.get(0);
                            mCountryId = searchInfo.getCountryId();
                            mProvinceId = searchInfo.getProvinceId();
                            mCityId = searchInfo.getCityId();
                        }
                    }
                }, new ActionThrowable());
    }


    /**
     * Each call replaces the identity listener. The switch becomes checked only when the result
     * reports the user as identified.
     */
    private void addAntClick() {
        if (mLegalizedIdentityManager == null) {
            mLegalizedIdentityManager = new LegalizedIdentityManager();
        }
        mLegalizedIdentityManager.setOnIdentityListener(isIdentified -> {
            if (isIdentified) {
                mHeaderViewBinding.switchAnt.setChecked(true);
            }
        });
        mLegalizedIdentityManager.authIdentity(this, true);
    }

    /**
     * Every call creates a new dialog and overwrites the field, so dismissProgressDialog only
     * closes the latest one.
     */
    private void presentProgressDialog(String info) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(info);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * This handles the first image's lookup. The province and city suffix characters are stripped
     * before the region string is built and the ids are searched. A failed lookup leaves the place
     * empty for the user to fill.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            final String country = result.getAddressDetail().countryName;
            final String province = result.getAddressDetail().province.replace("省", "").replace("市", "");
            final String city = result.getAddressDetail().city.replace("市", "");
            if (mBinding.getRoot() != null) {
                mShootingPlace = SignLocationActivity.getRegionString(country, province, city);
                mHeaderViewBinding.tvShootingPlace.setText(mShootingPlace);
                mHeaderViewBinding.tvShootingPlace.setTextColor(getResources().getColor(R.color.pxMediumGrey));
            }
            searchLocation(province, city);
        }
    }

    /**
     * Each image's EXIF date is turned into a date string, and its place is looked up. A single
     * try wraps the whole loop, so an exception stops the remaining images from being processed.
     */
    private void setDateAndReverseGeo(final List<ImageInfo> imageInfos) {
        try {
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo imageInfo = imageInfos.get(i);
            Date date = PxDateTimeUtil.parse(EXIFUtil.getDateTime(imageInfo.getImagePath()));
            String ymd = "";
            if (date != null) {
                ymd = PxDateTimeUtil.getChineseDate(date.getTime());
            }
            getReverseGeo(ymd, imageInfo);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each image gets its own geocoder, destroyed in its callback. The description becomes date, a
     * full-width comma, then province plus city: a province "A省" with city "B市" gives "A省B". If
     * the province without its suffix equals the city, only the province is used. Without GPS, the
     * description is just the date, if there is one.
     */
    private void getReverseGeo(final String ymd, final ImageInfo imageInfo) {
        Double[] latitudeAndLongitude = EXIFUtil.getLatitudeAndLongitude(imageInfo.getImagePath());
        if (latitudeAndLongitude != null) {
            final GeoCoder geoCoder = GeoCoder.newInstance();
            OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {}

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        String province = result.getAddressDetail().province;
                        String city = result.getAddressDetail().city.replace("市", "");
                        if (!TextUtils.equals(province.replace("市", ""), city)) {
                            province = province + city;
                        }
                        String descr = province;
                        if (!TextUtils.isEmpty(ymd)) {
                            descr = ymd + "，" + descr;
                        }
                        imageInfo.setDescr(descr);
                    }
                    geoCoder.destroy();
                }
            };
            geoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
            com.baidu.mapapi.model.LatLng initSourceLng = new com.baidu.mapapi.model.LatLng(latitudeAndLongitude[0], latitudeAndLongitude[1]);
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(initSourceLng);
            com.baidu.mapapi.model.LatLng latLng = converter.convert();
            CoordinateConverter converter2 = new CoordinateConverter();
            converter2.from(CoordinateConverter.CoordType.BD09LL);
            converter2.coord(latLng);
            com.baidu.mapapi.model.LatLng convertLatLng = converter2.convert();
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(convertLatLng);
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        } else {
            if (!TextUtils.isEmpty(ymd)) {
                imageInfo.setDescr(ymd);
            }
        }
    }

    /**
     * The first dialog action deletes the draft box if one exists, otherwise just closes the
     * screen. The second action saves the draft and closes the screen after the response.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.showEditorUploadOnBackPressed(EditorUploadActivity.this, (dialog, which) -> {
            if (!NetworkUtil.isNetworkConnected()) {
                ToastUtil.toast("无网络连接");
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            if (mDraftBox != null) {
                removeDraft(mDraftBox.getId());
            } else {
                finish();
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }, (dialog, which) -> {
            draftBoxSaveOrSubmit(false, true);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });

    }

    /**
     * The picked region fills the place text and all three ids, replacing any values from the
     * geocoder or the draft.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SIGN_LOCATION:
                if (resultCode == RESULT_OK && data != null) {
                    Region region = SignLocationActivity.getRegion(data);
                    setShootingPlace(region.getCountryName(), region.getProvinceName(), region.getCityName());
                    mHeaderViewBinding.tvShootingPlace.setText(mShootingPlace);
                    mCountryId = region.getCountryId();
                    mProvinceId = region.getProvinceId();
                    mCityId = region.getCityId();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the shared geocoder is released here. The per-image ones release themselves in
        // their callbacks.
        mGeoCoder.destroy();
    }
}
