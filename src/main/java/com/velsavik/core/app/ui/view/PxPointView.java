/*
 * Draws a white rounded background holding a spinning logo bitmap and a label revealed one
 * character at a time, and drives it through one chained animation. init builds four
 * ValueAnimators that mAnimatorSetAll plays in order: the icon spins, the background widens
 * leftward, waits, narrows back, then the icon spins again. Update listeners write shared fields
 * (mIconPercent, mBgAnimatedValue, mWidth, mRectFBg, isDrag) and invalidate, while onMeasure and
 * onDraw read them. When the set ends, mFromType decides whether the view hides itself and its
 * layout or restarts the sequence.
 */
package com.velsavik.core.app.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;

public class PxPointView extends View {

    /**
     * Upper bound for the revealed label; onDraw draws mBgAnimatedValue / 20 characters, so 0 to
     * 5.
     */
    private static final int TEXT_COUNT = 5;
    private static final String PX_POINT = "px福利社";

    private Path mPath;
    private RectF mRectFBg;
    private RectF mRectFIcon;

    private Paint mPaint;
    private Paint mPaintText;

    private Bitmap mBitmapIcon;
    /**
     * The icon size fixes the view height and the base width; the background grows by up to twice
     * mIconWidth.
     */
    private int mIconWidth;
    private int mIconHeight;

    /**
     * Size reported by onMeasure; mWidth follows the background animators, mHeight always stays
     * the icon height.
     */
    private int mWidth;
    private int mHeight;

    private AnimatorSet mAnimatorSetAll;

    // 背景延长值
    private int mBgAnimatedValue;
    // 图标旋转值
    private float mIconPercent;

    /**
     * The same radius for all eight x and y corner values, so both ends of the background are
     * rounded alike.
     */
    private static final float[] radii = {1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f, 1000.0f};
    // 启动来源
    private int mFromType;
    private static final int TYPE_FROM_FEED = 1;
    private static final int TYPE_FROM_PROFILE = 2;

    /**
     * Only read for profile launches, where true restarts the sequence after each end that was not
     * a cancel.
     */
    private boolean mIsRepeat = true;

    private PxPointLayout mPxPointLayout;

    public void setRepeat(boolean repeat) {
        mIsRepeat = repeat;
    }

    /**
     * True while an icon spin updates and false while the background resizes; it is true before
     * any animation runs.
     */
    private boolean isDrag = true;

    public boolean isDrag() {
        return isDrag;
    }

    public void setPxPointLayout(PxPointLayout pxPointLayout) {
        mPxPointLayout = pxPointLayout;
    }

    public PxPointView(Context context) {
        this(context, null);
    }

