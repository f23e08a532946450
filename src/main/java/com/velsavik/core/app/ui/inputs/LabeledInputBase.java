/*
 * Builds a labelled row around a checkable control that a subclass supplies through getView. init
 * reads the styled attributes, inflates either the normal or the large layout, binds the two
 * labels with ButterKnife, and then places the control at the right with both labels kept to its
 * left. A tap anywhere on the row flips the control, and the checked accessors, the text setters
 * and the error display all act on that control and the bound labels. getView is called during
 * construction, so a subclass must already return a usable control at that point;
 * setOnCheckedChangeListener calls it again.
 */
package com.velsavik.core.app.ui.inputs;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public abstract class LabeledInputBase extends RelativeLayout {

    @BindView(R.id.input_label)
    TextView mLabel;

    @BindView(R.id.input_helper_label)
    TextView mHelperLabel;

    protected CompoundButton mView;

    private String mLabelText;

    private String mHelperText;

    private boolean mIsChecked;

    private boolean mIsLarge;

    private String mValue;

    public String getValue() {
        return mValue;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    public LabeledInputBase(Context context) {
        super(context);
        init(null, 0);
    }

    public LabeledInputBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LabeledInputBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The attributes are read by position in the LabeledInputBase styleable array, so the indices
     * must follow that array's order. The layout must be inflated before ButterKnife.bind, because
     * binding looks up the label views inside it.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LabeledInputBase, 0, 0);

        mLabelText = a.getString(3);
        mHelperText = a.getString(1);
        mIsChecked = a.getBoolean(0, false);
        mIsLarge = a.getBoolean(2, false);
        mValue = a.getString(4);

        if (mIsLarge) {
            inflate(getContext(), R.layout.labeled_input_base_large, this);
        } else {
            inflate(getContext(), R.layout.labeled_input_base, this);
        }
        ButterKnife.bind(this);

        mLabel.setText(mLabelText);
        // The helper label is only filled and shown when the attribute text is non-empty;
        // otherwise it keeps whatever visibility the inflated layout gives it.
        if (!TextUtils.isEmpty(mHelperText)) {
            mHelperLabel.setText(mHelperText);
            mHelperLabel.setVisibility(VISIBLE);
        }

        // Selectable background for tap feedback
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);

        mView = getView();
        if (mView == null) {
            // Fails fast because every later step positions, adds or toggles this control.
            throw new IllegalStateException("LabeledInput checkable View for value " + mValue + " is null!");
        }
        mView.setChecked(mIsChecked);
        // The checked state is not saved or restored by the control itself, so it comes from the
        // attribute and setChecked rather than from restored instance state.
        mView.setSaveEnabled(false);
        // A fresh id is needed so the LEFT_OF rules below can refer to this view.
        mView.setId(View.generateViewId());

        int endMargin = MeasUtils.dpToPx(24.0F, getContext());

        // Place the checkable view at the right, on the label's baseline
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                endMargin
        );
        params.addRule(ALIGN_BASELINE, mLabel.getId());
        params.addRule(ALIGN_PARENT_RIGHT);
        mView.setLayoutParams(params);

        // Keep both labels to the left of the checkable view
        params = (LayoutParams) mHelperLabel.getLayoutParams();
        params.addRule(LEFT_OF, mView.getId());
        params.rightMargin = MeasUtils.dpToPx(16.0F, getContext());

        params = (LayoutParams) mLabel.getLayoutParams();
        params.addRule(LEFT_OF, mView.getId());
        params.rightMargin = MeasUtils.dpToPx(16.0F, getContext());

        addView(mView);
        setMinimumHeight(MeasUtils.dpToPx(48.0F, getContext()));

        // Default padding on every side that has none
        int padding = MeasUtils.dpToPx(4.0F, getContext());
        // Only sides whose padding is 0 get the default. For example, padding of 0 on the left and
        // 8px on the top becomes 4dp on the left and stays 8px on the top.
        setPadding(
                getPaddingLeft() == 0 ? padding : getPaddingLeft(),
                getPaddingTop() == 0 ? padding : getPaddingTop(),
                getPaddingRight() == 0 ? padding : getPaddingRight(),
                getPaddingBottom() == 0 ? padding : getPaddingBottom()
        );

        // The attribute values were all copied into fields above, so the array can be released
        // here.
        a.recycle();

        // The whole row is clickable, so a tap outside the control still toggles it.
        setOnClickListener(view -> {
            onViewClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        setClipChildren(false);
        setClipToPadding(false);
    }

    void onViewClicked() {
        setChecked(!mView.isChecked());
    }

    public boolean isChecked() {
        return mView.isChecked();
    }

    public void setChecked(boolean checked) {
        mView.setChecked(checked);
    }

    public void setText(String text) {
        mLabel.setText(text);
    }

    public void setText(int resource) {
        mLabel.setText(resource);
    }

    /**
     * A non-empty text resets the colour to grey and shows the label, and an empty text hides it
     * with GONE.
     */
    public void setHelperText(String text) {
        mHelperLabel.setText(text);
        mHelperLabel.setTextColor(getContext().getResources().getColor(R.color.medium_grey));
        mHelperLabel.setVisibility(TextUtils.isEmpty(text)
                ? GONE
                : VISIBLE);
    }

    public void setHelperText(int resource) {
        setHelperText(getContext().getString(resource));
    }

    /**
     * setHelperText runs first and sets grey, so the red colour has to be applied after it.
     */
    public void setError(int stringResource) {
        setHelperText(stringResource);
        mHelperLabel.setTextColor(getContext().getResources().getColor(R.color.negative_red));
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        getView().setOnCheckedChangeListener(listener);
    }

    protected abstract CompoundButton getView();
}
