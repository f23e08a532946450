/*
 * Looks up four views of a GalleryActivity by id and assigns them to its fields, then sets them
 * back to null on unbind. The one-argument constructor searches the activity window's decor view,
 * and the two-argument one searches any given root. findRequiredViewAsType fails during binding if
 * an id is missing or its view has another type.
 */
package com.ixnoto.viewer.shared.galleries;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;
import com.google.android.material.appbar.AppBarLayout;

public class GalleryActivity_ViewBinding implements Unbinder {
    private GalleryActivity target;

    public GalleryActivity_ViewBinding(GalleryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
        this.target = target;

        target.mGalleryHeaderView = Utils.findRequiredViewAsType(source, R.id.gallery_header, "field 'mGalleryHeaderView'", GalleryHeaderView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolbar'", Toolbar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        GalleryActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGalleryHeaderView = null;
        target.mAppBarLayout = null;
        target.mTopToolbar = null;
        target.mRefreshLayout = null;
    }
}
