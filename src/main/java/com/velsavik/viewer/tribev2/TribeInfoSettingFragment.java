/*
 * Lets a tribe manager edit a tribe's avatar, city, watchword and introduction, then save them to
 * the server. The tribe arrives as a serialized TribeV2 in the arguments. initView fills the form
 * from it, and initListener wires throttled clicks, focus logging, and an RxBus subscription that
 * swaps in an updated tribe posted by the sort/card settings screen. A new avatar comes either as
 * a ready URL from MyWorksFragment or from a local image that is first registered with
 * getUploadOssInfo and then uploaded. Both paths leave the final URL in mUploadTribeAvatarUrl,
 * which saveInfo sends along with only the changed text fields.
 */
package com.velsavik.viewer.tribev2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentTribeInfoSettingBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.mediaselector.MediaType;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.models.uploadphoto.UploadOssInfoResult;
import com.velsavik.sdk.ossinfo.UploadOSSInfoUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.imageupload.imageselector.SelectPhotoEntryDialogFragment;
import com.velsavik.viewer.mediaselector.SelectorBuilder;
import com.velsavik.viewer.profile.MyWorksFragment;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeInfoSettingFragment extends DataBindingBaseFragment<FragmentTribeInfoSettingBinding> {

    /**
     * Prefixing every key with the class name keeps these Bundle and RxBus keys distinct from keys
     * built the same way by other screens.
     */
    private static final String CLASS_NAME = "TribeInfoSettingFragment";

    private static final String KEY_TRIBE = CLASS_NAME + ".KEY_TRIBE";
    /**
     * These request codes tell onActivityResult which avatar source answered, so the two values
     * must stay different.
     */
    private static final int SELECT_PICTURE = 3344;
    private static final int REQUEST_CODE_MY_WORKS = 3377;

    /**
     * A Bundle posted on RxBus with RXBUS_KEY_CATEGORY set to the category value below and a
     * TribeV2 under RXBUS_KEY_SORT_CARD_SETTING_TRIBE replaces mTribeV2 in this fragment.
     */
    public static final String RXBUS_KEY_CATEGORY = CLASS_NAME + ".RXBUS_KEY_CATEGORY";
    public static final String RXBUS_VALUE_CATEOGRY_TRIBE_SORT_CARD_SETTING = CLASS_NAME + ".RXBUS_VALUE_CATEOGRY_TRIBE_SORT_CARD_SETTING";
    public static final String RXBUS_KEY_SORT_CARD_SETTING_TRIBE = CLASS_NAME + ".RXBUS_KEY_SORT_CARD_SETTING_TRIBE";

    /**
     * This is the baseline for saveInfo: edited text is compared against its fields, and its id
     * names the tribe being saved.
     */
    private TribeV2 mTribeV2;
    /**
     * It stays null until an avatar is chosen; once it is non-empty, saveInfo includes it as
     * "avatar".
     */
    private String mUploadTribeAvatarUrl;

    /**
     * Pair this with makeArgs, because initBundle reads the tribe only under KEY_TRIBE.
     */
    public static TribeInfoSettingFragment newInstance(Bundle args) {
        TribeInfoSettingFragment tribeInfoSettingFragment = new TribeInfoSettingFragment();
        tribeInfoSettingFragment.setArguments(args);
        return tribeInfoSettingFragment;
    }

    public static Bundle makeArgs(TribeV2 tribeV2) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_TRIBE, tribeV2);
        return args;
    }

    @Override
    protected void initBundle(Bundle args) {
        super.initBundle(args);
        // initView dereferences mTribeV2 without a null check, so the arguments must carry a
        // non-null tribe.
        mTribeV2 = (TribeV2) args.getSerializable(KEY_TRIBE);
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing avatar object and an empty base URL both fall back to the upload placeholder
        // icon.
        if (mTribeV2.getAvatar() == null || TextUtils.isEmpty(mTribeV2.getAvatar().getBaseUrl())) {
            mBinding.ivAvatar.setImageResource(R.mipmap.icon_tribe_upload_avatar);
        } else {
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(mTribeV2.getAvatar()), mBinding.ivAvatar);
        }
        if (!TextUtils.isEmpty(mTribeV2.getCity())) {
            // Values are HTML-unescaped before display, and empty fields keep the layout's default
            // text.
            mBinding.etCity.setText(HtmlUtil.unescapeHtml(mTribeV2.getCity()));
        }
        if (!TextUtils.isEmpty(mTribeV2.getWatchword())) {
            mBinding.etWatchword.setText(HtmlUtil.unescapeHtml(mTribeV2.getWatchword()));
        }
        if (!TextUtils.isEmpty(mTribeV2.getIntroduce())) {
            mBinding.etIntroduce.setText(HtmlUtil.unescapeHtml(mTribeV2.getIntroduce()));
        }
        // 该部落不显示排序和卡片设置入口
        if ("741abcc8f29448f3a46695dd0f7c6a92".equals(mTribeV2.getId())) {
            // Visibility is set in both branches so the row state never depends on the layout
            // default.
            mBinding.rlSettting.setVisibility(View.GONE);
        } else {
            mBinding.rlSettting.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        //修改头像
        RxView.clicks(mBinding.ivAvatar).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                openSelectPhotoEntry();
                PxLogUtil.addAliLog("tribe-manage-information-portrait");
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.etSetting).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //部落排序和卡片设置
                if (mTribeV2 != null) {
                    HeadlessFragmentStackActivity.startInstance(getActivity(), TribeSortCardSettingFragment.class,
                            TribeSortCardSettingFragment.makeArgs(mTribeV2));
                    PxLogUtil.addAliLog("tribe-manage-information-disposition");
                }
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.tvSave).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                saveInfo();
            }
        }, new ActionThrowable());
        // The three focus listeners only log, and only when a field gains focus, not when it loses
        // it.
        mBinding.etCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PxLogUtil.addAliLog("tribe-manage-information-city");
                }
            }
        });
        mBinding.etWatchword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PxLogUtil.addAliLog("tribe-manage-information-slogan");
                }
            }
        });
        mBinding.etIntroduce.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PxLogUtil.addAliLog("tribe-manage-information-brief");
                }
            }
        });
        // The subscription is bound to the fragment lifecycle and ignores other categories and
        // null tribes. Replacing mTribeV2 here means a later save uses the updated tribe's id and
        // values for comparison.
        RxBus.getInstance()
                .toObserverable(Bundle.class)
                .compose(this.<Bundle>bindToLifecycle())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        String category = bundle.getString(RXBUS_KEY_CATEGORY);
                        if (RXBUS_VALUE_CATEOGRY_TRIBE_SORT_CARD_SETTING.equals(category)) {
                            TribeV2 tribeV2 = (TribeV2) bundle.getSerializable(RXBUS_KEY_SORT_CARD_SETTING_TRIBE);
                            if (tribeV2 != null) {
                                mTribeV2 = tribeV2;
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    private void openSelectPhotoEntry() {
        SelectPhotoEntryDialogFragment selectPhotoEntryDialogFragment =
                SelectPhotoEntryDialogFragment.newInstance(SelectPhotoEntryDialogFragment.makeArgs());
        // The listener is attached just after show. The dialog invokes it only on a user tap, and
        // by then this method has returned.
        selectPhotoEntryDialogFragment.show(getChildFragmentManager(), null);
        selectPhotoEntryDialogFragment.setSelectPhotoEntryDialogFragmentListener(new SelectPhotoEntryDialogFragment.SelectPhotoEntryDialogFragmentListener() {
            @Override
            public void onTakePhoto() {
                onTakeClick();
            }

            @Override
            public void onPickPhoto() {
                onPickClick();
            }
        });
    }

    public void onTakeClick() {
        // This does not open a camera. It opens MyWorksFragment in avatar mode for a result, which
        // comes back under REQUEST_CODE_MY_WORKS.
        HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_MY_WORKS,
                MyWorksFragment.class, MyWorksFragment.makeArgs(MyWorksFragment.VALUE_CATEGORY_AVATAR));
    }

    public void onPickClick() {
        // The image selector is built inside the callback given to checkReadPermissions, and its
        // result returns to onActivityResult under SELECT_PICTURE.
        PxPermissions.checkReadPermissions(getActivity(), () -> {
            SelectorBuilder.getCleanedInstance()
                    .mediaType(MediaType.IMAGE)
                    .requestCode(SELECT_PICTURE)
                    .build(this);
            return null;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the current avatar and mUploadTribeAvatarUrl
        // unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == SELECT_PICTURE) {//本地图片
            // Only the first selected path is used, and it must be uploaded before it can serve as
            // an avatar.
            List<String> pathResultList = WorksUploadUtil.obtainPathResult(data);
            String avatarPath = pathResultList.get(0);
            if (!TextUtils.isEmpty(avatarPath)) {
                uploadTribeAvatar(avatarPath);
            }
        } else if (requestCode == REQUEST_CODE_MY_WORKS) {
            // This path yields a remote URL, so nothing is uploaded. Every "!p4" substring is
            // removed first, for example "…/a.jpg!p4" becomes "…/a.jpg".
            mUploadTribeAvatarUrl = MyWorksFragment.getAvatarImageUrl(data).replace("!p4", "");
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(mUploadTribeAvatarUrl), mBinding.ivAvatar);
        }
    }

    private void uploadTribeAvatar(String filePath) {
        // A single-element array holds the local path. It is sent with uploadType "photo" to
        // obtain upload credentials and a target for that file.
        JSONArray originalNames = new JSONArray();
        originalNames.add(filePath);
        RestManager.getInstance()
                .getUploadOssInfo(new RestQueryMap("uploadType", "photo", "originalNames", originalNames))
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<UploadOssInfoResult>() {
                    @Override
                    public void call(UploadOssInfoResult uploadOssInfoResult) {
                        ossUpload(uploadOssInfoResult, filePath);
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable e) {
                        super.call(e);
                        // When the credential request fails, the error is handled by
                        // ActionThrowable and the user also gets a failure toast.
                        ToastUtil.toast("上传头像失败");
                    }
                });
    }

    private void ossUpload(UploadOssInfoResult result, String localFileUrl) {
        UploadOssInfoResult.AppOssInfoBean appOssInfo = result.getAppOssInfo();
        List<UploadOssInfoResult.DataBean> data = result.getData();
        // Missing credentials or an empty data list end the flow silently, with no toast and no
        // change to mUploadTribeAvatarUrl.
        if (appOssInfo == null || data == null || data.size() == 0) return;
        UploadOssInfoResult.DataBean dataBean = data.get(0);
        // The uploader is built from the temporary credentials returned for this one request.
        UploadOSSInfoUtil uploadOSSInfoUtil = new UploadOSSInfoUtil(getActivity(), appOssInfo.getAccessKey(), appOssInfo.getAccessKeySecret(),
                appOssInfo.getSecurityToken(), appOssInfo.getEndpoint(), appOssInfo.getExpiration(), appOssInfo.getBucketName());
        uploadOSSInfoUtil.asyncOssUploadLocalFile(dataBean.getOssId(), localFileUrl, new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                // The saved URL is the server-side one from dataBean, while the preview below
                // shows the local file, so the preview appears without a download.
                mUploadTribeAvatarUrl = dataBean.getUrl();
                // The image load is posted to the root view so the ImageView is updated from the
                // UI thread rather than from the upload callback's thread.
                mBinding.getRoot().post(() -> {
                    // The local file is decoded at 300×300, with the upload icon as its
                    // placeholder.
                    PxImageLoader.getSharedInstance().load(Uri.fromFile(new File(localFileUrl)), mBinding.ivAvatar, 300, 300, R.mipmap.icon_tribe_upload_avatar);
                });
            }

            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                ToastUtil.toast("上传头像失败");
            }

            // Progress, token expiry and retry events are received but not acted on, so the user
            // sees only the start and failure toasts.
            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long currentSize, long totalSize) {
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
                // This toast fires when the upload begins. On success nothing is shown except the
                // new preview.
                ToastUtil.toast("正在上传头像");
            }
        });
    }

    private void saveInfo() {
        String etCity = mBinding.etCity.getText().toString();
        String etWatchword = mBinding.etWatchword.getText().toString();
        String etIntroduce = mBinding.etIntroduce.getText().toString();
        //部落城市，口号，简介不能为空
        if (TextUtils.isEmpty(etCity)) {
            mBinding.etCity.setError("不能为空");
            mBinding.etCity.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etWatchword)) {
            mBinding.etWatchword.setError("不能为空");
            mBinding.etWatchword.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(etIntroduce)) {
            mBinding.etIntroduce.setError("不能为空");
            mBinding.etIntroduce.requestFocus();
            return;
        }
        JSONObject jsonData = new JSONObject();
        // Only changed fields are sent. If just the watchword was edited, jsonData becomes
        // {"watchword": "..."}. If nothing changed and no avatar was chosen, "{}" is still sent.
        if (!etCity.equals(mTribeV2.getCity())) {
            jsonData.put("city", etCity);
        }
        if (!etWatchword.equals(mTribeV2.getWatchword())) {
            jsonData.put("watchword", etWatchword);
        }
        if (!etIntroduce.equals(mTribeV2.getIntroduce())) {
            jsonData.put("introduce", etIntroduce);
        }
        // The avatar is sent whenever a URL is held, even if it matches the current avatar.
        if (!TextUtils.isEmpty(mUploadTribeAvatarUrl)) {
            jsonData.put("avatar", mUploadTribeAvatarUrl);
        }
        // The keyboard is closed for all three fields because any of them may hold focus.
        KeyBoardUtils.closeKeybord(mBinding.etCity, getActivity());
        KeyBoardUtils.closeKeybord(mBinding.etWatchword, getActivity());
        KeyBoardUtils.closeKeybord(mBinding.etIntroduce, getActivity());
        // jsonData travels as a JSON string alongside the tribe id, not as separate query
        // parameters.
        RestManager.getInstance()
                .getTribeSaveInfoSetting(new RestQueryMap("tribeId", mTribeV2.getId(), "jsonData", jsonData.toJSONString()))
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // Status is compared as the string "200". After success, mTribeV2 and
                        // mUploadTribeAvatarUrl are left as they were, so another save compares
                        // against the old values and resends the avatar.
                        if ("200".equals(jsonObject.getString("status"))) {
                            ToastUtil.toast("保存成功");
                            Bundle bundle = new Bundle();
                            // This bundle is addressed to TribeV2DetailActivity's RxBus category,
                            // not to this fragment's keys.
                            bundle.putString(TribeV2DetailActivity.RXBUS_KEY_CATEGORY, TribeV2DetailActivity.RXBUS_VALUE_CATEGORY_TRIBE_INFO_SETTING_SAVE_INFO);
                            RxBus.getInstance().post(bundle);
                        } else {
                            // Any other status shows the server's message field as a toast.
                            ToastUtil.toast(jsonObject.getString("message"));
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tribe_info_setting;
    }

}
