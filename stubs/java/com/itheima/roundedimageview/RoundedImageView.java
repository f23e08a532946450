// Stand-in for the itheima RoundedImageView library (not served): an ImageView that clips its
// content to rounded corners, with only the members the app calls.
package com.itheima.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    /** Radii in pixels: top left, top right, bottom left, bottom right. */
    private final float[] radii = new float[4];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getCornerRadius() {
        return radii[0];
    }

    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomLeft;
        radii[3] = bottomRight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radii[0] == 0 && radii[1] == 0 && radii[2] == 0 && radii[3] == 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, new float[]{radii[0], radii[0], radii[1], radii[1],
                radii[3], radii[3], radii[2], radii[2]}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
