/*
 * Shows a single MarkUser in a dialog. newInstance stores the user as a serializable argument and
 * applies the mark dialog style, initBundle reads the user back, and initView binds it into the
 * card view of the data-binding layout.
 */
package com.velsavik.viewer.mark;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentMarkUsersSingleDialogBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.sdk.models.people.MarkUser;

public class MarkUsersSingleDialogFragment extends DataBindingBaseDialogFragment<FragmentMarkUsersSingleDialogBinding> {

    /**
     * Argument keys are prefixed with MarkUsersDialogFragment's class name, not this class's.
     */
    private static final String CLASS_NAME = MarkUsersDialogFragment.class.getName();
    public static final String KEY_REST_BINDER = CLASS_NAME + ".KEY_REST_BINDER";
    private static final String ARG_MASK_USER = CLASS_NAME + ".MASK_USER";

    private MarkUser mMarkUser;

    public static MarkUsersSingleDialogFragment newInstance(MarkUser markUser) {
        MarkUsersSingleDialogFragment markUsersSingleDialogFragment = new MarkUsersSingleDialogFragment();
        markUsersSingleDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_MarkDialog);
        Bundle args = new Bundle();
        args.putSerializable(ARG_MASK_USER, markUser);
        markUsersSingleDialogFragment.setArguments(args);
        return markUsersSingleDialogFragment;
    }

    @Override
    protected void initBundle(Bundle argumentsBundle) {
        super.initBundle(argumentsBundle);
        // With no arguments mMarkUser stays null, and initView passes that null to the card view.
        if (argumentsBundle != null) {
            mMarkUser = (MarkUser) argumentsBundle.getSerializable(ARG_MASK_USER);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mBinding.markUserCardView.bind(mMarkUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mark_users_single_dialog;
    }
}
