/*
 * Lets the user choose contests and tribes for a just-prepared work, then uploads it and submits
 * it to those choices. initBundle reads the upload bean and sets the upload type from the number
 * of works. initLoadData fetches contests and the user's tribes together and turns them into one
 * flat list of typed rows for the adapter. The adapter's selection drives the button label and
 * supplies the ids that uploadContribute sends. A successful upload ends the activity with
 * RESULT_OK and a flag that callers read through getUploadStatus.
 */
package com.velsavik.viewer.uploadv2.uploadcontribute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentUploadContributeBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.prefrences.ConfigPreferences;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.uploadv2.WorksUploadUtil;
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 图片上传投稿页面
 */
public class UploadContributeFragment extends DataBindingBaseFragment<FragmentUploadContributeBinding> {

    private static final String CLASS_NAME = UploadContributeFragment.class.getName();
    /**
     * Bundle key for the serialized upload bean; the class-name prefix keeps it apart from other
     * keys in the same Bundle.
     */
    private static final String KEY_WORKS_UPLOAD_BEAN = CLASS_NAME + ".KEY_WORKS_UPLOAD_BEAN";
    /**
     * Result-intent extra set on success and read back by getUploadStatus.
     */
    private static final String KEY_UPLOAD_SUCCESS = CLASS_NAME + ".KEY_UPLOAD_SUCCESS";

    /**
     * Rows shown in each section before the rest move behind a "more" row. A preselected item
     * takes one of these slots, so only two others are shown then.
     */
    private static final int MIN_ITEM_COUNT = 3;

    private UploadContributeAdapter mUploadContributeAdapter;

    private WorksUploadBean mWorksUploadBean;
    private String mContestId;
    private String mTribeId;
    /*
    * 作品类型
    * photo：单张作品
    * groupphoto：系列作品
    * */
    private String mUploadType;

    /**
     * Expects a Bundle built by makeArgs, because initBundle reads the bean from that key.
     */
    public static UploadContributeFragment newInstance(Bundle args) {
        UploadContributeFragment uploadContributeFragment = new UploadContributeFragment();
        uploadContributeFragment.setArguments(args);
        return uploadContributeFragment;
    }

