/*
 * Shows a header row that expands and collapses an invite description. Each throttled tap on the
 * row flips the description between VISIBLE and GONE and swaps the arrow icon to match. The only
 * state is the description's own visibility, so the layout's initial value decides what the first
 * tap does.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeInviteHeaderCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeInviteHeaderCardView extends ItemCardView<ItemTribeInviteHeaderCardViewBinding> {
    public TribeInviteHeaderCardView(Context context) {
        super(context);
    }

    public TribeInviteHeaderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeInviteHeaderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);

        RxView
                .clicks(mBinding.rlHeader)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Any state other than VISIBLE, including INVISIBLE, counts as collapsed
                        // and is expanded.
                        if (View.VISIBLE == mBinding.tvInviteDescription.getVisibility()) {
                            // GONE frees the description's space, so the row shrinks when
                            // collapsed.
                            mBinding.tvInviteDescription.setVisibility(View.GONE);
                            mBinding.ivEntry.setImageResource(R.mipmap.icon_invite_entry);
                        } else {
                            mBinding.tvInviteDescription.setVisibility(View.VISIBLE);
                            mBinding.ivEntry.setImageResource(R.mipmap.icon_invite_entry_down);
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public void bind(DataItem dataItem) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_invite_header_card_view;
    }

}
