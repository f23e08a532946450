/*
 * Shows a one-button alert dialog whose title, description and button text come from the arguments
 * built by makeArgs and passed to newInstance. initBundle copies those strings into fields, and
 * initView then hides every view whose text is null or empty, so a dialog can show any subset of
 * the three. Button clicks, throttled to one per second, are passed to the listener given through
 * setAlertDialogListener. The window has no platform title, a rounded white background and a width
 * of the device width less 80dp.
 */
package com.velsavik.viewer.shared.common;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.DialogFragmentAlertBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AlertDialogFragment extends DataBindingBaseDialogFragment<DialogFragmentAlertBinding> {

    /**
     * Keys are prefixed with the full class name so they cannot collide with other entries placed
     * in the same arguments bundle.
     */
    private static final String CLASS_NAME = AlertDialogFragment.class.getName();
    private static final String KEY_TITLE = CLASS_NAME + ".KEY_TITLE";
    private static final String KEY_DESCR = CLASS_NAME + ".KEY_DESCR";
    private static final String KEY_BUTTON_TEXT = CLASS_NAME + ".KEY_BUTTON_TEXT";

    private String mTitle;
    private String mDescr;
    private String mButtonText;

    /**
     * May stay null, in which case a button click does nothing in this class.
     */
    private AlertDialogListener mAlertDialogListener;

    public interface AlertDialogListener {
        void onClick();
    }

    public void setAlertDialogListener(AlertDialogListener alertDialogListener) {
        this.mAlertDialogListener = alertDialogListener;
    }

    public static AlertDialogFragment newInstance(Bundle data) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setArguments(data);
        return alertDialogFragment;
    }

    /**
     * Any argument may be null; initView treats null like an empty string and hides the matching
     * view.
     */
    public static Bundle makeArgs(String title, String descr, String buttonText) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_DESCR, descr);
        bundle.putString(KEY_BUTTON_TEXT, buttonText);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the platform title bar so only the layout's own title view is shown; the feature
        // has to be requested before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_radius10_white);
            // For example, if the device is 1080 pixels wide and dpToPx(80) returns 240, the
            // dialog is 840 pixels wide.
            int width = MeasUtils.getDeviceWidth(activity) - MeasUtils.dpToPx(80);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.WindowFadeAnimation;
        }
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mTitle = bundle.getString(KEY_TITLE);
        mDescr = bundle.getString(KEY_DESCR);
        mButtonText = bundle.getString(KEY_BUTTON_TEXT);
    }

    @Override
    protected void initView() {
        super.initView();

        if (TextUtils.isEmpty(mTitle)) {
            mBinding.tvTitle.setVisibility(View.GONE);
        } else {
            mBinding.tvTitle.setText(mTitle);
        }

        if (TextUtils.isEmpty(mDescr)) {
            mBinding.tvDescr.setVisibility(View.GONE);
        } else {
            mBinding.tvDescr.setText(mDescr);
        }

        if (TextUtils.isEmpty(mButtonText)) {
            mBinding.btnDone.setVisibility(View.GONE);
        } else {
            mBinding.btnDone.setText(mButtonText);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        // throttleFirst passes the first click and drops any others within the next second, so a
        // double tap calls the listener once; stream errors go to ActionThrowable.
        RxView.clicks(mBinding.btnDone)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mAlertDialogListener != null) {
                            mAlertDialogListener.onClick();
                        }
                    }
                }, new ActionThrowable());

    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fragment_alert;
    }

}
