/*
 * Shows a dialog built from the dialog_tribe_gallery layout that fills the whole screen and closes
 * when its close icon is tapped. The click subscription and the window sizing are both set up in
 * initBundle.
 */
package com.velsavik.viewer.gallery;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.DialogTribeGalleryBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

public class TribeGalleryTipFragment extends DataBindingBaseDialogFragment<DialogTribeGalleryBinding> {
    public static TribeGalleryTipFragment newInstance() {
        return new TribeGalleryTipFragment();
    }

    @Override
    protected void initBundle(Bundle args) {
        super.initBundle(args);
        // Each tap on the close icon dismisses the dialog, and bindToLifecycle ends the
        // subscription along with the fragment. The empty error action means an error in the
        // stream is not thrown on as an unhandled RxJava error.
        RxView.clicks(mBinding.ivClose)
                .compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                                   dismiss();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
        // This step needs getDialog() to return a dialog by the time initBundle runs. Clearing the
        // decor padding and setting both dimensions to MATCH_PARENT lets the layout cover the
        // whole window instead of the default inset dialog size.
        final Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_tribe_gallery;
    }
}
