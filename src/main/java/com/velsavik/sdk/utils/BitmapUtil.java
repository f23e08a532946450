package com.velsavik.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.velsavik.core.app.utils.MeasUtils;

public class BitmapUtil {

    /**
     * The largest power of two that keeps the decoded image at least the target size.
     */
    public static int calculateInSampleSize(int width, int height, Size target) {
        int inSampleSize = 1;
        while (width / (inSampleSize * 2) >= target.getWidth() && height / (inSampleSize * 2) >= target.getHeight()) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * A copy scaled to the given width, keeping the aspect ratio; the source is not recycled.
     */
    public static Bitmap fitBitmapWidthNoRecycle(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height), true);
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Draws a view laid out at the screen's width, with its own height.
     */
    public static Bitmap getViewDrawingCacheBitmap(Activity activity, View view) {
        int width = MeasUtils.getDeviceWidth(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return getViewDrawingCacheBitmapOld(view);
    }

    /**
     * Draws a view laid out at the screen's width and the given height in dp.
     */
    public static Bitmap getViewDrawingCacheBitmap(Activity activity, View view, int heightDp) {
        int width = MeasUtils.getDeviceWidth(activity);
        int height = MeasUtils.dpToPx(heightDp, activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return getViewDrawingCacheBitmapOld(view);
    }

    /**
     * Draws a view as it is laid out now, on white.
     */
    public static Bitmap getViewDrawingCacheBitmapOld(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
