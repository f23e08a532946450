/*
 * Lets the user upload one local image as a signed creative work, then submit it or save it as a
 * draft. initView prefills keywords from the image's IPTC data and the shoot time from EXIF. It
 * also reverse-geocodes the EXIF coordinates to fill in a shooting place. initLoadData then starts
 * the tag suggestions and the server chain createDraftBox → uploadImageFile → uploadImageToOss,
 * and success at the end of that chain sets isUploadFinish. saveAndSubmit packs the fields filled
 * along the way (draft box, picture entry, region ids, signature, shoot time) into a
 * DraftBoxSaveInfo and sends it either as a submission or, from onBackPressed, as a saved draft.
 */
package com.velsavik.viewer.imageupload.signingupload.creative;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.ActionBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.ixnoto.viewer.main.databinding.ActivityCreativeUploadBinding;
import com.ixnoto.viewer.uploadphoto.UploadPhotoUtils;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.StringListPopupWindow;
import com.velsavik.core.app.ui.tags.TagsRecyclerView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.clarifaitag.ClarifaiTag;
import com.velsavik.sdk.models.imageupload.DraftBox;
import com.velsavik.sdk.models.imageupload.DraftBoxSaveInfo;
import com.velsavik.sdk.models.imageupload.DraftBoxSaveInfoPhoto;
import com.velsavik.sdk.models.imageupload.LocationSearchInfo;
import com.velsavik.sdk.models.imageupload.OssInfoResult;
import com.velsavik.sdk.ossinfo.UploadOSSInfoUtil;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.EXIFUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.ListToStringUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.PxBitmapUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.sdk.utils.WebPathUtil;
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity;
import com.velsavik.viewer.creatorstudio.location.Region;
import com.velsavik.viewer.creatorstudio.location.SignLocationActivity;
import com.velsavik.viewer.imageupload.signingupload.signshare.SignShareFragment;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.uploadv2.legalized.LegalizedIdentityManager;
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
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements the geocoder listener so that results from the reverse-geocode request started in
 * initView arrive in onGetReverseGeoCodeResult.
 */
public class CreativeUploadActivity extends DataBindingBaseActivity<ActivityCreativeUploadBinding> implements OnGetGeoCoderResultListener {

    private static final String CLASS_NAME = CreativeUploadActivity.class.getName();
    /**
     * The extras keys are prefixed with the class name so they cannot clash with other keys in the
     * same bundle; makeArgs writes them and initView reads them.
     */
    private static final String KEY_IMAGE_PATH = CLASS_NAME + ".KEY_IMAGE_PATH";
    private static final String KEY_MODEL_TYPE= CLASS_NAME + ".KEY_MODEL_TYPE";

    private static final int REQUEST_CODE_SIGN_LOCATION = 1324;

    private String mImagePath;
    private String mModelType;
    /**
     * Shoot time in epoch milliseconds. 0 means no time is known: showDatePicker then starts from
     * today, and saveAndSubmit sends the 0 unchanged.
     */
    private long mShootTime;
    /**
     * Draft box returned by createDraftBox. It is null until the request answers, or after it
     * fails. The retry row and the back-press path both use it to decide between recreating and
     * deleting the draft.
     */
    private DraftBox mDraftBox;
    /**
     * First picture entry returned by uploadImageFile. Its id, url, width and height go into the
     * saved photo, and shareCommunity needs it to navigate.
     */
    private OssInfoResult.DataBean mOssInfoResultDataBean;
    /**
     * Set only when the storage upload succeeds. It gates the image preview and submission, and it
     * decides whether leaving saves a draft or discards it.
     */
    private boolean isUploadFinish;
    private ProgressDialog mProgressDialog;
    private String mShootingPlace;
    /**
     * Raw JSON array text of the suggested tags. It is sent as the photo's notUseKeywords, but
     * only when it is not empty.
     */
    private String mClarifaiTagList;
    /**
     * Region ids, filled either by the server lookup after reverse geocoding or by the location
     * picker. 0 means unset, and saveAndSubmit leaves out any id that is 0.
     */
    private int mCountryId;
    private int mProvinceId;
    private int mCityId;
    private boolean mHasLegalized;
    private LegalizedIdentityManager mLegalizedIdentityManager;
    private GeoCoder mGeoCoder;
    /**
     * Set only from the signature popup; submission is refused while it is empty.
     */
    private String mSignature;

