package com.velsavik.core.app.ui.iconpageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page icons under a banner: one icon per page from the IconResListener, the current
 * page's icon selected.
 */
public class PxIconPageIndicator extends LinearLayout {

    public interface IconResListener {
        int getIconResId(int index);

        int getCount();
    }

    private IconResListener mIconResListener;
    private int mSelectedIndex;

    public PxIconPageIndicator(Context context) {
        this(context, null);
    }

    public PxIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * The icons are built by the next reset(), once the listener can count its pages.
     */
    public void setIconResListener(IconResListener iconResListener) {
        mIconResListener = iconResListener;
    }

    /**
     * Builds the icons again from the listener's count.
     */
    public void reset() {
        removeAllViews();
        if (mIconResListener == null) {
            return;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mIconResListener.getCount(); i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(mIconResListener.getIconResId(i));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(icon, params);
        }
        setCurrentItem(mSelectedIndex);
    }

    public int getCurrentItem() {
        return mSelectedIndex;
    }

    /**
     * Selects the icon of the page; an index outside the icons selects none.
     */
    public void setCurrentItem(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
