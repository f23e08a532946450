/*
 * Loads one already published work, whose kind is a single photo, a group photo, a graphic article
 * or a video, and lets the user edit its items and its metadata before saving it. initBundle reads
 * the type and resource id. initView builds the RecyclerView with WorksUploadAdapter and the
 * footer view, and initListener wires up clicks, keyboard detection and scrolling. initLoadData
 * fetches the work's detail, converts it into a WorksUploadBean and binds it. That bean is the
 * shared state that footer callbacks and onActivityResult later change. Newly added local files
 * are uploaded through AliyunUploadUtil, and their progress is fed back to the adapter in
 * one-second batches. Pressing next checks that every upload has finished, runs three text checks
 * in parallel, and then either saves directly or opens a preview screen whose result closes the
 * editor.
 */
package com.velsavik.viewer.uploadv2.workseditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentWorksEditorBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.imageloader.ImageLoader;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.DataResponse;
import com.velsavik.core.rest.PxSingleSubscriber;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.aliyun.AliyunUploadCallBack;
import com.velsavik.sdk.aliyun.AliyunUploadUtil;
import com.velsavik.sdk.aliyun.bean.AliyunUploadBean;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.clarifaitag.ClarifaiTag;
import com.velsavik.sdk.models.mediaselector.MediaType;
import com.velsavik.sdk.models.photodetails.PhotoInfo;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.models.upload.ExtendedField;
import com.velsavik.sdk.models.url.CoverUrl;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PxBitmapUtil;
import com.velsavik.sdk.utils.PxDiskUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxNetErrorUtils;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.sdk.utils.SnackbarUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.creatorstudio.location.SignLocationActivity;
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity;
import com.velsavik.viewer.loginregister.AigcTipsDialogFragment;
import com.velsavik.viewer.shared.atuser.AtUserFragment;
import com.velsavik.viewer.shared.topic.TopicFragment;
import com.velsavik.viewer.uploadv2.WorksCategoryFragment;
import com.velsavik.viewer.uploadv2.WorksPropertiesFragment;
import com.velsavik.viewer.uploadv2.WorksUploadCardViewListener;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.velsavik.viewer.uploadv2.bean.FileTypeEnum;
import com.velsavik.viewer.uploadv2.bean.PxLatLng;
import com.velsavik.viewer.uploadv2.bean.ShootingPoint;
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean;
import com.velsavik.viewer.uploadv2.event.TagsEvent;
import com.velsavik.viewer.uploadv2.tags.RecommendTagsFragment;
import com.velsavik.viewer.uploadv2.view.WorksUploadFooterView;
import com.velsavik.viewer.uploadv2.workspreview.GraphicDetailPreviewFragment;
import com.velsavik.viewer.uploadv2.workspreview.GroupPhotoDetailPreviewFragment;
import com.velsavik.viewer.uploadv2.worksupload.WorksUploadAdapter;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * Hosted inside an activity. Finishing the edit sets that activity's result to RESULT_OK and
 * finishes it, rather than popping this fragment.
 */
public class WorksEditorFragment extends DataBindingBaseFragment<FragmentWorksEditorBinding> {

    /**
     * Used only as the fragment-manager tag when the AIGC tips dialog is shown after a successful
     * photo save.
     */
    private static final String CLASS_NAME = "com.velsavik.viewer.uploadv2.workseditor.WorksEditorFragment";

    /**
     * The keys are prefixed with the class name so they cannot clash with other extras in the same
     * Bundle. makeArgs writes them and initBundle reads them back.
     */
    private static final String KEY_UPLOAD_TYPE = WorksEditorFragment.class.getName() + ".KEY_UPLOAD_TYPE";
    private static final String KEY_RESOURCE_ID = WorksEditorFragment.class.getName() + ".KEY_RESOURCE_ID";

    /**
     * Each request code routes one returned result in onActivityResult, so all nine values must
     * stay distinct from one another.
     */
    private static final int REQUEST_CODE_WORKS_LOCATION = 1311;
    private static final int REQUEST_CODE_WORKS_PROPERTIES = 1312;
    private static final int REQUEST_CODE_AT_USER = 1313;
    private static final int REQUEST_CODE_WORKS_SELECT = 1314;
    private static final int REQUEST_CODE_GROUPPHOTO_PREVIEW = 1315;
    private static final int REQUEST_CODE_GRAPHIC_PREVIEW = 1316;
    private static final int REQUEST_CODE_TOPIC = 1317;
    /**
     * These two codes sit outside the 1311 to 1317 run. Only their uniqueness matters for
     * dispatch.
     */
    private static final int REQUEST_CODE_RECOMMEND_TAGS = 1210;
    private static final int REQUEST_CODE_SETTING_CATEGORY = 1213;

    /**
     * Id of the work being edited. It is sent as the photoId, groupPhotoId or graphicId query
     * value and is passed to the single photo and video save calls.
     */
    private String mResourceId;
    /**
     * Decides which endpoint loads the work, which footer rows are shown, which add actions are
     * allowed and whether next saves directly or opens a preview.
     */
    private WorksUploadType mUploadType;
    private WorksUploadFooterView mWorksUploadFooterView;
    private WorksUploadAdapter mWorksUploadAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Built lazily on the first add click in GRAPHIC mode and then reused for later clicks. A
     * vertical scroll dismisses it.
     */
    private PopupWindow mShowUploadTypePopupWindow;
    /**
     * Null until the detail request emits. Footer callbacks, addWorksBeanList and onActivityResult
     * all dereference it, so they assume loading has already succeeded.
     */
    private WorksUploadBean mWorksUploadBean;
    /**
     * Assigned only when the upload progress observable in initLoadData is subscribed.
     * addAliyunUpload hands it to every new upload.
     */
    private AliyunUploadCallBack mAliyunUploadCallBack;

    /**
     * Adapter position of the last add-button tap. The value -1 means no tap yet, and
     * addWorksBeanList discards picked files while it still holds -1.
     */
    private int mClickAddItemPosition = -1;
    /**
     * Filled asynchronously by getRecommendTags. It stays null until a response with data arrives,
     * and it is passed as-is to the tags screen.
     */
    private List<ClarifaiTag> recommendTags;

