/*
 * Shows a dialog of upload entry points: a general media pick gated by PxUploadUtils.isUpload, and
 * three contract routes (creative photo, editorial photo, editorial video) gated by flags in
 * LoginPreferences. initView reads the request code, caches the preferences and greys or hides the
 * contract section, then initListener wires throttled click streams. A contract route first calls
 * the identification endpoint through openSignUpload. Only a "200" status opens the matching
 * selector and dismisses the dialog, while any other status shows the server's message. A one-time
 * guide overlay stays visible until tapped, which clears its flag in config preferences.
 */
package com.velsavik.viewer.uploadv2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.DialogFragmentUploadEntranceBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.mediaselector.MediaType;
import com.velsavik.sdk.prefrences.LoginPreferences;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.PxUploadUtils;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.imageupload.imageselector.ImageSelectorActivity;
import com.velsavik.viewer.imageupload.signingupload.editorvideo.VideoSelectorActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class UploadEntranceDialogFragment extends DataBindingBaseDialogFragment<DialogFragmentUploadEntranceBinding> {

    public static final String CLASS_NAME = UploadEntranceDialogFragment.class.getName();

    /**
     * The key is prefixed with the class name so it cannot clash with other entries placed in the
     * same arguments Bundle.
     */
    private static final String KEY_REQUEST_CODE = CLASS_NAME + ".REQUEST_CODE";
    /**
     * These tokens only travel from the click handlers into openSignUpload, where they are matched
     * with equals to pick the selector to open.
     */
    private static final String SIGN_UPLOAD_CREATE_PHOTO = "createPhoto";
    private static final String SIGN_UPLOAD_EDITOR_PHOTO = "editorPhoto";
    private static final String SIGN_UPLOAD_EDITOR_VIDEO = "editorVideo";

    private LoginPreferences mLoginPreferences;
    /**
     * Read once from the arguments and handed to the general picture selector, so the caller can
     * match the result it gets back.
     */
    private int requestCode;

    /**
     * Expects a Bundle built by makeAgs. If the key is missing, initView's getInt falls back to 0
     * as the request code.
     */
    public static UploadEntranceDialogFragment newInstance(Bundle args) {
        UploadEntranceDialogFragment fragment = new UploadEntranceDialogFragment();
        // style 0 = STYLE_NORMAL
        fragment.setStyle(0, R.style.AppTheme_ScoreDialog);
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeAgs(int requestCode){
        Bundle args = new Bundle();
        args.putInt(KEY_REQUEST_CODE, requestCode);
        return args;
    }

    @Override
    protected void initView() {
        super.initView();
        // getArguments() must be non-null, so the fragment has to be created through newInstance
        // with a Bundle.
        requestCode = getArguments().getInt(KEY_REQUEST_CODE);
        // Must be assigned before setUploadEntrance and before any click handler reads the
        // contract flags.
        mLoginPreferences = App.getInstance().getLoginPreferences();
        mBinding.blurringView.setBlurredView(activity.getWindow().getDecorView());
        setUploadEntrance();
        // The flag stays true until the guide's own click handler clears it, so the overlay
        // reappears on every open until it is tapped.
        if (App.getInstance().getConfigPreferences().isFirstShowUploadEntranceGuide()){
            mBinding.rlUploadEntranceGuide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst keeps the first click and drops any others within one second, so a double
        // tap cannot open two selectors or send two identification requests.
        RxView.clicks(mBinding.llSingle)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The dialog is dismissed before the selector opens. requestCode is passed
                        // through unchanged.
                        if (PxUploadUtils.isUpload(activity)) {
                            dismiss();
                            WorksUploadUtil.openPictureSelector(activity, MediaType.ALL, 1, 30,
                                    requestCode);
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.llCreative)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The same flag that setUploadEntrance used for greying is checked again
                        // here. A greyed entry is therefore still clickable and answers with a
                        // toast instead of doing nothing.
                        if (mLoginPreferences.isCreativecontractphotographer()){
                            openSignUpload(SIGN_UPLOAD_CREATE_PHOTO);
                        }else {
                            ToastUtil.toast("您还没有此供稿权限，快去500px.com.cn网站申请开通吧~");
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.llEditor)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Editorial photo follows the same pattern, keyed on the editorial
                        // contract flag.
                        if (mLoginPreferences.isEditorialcontractphotographer()){
                            openSignUpload(SIGN_UPLOAD_EDITOR_PHOTO);
                        }else {
                            ToastUtil.toast("您还没有此供稿权限，快去500px.com.cn网站申请开通吧~");
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.llEditorVideo)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Editorial video has its own uploader flag, separate from the editorial
                        // photo permission.
                        if (mLoginPreferences.isEditorVideoUploader()){
                            openSignUpload(SIGN_UPLOAD_EDITOR_VIDEO);
                        }else {
                            ToastUtil.toast("您还没有此供稿权限，快去500px.com.cn网站申请开通吧~");
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivCancel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dismiss();
                    }
                }, new ActionThrowable());

        // The guide uses a shorter 200 ms window because tapping it only hides a view.
        RxView.clicks(mBinding.viewGuide)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The flag is persisted before the overlay is hidden, so later instances
                        // of the dialog skip the guide.
                        App.getInstance().getConfigPreferences().setFirstShowUploadEntranceGuide(false);
                        mBinding.rlUploadEntranceGuide.setVisibility(View.GONE);
                    }
                }, new ActionThrowable());
    }


    /**
     * When all three flags are false, the divider, the row and its caption are all hidden.
     * Otherwise the row is shown and each entry is styled on its own. For example, with only the
     * editorial flag set, the creative and video entries get grey icons and pxGrey text, while the
     * editor entry keeps its full icon and pxDarkGrey text.
     */
    private void setUploadEntrance() {
        if (!mLoginPreferences.isCreativecontractphotographer() &&
                !mLoginPreferences.isEditorialcontractphotographer() &&
                !mLoginPreferences.isEditorVideoUploader()) {
            mBinding.viewLine2.setVisibility(View.GONE);
            mBinding.llSignUpload.setVisibility(View.GONE);
            mBinding.tvSignUploadText.setVisibility(View.GONE);
        }else {
            mBinding.viewLine2.setVisibility(View.VISIBLE);
            mBinding.llSignUpload.setVisibility(View.VISIBLE);
            mBinding.tvSignUploadText.setVisibility(View.VISIBLE);
            if (!mLoginPreferences.isCreativecontractphotographer()) {
                mBinding.ivCreative.setImageResource(R.mipmap.icon_main_upload_creative_grey);
                mBinding.tvCreative.setTextColor(getResources().getColor(R.color.pxGrey));
            } else {
                mBinding.ivCreative.setImageResource(R.mipmap.icon_main_upload_creative);
                mBinding.tvCreative.setTextColor(getResources().getColor(R.color.pxDarkGrey));
            }
            if (!mLoginPreferences.isEditorialcontractphotographer()) {
                mBinding.ivEditor.setImageResource(R.mipmap.icon_main_upload_editor_grey);
                mBinding.tvEditor.setTextColor(getResources().getColor(R.color.pxGrey));
            } else {
                mBinding.ivEditor.setImageResource(R.mipmap.icon_main_upload_editor);
                mBinding.tvEditor.setTextColor(getResources().getColor(R.color.pxDarkGrey));
            }
            if (!mLoginPreferences.isEditorVideoUploader()) {
                mBinding.ivEditorVideo.setImageResource(R.mipmap.icon_main_upload_editor_video_grey);
                mBinding.tvEditorVideo.setTextColor(getResources().getColor(R.color.pxGrey));
            } else {
                mBinding.ivEditorVideo.setImageResource(R.mipmap.icon_main_upload_editor_video);
                mBinding.tvEditorVideo.setTextColor(getResources().getColor(R.color.pxDarkGrey));
            }
        }
    }

    private void openSignUpload(final String category) {
        // The query map is empty, so the identification request carries no extra parameters.
        RestQueryMap params = new RestQueryMap();
        RestManager.getInstance()
                .getSignUploadIdentification(params)
                .compose(this.<ResponseResult>bindToLifecycle())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(final ResponseResult responseResult) {
                        // The status is compared as the string "200". Writing the literal first
                        // means a null status counts as a failure instead of throwing.
                        if ("200".equals(responseResult.getStatus())) {
                            if (SIGN_UPLOAD_CREATE_PHOTO.equals(category)) {
                                // The creative route opens the image selector with a default count
                                // of 1, while the editorial route below uses 200.
                                ImageSelectorActivity.builder()
                                        .context(activity)
                                        .category(ImageSelectorActivity.CATEGORY_CREATIVE)
                                        .defaultCount(1)
                                        .build();
                                // Dismissal comes after the selector is started, and only in a
                                // matched branch. An unknown category leaves the dialog open.
                                dismiss();
                            } else if (SIGN_UPLOAD_EDITOR_PHOTO.equals(category)) {
                                ImageSelectorActivity.builder()
                                        .context(activity)
                                        .category(ImageSelectorActivity.CATEGORY_EDITOR)
                                        .defaultCount(200)
                                        .build();
                                dismiss();
                            } else if (SIGN_UPLOAD_EDITOR_VIDEO.equals(category)) {
                                // The video route starts its selector through makeArgs with the
                                // editorial video upload category instead of the image builder.
                                VideoSelectorActivity.newInstance(activity, VideoSelectorActivity.makeArgs(VideoSelectorActivity.CATEGORY_EDITOR_VIDEO_UPLOAD));
                                dismiss();
                            }
                        } else {
                            // If the message is null or empty, nothing is shown and the dialog
                            // stays open with no feedback.
                            if (!TextUtils.isEmpty(responseResult.getMessage())) {
                                DialogUtil.showEditPhoto(activity, responseResult.getMessage());
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain every view referenced through mBinding, since the generated
        // binding class is built from it.
        return R.layout.dialog_fragment_upload_entrance;
    }
}
