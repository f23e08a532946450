/*
 * Lays tip views over the whole activity, one page at a time. addPage stores each page's tips in
 * mPages, in order. show adds a full-screen FrameLayout, mLayer, on top of the activity's content
 * view and then calls showPage(0). showPage clears the layer and places each tip on it, either
 * next to its anchor or by its own gravity. Going past the last page calls dismiss, which detaches
 * the layer. mLayer and mPageIndex are the state these steps share, so showPage works only after
 * show has created the layer.
 */
package com.velsavik.sdk.viewhelper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide shown over the whole activity: a dimmed layer with tip views placed next to the views
 * they explain. Each page holds one or more tips; show displays the first page, a tap on the
 * layer moves to the next one, and dismiss removes the guide.
 */
public class GuideHelper {

    /**
     * A tip view placed by gravity next to an anchor view (or within the screen without one), moved
     * further by the location offset.
     */
    public static class TipData {
        final View view;
        final int gravity;
        final View anchor;
        /**
         * Offsets are in pixels and are added to the computed margins; both stay 0 until
         * setLocation is called.
         */
        int offsetX;
        int offsetY;
        /**
         * Set on the tip view when its page is shown; setting a click listener makes the tip
         * clickable, so a tap on it goes here and not to the layer.
         */
        View.OnClickListener onClickListener;

        public TipData(View view, int gravity) {
            this(view, gravity, null);
        }

        public TipData(View view, int gravity, View anchor) {
            this.view = view;
            this.gravity = gravity;
            this.anchor = anchor;
        }

        public void setLocation(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }

    private final Activity mActivity;
    private final List<TipData[]> mPages = new ArrayList<>();
    /**
     * Default dim is alpha 0xB3 (179 of 255, about 70% opaque) over black.
     */
    private int mBackgroundColor = Color.argb(0xB3, 0, 0, 0);
    private FrameLayout mLayer;
    /**
     * The autoPlay listener reads this to pick the next page, so it must track the page on screen.
     */
    private int mPageIndex;

    public GuideHelper(Activity activity) {
        mActivity = activity;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    /**
     * Each call appends one page. An empty call adds a page with no tips, which shows as the bare
     * dimmed layer.
     */
    public void addPage(TipData... tips) {
        mPages.add(tips);
    }

    /**
     * Shows the first page. With autoPlay the pages also advance on a tap anywhere on the layer.
     */
    public void show(boolean autoPlay) {
        if (mPages.isEmpty() || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        mLayer = new FrameLayout(mActivity);
        mLayer.setBackgroundColor(mBackgroundColor);
        // Clickable, so the layer takes every touch and the activity's views beneath get none,
        // even without autoPlay.
        mLayer.setClickable(true);
        if (autoPlay) {
            mLayer.setOnClickListener(v -> showPage(mPageIndex + 1));
        }
        // Added as the last child of the content view, so it draws above the activity's own views.
        content.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
    }

    private void showPage(int index) {
        if (index >= mPages.size()) {
            dismiss();
            return;
        }
        mPageIndex = index;
        // Clears the tips of the previous page before the new page's tips are added.
        mLayer.removeAllViews();
        int[] layerLocation = new int[2];
        // Anchor positions are read in window coordinates; subtracting the layer's own window
        // position turns them into positions inside the layer.
        mLayer.getLocationInWindow(layerLocation);
        for (TipData tip : mPages.get(index)) {
            // A view can have only one parent, and addView below throws if the tip is still
            // attached, for example to the layer from an earlier showing.
            if (tip.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) tip.view.getParent()).removeView(tip.view);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (tip.anchor != null) {
                int[] anchorLocation = new int[2];
                tip.anchor.getLocationInWindow(anchorLocation);
                // The tip is not laid out yet, so it is measured at its natural size here; its
                // width and height decide its offset from the anchor.
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                tip.view.measure(unspecified, unspecified);
                int tipWidth = tip.view.getMeasuredWidth();
                int tipHeight = tip.view.getMeasuredHeight();
                int x = anchorLocation[0] - layerLocation[0];
                int y = anchorLocation[1] - layerLocation[1];
                // Turns START and END into LEFT or RIGHT by the layer's layout direction, so the
                // switches below only meet absolute values.
                int gravity = Gravity.getAbsoluteGravity(tip.gravity, mLayer.getLayoutDirection());
                // Example: an anchor at x=100 that is 80 wide, with a tip 40 wide. LEFT gives 60
                // (the tip ends at the anchor's left edge), RIGHT gives 180, and CENTER_HORIZONTAL
                // gives 120. Any other value leaves the tip aligned with the anchor's left edge.
                switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.LEFT:
                        x -= tipWidth;
                        break;
                    case Gravity.RIGHT:
                        x += tip.anchor.getWidth();
                        break;
                    case Gravity.CENTER_HORIZONTAL:
                        x += (tip.anchor.getWidth() - tipWidth) / 2;
                        break;
                    default:
                        break;
                }
                // TOP puts the tip just above the anchor, BOTTOM just below it, and
                // CENTER_VERTICAL centres them on each other. With no vertical gravity, the tip's
                // top lines up with the anchor's top.
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP:
                        y -= tipHeight;
                        break;
                    case Gravity.BOTTOM:
                        y += tip.anchor.getHeight();
                        break;
                    case Gravity.CENTER_VERTICAL:
                        y += (tip.anchor.getHeight() - tipHeight) / 2;
                        break;
                    default:
                        break;
                }
                // The margins are measured from the top-left corner, so the gravity is set to
                // TOP|LEFT whatever tip.gravity was.
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.leftMargin = x + tip.offsetX;
                params.topMargin = y + tip.offsetY;
            } else {
                params.gravity = tip.gravity;
                params.leftMargin = tip.offsetX;
                params.topMargin = tip.offsetY;
            }
            if (tip.onClickListener != null) {
                tip.view.setOnClickListener(tip.onClickListener);
            }
            mLayer.addView(tip.view, params);
        }
    }

    /**
     * Pages stay in mPages, so a later show starts again from page 0.
     */
    public void dismiss() {
        if (mLayer != null && mLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLayer.getParent()).removeView(mLayer);
        }
        mLayer = null;
    }
}
