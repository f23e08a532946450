/*
 * Links SkillCardView's annotated fields and click methods to views found by id under a source
 * view, and undoes that in unbind. The one-argument constructor uses the card itself as the
 * source. Each required lookup throws if the id is missing or the view has the wrong type, and its
 * message names the field or method. Clicks pass through DebouncingOnClickListener, which
 * suppresses rapid repeat clicks before they reach the card's handler.
 */
package com.ixnoto.viewer.shared.users.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class SkillCardView_ViewBinding implements Unbinder {
    private SkillCardView target;

    /**
     * The clickable views are kept here so that unbind can remove their listeners. rl_skill has no
     * field on the card, so rlSkillView is the only reference to it.
     */
    private View ibSkillAcceptView;
    private View ibSkillAddView;
    private View rlSkillView;

    @UiThread
    public SkillCardView_ViewBinding(SkillCardView target) {
        this(target, target);
    }

    @UiThread
    public SkillCardView_ViewBinding(final SkillCardView target, View source) {
        this.target = target;

        View view;
        // The view is found first and then cast, rather than using findRequiredViewAsType, because
        // the same view also needs a click listener.
        view = Utils.findRequiredView(source, R.id.ib_skill_accept, "field 'ibSkillAccept' and method 'onClickSkillAccept'");
        target.ibSkillAccept = Utils.castView(view, R.id.ib_skill_accept, "field 'ibSkillAccept'", ImageButton.class);
        ibSkillAcceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSkillAccept(clickedView);
            }
        });
        target.tvSkillName = Utils.findRequiredViewAsType(source, R.id.tv_skill_name, "field 'tvSkillName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_skill_add, "field 'ibSkillAdd' and method 'onClickSkillAddOrSub'");
        target.ibSkillAdd = Utils.castView(view, R.id.ib_skill_add, "field 'ibSkillAdd'", ImageButton.class);
        ibSkillAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSkillAddOrSub(clickedView);
            }
        });
        target.tvSkillAcceptCount = Utils.findRequiredViewAsType(source, R.id.tv_skill_accept_count, "field 'tvSkillAcceptCount'", TextView.class);
        // This view is looked up only to attach a listener; no card field is assigned.
        view = Utils.findRequiredView(source, R.id.rl_skill, "method 'onClickRlSkill'");
        rlSkillView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickRlSkill(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SkillCardView target = this.target;
        // target is cleared first, so a second unbind throws instead of acting twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibSkillAccept = null;
        target.tvSkillName = null;
        target.ibSkillAdd = null;
        target.tvSkillAcceptCount = null;

        // Removing the listeners drops the anonymous classes that hold the card.
        ibSkillAcceptView.setOnClickListener(null);
        ibSkillAcceptView = null;
        ibSkillAddView.setOnClickListener(null);
        ibSkillAddView = null;
        rlSkillView.setOnClickListener(null);
        rlSkillView = null;
    }
}
