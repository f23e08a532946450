// Stand-in for the lzy ImagePicker library's CropImageView (not served): shows the image scaled to
// cover a centred focus box, dims what lies outside the box, and saves the part under the box to a
// JPEG file, reporting the outcome to its listener on the main thread.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * No touch handling is added, so the user cannot drag, pinch or zoom the image, and every call to
 * fitImage recentres it. The library's view lets the user move and scale the image under the focus
 * box.
 */
public class CropImageView extends ImageView {

    /** Told whether the cropped image was written. */
    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveSuccess(File file);

        void onBitmapSaveError(File file);
    }

    private final Paint maskPaint = new Paint();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int focusWidth;
    private int focusHeight;
    private OnBitmapSaveCompleteListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (250 * context.getResources().getDisplayMetrics().density);
        focusWidth = size;
        focusHeight = size;
        maskPaint.setColor(Color.argb(0xAF, 0, 0, 0));
        setScaleType(ScaleType.MATRIX);
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
        fitImage();
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
        fitImage();
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private RectF focusRect() {
        float left = (getWidth() - focusWidth) / 2f;
        float top = (getHeight() - focusHeight) / 2f;
        return new RectF(left, top, left + focusWidth, top + focusHeight);
    }

    /** Scales and centres the image so that it covers the focus box. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        float scale = Math.max((float) focusWidth / imageWidth, (float) focusHeight / imageHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - imageWidth * scale) / 2f, (getHeight() - imageHeight * scale) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF focus = focusRect();
        canvas.drawRect(0, 0, getWidth(), focus.top, maskPaint);
        canvas.drawRect(0, focus.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, focus.top, focus.left, focus.bottom, maskPaint);
        canvas.drawRect(focus.right, focus.top, getWidth(), focus.bottom, maskPaint);
    }

    /**
     * Writes the part of the image under the focus box, scaled to expectWidth x expectHeight, as a
     * JPEG: into file, or into a new file inside it when it is a folder.
     */
    public void saveBitmapToFile(File folder, int expectWidth, int expectHeight, boolean isSaveRectangle) {
        final File target = folder.isDirectory()
                ? new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg") : folder;
        final Bitmap cropped = cropFocus(expectWidth, expectHeight);
        new Thread(() -> {
            boolean saved = false;
            if (cropped != null) {
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    saved = cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    saved = false;
                }
            }
            final boolean success = saved;
            mainHandler.post(() -> {
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onBitmapSaveSuccess(target);
                } else {
                    listener.onBitmapSaveError(target);
                }
            });
        }).start();
    }

    private Bitmap cropFocus(int expectWidth, int expectHeight) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        Matrix inverse = new Matrix();
        if (!getImageMatrix().invert(inverse)) {
            return null;
        }
        RectF area = focusRect();
        inverse.mapRect(area);
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int width = Math.min(source.getWidth() - left, Math.round(area.width()));
        int height = Math.min(source.getHeight() - top, Math.round(area.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap part = Bitmap.createBitmap(source, left, top, width, height);
        if (expectWidth > 0 && expectHeight > 0) {
            part = Bitmap.createScaledBitmap(part, expectWidth, expectHeight, true);
        }
        return part;
    }
}
