/*
 * Lets the user pick images and then hands them to the next upload screen, chosen by a category
 * given at launch. startInstance (or VoidBuilder.build) packs the category, pre-selected images, a
 * position and a maximum count into a Bundle; initView reads them back and installs an
 * ImageSelectorFragment, whose callbacks keep mSelectedImages and the Next button in step. Tapping
 * Next, or an RxBus preview-submit event, runs submit: the editor categories forward the list at
 * once, while the creative category sends a single image through checkModel. checkModel reads the
 * image metadata, asks the server for a device type, then checks the pixel count and duplicates
 * before CreativeUploadActivity opens.
 */
package com.velsavik.viewer.imageupload.imageselector;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ActivityImageSelectorBinding;
import com.velsavik.core.app.base.DataBindingBaseActivity;
import com.velsavik.core.rest.DataResponse;
import com.velsavik.core.rest.PxSingleSubscriber;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.imageupload.VerifyFile;
import com.velsavik.sdk.models.user.MyInfo;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.imageupload.signingupload.creative.CreativeUploadActivity;
import com.velsavik.viewer.imageupload.signingupload.editor.EditorUploadActivity;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class ImageSelectorActivity extends DataBindingBaseActivity<ActivityImageSelectorBinding>
        implements ImageSelectorFragment.ImageSelectorCallback {

    private static final String CLASS_NAME = ImageSelectorActivity.class.getName();
    /**
     * Bundle keys and category values are prefixed with the full class name so they cannot clash
     * with keys that other screens put in the same Bundle or on the shared RxBus.
     */
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String CATEGORY_CREATIVE = CLASS_NAME + ".CATEGORY_CREATIVE"; // 创意上传
    public static final String CATEGORY_EDITOR = CLASS_NAME + ".CATEGORY_EDITOR"; // 编辑刊上传
    public static final String CATEGORY_EDITOR_UPLOAD = CLASS_NAME + ".CATEGORY_EDITOR_UPLOAD"; // 编辑刊上传（已上传图片添加）
    public static final String KEY_USER_SELECTED_IMAGES = CLASS_NAME + ".KEY_USER_SELECTED_IMAGES"; // 用户已选择的图片
    public static final String KEY_USER_SELCTED_POSITION = CLASS_NAME + ".KEY_USER_SELCTED_POSITION"; // 用户已选择图片的位置
    public static final String KEY_DEFAULT_COUNT = CLASS_NAME + ".KEY_DEFAULT_COUNT";
    /**
     * Key under which an RxBus Bundle carries its event kind; the listener in initListener
     * compares its value with RXBUS_PREVIEW_SUBMIT and RXBUS_FINISH.
     */
    public static final String RXBUS_CATEGORY = CLASS_NAME + ".RXBUS_CATEGORY";
    public static final String RXBUS_PREVIEW_SUBMIT = CLASS_NAME + ".RXBUS_PREVIEW_SUBMIT";
    public static final String RXBUS_FINISH = CLASS_NAME + ".RXBUS_FINISH";

    /**
     * Kept so onCameraShot can push the updated selection back into the fragment.
     */
    private ImageSelectorFragment mImageSelectorFragment;
    private String mNextString;
    /**
     * Maximum shown in the Next button label as the denominator; initView replaces it with the
     * launch value.
     */
    private int mDefaultCount = 9;
    private String mCategory;
    /**
     * The current selection as absolute paths, filled only through the fragment callbacks and
     * onCameraShot, and read by submit.
     */
    private ArrayList<String> mSelectedImages = new ArrayList<>();
    /**
     * Static so the static checkModel chain can show and dismiss it. Only one dialog is referenced
     * at a time, and a new call to presentProgressDialog replaces the reference.
     */
    private static ProgressDialog mProgressDialog;
    private ArrayList<String> mUserSelectedImages = new ArrayList<>();
    private int mUserSelectedPosition;

    public static VoidBuilder builder() {
        return new VoidBuilder();
    }

    /**
     * Nests every argument in its own Bundle stored under KEY_REST_BINDER, which
     * DataBindingBaseActivity extracts; the keys must match the ones initView reads.
     */
    public static void startInstance(Context context, String category, ArrayList<String> userSelectedImages, int defaultCount, int userSelectedPosition) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ImageSelectorActivity.KEY_CATEGORY, category);
        bundle.putStringArrayList(ImageSelectorActivity.KEY_USER_SELECTED_IMAGES, userSelectedImages);
        bundle.putInt(ImageSelectorActivity.KEY_USER_SELCTED_POSITION, userSelectedPosition);
        bundle.putInt(ImageSelectorActivity.KEY_DEFAULT_COUNT, defaultCount);
        intent.putExtra(DataBindingBaseActivity.KEY_REST_BINDER, bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {
        // throttleFirst keeps only the first tap in each one-second window, so a double tap cannot
        // finish or submit twice.
        RxView.clicks(mBinding.ivBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.btnNext)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        submit();
                    }
                }, new ActionThrowable());

        // Lets other screens drive this one through the shared bus; bindToLifecycle ends the
        // subscription with the activity, so events posted after it closes are not handled here.
        // Bundles with any other RXBUS_CATEGORY value are ignored.
        RxBus.getInstance().toObserverable(Bundle.class)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        String category = bundle.getString(RXBUS_CATEGORY);
                        if (ImageSelectorActivity.RXBUS_PREVIEW_SUBMIT.equals(category)) {
                            submit();
                        } else if (ImageSelectorActivity.RXBUS_FINISH.equals(category)) {
                            finish();
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Runs from the Next button and from the RxBus preview-submit event. The network check comes
     * first, so nothing is sent while offline.
     */
    private void submit() {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.toast("无网络连接");
            return;
        }
        // A disabled button cannot emit clicks, so this guard matters for the RxBus path: a
        // preview submit with nothing selected does nothing.
        if (!mBinding.btnNext.isEnabled()) {
            return;
        }
        if (CATEGORY_EDITOR.equals(mCategory)) {
            EditorUploadActivity.startInstance(this, EditorUploadActivity.makeArgs(EditorUploadActivity.KEY_CATEGORY_SELECTED_IMAGE, mSelectedImages));
            finish();
        } else if (CATEGORY_CREATIVE.equals(mCategory)) {
            // The creative flow accepts exactly one image; with zero or several selected, submit
            // does nothing. This screen finishes only when checkModel succeeds, so after a
            // rejection the user stays here and can pick again.
            if (mSelectedImages.size() == 1) {
                checkModel(this, mSelectedImages.get(0), new ImageCheckExifFinishCallBack() {
                    @Override
                    public void call() {

                    }
                });

            }
        } else if (CATEGORY_EDITOR_UPLOAD.equals(mCategory)) {
            // Posts the new paths together with the position received at launch, so a listener on
            // the bus can place the images, then closes; an empty selection leaves the screen
            // open.
            if (!mSelectedImages.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString(EditorUploadActivity.RXBUS_CATEGORY, EditorUploadActivity.RXBUS_IMAGE_SELECTOR);
                bundle.putStringArrayList(EditorUploadActivity.RXBUS_VALUE_ADD_SELECTED_IMAGE_LIST, mSelectedImages);
                bundle.putInt(EditorUploadActivity.RXBUS_VALUE_SELECTED_IMAGE_POSITION, mUserSelectedPosition);
                RxBus.getInstance().post(bundle);
                finish();
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Reads the keys written by startInstance; the category decides both the fragment
        // arguments here and the branch taken later in submit.
        mCategory = savedInstanceState.getString(ImageSelectorActivity.KEY_CATEGORY);
        mUserSelectedImages = savedInstanceState.getStringArrayList(KEY_USER_SELECTED_IMAGES);
        mUserSelectedPosition = savedInstanceState.getInt(KEY_USER_SELCTED_POSITION);
        mDefaultCount = savedInstanceState.getInt(KEY_DEFAULT_COUNT);
        mNextString = getResources().getString(R.string.imageupload_next);
        setImageSelectorFragment();
    }

    private void setImageSelectorFragment() {
        Bundle makeArgs;
        // Only the creative category starts without the user's earlier images; both editor
        // categories hand mUserSelectedImages to the fragment so it can show them as chosen.
        if (CATEGORY_CREATIVE.equals(mCategory)) {
            makeArgs = ImageSelectorFragment.makeArgs(mDefaultCount, 0, false, false);
        } else if (CATEGORY_EDITOR.equals(mCategory)) {
            makeArgs = ImageSelectorFragment.makeArgs(mDefaultCount, 1, true, false, mUserSelectedImages);
        } else if (CATEGORY_EDITOR_UPLOAD.equals(mCategory)) {
            makeArgs = ImageSelectorFragment.makeArgs(mDefaultCount, 1, true, false, mUserSelectedImages);
        } else {
            makeArgs = ImageSelectorFragment.makeArgs(mDefaultCount, 1, false, false);
        }
        mImageSelectorFragment = ImageSelectorFragment.newInstance(makeArgs);
        mImageSelectorFragment.setImageSelectorCallback(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_select_image, mImageSelectorFragment).commit();
        // Sets the button to match the current selection: a bare label, disabled, when nothing is
        // picked, otherwise the counted label, enabled.
        if (mSelectedImages.isEmpty()) {
            mBinding.btnNext.setText(mNextString);
            mBinding.btnNext.setEnabled(false);
        } else {
            updateDoneText();
            mBinding.btnNext.setEnabled(true);
        }
    }

    private void updateDoneText() {
        // With three images selected and the default count of 9, the label reads the Next string
        // followed by "(3/9)".
        mBinding.btnNext.setText(String.format("%s(%d/%d)",
                mNextString, mSelectedImages.size(), mDefaultCount));
    }

    /**
     * The counted label is written first and then replaced by the bare label when the list is
     * empty, so an empty selection never shows "(0/9)".
     */
    private void setTvNextEnabled() {
        updateDoneText();
        if (mSelectedImages.isEmpty()) {
            mBinding.btnNext.setText(mNextString);
            mBinding.btnNext.setEnabled(false);
        } else {
            if (!mBinding.btnNext.isEnabled()) {
                mBinding.btnNext.setEnabled(true);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_selector;
    }

    @Override
    public void onSingleImageSelected(String path) {
        // Single-choice mode: the whole selection is replaced by this one path. An empty path
        // leaves the list unchanged but still refreshes the button.
        if (!TextUtils.isEmpty(path)) {
            mSelectedImages.clear();
            mSelectedImages.add(path);
        }
        setTvNextEnabled();
    }

    @Override
    public void onImageSelected(String path) {
        // The contains check keeps the list free of duplicates if the fragment reports the same
        // path twice.
        if (!TextUtils.isEmpty(path) && !mSelectedImages.contains(path)) {
            mSelectedImages.add(path);
        }
        setTvNextEnabled();
    }

    @Override
    public void onImageUnselected(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Removing a path that is not in the list is a no-op, so the button still reflects the
            // true count.
            mSelectedImages.remove(path);
        }
        setTvNextEnabled();
    }

    @Override
    public void onCameraShot(File imageFile) {
        // A null file means no photo was taken, so neither the selection nor the button changes.
        if (imageFile != null) {
            // Notify system
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(imageFile)));
            // The creative flow holds a single image, so a new shot replaces any earlier pick
            // instead of adding to it.
            if (CATEGORY_CREATIVE.equals(mCategory)) {
                mSelectedImages.clear();
            }
            mSelectedImages.add(imageFile.getAbsolutePath());
            // The shot happened outside the fragment, so it is told the new list to show the photo
            // as selected.
            mImageSelectorFragment.setSelectedImageList(mSelectedImages);
            setTvNextEnabled();
        }
    }

    private static void presentProgressDialog(DataBindingBaseActivity rxBaseActivity) {
        mProgressDialog = new ProgressDialog(rxBaseActivity);
        mProgressDialog.setMessage("正在校验图片...");
        mProgressDialog.show();
    }

    private static void dismissProgressDialog() {
        // Setting the field to null makes a second dismiss a no-op, which checkModel relies on,
        // since several paths can dismiss it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Entry point of the creative check. A null result from getImageNeedEXIF means the metadata
     * could not be read, and the user only gets a toast. When make or model is missing the server
     * lookup is skipped and the type becomes "unknown"; otherwise the server maps make and model
     * to a device type before checkExifInfo runs.
     */
    public static void checkModel(DataBindingBaseActivity rxBaseActivity, String path, ImageCheckExifFinishCallBack imageCheckExifFinishCallBack) {
        ImageNeedEXIF imageNeedEXIF = getImageNeedEXIF(path);
        if (imageNeedEXIF != null) {
            presentProgressDialog(rxBaseActivity);
            String make = imageNeedEXIF.getMake();
            String model = imageNeedEXIF.getModel();
            if (TextUtils.isEmpty(model) || TextUtils.isEmpty(make)) {
                checkExifInfo(rxBaseActivity, "unknown", imageNeedEXIF, path, imageCheckExifFinishCallBack);
            } else {
                RestQueryMap params = new RestQueryMap();
                if (!TextUtils.isEmpty(make)) {
                    params.put("make", make);
                }
                if (!TextUtils.isEmpty(model)) {
                    params.put("model", model);
                }
                // One-element array so the inner classes can change the flag. It tells
                // doOnUnsubscribe whether a reply came in: without a reply the dialog must be
                // closed there, and with one the delayed handler below closes it instead.
                final boolean[] deviceTypeReceived = new boolean[1];
                RestManager.getInstance().getDeviceType(params)
                        .compose(rxBaseActivity.bindToLifecycle())
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (!deviceTypeReceived[0]) {
                                    dismissProgressDialog();
                                }
                            }
                        })
                        .subscribe(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject jsonObject) {
                                deviceTypeReceived[0] = true;
                                // The reply is handled one second later on the main thread, where
                                // toasts and the screen switch can run. A status of "200"
                                // continues with the returned type, defaulting to "unknown"; any
                                // other status shows the server message and stops.
                                Observable.timer(1, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                String status = jsonObject.getString("status");
                                                String message = jsonObject.getString("message");
                                                if ("200".equals(status)) {
                                                    String type = jsonObject.getString("type");
                                                    if (TextUtils.isEmpty(type)) {
                                                        type = "unknown";
                                                    }
                                                    checkExifInfo(rxBaseActivity, type, imageNeedEXIF, path, imageCheckExifFinishCallBack);
                                                } else {
                                                    ToastUtil.toast(message);
                                                    dismissProgressDialog();
                                                }
                                            }
                                        });

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtil.toast("网络有问题");
                                dismissProgressDialog();
                            }
                        });
            }
        } else {
            ToastUtil.toast("不能识别图片无法进行下一步");
        }
    }

    /**
     * Closes the dialog first, since every branch below either ends the check or starts a new
     * request. When the login preference flag is set and the type is "mobile" (in any case), the
     * image goes straight to CreativeUploadActivity, skipping the size and duplicate checks.
     */
    private static void checkExifInfo(DataBindingBaseActivity rxBaseActivity, String type, ImageNeedEXIF imageNeedEXIF, String path, ImageCheckExifFinishCallBack imageCheckExifFinishCallBack) {
        dismissProgressDialog();
        if (App.getInstance().getLoginPreferences().isSigning500pxMobileBrand()
                && "mobile".equalsIgnoreCase(type)) {
            CreativeUploadActivity.startInstance(rxBaseActivity, CreativeUploadActivity.makeArgs(path, type));
            rxBaseActivity.finish();
            imageCheckExifFinishCallBack.call();
        } else {
            long imageHeight = imageNeedEXIF.getImageHeight();
            long imageWidth = imageNeedEXIF.getImageWidth();
            // The dimensions come from the JPEG directory; 3000 × 2000 gives exactly 6,000,000 and
            // passes, while 2999 × 2000 gives 5,998,000 and is rejected with a toast.
            long imagePixel = imageHeight * imageWidth;
            if (imagePixel < 6000000) {
                ToastUtil.toast("图片尺寸低于600万像素，不符合入库要求");
            } else {
                verifyPic(rxBaseActivity, type, path, imageCheckExifFinishCallBack);
            }
        }
    }

    /**
     * Chains two requests: the user's info supplies a provider id, and then the file's name and
     * size go to the duplicate check. Throwing when the info has no data fails the whole Single,
     * so verifyPic is never called.
     */
    private static void verifyPic(DataBindingBaseActivity rxBaseActivity, String type, String path, ImageCheckExifFinishCallBack imageCheckExifFinishCallBack) {
        RestManager.getInstance().getUserMyInfo(new RestQueryMap())
                .flatMap(new rx.functions.Func1<DataResponse<MyInfo>, Single<DataResponse<HashMap<String, String>>>>() {
                    @Override
                    public Single<DataResponse<HashMap<String, String>>> call(DataResponse<MyInfo> myInfoDataResponse) {
                        if (myInfoDataResponse.getData() == null) {
                            throw new IllegalArgumentException();
                        } else {
                            File file = new File(path);
                            List<VerifyFile> files = new ArrayList<>();
                            // The server receives a JSON list holding one entry built from the
                            // file name and its length in bytes.
                            VerifyFile pictureFile = new VerifyFile("WU_FILE_0", file.getName(), file.length());
                            files.add(pictureFile);
                            String json = new Gson().toJson(files);
                            RestQueryMap params = new RestQueryMap("jsonData", json, "providerId", myInfoDataResponse.getData().getProviderId());
                            return RestManager.getInstance().verifyPic(params);
                        }
                    }
                })
                .compose(rxBaseActivity.bindToLifecycle().<DataResponse<HashMap<String, String>>>forSingle())
                .subscribe(new PxSingleSubscriber<DataResponse<HashMap<String, String>>>() {
                    @Override
                    public void onSuccessful(DataResponse<HashMap<String, String>> hashMapDataResponse) {
                        HashMap<String, String> data = hashMapDataResponse.getData();
                        // A non-empty map counts as a duplicate only if the value found first is
                        // non-empty; HashMap iteration order is not fixed, so with several entries
                        // any of them may be the one shown.
                        if (data != null && !data.isEmpty()) {
                            String first = data.values().iterator().next();
                            if (!TextUtils.isEmpty(first)) {
                                ToastUtil.toast("此图与" + first + "重复");
                                return;
                            }
                        }
                        // Only reached when no duplicate was reported; the callback runs after
                        // this screen is finished.
                        CreativeUploadActivity.startInstance(rxBaseActivity, CreativeUploadActivity.makeArgs(path, type));
                        rxBaseActivity.finish();
                        imageCheckExifFinishCallBack.call();
                    }
                });
    }

    /**
     * Scans every tag of every metadata directory in one pass and keeps the values needed for the
     * checks. Tags with an empty directory name, tag name or description are skipped. Any
     * exception, such as an unreadable file, makes the method return null instead of a partial
     * result.
     */
    public static ImageNeedEXIF getImageNeedEXIF(String path) {
        try {
            ImageNeedEXIF imageNeedEXIF = new ImageNeedEXIF();
            File file = new File(path);
            Metadata metadata = ImageMetadataReader.readMetadata(file);
            long xResoulutionIFD0 = 0;
            long xResoulutionJFIF = 0;
            long xResoulutionPhotoShop = 0;
            long yResoulutionIFD0 = 0;
            long yResoulutionJFIF = 0;
            long yResoulutionPhotoShop = 0;
            for (Directory directory : metadata.getDirectories()) {
                for (Tag tag : directory.getTags()) {
                    String directoryName = tag.getDirectoryName();
                    String tagName = tag.getTagName();
                    String description = tag.getDescription();
                    if (!TextUtils.isEmpty(directoryName) && !TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(description)) {
                        if ("Make".equalsIgnoreCase(tagName)) {
                            LogUtil.r("--Make---" + description);
                            imageNeedEXIF.setMake(description);
                        }
                        if ("Model".equalsIgnoreCase(tagName)) {
                            LogUtil.r("--Model---" + description);
                            imageNeedEXIF.setModel(description);
                        }
                        // Height and width are taken only from the JPEG directory and only when
                        // non-zero, so size tags from other directories never override them.
                        if ("Image Height".equalsIgnoreCase(tagName)) {
                            LogUtil.r("--Image Height---" + description);
                            long aLong = getStringToLong(description);
                            if (aLong != 0 && "JPEG".equalsIgnoreCase(directoryName)) {
                                imageNeedEXIF.setImageHeight(aLong);
                            }
                        }
                        if ("Image Width".equalsIgnoreCase(tagName)) {
                            LogUtil.r("--Image Width---" + description);
                            long aLong = getStringToLong(description);
                            if (aLong != 0 && "JPEG".equalsIgnoreCase(directoryName)) {
                                imageNeedEXIF.setImageWidth(aLong);
                            }
                        }
                        if ("Color space".equalsIgnoreCase(tagName)) {
                            LogUtil.r("--Color space---" + description);
                            // A color space from the ICC profile always wins; otherwise the first
                            // non-empty value found is kept and later ones are ignored.
                            if ("ICC Profile".equalsIgnoreCase(directoryName)) {
                                imageNeedEXIF.setColorSpace(description);
                            } else if (TextUtils.isEmpty(imageNeedEXIF.getColorSpace())) {
                                imageNeedEXIF.setColorSpace(description);
                            }
                        }
                        if ("X Resolution".equalsIgnoreCase(tagName)) {
                            long aLong = getStringToLong(description);
                            if ("Exif IFD0".equalsIgnoreCase(directoryName)) {
                                xResoulutionIFD0 = aLong;
                            } else if ("JFIF".equalsIgnoreCase(directoryName)) {
                                xResoulutionJFIF = aLong;
                            }
                        }
                        if ("Y Resolution".equalsIgnoreCase(tagName)) {
                            long aLong = getStringToLong(description);
                            if ("Exif IFD0".equalsIgnoreCase(directoryName)) {
                                yResoulutionIFD0 = aLong;
                            } else if ("JFIF".equalsIgnoreCase(directoryName)) {
                                yResoulutionJFIF = aLong;
                            }
                        }
                        // For a description shaped like "300x300 DPI", the first space-separated
                        // part is split at "x", giving 300 and 300. Any parsing error here is
                        // caught locally, so the rest of the metadata is still used.
                        if ("Photoshop".equalsIgnoreCase(directoryName) && "Resolution Info".equalsIgnoreCase(tagName)) {
                            try {
                                String[] split = description.split(" ");
                                if (split[0].contains("x")) {
                                    String[] split1 = split[0].split("x");
                                    long aLong = getStringToLong(split1[0]);
                                    long aLong1 = getStringToLong(split1[1]);
                                    xResoulutionPhotoShop = aLong;
                                    yResoulutionPhotoShop = aLong1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
            LogUtil.r("---xResolutionIFD0--" + xResoulutionIFD0);
            LogUtil.r("---xResolutionJFIF--" + xResoulutionJFIF);
            LogUtil.r("---xResolutionPhotoShop--" + xResoulutionPhotoShop);
            LogUtil.r("---yResolutionIFD0--" + yResoulutionIFD0);
            LogUtil.r("---yResolutionJFIF--" + yResoulutionJFIF);
            LogUtil.r("---yResolutionPhotoShop--" + yResoulutionPhotoShop);
            // Resolution is chosen by priority: Exif IFD0 if positive, then JFIF, then Photoshop,
            // else 0. For example, IFD0 = 0, JFIF = 72 and Photoshop = 300 gives 72. The same rule
            // is applied to Y below.
            long xResoulution = 0;
            if (xResoulutionIFD0 > 0) {
                xResoulution = xResoulutionIFD0;
            } else if (xResoulutionJFIF > 0) {
                xResoulution = xResoulutionJFIF;
            } else if (xResoulutionPhotoShop > 0) {
                xResoulution = xResoulutionPhotoShop;
            }
            long yResoulution = 0;
            imageNeedEXIF.setXResoulution(xResoulution);
            if (yResoulutionIFD0 > 0) {
                yResoulution = yResoulutionIFD0;
            } else if (yResoulutionJFIF > 0) {
                yResoulution = yResoulutionJFIF;
            } else if (yResoulutionPhotoShop > 0) {
                yResoulution = yResoulutionPhotoShop;
            }
            imageNeedEXIF.setYResoulution(yResoulution);
            // This second pass only logs every tag and does not change the result.
            for (Directory directory : metadata.getDirectories()) {
                for (Tag tag : directory.getTags()) {
                    LogUtil.r("--tag---" + tag.toString());
                }
            }
            return imageNeedEXIF;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns every non-digit into a space and returns the first non-zero number found, or 0 when
     * every number is zero. For example, "4000 pixels" becomes "4000", giving 4000. A text with no
     * digits makes Long.parseLong throw, which the callers' catch blocks absorb.
     */
    private static long getStringToLong(String text) {
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(text);
        String trim = m.replaceAll(" ").trim();
        String[] strings = trim.split(" ");
        for (String str : strings) {
            long l = Long.parseLong(str);
            if (l != 0) {
                return l;
            }
        }
        return 0;
    }

    /**
     * Called after a successful check has started CreativeUploadActivity and finished the calling
     * activity; it is not called on any rejection path.
     */
    public interface ImageCheckExifFinishCallBack {
        void call();
    }

    /**
     * Fluent alternative to startInstance: each setter stores one argument and returns the
     * builder, and build passes them all through unchanged. Fields never set stay null or 0.
     */
    public static class VoidBuilder {
        private Context context;
        private String category;
        private ArrayList<String> userSelectedImages;
        private int defaultCount;
        private int userSelectedPosition;

        VoidBuilder() {
        }

        public VoidBuilder context(final Context context) {
            this.context = context;
            return this;
        }

        public VoidBuilder category(final String category) {
            this.category = category;
            return this;
        }

        public VoidBuilder userSelectedImages(final ArrayList<String> userSelectedImages) {
            this.userSelectedImages = userSelectedImages;
            return this;
        }

        public VoidBuilder defaultCount(final int defaultCount) {
            this.defaultCount = defaultCount;
            return this;
        }

        public VoidBuilder userSelectedPosition(final int userSelectedPosition) {
            this.userSelectedPosition = userSelectedPosition;
            return this;
        }

        public void build() {
            ImageSelectorActivity.startInstance(context, category, userSelectedImages, defaultCount, userSelectedPosition);
        }

        @Override
        public String toString() {
            return "ImageSelectorActivity.VoidBuilder(" +
                    "context=" + context +
                    ", category=" + category +
                    ", userSelectedImages=" + userSelectedImages +
                    ", defaultCount=" + defaultCount +
                    ", userSelectedPosition=" + userSelectedPosition + ")";
        }
    }
}
