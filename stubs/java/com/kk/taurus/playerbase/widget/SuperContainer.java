// Stand-in for the kk.taurus PlayerBase library (not served): the frame that holds the video surface and, above it, the covers of
// the current receiver group (by cover level); it hands player events to the covers.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The container does not handle touch, so covers get no tap, double-tap or scroll gestures; the
 * library's container detects gestures and passes them on to covers that listen for them.
 */
public class SuperContainer extends FrameLayout {

    private final FrameLayout renderContainer;
    private final FrameLayout coverContainer;
    private IReceiverGroup receiverGroup;
    private BaseCover.Host host;
    private final List<BaseCover> shown = new ArrayList<>();

    public SuperContainer(Context context) {
        this(context, null);
    }

    public SuperContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderContainer = new FrameLayout(context);
        coverContainer = new FrameLayout(context);
        addView(renderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(coverContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the view the video is drawn on. */
    public void setRenderView(View renderView) {
        renderContainer.removeAllViews();
        if (renderView != null) {
            if (renderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) renderView.getParent()).removeView(renderView);
            }
            renderContainer.addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setHost(BaseCover.Host host) {
        this.host = host;
        relayCovers();
    }

    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        this.receiverGroup = receiverGroup;
        // Only a ReceiverGroup reports later adds and removals here. Any other IReceiverGroup is
        // laid out once per call, whereas the library's group interface lets any group tell the
        // container when it changes.
        if (receiverGroup instanceof ReceiverGroup) {
            ((ReceiverGroup) receiverGroup).setOnChange(this::relayCovers);
        }
        relayCovers();
    }

    public IReceiverGroup getReceiverGroup() {
        return receiverGroup;
    }

    private void relayCovers() {
        List<BaseCover> next = receiverGroup == null ? new ArrayList<>() : receiverGroup.getReceivers();
        for (BaseCover cover : shown) {
            if (!next.contains(cover)) {
                cover.unbind();
            }
        }
        coverContainer.removeAllViews();
        next.sort((a, b) -> Integer.compare(a.getCoverLevel(), b.getCoverLevel()));
        for (BaseCover cover : next) {
            View view = cover.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            coverContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (!shown.contains(cover) && host != null) {
                cover.bind(host);
            }
        }
        shown.clear();
        if (host != null) {
            shown.addAll(next);
        }
    }

    public void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : new ArrayList<>(shown)) {
            cover.onPlayerEvent(eventCode, bundle);
        }
    }

    public void dispatchErrorEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : new ArrayList<>(shown)) {
            cover.onErrorEvent(eventCode, bundle);
        }
    }

    public void dispatchReceiverEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : new ArrayList<>(shown)) {
            cover.onReceiverEvent(eventCode, bundle);
        }
    }

    public void dispatchTimerUpdate(int curr, int duration, int bufferPercentage) {
        for (BaseCover cover : new ArrayList<>(shown)) {
            if (cover instanceof OnTimerUpdateListener) {
                ((OnTimerUpdateListener) cover).onTimerUpdate(curr, duration, bufferPercentage);
            }
        }
    }
}
