// Stand-in for the Baidu map SDK (not served; the map draws nothing): a marker kept in the map's overlay list (not drawn); animations
// report their start and, after their duration, their end.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float scale = 1f;
    private Animation animation;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map);
        position = options.position;
        icon = options.icon;
        title = options.title;
        setExtraInfo(options.extraInfo);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setToTop() {
        map.moveToTop(this);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * An AlphaAnimation leaves the marker unchanged here and a ScaleAnimation only sets the scale
     * to its end value, unlike the SDK, which shows the fade or scaling on screen.
     */
    public void startAnimation() {
        final Animation running = animation;
        if (running == null) {
            return;
        }
        final Animation.AnimationListener listener = running.getAnimationListener();
        if (listener != null) {
            listener.onAnimationStart();
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (running instanceof ScaleAnimation) {
                scale = ((ScaleAnimation) running).getEndScale();
            }
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }, running.getDuration());
    }
}
