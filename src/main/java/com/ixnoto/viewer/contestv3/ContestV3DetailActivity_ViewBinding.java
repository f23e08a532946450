/*
 * Binds views from ContestV3DetailActivity's layout to its fields and routes clicks on the
 * submit-photo button to onSubmitClick. The one-argument constructor searches the window's decor
 * view. unbind clears every field set here and detaches the click listener, and after that the
 * binding cannot be used again.
 */
package com.ixnoto.viewer.contestv3;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnoto.viewer.contestv3.view.ContestV3DetailHeaderView;
import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class ContestV3DetailActivity_ViewBinding implements Unbinder {
    private ContestV3DetailActivity target;
    private View submitPhotoBtnView;

    public ContestV3DetailActivity_ViewBinding(ContestV3DetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ContestV3DetailActivity_ViewBinding(final ContestV3DetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.contest_v3_detail_header_view, "field 'mHeaderView'", ContestV3DetailHeaderView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", Toolbar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.llSubmitPhoto = Utils.findRequiredViewAsType(source, R.id.ll_submit_photo, "field 'llSubmitPhoto'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.button_submit_photo, "field 'mSubmitPhotoBtn' and method 'onSubmitClick'");
        target.mSubmitPhotoBtn = Utils.castView(view, R.id.button_submit_photo, "field 'mSubmitPhotoBtn'", Button.class);
        // Kept so that unbind can detach the listener after the target's fields are nulled.
        submitPhotoBtnView = view;
        // DebouncingOnClickListener drops clicks that follow too closely on an accepted one, so
        // rapid taps reach onSubmitClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSubmitClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ContestV3DetailActivity target = this.target;
        // A second unbind fails here, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBarLayout = null;
        target.mHeaderView = null;
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mTopToolbar = null;
        target.mRefreshLayout = null;
        target.llSubmitPhoto = null;
        target.mSubmitPhotoBtn = null;

        submitPhotoBtnView.setOnClickListener(null);
        submitPhotoBtnView = null;
    }
}
