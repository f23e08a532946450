/*
 * A pill-shaped, single-line text field that shows one tag and stays read-only until made
 * editable. Every constructor goes through init, which reads fill and border colors from styled
 * attributes, sets padding, text style and a no-suggestions text input, then turns editing off.
 * Both colors are kept in fields because every color setter rebuilds the whole background from the
 * pair. bind shows the name of a LinkItem and ignores other data items, and at most one text
 * watcher is attached at a time.
 */
package com.velsavik.core.app.ui.tags;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.EditTextWithBackListener;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.interfaces.BindableView;
import com.velsavik.sdk.models.resource.LinkItem;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;

public class TagCellView extends EditTextWithBackListener implements BindableView {

    /**
     * Fill defaults to 0, which is a fully transparent color int; border defaults to black.
     */
    int mFillColor = 0;
    int mBorderColor = Color.BLACK;

    // Only one text watcher may be attached at a time
    private boolean hasTextWatcherListener;

    public TagCellView(Context context) {
        super(context);
        init(null, 0);
    }

    public TagCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TagCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final Context context = getContext();
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.TagCellView, defStyle, 0);
        try {
            // Colors are read by index into the styleable array: index 1 for fill, index 0 for
            // border.
            mFillColor = a.getColor(1, 0);
            mBorderColor = a.getColor(0, Color.BLACK);
        } finally {
            // Recycling in finally returns the TypedArray even if reading a color throws.
            a.recycle();
        }

        int px8 = MeasUtils.dpToPx(8, context);
        setPadding(px8, px8, px8, px8);
        // A 999 dp radius is far beyond the 30 dp minimum height, so the ends are fully rounded.
        setBackground(createPillDrawable(mFillColor, mBorderColor, getContext(), 999));
        setTextSize(12);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        setMaxLines(1);
        setHint(" ");

        setMinHeight(MeasUtils.dpToPx(30, context));
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Cells start read-only; see setEditable.
        setEditable(false);
    }

    /**
     * Builds a 1 dp stroke in borderColor around a solid fillColor, with radiusDp converted to
     * pixels.
     */
    private static Drawable createPillDrawable(int fillColor, int borderColor, Context context, int radiusDp) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(MeasUtils.dpToPx(1, context), borderColor);
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(MeasUtils.dpToPx(radiusDp, context));
        return gradientDrawable;
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
        setBackground(createPillDrawable(mFillColor, mBorderColor, getContext(), 999));
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        setBackground(createPillDrawable(mFillColor, mBorderColor, getContext(), 999));
    }

    /**
     * Unlike the single-color setters, this takes its own corner radius in dp, so a value like 5
     * gives softly rounded corners instead of the pill shape.
     */
    public void setTagCellStyle(int fillColor, int borderColor, int cornerRadius) {
        mBorderColor = borderColor;
        mFillColor = fillColor;
        setBackground(createPillDrawable(mFillColor, mBorderColor, getContext(), cornerRadius));
    }

    /**
     * Only focusability changes, and the input type is left as is, so a non-editable cell simply
     * cannot take focus to receive typing.
     */
    public void setEditable(boolean editable) {
        setFocusable(editable);
        setFocusableInTouchMode(editable);
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    @Override
    public void bind(DataItem dataItem) {
        if (dataItem instanceof LinkItem) {
            // The LinkItem's name is passed to HyperLinkUtil together with this view to set the
            // text.
            HyperLinkUtil.getInstance(getContext()).interceptALinkAndSetText(this, ((LinkItem) dataItem).getName());
        }
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (!hasTextWatcherListener) {
            super.addTextChangedListener(watcher);
            hasTextWatcherListener = true;
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        // The flag is cleared whatever watcher is passed, so the next add is accepted again.
        if (hasTextWatcherListener) {
            super.removeTextChangedListener(watcher);
            hasTextWatcherListener = false;
        }
    }
}
