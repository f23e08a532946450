/*
 * Shows a photo cropped to fill the view, loaded by URL through the shared image loader, and
 * paints up to three overlay bitmaps over it in onDraw: a check badge in the top-right corner, and
 * a group-photo mark and a video mark that share the bottom-right corner. Each public setter
 * builds or decodes its bitmap, stores it in a field and calls invalidate, so the next onDraw
 * picks it up. When a mark is switched off, a different resource bitmap is stored instead and
 * drawn at the view's top-left origin.
 */
package com.velsavik.viewer.profile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.picasso.PxImageLoader;

/**
 * 选择照片删除的ImageView
 */
public class PhotoDeleteView extends ImageView {

    /**
     * One default Paint shared by every drawBitmap call in onDraw.
     */
    private Paint paint;
    /**
     * Check badge rendered from an inflated layout; it stays null until one of the check setters
     * runs, and onDraw skips it while it is null.
     */
    private Bitmap bitmapCheck;
    /**
     * When true, onDraw draws bitmapGroupPhoto in the bottom-right corner; when false, it draws
     * that bitmap at (0, 0) if one is set.
     */
    private boolean showGroupPhotoMark;
    private Bitmap bitmapGroupPhoto;
    private Bitmap bitmapVideo;
    /**
     * Same role as showGroupPhotoMark, but for bitmapVideo.
     */
    private boolean showVideoMark;

    public PhotoDeleteView(Context context) {
        super(context);
        init(null, 0);
    }

    public PhotoDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PhotoDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Called from every constructor; attrs and defStyleAttr are accepted but not read. The ripple
     * foreground is only applied on API 23 (M) and later, the first level where a plain View has
     * setForeground.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        setScaleType(ScaleType.CENTER_CROP);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.pxGrey));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForeground(getResources().getDrawable(R.drawable.bg_light_gray_ripple));
        }
    }

    public void bind(String url) {
        PxImageLoader.getSharedInstance().load(url, this);
    }

    /**
     * 设置选中
     */
    public void setPhotoCheck() {
        // The badge is rebuilt on every call by inflating and rendering a layout, not reused from
        // an earlier call.
        bitmapCheck = getCheckPhotoBitmap();
        invalidate();
    }

    /**
     * 设置是否是构成作品图集
     *
     * @param result 是否是构成作品图集
     */
    public void showGroupPhotoMark(boolean result) {
        showGroupPhotoMark = result;
        // Both the flag and the bitmap must be set, because onDraw uses the flag to decide where
        // to draw this bitmap.
        bitmapGroupPhoto = getGroupPhotoMarkBitmap(result);
        invalidate();
    }

    private Bitmap getGroupPhotoMarkBitmap(boolean show) {
        Bitmap bitmap;
        if (show) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_group_photo);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_corner_mark_null);
        }
        return bitmap;
    }

    public void setVideoCheck(boolean isVideo) {
        bitmapCheck = getCheckPhotoBitmap();
        showVideoMark = isVideo;
        // Also decodes the matching bitmap; it assigns showVideoMark again, so the assignment just
        // above repeats the same value.
        showVideoMark(showVideoMark);
        invalidate();
    }

    /**
     * 设置是否显示视频标记
     *
     * @param result 是否是视频
     */
    public void showVideoMark(boolean result) {
        showVideoMark = result;
        bitmapVideo = getVideoMarkBitmap(result);
        invalidate();
    }

    private Bitmap getVideoMarkBitmap(boolean show) {
        Bitmap bitmap;
        if (show) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_works_video);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_corner_mark_null);
        }
        return bitmap;
    }

    /**
     * Works like setVideoCheck, but for the group-photo mark.
     */
    public void setGroupPhotoCheck(boolean show) {
        bitmapCheck = getCheckPhotoBitmap();
        showGroupPhotoMark = show;
        showGroupPhotoMark(show);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Corner inset for every overlay. If it comes to 48 px, a 60 px badge in a 1080 px wide
        // view is drawn at x = 1080 - 60 - 48 = 972, y = 48.
        int margin = MeasUtils.dpToPx(16, getContext());

        if (bitmapCheck != null) {
            canvas.drawBitmap(bitmapCheck, getWidth() - bitmapCheck.getWidth() - margin, margin, paint);
        }

        // Bottom-right placement uses the bitmap's own size: x = width - bitmapWidth - margin, y =
        // height - bitmapHeight - margin. The video mark uses the same corner and is drawn later,
        // so when both flags are on it covers the group-photo mark.
        if (showGroupPhotoMark) {
            canvas.drawBitmap(bitmapGroupPhoto, getWidth() - bitmapGroupPhoto.getWidth() - margin,
                    getHeight() - bitmapGroupPhoto.getHeight() - margin, paint);
        } else {
            if (bitmapGroupPhoto != null) {
                canvas.drawBitmap(bitmapGroupPhoto, 0, 0, paint);
            }
        }

        if (showVideoMark) {
            canvas.drawBitmap(bitmapVideo, getWidth() - bitmapVideo.getWidth() - margin,
                    getHeight() - bitmapVideo.getHeight() - margin, paint);
        } else {
            if (bitmapVideo != null) {
                canvas.drawBitmap(bitmapVideo, 0, 0, paint);
            }
        }
    }

    /**
     * Inflates the check layout with no parent and sets its icon. Measuring with UNSPECIFIED specs
     * gives the layout its natural size, and it is then laid out at the origin. Measure and layout
     * must come before buildDrawingCache, because an unmeasured view has zero size and its drawing
     * cache would hold nothing.
     */
    private Bitmap getCheckPhotoBitmap() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.v3_contest_v3_photo_view_is_check, null);
        ImageView ivCheck = view.findViewById(R.id.iv_check);
        ivCheck.setImageResource(R.mipmap.icon_close_blue);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        return view.getDrawingCache();
    }
}
