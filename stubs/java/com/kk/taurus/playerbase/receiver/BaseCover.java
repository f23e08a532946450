// Stand-in for the kk.taurus PlayerBase library (not served): a view layered over the video that hears the player's events and can
// ask the player to pause, resume, seek and so on.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

public abstract class BaseCover implements OnPlayerEventListener, OnErrorEventListener, OnReceiverEventListener {

    /** The player container a cover is shown in. */
    public interface Host {
        PlayerStateGetter getPlayerStateGetter();

        void requestPause(Bundle bundle);

        void requestResume(Bundle bundle);

        void requestSeek(Bundle bundle);

        void requestStop(Bundle bundle);

        void requestReset(Bundle bundle);

        void requestRetry(Bundle bundle);

        void requestReplay(Bundle bundle);

        void notifyReceiverEvent(int eventCode, Bundle bundle);
    }

    private final Context context;
    private final View view;
    private Host host;
    private GroupValue groupValue;

    public BaseCover(Context context) {
        this.context = context;
        view = onCreateCoverView(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onCoverAttachedToWindow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onCoverDetachedToWindow();
            }
        });
    }

    protected abstract View onCreateCoverView(Context context);

    public final View getView() {
        return view;
    }

    public final Context getContext() {
        return context;
    }

    protected final <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    /** Higher levels are drawn above lower ones. */
    public int getCoverLevel() {
        return 0;
    }

    public final void setCoverVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    public void onReceiverBind() {
    }

    public void onReceiverUnBind() {
    }

    protected void onCoverAttachedToWindow() {
    }

    protected void onCoverDetachedToWindow() {
    }

    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        return null;
    }

    protected final PlayerStateGetter getPlayerStateGetter() {
        return host == null ? null : host.getPlayerStateGetter();
    }

    protected final GroupValue getGroupValue() {
        return groupValue;
    }

    protected final void requestPause(Bundle bundle) {
        if (host != null) {
            host.requestPause(bundle);
        }
    }

    protected final void requestResume(Bundle bundle) {
        if (host != null) {
            host.requestResume(bundle);
        }
    }

    protected final void requestSeek(Bundle bundle) {
        if (host != null) {
            host.requestSeek(bundle);
        }
    }

    protected final void requestStop(Bundle bundle) {
        if (host != null) {
            host.requestStop(bundle);
        }
    }

    protected final void requestReset(Bundle bundle) {
        if (host != null) {
            host.requestReset(bundle);
        }
    }

    protected final void requestRetry(Bundle bundle) {
        if (host != null) {
            host.requestRetry(bundle);
        }
    }

    protected final void requestReplay(Bundle bundle) {
        if (host != null) {
            host.requestReplay(bundle);
        }
    }

    protected final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (host != null) {
            host.notifyReceiverEvent(eventCode, bundle);
        }
    }

    void setGroupValue(GroupValue groupValue) {
        this.groupValue = groupValue;
    }

    /** Called by the container that shows this cover. */
    public final void bind(Host host) {
        this.host = host;
        onReceiverBind();
    }

    /** Called when the cover leaves its container or group. */
    public final void unbind() {
        if (host != null) {
            host = null;
            onReceiverUnBind();
        }
    }
}
