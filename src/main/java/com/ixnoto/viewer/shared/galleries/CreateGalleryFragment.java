/*
 * Dialog that collects a new gallery's name, description and private flag and hands them to a
 * listener. onCreateDialog inflates the layout, binds the three views with ButterKnife and builds
 * an alert dialog. Its done button reports the current values and its cancel button reports a
 * dismissal. onDestroyView releases the binding, and the other lifecycle overrides only pass
 * events to the analytics helper.
 */
package com.ixnoto.viewer.shared.galleries;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CreateGalleryFragment extends DialogFragment {


    /**
     * No arguments are stored, so the listener has to be set afterwards with
     * setCreateGalleryListener.
     */
    public static CreateGalleryFragment newInstance() {
        return new CreateGalleryFragment();
    }

    @BindView(R.id.edittext_gallery_name)
    EditText mGalleryNameEditText;
    @BindView(R.id.edittext_gallery_description)
    EditText mGalleryDescriptionEditText;
    @BindView(R.id.switch_private_gallery)
    SwitchCompat mPrivateSwitch;
    /**
     * May be null, and then both buttons only record the analytics event.
     */
    private CreateGalleryFragmentListener mCreateGalleryFragmentListener;
    private Unbinder mUnbinder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_create_gallery, null);
        // The views have to be bound here because the getters read them when done is tapped;
        // mUnbinder holds the handle that onDestroyView releases.
        mUnbinder = ButterKnife.bind(this, view);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.new_gallery)
                .setView(view)
                .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCreateGalleryFragmentListener != null) {
                            // The values are read at the moment of the tap, and the fragment
                            // itself is passed to the listener along with them.
                            mCreateGalleryFragmentListener.onGalleryCreated(getGalleryTitle(),
                                    getGalleryDescription(),
                                    isPrivate(),
                                    CreateGalleryFragment.this);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCreateGalleryFragmentListener != null) {
                            mCreateGalleryFragmentListener.onDismissDialog(CreateGalleryFragment.this);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateDialog; mUnbinder is set only once onCreateDialog
        // has run.
        mUnbinder.unbind();
    }

    public void setCreateGalleryListener(CreateGalleryFragmentListener listener) {
        mCreateGalleryFragmentListener = listener;
    }

    /**
     * Returns the switch state unchanged, so checked means private here.
     */
    private boolean isPrivate() {
        return mPrivateSwitch.isChecked();
    }

    private String getGalleryTitle() {
        return mGalleryNameEditText.getText().toString();
    }

    private String getGalleryDescription() {
        return mGalleryDescriptionEditText.getText().toString();
    }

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

    /**
     * onGalleryCreated follows a tap on done and onDismissDialog follows a tap on cancel, each
     * only when a listener is set.
     */
    public interface CreateGalleryFragmentListener {

        void onGalleryCreated(String title, String description, boolean isPrivate,
                                CreateGalleryFragment fragment);

        void onDismissDialog(CreateGalleryFragment fragment);
    }

}
