/*
 * A FrameLayout that inflates its own layout into itself and shows a contest's cover image. Each
 * constructor calls init, which inflates the layout and then runs ButterKnife.bind to fill
 * ivCover, so bind(ContestV3) works only after construction. The Unbinder from ButterKnife is kept
 * in mUnbinder.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.utils.ImgUrlUtil;

public class DiscoverFollowActivityCardView extends FrameLayout {

    /**
     * Handle returned by ButterKnife.bind; calling unbind on it sets ivCover back to null.
     */
    private Unbinder mUnbinder;

    @BindView(R.id.iv_cover)
    ImageView ivCover;

    public DiscoverFollowActivityCardView(Context context) {
        super(context);
        init(null, 0);
    }

    public DiscoverFollowActivityCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public DiscoverFollowActivityCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        inflater.inflate(R.layout.v3_discover_follow_activity_card_view, this, true);

        // Must come after the inflate call, because the binder looks up R.id.iv_cover among this
        // view's children and throws if it is not there.
        mUnbinder = ButterKnife.bind(this);

    }

    public void bind(ContestV3 contest) {
        // A null contest returns early and leaves the previously shown image in place.
        if(contest == null) {
            return;
        }
        // A null appUrl and an empty base URL both fall back to the white color; only a non-empty
        // base URL is loaded, with grey passed to the loader.
        if(contest.getAppUrl() != null) {
            if (!TextUtils.isEmpty(contest.getAppUrl().getBaseUrl())) {
                PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP4(contest.getAppUrl().getBaseUrl()), ivCover, R.color.pxGrey);
            } else {
                ivCover.setImageResource(R.color.pxWhite);
            }
        }else{
            ivCover.setImageResource(R.color.pxWhite);
        }
    }
}
