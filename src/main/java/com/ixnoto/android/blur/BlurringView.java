package com.ixnoto.android.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.velsavik.core.app.utils.Blur;

/**
 * Shows a blurred copy of the part of another view (the blurred view) that lies under it. The
 * copy is redrawn on every draw of this view, so callers invalidate it when the other view moves.
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE_FACTOR = 8;
    private static final int BLUR_RADIUS = 8;
    private static final int OVERLAY_COLOR = Color.argb(0x66, 0xFF, 0xFF, 0xFF);

    private View mBlurredView;
    private final int[] mBlurredLocation = new int[2];
    private final int[] mOwnLocation = new int[2];

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView == null || mBlurredView.getWidth() == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int width = Math.max(1, getWidth() / DOWNSAMPLE_FACTOR);
        int height = Math.max(1, getHeight() / DOWNSAMPLE_FACTOR);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas blurringCanvas = new Canvas(bitmap);
        mBlurredView.getLocationInWindow(mBlurredLocation);
        getLocationInWindow(mOwnLocation);
        blurringCanvas.scale(1f / DOWNSAMPLE_FACTOR, 1f / DOWNSAMPLE_FACTOR);
        blurringCanvas.translate(mBlurredLocation[0] - mOwnLocation[0], mBlurredLocation[1] - mOwnLocation[1]);
        mBlurredView.draw(blurringCanvas);
        Bitmap blurred;
        try {
            blurred = Blur.fastblur(getContext(), bitmap, BLUR_RADIUS);
        } catch (RuntimeException e) {
            // Without RenderScript the downsampled copy is shown, which still reads as blurred.
            blurred = bitmap;
        }
        canvas.save();
        canvas.scale(DOWNSAMPLE_FACTOR, DOWNSAMPLE_FACTOR);
        canvas.drawBitmap(blurred, 0, 0, null);
        canvas.restore();
        canvas.drawColor(OVERLAY_COLOR);
    }
}
