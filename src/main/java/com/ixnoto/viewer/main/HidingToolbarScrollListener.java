/*
 * Hides a shared toolbar view when fragment content scrolls down and shows it again when the
 * content scrolls up. One lazily created instance holds the toolbar reference plus the last scroll
 * position and direction at which it toggled. Callers attach a view with setToolbarToHide, forward
 * scroll events to onFragmentScrolled, and detach the view with releaseToolbar. Each toggle
 * animates the view and posts a show or hide operation on the RxBus.
 */
package com.ixnoto.viewer.main;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.app.mobile.App;
import com.velsavik.sdk.interfaces.OnFragmentScrollListener;
import com.velsavik.sdk.utils.RxBusUtil;

public class HidingToolbarScrollListener implements OnFragmentScrollListener {

    /**
     * Pixel distance from the last toggle position that a reversed scroll must exceed before the
     * toolbar toggles again.
     */
    private static final int SCROLL_THRESHOLD = 100;

    /**
     * Direction of the last toggle: -1 for up, 1 for down, 0 before any toggle or after a reset.
     * Because it starts at 0, the first large scroll in either direction can toggle.
     */
    private float mCurrentSign = 0;
    private int mCurrentScroll = 0;
    private boolean mApplyAlpha = true;

    private View mHidingToolbar = null;

    private boolean isToolbarShow = true;

    private static volatile HidingToolbarScrollListener sInstance = null;

    /**
     * Read from the App resources when the singleton is constructed, so the App instance must
     * exist before the first getSharedInstance call.
     */
    private int mToolbarHeight = App.getInstance().getResources().getDimensionPixelSize(R.dimen.tabbar_height);

    private HidingToolbarScrollListener() {
        // Private constructor.
    }

    public synchronized static HidingToolbarScrollListener getSharedInstance() {
        if (sInstance == null) {
            sInstance = new HidingToolbarScrollListener();
        }
        return sInstance;
    }

    public int getmToolbarHeight() {
        return mToolbarHeight;
    }

    public boolean isToolbarShow() {
        return isToolbarShow;
    }

    public void setToolbarToHide(View toolbar) {
        mHidingToolbar = toolbar;
    }

    public void setApplyAlpha(boolean applyAlpha) {
        mApplyAlpha = applyAlpha;
    }

    @Override
    public void onFragmentScrolled(final int scrollY, final int dy, final Fragment fragment) {
        if (dy != 0) {
            float sign = Math.signum(dy);
            // Toggles only when the direction differs from the last toggle and the distance is
            // large enough. For example, from 0 with sign 0, dy=5 at scrollY=150 hides the toolbar
            // (150 > 100). Scrolling up to scrollY=120 does nothing (30), but scrollY=40 shows it
            // (110).
            if (mCurrentSign != sign && Math.abs(mCurrentScroll - scrollY) > SCROLL_THRESHOLD) {
                mCurrentScroll = scrollY;
                mCurrentSign = sign;
                showToolbar(sign == -1f);
            }
        }
    }

    /**
     * Hiding slides the view down by the tab bar height and fades it out only when mApplyAlpha is
     * set. Without an attached view, neither the flag nor the bus event changes.
     */
    public void showToolbar(boolean visible) {
        if (mHidingToolbar == null) return;
        if (visible) {
            isToolbarShow = true;
            RxBusUtil.postOperation("navigationBarShow");
            ViewCompat.animate(mHidingToolbar)
                .alpha(1)
                .setDuration(150)
                .translationY(0);
        }else {
            isToolbarShow = false;
            RxBusUtil.postOperation("navigationBarHide");
            ViewCompat.animate(mHidingToolbar)
                .alpha(mApplyAlpha ? 0 : 1)
                .setDuration(150)
                .translationY(mToolbarHeight);
        }

    }

    /**
     * Resets the view at once, without animation, and leaves isToolbarShow as it was.
     */
    public void resetPosition() {
        if (mHidingToolbar != null) {
            mHidingToolbar.setTranslationY(0f);

            // Reset values
            mCurrentScroll = 0;
            mCurrentSign = 0;
            mHidingToolbar.setAlpha(1f);
        }
    }

    /**
     * Resets the view before dropping the reference, so a detached view is not left hidden or
     * translated.
     */
    public void releaseToolbar() {
        resetPosition();
        mHidingToolbar = null;
    }
}
