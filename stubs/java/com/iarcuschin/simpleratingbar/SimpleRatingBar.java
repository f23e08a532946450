// Stand-in for the iarcuschin SimpleRatingBar library (not served): a row of five stars drawn
// filled up to the rating, with only the members the app calls.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SimpleRatingBar extends View {

    private static final int NUMBER_OF_STARS = 5;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The srb_ XML attributes, such as star count, colours and step size, are ignored here, unlike
     * in the library, so there are always five stars in fixed colours.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
        borderPaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * There is no touch handling, so the rating changes only through this setter, while the
     * library by default lets the user drag to set it.
     */
    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(NUMBER_OF_STARS, rating));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (16 * getResources().getDisplayMetrics().density);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        int width = resolveSize(height * NUMBER_OF_STARS, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), (float) getWidth() / NUMBER_OF_STARS);
        for (int i = 0; i < NUMBER_OF_STARS; i++) {
            buildStar(i * size, size);
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                int save = canvas.save();
                canvas.clipRect(i * size, 0, i * size + size * fill, size);
                canvas.drawPath(star, fillPaint);
                canvas.restoreToCount(save);
            }
            canvas.drawPath(star, borderPaint);
        }
    }

    private void buildStar(float left, float size) {
        star.reset();
        float cx = left + size / 2;
        float cy = size / 2;
        float outer = size / 2 * 0.9f;
        float inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
