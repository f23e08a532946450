/*
 * Draws short-lived particle animations inside a RelativeLayout. Each effect creates an ImageView
 * or TextView, adds it as a child, and moves it along a Bezier curve through a TypeEvaluator while
 * animating alpha, scale and rotation; most effects remove the child when they end. startAnimation
 * runs a one-shot rising bubble whose end callback chains a fade-out and, when showPlusOne is set,
 * a '+1' label and a small hop; otherwise a blue ball flies beside the bubble. lightedAnimation
 * and unLightedAnimation build groups of endlessly repeating sets, keep them in animatorSets and
 * start them, and stopAnimations is the call that ends them. Drawables are looked up in
 * drawableList by index, so the list needs at least four entries before any effect runs.
 */
package com.velsavik.core.app.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;

import java.util.ArrayList;
import java.util.List;

public class BubbleView extends RelativeLayout {

    private static final String ROTATION = "rotation";

    /**
     * Indexed by position: 0 is used by the rising bubble, the hop and the lit dots, 1 and 3 by
     * the unlit dots and bounce, and 2 by the blue ball and the lit dots and bounce; an index past
     * the end throws IndexOutOfBoundsException.
     */
    private List<Drawable> drawableList = new ArrayList<>();
    /**
     * Milliseconds for the rising bubble's curve, alpha, scale and rotation, for
     * bubbleFallAnimation, and for the slow dots' one-off rotation.
     */
    private int riseDuration = 1300;
    /**
     * Milliseconds taken by fadeOutAnimation to go from alpha 0.2 to 0.
     */
    private int fadeDuration = 200;
    // 曲线上升2
    private int riseDuration2 = 500;
    // 蓝球下落2
    private int blueBallDuration = 1500;
    // 灰点渐变2
    private int unLightedDuration = 2500;
    /**
     * Delay in milliseconds before the rising bubble's set starts; the image stays at alpha 0
     * until then.
     */
    private int starDelay = 300;
    /**
     * Given in dp; bubbleAnimation converts it with dip2px to lift the start point above the
     * bottom edge.
     */
    private int bottomPadding = 30;
    /**
     * Pixel shift of the bubble's start point in one of three random directions; at 0, all three
     * branches give the same point.
     */
    private int originsOffset = 0;
    // 最大比例
    private float maxScale = 1.8f;
    // 最小比例
    private float minScale = 1.5f;
    // 最大比例,动画慢2
    private float maxScaleSlow = 1.0f;
    // 最小比例,动画慢2
    private float minScaleSlow = 0.8f;

    /**
     * Picks one of two endings for startAnimation. When set, the bubble ends near the top and
     * chains a '+1' label and a hop. When clear, a blue ball runs and the bubble ends lower.
     */
    private boolean showPlusOne = true;
    /**
     * The bounce and box-shake end listeners read this flag to decide whether to restart.
     * stopAnimations clears it before cancelling, so those listeners stop.
     */
    private boolean repeatAnimation = true;
    private static final String ALPHA = "alpha";
    /**
     * Overwritten from isNebula on each lit or unlit run, and decides whether the box shake is
     * added.
     */
    private boolean boxShake = true;

    public boolean isShowPlusOne() {
        return showPlusOne;
    }

    public void setShowPlusOne(boolean showPlusOne) {
        this.showPlusOne = showPlusOne;
    }

    /**
     * Holds the repeating sets from lightedAnimation and unLightedAnimation. Both methods append,
     * so a second call without stopAnimations adds another group beside the first.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<AnimatorSet>();

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list change which drawables
     * the effects use; returns this for chaining.
     */
    public BubbleView setDrawableList(List<Drawable> drawableList) {
        this.drawableList = drawableList;
        return this;
    }

    /**
     * Fills indices 0 to 3 in the order the effects index them and replaces any earlier list.
     */
    public BubbleView setDefaultDrawableList() {
        List<Drawable> dList = new ArrayList<>();
        dList.add(getResources().getDrawable(R.mipmap.icon_strategy_star_blue));
        dList.add(getResources().getDrawable(R.mipmap.icon_strategy_star_grey));
        dList.add(getResources().getDrawable(R.mipmap.icon_strategy_ball_blue));
        dList.add(getResources().getDrawable(R.mipmap.icon_strategy_ball_grey));
        setDrawableList(dList);
        return this;
    }

