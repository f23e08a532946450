/*
 * Collects authorization options for a photo resource and submits them as an invite request. The
 * resource and the missing-permission flag arrive in the argument bundle built by makeArgs, and
 * initBundle reads them. Two checkbox streams keep the portrait and ownership description fields
 * enabled only while their box is checked. The confirm click reads every option into one JSON
 * object, shapes it by resource type and passes it to invitePic. invitePic shows a progress dialog
 * and sends the request; on a status of "200" it reports RESULT_OK to the host activity and
 * navigates back.
 */
package com.velsavik.viewer.creatorstudio.invite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.databinding.FragmentCreativeInviteBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

import rx.functions.Action0;
import rx.functions.Action1;

public class CreativeInviteFragment extends DataBindingBaseFragment<FragmentCreativeInviteBinding> {
    public static final String CLASS_NAME = CreativeInviteFragment.class.getName();
    public static final String KEY_RESOURCE = CLASS_NAME + ".KEY_RESOURCE";
    public static final String KEY_MISS_PERMISSION = CLASS_NAME + ".KEY_MISS_PERMISSION";

    private Resource mResource;
    private ProgressDialog mProgressDialog;
    /**
     * Read from the arguments and sent unchanged as the missingPermission query parameter.
     */
    private boolean missPermission;

    public CreativeInviteFragment() {
    }

    public static CreativeInviteFragment newInstance(Bundle args) {
        CreativeInviteFragment fragment = new CreativeInviteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes exactly the keys that initBundle reads. A bundle from any other source leaves
     * mResource null, and the confirm handler dereferences it.
     */
    public static Bundle makeArgs(Resource resource, boolean missingPermission) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_RESOURCE, resource);
        args.putBoolean(KEY_MISS_PERMISSION, missingPermission);
        return args;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mResource = (Resource) bundle.getSerializable(KEY_RESOURCE);
        missPermission = bundle.getBoolean(KEY_MISS_PERMISSION);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.topToolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBinding.topToolbar.setTitle(getResources().getString(com.ixnoto.viewer.main.R.string.creative_invite));
        mBinding.topToolbar.setNavigationIcon(com.ixnoto.viewer.main.R.mipmap.btn_back_new);
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return com.ixnoto.viewer.main.R.layout.fragment_creative_invite;
    }

    @Override
    protected void initView() {
        super.initView();
        // RxBinding emits the box's current state on subscribe, so the label colour and the
        // enabled state of the description field match the initial checked state before any tap.
        // Both streams are bound to the fragment lifecycle, and ActionThrowable receives their
        // errors.
        RxCompoundButton.checkedChanges(mBinding.cbPortrait)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isChecked) {
                        mBinding.tvInImagePortrait.setTextColor(ContextCompat.getColor(getContext(), isChecked ? com.ixnoto.viewer.main.R.color.pxDarkGrey : com.ixnoto.viewer.main.R.color.pxGreyTag));
                        mBinding.etPortraitDescription.setEnabled(isChecked);
                    }
                }, new ActionThrowable());
        RxCompoundButton.checkedChanges(mBinding.cbOwnership)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isChecked) {
                        mBinding.tvInImageOwnership.setTextColor(ContextCompat.getColor(getContext(), isChecked ? com.ixnoto.viewer.main.R.color.pxDarkGrey : com.ixnoto.viewer.main.R.color.pxGreyTag));
                        mBinding.etOwnershipDescription.setEnabled(isChecked);
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.btnConfirm)
                .compose(bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Unchecked boxes are still written as false, and the description texts
                        // are sent even while their field is disabled. The options object
                        // therefore always carries all eight keys.
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("logo", mBinding.cbWatermarkLogo.isChecked());
                        jsonObject.addProperty("people", mBinding.cbPortrait.isChecked());
                        jsonObject.addProperty("peopleDescription", mBinding.etPortraitDescription.getText().toString());
                        jsonObject.addProperty("object", mBinding.cbOwnership.isChecked());
                        jsonObject.addProperty("objectDescription", mBinding.etOwnershipDescription.getText().toString());
                        jsonObject.addProperty("location", mBinding.cbAddress.isChecked());
                        jsonObject.addProperty("foodName", mBinding.cbFoodName.isChecked());
                        jsonObject.addProperty("comment", mBinding.etMessage.getText().toString());
                        JsonObject jsonObject1 = new JsonObject();
                        String picAuthentication = "";
                        String picIds = "";
                        // resource type 2: photo set, 0: single photo
                        if (mResource.getResourceType() == 2) {
                            List<String> ids = new ArrayList<>();
                            // The same options object is attached under each photo id, so every
                            // photo in a set gets identical settings. For ids A and B, the payload
                            // is {"A":{...},"B":{...}} and picIds is "A,B". A repeated id
                            // overwrites its own JSON key but still appears twice in picIds.
                            for (SinglePhoto photo : mResource.getPhotos()) {
                                jsonObject1.add(photo.getId(), jsonObject);
                                ids.add(photo.getId());
                            }
                            picAuthentication = jsonObject1.toString();
                            picIds = StringUtils.join(ids, ",");
                        } else if (mResource.getResourceType() == 0) {
                            // A single photo sends the bare options object, and its resource id
                            // also serves as picIds.
                            picAuthentication = jsonObject.toString();
                            picIds = mResource.getId();
                        }
                        // When the type is neither 2 nor 0, both strings stay empty and the
                        // request is still sent.
                        invitePic(mResource.getId(), picAuthentication, picIds);
                    }
                }, new ActionThrowable());
    }

    private void invitePic(String resId, String picAuthentication, String picIds) {
        // The dialog is shown before the request starts. dismissProgressDialog then runs on
        // success or error and again when the subscription ends. Its null check turns every call
        // after the first into a no-op.
        presentProgressDialog("邀约中…");
        // Arguments are given as key, value pairs. resId is the resource id even for a set, with
        // the individual photos listed in picIds.
        RestManager.getInstance().getInvitePic(new RestQueryMap("assetFamily", "2", "resId", resId, "picAuthentication", picAuthentication, "picIds", picIds, "missingPermission", missPermission, "groupPhotoType", "all"))
                .compose(bindToLifecycle())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        dismissProgressDialog();
                    }
                })
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult responseResult) {
                        dismissProgressDialog();
                        // Only the status text "200" (compared case-insensitively) counts as
                        // success. Any other status shows the server's message and leaves the
                        // screen open, so the user can change the options and confirm again.
                        if ("200".equalsIgnoreCase(responseResult.getStatus())) {
                            // The result is set before onBackPressed, so the activity is carrying
                            // RESULT_OK by the time the back press closes the screen.
                            getActivity().setResult(Activity.RESULT_OK);
                            ToastUtil.toast("邀约成功");
                            getActivity().onBackPressed();
                        } else {
                            ToastUtil.toast(responseResult.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a network or parse error the dialog is closed and a failure message is
                        // shown to the user.
                        dismissProgressDialog();
                        // The stack trace goes to standard error only; the user sees just the
                        // fixed failure text.
                        ToastUtil.toast("邀约失败");
                        throwable.printStackTrace();
                    }
                });
    }

    private void presentProgressDialog(String message) {
        // Each call builds a new dialog and replaces the field, so only the most recent dialog can
        // be dismissed.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes a repeated dismiss call do nothing.
            mProgressDialog = null;
        }
    }
}
