/*
 * Shows an edit dialog for an existing gallery and prefills its name, description and private
 * switch from a ResourceDetail. The detail passed to newInstance travels in the fragment
 * arguments, is read back in onCreate, and is read again from saved state when the fragment is
 * recreated. Pressing done turns the form into a Gallery JSON string and sends it with the gallery
 * id through RestManager. A "200" status shows a toast and calls the registered listener's
 * upDateGallery, any other status toasts the server message, and an error toasts a fixed text. The
 * remaining lifecycle overrides only pass events on to the analytics tracking helpers.
 */
package com.ixnoto.viewer.shared.galleries;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.gallery.Gallery;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import rx.functions.Action1;

public class EditGalleryFragment extends DialogFragment {

    /**
     * Argument key under which newInstance stores the ResourceDetail and initData reads it back.
     */
    private static final String ARG_GALLERYINFO = EditGalleryFragment.class.getName() + ".GALLERY";

    private static final String CLASS_NAME = EditGalleryFragment.class.getName();

    /**
     * Key for carrying the arguments bundle through saved instance state, so the detail can be
     * read again after the fragment is recreated.
     */
    private static final String KEY_REST_BINDER =
            CLASS_NAME + ".USER_REST_BINDER";

    /**
     * Bundle that initData reads from. onCreate sets it from the arguments, and onCreateDialog
     * replaces it with the saved copy when there is saved state.
     */
    private Bundle restBundle;

    private EditGalleryFragmentChangListener mEditGalleryFragmentChangListener;

    private ResourceDetail mResourceDetail;

    private Unbinder mUnbinder;

    @BindView(R.id.edittext_gallery_name)
    EditText mGalleryNameEditText;

    @BindView(R.id.edittext_gallery_description)
    EditText mGalleryDescriptionEditText;

    @BindView(R.id.switch_private_gallery)
    SwitchCompat mPrivateSwitch;


    /**
     * Puts the detail into the arguments rather than into a field, so the framework keeps it when
     * it recreates the fragment.
     */
    public static EditGalleryFragment newInstance(ResourceDetail childEntity) {
        EditGalleryFragment fragment = new EditGalleryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_GALLERYINFO, childEntity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called only when the server replies with status "200" for the edit, not when the status
     * differs or the request fails.
     */
    public interface EditGalleryFragmentChangListener{
        void upDateGallery();
    }

    public void setEditGalleryFragmentChangListener(EditGalleryFragmentChangListener editGalleryFragmentChangListener){
        this.mEditGalleryFragmentChangListener = editGalleryFragmentChangListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restBundle = getArguments();
        initData();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with no parent because it is handed to the AlertDialog through
        // setView rather than attached here.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_create_gallery, null);
        mUnbinder = ButterKnife.bind(this, view);
        // After recreation the saved bundle replaces the one set in onCreate, and mResourceDetail
        // is read again from it.
        if (savedInstanceState != null) {
            restBundle = savedInstanceState.getBundle(KEY_REST_BINDER);
            initData();
        }
        // Without a detail the form stays empty. Otherwise the title, the unescaped description
        // and the privacy flag fill it.
        if (mResourceDetail != null){
            mGalleryNameEditText.setText(mResourceDetail.getTitle());
            String description;
            // A null or empty description becomes an empty string and is not passed to
            // unescapeHtml.
            if (!TextUtils.isEmpty(mResourceDetail.getDescription())) {
                description = HtmlUtil.unescapeHtml(mResourceDetail.getDescription());
            } else {
                description = "";
            }
            mGalleryDescriptionEditText.setText(description);
            // privacy value 2 marks a private gallery
            mPrivateSwitch.setChecked(2 == mResourceDetail.getPrivacy());
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.edit_gallery)
                .setView(view)
                .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the gallery's original id and the current form state as a single
                        // jsonData query value. The dialog closes on the click without waiting for
                        // the reply.
                        RestManager.getInstance().getEditGalleryDetails(mResourceDetail.getId(),new RestQueryMap("jsonData", getJsonData())).subscribe(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject jsonObject) {
                                // Success is judged from the status string in the body, so a reply
                                // that arrives without error but carries another status shows the
                                // server's message instead.
                                String status = jsonObject.getString("status");
                                if ("200".equals(status)){
                                    ToastUtil.toast("编辑成功");
                                    mEditGalleryFragmentChangListener.upDateGallery();
                                }else {
                                    ToastUtil.toast(jsonObject.getString("message"));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtil.toast("编辑失败");
                            }
                        });
                        // Records the button click for analytics right after the request is
                        // started, not after its response arrives.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create();
    }
    /**
     * Reads the detail from whichever bundle restBundle currently refers to.
     */
    private void initData() {
        mResourceDetail = (ResourceDetail) restBundle.getSerializable(ARG_GALLERYINFO);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the whole arguments bundle so that onCreateDialog can read the detail from saved
        // state.
        if (restBundle != null) {
            outState.putBundle(KEY_REST_BINDER, restBundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so the form getters below must not be called after this
        // point.
        mUnbinder.unbind();
    }

    private boolean isPrivate() {
        return mPrivateSwitch.isChecked();
    }

    private String getGalleryTitle() {
        return mGalleryNameEditText.getText().toString();
    }

    private String getGalleryDescription() {
        return mGalleryDescriptionEditText.getText().toString();
    }

    /**
     * Only description, privacy and title are set on the new Gallery before fastjson serialises
     * it. For example, a checked switch with the title "Trip" gives privacy 2, that title and the
     * typed description.
     */
    private String getJsonData() {
        Gallery gallery = new Gallery();
        gallery.setDescription(getGalleryDescription());

        // Maps the switch back to the codes the prefill reads: checked gives 2 and unchecked gives
        // 0. A gallery that had any other privacy value is therefore saved as 0 if the switch is
        // left unchecked.
        gallery.setPrivacy(isPrivate() ? 2 : 0);
        gallery.setTitle(getGalleryTitle());
        return JSON.toJSONString(gallery);
    }

    /**
     * This override and the ones after it call the base method first and then report the event to
     * the tracking helper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
