/*
 * Fills the fragment's five annotated view fields from its inflated layout and sets them back to
 * null in unbind, so the fragment keeps no view references after onDestroyView.
 */
package com.ixnoto.viewer.contestv3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class ContestV3WorksPhotosFragment_ViewBinding implements Unbinder {
    private ContestV3WorksPhotosFragment target;

    @UiThread
    public ContestV3WorksPhotosFragment_ViewBinding(ContestV3WorksPhotosFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or has another view type, and the error message
        // names the field.
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mClTime = Utils.findRequiredViewAsType(source, R.id.cl_time, "field 'mClTime'", ConstraintLayout.class);
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContestV3WorksPhotosFragment target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llEmptyView = null;
        target.mRecyclerView = null;
        target.mClTime = null;
        target.mTvStartTime = null;
        target.mTvEndTime = null;
    }
}
