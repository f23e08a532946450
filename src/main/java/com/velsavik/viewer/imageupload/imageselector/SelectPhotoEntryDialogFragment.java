/*
 * Shows a dialog offering to take a photo, pick a photo or cancel, and reports the chosen action
 * to an optional listener. Callers build it with newInstance, which applies the dialog style and
 * the arguments, then set the listener before the user taps. initListener wires the root layout
 * and the three buttons through RxBinding click streams. Each of these handlers ends by dismissing
 * the dialog, so one tap both reports and closes.
 */
package com.velsavik.viewer.imageupload.imageselector;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.DialogFragmentSelectPhotoEntryBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SelectPhotoEntryDialogFragment extends DataBindingBaseDialogFragment<DialogFragmentSelectPhotoEntryBinding> {


    public interface SelectPhotoEntryDialogFragmentListener {
        /**
         * 拍照
         */
        void onTakePhoto();

        /**
         * 选择照片
         */
        void onPickPhoto();

    }

    /**
     * May be null. The take and pick handlers check it before calling, so without a listener those
     * buttons only close the dialog.
     */
    private SelectPhotoEntryDialogFragmentListener selectPhotoEntryDialogFragmentListener;

    public void setSelectPhotoEntryDialogFragmentListener(SelectPhotoEntryDialogFragmentListener selectPhotoEntryDialogFragmentListener) {
        this.selectPhotoEntryDialogFragmentListener = selectPhotoEntryDialogFragmentListener;
    }

    /**
     * Sets the style before setArguments and before the dialog is shown, so the
     * AppTheme_ScoreDialog theme applies when the dialog is created.
     */
    public static SelectPhotoEntryDialogFragment newInstance(Bundle args) {
        SelectPhotoEntryDialogFragment fragment = new SelectPhotoEntryDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_ScoreDialog);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns an empty Bundle; no arguments are put into it.
     */
    public static Bundle makeArgs(){
        return new Bundle();
    }
    @Override
    protected void initListener() {
        super.initListener();
        // A tap on the root layout dismisses the dialog without notifying the listener.
        // throttleFirst lets the first click through and drops any further clicks for the next
        // second, so a double tap fires only once.
        RxView.clicks(mBinding.layoutRoot)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dismiss();
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.btnTakePhoto)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The listener is called before dismiss, so it runs while the dialog is
                        // still showing.
                        if (selectPhotoEntryDialogFragmentListener != null) {
                            selectPhotoEntryDialogFragmentListener.onTakePhoto();
                        }
                        dismiss();
                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.btnPickPhoto)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (selectPhotoEntryDialogFragmentListener != null) {
                            selectPhotoEntryDialogFragmentListener.onPickPhoto();
                        }
                        dismiss();
                    }
                }, new ActionThrowable());
        // Cancel only dismisses; the listener is not told.
        RxView.clicks(mBinding.btnCancel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dismiss();
                    }
                }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fragment_select_photo_entry;
    }
}
