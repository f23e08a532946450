/*
 * Shows a center-cropped thumbnail with a selection mark in the bottom-right corner, in one of
 * three modes: a single photo, a photo group with a count badge, or a video with a duration label.
 * Each setter renders its overlay into a bitmap once and then invalidates, and onDraw only paints
 * those stored bitmaps and text over the image. Construction goes through init, which prepares the
 * text paint and the default look, and bind hands loading of the image itself to the shared image
 * loader.
 */
package com.velsavik.core.app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.utils.PxDateTimeUtil;

/**
 * PhotoView with a check mark drawn at its bottom right.
 */

public class CheckPhotoView extends AppCompatImageView {

    private boolean isShowPhotoCheck;
    private boolean isShowGroupPhotoCheck;
    private boolean isShowVideoCheck;
    /**
     * Shared by all three modes and rebuilt by inflating a layout on every setter call, so calling
     * setters often costs a measure and a layout pass each time.
     */
    private Bitmap bitmapCheck;
    private Bitmap bitmapGroupPhoto;

    private Paint mPaintText;
    /**
     * Empty when the video duration is zero, which makes onDraw skip the label.
     */
    private String mVideoTimeText;

    /**
     * Each setter sets its own flag to true and clears the other two. onDraw tests the photo, group
     * and video flags in that order, so the earliest matching branch is the one drawn.
     */
    public void setPhotoCheck(boolean isCheck) {
        isShowPhotoCheck = true;
        isShowGroupPhotoCheck = false;
        isShowVideoCheck = false;
        bitmapCheck = getCheckPhotoBitmap(isCheck);
        invalidate();
    }

    public void setGroupPhotoCheck(boolean isCheck, int groupCount) {
        isShowGroupPhotoCheck = true;
        isShowPhotoCheck = false;
        isShowVideoCheck = false;
        bitmapCheck = getCheckPhotoBitmap(isCheck);
        // The badge shows the count as it was at this call, so a new count needs another call.
        bitmapGroupPhoto = getGroupPhotoCountBitmap(groupCount);
        invalidate();
    }

    public void setVideoCheck(boolean isCheck, long videoDuration) {
        isShowVideoCheck = true;
        isShowPhotoCheck = false;
        isShowGroupPhotoCheck = false;
        bitmapCheck = getCheckPhotoBitmap(isCheck);
        // A zero duration stores an empty string rather than a formatted value, so no label is
        // drawn.
        if (videoDuration == 0) {
            mVideoTimeText = "";
        } else {
            mVideoTimeText = PxDateTimeUtil.getTimeDuration(videoDuration);
        }
        invalidate();
    }

    public CheckPhotoView(Context context) {
        super(context);
        init(null, 0);
    }

    public CheckPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CheckPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    private void init(AttributeSet attrs, int defStyle) {
        mPaintText = new Paint();
        // Size is in pixels, and RIGHT alignment makes the x passed to drawText the right edge of
        // the text.
        mPaintText.setTextSize(42);
        mPaintText.setTextAlign(Paint.Align.RIGHT);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setColor(getResources().getColor(R.color.pxWhite));
        mPaintText.setShadowLayer(2, 0, 1, getResources().getColor(R.color.translucentBlack3));


        setScaleType(ScaleType.CENTER_CROP);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.pxGrey));
        // setForeground on a plain View needs API 23, so older devices get no ripple.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            setForeground(getResources().getDrawable(R.drawable.bg_light_gray_ripple));
        }
    }

    public void bind(String url) {
        PxImageLoader.getSharedInstance().load(url, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The mark is inset 15 px from the bottom-right corner; for a 300x300 view and a 60x60
        // bitmap it lands at (225, 225).
        if (isShowPhotoCheck && bitmapCheck != null) {
            canvas.drawBitmap(bitmapCheck, getWidth() - bitmapCheck.getWidth() - 15, getHeight() - bitmapCheck.getHeight() - 15, null);
        } else if (isShowGroupPhotoCheck && bitmapCheck != null && bitmapGroupPhoto != null) {
            // The count badge sits 15 px in from the top-right corner, and the check mark is drawn
            // after it, so the check is on top if they overlap.
            canvas.drawBitmap(bitmapGroupPhoto, getWidth() - bitmapGroupPhoto.getWidth() - 15, 15, null);
            canvas.drawBitmap(bitmapCheck, getWidth() - bitmapCheck.getWidth() - 15, getHeight() - bitmapCheck.getHeight() - 15, null);
        } else if (isShowVideoCheck && bitmapCheck != null) {
            if (!TextUtils.isEmpty(mVideoTimeText)) {
                Paint.FontMetrics fm = mPaintText.getFontMetrics();
                // The baseline is placed one full font height plus 5 px below the top, so the
                // whole label sits inside the view; it ends 20 px from the right edge.
                float textHeight = fm.bottom - fm.top + 5;
                canvas.drawText(mVideoTimeText, getWidth() - 20, textHeight, mPaintText);
            }
            canvas.drawBitmap(bitmapCheck, getWidth() - bitmapCheck.getWidth() - 15, getHeight() - bitmapCheck.getHeight() - 15, null);
        }

    }


    /**
     * Inflates the mark layout with no parent, measures it UNSPECIFIED so it takes its content
     * size, lays it out at the origin and returns its drawing cache; if that cache is null, onDraw
     * draws nothing for this mode.
     */
    private Bitmap getCheckPhotoBitmap(boolean isSelect) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.v3_contest_v3_photo_view_is_check, null);
        ImageView mIvImageSelect = inflate.findViewById(R.id.iv_check);
        if (isSelect) {
            mIvImageSelect.setImageResource(R.drawable.icon_photo_selected);
        } else {
            mIvImageSelect.setImageResource(R.drawable.icon_photo_unselected);
        }
        //封装成bitmap
        inflate.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //布局位于（0,0）
        inflate.layout(0, 0,
                inflate.getMeasuredWidth(),
                inflate.getMeasuredHeight());
        inflate.buildDrawingCache();
        return inflate.getDrawingCache();
    }

    private Bitmap getGroupPhotoCountBitmap(int groupCount) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.v2_group_photo_textview, null);
        TextView mTvGroupCount = inflate.findViewById(R.id.tv_group_count);
        mTvGroupCount.setText("" + groupCount);
        //封装成bitmap
        inflate.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //布局位于（0,0）
        inflate.layout(0, 0,
                inflate.getMeasuredWidth(),
                inflate.getMeasuredHeight());
        inflate.buildDrawingCache();
        Bitmap bitmap = inflate.getDrawingCache();
        // A null cache falls back to the static group icon, so the badge then shows no count.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_group);
            return bitmap;
        } else {
            return bitmap;
        }
    }


}
