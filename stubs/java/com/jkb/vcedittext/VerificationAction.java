// Stand-in for the jkb VercodeEditText library (not served): the listener type of the code field.
package com.jkb.vcedittext;

public interface VerificationAction {

    /** Told of each change of the code and when all of its figures are typed. */
    interface OnVerificationCodeChangedListener {
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        void onInputCompleted(CharSequence s);
    }
}
