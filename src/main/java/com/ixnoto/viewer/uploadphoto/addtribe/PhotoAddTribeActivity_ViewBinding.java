/*
 * Connects PhotoAddTribeActivity's two @BindView fields to views in its layout and clears them
 * again on unbind. ButterKnife.bind(this) in the activity creates it with the window's decor view
 * as the root. Each lookup throws if the id is absent or the view has a different type.
 */
package com.ixnoto.viewer.uploadphoto.addtribe;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class PhotoAddTribeActivity_ViewBinding implements Unbinder {
    private PhotoAddTribeActivity target;

    public PhotoAddTribeActivity_ViewBinding(PhotoAddTribeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhotoAddTribeActivity_ViewBinding(PhotoAddTribeActivity target, View source) {
        this.target = target;

        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PhotoAddTribeActivity target = this.target;
        // A second unbind throws, because target is nulled by the first call; the activity unbinds
        // once, in onDestroy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llEmptyView = null;
        target.mRecyclerView = null;
    }
}
