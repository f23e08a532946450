/*
 * Binds the views of TribeUploadPhotoViewPagerActivity from its layout and routes clicks on the
 * back icon, check icon and finish label to the activity's handlers. The constructor fills the
 * activity's fields and keeps each clickable view, so unbind can null the fields and detach the
 * listeners. Unbind may run only once per binding.
 */
package com.ixnoto.viewer.tribe;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class TribeUploadPhotoViewPagerActivity_ViewBinding implements Unbinder {
    private TribeUploadPhotoViewPagerActivity target;

    private View backView;
    private View checkView;
    private View finishView;

    public TribeUploadPhotoViewPagerActivity_ViewBinding(TribeUploadPhotoViewPagerActivity target) {
        // Uses the window's decor view as the root in which every ID is looked up.
        this(target, target.getWindow().getDecorView());
    }

    public TribeUploadPhotoViewPagerActivity_ViewBinding(final TribeUploadPhotoViewPagerActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired helpers throw if the ID is missing or the view has the wrong type,
        // naming the field in the message.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_immersive_photos, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops further clicks that arrive in quick succession, so one
        // tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onCheckClcik'");
        target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        checkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCheckClcik(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_finish_view, "field 'tvFinish' and method 'onFinishClick'");
        target.tvFinish = Utils.castView(view, R.id.tv_finish_view, "field 'tvFinish'", TextView.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFinishClick(clickedView);
            }
        });
        target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TribeUploadPhotoViewPagerActivity target = this.target;
        // A second unbind fails fast, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.ivBack = null;
        target.ivCheck = null;
        target.tvFinish = null;
        target.rlLayout = null;

        // Removing the listeners drops the references the views hold back to the activity.
        backView.setOnClickListener(null);
        backView = null;
        checkView.setOnClickListener(null);
        checkView = null;
        finishView.setOnClickListener(null);
        finishView = null;

    }
}
