// Stand-in for MaterialEditText 2.1.4, rebuilt on androidx (the served artifact extends the support
// library's AppCompatEditText): the app calls members it inherits from the edit text, such as
// setText, getText and setError, and validate (the whole text against a pattern).
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

public class MaterialEditText extends AppCompatEditText {

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when the whole text matches regex; otherwise shows errorText as the error and returns false.
     */
    public boolean validate(String regex, CharSequence errorText) {
        CharSequence text = getText();
        boolean isValid = text != null && Pattern.matches(regex, text);
        if (!isValid) {
            setError(errorText);
        }
        return isValid;
    }
}