    /**
     * width and height are the pixel area the effect spreads over. The blue ball runs only when
     * showPlusOne is false, which matches the bubble's lower ending.
     */
    public void startAnimation(int width, int height) {
        bubbleAnimation(width, height);
        if (!showPlusOne)
            blueBallAnimation(width, height);// 不显示+1时，才有蓝色小球动画
    }

    // 底部花花手动点赞动画
    private void bubbleAnimation(int width, int height) {
        // At density 2, bottomPadding 30 becomes 60 px, so for a height of 800 startY is 740.
        int bottomPaddingPixel = dip2px(getContext(), bottomPadding);
        // The full width is passed on because getBesselAnimator halves it and subtracts 25 to get
        // the horizontal start.
        int startX = width;
        int startY = height - bottomPaddingPixel;

        // Math.random() * 3 truncated gives 0, 1 or 2, which shifts the start left, right or up by
        // originsOffset.
        int randomNumber = (int) (Math.random() * 3);
        switch (randomNumber) {
            case 0:
                startX = width - originsOffset;
                break;
            case 1:
                startX = width + originsOffset;
                break;
            case 2:
                startY = height - bottomPaddingPixel - originsOffset;
        }

        // 随机出现一些旋转角度
        int randomNumber1 = (int) (Math.random() * 2);
        // The bubble ends turned 60 or -60 degrees, depending on the draw above.
        float rotation = 0;
        switch (randomNumber1) {
            case 0:
                rotation = 60;
                break;
            case 1:
                rotation = -60;
                break;
            case 2:
                rotation = 0;
                break;
        }

        // A fresh child is added on each call. It starts fully transparent, so nothing shows
        // during starDelay, and fadeOutAnimation removes it after the curve ends.
        final ImageView image = new ImageView(getContext());
        image.setImageDrawable(drawableList.get(0));
        image.setAlpha(0F);
        addView(image);

        // Alpha goes from 0.2 up to 1 and back to 0.2. fadeOutAnimation then continues from 0.2 to
        // 0, so the handoff has no visible jump.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(image, ALPHA, 0.2f,
                1.0f, 0.2f);
        alpha.setDuration(riseDuration);