    private WorksUploadCardViewListener mWorksUploadCardViewListener = new WorksUploadCardViewListener() {

        @Override
        public void onAddClick(View view, int position) {
            // The position is saved before branching because the picker result, handled later in
            // addWorksBeanList, and addText both insert at this position.
            mClickAddItemPosition = position;
            switch (mUploadType) {
                // PHOTO has no break, so it falls through to VIDEO and shows the same dialog. An
                // edit of either type keeps exactly one item.
                case PHOTO:
                    // 当前状态不可添加内容哦
                case VIDEO:
                    DialogUtil.createDialog(activity, "当前状态不可添加内容哦~", " 知道了");
                    break;
                // A group only accepts images, so it opens the image picker directly.
                case GROUPPHOTO:
                    // 组图添加图片
                    addImage();
                    break;
                case GRAPHIC:
                    // 图文 添加弹框
                    if (mShowUploadTypePopupWindow == null) {
                        // The listener dispatches on the clicked view's id and dismisses the popup
                        // after any of the three add choices.
                        mShowUploadTypePopupWindow = WorksUploadUtil.getUploadTypePopupWindow(activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_add_image:
                                        // 添加图片
                                        addImage();
                                        break;
                                    case R.id.tv_add_text:
                                        // 添加文字
                                        addText();
                                        break;
                                    case R.id.tv_add_video:
                                        // 添加视频
                                        addVideo();
                                        break;
                                }
                                mShowUploadTypePopupWindow.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                    WorksUploadUtil.showAtLocation(mShowUploadTypePopupWindow, view);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDeleteClick(int position) {
            // The threshold counts adapter rows, not only photos. Deletion is refused whenever the
            // row count is 3 or less, and the user gets a dialog instead.
            if (mUploadType == WorksUploadType.GROUPPHOTO && mWorksUploadAdapter.getItemCount() <= 3) {
                DialogUtil.createDialog(activity, "组图至少需要两张图片哦~", " 知道了");
                return;
            }
            // After a deletion, both AIGC flags are reset to whether any remaining item is AIGC.
            // This replaces any choice the user made earlier with the switch.
            mWorksUploadAdapter.delete(position);
            mWorksUploadBean.setAigc(mWorksUploadAdapter.isContainAigcWorks());
            mWorksUploadBean.setAigcUserChoice(mWorksUploadAdapter.isContainAigcWorks());
            setAigc(mWorksUploadBean.isAigc(), mWorksUploadBean.isAigcUserChoice());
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
        }

        @Override
        public void onCoverClick(int position) {
            // Collects every IMAGE item's URL in list order for the full-screen preview. Text and
            // video items are skipped.
            ArrayList<String> imgUrlArray;
            int index = 0;
            imgUrlArray = new ArrayList<>();
            List<WorksUploadBean.WorksBean> worksList = mWorksUploadAdapter.getWorksBeanList();
            WorksUploadBean.WorksBean worksBean = worksList.get(position);
            int photoId = 0;
            // This local variable shadows the field of the same name. Inside the loop it holds
            // each WorksBean in turn, not the whole upload bean.
            WorksUploadBean.WorksBean mWorksUploadBean;
            for (int photoIndex = 0; photoIndex < worksList.size(); photoIndex++) {
                mWorksUploadBean = worksList.get(photoIndex);
                // The preview index counts images only, not adapter positions. For items [TEXT,
                // IMAGE a, VIDEO, IMAGE b], tapping b at position 3 gives imgUrlArray [a, b] and
                // index 1.
                if (FileTypeEnum.IMAGE == mWorksUploadBean.getType()) {
                    String addImgUrl = mWorksUploadBean.getFilePath();
                    // A local file path is preferred when one is present, and the tapped item is
                    // then matched by file path. Remote items are matched by network URL instead.
                    if (!TextUtils.isEmpty(addImgUrl)) {
                        imgUrlArray.add(addImgUrl);
                        // 重置展示图索引位置
                        if (addImgUrl.equals(worksBean.getFilePath())) {
                            index = photoId;
                        }
                    } else {
                        // For a remote item, the p3 URL is used when it is non-empty. Otherwise
                        // the item falls back to the P4 size derived from its network URL.
                        CoverUrl urlBean = mWorksUploadBean.getLookUrl();
                        imgUrlArray.add(TextUtils.isEmpty(urlBean.getP3()) ? ImgUrlUtil.getP4(mWorksUploadBean.getNetworkUrl()) : urlBean.getP3());
                        // 重置索引位置
                        if (mWorksUploadBean.getNetworkUrl().equals(worksBean.getNetworkUrl())) {
                            index = photoId;
                        }
                    }
                    // photoId advances only for images, which keeps index aligned with the
                    // positions in imgUrlArray.
                    photoId++;
                }
            }
            ImagePreviewActivity.newInstance(activity, ImagePreviewActivity.makeArgs(imgUrlArray, index));
        }

        @Override
        public void onChangeCoverClick(String filePath) {

        }

        @Override
        public void onPreviewClick(String filePath) {

        }

        @Override
        public void onAiCheckedChange(boolean isChecked) {

        }
    };

    private View mFocusViewEditText;
    private int mRootViewVisibleHeight;
    /**
     * Tracks which editor currently has focus so the scroll listener and the keyboard listener can
     * close or clear it. The next button is hidden while any field is focused.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean isFocus) {
            if (isFocus) {
                mFocusViewEditText = v;
                // The bottom bar with the @ and topic buttons is shown only while the footer
                // description field has focus.
                if (v.getId() == mWorksUploadFooterView.getBinding().etDescr.getId()) {
                    mBinding.llBottom.setVisibility(View.VISIBLE);
                } else {
                    mBinding.llBottom.setVisibility(View.GONE);
                }
                mBinding.tvNext.setVisibility(View.GONE);

                // The adapter receives operation 4 when a field other than the footer title or
                // description gains focus, and operation 0 on any focus loss.
                if (v.getId() != mWorksUploadFooterView.getBinding().etTitle.getId() && v.getId() != mWorksUploadFooterView.getBinding().etDescr.getId()) {
                    mWorksUploadAdapter.notifyDataOperation(4);
                }
            } else {
                // Losing focus also closes the soft keyboard for that view and restores the next
                // button.
                mFocusViewEditText = null;
                mBinding.llBottom.setVisibility(View.GONE);
                mBinding.tvNext.setVisibility(View.VISIBLE);

                mWorksUploadAdapter.notifyDataOperation(0);
                KeyBoardUtils.closeKeybord(v, activity);
            }
        }
    };

    /**
     * Always pair this with makeArgs. initBundle expects both keys to be present in the arguments.
     */
    public static WorksEditorFragment newInstance(Bundle bundle) {
        WorksEditorFragment worksEditorFragment = new WorksEditorFragment();
        worksEditorFragment.setArguments(bundle);
        return worksEditorFragment;
    }

    /**
     * The type is stored as a Serializable and is cast back to WorksUploadType in initBundle.
     */
    public static Bundle makeArgs(WorksUploadType mUploadType, String resourceId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_UPLOAD_TYPE, mUploadType);
        bundle.putString(KEY_RESOURCE_ID, resourceId);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // initView and initLoadData both branch on mUploadType, and initLoadData uses mResourceId,
        // so both values must be read here first.
        mResourceId = bundle.getString(KEY_RESOURCE_ID);
        // 上传作品類型
        mUploadType = (WorksUploadType) bundle.getSerializable(KEY_UPLOAD_TYPE);
    }

    @Override
    protected void initView() {
        super.initView();
        mWorksUploadFooterView = new WorksUploadFooterView(activity);
        mWorksUploadFooterView.setWorksUploadType(mUploadType);
        // The adapter receives the footer view, the card listener and the focus listener, so all
        // card events come back to the listeners defined above.
        mWorksUploadAdapter = new WorksUploadAdapter(activity, mWorksUploadFooterView, "editoringStatus", mWorksUploadCardViewListener, mOnFocusChangeListener, null, true, mUploadType);
        mBinding.recyclerView.setAdapter(mWorksUploadAdapter);

        mLinearLayoutManager = new LinearLayoutManager(activity);
        mBinding.recyclerView.setLayoutManager(mLinearLayoutManager);
        mBinding.recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 作品上傳默認不展示
        mWorksUploadFooterView.getBinding().rlSalePhotos.setVisibility(View.GONE);
        // The AIGC row is hidden for VIDEO and GRAPHIC and shown for PHOTO and GROUPPHOTO. Only
        // those two types load AIGC flags from the server.
        mWorksUploadFooterView.getBinding().clAigc.setVisibility(mUploadType == WorksUploadType.VIDEO || mUploadType == WorksUploadType.GRAPHIC ? View.GONE : View.VISIBLE);
        // PHOTO and VIDEO save straight from this screen, so their button reads as update.
        // GROUPPHOTO and GRAPHIC go on to a preview, so theirs reads as next.
        if (mUploadType == WorksUploadType.PHOTO || mUploadType == WorksUploadType.VIDEO) {
            mBinding.tvNext.setText("更新");
        } else {
            mBinding.tvNext.setText("下一步");
            // A graphic article does not show the category or tags rows.
            if (mUploadType == WorksUploadType.GRAPHIC) {
                mWorksUploadFooterView.getBinding().rlCategory.setVisibility(View.GONE);
                mWorksUploadFooterView.getBinding().rlTags.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst drops any repeat tap within 200 ms, so a fast double tap cannot open the
        // quit dialog twice. The same pattern guards the other buttons below.
        RxView.clicks(mBinding.ibBack).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                quitEdit();
            }
        }, new ActionThrowable());

        mWorksUploadFooterView.setWorksUploadFooterViewListener(new WorksUploadFooterView.WorksUploadFooterViewListener() {

            @Override
            public void onAigcSwitchClick() {
                // Checking the switch records the user's AIGC choice and also forces the works
                // property to private. Unchecking it sets the property to profile, overwriting any
                // property picked earlier. The footer's property display is not refreshed here.
                boolean checked = mWorksUploadFooterView.getBinding().aigcSwitch.isChecked();
                mWorksUploadBean.setAigcUserChoice(checked);
                mWorksUploadBean.setWorksProperties(checked ? "private" : "profile");
            }

            @Override
            public void onAddTopicClick() {
                addTopicClick(TopicFragment.VALUE_CATEGORY_DEFAULT);
            }

            @Override
            public void onLocationClick() {
                // Falls back to an empty name when there is no shooting point or it has no name.
                // The result is the current value handed to the location picker.
                String locationName = "";
                if (mWorksUploadBean.getShootingPoint() != null && mWorksUploadBean.getShootingPoint().getName() != null) {
                    locationName = mWorksUploadBean.getShootingPoint().getName();
                }
                // The result comes back under REQUEST_CODE_WORKS_LOCATION. It replaces the whole
                // shooting point, and a tracking log entry is sent as well.
                SignLocationActivity.startInstance(getActivity(), REQUEST_CODE_WORKS_LOCATION,
                        SignLocationActivity.makeArgs(SignLocationActivity.KEY_CATEGORY_FORM_CREATIVE, locationName));
                // 发送位置埋点
                PxLogUtil.addAliLog("upload-editting-add-location");
            }

            @Override
            public void onWorksPropertiesClick() {
                // Unlike the other screens, this one is started from the fragment itself. It
                // receives the current property string so it can preselect it.
                HeadlessFragmentStackActivity.startForResultInstance(WorksEditorFragment.this,
                        REQUEST_CODE_WORKS_PROPERTIES, WorksPropertiesFragment.class,
                        WorksPropertiesFragment.makeArgs(mWorksUploadBean.getWorksProperties()));
            }

            @Override
            public void onAddAtClick() {
                addAtClick(AtUserFragment.VALUE_CATEGORY_DEFAULT);
            }

            @Override
            public void onAddTagsClick() {
                // Passes the recommended tags fetched so far, which may still be null, together
                // with the current tag string. The selection returns under
                // REQUEST_CODE_RECOMMEND_TAGS.
                HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_RECOMMEND_TAGS, RecommendTagsFragment.class, RecommendTagsFragment.makeArgs((ArrayList<ClarifaiTag>) recommendTags, mWorksUploadBean.getTags()));
                PxLogUtil.addAliLog("upload-editting-add-phototag");
            }

            @Override
            public void onSettingCategoryClick() {
                HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_SETTING_CATEGORY, WorksCategoryFragment.class,
                        WorksCategoryFragment.makeArgs(mWorksUploadBean.getCategoryId()));
            }

            @Override
            public void onAntChecked() {

            }

            @Override
            public void onAntKnowMore() {

            }

            @Override
            public void onMostAddAt10() {
                // Shown when the footer reports that the user has reached the limit of ten
                // mentioned users.
                SnackbarUtil.make(mBinding.getRoot(), "最多选择10人", R.color.pxBlue, R.color.pxWhite, R.mipmap.icon_info_white);
            }

            @Override
            public void onSalePhotoSwitchClick() {

            }

            @Override
            public void onInputTextAt() {
                // Typing in the description triggers the NEED_BACK variants, while button taps use
                // DEFAULT. Both results are inserted into the description in onActivityResult.
                addAtClick(AtUserFragment.VALUE_CATEGORY_NEED_BACK);
            }

            @Override
            public void onInputTextTopic() {
                addTopicClick(TopicFragment.VALUE_CATEGORY_NEED_BACK);
            }
        });
        // The footer's own fields share the same focus listener as the adapter's cards, so focus
        // handling stays uniform.
        mWorksUploadFooterView.setFocusChangeListener(mOnFocusChangeListener);
        // Infers whether the soft keyboard is open from changes in the visible window height. Only
        // a change larger than 400 px counts as an open or close, and smaller changes keep the old
        // baseline.
        mBinding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reuses nothing between calls. A new Rect is filled on every layout pass.
                Rect rect = new Rect();
                mBinding.getRoot().getWindowVisibleDisplayFrame(rect);
                // 可见区域高度
                int screenHeight = rect.height();
                // The first pass only records the baseline height and makes no visibility changes.
                if (mRootViewVisibleHeight == 0) {
                    mRootViewVisibleHeight = screenHeight;
                    return;
                }
                if (mRootViewVisibleHeight == screenHeight) {
                    return;
                }
                // Keyboard shown: for example, a height going from 2000 to 1200 is a drop of 800,
                // which is more than 400. The next button is hidden and 1200 becomes the new
                // baseline.
                if (mRootViewVisibleHeight - screenHeight > 400) {
                    // 软键盘弹出
                    mBinding.tvNext.setVisibility(View.GONE);
                    mRootViewVisibleHeight = screenHeight;
                    return;
                }
                // Keyboard hidden: a rise from 1200 back to 2000 restores the next button, unless
                // the description bar is still visible, and then stores 2000 as the baseline.
                if (screenHeight - mRootViewVisibleHeight > 400) {
                    if (mBinding.llBottom.getVisibility() == View.VISIBLE) {
                        mBinding.tvNext.setVisibility(View.GONE);
                    } else {
                        mBinding.tvNext.setVisibility(View.VISIBLE);
                    }
                    // Clearing focus triggers the focus listener's blur path, which resets the
                    // adapter and hides the bottom bar.
                    if (mFocusViewEditText != null) {
                        mFocusViewEditText.clearFocus();
                    }
                    // 软键盘收起
                    mRootViewVisibleHeight = screenHeight;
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
                // dy is measured per callback, so only a fairly quick drag of more than 30 px in
                // one step closes the keyboard.
                if (Math.abs(dy) > 30) {
                    // 滚动距离超过 30 时收起软键盘
                    if (mFocusViewEditText != null) {
                        KeyBoardUtils.closeKeybord(mFocusViewEditText, activity);
                    }
                }
                // 如果是图文滚动隐藏弹框
                if (mUploadType == WorksUploadType.GRAPHIC && dy != 0 && mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                    // In GRAPHIC mode, any vertical scroll while the first row is not fully
                    // visible dismisses the add popup, so it does not stay floating away from the
                    // card it was opened for.
                    if (mShowUploadTypePopupWindow != null) {
                        mShowUploadTypePopupWindow.dismiss();
                    }
                }
            }
        });

        // The bottom bar's @ and topic buttons open the same screens as the footer, using the
        // default category.
        RxView.clicks(mBinding.ivAt).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                addAtClick(AtUserFragment.VALUE_CATEGORY_DEFAULT);
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivTopic).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                addTopicClick(AtUserFragment.VALUE_CATEGORY_DEFAULT);
            }
        }, new ActionThrowable());

        // All validation and saving starts from onNextClick.
        RxView.clicks(mBinding.tvNext).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onNextClick();
            }
        }, new ActionThrowable());
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        // The OnSubscribe runs at subscription time and only stores a callback that forwards each
        // upload event. The subscription therefore has to exist before any upload starts. It is
        // unsubscribed at DESTROY_VIEW.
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
        }).compose(this.<AliyunUploadBean>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .buffer(1000, TimeUnit.MILLISECONDS, Schedulers.io()).map(new Func1<List<AliyunUploadBean>, Integer>() {
            // The buffer gathers one second of events on the io scheduler. Each batch is applied
            // to the adapter's data on that thread before the result moves to the main thread.
            @Override
            public Integer call(List<AliyunUploadBean> list) {
                mWorksUploadAdapter.updateAliyunUpload(list);
                return list.size();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer size) {
                // A timed buffer also emits empty lists when nothing happened, so the adapter is
                // redrawn only for batches that contain events.
                if (size > 0) {
                    mWorksUploadAdapter.notifyData();
                }
            }
        }, new ActionThrowable());

        // The observable stays null for any type other than these four, and in that case nothing
        // is loaded or bound.
        Observable<WorksUploadBean> observable = null;
        if (mUploadType == WorksUploadType.PHOTO) {
            // PHOTO maps the PhotoInfo into a bean that holds one IMAGE item.
            observable = RestManager.getInstance().getPhotoEdit(new RestQueryMap("photoId", mResourceId)).compose(bindToLifecycle()).map(new Func1<PhotoInfo, WorksUploadBean>() {
                @Override
                public WorksUploadBean call(PhotoInfo photoInfo) {
                    WorksUploadBean worksUploadBean = new WorksUploadBean();
                    worksUploadBean.setId(photoInfo.getId());
                    worksUploadBean.setTitle(photoInfo.getTitle());
                    worksUploadBean.setDescr(photoInfo.getDescription());
                    worksUploadBean.setWorksProperties(photoInfo.getOpenState());
                    worksUploadBean.setTags(photoInfo.getTags());
                    worksUploadBean.setAigcUserChoice(photoInfo.isAigcUserChoice());
                    worksUploadBean.setAigc(photoInfo.isAigc());
                    worksUploadBean.setCategoryId(photoInfo.getCategoryId());

                    // When an extended field is present it becomes the shooting point. Coordinates
                    // are set only when a location is present, so the name and address can exist
                    // without a latitude and longitude.
                    if (photoInfo.getExtendedField() != null) {
                        ExtendedField extendedField = photoInfo.getExtendedField();
                        ShootingPoint shootingPoint = new ShootingPoint();
                        shootingPoint.setName(extendedField.getMapText());
                        shootingPoint.setAddress(extendedField.getDetailedAddress());
                        if (extendedField.getLocation() != null) {
                            shootingPoint.setLatLng(new PxLatLng(extendedField.getLocation().getLat(), extendedField.getLocation().getLng()));
                        }
                        worksUploadBean.setShootingPoint(shootingPoint);
                    }

                    // The single item is marked SUCCESS because it is already on the server. This
                    // lets isAllUploadSuccess pass without uploading it again.
                    List<WorksUploadBean.WorksBean> worksList = new ArrayList<>();
                    WorksUploadBean.WorksBean worksBean = new WorksUploadBean.WorksBean();
                    worksBean.setType(FileTypeEnum.IMAGE);
                    worksBean.setNetworkUrl(photoInfo.getUrl().getBaseUrl());
                    worksBean.setWidth(photoInfo.getWidth());
                    worksBean.setHeight(photoInfo.getHeight());
                    worksBean.setLookUrl(photoInfo.getUrl());
                    worksBean.setAigc(photoInfo.isAigc());
                    worksBean.setUploadStateType(UploadStateType.SUCCESS);
                    worksList.add(worksBean);
                    worksUploadBean.setWorksList(worksList);
                    // Tag recommendation starts as a side effect inside map, once the detail
                    // response arrives, using the P1 size of the image.
                    getRecommendTags(ImgUrlUtil.getP1(worksBean.getLookUrl().getBaseUrl()), photoInfo.getId());
                    return worksUploadBean;
                }
            });
        } else if (mUploadType == WorksUploadType.GROUPPHOTO) {
            // GROUPPHOTO turns every SinglePhoto into an IMAGE item that keeps its own resource
            // id, so existing photos can be told apart from newly added ones.
            observable = RestManager.getInstance().getGroupPhotoDetail(new RestQueryMap("groupPhotoId", mResourceId)).compose(bindToLifecycle()).map(new Func1<ResponseJsonResult<ResourceDetail>, WorksUploadBean>() {
                @Override
                public WorksUploadBean call(ResponseJsonResult<ResourceDetail> resourceDetailResponseJsonResult) {
                    WorksUploadBean worksUploadBean = new WorksUploadBean();
                    ResourceDetail groupPhotoDetail = resourceDetailResponseJsonResult.getData();
                    worksUploadBean.setId(groupPhotoDetail.getId());
                    worksUploadBean.setTitle(groupPhotoDetail.getTitle());
                    worksUploadBean.setDescr(groupPhotoDetail.getDescription());
                    worksUploadBean.setWorksProperties(groupPhotoDetail.getOpenState());
                    worksUploadBean.setAigcUserChoice(groupPhotoDetail.isAigcUserChoice());
                    worksUploadBean.setAigc(groupPhotoDetail.isAigc());

                    worksUploadBean.setTags(groupPhotoDetail.getTags());
                    worksUploadBean.setCategoryId(groupPhotoDetail.getCategoryId());

                    if (groupPhotoDetail.getExtendedField() != null) {
                        ExtendedField extendedField = groupPhotoDetail.getExtendedField();
                        ShootingPoint shootingPoint = new ShootingPoint();
                        shootingPoint.setName(extendedField.getMapText());
                        shootingPoint.setAddress(extendedField.getDetailedAddress());
                        if (extendedField.getLocation() != null) {
                            shootingPoint.setLatLng(new PxLatLng(extendedField.getLocation().getLat(), extendedField.getLocation().getLng()));
                        }
                        worksUploadBean.setShootingPoint(shootingPoint);
                    }
                    List<WorksUploadBean.WorksBean> worksList = new ArrayList<>();
                    List<SinglePhoto> singlePhotoList = groupPhotoDetail.getPhotos();
                    for (int position = 0; position < singlePhotoList.size(); position++) {
                        SinglePhoto singlePhoto = singlePhotoList.get(position);
                        WorksUploadBean.WorksBean worksBean = new WorksUploadBean.WorksBean();
                        worksBean.setType(FileTypeEnum.IMAGE);
                        worksBean.setResourceId(singlePhoto.getId());
                        worksBean.setNetworkUrl(singlePhoto.getUrl().getBaseUrl());
                        worksBean.setWidth(singlePhoto.getWidth());
                        worksBean.setHeight(singlePhoto.getHeight());
                        worksBean.setLookUrl(singlePhoto.getUrl());
                        worksBean.setAigc(singlePhoto.getAigc());
                        // The cover is the photo whose base URL equals the group's URL. For a
                        // group URL x and photo bases [y, x, z], only the second item gets
                        // setCover(true).
                        if (singlePhoto.getUrl().getBaseUrl().equals(groupPhotoDetail.getUrl().getBaseUrl())) {
                            worksBean.setCover(true);
                        }
                        worksBean.setUploadStateType(UploadStateType.SUCCESS);
                        worksList.add(worksBean);
                        // Recommended tags are requested once, for the first photo only.
                        if (position == 0) {
                            getRecommendTags(ImgUrlUtil.getP1(worksBean.getLookUrl().getBaseUrl()), groupPhotoDetail.getId());
                        }
                    }
                    worksUploadBean.setWorksList(worksList);
                    return worksUploadBean;
                }
            });

        } else if (mUploadType == WorksUploadType.GRAPHIC) {
            // GRAPHIC asks for dataType all and rebuilds the article's mixed blocks in their
            // original order. It loads no AIGC flags and requests no tag recommendation.
            observable = RestManager.getInstance().getGraphicDetail(new RestQueryMap("graphicId", mResourceId, "dataType", "all")).compose(bindToLifecycle()).map(new Func1<ResponseJsonResult<ResourceDetail>, WorksUploadBean>() {
                @Override
                public WorksUploadBean call(ResponseJsonResult<ResourceDetail> resourceDetailResponseJsonResult) {
                    WorksUploadBean worksUploadBean = new WorksUploadBean();
                    ResourceDetail graphicDetail = resourceDetailResponseJsonResult.getData();
                    worksUploadBean.setId(graphicDetail.getId());
                    worksUploadBean.setTitle(graphicDetail.getTitle());
                    worksUploadBean.setDescr(graphicDetail.getDescription());
                    worksUploadBean.setWorksProperties(graphicDetail.getOpenState());

                    // The graphic's single category id is stored twice, as its graphic category
                    // ids and as its category id. The draft flag, upload date and cover URL are
                    // also kept for the preview screen.
                    worksUploadBean.setGraphicCategoryIds(graphicDetail.getCategoryId());
                    worksUploadBean.setTags(graphicDetail.getTags());
                    worksUploadBean.setCategoryId(graphicDetail.getCategoryId());
                    worksUploadBean.setUploadedDate(graphicDetail.getUploadedDate());
                    worksUploadBean.setGraphicDraft(graphicDetail.getIsDraft());
                    worksUploadBean.setGraphicCoverUrl(graphicDetail.getUrl());

                    if (graphicDetail.getExtendedField() != null) {
                        ExtendedField extendedField = graphicDetail.getExtendedField();
                        ShootingPoint shootingPoint = new ShootingPoint();
                        shootingPoint.setName(extendedField.getMapText());
                        shootingPoint.setAddress(extendedField.getDetailedAddress());
                        if (extendedField.getLocation() != null) {
                            shootingPoint.setLatLng(new PxLatLng(extendedField.getLocation().getLat(), extendedField.getLocation().getLng()));
                        }
                        worksUploadBean.setShootingPoint(shootingPoint);
                    }
                    List<WorksUploadBean.WorksBean> worksList = new ArrayList<>();
                    List<SinglePhoto> singlePhotoList = graphicDetail.getPhotos();
                    for (int position = 0; position < singlePhotoList.size(); position++) {
                        SinglePhoto singlePhoto = singlePhotoList.get(position);
                        WorksUploadBean.WorksBean worksBean = new WorksUploadBean.WorksBean();
                        // Items are built by the block's type string. A block whose type is not
                        // text, photo, video or videoV2 is silently left out of worksList.
                        if (TextUtils.equals("text", singlePhoto.getType())) {
                            worksBean.setType(FileTypeEnum.TEXT);
                            worksBean.setDescr(singlePhoto.getDescription());
                            worksList.add(worksBean);
                        } else if (TextUtils.equals("photo", singlePhoto.getType())) {
                            // Photo blocks get their cover flag the same way as in a group: by
                            // comparing base URLs with the graphic's own URL.
                            worksBean.setType(FileTypeEnum.IMAGE);
                            worksBean.setNetworkUrl(singlePhoto.getUrl().getBaseUrl());
                            worksBean.setWidth(singlePhoto.getWidth());
                            worksBean.setHeight(singlePhoto.getHeight());
                            worksBean.setLookUrl(singlePhoto.getUrl());
                            worksBean.setAigc(singlePhoto.getAigc());
                            if (singlePhoto.getUrl().getBaseUrl().equals(graphicDetail.getUrl().getBaseUrl())) {
                                worksBean.setCover(true);
                            }
                            worksBean.setUploadStateType(UploadStateType.SUCCESS);
                            worksList.add(worksBean);
                        } else if (TextUtils.equals("video", singlePhoto.getType())) {
                            // Both kinds of video blocks become VIDEO items that keep the original
                            // SinglePhoto as their graphic video info.
                            worksBean.setType(FileTypeEnum.VIDEO);
                            worksBean.setNetworkUrl(singlePhoto.getUrl().getBaseUrl());
                            worksBean.setWidth(singlePhoto.getWidth());
                            worksBean.setHeight(singlePhoto.getHeight());
                            worksBean.setUploadStateType(UploadStateType.SUCCESS);
                            worksBean.setGraphicVideoInfo(singlePhoto);
                            worksList.add(worksBean);
                        } else if (TextUtils.equals("videoV2", singlePhoto.getType())) {
                            // videoV2 blocks also carry a duration and a VideoCover built from
                            // their cover URL. The cover reuses the video's width and height and
                            // is already marked SUCCESS.
                            worksBean.setType(FileTypeEnum.VIDEO);
                            worksBean.setNetworkUrl(singlePhoto.getUrl().getBaseUrl());
                            worksBean.setWidth(singlePhoto.getWidth());
                            worksBean.setHeight(singlePhoto.getHeight());
                            worksBean.setUploadStateType(UploadStateType.SUCCESS);
                            worksBean.setDuration(singlePhoto.getTimeLong());
                            WorksUploadBean.WorksBean.VideoCover videoCover = new WorksUploadBean.WorksBean.VideoCover();
                            videoCover.setUrl(singlePhoto.getCoverUrl());
                            videoCover.setWidth(singlePhoto.getWidth());
                            videoCover.setHeight(singlePhoto.getHeight());
                            videoCover.setUploadStateType(UploadStateType.SUCCESS);
                            worksBean.setVideoCover(videoCover);
                            worksBean.setGraphicVideoInfo(singlePhoto);
                            worksList.add(worksBean);
                        }
                    }
                    worksUploadBean.setWorksList(worksList);
                    return worksUploadBean;
                }
            });
        } else if (mUploadType == WorksUploadType.VIDEO) {
            // VIDEO uses the same endpoint as PHOTO but builds a VIDEO item. It sets no AIGC
            // flags, which matches the AIGC row being hidden for videos.
            observable = RestManager.getInstance().getPhotoEdit(new RestQueryMap("photoId", mResourceId)).compose(bindToLifecycle()).map(new Func1<PhotoInfo, WorksUploadBean>() {
                @Override
                public WorksUploadBean call(PhotoInfo photoInfo) {
                    WorksUploadBean worksUploadBean = new WorksUploadBean();
                    worksUploadBean.setId(photoInfo.getId());
                    worksUploadBean.setTitle(photoInfo.getTitle());
                    worksUploadBean.setDescr(photoInfo.getDescription());
                    worksUploadBean.setWorksProperties(photoInfo.getOpenState());
                    worksUploadBean.setTags(photoInfo.getTags());
                    worksUploadBean.setCategoryId(photoInfo.getCategoryId());
                    if (photoInfo.getExtendedField() != null) {
                        ExtendedField extendedField = photoInfo.getExtendedField();
                        ShootingPoint shootingPoint = new ShootingPoint();
                        shootingPoint.setName(extendedField.getMapText());
                        shootingPoint.setAddress(extendedField.getDetailedAddress());
                        if (extendedField.getLocation() != null) {
                            shootingPoint.setLatLng(new PxLatLng(extendedField.getLocation().getLat(), extendedField.getLocation().getLng()));
                        }
                        worksUploadBean.setShootingPoint(shootingPoint);
                    }

                    List<WorksUploadBean.WorksBean> worksList = new ArrayList<>();
                    WorksUploadBean.WorksBean worksBean = new WorksUploadBean.WorksBean();
                    worksBean.setType(FileTypeEnum.VIDEO);
                    worksBean.setNetworkUrl(photoInfo.getUrl().getBaseUrl());
                    worksBean.setWidth(photoInfo.getWidth());
                    worksBean.setHeight(photoInfo.getHeight());
                    worksBean.setLookUrl(photoInfo.getUrl());
                    worksBean.setUploadStateType(UploadStateType.SUCCESS);
                    worksList.add(worksBean);
                    worksUploadBean.setWorksList(worksList);

                    getRecommendTags(ImgUrlUtil.getP1(worksBean.getLookUrl().getBaseUrl()), photoInfo.getId());

                    return worksUploadBean;
                }
            });
        }

        // On success the bean is stored first, because the setters below read the field. The
        // adapter is bound last. On an error, ActionThrowable handles it and the field stays null.
        if (observable != null) {
            observable.subscribe(new Action1<WorksUploadBean>() {
                @Override
                public void call(WorksUploadBean worksUploadBean) {
                    mWorksUploadBean = worksUploadBean;
                    mWorksUploadFooterView.getBinding().etTitle.setText(worksUploadBean.getTitle());
                    mWorksUploadFooterView.setEtDescrText(worksUploadBean.getDescr());
                    // The footer rows are filled from the loaded bean in turn: location, AIGC,
                    // properties, category and tags.
                    setWorksLocation();

                    setAigc(mWorksUploadBean.isAigc(), mWorksUploadBean.isAigcUserChoice());
                    setWorksProperties();
                    setWorksCategory();
                    setTags();

                    mWorksUploadAdapter.bind(mWorksUploadBean.getWorksList());
                }
            }, new ActionThrowable());
        }
    }

    /**
     * A null shooting point clears the location text in the footer.
     */
    private void setWorksLocation() {
        if (mWorksUploadBean.getShootingPoint() != null) {
            String locationName = mWorksUploadBean.getShootingPoint().getName();
            mWorksUploadFooterView.setWorksLocation(locationName);
        } else {
            mWorksUploadFooterView.setWorksLocation(null);
        }
    }

    /**
     * Thin wrapper that lets callers refresh both AIGC states on the footer in one call.
     */
    private void setAigc(boolean isAigc, boolean isAigcUserChoice) {
        mWorksUploadFooterView.setAigc(isAigc, isAigcUserChoice);
    }

    private void setWorksProperties() {
        // 设置作品状态属性数据
        mWorksUploadFooterView.setWorksProperties(mWorksUploadBean.getWorksProperties());
    }

    /**
     * Category names come from the App-wide cache. The list is fetched only when that cache is
     * null or empty, after which later calls reuse the cache.
     */
    private void setWorksCategory() {
        LinkedHashMap<String, String> categoryLinkedHashMap = App.getInstance().getDiscoverCategory();
        if (categoryLinkedHashMap != null && !categoryLinkedHashMap.isEmpty()) {
            mWorksUploadFooterView.setWorksCategory(mWorksUploadBean.getCategoryId());
        } else {
            RestManager.getInstance().getCategoryList(new RestQueryMap()).compose(this.bindToLifecycle()).subscribe(new Action1<JSONObject>() {
                public void call(JSONObject jsonObject) {
                    // Only a status of 200 fills the cache. Any other status shows the server's
                    // message and leaves the category display unchanged.
                    if ("200".equals(jsonObject.getString("status"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // A LinkedHashMap keeps the server's category order, mapping each id to
                        // its name.
                        LinkedHashMap<String, String> categoryLinkedHashMap = new LinkedHashMap<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jSObject = jsonArray.getJSONObject(i);
                            categoryLinkedHashMap.put(jSObject.getString("id"), jSObject.getString("name"));
                        }

                        // The cache is set before the footer is updated, so the footer's lookup
                        // can find the id it needs.
                        App.getInstance().setDiscoverCategory(categoryLinkedHashMap);
                        mWorksUploadFooterView.setWorksCategory(mWorksUploadBean.getCategoryId());
                    } else {
                        ToastUtil.toast(jsonObject.getString("message"));
                    }
                }
            }, new Action1<Throwable>() {
                public void call(Throwable throwable) {
                    // Network failures go to the shared error handler. The cache then stays empty,
                    // so the next call tries again.
                    PxNetErrorUtils.onError(throwable);
                }
            });
        }
    }

    /**
     * The tag string is passed to the footer as-is.
     */
    private void setTags() {
        mWorksUploadFooterView.setTags(mWorksUploadBean.getTags());
    }

    /**
     * Starts one upload for a newly added local item. Progress comes back through
     * mAliyunUploadCallBack, so this must run only after initLoadData has subscribed.
     */
    private void addAliyunUpload(WorksUploadBean.WorksBean worksBean) {
        // Each item gets its own fresh upload id, which links the progress events in the buffered
        // pipeline back to this item.
        String aliyunUploadId = AliyunUploadUtil.getInstance().getAliyunUploadId();
        worksBean.setAliyunUploadId(aliyunUploadId);
        // The upload subtype is 2 for a video and 1 for anything else.
        int subType = (FileTypeEnum.VIDEO == worksBean.getType()) ? 2 : 1;
        AliyunUploadUtil.getInstance().createAliyunUploadInfo(aliyunUploadId, worksBean.getFilePath(), subType,
                mAliyunUploadCallBack);

        // 初始化封面
        if (FileTypeEnum.VIDEO == worksBean.getType() && worksBean.getVideoCover() != null
                && !TextUtils.isEmpty(worksBean.getVideoCover().getFilePath())) {
            // A video with a local cover file also uploads that cover as a separate image upload
            // with subtype 1 and its own id.
            String aliyunUploadVideoCoverId = AliyunUploadUtil.getInstance().getAliyunUploadId();
            worksBean.getVideoCover().setAliyunUploadId(aliyunUploadVideoCoverId);
            AliyunUploadUtil.getInstance().createAliyunUploadInfo(aliyunUploadVideoCoverId,
                    worksBean.getVideoCover().getFilePath(), 1, mAliyunUploadCallBack);
        }
    }

    /**
     * Opens the image picker with the number of slots that are still free.
     */
    private void addImage() {
        // The limit is 200 items for GRAPHIC and 30 for the other types. For example, a group
        // holding 28 images leaves a maxCount of 2 for the picker.
        int choseImageMaxSize = mUploadType == WorksUploadType.GRAPHIC ? 200 : 30;
        int maxCount = choseImageMaxSize - mWorksUploadAdapter.getImageAndVideo();
        // When the limit is reached exactly, a toast names the limit and the picker does not open.
        if (maxCount == 0) {
            if (mUploadType == WorksUploadType.GRAPHIC) {
                // 图文最多 200 个作品
                ToastUtil.toast("最多能选200个作品");
            } else {
                ToastUtil.toast("最多能选30个作品");
            }
            return;
        }
        WorksUploadUtil.selectWorks(activity, MediaType.IMAGE, maxCount, REQUEST_CODE_WORKS_SELECT);
    }

    /**
     * Inserts an empty text block at the tapped position and scrolls there so it is in view.
     */
    private void addText() {
        mWorksUploadAdapter.addText(mClickAddItemPosition);
        mBinding.recyclerView.scrollToPosition(mClickAddItemPosition);
    }

    /**
     * Reached only from the graphic add popup. It uses the same counting rule as addImage, but
     * opens the picker for videos.
     */
    private void addVideo() {
        // 只支持图文添加视频
        int choseImageMaxSize = mUploadType == WorksUploadType.GRAPHIC ? 200 : 30;
        int maxCount = choseImageMaxSize - mWorksUploadAdapter.getImageAndVideo();
        if (maxCount == 0) {
            if (mUploadType == WorksUploadType.GRAPHIC) {
                ToastUtil.toast("最多能选200个作品");
            } else {
                ToastUtil.toast("最多能选30个作品");
            }
            return;
        }
        WorksUploadUtil.selectWorks(activity, MediaType.VIDEO, maxCount, REQUEST_CODE_WORKS_SELECT);
    }

    /**
     * Converts picked file paths into WorksBeans off the main thread, then inserts them into the
     * list and starts their uploads.
     */
    private void addWorksBeanList(List<String> filePathList) {
        // The OnSubscribe emits once and completes. subscribeOn moves that work to io, and the
        // result is delivered on the main thread.
        Observable.unsafeCreate(new Observable.OnSubscribe<List<WorksUploadBean.WorksBean>>() {
            @Override
            public void call(Subscriber<? super List<WorksUploadBean.WorksBean>> subscriber) {
                List<WorksUploadBean.WorksBean> worksBeanList = WorksUploadUtil.getWorksBeanList(activity, filePathList);
                subscriber.onNext(worksBeanList);
                subscriber.onCompleted();
            }
        }).compose(this.<List<WorksUploadBean.WorksBean>>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1<List<WorksUploadBean.WorksBean>>() {
            @Override
            public void call(List<WorksUploadBean.WorksBean> worksBeanList) {
                // Results are dropped when no add button has been tapped yet.
                if (mClickAddItemPosition != -1) {
                    for (WorksUploadBean.WorksBean addWorksBean : worksBeanList) {
                        // 设置本地上传文件状态
                        addWorksBean.setUploadStateType(UploadStateType.INIT);
                        // Uploads start before the items are bound to the adapter. Their first
                        // progress events are then delivered by the next one-second batch.
                        addAliyunUpload(addWorksBean);
                    }
                    // The new items are inserted after the tapped position, in the order the
                    // picker returned them.
                    mWorksUploadAdapter.bindNext(mClickAddItemPosition, worksBeanList);
                    // The AIGC flag is recomputed from every item. The user choice becomes the
                    // switch state OR any AIGC item, so adding files can turn the choice on but
                    // never turns it off.
                    mWorksUploadBean.setAigc(mWorksUploadAdapter.isContainAigcWorks());
                    mWorksUploadBean.setAigcUserChoice(mWorksUploadFooterView.getBinding().aigcSwitch.isChecked() || mWorksUploadAdapter.isContainAigcWorks());
                    setAigc(mWorksUploadBean.isAigc(), mWorksUploadBean.isAigcUserChoice());
                    // The properties row is refreshed because the AIGC switch can change the works
                    // property.
                    setWorksProperties();
                }
            }
        }, new ActionThrowable());
    }

    /**
     * Starts the topic screen from the activity. The category decides whether the result should be
     * inserted back into the description.
     */
    private void addTopicClick(String valueCategory) {
        HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_TOPIC, TopicFragment.class, TopicFragment.makeArgs(valueCategory));
    }

    /**
     * Starts the @ user screen the same way.
     */
    private void addAtClick(String valueCategory) {
        HeadlessFragmentStackActivity.startForResultInstance(activity, REQUEST_CODE_AT_USER, AtUserFragment.class, AtUserFragment.markArgs(valueCategory));
    }

    /**
     * Blocks the save until every item, including new ones, has reached the successful upload
     * state.
     */
    private void onNextClick(){
        if (!mWorksUploadAdapter.isAllUploadSuccess()) {
            ToastUtil.toast("作品还没有上传完");
            return;
        }
        // The title is taken from the raw text, but the description uses its formatted form, which
        // is presumably how the mention and topic spans are kept.
        String etTitleText = mWorksUploadFooterView.getBinding().etTitle.getText().toString();
        String etDescrText = mWorksUploadFooterView.getBinding().etDescr.getFormatCharSequence().toString();
        mWorksUploadBean.setTitle(etTitleText);
        mWorksUploadBean.setDescr(etDescrText);

        StringBuilder stringBuilder = new StringBuilder();
        // Only a graphic article is checked for holding at least one image or video. Its non-empty
        // text blocks are joined with no separator into one string for the third check.
        if (mUploadType == WorksUploadType.GRAPHIC) {
             // 合法性校验
            boolean isGraphicValidity = WorksUploadUtil.checkGraphicValid(mWorksUploadBean);
            if (!isGraphicValidity) {
                ToastUtil.toast("至少添加一个图片或视频");
                return;
            }

            List<WorksUploadBean.WorksBean> worksList = mWorksUploadBean.getWorksList();
            for (int i = 0; i < worksList.size(); i++) {
                WorksUploadBean.WorksBean worksBean = worksList.get(i);
                if (FileTypeEnum.TEXT == worksBean.getType() && !TextUtils.isEmpty(worksBean.getDescr())) {
                    stringBuilder.append(worksBean.getDescr());
                }
            }
        }
        showProgressDialog("编辑准备中...");
        // Three text checks run in parallel and are combined by zip. An empty value is replaced by
        // the literal "text", so every request carries some content, and for non-graphic works the
        // third check always sends that placeholder.
        Observable.zip(RestManager.getInstance().getCheckText(new RestQueryMap("text", TextUtils.isEmpty(etTitleText) ? "text" : etTitleText)),
                RestManager.getInstance().getCheckText(new RestQueryMap("text", TextUtils.isEmpty(etDescrText) ? "text" : etDescrText)),
                RestManager.getInstance().getCheckText(new RestQueryMap("text", TextUtils.isEmpty(stringBuilder.toString()) ? "text" : stringBuilder.toString())),
                new Func3<JSONObject, JSONObject, JSONObject, Boolean>() {
            @Override
            public Boolean call(JSONObject titleJsonObject, JSONObject descrJsonObject, JSONObject graphicDescrJsonObject) {
                // Checks run in the order title, description and then article text. Only the first
                // failure is shown, and any failure stops the save.
                if (!"200".equals(titleJsonObject.getString("status"))) {
                    ToastUtil.toast("作品标题中包含违规内容，请修改后再发布");
                    return false;
                } else if (!"200".equals(descrJsonObject.getString("status"))) {
                    ToastUtil.toast("作品描述中包含违规内容，请修改后再发布");
                    return false;
                } else if (!"200".equals(graphicDescrJsonObject.getString("status"))) {
                    ToastUtil.toast("专栏中包含违规内容，请修改后再发布");
                    return false;
                }
                return true;
            }
        }).compose(bindToLifecycle()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isUpload) {
                // The progress dialog is closed on both the success path and the error path.
                disProgressDialog();
                if (isUpload) {
                    editorWorks();
                }
            }
        }, new ActionThrowable() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                disProgressDialog();
            }
        });
    }

    /**
     * PHOTO and VIDEO save from here. GROUPPHOTO and GRAPHIC pass the whole bean to a preview
     * screen, whose result is handled in onActivityResult.
     */
    private void editorWorks() {
        if (mUploadType == WorksUploadType.PHOTO) {
            // 单张图片更新
            editorSave();
        } else if (mUploadType == WorksUploadType.GROUPPHOTO) {
            // 组图更新进入预览
            HeadlessFragmentStackActivity.startForResultInstance(activity,
                    REQUEST_CODE_GROUPPHOTO_PREVIEW, GroupPhotoDetailPreviewFragment.class,
                    GroupPhotoDetailPreviewFragment.makeArgs(GroupPhotoDetailPreviewFragment.VALUE_CATEGORY_EDITOR, null, mWorksUploadBean));
        } else if (mUploadType == WorksUploadType.GRAPHIC) {
            // 图文更新进入预览
            HeadlessFragmentStackActivity.startForResultInstance(activity,
                    REQUEST_CODE_GRAPHIC_PREVIEW, GraphicDetailPreviewFragment.class,
                    GraphicDetailPreviewFragment.makeArgs(GraphicDetailPreviewFragment.VALUE_CATEGORY_EDITOR, null, mWorksUploadBean));
        } else if (mUploadType == WorksUploadType.VIDEO) {
            // 视频更新
            editorSave();
        }
    }

    /**
     * Saves a single photo or a video. For any other type it returns before showing a progress
     * dialog.
     */
    private void editorSave() {
        Observable<ResponseJsonResult<String>> saveObservable = null;
        if (mUploadType == WorksUploadType.PHOTO) {
            // Only the photo path copies the switch state into the AIGC user choice before saving.
            mWorksUploadBean.setAigcUserChoice(mWorksUploadFooterView.getBinding().aigcSwitch.isChecked());
            saveObservable = WorksUploadUtil.singlePhotoEditorSave(mResourceId, mWorksUploadBean);
        } else if (mUploadType == WorksUploadType.VIDEO) {
            // 视频的更新
            saveObservable = WorksUploadUtil.videoEditorSave(mResourceId, mWorksUploadBean);
        } else {
            return;
        }
        showProgressDialog("正在更新...");
        saveObservable.compose(bindToLifecycle()).subscribe(new Action1<ResponseJsonResult<String>>() {
            @Override
            public void call(ResponseJsonResult<String> stringResponseJsonResult) {
                disProgressDialog();
                // Success is decided by the status string 200. Any other status leaves the editor
                // open and shows the server's message.
                if ("200".equals(stringResponseJsonResult.getStatus())) {
                    ToastUtil.toast("更新成功");
                    // After a photo saved with AIGC chosen, the tips dialog is shown first, and
                    // the editor closes only when that dialog is dismissed.
                    if (mUploadType == WorksUploadType.PHOTO && mWorksUploadBean.isAigcUserChoice()) {
                        AigcTipsDialogFragment dialog = AigcTipsDialogFragment.newInstance(0);
                        dialog.show(requireActivity().getSupportFragmentManager(), CLASS_NAME);
                        dialog.setOnDismissCallback(() -> editorFinish());
                    } else {
                        editorFinish();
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

    /**
     * Sends a Base64 copy of the loaded bitmap, together with the work id, to get tag suggestions.
     * The request ends at DESTROY_VIEW.
     */
    private void getRecommendTags(String imgUrl, String photoId) {
        PxImageLoader.getSharedInstance().loadWithCallback(imgUrl, new ImageLoader.OnBitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                RestManager.getInstance().getRecommendTags(new RestQueryMap("loadFileString", PxBitmapUtil.bitmapToBase64(bitmap), "photoId", photoId, "uploadType", "community")).compose(
                        WorksEditorFragment.this.bindUntilEvent(FragmentEvent.DESTROY_VIEW).<DataResponse<List<ClarifaiTag>>>forSingle()).subscribeOn(
                        Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PxSingleSubscriber<DataResponse<List<ClarifaiTag>>>() {
                    @Override
                    public void onSuccessful(DataResponse<List<ClarifaiTag>> response) {
                        // A null response keeps whatever recommendTags already held.
                        if (response != null) {
                            recommendTags = response.getData();
                        }
                        // Success and error both post a TagsEvent carrying the current value,
                        // which may be null, so listeners always receive exactly one event per
                        // request.
                        RxBus.getInstance().post(new TagsEvent(recommendTags));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        RxBus.getInstance().post(new TagsEvent(recommendTags));
                    }
                });
            }
        });
    }

    /**
     * Dispatches results by request code. A cancelled screen or a missing Intent is ignored, so
     * the state stays as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode && data != null) {
            // 添加位置
            if (REQUEST_CODE_WORKS_LOCATION == requestCode) {
                // The picked region's string is used for both the address and the name. The new
                // shooting point has no coordinates, so any coordinates loaded earlier are
                // dropped.
                String address = SignLocationActivity.getRegionString(SignLocationActivity.getRegion(data));
                ShootingPoint shootingPoint = new ShootingPoint();
                shootingPoint.setAddress(address);
                shootingPoint.setName(address);
                mWorksUploadBean.setShootingPoint(shootingPoint);
                setWorksLocation();
            } else if (REQUEST_CODE_WORKS_PROPERTIES == requestCode) {
                String worksPropertiesValue = WorksPropertiesFragment.getWorksProperties(data);
                mWorksUploadBean.setWorksProperties(worksPropertiesValue);
                setWorksProperties();
            } else if (REQUEST_CODE_WORKS_SELECT == requestCode) {
                // An empty selection starts nothing. Otherwise the paths are converted and
                // inserted at the last tapped position.
                List<String> pathResult = WorksUploadUtil.obtainPathResult(data);
                if (!pathResult.isEmpty()) {
                    addWorksBeanList(pathResult);
                }
            } else if (REQUEST_CODE_AT_USER == requestCode) {
                // Mentions and topics are inserted into the description at its current cursor
                // handling, not appended to the title.
                mWorksUploadFooterView.setDescrInsert(AtUserFragment.getIntentPeople(data));
            } else if (REQUEST_CODE_TOPIC == requestCode) {
                mWorksUploadFooterView.setDescrInsert(TopicFragment.getIntentTopic(data));
            } else if (REQUEST_CODE_GROUPPHOTO_PREVIEW == requestCode) {
                // Both preview screens return a flag. The editor closes only when that flag is
                // true, which lets the user come back to keep editing.
                boolean isFinish = GroupPhotoDetailPreviewFragment.getIsFinish(data);
                if (isFinish) {
                    editorFinish();
                }
            } else if (REQUEST_CODE_GRAPHIC_PREVIEW == requestCode) {
                boolean isFinish = GraphicDetailPreviewFragment.getCloseUploadEditor(data);
                if (isFinish) {
                    editorFinish();
                }
            } else if (REQUEST_CODE_RECOMMEND_TAGS == requestCode) {
                // The returned tag string replaces the previous tags completely.
                String tags = RecommendTagsFragment.getTags(data);
                mWorksUploadBean.setTags(tags);
                setTags();
            } else if (REQUEST_CODE_SETTING_CATEGORY == requestCode) {
                // Goes back through setWorksCategory so the name lookup also works when the
                // category cache was empty.
                String category = WorksCategoryFragment.getWorksCategoryId(data);
                mWorksUploadBean.setCategoryId(category);
                setWorksCategory();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_works_editor;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The video cover directory on disk is deleted each time the view is destroyed.
        PxDiskUtil.getSharInstance().deleteVideoCoverDir();
    }

    // editor finish
    private void editorFinish() {
        // Sets the result before finishing so the caller sees RESULT_OK, then posts editFinish for
        // other listeners.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        RxBusUtil.postOperation("editFinish");
    }

    /**
     * Leaving the editor always goes through a confirmation dialog first.
     */
    private void quitEdit() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // The dialog is not cancelable, so the user has to choose one of the two buttons.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(App.getInstance().getResources().getString(R.string.quit_edit_will_not_save_content))
                .setPositiveButton(App.getInstance().getResources().getString(R.string.sure),
                        (dialog, which) -> {
                    dialog.dismiss();
                    // Confirming leaves through the activity's normal back handling without
                    // saving. Cancel only closes the dialog. Both buttons report the click to the
                    // tracking helper.
                    activity.onBackPressed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).setNegativeButton(App.getInstance().getResources().getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .create()
                .show();
    }
}