    /**
     * Wraps args under the base class key KEY_REST_BINDER. Pass a Bundle built by makeArgs so that
     * initView finds the image path and the model type.
     */
    public static void startInstance(Context context, Bundle args) {
        Intent intent = new Intent(context, CreativeUploadActivity.class);
        intent.putExtra(KEY_REST_BINDER, args);
        context.startActivity(intent);
    }

    public static Bundle makeArgs(String imagePath, String modelType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMAGE_PATH, imagePath);
        bundle.putString(KEY_MODEL_TYPE, modelType);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_creative_upload;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The bundle given here carries the makeArgs keys. mImagePath must be non-null, because
        // the cover, the EXIF and IPTC reads and the later upload all use it.
        mImagePath = savedInstanceState.getString(KEY_IMAGE_PATH);
        mModelType = savedInstanceState.getString(KEY_MODEL_TYPE);
        PxImageLoader.getSharedInstance().load(Uri.fromFile(new File(mImagePath)), mBinding.ivCover, 300, 300, Integer.valueOf(R.color.pxGrey));

        // 获取IPTC keywords
        List<String> tags = getIptcTags();
        // Keywords are bound only when the image has IPTC keywords; getIptcTags already caps them
        // at 35, the same limit the tag view enforces.
        if (!tags.isEmpty()) {
            mBinding.tagsKeywords.bindString(tags);
        }

        // 获取图片的shoot_at
        String dateTime = EXIFUtil.getDateTime(mImagePath);
        if (!TextUtils.isEmpty(dateTime)) {
            Date date = PxDateTimeUtil.parse(dateTime);
            // If the EXIF date cannot be parsed, mShootTime stays 0 and the time field stays
            // empty.
            if (date != null) {
                mShootTime = date.getTime();
                mBinding.tvShootingTime.setText(PxDateTimeUtil.getDate(mShootTime));
            }
        }