        // Scale grows from minScale to maxScale, 1.5 to 1.8 times, over the rise.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(image, "scaleX",
                minScale, maxScale);
        scaleX.setDuration(riseDuration);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(image, "scaleY",
                minScale, maxScale);
        scaleY.setDuration(riseDuration);
        ObjectAnimator rotationAmi = ObjectAnimator.ofFloat(image, ROTATION,
                0, rotation);
        rotationAmi.setDuration(riseDuration);

        // Only the curve animator carries the end listener that chains the fade-out and the '+1'
        // follow-ups; the other animators just play with it.
        ValueAnimator animator = getBesselAnimator(image, startX, startY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(alpha).with(scaleX).with(scaleY)
                .with(rotationAmi);
        animatorSet.setStartDelay(starDelay);
        animatorSet.start();
    }

    // 底部花花上升动画2
    private void bubbleFallAnimation(int width, int height) {
        // Start and end share the same height, so the image makes a small hop from left of centre
        // towards the centre.
        int bottomPaddingPixel = dip2px(getContext(), bottomPadding);
        int startY = height - bottomPaddingPixel;

        final ImageView tempImageView = new ImageView(getContext());
        tempImageView.setImageDrawable(drawableList.get(0));
        int m = width / 2;
        int x = m
                - tempImageView.getWidth()
                / 2 - MeasUtils.dpToPx(17f,getContext());
        // 移动的坐标点
        Point startPoint = new Point(x, startY);
        int y = height - bottomPaddingPixel;
        Point endPoint = new Point(m + tempImageView.getWidth() / 2, y);

        // The control point sits MeasUtils.dpToPx(70f), call it d, above the start, but a
        // quadratic only reaches half that. At fraction 0.5, y is 0.25*y0 + 0.5*(y0 - d) +
        // 0.25*y0, which is y0 - d/2.
        int aimX = (startPoint.x + endPoint.x) / 2;
        int aimY = startPoint.y - MeasUtils.dpToPx(70f, getContext());
        Point aimPoint = new Point(aimX, aimY);
        // The view is placed at the start point with minimum scale before it is added, so the
        // first frame is not drawn at the layout origin.
        tempImageView.setScaleX(minScale);
        tempImageView.setScaleY(minScale);
        tempImageView.setX(x);
        tempImageView.setY(y);

        addView(tempImageView);

        // Alpha peaks at 0.8 midway and is back at 0.2 when the view is removed.
        ObjectAnimator fade = ObjectAnimator.ofFloat(tempImageView, ALPHA,
                0.2f, 0.8f, 0.2f);
        fade.setDuration(riseDuration);
        ObjectAnimator viewRotation = ObjectAnimator.ofFloat(tempImageView,
                ROTATION, new float[]{0, 60});
        viewRotation.setDuration(riseDuration);

        ValueAnimator bubbleFallAnimatro = ValueAnimator.ofObject(
                new BesselEvaluator2(aimPoint), startPoint, endPoint);
        bubbleFallAnimatro
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Point point = (Point) animation.getAnimatedValue();
                        tempImageView.setX(point.x);
                        tempImageView.setY(point.y);
                    }
                });

        // Removing the view and clearing its drawable when the curve ends keeps finished hops from
        // piling up as children.
        bubbleFallAnimatro.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(tempImageView);
                tempImageView.setImageDrawable(null);
                super.onAnimationEnd(animation);
            }
        });

        // The fade, rotation and curve all run for riseDuration and start together.
        bubbleFallAnimatro.setDuration(riseDuration);
        AnimatorSet set = new AnimatorSet();
        set.play(fade).with(viewRotation).with(bubbleFallAnimatro);
        set.start();
    }

    // 蓝色小球动画
    private void blueBallAnimation(int width, int height) {
        // The view is added before the curve starts, so the update listener positions it from the
        // first frame.
        final ImageView tempImageView = new ImageView(getContext());
        tempImageView.setImageDrawable(drawableList.get(2));
        addView(tempImageView);

        // The start is 5 px left of centre and MeasUtils.dpToPx(20f) above the bottom.
        int m = width / 2 - 5;
        // 起始位置
        int startX = m;
        int startY = height - MeasUtils.dpToPx(20f, getContext());

        // 结束位置
        int endX = (int) (Math.random() * (width - 60)) + 30;
        // endX falls in [30, width - 30) and endY in (0.6*height - 30, height - 30]. For a 400 by
        // 1000 area that is x in [30, 370) and y in (570, 970].
        int endY = (int) (height-(Math.random() * height*0.4 + 30));
        Point startPoint = new Point(startX, startY);
        Point endPoint = new Point(endX, endY);

        int aimX = (startPoint.x + endPoint.x) / 2;
        // The control point is at the horizontal midpoint and 80 raw pixels above the start, with
        // no density conversion, so the arc bows upward.
        int aimY = startPoint.y - 80;
        Point aimPoint = new Point(aimX, aimY);


        // The fade to 0 lasts the same 1500 ms as the flight, so the ball is invisible by the time
        // it is removed.
        ObjectAnimator fade = ObjectAnimator.ofFloat(tempImageView, ALPHA,
                1.0f, 0f);
        fade.setDuration(blueBallDuration);
        ValueAnimator animatro = ValueAnimator.ofObject(new BesselEvaluator2(
                aimPoint), startPoint, endPoint);
        animatro.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                tempImageView.setX(point.x);
                tempImageView.setY(point.y);
            }
        });


        animatro.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(tempImageView);
                tempImageView.setImageDrawable(null);
                super.onAnimationEnd(animation);
            }
        });

        animatro.setDuration(blueBallDuration);
        AnimatorSet set = new AnimatorSet();
        set.play(fade).with(animatro);
        set.start();
    }

    /**
     * Fades image from alpha 0.2 to 0 over fadeDuration ms, then removes it from this layout and
     * clears its drawable.
     */
    public void fadeOutAnimation(final ImageView image) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(image, ALPHA, 0.2f, 0F);
        fade.setDuration(fadeDuration);
        AnimatorSet set = new AnimatorSet();
        set.play(fade);
        set.start();

        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(image);
                image.setImageDrawable(null);
                super.onAnimationEnd(animation);
            }
        });
    }

    // 灰点渐变动画2
    public AnimatorSet getSlowAnimatorSet(int resId, int width, int height, int duration, long startDelay) {
        // Builds, but does not start, one endlessly looping dot. resId picks the drawable,
        // duration sets the loop length, and startDelay holds the group back in milliseconds; the
        // caller starts the returned set.
        final ImageView image = new ImageView(getContext());
        image.setImageDrawable(drawableList.get(resId));

        // Start, end and control points are drawn at random once, so every loop of this dot
        // follows the same path.
        Point[] points = getNewSlowPoints(width, height);

        image.setX(points[0].x);
        image.setY(points[0].y);
        // With CENTER, the view does not scale the drawable, which leaves size changes to the
        // scale animators.
        image.setScaleType(ImageView.ScaleType.CENTER);
        addView(image);

        // A repeat count of -1 is ValueAnimator.INFINITE. With RESTART, each loop jumps back to
        // alpha 1 and scale 1.0, so every cycle looks like a new dot fading and shrinking to 0.8
        // along the curve.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(image, ALPHA, 1f, 0f).setDuration(duration);
        fadeAnimator.setRepeatCount(-1);
        fadeAnimator.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(image, "scaleX",
                maxScaleSlow, minScaleSlow).setDuration(duration);
        scaleX.setRepeatCount(-1);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(image, "scaleY",
                maxScaleSlow, minScaleSlow).setDuration(duration);
        scaleY.setRepeatCount(-1);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        //螺旋上升
        ObjectAnimator rotationAmi = ObjectAnimator.ofFloat(image, ROTATION,
                0, -60).setDuration(riseDuration);
        // This rotation has no repeat count. It turns the dot to -60 degrees once, at constant
        // speed over riseDuration, and the angle then stays there through later loops.
        rotationAmi.setInterpolator(new LinearInterpolator());

        // Moves the dot from points[0] to points[1], bending toward points[2].
        ValueAnimator besselAnimator = ValueAnimator.ofObject(new BesselEvaluator2(
                points[2]), points[0], points[1]).setDuration(duration);
        besselAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point point = (Point) animation.getAnimatedValue();
                image.setX(point.x);
                image.setY(point.y);
            }
        });
        // A looping animator never finishes by itself, so this runs only when the animator is
        // ended or cancelled from outside, as stopAnimations does through the set.
        besselAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(image);
                image.setImageDrawable(null);
                super.onAnimationEnd(animation);
            }
        });

        besselAnimator.setRepeatCount(-1);
        besselAnimator.setRepeatMode(ValueAnimator.RESTART);

        // Each play(x).with(besselAnimator) makes x start together with the curve, so all five
        // animators begin at the same moment.
        AnimatorSet set = new AnimatorSet();
        set.play(fadeAnimator).with(besselAnimator);
        set.play(scaleX).with(besselAnimator);
        set.play(scaleY).with(besselAnimator);
        set.play(rotationAmi).with(besselAnimator);
        // after(startDelay) puts a delay in front of fadeAnimator, and the rest are tied to start
        // with it. The whole dot therefore waits startDelay ms, which staggers the dots at 0, 500
        // and 700 ms.
        set.play(fadeAnimator).after(startDelay);

        return set;
    }

    // 灰点渐变贝塞尔曲线2
    @SuppressWarnings("Duplicates")
    private Point[] getNewSlowPoints(int width, int height) {
        // Returns the start, end and control points in that order. For example, with width 400 and
        // MeasUtils.dpToPx doubling its input, m is 200 and remainX is 170.
        int m = width / 2;
        int remainX = m - MeasUtils.dpToPx(15f, getContext());
        int randomOffsetX = MeasUtils.dpToPx(20f, getContext());
        int x = remainX;

        // In case 0, x becomes 0 and startX is 200 + 40 = 240, so endX lands in [0, 200). In case
        // 1, x stays 170 and startX is 200 - 80 = 120, so endX lands in [170, 370).
        int randomNumber = (int) (Math.random() * 2);
        switch (randomNumber) {
            case 0:
                x = 0;
                randomOffsetX = MeasUtils.dpToPx(20f, getContext());
                break;
            case 1:
                randomOffsetX = -MeasUtils.dpToPx(40f, getContext());
                break;
        }
        // 起始位置
        int startX = m + randomOffsetX;
        // The dot starts near the bottom and ends in a band that begins MeasUtils.dpToPx(60f) from
        // the top and is 0.2*height tall, so every dot rises.
        int startY = height - MeasUtils.dpToPx(30f, getContext());
        // 结束位置
        int endX = (int) (Math.random() * (width / 2.0) + x);
        int endY = (int) (Math.random() * height * 0.2 + MeasUtils.dpToPx(60f, getContext()));

        Point startPoint = new Point(startX, startY);
        Point endPoint = new Point(endX, endY);

        int aimX = (startPoint.x + endPoint.x) / 2;
        // The control point is at the horizontal midpoint, MeasUtils.dpToPx(150f) above the start.
        // At fraction 0.5 the quadratic gets halfway from the endpoints' average height toward it.
        int aimY = startPoint.y - MeasUtils.dpToPx(150f, getContext());
        Point aimPoint = new Point(aimX, aimY);

        return new Point[]{startPoint, endPoint, aimPoint};
    }

    // 点亮动画2
    @SuppressWarnings("Duplicates")
    public AnimatorSet getReflectAnimatorSet(int resId, int width, int height, final ImageView image) {
        // The moving dot is a new child. image is an existing view: it is turned back to 0
        // degrees, and its Y sets where the dot bounces to.
        final ImageView tempImageView = new ImageView(getContext());
        tempImageView.setImageDrawable(drawableList.get(resId));

        int m = width / 2;
        int x = m - tempImageView.getWidth() / 2
                - MeasUtils.dpToPx(17f, getContext());
        // 移动的坐标点
        int startY = height - MeasUtils.dpToPx(10f, getContext());
        // The dot is positioned left of centre near the bottom before being added, so it is not
        // drawn at the layout origin.
        tempImageView.setX(x);
        tempImageView.setY(startY);
        addView(tempImageView);

        // 起始位置
        int startX = x;
        int endX = m - tempImageView.getWidth() / 2
                + MeasUtils.dpToPx(22f, getContext());
        int endY = height - MeasUtils.dpToPx(35f, getContext());
        Point startPoint = new Point(startX, startY);
        Point endPoint = new Point(endX, endY);

        int aimX = (startPoint.x + endPoint.x) / 2;
        int aimY = startPoint.y - MeasUtils.dpToPx(100f, getContext());
        Point aimPoint = new Point(aimX, aimY);

        // 反弹回来的结束位置
        Point backEndPoint = new Point(m - tempImageView.getWidth() / 2 + MeasUtils.dpToPx(50f, getContext()), (int) image.getY() - MeasUtils.dpToPx(35f, getContext()));

        // The bounce goes from endPoint to backEndPoint, which lies right of centre and
        // MeasUtils.dpToPx(35f) above image's Y. It bends toward a point midway between the two
        // and 35 units above endPoint.
        int a1X = (endPoint.x + backEndPoint.x) / 2;
        int a1Y = endPoint.y - MeasUtils.dpToPx(35f, getContext());
        Point aim1Point = new Point(a1X, a1Y);

        // Alpha goes from 1 to 0.5 during the 750 ms flight, then from 0.5 to 0 during the 300 ms
        // bounce. The decelerating interpolator makes that second drop fast at first and slower at
        // the end.
        ObjectAnimator fade = ObjectAnimator.ofFloat(tempImageView, ALPHA,
                1.0F, 0.5F);
        fade.setDuration(750);
        ObjectAnimator fade2 = ObjectAnimator.ofFloat(tempImageView, ALPHA,
                0.5F, 0.1F, 0F);
        fade2.setInterpolator(new DecelerateInterpolator());
        fade2.setDuration(300);

        // With a single value, ObjectAnimator takes image's current rotation as the start and
        // turns it to 0 over 1450 ms. This also acts as the wait before the flight.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(image, ROTATION,
                new float[]{0});
        rotation.setDuration(1450);

        ValueAnimator bubbleFallAnimatro = ValueAnimator.ofObject(
                new BesselEvaluator2(aimPoint), startPoint, endPoint);
        bubbleFallAnimatro
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Point point = (Point) animation.getAnimatedValue();
                        tempImageView.setX(point.x);
                        tempImageView.setY(point.y);
                    }
                });
        bubbleFallAnimatro.setDuration(750);

        ValueAnimator bubbleReflectAnimatro = ValueAnimator.ofObject(
                new BesselEvaluator2(aim1Point), endPoint, backEndPoint);
        bubbleReflectAnimatro
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Point point = (Point) animation.getAnimatedValue();
                        tempImageView.setX(point.x);
                        tempImageView.setY(point.y);
                    }
                });
        bubbleReflectAnimatro.setDuration(300);

        final AnimatorSet reflectAnimatorSet = new AnimatorSet();
        // Each cycle runs the rotation from 0 to 1450 ms, the flight with fade until 2200 ms, and
        // the bounce with fade2 until 2500 ms. The box shake also waits 2200 ms and then wobbles
        // for 300 ms, so its wobble coincides with the bounce.
        reflectAnimatorSet.play(bubbleFallAnimatro).with(fade);
        reflectAnimatorSet.play(bubbleReflectAnimatro).after(bubbleFallAnimatro);
        reflectAnimatorSet.play(bubbleReflectAnimatro).with(fade2);
        reflectAnimatorSet.play(rotation).before(bubbleFallAnimatro);
        // Restarting from onAnimationEnd loops the cycle. Between rounds the dot stays a child at
        // alpha 0, and it is removed only when stopAnimations clears the layout.
        reflectAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is checked at every end. Cancelling also reports an end, so once
                // stopAnimations has cleared the flag, the set is not started again.
                if (repeatAnimation)
                    reflectAnimatorSet.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return reflectAnimatorSet;
    }

    // 点亮后的+1动画2
    public void plusOneAnimation(final ImageView reflectImageView) {
        // Adds a '+1' label 5 px right of the given image, moves it from the image's Y to 30 px
        // above while fading it out over riseDuration2, and removes it when the fade ends.
        final TextView textView = new TextView(getContext());
        textView.setText("+1");
        textView.setX(reflectImageView.getX() + 5);
        textView.setTextSize(15);
        textView.setTextColor(getResources().getColor(R.color.pxBlue));
        addView(textView);

        ObjectAnimator fade = ObjectAnimator.ofFloat(textView, ALPHA, 1.0f, 0f);
        fade.setDuration(riseDuration2);
        ObjectAnimator moveAway = ObjectAnimator.ofFloat(textView, "Y",
                reflectImageView.getY(), reflectImageView.getY() - 30);
        moveAway.setDuration(riseDuration2);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(textView);
                super.onAnimationEnd(animation);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.play(fade).with(moveAway);
        set.start();
    }

    // 未点亮全过程
    public void unLightedAnimation(ImageView reflectImg, int width, int height,
                                   boolean isNebula) {
        // Sets the flag back to true after any earlier stopAnimations; otherwise the bounce and
        // shake sets would play only once.
        repeatAnimation = true;
        // Five unlit dots use drawables 1 and 3: two start at once, two after 500 ms and one after
        // 700 ms. A bounce with drawable 3 is added too, and all of them loop until
        // stopAnimations.
        animatorSets.add(getSlowAnimatorSet(1, width, height, unLightedDuration, 0));
        animatorSets.add(getSlowAnimatorSet(3, width, height, unLightedDuration, 0));
        animatorSets.add(getSlowAnimatorSet(1, width, height, unLightedDuration, 500));
        animatorSets.add(getSlowAnimatorSet(3, width, height, unLightedDuration, 500));
        animatorSets.add(getSlowAnimatorSet(3, width, height, unLightedDuration, 700));
        animatorSets.add(getReflectAnimatorSet(3, width, height, reflectImg));
        // The shake set is added only when isNebula is true.
        boxShake = isNebula;
        if (boxShake)
            animatorSets.add(boxShakeAnimation(reflectImg));

        // Starts every set held in animatorSets.
        for (AnimatorSet set : animatorSets)
            set.start();
    }

    // 点亮全过程
    public void lightedAnimation(ImageView reflectImg, int width, int height,
                                 boolean isNebula) {
        repeatAnimation = true;
        // Same set-up as the unlit run, but the dots use drawables 0 and 2 and the bounce uses 2.
        animatorSets.add(getSlowAnimatorSet(0, width, height, unLightedDuration, 0));
        animatorSets.add(getSlowAnimatorSet(2, width, height, unLightedDuration, 0));
        animatorSets.add(getSlowAnimatorSet(0, width, height, unLightedDuration, 500));
        animatorSets.add(getSlowAnimatorSet(2, width, height, unLightedDuration, 500));
        animatorSets.add(getSlowAnimatorSet(2, width, height, unLightedDuration, 700));
        animatorSets.add(getReflectAnimatorSet(2, width, height, reflectImg));
        boxShake = isNebula;
        if (boxShake)
            animatorSets.add(boxShakeAnimation(reflectImg));


        for (AnimatorSet set : animatorSets)
            set.start();
    }

    // 停止所有动画2
    public void stopAnimations() {
        // This must come before cancel. Cancelling reports onAnimationEnd, and if the flag were
        // still true the bounce and shake listeners would start their sets again.
        repeatAnimation = false;
        for (AnimatorSet set : animatorSets)
            set.cancel();
        animatorSets.clear();
        // Removes every child without requesting a layout pass. That includes dots and labels
        // whose end listeners have not run, and any other child of this layout.
        this.removeAllViewsInLayout();
    }

    // 推出的盒子没点亮动画2
    public AnimatorSet boxShakeAnimation(final ImageView boxImageView) {
        //摇摆
        ObjectAnimator rotationAmi = ObjectAnimator.ofFloat(boxImageView,
                ROTATION, new float[]{-5F, 5F, -5F, 5F, 0F});

        // Holding alpha at 1 for 2200 ms works only as a timer. The 300 ms wobble through -5, 5,
        // -5, 5 and back to 0 degrees plays after it.
        ObjectAnimator fade = ObjectAnimator.ofFloat(boxImageView, ALPHA,
                1.0f, 1.0F);
        fade.setDuration(2200);

        rotationAmi.setInterpolator(new DecelerateInterpolator());
        rotationAmi.setDuration(300);

        final AnimatorSet boxAnimatorSet = new AnimatorSet();
        boxAnimatorSet.play(rotationAmi).after(fade);

        // Loops while repeatAnimation is true, giving the box one shake every 2500 ms.
        boxAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (repeatAnimation)
                    boxAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return boxAnimatorSet;
    }

    // 最初上升的动画2
    private ValueAnimator getBesselAnimator(final ImageView image, int width, int height) {
        // width and height here are the start x and y from bubbleAnimation, so startX becomes
        // centre minus 25 px and startY the padded bottom. The results are set as translations,
        // and because the child has no layout rules it sits at the top-left, so translations act
        // as positions.
        float m = width / 2.0F;

        // 起始位置
        float startX = m - 25;
        float startY = height;

        // 第一个控制点 X坐标
        float r = (float) (width * 0.33) + (float) (Math.random() * width * 0.33);
        // 第一个控制点 Y坐标
        float s = (float) (height - (Math.random() * height * 0.2 + 0.4));

        // 第二个控制点 X坐标
        float c = r + (float) ((Math.random() - 0.5) * width * 0.3);//上升最高点X控制点左右偏移0.3
        // 第二个控制点 Y坐标
        float x = (float) (Math.random() * (startY - s));

        // 结束位置
        float i = c + (float) ((Math.random() - 0.5) * width * 0.3);
        // The first control x lies in [0.33, 0.66) of width, and the second control x and the end
        // x each shift up to 0.15 width further. With showPlusOne, the end y lies in [10,
        // 0.5*height + 10), near the top; otherwise it is the second control y plus up to
        // 0.3*height.
        float h;//大球动画结束点Y坐标
        if (showPlusOne)
            h = (float) (Math.random() * height * 0.5 + 10);
        else
            h = x + (float) (Math.random() * height * 0.3);

        // TypeEvaluator 的泛型要和ValueAXnimator.ofObject 中的一致
        float[] startPoint = {startX, startY};
        float[] endPoint = {i, h};
        // The curve leaves the start heading toward (r, s), bends toward (c, x), and reaches (i,
        // h) at fraction 1.
        ValueAnimator animator = ValueAnimator.ofObject(
                new BesselEvaluator(new float[]{r, s}, new float[]{c, x}),
                startPoint, endPoint);
        animator.setDuration(riseDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float[] f = (float[]) animation.getAnimatedValue();
                image.setTranslationX(f[0]);
                image.setTranslationY(f[1]);
            }
        });
        // When the rise ends the bubble fades out. With showPlusOne, a '+1' also appears where the
        // bubble stopped and a hop runs, sized from this view's current size rather than from the
        // arguments.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutAnimation(image);

                if (showPlusOne) {
                    plusOneAnimation(image);
                    bubbleFallAnimation(getWidth(), getHeight());
                }
                super.onAnimationEnd(animation);
            }
        });
        return animator;
    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel; for example, 15
     * dp at density 1.5 gives 22.5 + 0.5, which becomes 23.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Cubic Bezier over float[] points {x, y}. The two control points are fixed at construction,
     * and the animator supplies the start and end.
     */
    public class BesselEvaluator implements TypeEvaluator<float[]> {
        private float[] control1;
        private float[] control2;

        public BesselEvaluator(float[] control1, float[] control2) {
            this.control1 = control1;
            this.control2 = control2;
        }

        @Override
        public float[] evaluate(float fraction, float[] startValue,
                                float[] endValue) {
            // The weights are (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3, which sum to 1. At t = 0.5
            // they are 0.125, 0.375, 0.375 and 0.125, so a start of 0, controls of 100 and 200 and
            // an end of 300 give 150.
            float[] xyPoint = new float[2];

            float x0 = startValue[0];
            float y0 = startValue[1];
            float x1 = endValue[0];
            float y1 = endValue[1];


            xyPoint[0] = x0 * (1 - fraction) * (1 - fraction) * (1 - fraction)
                    + 3 * control1[0] * fraction * (1 - fraction)
                    * (1 - fraction) + 3 * control2[0] * (1 - fraction)
                    * fraction * fraction + x1 * fraction * fraction * fraction;
            xyPoint[1] = y0 * (1 - fraction) * (1 - fraction) * (1 - fraction)
                    + 3 * control1[1] * fraction * (1 - fraction)
                    * (1 - fraction) + 3 * control2[1] * (1 - fraction)
                    * fraction * fraction + y1 * fraction * fraction * fraction;

            return xyPoint;
        }
    }

    /**
     * Quadratic Bezier over Point with one fixed control point; each coordinate is truncated to
     * int on every frame.
     */
    public class BesselEvaluator2 implements TypeEvaluator<Point> {
        private Point controlPoint1;

        public BesselEvaluator2(Point controlPoint1) {
            this.controlPoint1 = controlPoint1;
        }

        @Override
        public Point evaluate(float fraction, Point startValue, Point endValue) {
            int x0 = startValue.x;
            int y0 = startValue.y;
            int x1 = endValue.x;
            int y1 = endValue.y;

            // The weights are (1-t)^2, 2t(1-t) and t^2. At t = 0.5, with start (100, 500), control
            // (150, 420) and end (200, 465), x is 25 + 75 + 50 = 150 and y is 125 + 210 + 116.25,
            // truncated to 451.
            int x = (int) ((x0 * (1 - fraction) * (1 - fraction) + 2
                    * controlPoint1.x * fraction * (1 - fraction) + x1 * fraction
                    * fraction));
            int y = (int) (y0 * (1 - fraction) * (1 - fraction) + 2
                    * controlPoint1.y * fraction * (1 - fraction) + y1 * fraction * fraction);
            return new Point(x, y);
        }
    }
}
