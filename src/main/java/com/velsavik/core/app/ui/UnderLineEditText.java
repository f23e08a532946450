/*
 * Draws a horizontal rule under an AppCompatEditText. Every constructor calls init to build a 6 dp
 * stroke paint, and draw adds the line across the full width after the normal drawing.
 */
package com.velsavik.core.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;

public class UnderLineEditText extends AppCompatEditText {

    private Paint mPaint;

    public UnderLineEditText(Context context) {
        super(context);
        init(null, 0);
    }

    public UnderLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public UnderLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    protected void init(AttributeSet attrs, int defStyle) {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(MeasUtils.dpToPx(6.0F));
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.pxGrey16));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Adding the scroll offsets keeps the line on the visible bottom edge while the text
        // scrolls. The stroke is centered on height - 1, so about half of it falls past the
        // bottom.
        canvas.drawLine(getScrollX(), getScrollY() + getHeight() - 1,
                getScrollX() + getWidth(), getScrollY() + getHeight() - 1, mPaint);
    }
}
