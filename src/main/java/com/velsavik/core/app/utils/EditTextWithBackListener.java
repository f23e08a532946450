/*
 * An EditText that tells a registered listener when a back key event reaches it before the input
 * method handles it, which is how a back press that hides the soft keyboard can be noticed; the
 * listener is optional and can be replaced or cleared with null.
 */
package com.velsavik.core.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextWithBackListener extends EditText {

    public interface OnBackListener {
        void onKeyboardDismissal();
    }

    private OnBackListener mOnBackListener;

    public EditTextWithBackListener(Context context) {
        super(context);
    }

    public EditTextWithBackListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithBackListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.mOnBackListener = onBackListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // There is no check on the key action, so the listener runs for each back key event.
        if (mOnBackListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mOnBackListener.onKeyboardDismissal();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
