/*
 * Previews a group photo that is about to be uploaded or re-saved after editing, and runs the
 * network step chosen by the action button. makeArgs packs the category, the tribe or contest name
 * and a serialized upload bean, and initBundle unpacks them. initBundle also converts the bean
 * into a ResourceDetail, which the header view and the list adapter both render. The action button
 * either saves an edit (editorSave) or uploads (openUploadContribute), and an upload may go on to
 * contributeWorks. Most completed paths end in closePreview, which returns RESULT_OK with a finish
 * flag that callers read through getIsFinish.
 */
package com.velsavik.viewer.uploadv2.workspreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.mobile.App;
import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.databinding.FragmentGroupPhotoDetailPreviewBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.core.viewlogger.ViewsLogger;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.prefrences.ConfigPreferences;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity;
import com.velsavik.viewer.loginregister.AigcTipsDialogFragment;
import com.velsavik.viewer.shared.focusview.GroupPhotoCoverFocusViewActivity;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailAdapter;
import com.velsavik.viewer.shared.groupphoto.view.GroupPhotoDetailHeaderView;
import com.velsavik.viewer.shared.groupphoto.view.GroupPhotoHeaderListener;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean;
import com.velsavik.viewer.uploadv2.uploadcontribute.NewUploadContributeFragment;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class GroupPhotoDetailPreviewFragment extends DataBindingBaseFragment<FragmentGroupPhotoDetailPreviewBinding> {
    /**
     * Prefix for every argument and result key, so they stay distinct from other extras in the
     * same Bundle or Intent; it is also the tag for the AIGC tips dialog.
     */
    private static final String CLASS_NAME = GroupPhotoDetailPreviewFragment.class.getName();

    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    private static final String KEY_TRIBE_OR_CONTEST_NAME = CLASS_NAME + ".KEY_TRIBE_OR_CONTEST_NAME";
    private static final String KEY_WROKS_UPLOAD_BEAN = CLASS_NAME + ".KEY_WROKS_UPLOAD_BEAN";
    /**
     * Boolean result extra written by closePreview and read by getIsFinish; the string value does
     * not follow the field name, so both sides must keep using this constant.
     */
    private static final String KEY_FINISH = CLASS_NAME + ".KEY_NEXT";
    private static final int REQUEST_CODE_UPLOAD_GROUPPHOTO = 1206;

    /**
     * Only VALUE_CATEGORY_EDITOR is ever compared, so this value, null and any other string all
     * take the upload path.
     */
    public static final String VALUE_CATEGORY_UPLOAD = CLASS_NAME + ".VALUE_CATEGORY_UPLOAD";
    public static final String VALUE_CATEGORY_EDITOR = CLASS_NAME + ".VALUE_CATEGORY_EDITOR";

    private WorksUploadBean mWorksUploadBean;
    private String mCategory;
    /**
     * Derived from mWorksUploadBean in initBundle; it feeds the header, the adapter, the
     * full-screen focus view and the image preview list.
     */
    private ResourceDetail mResourceDetail;
    /**
     * Used only as a label in the tribe or contest submit analytics in logUploadSuccess.
     */
    private String mTribeOrContestName;

    public GroupPhotoDetailPreviewFragment() {
    }

    public static GroupPhotoDetailPreviewFragment newInstance(Bundle args) {
        GroupPhotoDetailPreviewFragment fragment = new GroupPhotoDetailPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bean is stored with putSerializable, so initBundle receives it back as a deserialized
     * WorksUploadBean rather than the caller's instance.
     */
    public static Bundle makeArgs(String category, String tribeOrContestName, WorksUploadBean worksUploadBean) {
        Bundle b = new Bundle();
        b.putString(KEY_CATEGORY, category);
        b.putString(KEY_TRIBE_OR_CONTEST_NAME, tribeOrContestName);
        b.putSerializable(KEY_WROKS_UPLOAD_BEAN, worksUploadBean);
        return b;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(KEY_CATEGORY);
        mTribeOrContestName = bundle.getString(KEY_TRIBE_OR_CONTEST_NAME);
        mWorksUploadBean = (WorksUploadBean) bundle.getSerializable(KEY_WROKS_UPLOAD_BEAN);
        // initView dereferences mResourceDetail without a null check, so it relies on this
        // conversion having run before it.
        mResourceDetail = WorksUploadUtil.worksUploadBeanToResourceDetail(mWorksUploadBean);
    }

    @Override
    protected void initView() {
        super.initView();
        // The editor category labels the button "update"; every other category labels it "upload",
        // matching the branch taken when it is tapped.
        if (VALUE_CATEGORY_EDITOR.equals(mCategory)) {
            mBinding.tvNext.setText("更新");
        } else {
            mBinding.tvNext.setText("上传");
        }
        GroupPhotoDetailHeaderView headerView = new GroupPhotoDetailHeaderView(activity);
        // Only the focus-preview callback does anything; user, preview, follow, location and count
        // taps are ignored while previewing.
        headerView.setListener(new GroupPhotoHeaderListener() {
            @Override
            public void onUserClick() {
            }

            @Override
            public void onFocusPreviewClick() {
                GroupPhotoCoverFocusViewActivity.builder().fragment(GroupPhotoDetailPreviewFragment.this).resourceDetail(mResourceDetail).build();
                PxLogUtil.addAliLog("upload-preview-switch-fullscreen");
            }

            @Override
            public void onPreviewClick() {
            }

            @Override
            public void onFollowClick() {
            }

            @Override
            public void onLocationClick() {
            }

            @Override
            public void onCountClick() {
            }
        });
        // On a photo tap, the local paths of every photo are collected in mResourceDetail order,
        // and position picks the starting image in ImagePreviewActivity.
        GroupPhotoDetailAdapter adapter = new GroupPhotoDetailAdapter(activity, headerView, (photo, position) -> {
            ArrayList<String> list = new ArrayList<>();
            for (SinglePhoto photos : mResourceDetail.getPhotos()) {
                list.add(photos.getLocalFilePath());
            }
            ImagePreviewActivity.newInstance(activity, ImagePreviewActivity.makeArgs(list, position));
        });
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mBinding.recyclerView.setAdapter(adapter);
        headerView.bind(mResourceDetail, true);
        adapter.bind(mResourceDetail.getPhotos());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 返回
        RxView.clicks(mBinding.ibBack)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Clicks are throttled with throttleFirst, so taps within 200 ms of the
                        // previous accepted one are dropped.
                        activity.onBackPressed();
                        PxLogUtil.addAliLog("upload-preview-back");
                    }
                }, new ActionThrowable());
        // 下一步
        RxView.clicks(mBinding.tvNext)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The same 200 ms throttle keeps a quick double tap from starting two
                        // saves or two uploads.
                        if (VALUE_CATEGORY_EDITOR.equals(mCategory)) {
                            editorSave();
                        } else {
                            openUploadContribute();
                            PxLogUtil.addAliLog("upload-preview-next-step");
                        }
                    }
                }, new ActionThrowable());
    }

    private void editorSave() {
        // The progress dialog is dismissed in both the result and the error callback, so it never
        // outlives the request.
        showProgressDialog("正在更新...");
        // bindToLifecycle ends the subscription with the fragment's lifecycle, so the callbacks
        // below do not touch a fragment that is already torn down.
        WorksUploadUtil.groupPhotoEditorSave(mWorksUploadBean)
                .compose(bindToLifecycle())
                .subscribe(new Action1<ResponseJsonResult<String>>() {
                    @Override
                    public void call(ResponseJsonResult<String> stringResponseJsonResult) {
                        disProgressDialog();
                        // A non-200 status shows the server message and leaves the preview open,
                        // so the user can tap update again.
                        if ("200".equals(stringResponseJsonResult.getStatus())) {
                            ToastUtil.toast("更新成功");
                            // For AIGC work, closing is deferred until the tips dialog is
                            // dismissed; otherwise the preview closes right away.
                            if (mWorksUploadBean.isAigcUserChoice() || mWorksUploadBean.isAigc()) {
                                AigcTipsDialogFragment dialogFragment = AigcTipsDialogFragment.newInstance(0);
                                dialogFragment.show(requireActivity().getSupportFragmentManager(), CLASS_NAME);
                                dialogFragment.setOnDismissCallback(() -> closePreview());
                            } else {
                                closePreview();
                            }
                        } else {
                            ToastUtil.toast(stringResponseJsonResult.getMessage());
                        }
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        disProgressDialog();
                        ToastUtil.toast("更新失败");
                    }
                });
    }

    private void openUploadContribute() {
        showProgressDialog("正在上传...");
        // The response is read by key, and "status", "groupPhotoId" and "message" drive all the
        // branching below.
        WorksUploadUtil.groupPhotoUpload(mWorksUploadBean)
                .compose(bindToLifecycle())
                .subscribe(object -> {
                    disProgressDialog();
                    if ("200".equalsIgnoreCase(object.getString("status"))) {
                        // 没有投稿到大赛和部落
                        if (TextUtils.isEmpty(mWorksUploadBean.getContestCategoryId()) && TextUtils.isEmpty(mWorksUploadBean.getTribeId())) {

                            // With no contest and no tribe, the outcome follows the bean. A
                            // private non-topic upload opens the profile tab and closes. A public
                            // non-topic upload opens the contribution screen. A topic upload only
                            // shows a toast and closes, and it is not logged.
                            if (!mWorksUploadBean.isTopic()) {
                                logUploadSuccess(object.getString("groupPhotoId"));
                                // 私密无需投稿，直接上传成功
                                if (("private").equals(mWorksUploadBean.getWorksProperties())) {
                                    ToastUtil.toast("上传成功");
                                    if (mWorksUploadBean.isAigcUserChoice() || mWorksUploadBean.isAigc()) {
                                        AigcTipsDialogFragment dialogFragment = AigcTipsDialogFragment.newInstance(0);
                                        dialogFragment.show(requireActivity().getSupportFragmentManager(), CLASS_NAME);
                                        dialogFragment.setOnDismissCallback(() -> {
                                            MainActivity.startInstance(requireContext(), MainActivity.VALUE_TAB_PROFILE);
                                            closePreview();
                                        });
                                    } else {
                                        MainActivity.startInstance(requireContext(), MainActivity.VALUE_TAB_PROFILE);
                                        closePreview();
                                    }
                                } else {
                                    // 打开投稿页面
                                    HeadlessFragmentStackActivity.startForResultInstance(activity, 0, NewUploadContributeFragment.class, NewUploadContributeFragment.makeArgs(mWorksUploadBean, WorksUploadType.GROUPPHOTO, object.getString("groupPhotoId")));
                                    // The contribution screen has already been started with the
                                    // new groupPhotoId, so this preview can finish behind it.
                                    closePreview();
                                }
                            } else {
                                // isDoTsa only changes the toast text; both cases close the
                                // preview.
                                if (mWorksUploadBean.isDoTsa()) {
                                    ToastUtil.toast("上传成功, 照片详情页可查看时间戳使用情况");
                                } else {
                                    ToastUtil.toast("上传成功");
                                }
                                closePreview();
                            }
                        } else {
                            // 投稿到大赛和部落
                            contributeWorks(object.getString("groupPhotoId"));
                        }
                    } else {
                        // The upload was rejected; the dialog is already hidden above and the
                        // preview stays open.
                        ToastUtil.toast(object.getString("message"));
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
     * Submits an already uploaded group photo, identified by resourceId, to the bean's contest
     * category or tribe.
     */
    private void contributeWorks(String resourceId) {
        // A null id becomes "" in the query. For example, contestCategoryId "c" with no tribe
        // gives categoryIds "c", tribeIds "" and tribeSubmitTribeFrom 1.
        RestQueryMap restQueryMap = new RestQueryMap("categoryIds", TextUtils.isEmpty(mWorksUploadBean.getContestCategoryId()) ? "" : mWorksUploadBean.getContestCategoryId(),
                "tribeIds", TextUtils.isEmpty(mWorksUploadBean.getTribeId()) ? "" : mWorksUploadBean.getTribeId());
        restQueryMap.put("resourceId", resourceId);

        // Tribe takes priority: if both a tribe and a contest category are set, the source flag is
        // 2.
        if (TextUtils.isEmpty(mWorksUploadBean.getTribeId())) {
            // 投稿到大赛
            restQueryMap.put("tribeSubmitTribeFrom", 1);
        } else {
            // 投稿到部落
            restQueryMap.put("tribeSubmitTribeFrom", 2);
        }
        // No progress dialog is shown here, and the subscription is dropped when the fragment's
        // view is destroyed.
        RestManager.getInstance().getUploadToContestsAndTribes(restQueryMap)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(object -> {
                    if ("200".equalsIgnoreCase(object.getString("status"))) {
                        // Sales pictures bump the locally stored sale-photo count by one for each
                        // successful submission.
                        if (mWorksUploadBean.isSalesPicture()) {
                            ConfigPreferences configPreferences = App.getInstance().getConfigPreferences();
                            configPreferences.setSalePhotosCount(configPreferences.getSalePhotosCount() + 1);
                            PxLogUtil.addAliLog("upload_open_licensing_Android");
                        }
                        logUploadSuccess(resourceId);
                        ToastUtil.toast("投稿成功");
                    }
                    // Runs for any status, so a non-200 submission closes silently; only a thrown
                    // error keeps the preview open, after the photo itself is already uploaded.
                    closePreview();
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        ToastUtil.toast("投稿失败");
                    }
                });
    }

    /**
     * Skips logging when the server returned no id. Otherwise it checks tribe, then contest
     * category, then plain upload, and topic uploads are never logged here.
     */
    private void logUploadSuccess(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        if (!TextUtils.isEmpty(mWorksUploadBean.getTribeId())) {
            ViewsLogger.INSTANCE.logTribeSubmit(resourceId, Tracking.ResourceType.GROUP_PHOTO, mWorksUploadBean.getWorksList().size(), mWorksUploadBean.getTribeId(), mTribeOrContestName, false);
        } else if (!TextUtils.isEmpty(mWorksUploadBean.getContestCategoryId())) {
            ViewsLogger.INSTANCE.logContestSubmit(resourceId, Tracking.ResourceType.GROUP_PHOTO, mWorksUploadBean.getWorksList().size(), mWorksUploadBean.getContestId(), mWorksUploadBean.getContestCategoryId(), mTribeOrContestName, false);
        } else {
            if (!mWorksUploadBean.isTopic()) {
                //upload
                HashMap<String, Object> params = new HashMap<>();
                params.put("resourceId", resourceId);
                params.put("resourceType", Tracking.ResourceType.GROUP_PHOTO.getTypeName());
                // numOfPhotos is the size of the bean's works list at the time of logging.
                params.put("numOfPhotos", mWorksUploadBean.getWorksList().size());
                ViewsLogger.INSTANCE.logButtonClicked(Tracking.Page.PHOTO_UPLOAD, null, Tracking.ButtonClick.PHOTO_UPLOAD, params);
            }
        }
    }

    /**
     * Finishes the host activity rather than popping the fragment, handing RESULT_OK and the
     * finish flag back to whoever started it.
     */
    private void closePreview() {
        Intent intent = new Intent();
        intent.putExtra(KEY_FINISH, true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Returns false when the extra is absent; data itself must be non-null, since it is
     * dereferenced directly.
     */
    public static boolean getIsFinish(Intent data) {
        return data.getBooleanExtra(KEY_FINISH, false);
    }

    @Override
    public int getLayoutResId() {
        return com.ixnoto.viewer.main.R.layout.fragment_group_photo_detail_preview;
    }
}