        // 获取经纬度坐标，然后逆向地理编码
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        Double[] latLong = EXIFUtil.getLatitudeAndLongitude(mImagePath);
        // A null result means the EXIF has no GPS data, so no geocoding happens and the place
        // stays empty until the user picks one.
        if (latLong != null) {
            // gps坐标系
            LatLng sourceLatLng = new LatLng(latLong[0], latLong[1]);
            // 转换坐标
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(sourceLatLng);
            LatLng desLatLng = converter.convert();
            // bd09ll坐标系
            CoordinateConverter converter1 = new CoordinateConverter();
            converter1.from(CoordinateConverter.CoordType.BD09LL);
            converter1.coord(desLatLng);
            LatLng desLatLng1 = converter1.convert();

            // Asynchronous: the answer arrives in onGetReverseGeoCodeResult, which fills in the
            // place text and starts searchLocation.
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(desLatLng1));
        }

        // The agreement row is shown only if the lookup returned without an error. The switch
        // starts checked when the user already has a legalized identity. The callback returns null
        // because its interface expects a return value.
        LegalizedIdentityManager.loadHasLegalized((has, error) -> {
            mHasLegalized = has;
            if (!error) {
                mBinding.rlAnt.setVisibility(View.VISIBLE);

                if (has) {
                    mBinding.switchAnt.setChecked(true);
                }
            }

            return null;
        });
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
        // The toolbar arrow goes through onBackPressed, so it also shows the exit confirmation
        // instead of closing directly.
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBinding.topToolbar.setTitle(getResources().getString(R.string.imageupload_creative_upload));
    }

    @Override
    protected void initListener() {
        // 预览已经绑定的标签
        mBinding.tagsKeywords.setLimitTag35(true);
        // onEditDone fires after the user finishes typing a tag; addCsdnTag requests related tags
        // only when the tag count is a multiple of 3.
        mBinding.tagsKeywords.setOnEditorActionListener(new TagsRecyclerView.OnEditorActionListener() {
            @Override
            public void onEditDone() {
                // 根据本地已绑定的标签，向外反推出关联的标签
                addCsdnTag(mBinding.tagsKeywords.getTags());
            }
        });

        // 推荐的标签
        mBinding.suggestedTagsKeywords.setSuggestionTagsView(true);
        mBinding.suggestedTagsKeywords.setOnTagClickListener(new TagsRecyclerView.OnTagClickListener() {
            @Override
            public void onTagClicked(int position, String text) {
                // This check mirrors setLimitTag35. At 35 tags the clicked suggestion stays in the
                // suggestion list and a toast is shown instead.
                if (mBinding.tagsKeywords.getTags().size() < 35) {
                    // The suggestion is removed before it is bound, so the same tag cannot be
                    // clicked into the keyword list twice.
                    mBinding.suggestedTagsKeywords.removeTag(position);
                    mBinding.tagsKeywords.bind(text);

                    // 根据本地已绑定的标签，向外反推出关联的标签
                    addCsdnTag(mBinding.tagsKeywords.getTags());
                } else {
                    ToastUtil.toast("最多输入35个关键词");
                }
            }
        });

        // 待上传图片
        RxView.clicks(mBinding.ivCover).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                // The preview opens only after the upload has finished; before that, tapping the
                // cover does nothing.
                if (isUploadFinish) {
                    ImagePreviewActivity.newInstance(CreativeUploadActivity.this, ImagePreviewActivity.makeArgs(mImagePath));
                }
            }
        }, new ActionThrowable());

        // 拍摄时间
        RxView.clicks(mBinding.rlShootingTime).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                showDatePicker();
            }
        }, new ActionThrowable());

        // 拍摄地点
        RxView.clicks(mBinding.rlShootingPlace).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                // The result comes back in onActivityResult under REQUEST_CODE_SIGN_LOCATION. The
                // current place text is passed along so the picker can start from it.
                SignLocationActivity.startInstance(CreativeUploadActivity.this, REQUEST_CODE_SIGN_LOCATION,
                        SignLocationActivity.makeArgs(SignLocationActivity.KEY_CATEGORY_FORM_CREATIVE, mShootingPlace));

            }
        }, new ActionThrowable());

        // 签名
        RxView.clicks(mBinding.rlSignature).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                showPopupWindowSignature();
            }
        }, new ActionThrowable());

        // 上传失败，重新上传
        RxView.clicks(mBinding.rlError).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                // Retry resumes where the chain stopped. With a draft box, it repeats only the
                // add-picture request and the storage upload; without one, it starts again from
                // creating the draft box.
                if (mDraftBox != null) {
                    uploadImageFile(mDraftBox.getId(), mDraftBox.getUpdateTime());
                } else {
                    createDraftBox();
                }
            }
        }, new ActionThrowable());

        // 提交
        RxView.clicks(mBinding.btnSubmit).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                saveAndSubmit(true);
            }
        }, new ActionThrowable());

        KeyBoardUtils.closeKeybord(mBinding.etTitle, this);

        // 蚂蚁公证了解更多
        RxView.clicks(mBinding.ivKnowMore).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void action) {
                Map<String, Object> map = new HashMap<>();
                map.put(GraphicDetailActivity.KEY_LINK_PARAMETER, WebPathUtil.getAntLegalizedUrl());
                GraphicDetailActivity.builder().context(CreativeUploadActivity.this).paramsMap(map).build();
            }
        }, new ActionThrowable());

        // 签名蚂蚁公证
        mBinding.switchAnt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed separates user taps from the setChecked calls made in code, so those
            // programmatic calls never start identity authentication.
            if (buttonView.isPressed()) {
                // Turning the switch on is undone at once; it becomes checked only when the
                // identity listener in addAntClick reports success. Turning it off by hand needs
                // no check and it stays off.
                if (isChecked) {
                    mBinding.switchAnt.setChecked(false);
                    addAntClick();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
    }

    /**
     * The suggestion request and the draft creation start side by side; they share no state.
     */
    @Override
    protected void initLoadData() {
        // 标签推荐
        suggestedTag(mImagePath);
        // 创建草稿箱
        createDraftBox();
    }

    /**
     * 拍摄时间
     */
    private void showDatePicker() {
        // Defaults the picker to the stored shoot date, or to today when mShootTime is 0.
        int year, month, dayOfMonth;
        if (mShootTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(mShootTime));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                // The picker's month is 0-based, hence the +1: month index 0 and day 3 give
                // "year-1-3". The string is parsed back with yyyy-MM-dd, which accepts single
                // digits, so mShootTime becomes local midnight of the chosen day.
                String date = year + "-" + (month+1) + "-" + day;
                mBinding.tvShootingTime.setText(date);
                try {
                    // If parsing fails, the label still shows the chosen date but mShootTime keeps
                    // its old value.
                    Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                    mShootTime = date1.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, year, month, dayOfMonth);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Caps the picker at the current moment, so no future shoot date can be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * 弹出签名
     */
    private void showPopupWindowSignature() {
        // Offers two signature options: the string resource formatted with the logged-in user's
        // real name, and the contracted-contributor label. The chosen text is both shown in the
        // view and stored in mSignature.
        String sign = String.format(getString(R.string.imageupload_signature), App.getInstance().getLoginPreferences().getRealName());
        String cooperatehologram = getString(R.string.contracted_contributor);
        String[] item = {sign, cooperatehologram};
        StringListPopupWindow popupWindow = new StringListPopupWindow(this, mBinding.getRoot(), item, (position, content) -> {
            mBinding.tvSignature.setText(content);
            mSignature = content;
        });
    }

    /**
     * 标签推荐
     */
    private void suggestedTag(String imagePath) {

        // The flatMap body runs on the io scheduler set by subscribeOn, so the Base64 encoding of
        // the image and the request both happen off the main thread. Results are delivered on the
        // main thread.
        Observable.just(imagePath).flatMap(new Func1<String, Observable<JSONObject>>() {
            @Override
            public Observable<JSONObject> call(String imagePath) {
                String loadFileString = PxBitmapUtil.getBitmapToBase64(imagePath);
                return RestManager.getInstance().getClarifaiApp(new RestQueryMap("loadFileString", loadFileString, "uploadType", "sign"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<JSONObject>bindToLifecycle()).subscribe(new Action1<JSONObject>() {
            public void call(JSONObject jsonObject) {
                // Expects the tag array as a JSON string under data.data, and keeps the same text
                // in mClarifaiTagList. If the request fails, the loading indicator stays visible.
                String dataString = jsonObject.getJSONObject("data").getString("data");
                List<ClarifaiTag> tagList = JSON.parseArray(dataString, ClarifaiTag.class);
                mBinding.suggestedTagsKeywords.bind(tagList);
                mBinding.suggestedTagsLoadingIndicator.setVisibility(View.GONE);
                mClarifaiTagList = dataString;
            }
        }, new ActionThrowable());
    }

    /**
     * 添加关联标签
     */
    private void addCsdnTag(List<String> tagsList) {
        // Fires for counts of 0, 3, 6 and so on: going from 5 to 6 tags sends a request, but going
        // from 6 to 7 does not.
        if (tagsList.size() % 3 == 0) {
            String newTagsList = ListToStringUtil.getListToStrings(tagsList);
            RestQueryMap queryMap = new RestQueryMap("tags", newTagsList, "size", 10, "type", "json");
            RestManager.getInstance().getCsdnKeyWords(queryMap).compose(this.<JSONObject>bindToLifecycle()).subscribe(new Action1<JSONObject>() {
                public void call(JSONObject object) {
                    // The status is compared as text, since getInteger(...).toString() turns 200
                    // into "200". The tag field of each data element is bound into the suggestion
                    // view.
                    if ("200".equals(object.getInteger("status").toString())) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            list.add(jsonObject.getString("tag"));
                        }
                        mBinding.suggestedTagsKeywords.bindString(list);
                    }
                }
            }, new ActionThrowable());
        }
    }

    /**
     * Hides the error row and shows the spinner. On success it chains straight into
     * uploadImageFile with the draft's id and update time. If the data is null or the request
     * fails, mDraftBox is cleared and the error row appears for a retry.
     */
    private void createDraftBox() {
        mBinding.rlError.setVisibility(View.INVISIBLE);
        mBinding.progressBar.setVisibility(View.VISIBLE);
        RestManager.getInstance().getDraftBox(new RestQueryMap("graphicalStyle", 1, "assetFamily",2, "version", 0, "typeOfWork", 0)).compose(this.<ResponseJsonResult<DraftBox>>bindToLifecycle()).subscribe(new Action1<ResponseJsonResult<DraftBox>>() {
            public void call(ResponseJsonResult<DraftBox> result) {
                DraftBox data = result.getData();
                if (data != null) {
                    mDraftBox = data;
                    uploadImageFile(data.getId(), data.getUpdateTime());
                } else {
                    mDraftBox = null;
                    mBinding.rlError.setVisibility(View.VISIBLE);
                    mBinding.progressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, new Action1<Throwable>() {
            public void call(Throwable throwable) {
                mDraftBox = null;
                if (mBinding.getRoot() != null) {
                    mBinding.rlError.setVisibility(View.VISIBLE);
                    mBinding.progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void uploadImageFile(String draftBoxId, long timeStamp) {
        mBinding.rlError.setVisibility(View.INVISIBLE);
        mBinding.progressBar.setVisibility(View.VISIBLE);

        // originalNames and shootingEquipments are single-element JSON arrays, serialized to
        // strings: the file name and the model type passed in through makeArgs.
        JSONArray originalNames = new JSONArray();
        originalNames.add(new File(mImagePath).getName());

        JSONArray shootingEquipments = new JSONArray();
        shootingEquipments.add(mModelType);

        RestQueryMap queryMap = new RestQueryMap("originalNames", originalNames.toString(), "draftBoxId", draftBoxId, "timeStamp", timeStamp, "shootingEquipments" , shootingEquipments.toString());

        RestManager.getInstance().getAddPicture(queryMap).compose(this.<OssInfoResult>bindToLifecycle()).subscribe(new Action1<OssInfoResult>() {
            @Override
            public void call(OssInfoResult ossInfoResult) {
                OssInfoResult.AppOssInfoBean info = ossInfoResult.getAppOssInfo();
                List<OssInfoResult.DataBean> dataBeanList = ossInfoResult.getData();
                // Needs both the storage credentials and at least one picture entry; only the
                // first entry is used. It is stored before the upload starts so that saveAndSubmit
                // can read it later.
                if (info != null && dataBeanList != null && !dataBeanList.isEmpty()) {
                    mOssInfoResultDataBean = dataBeanList.get(0);
                    uploadImageToOss(dataBeanList.get(0), info);
                } else {
                    mBinding.rlError.setVisibility(View.VISIBLE);
                    mBinding.progressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mBinding.getRoot() != null) {
                    mBinding.rlError.setVisibility(View.VISIBLE);
                    mBinding.progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void uploadImageToOss(OssInfoResult.DataBean info, OssInfoResult.AppOssInfoBean result) {
        // Builds the storage client from the temporary credentials in the response and uploads the
        // local file under the entry's ossId.
        UploadOSSInfoUtil uploadOSSInfoUtil = new UploadOSSInfoUtil(this, result.getAccessKey(),
                result.getAccessKeySecret(), result.getSecurityToken(), result.getEndpoint(), result.getExpiration(), result.getBucketName());
        uploadOSSInfoUtil.asyncOssUploadLocalFile(info.getOssId(), mImagePath, new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                // Each callback posts its UI work to the root view, so that work runs on the main
                // thread whatever thread the callback arrives on.
                if (mBinding.getRoot() != null) {
                    mBinding.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            mBinding.progressBar.setVisibility(View.INVISIBLE);
                            mBinding.ivCoverMask.setVisibility(View.INVISIBLE);
                            // The only place that sets isUploadFinish; hiding the mask and the
                            // spinner shows the user that the image is ready.
                            isUploadFinish = true;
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
                            mBinding.rlError.setVisibility(View.VISIBLE);
                            mBinding.progressBar.setVisibility(View.INVISIBLE);
                            // A failure shows the retry row. When mDraftBox is set, a retry
                            // repeats both the add-picture request and this upload.
                            mBinding.ivCoverMask.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long currentSize, long totalSize) {
                if (mBinding.getRoot() != null) {
                    mBinding.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // Multiplies before dividing so integer math keeps precision: 512 of
                            // 2048 bytes gives 512*100/2048 = 25.
                            int progress = (int) (currentSize * 100 / totalSize);
                            mBinding.progressBar.setProgress(progress);
                        }
                    });
                }
            }

            @Override
            public void onUploadTokenExpired() {

            }

            @Override
            public void onUploadRetry(String code, String message) {

            }

            @Override
            public void onUploadRetryResume() {

            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {

            }
        });
    }

    private List<String> getIptcTags() {
        List<String> returnList = new ArrayList<>();
        String[] keywordsArray = UploadPhotoUtils.getInstance().getIptcKeywords(mImagePath);
        if (keywordsArray != null) {
            // Copies at most the first 35 keywords: 40 IPTC keywords yield the first 35, and a
            // null array yields an empty list.
            for (int i = 0; i < (keywordsArray.length > 35 ? 35 : keywordsArray.length); i++) {
                returnList.add(keywordsArray[i]);
            }
        }
        return returnList;
    }

    // true 为点击提交，false 为退出时保存草稿
    private void saveAndSubmit(boolean success) {
        // The button is disabled on entry to block repeat submissions. Every early return
        // re-enables it, and dismissProgressDialog re-enables it once a request ends.
        mBinding.btnSubmit.setEnabled(false);
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.toast("无网络连接");
            mBinding.btnSubmit.setEnabled(true);
            return;
        }

        // 如果已经上传成功了，数据库有图片数据，可以提交，如果草稿箱，数据库需要删除这张图片
        if (success) {
            if (!isUploadFinish) {
                ToastUtil.toast("图片还没有上传完");
                mBinding.btnSubmit.setEnabled(true);
                return;
            }
        } else {
            // Leaving before the upload finished leaves nothing to save. An existing draft box is
            // deleted through removeDraftBox, which then finishes the activity; without a draft
            // box, the activity just finishes.
            if (!isUploadFinish) {
                if (mDraftBox != null) {
                    removeDraftBox(mDraftBox.getId());
                } else {
                    finish();
                }
                mBinding.btnSubmit.setEnabled(true);
                return;
            }
        }

        // 以防万一
        if (mOssInfoResultDataBean == null) {
            mBinding.btnSubmit.setEnabled(true);
            return;
        }

        // 一句话描述
        String title = mBinding.etTitle.getText().toString();
        // The title, at least 5 keywords and a signature are required only when submitting; saving
        // a draft skips all three checks.
        if (success && TextUtils.isEmpty(title)) {
            ToastUtil.toast("请在标题处用一句话描述图片内容");
            mBinding.btnSubmit.setEnabled(true);
            return;
        }

        // 关键词
        List<String> tags = mBinding.tagsKeywords.getTags();
        if (success && tags.size() < 5) {
            ToastUtil.toast("请填写至少5个关键词");
            mBinding.btnSubmit.setEnabled(true);
            return;
        }

        // 签名
        if (success && TextUtils.isEmpty(mSignature)) {
            ToastUtil.toast("请设置署名");
            mBinding.btnSubmit.setEnabled(true);
            return;
        }


        // 对象赋值
        DraftBoxSaveInfo draftBoxSaveInfo = new DraftBoxSaveInfo();
        DraftBoxSaveInfoPhoto draftBoxSaveInfoPhoto = new DraftBoxSaveInfoPhoto();

        // The draft-level fields are copied from the server's draft box, and both counts are fixed
        // at 1 because the draft holds this single photo.
        draftBoxSaveInfo.setTitle(title);
        draftBoxSaveInfo.setAssetFamily(mDraftBox.getAssetFamily());
        draftBoxSaveInfo.setCanSubmitCount(1);
        draftBoxSaveInfo.setCreatedTime(mDraftBox.getCreatedTime());
        draftBoxSaveInfo.setId(mDraftBox.getId());
        draftBoxSaveInfo.setUserId(mDraftBox.getUserId());
        draftBoxSaveInfo.setState(mDraftBox.getState());
        draftBoxSaveInfo.setTotalCount(1);
        draftBoxSaveInfo.setGraphicalStyle(mDraftBox.getGraphicalStyle());
        draftBoxSaveInfo.setTypeOfWork(0);
        draftBoxSaveInfo.setSignature(mSignature);

        // Region ids are added only when nonzero, so an unresolved place is left out rather than
        // sent as 0.
        if (mCityId != 0) {
            draftBoxSaveInfo.setCity(String.valueOf(mCityId));
        }

        if (mProvinceId != 0) {
            draftBoxSaveInfo.setProvince(String.valueOf(mProvinceId));
        }

        if (mCountryId != 0) {
            draftBoxSaveInfo.setCountry(String.valueOf(mCountryId));
        }

        ArrayList<DraftBoxSaveInfoPhoto> draftBoxSaveInfoPhotoList = new ArrayList<>();

        draftBoxSaveInfoPhoto.setTitle(title);
        draftBoxSaveInfoPhoto.setAssetFamily(mDraftBox.getAssetFamily());
        draftBoxSaveInfoPhoto.setCanSubmit(true);
        draftBoxSaveInfoPhoto.setCreatedTime(mDraftBox.getCreatedTime());
        draftBoxSaveInfoPhoto.setUpdateTime(mDraftBox.getUpdateTime());
        draftBoxSaveInfoPhoto.setDraftBoxId(mDraftBox.getId());
        draftBoxSaveInfoPhoto.setFileName(new File(mImagePath).getName());
        draftBoxSaveInfoPhoto.setGraphicalStyle(mDraftBox.getGraphicalStyle());
        draftBoxSaveInfoPhoto.setDateCameraShot(mShootTime);
        draftBoxSaveInfoPhoto.setTypeOfWork(0);
        draftBoxSaveInfoPhoto.setShootingEquipment(mModelType);
        draftBoxSaveInfoPhoto.setSignature(mSignature);

        if (mCityId != 0) {
            draftBoxSaveInfoPhoto.setCity(String.valueOf(mCityId));
        }

        if (mProvinceId != 0) {
            draftBoxSaveInfoPhoto.setProvince(String.valueOf(mProvinceId));
        }

        if (mCountryId != 0) {
            draftBoxSaveInfoPhoto.setCountry(String.valueOf(mCountryId));
        }

        // Keywords are the current tags joined by ListToStringUtil. The raw suggested-tag JSON is
        // attached only when the suggestion request succeeded.
        draftBoxSaveInfoPhoto.setKeywords(ListToStringUtil.getListToStrings(tags));
        if (!TextUtils.isEmpty(mClarifaiTagList)) {
            draftBoxSaveInfoPhoto.setNotUseKeywords(mClarifaiTagList);
        }

        draftBoxSaveInfoPhoto.setHeight(mOssInfoResultDataBean.getHeight());
        draftBoxSaveInfoPhoto.setWidth(mOssInfoResultDataBean.getWidth());
        draftBoxSaveInfoPhoto.setUrl(mOssInfoResultDataBean.getUrl());
        draftBoxSaveInfoPhoto.setId(mOssInfoResultDataBean.getId());
        draftBoxSaveInfoPhotoList.add(draftBoxSaveInfoPhoto);
        draftBoxSaveInfo.setPhotos(draftBoxSaveInfoPhotoList);
        // isConfirmation is "1" only while the switch is checked, which in code happens only after
        // a confirmed identity.
        String isConfirmation = mBinding.switchAnt.isChecked() ? "1" : "0";

        LogUtil.r("---draftBoxSaveInfo--" + draftBoxSaveInfo.toString());

        if (success) {
            presentProgressDialog("正在提交...");
            // The response is handled after a one-second timer on the main thread: a "200" status
            // leads to shareCommunity, and any other status shows the server's message. A request
            // error only dismisses the dialog, which re-enables the button.
            RestManager.getInstance().getDraftBoxSubmit(new RestQueryMap("jsonData", JSON.toJSONString(draftBoxSaveInfo), "isConfirmation", isConfirmation)).compose(this.<ResponseResult>bindToLifecycle()).subscribe(new Action1<ResponseResult>() {
                public void call(final ResponseResult responseResult) {
                    Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        public void call(Long aLong) {
                            if ("200".equals(responseResult.getStatus())) {
                                shareCommunity();
                            } else {
                                ToastUtil.toast(responseResult.getMessage());
                            }
                            dismissProgressDialog();
                        }
                    });
                }
            }, new Action1<Throwable>() {
                public void call(Throwable throwable) {
                    dismissProgressDialog();
                }
            });
        } else {
            presentProgressDialog("正在保存草稿箱...");
            // With a "200" status the draft stays on the server and the activity finishes. Any
            // other status makes removeDraftBox delete the draft and report the save as failed.
            RestManager.getInstance().getDraftBoxSave(new RestQueryMap("jsonData", JSON.toJSONString(draftBoxSaveInfo), "isConfirmation", isConfirmation)).compose(this.<ResponseResult>bindToLifecycle()).subscribe(new Action1<ResponseResult>() {
                public void call(final ResponseResult responseResult) {
                    Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        public void call(Long aLong) {
                            if ("200".equals(responseResult.getStatus())) {
                                dismissProgressDialog();
                                ToastUtil.toast("草稿已保存，可以移步photo-site.example 网站上继续编辑草稿");
                                finish();
                            } else {
                                removeDraftBox(mDraftBox.getId());
                            }
                        }
                    });
                }
            }, new Action1<Throwable>() {
                public void call(Throwable throwable) {
                    dismissProgressDialog();
                }
            });
        }
    }

    private void removeDraftBox(String draftBoxId) {
        // Whether the delete succeeds or fails, the user sees the same save-failed toast and the
        // activity finishes; on success it first waits one second.
        RestManager.getInstance().getDraftBoxDelete(new RestQueryMap("draftBoxId", draftBoxId)).compose(this.<ResponseResult>bindToLifecycle()).subscribe(new Action1<ResponseResult>() {
            public void call(ResponseResult responseResult) {
                Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    public void call(Long aLong) {
                        dismissProgressDialog();
                        ToastUtil.toast("保存草稿失败");
                        finish();
                    }
                });
            }
        }, new Action1<Throwable>() {
            public void call(Throwable aVoid) {
                dismissProgressDialog();
                ToastUtil.toast("保存草稿失败");
                finish();
            }
        });
    }

    /**
     * 分享到社区
     */
    private void shareCommunity() {
        // 跳转到签名提交成功页
        if (mOssInfoResultDataBean != null) {
            // Opens the share page with the picture id and closes this activity. If
            // mOssInfoResultDataBean is null, nothing happens here, and the caller still dismisses
            // its dialog.
            FragmentNavigationUtils.pushFragment(this, SignShareFragment.class, SignShareFragment.makeArgs(SignShareFragment.KEY_CATEGORY_CREATIVE, mOssInfoResultDataBean.getId()));
            finish();
        }
    }

    /**
     * 根据省份和城市，查询所在地区
     *
     * @param provinceName 省份名
     * @param cityName     城市名
     */
    private void searchLocation(String provinceName, String cityName) {
        RestQueryMap map = new RestQueryMap();
        map.put("provinceName", provinceName);
        map.put("signType", 2);
        // When the province and city names match after stripping, only the province is sent.
        if (!provinceName.equals(cityName)) {
            map.put("cityName", cityName);
        }

        RestManager.getInstance().getSignLocationSearchInfos(map).compose(this.<ListResult<LocationSearchInfo>>bindToLifecycle()).subscribe(new Action1<ListResult<LocationSearchInfo>>() {
            @Override
            public void call(ListResult<LocationSearchInfo> result) {
                List<LocationSearchInfo> data = result.getData();
                // The first match sets all three region ids; an empty list leaves any earlier ids
                // unchanged.
                if (!data.isEmpty()) {
                    LocationSearchInfo info = data.get(0);
                    mCountryId = info.getCountryId();
                    mProvinceId = info.getProvinceId();
                    mCityId = info.getCityId();
                }
            }
        }, new ActionThrowable());
    }

    private void presentProgressDialog(String message) {
        // Creates a new dialog on each call; dismissProgressDialog closes it and clears the field.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // Re-enables submit on every dismissal, so each finished request releases the button that
        // saveAndSubmit disabled.
        mBinding.btnSubmit.setEnabled(true);
    }

    /**
     * 蚂蚁公证
     */
    private void addAntClick() {
        if (mLegalizedIdentityManager == null) {
            mLegalizedIdentityManager = new LegalizedIdentityManager();
        }

        // The listener is replaced on each call, so only one is active at a time. The switch is
        // checked only on a positive result; otherwise it stays off, as the switch listener left
        // it.
        mLegalizedIdentityManager.setOnIdentityListener(has -> {
            if (has) {
                mBinding.switchAnt.setChecked(true);
            }
        });
        mLegalizedIdentityManager.authIdentity(this, true);
    }

    /**
     * 地理编码回调
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Only a successful result updates the place; on failure the field stays as it was.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            String countryName = result.getAddressDetail().countryName;
            // Removes every 省 and 市 from the province name and every 市 from the city name. The
            // stripped names are used both for the display string and for searchLocation's
            // comparison.
            String provinceName = result.getAddressDetail().province.replace("省", "").replace("市", "");
            String cityName = result.getAddressDetail().city.replace("市", "");

            if (mBinding.getRoot() != null) {
                mShootingPlace = SignLocationActivity.getRegionString(countryName, provinceName, cityName);
                mBinding.tvShootingPlace.setText(mShootingPlace);
            }


            // Runs whether or not the view exists; the region ids arrive later from the server
            // lookup.
            searchLocation(provinceName, cityName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 位置选择
        if (resultCode == RESULT_OK && data != null) {
            // A picked region replaces both the display text and all three ids, overriding
            // whatever geocoding had filled in.
            if (requestCode == REQUEST_CODE_SIGN_LOCATION) {
                Region region = SignLocationActivity.getRegion(data);
                mShootingPlace = SignLocationActivity.getRegionString(region);
                mBinding.tvShootingPlace.setText(mShootingPlace);
                mCountryId = region.getCountryId();
                mProvinceId = region.getProvinceId();
                mCityId = region.getCityId();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only the confirm callback continues, by calling saveAndSubmit(false), which saves or
        // discards the draft and then finishes. This method never closes the activity by itself.
        DialogUtil.showCreativeUploadOnBackPressed(CreativeUploadActivity.this, "提示", "请确认是否退出此次编辑", new CallBack() {
            @Override
            public void getJsonObject(Object o) {
                saveAndSubmit(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder created in initView.
        mGeoCoder.destroy();
    }
}