    public static Bundle makeArgs(WorksUploadBean worksUploadBean) {
        Bundle mworksUploadBean = new Bundle();
        mworksUploadBean.putSerializable(KEY_WORKS_UPLOAD_BEAN, worksUploadBean);
        return mworksUploadBean;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // The bean is used below without a null check, so the Bundle must carry it.
        mWorksUploadBean = (WorksUploadBean) bundle.getSerializable(KEY_WORKS_UPLOAD_BEAN);
        mContestId = mWorksUploadBean.getContestId();
        mTribeId = mWorksUploadBean.getTribeId();
        List<WorksUploadBean.WorksBean> worksList = mWorksUploadBean.getWorksList();
        // One work gives "photo" and two or more give "groupphoto". A null or empty list leaves
        // mUploadType null, and every later check tests for "photo", so that case takes the group
        // path.
        if (worksList != null && !worksList.isEmpty()) {
            if (worksList.size() == 1) {
                mUploadType = "photo";
            } else {
                mUploadType = "groupphoto";
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_upload_contribute;
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter calls back on each row click, so the label always follows the current
        // selection.
        mUploadContributeAdapter = new UploadContributeAdapter(activity, new UploadContributeAdapter.UploadContributeListener() {
            @Override
            public void onItemClick() {
                String id = mUploadContributeAdapter.getContestCategoryIds();
                String tribeId = mUploadContributeAdapter.getTribeIds();
                // With nothing picked in either section the button only uploads. Picking one
                // contest or tribe switches it to upload-and-submit.
                if (TextUtils.isEmpty(id) && TextUtils.isEmpty(tribeId)) {
                    mBinding.tvUploadContribute.setText("上传");
                } else {
                    mBinding.tvUploadContribute.setText("上传并投稿");
                }
            }
        });
        mBinding.recyclerView.setAdapter(mUploadContributeAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initListener() {
        super.initListener();
        //返回按钮
        RxView
                .clicks(mBinding.ibBack)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // throttleFirst drops further clicks within 200 ms of a handled one, so a
                        // quick double tap goes back only once.
                        activity.onBackPressed();
                        PxLogUtil.addAliLog("upload-submission-back");
                    }
                }, new ActionThrowable());
        //上传并投稿
        RxView
                .clicks(mBinding.tvUploadContribute)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //私有作品向部落投稿弹窗
                        if ("private".equals(mWorksUploadBean.getWorksProperties()) && !TextUtils.isEmpty(mUploadContributeAdapter.getTribeIds())) {
                            // Only a private work with at least one tribe selected asks for
                            // confirmation. The positive button runs the upload, and the negative
                            // button only closes the dialog.
                            new AlertDialog.Builder(getContext())
                                    .setTitle("提示")
                                    .setMessage("该作品为私有作品，投稿进部落后其他用户可通过该部落浏览到该作品")
                                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    })
                                    .setPositiveButton(R.string.sure_cancel, (dialog, which) -> {
                                        uploadContribute();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    })
                                    .create()
                                    .show();
                        } else {
                            // Public works, or private works with no tribe chosen, upload at once.
                            uploadContribute();
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        // One page of up to 200 contests is requested, and contests beyond that are not listed.
        final RestQueryMap contestQuery = new RestQueryMap("page", 1, "size", 200);
        // A null mUploadType falls into the else branch and asks for group-photo contests.
        if ("photo".equals(mUploadType)) {
            //单张图片类型参与活动
            contestQuery.put("resourceType", "photo");
        } else {
            //多张图片类型参与活动
            contestQuery.put("resourceType", "group_photo");
        }
        // The category the page was opened from is passed on only when the bean has one.
        if (!TextUtils.isEmpty(mWorksUploadBean.getContestCategoryId())) {
            contestQuery.put("fromCategoryId", mWorksUploadBean.getContestCategoryId());
        }

        showProgressDialog("正在加载...");
        // zip waits for both requests and combines their results, so a failure in either one skips
        // the list and goes to the error handler below.
        final Observable<List<UploadContributeBean>> contestObservable = Observable.zip(RestManager.getInstance().getContestListForUpload(contestQuery),
                RestManager.getInstance().getMyTribes(new RestQueryMap(
                        "recentUpload", true,
                        "size", 100)),
                (contestV3ListResult, tribeV2ListResult) -> {
                    List<UploadContributeBean> contributeList = new ArrayList<>();
                    List<ContestV3> contestList = contestV3ListResult.getItems();
                    // With no contests, the header, contest rows and divider are all left out, and
                    // the list starts with the tribe section.
                    if (!contestList.isEmpty()) {
                        //添加参与活动文字
                        UploadContributeBean contributeBean = new UploadContributeBean();
                        contributeBean.setType(UploadContributeType.JOIN_CONTEST_TEXT);
                        contributeBean.setText("参加活动");
                        contributeList.add(contributeBean);

                        //遍历拿出默认选中活动
                        ContestV3 contestV3 = null;
                        // A contest matching the bean's contest id is taken out of the list so it
                        // shows first and checked, and does not appear twice.
                        if (!TextUtils.isEmpty(mContestId)) {
                            for (int i = 0; i < contestList.size(); i++) {
                                if (mContestId.equals(contestList.get(i).getId())) {
                                    contestV3 = contestList.get(i);
                                    break;
                                }
                            }

                            if (contestV3 != null) {
                                //删除默认选中活动
                                contestList.remove(contestV3);
                                UploadContributeBean contestBean = new UploadContributeBean();
                                contestBean.setType(UploadContributeType.CONTEST);
                                contestBean.setContestV3(contestV3);
                                contestBean.setChecked(true);
                                contestBean.setDefaultSubmission(true);
                                contributeList.add(contestBean);
                            }
                        }

                        // Example: with 5 contests and one matching mContestId, 4 remain and the
                        // count is 2, so 2 rows show and 2 go behind "more". With no match, 3 show
                        // and 2 go behind "more".
                        int contestShowCount = contestV3 == null ? MIN_ITEM_COUNT : (MIN_ITEM_COUNT - 1);
                        int size = contestList.size();
                        List<UploadContributeBean> moreContestlist = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            UploadContributeBean contestBean = new UploadContributeBean();
                            contestBean.setType(UploadContributeType.CONTEST);
                            contestBean.setContestV3(contestList.get(i));
                            contestBean.setChecked(false);
                            // The first contestShowCount contests become visible rows, and the
                            // rest are kept only for the "more" row.
                            if (i < contestShowCount) {
                                contributeList.add(contestBean);
                            } else {
                                moreContestlist.add(contestBean);
                            }
                        }

                        //参与活动超出最小限制数量添加更多活动
                        if (size > contestShowCount) {
                            // The hidden rows go to the adapter here, before the main list is
                            // bound in the subscriber.
                            mUploadContributeAdapter.bindContestMore(moreContestlist);
                            UploadContributeBean moreContestBean = new UploadContributeBean();
                            moreContestBean.setType(UploadContributeType.MORE_CONTEST_TEXT);
                            moreContestBean.setText("更多活动");
                            contributeList.add(moreContestBean);
                        }

                        //添加分割线
                        UploadContributeBean lineBean = new UploadContributeBean();
                        // The divider closes the contest section and appears only when that
                        // section exists.
                        lineBean.setType(UploadContributeType.LINE);
                        contributeList.add(lineBean);
                    }

                    List<TribeV2> tribeList = tribeV2ListResult.getData();
                    TribeV2 tribeV2 = null;
                    for (TribeV2 tribe : tribeList) {
                        // The tribe with this fixed id is never offered; it is removed before the
                        // tribe section is built.
                        if ("741abcc8f29448f3a46695dd0f7c6a92".equals(tribe.getId())) {
                            tribeV2 = tribe;
                            break;
                        }
                    }
                    //过滤指定部落
                    if (tribeV2 != null) {
                        tribeList.remove(tribeV2);
                    }
                    // If that tribe was the only one, or the user has none, the empty-state row is
                    // shown instead of a header.
                    if (!tribeList.isEmpty()) {
                        //添加向部落投稿文字
                        UploadContributeBean contributeBean = new UploadContributeBean();
                        contributeBean.setType(UploadContributeType.JOIN_TRIBE_TEXT);
                        contributeBean.setText("向部落投稿");
                        contributeList.add(contributeBean);

                        //遍历拿出默认选中部落
                        tribeV2 = null;
                        if (!TextUtils.isEmpty(mTribeId)) {
                            for (int i = 0; i < tribeList.size(); i++) {
                                if (mTribeId.equals(tribeList.get(i).getId())) {
                                    tribeV2 = tribeList.get(i);
                                    break;
                                }
                            }
                            if (tribeV2 != null) {
                                //删除默认选中部落
                                tribeList.remove(tribeV2);
                                UploadContributeBean tribeBean = new UploadContributeBean();
                                tribeBean.setType(UploadContributeType.TRIBE);
                                tribeBean.setTribeV2(tribeV2);
                                tribeBean.setChecked(true);
                                tribeBean.setDefaultSubmission(true);
                                contributeList.add(tribeBean);
                            }
                        }

                        // The same rule as for contests: a default tribe leaves room for two more
                        // rows, otherwise three show.
                        int tribeShowCount = tribeV2 == null ? MIN_ITEM_COUNT : (MIN_ITEM_COUNT - 1);
                        int size = tribeList.size();
                        List<UploadContributeBean> moreTribeList = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            UploadContributeBean tribeBean = new UploadContributeBean();
                            tribeBean.setType(UploadContributeType.TRIBE);
                            tribeBean.setTribeV2(tribeList.get(i));
                            tribeBean.setChecked(false);
                            if (i < tribeShowCount) {
                                contributeList.add(tribeBean);
                            } else {
                                moreTribeList.add(tribeBean);
                            }
                        }

                        //向部落投稿超出最小限制数量添加更多部落
                        if (size > tribeShowCount) {
                            // The tribes past the visible count become the adapter's "more" list.
                            mUploadContributeAdapter.bindTribeMore(moreTribeList);
                            UploadContributeBean moreTribeBean = new UploadContributeBean();
                            moreTribeBean.setType(UploadContributeType.MORE_TRIBE_TEXT);
                            moreTribeBean.setText("更多部落");
                            contributeList.add(moreTribeBean);
                        }
                    } else {
                        //部落为空
                        UploadContributeBean contributeBean = new UploadContributeBean();
                        // This row stands alone in the tribe section, with no header or "more"
                        // row.
                        contributeBean.setType(UploadContributeType.TRIBE_LIST_EMPTY);
                        contributeList.add(contributeBean);
                    }


                    return contributeList;
                });
        // bindToLifecycle drops the result if the fragment is destroyed before both requests
        // return.
        contestObservable
                .compose(bindToLifecycle())
                .subscribe(uploadContributeBeans -> {
                    disProgressDialog();
                    mUploadContributeAdapter.bind(uploadContributeBeans);
                }, new ActionThrowable() {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        // The dialog is also closed on failure, and the list then stays unbound.
                        disProgressDialog();
                    }
                });
    }

    /**
     * 投稿
     */
    private void uploadContribute() {
        // Both id strings come from the adapter's current selection. Either can be empty, and then
        // nothing is submitted to that kind.
        String id = mUploadContributeAdapter.getContestCategoryIds();
        String tribeId = mUploadContributeAdapter.getTribeIds();
        showProgressDialog("正在上传...");

        Observable<JSONObject> observable;
        // Anything other than "photo", including null, uses the group upload.
        if ("photo".equals(mUploadType)) {
            observable = WorksUploadUtil.singlePhotoUpload(mWorksUploadBean);
        } else {
            observable = WorksUploadUtil.groupPhotoUpload(mWorksUploadBean);
        }
        // Submission is chained only when a contest or tribe is chosen; otherwise the upload's own
        // response is the final result.
        if (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(tribeId)) {
            observable = observable.flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                @Override
                public Observable<JSONObject> call(JSONObject jsonObject) {
                    // A failed upload is passed on unchanged, so the subscriber shows its message
                    // and no submission is sent.
                    if (!"200".equalsIgnoreCase(jsonObject.getString("status"))) {
                        return Observable.just(jsonObject);
                    }
                    final RestQueryMap map = new RestQueryMap("categoryIds", id, "tribeIds", tribeId);
                    if ("photo".equals(mUploadType)) {
                        // A single photo is submitted by the first work's resource id, and a group
                        // by the groupPhotoId returned from the group upload.
                        map.put("resourceId", mWorksUploadBean.getWorksList().get(0).getResourceId());
                    } else {
                        map.put("resourceId", jsonObject.getString("groupPhotoId"));
                    }
                    // 1 when the page was opened without a tribe in the bean, 2 when it came with
                    // one.
                    if (TextUtils.isEmpty(mTribeId)) {
                        map.put("tribeSubmitTribeFrom", 1);
                    } else {
                        map.put("tribeSubmitTribeFrom", 2);
                    }
                    return RestManager.getInstance().getUploadToContestsAndTribes(map);
                }
            });
        }

        // Not bound to the lifecycle, so an upload the user started finishes even after the screen
        // closes. Once the fragment is gone, its progress dialog is left alone.
        observable.subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                // The status checked is that of the last response: the submission's when one was
                // chained, otherwise the upload's. The sale-photo count rises by one only on
                // "200".
                if (mWorksUploadBean.isSalesPicture() && "200".equalsIgnoreCase(jsonObject.getString("status"))) {
                    ConfigPreferences configPreferences = App.getInstance().getConfigPreferences();
                    int salePhotosCount = configPreferences.getSalePhotosCount();
                    configPreferences.setSalePhotosCount(salePhotosCount + 1);
                    PxLogUtil.addAliLog("upload_open_licensing_Android");
                }
                // The dialog is touched only while the fragment is still attached.
                if (isAdded()) {
                    disProgressDialog();
                }
                if ("200".equalsIgnoreCase(jsonObject.getString("status"))) {
                    // The toast text depends on how the page was opened and on the bean's isDoTsa
                    // flag, not on which tribes were picked.
                    if (!TextUtils.isEmpty(mTribeId)) {
                        ToastUtil.toast("投稿成功");
                    } else if (mWorksUploadBean.isDoTsa()) {
                        ToastUtil.toast("上传成功, 照片详情页可查看时间戳使用情况");
                    } else {
                        ToastUtil.toast("上传成功");
                    }
                    Intent intent = new Intent();
                    intent.putExtra(KEY_UPLOAD_SUCCESS, true);
                    // The success flag goes into the result intent before finish, so the caller
                    // gets it in its activity result.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    // On a non-200 status the server's message is shown, and the page stays open
                    // so the user can retry.
                    ToastUtil.toast(jsonObject.getString("message"));
                }
            }
        }, new ActionThrowable() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                if (isAdded()) {
                    disProgressDialog();
                }
                // The failure text depends only on whether the bean carried a tribe id.
                if (!TextUtils.isEmpty(mTribeId)) {
                    ToastUtil.toast("投稿失败");
                } else {
                    ToastUtil.toast("上传失败");
                }
            }
        });
        // This log runs on every call that gets this far, whatever the result.
        PxLogUtil.addAliLog("upload-submission-upload");
    }

    public static boolean getUploadStatus(Intent data) {
        // Returns false when the intent lacks the extra, for example on a cancelled result with a
        // non-null intent.
        return data.getBooleanExtra(KEY_UPLOAD_SUCCESS, false);
    }

}
