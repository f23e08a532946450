/*
 * Cover image that draws up to two text labels over itself in onDraw. A type label goes in the top
 * right, set by the show...CornerMark methods. In the bottom left it draws either the review label
 * or the transcoding label, and the review label wins when both flags are set. Every setter only
 * changes state and calls invalidate, so a label appears on the next draw, and bind clears all
 * labels first so a reused view keeps none from its previous work.
 */
package com.velsavik.core.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;

/**
 * A cover image with a label in its top right corner telling what the work is (group photo, video,
 * graphic, selected), and an "under review" or "transcoding" label in the bottom left corner.
 */
public class CornerMarkImageView extends AspectRatioImageView {

    /**
     * Null means no top-right label. Only one type label shows at a time, and the latest show call
     * replaces the earlier one.
     */
    private String mCornerMark;
    private boolean mAuditMark;
    private boolean mTranscodeMark;
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CornerMarkImageView(Context context) {
        this(context, null);
    }

    public CornerMarkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerMarkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMarkPaint.setColor(Color.argb(0x99, 0, 0, 0));
        mTextPaint.setColor(Color.WHITE);
        // Text size is 11 sp, so it follows the user's font scale through scaledDensity.
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    private void setCornerMark(String mark) {
        mCornerMark = mark;
        invalidate();
    }

    public void showGroupPhotoCornerMark() {
        setCornerMark("组图");
    }

    public void showVideoCornerMark() {
        setCornerMark("视频");
    }

    public void showGraphicCornerMark() {
        setCornerMark("图文");
    }

    public void showWonderfulCornerMark() {
        setCornerMark("精选");
    }

    public void showAuditMark() {
        mAuditMark = true;
        invalidate();
    }

    public void dismissAuditMark() {
        mAuditMark = false;
        invalidate();
    }

    public void setTranscodeMark(boolean transcoding) {
        mTranscodeMark = transcoding;
        invalidate();
    }

    /**
     * Loads the work's cover and clears the marks of the view's previous use.
     */
    public void bind(Resource resource) {
        clearAllMark();
        // Loads the URL that ImgUrlUtil.getP4 derives from the work's URL, over the grey
        // placeholder color.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(resource.getUrl()), this, R.color.pxGrey);
    }

    public void clearAllMark() {
        mCornerMark = null;
        mAuditMark = false;
        mTranscodeMark = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCornerMark != null) {
            drawLabel(canvas, mCornerMark, true);
        }
        // The else gives the bottom-left slot to the review label over transcoding, because both
        // labels would be drawn in the same place.
        if (mAuditMark) {
            drawLabel(canvas, "审核中", false);
        } else if (mTranscodeMark) {
            drawLabel(canvas, "转码中", false);
        }
    }

    private void drawLabel(Canvas canvas, String text, boolean topRight) {
        float padding = 4 * getResources().getDisplayMetrics().density;
        float textWidth = mTextPaint.measureText(text);
        // The box is the text plus 4 dp of padding on each side. At density 2 with 22 px text, it
        // is 38 px tall and the text width plus 16 px wide.
        float height = mTextPaint.getTextSize() + 2 * padding;
        float width = textWidth + 2 * padding;
        float left = topRight ? getWidth() - width : 0;
        float top = topRight ? 0 : getHeight() - height;
        mRect.set(left, top, left + width, top + height);
        canvas.drawRect(mRect, mMarkPaint);
        // The baseline sits 0.85 text sizes below the padded top, which leaves room for descenders
        // inside the box.
        canvas.drawText(text, left + padding, top + padding + mTextPaint.getTextSize() * 0.85f, mTextPaint);
    }
}
