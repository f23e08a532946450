/*
 * Links UserFollowCardView's four view fields and its avatar and follow click methods to views
 * found by id, and clears them in unbind. The one-argument constructor uses the card itself as the
 * source view. A missing id or a wrong view type makes the lookup throw, with a message naming the
 * field or method. The card's own root click listener is set in bind, not here.
 */
package com.ixnoto.viewer.shared.users.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class UserFollowCardView_ViewBinding implements Unbinder {
    private UserFollowCardView target;

    /**
     * These references are held only so that unbind can detach the click listeners.
     */
    private View ivAvatarView;
    private View btnFollowView;

    @UiThread
    public UserFollowCardView_ViewBinding(UserFollowCardView target) {
        this(target, target);
    }

    @UiThread
    public UserFollowCardView_ViewBinding(final UserFollowCardView target, View source) {
        this.target = target;

        View view;
        // The view is found first and then cast, rather than using findRequiredViewAsType, because
        // it also receives a click listener; likewise for btn_follow below.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClickAvatar'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        ivAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickAvatar(clickedView);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvFollowers = Utils.findRequiredViewAsType(source, R.id.tv_followers, "field 'tvFollowers'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onClickFollow'");
        target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", ImageButton.class);
        btnFollowView = view;
        // Follow clicks are debounced, which suppresses rapid repeat taps before they reach the
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickFollow(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserFollowCardView target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvName = null;
        target.tvFollowers = null;
        target.btnFollow = null;

        ivAvatarView.setOnClickListener(null);
        ivAvatarView = null;
        btnFollowView.setOnClickListener(null);
        btnFollowView = null;
    }
}
