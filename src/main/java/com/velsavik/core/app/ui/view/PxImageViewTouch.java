/*
 * An ImageViewTouch that tells the pager whether the zoomed image can still pan in the drag
 * direction, and that never lets a double tap zoom below 1.0.
 */
package com.velsavik.core.app.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class PxImageViewTouch extends ImageViewTouch {
    private static final float SCROLL_DELTA_THRESHOLD = 1.0f;

    public PxImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PxImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScroll(int direction) {
        RectF bitmapRect = getBitmapRect();
        if (null == bitmapRect) {
            return false;
        }
        updateRect(bitmapRect, mScrollPoint);
        Rect imageViewRect = new Rect();
        getGlobalVisibleRect(imageViewRect);

        // Rounding each edge inward drops sub-pixel overhang, so a fractional overlap does not
        // count as room to pan.
        bitmapRect.bottom = (float)Math.floor(bitmapRect.bottom);
        bitmapRect.left = (float)Math.ceil(bitmapRect.left);
        bitmapRect.right = (float)Math.floor(bitmapRect.right);
        bitmapRect.top = (float)Math.ceil(bitmapRect.top);

        // If the whole image fits inside mViewPort, there is nothing to pan.
        if (mViewPort.contains(bitmapRect)) {
            return false;
        }

        // For a negative direction the right edges are compared, otherwise the left edges; for
        // example, a 0.6 px gap gives false and a 4 px gap gives true.
        float deltaX = direction < 0 ? Math.abs(bitmapRect.right - imageViewRect.right) : Math.abs(bitmapRect.left - imageViewRect.left);
        if(deltaX  > SCROLL_DELTA_THRESHOLD){
            return true;
        }
        return false;
    }

    @Override
    protected float onDoubleTapPost(float scale, float maxZoom, float minZoom) {
        // The minimum zoom passed in is replaced with 1.0f before delegating.
        return super.onDoubleTapPost(scale, maxZoom, 1.0f);
    }
}