    public PxPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PxPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PxPointView);
        // 属性索引 0：背景缩小动画的延迟，1：启动来源
        float durationTotal = typedArray.getFloat(0, 3000);
        // Any value other than the two known types leaves the view visible and not restarting when
        // the set ends.
        mFromType = typedArray.getInt(1, TYPE_FROM_FEED);

        typedArray.recycle();

        mBitmapIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo_points);
        mIconWidth = mBitmapIcon.getWidth();
        mIconHeight = mBitmapIcon.getHeight();

        // Until the background expands, the view is exactly the icon size.
        mWidth = mIconWidth;
        mHeight = mIconHeight;

        mPaint = new Paint();
        // 设置绘制模式【空心：只绘制图形轮廓；实心：只绘制图形内容；空心和实心：即绘制轮廓，也绘制内容】
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);

        mPaintText = new Paint();
        mPaintText.setColor(Color.BLACK);
        mPaintText.setTextSize(MeasUtils.dpToPx(15));
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setAntiAlias(true);

        mPath = new Path();

        // Animators only change mRectFBg, so the icon rect and the text x-position stay fixed.
        mRectFBg = new RectF(0, 0, mIconWidth, mIconHeight);
        mRectFIcon = new RectF(0, 0, mIconWidth, mIconHeight);

        // 图标旋转动画 1.5s
        ValueAnimator iconRotateAnimator = ValueAnimator.ofInt(1, 100);
        iconRotateAnimator.setDuration(1500);
        // Repeat count 1 plays the spin twice, 3000 ms in all, each pass one full turn.
        iconRotateAnimator.setRepeatCount(1);
        iconRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        iconRotateAnimator.setInterpolator(new LinearInterpolator());
        iconRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                isDrag = true;
                int animatedValue = (int) animation.getAnimatedValue();
                // Maps 1..100 to 0.01..1.0; onDraw multiplies by 360 to get degrees.
                mIconPercent = animatedValue * 1.0f / 100;
                invalidate();
            }
        });

        // 背景扩大动画  1s
        ValueAnimator bgExpandAnimator = ValueAnimator.ofInt(1, 100);
        bgExpandAnimator.setDuration(1000);
        bgExpandAnimator.setInterpolator(new LinearInterpolator());
        bgExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                isDrag = false;
                mBgAnimatedValue = (int) animation.getAnimatedValue();
                float percent = mBgAnimatedValue * 1.0f / 100;
                // Example: with a 60 px icon, value 50 gives addWidth (int)(0.5*60*2) = 60, a 120
                // px background; value 100 gives 180 px, three icon widths.
                int addWidth = (int) (percent * mIconWidth * 2);
                mRectFBg.left = 0;
                mRectFBg.right = mIconWidth + addWidth;
                mWidth = mIconWidth + addWidth;
                // The left edge moves left by addWidth from its current position while the right
                // edge stays put; requestLayout then lets onMeasure report the new mWidth.
                layout(getLeft() - addWidth, getTop(), getRight(), getBottom());
                requestLayout();
                invalidate();
            }
        });

        // 背景缩小动画
        ValueAnimator bgNarrowAnimator = ValueAnimator.ofInt(100, 1);
        bgNarrowAnimator.setDuration(1000);
        // Keeps the expanded state for durationTotal ms, 3000 by default, before shrinking.
        bgNarrowAnimator.setStartDelay((long) durationTotal);
        bgNarrowAnimator.setInterpolator(new LinearInterpolator());
        bgNarrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                isDrag = false;
                mBgAnimatedValue = (int) animation.getAnimatedValue();
                float percent = mBgAnimatedValue * 1.0f / 100;
                int addWidth = (int) (percent * mIconWidth * 2);
                mRectFBg.left = 0;
                mRectFBg.right = mIconWidth + addWidth;
                mWidth = mIconWidth + addWidth;
                // Mirror of the expand step: the left edge moves right by addWidth as the value
                // falls from 100 to 1.
                layout(getLeft() + addWidth, getTop(), getRight(), getBottom());
                requestLayout();
                invalidate();
            }
        });

        // 图标重复旋转动画
        ValueAnimator iconRepeatRotateAnimator = ValueAnimator.ofInt(1, 100);
        iconRepeatRotateAnimator.setDuration(1500);
        // Repeat count 7 gives eight spins, 12000 ms.
        iconRepeatRotateAnimator.setRepeatCount(7);
        iconRepeatRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        iconRepeatRotateAnimator.setInterpolator(new LinearInterpolator());
        iconRepeatRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                isDrag = true;
                int animatedValue = (int) animation.getAnimatedValue();
                mIconPercent = animatedValue * 1.0f / 100;
                invalidate();
            }
        });

        mAnimatorSetAll = new AnimatorSet();
        // Each animator starts only after the previous one ends, so the expand begins after both
        // first spins.
        mAnimatorSetAll.playSequentially(iconRotateAnimator, bgExpandAnimator, bgNarrowAnimator, iconRepeatRotateAnimator);
        // This delay also applies to every restart from onAnimationEnd.
        mAnimatorSetAll.setStartDelay(3000);
        mAnimatorSetAll.addListener(new AnimatorListenerAdapter() {
            // Per-run flag, needed because cancel() also delivers onAnimationEnd after
            // onAnimationCancel.
            private boolean mCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
                mCanceled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mFromType == TYPE_FROM_FEED) {
                    setVisibility(View.GONE);
                    if (mPxPointLayout != null) {
                        mPxPointLayout.setVisibility(View.GONE);
                    }
                } else if (mFromType == TYPE_FROM_PROFILE) {
                    // Without the mCanceled check, onCancelAnimatorSet would restart the loop at
                    // once.
                    if (mIsRepeat && !mCanceled) {
                        mAnimatorSetAll.start();
                    }
                }
            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden; the size comes only from mWidth and mHeight.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPath.reset();
        mPath.addRoundRect(mRectFBg, radii, Path.Direction.CW);
        mPath.close();
        canvas.drawPath(mPath, mPaint);

        // 获取画笔参数
        Paint.FontMetrics fm = mPaintText.getFontMetrics();
        // 计算出居中的Y值 = 文字的高度/2 - 底部的高度
        float offsetCenterY = (fm.bottom - fm.top) / 2 - fm.bottom;
        // 最终值 = 父控件的中心位置 + 偏移值
        float centerY = mRectFBg.centerY() + offsetCenterY;

        // Since TEXT_COUNT - index equals valuePer, the drawn count is mBgAnimatedValue / 20: 59
        // gives 2 characters, 100 gives all 5, below 20 gives none.
        int valuePer = mBgAnimatedValue / 20;
        int index = TEXT_COUNT - valuePer;

        canvas.drawText(PX_POINT.toCharArray(), 0, TEXT_COUNT - index,
                mRectFIcon.right + 30, centerY, mPaintText);

        canvas.save();
        // The pivot is the icon centre; both background animators set mRectFBg.left to 0, so the
        // pivot stays over mRectFIcon.
        canvas.rotate(mIconPercent * 360, mIconWidth * 1.0f / 2 + mRectFBg.left, mIconHeight * 1.0f / 2);

        canvas.drawBitmap(mBitmapIcon, null, mRectFIcon, null);
        // restore confines the rotation to the bitmap drawn above.
        canvas.restore();
    }

    public void onStartAnimatorSet(boolean isRepeat) {
        // The flag is set before start so that the first run's end already sees it.
        mIsRepeat = isRepeat;
        mAnimatorSetAll.start();
    }

    public void onResumeAnimatorSet() {
        // Resume, pause and cancel act only on a started set, which includes one still in its
        // start delay.
        if (mAnimatorSetAll.isStarted()) {
            mAnimatorSetAll.resume();
        }
    }

    public void onPauseAnimatorSet() {
        if (mAnimatorSetAll.isStarted()) {
            mAnimatorSetAll.pause();
        }
    }

    public void onCancelAnimatorSet() {
        if (mAnimatorSetAll.isStarted()) {
            mAnimatorSetAll.cancel();
        }
    }

    public boolean isStarted() {
        return mAnimatorSetAll != null && mAnimatorSetAll.isStarted();
    }
}
