/*
 * Lets a user create a group chat room, or change an existing room's name and avatar, depending on
 * the mode string passed in the arguments. makeArgs builds the arguments, and initBundle reads
 * them and pre-fills the form in update mode. initListener wires the submit button, the avatar
 * image and the name field. Tapping the avatar offers camera or gallery, and the picked file comes
 * back through onActivityResult. uploadPhoto fetches upload credentials, then uploadOSS sends the
 * file and stores its viewing URL in mUploadPhotoImageUrl. Submitting calls createMucRoom or
 * updateGroupChatNickNameOrAvatar, and each finishes the host activity on success.
 */
package com.velsavik.viewer.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentCreateGroupChatBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.ui.StringListPopupWindow;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.uploadphoto.UploadOssInfoResult;
import com.velsavik.sdk.ossinfo.UploadOSSInfoUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.SDCardUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CreateGroupChatFragment extends DataBindingBaseFragment<FragmentCreateGroupChatBinding> {
    private static final String CLASS_NAME = "com.velsavik.viewer.message.CreateGroupChatFragment";
    /**
     * Each argument key is prefixed with the fully qualified class name, so it is unlikely to
     * collide with keys other code puts in the same Bundle.
     */
    private static final String KEY_FROM_CATEGORY = CLASS_NAME + ".KEY_FROM";
    private static final String KEY_AVATAR = CLASS_NAME + ".KEY_AVATAR";
    private static final String KEY_NICK_NAME = CLASS_NAME + ".KEY_NICK_NAME";
    private static final String KEY_ROOM_ID = CLASS_NAME + ".KEY_ROOM_ID";

    /**
     * These are the two mode values callers pass to makeArgs; any other value, including null,
     * behaves as create mode because every check tests only for KEY_FROM_UPDATE.
     */
    public static final String KEY_FROM_CREATE = CLASS_NAME + ".KEY_FROM_CREATE";
    public static final String KEY_FROM_UPDATE = CLASS_NAME + ".KEY_FROM_UPDATE";
    private String mFromCategory;

    private String mAvatar;
    private String mNickName;
    /**
     * Set only in update mode and sent as the room "id"; in create mode it stays 0 and is never
     * read.
     */
    private long mRoomId;

    public static CreateGroupChatFragment newInstance(Bundle args) {
        CreateGroupChatFragment fragment = new CreateGroupChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create-mode arguments carry only the mode, so initBundle leaves room id, avatar and name
     * unset.
     */
    public static Bundle makeArgs(String from) {
        Bundle args = new Bundle();
        args.putString(KEY_FROM_CATEGORY, from);
        return args;
    }

    /**
     * 聊天详细跳转
     */
    public static Bundle makeArgs(String from, long roomId, String avatar, String nickName) {
        // Carries the current room data so update mode can pre-fill the form and address the room
        // by id.
        Bundle args = new Bundle();
        args.putString(KEY_FROM_CATEGORY, from);
        args.putLong(KEY_ROOM_ID, roomId);
        args.putString(KEY_AVATAR, avatar);
        args.putString(KEY_NICK_NAME, nickName);
        return args;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_create_group_chat;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mFromCategory = bundle.getString(KEY_FROM_CATEGORY);
        // Only update mode reads room data and pre-fills the form; create mode keeps the layout's
        // defaults.
        if (KEY_FROM_UPDATE.equals(mFromCategory)) {
            mRoomId = bundle.getLong(KEY_ROOM_ID);
            mAvatar = bundle.getString(KEY_AVATAR);
            mNickName = bundle.getString(KEY_NICK_NAME);
            PxImageLoader.getSharedInstance().load(mAvatar, mBinding.ivCamera, R.color.pxGrey);
            if (!TextUtils.isEmpty(mNickName)) {
                mBinding.etName.setText(mNickName);
                mBinding.etName.setSelection(mNickName.length());//将光标移至文字末尾
                // Blue marks an enabled button in update mode, while create mode uses dark grey;
                // grey with disabled means the name is empty.
                mBinding.tvNext.setEnabled(true);
                mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxBlue));
            } else {
                mBinding.tvNext.setEnabled(false);
                mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxGrey));
            }
            // The submit button is relabelled "update" so the same layout serves both modes.
            mBinding.tvNext.setText("更新");
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mBinding.toolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mBinding.toolbar.setTitle("群资料");
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst passes only the first click in each one-second window, so taps at 0 ms and
        // 400 ms send a single request.
        RxView.clicks(mBinding.tvNext)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Update mode submits with or without a new avatar. Create mode needs both
                        // a non-empty name and a finished avatar upload; otherwise the click does
                        // nothing.
                        if (KEY_FROM_UPDATE.equals(mFromCategory)) {
                            updateGroupChatNickNameOrAvatar();
                        } else {
                            String nickName = mBinding.etName.getText().toString();
                            if (!TextUtils.isEmpty(nickName)) {
                                if (!TextUtils.isEmpty(mUploadPhotoImageUrl)) {
                                    createMucRoom(nickName, mUploadPhotoImageUrl);
                                }
                            }
                        }

                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivCamera)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onCameraPhotoClick();
                    }
                }, new ActionThrowable());
        // RxBinding's textChanges also emits the current text on subscription, so the button state
        // matches the field at once. The button tracks only the name, not whether an avatar was
        // uploaded; bindToLifecycle ends the subscription with the fragment.
        RxTextView.textChanges(mBinding.etName).compose(bindToLifecycle()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (KEY_FROM_UPDATE.equals(mFromCategory)) {
                    if (!TextUtils.isEmpty(charSequence)) {
                        mBinding.tvNext.setEnabled(true);
                        mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxBlue));
                    } else {
                        mBinding.tvNext.setEnabled(false);
                        mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxGrey));
                    }

                } else {
                    if (!TextUtils.isEmpty(charSequence)) {
                        mBinding.tvNext.setEnabled(true);
                        mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxDarkGrey));
                    } else {
                        mBinding.tvNext.setEnabled(false);
                        mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxGrey));
                    }
                }
            }
        }, new ActionThrowable());

    }

    /**
     * 照相
     */
    private void onCameraPhotoClick() {
        // The option order matters: position 0 opens the camera and any other position opens the
        // gallery.
        String[] cameras_stack = new String[]{"拍照", "从手机相册上传"};
        new StringListPopupWindow(getActivity(), mBinding.getRoot(), cameras_stack, new StringListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String p) {
                if (position == 0) {//相机
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 指定调用相机拍照后照片的储存路径
                    mTempFile = new File(SDCardUtil.getSaveImageSDCardPath(), System.currentTimeMillis() + ".jpg");
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
                    startActivityForResult(intentFromCapture, SELECT_CAMER);
                } else {
                    // 从相册中选取
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The gallery returns the chosen image as a content URI in the result Intent's
                    // data.
                    startActivityForResult(intentFromGallery, SELECT_PICTURE);
                }
            }
        });
    }

    /**
     * These request codes tell the two picker results apart in onActivityResult.
     */
    private static final int SELECT_PICTURE = 3011;
    private static final int SELECT_CAMER = 3012;
    /**
     * Holds the viewing URL of the last successful avatar upload; it is null before any upload and
     * while a new one is running.
     */
    private String mUploadPhotoImageUrl;

    /**
     * 上传群头像
     *
     * @param path
     */
    private void uploadPhoto(String path) {
        // It is cleared first, so a create submit during an upload is ignored instead of sending
        // the previous image.
        mUploadPhotoImageUrl = null;
        JSONArray originalNames = new JSONArray();
        originalNames.add(path);
        // Requests upload credentials for one photo; originalNames is a JSON array holding the
        // single local path.
        RestQueryMap maps = new RestQueryMap("uploadType", "photo", "originalNames", originalNames);
        RestManager.getInstance().getUploadOssInfo(maps).compose(bindToLifecycle()).subscribe(new Action1<UploadOssInfoResult>() {
            @Override
            public void call(UploadOssInfoResult uploadOssInfoResult) {
                uploadOSS(path, uploadOssInfoResult);
            }
        }, new ActionThrowable());

    }

    /**
     * The response supplies temporary storage credentials plus one data entry per requested name.
     * Since one name was sent, only the first entry is used, and its ossId becomes the upload
     * target.
     */
    private void uploadOSS(String mFilePath, UploadOssInfoResult uploadOssInfoResult) {
        UploadOssInfoResult.AppOssInfoBean appOssInfo = uploadOssInfoResult.getAppOssInfo();
        final List<UploadOssInfoResult.DataBean> dataBeanList = uploadOssInfoResult.getData();
        // If the credentials or the data list are missing, upload stops with a failure toast and
        // mUploadPhotoImageUrl stays null.
        if (appOssInfo != null && dataBeanList != null && dataBeanList.size() != 0) {

            final UploadOssInfoResult.DataBean dataBean = dataBeanList.get(0);
            String accessKeyId = appOssInfo.getAccessKey();
            String accessKeySecret = appOssInfo.getAccessKeySecret();
            String secretToken = appOssInfo.getSecurityToken();
            String expiration = appOssInfo.getExpiration();
            String endPoint = appOssInfo.getEndpoint();
            String bucketName = appOssInfo.getBucketName();

            UploadOSSInfoUtil uploadOSSInfoUtil = new UploadOSSInfoUtil(getActivity(), accessKeyId, accessKeySecret, secretToken, endPoint
                            , expiration, bucketName);
            // Each callback that touches the UI posts its work to the root view, so it runs on the
            // UI thread.
            uploadOSSInfoUtil.asyncOssUploadLocalFile(dataBean.getOssId(), mFilePath, new VODUploadCallback() {
                @Override
                public void onUploadSucceed(UploadFileInfo uploadFileInfo) {
                    if (mBinding.getRoot() != null) {
                        mBinding.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.toast("上传群头像成功");
                                LogUtil.r("--dataBean.getLookUrl().getP1()--" + dataBean.getLookUrl().getP1());
                                // The p1 viewing URL is what createMucRoom and the update request
                                // later send as "avatar".
                                mUploadPhotoImageUrl = dataBean.getLookUrl().getP1();
                                PxImageLoader.getSharedInstance().load(dataBean.getLookUrl().getP1(), mBinding.ivCamera, R.color.pxGrey);
                                // The button is re-enabled only when a name is already typed, with
                                // the colour that matches the mode.
                                if (mBinding.etName.getText().length() > 0) {
                                    mBinding.tvNext.setEnabled(true);
                                    if (!KEY_FROM_UPDATE.equals(mFromCategory)) {
                                        mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxDarkGrey));
                                    } else {
                                        mBinding.tvNext.setTextColor(getResources().getColor(R.color.pxBlue));
                                    }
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
                                ToastUtil.toast("上传群头像失败");
                            }
                        });
                    }
                }

                // Progress, token-expiry and retry events are received but not shown to the user.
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
                    if (mBinding.getRoot() != null) {
                        mBinding.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.toast("正在上传群头像");
                            }
                        });
                    }
                }
            });
        } else {
            ToastUtil.toast("上传群头像失败");
        }
    }

    /**
     * 创建房间
     */
    private void createMucRoom(String roomName, String avatar) {
        // Sends the uploaded avatar URL and the room name. On success it toasts and finishes the
        // hosting activity; errors go to ActionThrowable.
        RestQueryMap queryMap = new RestQueryMap("avatar", avatar, "name", roomName);
        RestManager.getInstance().getMucRoomCreate(queryMap).compose(bindToLifecycle()).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                ToastUtil.toast("创建群聊成功");
                getActivity().finish();
            }
        }, new ActionThrowable());
    }

    /**
     * 更新房间
     */
    private void updateGroupChatNickNameOrAvatar() {
        String roomName = mBinding.etName.getText().toString();
        // The id and name are always sent. "avatar" is added only when an upload finished on this
        // screen, so otherwise the request carries no avatar key.
        RestQueryMap queryMap = new RestQueryMap("id", mRoomId, "name", roomName);
        if (!TextUtils.isEmpty(mUploadPhotoImageUrl)) {
            queryMap.put("avatar", mUploadPhotoImageUrl);

        }
        RestManager.getInstance().getMucRoomUpdate(queryMap).compose(bindToLifecycle()).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                // A Bundle tagged with the detail fragment's class name is posted on RxBus so its
                // subscribers can react to the change before this activity closes.
                Bundle bundle = new Bundle();
                bundle.putString(GroupChatMessageSiteDetailFragment.RXBUS_CATEGORY, GroupChatMessageSiteDetailFragment.CLASS_NAME);
                RxBus.getInstance().post(bundle);
                getActivity().finish();
            }
        }, new ActionThrowable());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the content URI is resolved to a file path, and null data or an empty
        // path starts no upload.
        if (requestCode == SELECT_PICTURE) {
            if (data != null) {
                Uri uri = data.getData();
                String filePath = SDCardUtil.getRealPathFromURI(getActivity(), uri);
                if (!TextUtils.isEmpty(filePath)) {
                    uploadPhoto(filePath);
                }
            }
        }
        // Camera result: the upload runs only if the camera actually wrote the temp file.
        if (requestCode == SELECT_CAMER) {
            // mTempFile is set when "拍照" was chosen, and kept across recreation.
            if (mTempFile.exists()) {
                uploadPhoto(mTempFile.getPath());
            }
        }
    }

    private File mTempFile;
    private static final String KEY_TEMP_FILE = CLASS_NAME + ".KEY_TEMP_FILE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path when the fragment is recreated while the camera app is
        // open.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_TEMP_FILE) != null) {
            mTempFile = new File(savedInstanceState.getString(KEY_TEMP_FILE));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera output path only when one was chosen, matching the null check on
        // restore.
        if (mTempFile != null) {
            outState.putString(KEY_TEMP_FILE, mTempFile.getPath());
        }
    }
}
