/*
 * Shows a read-only preview of a multi-image post built from a serialized upload bean, then lets
 * the user pick categories in a bottom sheet and either save the post as a draft or publish it.
 * Arguments arrive through makeArgs and newInstance, and initBundle turns the bean into a
 * ResourceDetail that both the header view and the image list render, so initBundle has to run
 * before initView. The category argument picks the request: editor mode goes through
 * grpahicEditorSave and upload mode through graphicUpload. An upload tied to a contest category or
 * tribe then sends a contribution request. Most successful flows end in closePreview, which
 * returns RESULT_OK with a flag the caller reads through getCloseUploadEditor.
 */
package com.velsavik.viewer.uploadv2.workspreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.mobile.App;
import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.databinding.FragmentGraphicDetailPreviewBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.core.viewlogger.ViewsLogger;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.models.shared.graphic.ResponseGraphicResult;
import com.velsavik.sdk.prefrences.ConfigPreferences;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity;
import com.velsavik.viewer.shared.graphic.GraphicDetailAdapter;
import com.velsavik.viewer.shared.graphic.GraphicDetailItemListener;
import com.velsavik.viewer.shared.graphic.view.GraphicDetailHeaderView;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean;
import com.velsavik.viewer.uploadv2.uploadcontribute.NewUploadContributeFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 帖子预览
 */

public class GraphicDetailPreviewFragment extends DataBindingBaseFragment<FragmentGraphicDetailPreviewBinding> {
    /**
     * Prefixing every key with the class name keeps these bundle and intent keys from clashing
     * with keys other screens put in the same bundle or intent.
     */
    private static final String CLASS_NAME = GraphicDetailPreviewFragment.class.getName();
    //上传类型，目前两种上传、编辑
    private static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    //帖子参加的活动或部落的名字
    private static final String KEY_TRIBE_OR_CONTEST_NAME = CLASS_NAME + ".KEY_TRIBE_OR_CONTEST_NAME";
    //发布帖子信息
    private static final String KEY_WROKS_UPLOAD_BEAN = CLASS_NAME + ".KEY_WROKS_UPLOAD_BEAN";

    /**
     * In initView any value other than the editor constant gets the upload label, but saveDraft
     * and uploadGraphicOrUpdateGraphic only send a request for these two constants, so with any
     * other value those buttons just toggle the sheet and log.
     */
    public static final String VALUE_CATEGORY_UPLOAD = CLASS_NAME + ".VALUE_CATEGORY_UPLOAD";
    public static final String VALUE_CATEGORY_EDITOR = CLASS_NAME + ".VALUE_CATEGORY_EDITOR";

    /**
     * closePreview sets this extra to true and getCloseUploadEditor reads it back from the result
     * intent.
     */
    private static final String KEY_CLOSE_UPLOAD_EDITOR = CLASS_NAME + ".KEY_CLOSE_UPLOAD_EDITOR";
    private String mCategory;
    private String mTribeOrContestName;
    /**
     * Changed in place: the selected category ids are written onto it before every save or upload
     * request, and it must not be null because initView and both request paths dereference it.
     */
    private WorksUploadBean mWorksUploadBean;
    /**
     * This sheet holds the category list, and its state decides whether a tap on the upload button
     * opens the sheet or submits.
     */
    private BottomSheetBehavior mBottomSheetBehaviour;
    private GraphicDetailPreviewCategoryAdapter mGraphicDetailPreviewCategoryAdapter;
    /**
     * Derived once from the bean in initBundle, it drives rendering, the image preview lookup and
     * the draft check that picks button and progress texts.
     */
    private ResourceDetail mResourceDetail;

