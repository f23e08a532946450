/*
 * Fills the four view fields of one PhotoAddTribeViewHolder from its row view and nulls them on
 * unbind. ButterKnife.bind(this, itemView) in the holder's constructor creates it. Each lookup
 * throws if the row layout lacks the id or holds a view of a different type.
 */
package com.ixnoto.viewer.uploadphoto.addtribe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoto.viewer.main.R;

public class PhotoAddTribeAdapter$PhotoAddTribeViewHolder_ViewBinding implements Unbinder {
    private PhotoAddTribeAdapter.PhotoAddTribeViewHolder target;

    public PhotoAddTribeAdapter$PhotoAddTribeViewHolder_ViewBinding(PhotoAddTribeAdapter.PhotoAddTribeViewHolder target,
            View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
        target.ivOfficial = Utils.findRequiredViewAsType(source, R.id.iv_official, "field 'ivOfficial'", ImageView.class);
    }

    @Override
    public void unbind() {
        PhotoAddTribeAdapter.PhotoAddTribeViewHolder target = this.target;
        // Clearing twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvName = null;
        target.ivCheck = null;
        target.ivOfficial = null;
    }
}
