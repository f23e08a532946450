/*
 * Shows a screen whose single button finishes the host activity. If the button's text equals the
 * done string at that moment, it also shows a success toast. changeButtonStyle switches the button
 * to that done state, so the toast appears only after it has been called. Back presses finish the
 * activity too.
 */
package com.velsavik.viewer.loginregister;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentContactUserBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class ContactUserFragment extends DataBindingBaseFragment<FragmentContactUserBinding> {

    public static ContactUserFragment newInstance(Bundle bundle) {
        ContactUserFragment fragment = new ContactUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle makeArgs() {
        return new Bundle();
    }

    @Override
    protected void initListener() {
        // Only the first tap in each one-second window is handled, so a double tap runs the
        // handler once.
        RxView.clicks(mBinding.selectedTextView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    activity.finish();
                    // The button's text is the only thing marking the selected state. It must
                    // match the text set in changeButtonStyle, or the toast never appears.
                    if (mBinding.selectedTextView.getText().toString().equals(getString(R.string.done))) {
                        ToastUtil.toast("选择成功！");

                    }
                }, new ActionThrowable());
    }

    /**
     * Always returns true, paired with onBackPressed below, which finishes the activity.
     */
    @Override
    public boolean isBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        activity.finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_contact_user;
    }

    /**
     * Turns the button blue with white text and the done label, which is the state the click
     * handler checks for. It uses mBinding, so it must run after the layout is bound.
     */
    public void changeButtonStyle() {
        mBinding.selectedTextView.setBackgroundResource(R.drawable.bg_radius999_blue);
        mBinding.selectedTextView.setText(getString(R.string.done));
        mBinding.selectedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.pxWhite));
    }



}