    public static GraphicDetailPreviewFragment newInstance(Bundle arguments) {
        GraphicDetailPreviewFragment fragment = new GraphicDetailPreviewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Packs the mode constant, the tribe or contest display name and the bean; initBundle reads
     * them back with the same keys.
     */
    public static Bundle makeArgs(String category, String tribeOrContestName, WorksUploadBean worksUploadBean) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_TRIBE_OR_CONTEST_NAME, tribeOrContestName);
        bundle.putSerializable(KEY_WROKS_UPLOAD_BEAN, worksUploadBean);
        return bundle;
    }


    @Override
    public int getLayoutResId() {
        return com.ixnoto.viewer.main.R.layout.fragment_graphic_detail_preview;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(KEY_CATEGORY);
        mTribeOrContestName = bundle.getString(KEY_TRIBE_OR_CONTEST_NAME);
        mWorksUploadBean = (WorksUploadBean) bundle.getSerializable(KEY_WROKS_UPLOAD_BEAN);
        // initView binds this converted form, so this line must run before initView uses
        // mResourceDetail.
        mResourceDetail = WorksUploadUtil.worksUploadBeanToResourceDetail(mWorksUploadBean);
    }

    @Override
    protected void initView() {
        super.initView();
        // Editor mode on a draft (isDraft equal to 1) shows the upload label, editor mode on an
        // already published post shows the update label, and every other mode shows the upload
        // label.
        if (VALUE_CATEGORY_EDITOR.equals(mCategory)) {
            if (1 == mResourceDetail.getIsDraft()) {
                mBinding.tvUpload.setText("上传");
            } else {
                mBinding.tvUpload.setText("更新");
            }
        } else {
            mBinding.tvUpload.setText("上传");
        }
        // The header view is handed to the adapter and is also bound directly below. Image taps
        // are sent on to onImageItemClick so the viewer opens on the tapped picture.
        GraphicDetailHeaderView graphicDetailHeaderView = new GraphicDetailHeaderView(activity);
        GraphicDetailAdapter imagesAdapter = new GraphicDetailAdapter(activity, graphicDetailHeaderView, new GraphicDetailItemListener() {
            @Override
            public void onImageClick(SinglePhoto items) {
                onImageItemClick(items);
            }
        });
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mBinding.recyclerView.setAdapter(imagesAdapter);
        graphicDetailHeaderView.bind(mResourceDetail,true);
        imagesAdapter.bind(mResourceDetail.getPhotos());

        mBottomSheetBehaviour = BottomSheetBehavior.from(mBinding.rlGraphicCategory);
        // With skipCollapsed set, a downward drag from the expanded state skips the collapsed
        // state whenever the sheet is hideable. The sheet starts collapsed so that the first tap
        // on the upload button has to open it.
        mBottomSheetBehaviour.setSkipCollapsed(true);
        mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBinding.recyclerViewCategory.setLayoutManager(new LinearLayoutManager(activity));
        mGraphicDetailPreviewCategoryAdapter = new GraphicDetailPreviewCategoryAdapter(activity);
        mBinding.recyclerViewCategory.setAdapter(mGraphicDetailPreviewCategoryAdapter);
        // Preselects any category ids the bean already carries, so the sheet opens showing them.
        mGraphicDetailPreviewCategoryAdapter.setSelectCategory(mWorksUploadBean.getGraphicCategoryIds());
    }

    /**
     * Builds the list the full-screen viewer shows, and takes only items whose type is photo.
     * Items with a local path are matched to the tapped item by that path; remote items are
     * matched by the base URL. For items [local photo A, text, remote photo B], tapping B gives
     * urls [A, P4 form of B] and offset 1, because position counts photos only. If nothing
     * matches, the offset stays 0.
     */
    private void onImageItemClick(SinglePhoto items) {
        List<SinglePhoto> photos = mResourceDetail.getPhotos();
        ArrayList<String> urls = new ArrayList<>();
        int offsetPosition = 0;
        int position = 0;
        for (int i = 0; i < photos.size(); i++) {
            SinglePhoto resItem = photos.get(i);
            if ("photo".equals(resItem.getType())) {
                String path = resItem.getLocalFilePath();
                if (!TextUtils.isEmpty(path)) {
                    urls.add(path);
                    if (path.equals(items.getLocalFilePath())) {
                        offsetPosition = position;
                    }
                } else {
                    // Remote photos are shown through the P4 URL that ImgUrlUtil builds from their
                    // URL object, and not through a raw string.
                    String large = ImgUrlUtil.getP4(resItem.getUrl());
                    urls.add(large);
                    // A tapped item with no URL object skips the base URL comparison, so it cannot
                    // be matched here.
                    if (items.getUrl() != null && resItem.getUrl().getBaseUrl().equals(items.getUrl().getBaseUrl())) {
                        offsetPosition = position;
                    }
                }
                position++;
            }
        }

        ImagePreviewActivity.newInstance(activity, ImagePreviewActivity.makeArgs(urls, offsetPosition));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst keeps only the first tap in each 200 ms window, so a double tap does not
        // trigger the action twice, for example sending two requests.
        RxView.clicks(mBinding.ibBack)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        activity.onBackPressed();
                        PxLogUtil.addAliLog("upload-preview-back");
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ibCategoryBack)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.tvSaveDraft)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        saveDraft();
                        PxLogUtil.addAliLog("upload-preview-save-draft");
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.tvUpload)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The first tap expands the category sheet. A tap while it is expanded
                        // collapses it and submits. The log line runs in both cases.
                        if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            // 上传/更新
                            mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            uploadGraphicOrUpdateGraphic();
                        } else {
                            mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                        PxLogUtil.addAliLog("upload-preview-upload");
                    }
                }, new ActionThrowable());
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Draft saving takes the same two paths as publishing, with the flag false.
        if (VALUE_CATEGORY_EDITOR.equals(mCategory)) {
            saveOldDraft(false);
        } else if (VALUE_CATEGORY_UPLOAD.equals(mCategory)) {
            uploadGraphic(false);
        }
    }

    /**
     * 上传/更新
     */
    private void uploadGraphicOrUpdateGraphic() {
        if (VALUE_CATEGORY_EDITOR.equals(mCategory)) {
            // 上传/更新
            saveOldDraft(true);
        } else if (VALUE_CATEGORY_UPLOAD.equals(mCategory)) {
            // 上传
            uploadGraphic(true);
        }
    }

    /**
     * isUpdateClick is true for a publish or update and false for a draft save; the method passes
     * its negation to grpahicEditorSave, so that argument is true when a draft is saved. Unlike
     * uploadGraphic, it sends the request even when no category is selected.
     */
    private void saveOldDraft(boolean isUpdateClick) {
        if (isUpdateClick) {
            if (1 == mResourceDetail.getIsDraft()) {
                // 上传
                showProgressDialog("正在上传...");
            } else {
                // 更新
                showProgressDialog("正在更新...");
            }
        } else {
            // 保存草稿
            showProgressDialog("正在保存草稿...");
        }

        // The sheet's current selection is copied onto the bean so the request carries it.
        String categoryIds = mGraphicDetailPreviewCategoryAdapter.getCategoryIds();
        mWorksUploadBean.setGraphicCategoryIds(categoryIds);
        WorksUploadUtil.grpahicEditorSave(!isUpdateClick, mWorksUploadBean)
                .compose(bindToLifecycle())
                .subscribe(new Action1<ResponseGraphicResult>() {
                    @Override
                    public void call(ResponseGraphicResult responseGraphicResult) {
                        disProgressDialog();
                        String status = responseGraphicResult.getStatus();
                        // The status is compared as the string 200. Any other status shows the
                        // server message, hides the dialog and leaves the preview open so the user
                        // can try again.
                        if ("200".equals(status)) {
                            if (isUpdateClick) {
                                ToastUtil.toast("更新成功");
                            } else {
                                ToastUtil.toast("保存草稿成功");
                            }
                            closePreview();
                        } else {
                            ToastUtil.toast(responseGraphicResult.getMessage());
                        }
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        // After the base handler, the error path hides the dialog and shows a
                        // failure toast that matches the mode.
                        super.call(throwable);
                        disProgressDialog();
                        if (isUpdateClick) {
                            ToastUtil.toast("更新失败");
                        } else {
                            ToastUtil.toast("保存草稿失败");
                        }
                    }
                });
    }

    /**
     * isUpload false means a draft save, and the method passes the negation to graphicUpload.
     * Publishing requires at least one category: with empty ids it shows a toast and returns
     * before any dialog or request, while a draft may be saved with no category.
     */
    private void uploadGraphic(boolean isUpload) {
        String categoryIds = mGraphicDetailPreviewCategoryAdapter.getCategoryIds();

        if (isUpload) {
            if (TextUtils.isEmpty(categoryIds)) {
                ToastUtil.toast("请选择分类");
                return;
            }
            showProgressDialog("正在上传...");
        } else {
            showProgressDialog("正在保存草稿...");

        }
        mWorksUploadBean.setGraphicCategoryIds(categoryIds);
        WorksUploadUtil.graphicUpload(!isUpload, mWorksUploadBean)
                .compose(bindToLifecycle())
                .subscribe(new Action1<ResponseGraphicResult>() {
                    @Override
                    public void call(ResponseGraphicResult responseGraphicResult) {
                        disProgressDialog();
                        String status = responseGraphicResult.getStatus();
                        if ("200".equals(status)) {
                            if (isUpload) {
                                // The post goes to no contest and no tribe. Topic uploads only
                                // show a success toast. Other uploads log the success, then
                                // private works open the profile tab and public works open the
                                // contribute screen with the new graphic id.
                                if (TextUtils.isEmpty(mWorksUploadBean.getContestCategoryId()) && TextUtils.isEmpty(mWorksUploadBean.getTribeId())) {
                                    // 不存在投稿的情况，跳转上传上下文
                                    if(!mWorksUploadBean.isTopic()) {
                                        // 上传成功添加 获取图片id
                                        final String graphicId = responseGraphicResult.getGraphicId();
                                        logUploadSuccess(graphicId);
                                        if("private".equals(mWorksUploadBean.getWorksProperties())){
                                            ToastUtil.toast("上传成功");
                                            MainActivity.startInstance(requireContext() , MainActivity.VALUE_TAB_PROFILE);
                                        }else{
                                            // Started for result with request code 0, and this
                                            // activity is then finished by closePreview just
                                            // below.
                                            HeadlessFragmentStackActivity.startForResultInstance(activity,0,
                                                    NewUploadContributeFragment.class, NewUploadContributeFragment.makeArgs(mWorksUploadBean,WorksUploadType.GRAPHIC,responseGraphicResult.getGraphicId()));
                                        }
                                    }else{
                                        ToastUtil.toast("上传成功");
                                    }
                                    // 上传完成关闭
                                    closePreview();
                                } else {
                                    // 存在投稿的情况，调用投稿接口
                                    contributeWorks(responseGraphicResult.getGraphicId());
                                }
                            } else {
                                ToastUtil.toast("保存草稿成功");
                                closePreview();
                            }
                        } else {
                            ToastUtil.toast(responseGraphicResult.getMessage());
                        }
                    }
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        disProgressDialog();
                        if (isUpload) {
                            ToastUtil.toast("上传失败");
                        } else {
                            ToastUtil.toast("保存草稿失败");
                        }
                    }
                });
    }

    /**
     * Sends the new graphic to the chosen contest category and tribe. A missing id is sent as an
     * empty string, and tribeSubmitTribeFrom is 1 when there is no tribe id and 2 otherwise. For
     * example, a bean with only contest category X sends categoryIds X, tribeIds empty and
     * tribeSubmitTribeFrom 1.
     */
    private void contributeWorks(String graphicId) {
        RestQueryMap queryMap = new RestQueryMap(
                "categoryIds", TextUtils.isEmpty(mWorksUploadBean.getContestCategoryId()) ? "" : mWorksUploadBean.getContestCategoryId(),
                "tribeIds", TextUtils.isEmpty(mWorksUploadBean.getTribeId()) ? "" : mWorksUploadBean.getTribeId());
        queryMap.put("resourceId", graphicId);
        if (TextUtils.isEmpty(mWorksUploadBean.getTribeId())) {
            queryMap.put("tribeSubmitTribeFrom" , 1);
        } else {
            queryMap.put("tribeSubmitTribeFrom" , 2);
        }
        RestManager.getInstance().getUploadToContestsAndTribes(queryMap)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(response -> {
                    String status = response.getString("status");
                    // The status check here ignores case, unlike the equals checks in the upload
                    // callbacks.
                    if ("200".equalsIgnoreCase(status)) {
                        // For sales pictures, the stored sale photo count in config preferences
                        // goes up by one, and a licensing log line is sent.
                        if (mWorksUploadBean.isSalesPicture()) {
                            ConfigPreferences preferences = App.getInstance().getConfigPreferences();
                            preferences.setSalePhotosCount(preferences.getSalePhotosCount() + 1);
                            PxLogUtil.addAliLog("upload_open_licensing_Android");
                        }
                        logUploadSuccess(graphicId);
                        ToastUtil.toast("投稿成功");
                    }
                    // The preview closes after any response, whether or not the status is 200;
                    // only the error callback leaves it open.
                    closePreview();
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        // The progress dialog is not dismissed here because uploadGraphic's
                        // success callback already dismissed it before calling contributeWorks.
                        ToastUtil.toast("投稿失败");
                    }
                });
    }

    /**
     * An empty id logs nothing. A tribe id takes priority over a contest category, and a plain
     * upload is logged as a button click only when it is not a topic, so a topic with no tribe or
     * contest logs nothing. The photo count logged is the size of the bean's works list.
     */
    private void logUploadSuccess(String graphicId) {
        if (TextUtils.isEmpty(graphicId)) {
            return;
        }
        if(!TextUtils.isEmpty(mWorksUploadBean.getTribeId())){
            ViewsLogger.INSTANCE.logTribeSubmit(
                    graphicId,Tracking.ResourceType.GRAPHIC,
                    mWorksUploadBean.getWorksList().size(),
                    mWorksUploadBean.getTribeId(),mTribeOrContestName,false);
        }else if(!TextUtils.isEmpty(mWorksUploadBean.getContestCategoryId())){
            ViewsLogger.INSTANCE.logContestSubmit(
                    graphicId, Tracking.ResourceType.GRAPHIC,
                    mWorksUploadBean.getWorksList().size(),
                    mWorksUploadBean.getContestId(),mWorksUploadBean.getContestCategoryId(),mTribeOrContestName,false);
        }else if(!mWorksUploadBean.isTopic()){
            HashMap<String , Object> data = new HashMap<>();
            data.put("resourceId", graphicId);
            data.put("resourceType", Tracking.ResourceType.GRAPHIC.getTypeName());
            data.put("numOfPhotos", mWorksUploadBean.getWorksList().size());
            ViewsLogger.INSTANCE.logButtonClicked(Tracking.Page.PHOTO_UPLOAD, null,
                    Tracking.ButtonClick.PHOTO_UPLOAD, data);
        }
    }


    /**
     * Returns RESULT_OK with the close flag to the calling activity and finishes it.
     */
    private void closePreview() {
        Intent intent = new Intent();
        intent.putExtra(KEY_CLOSE_UPLOAD_EDITOR, true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Reads the flag from a result intent, and gives false when closePreview did not set it.
     */
    public static boolean getCloseUploadEditor(Intent intent) {
        return intent.getBooleanExtra(KEY_CLOSE_UPLOAD_EDITOR, false);
    }
}
