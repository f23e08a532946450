/*
 * Supplies a SwitchCompat with empty on and off texts as the checkable control for the labelled
 * row. The switch is created lazily, and every later call returns the same instance.
 */
package com.velsavik.core.app.ui.inputs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public class LabeledSwitch extends LabeledInputBase {

    private SwitchCompat mSwitch;

    public LabeledSwitch(Context context) {
        super(context);
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabeledSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This method runs from the base constructor before this class's field initializers. Because
     * mSwitch has no initializer, the switch created then is kept; an explicit initializer would
     * reset it and make a second switch.
     */
    @Override
    protected CompoundButton getView() {
        if (mSwitch == null) {
            mSwitch = new SwitchCompat(getContext());

            // Empty on/off labels
            mSwitch.setTextOff("");
            mSwitch.setTextOn("");
        }
        return mSwitch;
    }
}
