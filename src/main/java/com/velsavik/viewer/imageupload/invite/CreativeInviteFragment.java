/*
 * Gathers checkbox and text answers about a photo or photo group and sends them as an invitation
 * request. The resource and a missing-permission flag arrive in the Bundle built by makeArgs, are
 * read in initBundle, and are used when the confirm button is tapped. Two checkboxes each enable
 * or disable their description field. Confirm packs all checkbox and text values into one JSON
 * object, keyed per photo for a group, and hands it to invitePic. invitePic shows a progress
 * dialog during the request. On a 200 status it sets RESULT_OK and navigates back; other statuses
 * and errors only show a toast.
 */
package com.velsavik.viewer.imageupload.invite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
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

import rx.functions.Action1;

public class CreativeInviteFragment extends
        DataBindingBaseFragment<FragmentCreativeInviteBinding> {
    public static final String CLASS_NAME = "com.velsavik.viewer.imageupload.invite.CreativeInviteFragment";
    /**
     * Both keys are prefixed with the class name so they do not clash with other entries in the
     * same Bundle.
     */
    public static final String KEY_RESOURCE = CreativeInviteFragment.class.getName() + ".KEY_RESOURCE";
    public static final String KEY_MISS_PERMISSION = CreativeInviteFragment.class.getName() + ".KEY_MISS_PERMISSION";
    private Resource mResource;
    private boolean missPermission;
    private ProgressDialog mProgressDialog;

    public static CreativeInviteFragment newInstance(Bundle bundle){
        CreativeInviteFragment creativeInviteFragment = new CreativeInviteFragment();
        creativeInviteFragment.setArguments(bundle);
        return creativeInviteFragment;
    }

    /**
     * Pairs with newInstance; the Resource is stored with putSerializable, so its type must
     * implement Serializable, and both keys are read back in initBundle.
     */
    public static Bundle makeArgs(Resource resource,boolean missPermission){
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RESOURCE,resource);
        bundle.putBoolean(KEY_MISS_PERMISSION,missPermission);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mResource = (Resource) bundle.getSerializable(KEY_RESOURCE);
        // getBoolean returns false when the key is absent.
        missPermission = bundle.getBoolean(KEY_MISS_PERMISSION);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.topToolbar);
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null){
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        // Navigation taps go back through the activity and then report the click to the analytics
        // helper.
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBinding.topToolbar.setTitle(getResources().getString(R.string.creative_invite));
        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // checkedChanges emits the current state on subscribe as well as every later change, so
        // the label colour and the description field's enabled state match the checkbox from the
        // start. bindToLifecycle ends the subscription with the fragment's lifecycle.
        RxCompoundButton.checkedChanges(mBinding.cbPortrait)
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mBinding.tvInImagePortrait.setTextColor(ContextCompat.getColor(getContext(),aBoolean ? R.color.pxDarkGrey : R.color.pxGreyTag));
                        mBinding.etPortraitDescription.setEnabled(aBoolean);
                    }
                },new ActionThrowable());

        // Same wiring for the ownership checkbox, its label and its description field.
        RxCompoundButton.checkedChanges(mBinding.cbOwnership)
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mBinding.tvInImageOwnership.setTextColor(ContextCompat.getColor(getContext(),aBoolean ? R.color.pxDarkGrey : R.color.pxGreyTag));
                        mBinding.etOwnershipDescription.setEnabled(aBoolean);
                    }
                },new ActionThrowable());

        RxView.clicks(mBinding.btnConfirm)
                .compose(this.bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Every field is read unconditionally, so description texts are sent even
                        // when their checkbox is unchecked and the field is disabled.
                        JsonObject info = new JsonObject();
                        info.addProperty("logo",mBinding.cbWatermarkLogo.isChecked());
                        info.addProperty("people",mBinding.cbPortrait.isChecked());
                        info.addProperty("peopleDescription",mBinding.etPortraitDescription.getText().toString());
                        info.addProperty("object",mBinding.cbOwnership.isChecked());
                        info.addProperty("objectDescription",mBinding.etOwnershipDescription.getText().toString());
                        info.addProperty("location",mBinding.cbAddress.isChecked());
                        info.addProperty("foodName",mBinding.cbFoodName.isChecked());
                        info.addProperty("comment",mBinding.etMessage.getText().toString());

                        JsonObject picAuthentication = new JsonObject();
                        String authentication = "";
                        String picIds;
                        // 2: a group of photos, 0: a single photo
                        if (mResource.getResourceType() == 2){
                            List<String> ids = new ArrayList<>();
                            for (SinglePhoto photo : mResource.getPhotos()) {
                                // The same info object is added under every photo id, so all
                                // photos in the group carry identical answers.
                                picAuthentication.add(photo.getId(),info);
                                ids.add(photo.getId());
                            }
                            authentication = picAuthentication.toString();
                            picIds =  StringUtils.join(ids,",");
                        }else if (mResource.getResourceType() == 0){
                            authentication = info.toString();
                            picIds = mResource.getId();
                        }else {
                            picIds = "";
                        }
                        // The resource id is sent as resId for every resource type.
                        invitePic(mResource.getId(),authentication,picIds);
                    }
                },new ActionThrowable());
    }

    /**
     * Sends fixed assetFamily and groupPhotoType values together with the missPermission flag from
     * the arguments. The progress dialog is opened first and closed by whichever callback runs.
     */
    private void invitePic(String assetId, String picAuthentication, String picIds){
        presentProgressDialog("邀约中…");
        RestManager.getInstance()
                .getInvitePic(new RestQueryMap("assetFamily","2","resId",assetId,"picAuthentication",picAuthentication,"picIds",picIds,"missingPermission",missPermission,"groupPhotoType","all"))
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<ResponseResult>() {
                    @Override
                    public void call(ResponseResult s) {
                        dismissProgressDialog();
                        // The status is compared as a string, ignoring case. On success the result
                        // is set before navigating back, so it is already in place when the screen
                        // is left.
                        if ("200".equalsIgnoreCase(s.getStatus())){
                            getActivity().setResult(Activity.RESULT_OK);
                            ToastUtil.toast("邀约成功");
                            getActivity().onBackPressed();
                        }else {
                            // Any other status shows the server's message and keeps the screen
                            // open, so the user can confirm again.
                            ToastUtil.toast(s.getMessage());
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A failed request closes the dialog, tells the user and prints the
                        // trace.
                        dismissProgressDialog();
                        ToastUtil.toast("邀约失败");
                        e.printStackTrace();
                    }
                });
    }

    private void presentProgressDialog(String message){
        // Each call creates a new dialog and overwrites the field.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void dismissProgressDialog(){
        // Clearing the field after dismissing makes a second call do nothing, so the success and
        // error paths can both call this safely.
        if (mProgressDialog != null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_creative_invite;
    }
}
