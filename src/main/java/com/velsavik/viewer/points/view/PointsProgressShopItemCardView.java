/*
 * Inflates a simpler points card that shows a cost, a redemption count and a task button, with no
 * reward slots. bind stores the item and writes the text, and the title colours turn yellow when
 * the credit total reaches the item's scope and grey otherwise. The total comes from setTotal or
 * from updateCreditPoints events on a bus subscription. That subscription is renewed on attach and
 * dropped on detach, and each event recolours the title without rebinding.
 */
package com.velsavik.viewer.points.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsProgressShopCardBinding;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.points.PointsScopeItem;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.viewer.points.PointsProgressPagerAdapter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class PointsProgressShopItemCardView {

    private ItemCardViewPointsProgressShopCardBinding mBinding;
    private ViewGroup mContainer;
    private Context mContext;
    private PointsScopeItem mItem;
    private PointsProgressPagerAdapter.PointsTaskListener mPointsTaskListener;
    private int mTotal = 0;
    private Subscription mBusSubscription;

    public PointsProgressShopItemCardView(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
        init();
    }

    protected void init() {
        mBinding = DataBindingUtil.inflate(((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)),
                getLayoutResId(), mContainer, true);
        initListeners();
    }

    /**
     * Stores the item and listener and writes the cost and count text; while mTotal is 0 the
     * colours stay as laid out, and with total 80 and scope 50 both lines turn yellow.
     */
    public void bind(PointsScopeItem item, PointsProgressPagerAdapter.PointsTaskListener pointsTaskListener) {
        mItem = item;
        mPointsTaskListener = pointsTaskListener;
        mBinding.tvProgressTitle.setText("兑换需要" + item.getScope() + "px币");
        mBinding.tvProgressSubtitle.setText("已兑换" + item.getOpsCount() + "次");
        if (mTotal > 0) {
            setTitle();
        }
    }

    private void initListeners() {
        // throttleFirst lets through the first tap in each 200 ms window, so a quick double tap
        // calls onTaskClick once; nothing happens before bind supplies a listener.
        RxView.clicks(mBinding.btnPointsTask)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mPointsTaskListener != null) {
                            mPointsTaskListener.onTaskClick();
                            PxLogUtil.addAliLog("px-jifen-page-task");
                            PxLogUtil.addAliLog("px-jifen-task-gain-px");
                        }
                    }
                }, new ActionThrowable());


        // subscribeBus stores its result in mBusSubscription itself, so the attach check below
        // sees the current subscription.
        subscribeBus();
        mBinding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mBusSubscription == null || mBusSubscription.isUnsubscribed()) {
                    subscribeBus();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mBusSubscription != null) {
                    mBusSubscription.unsubscribe();
                }
            }
        });
    }

    /**
     * An updateCreditPoints event sets mTotal from its pointCredits int and, once an item is
     * bound, only recolours the title, since this card has no slots to repaint.
     */
    private void subscribeBus() {
        mBusSubscription = RxBus.getInstance().toObserverable(Bundle.class)
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        if (RxBusUtil.isOperation(bundle, "updateCreditPoints")) {
                            mTotal = bundle.getInt("pointCredits");
                            if (mItem != null) {
                                setTitle();
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Needs a bound item; bind and the bus handler reach it only after mItem is set.
     */
    private void setTitle() {
        if (mTotal >= mItem.getScope()) {
            mBinding.tvProgressTitle.setTextColor(ContextCompat.getColor(mContext, R.color.pxYellow));
            mBinding.tvProgressSubtitle.setTextColor(ContextCompat.getColor(mContext, R.color.pxYellow));
        } else {
            mBinding.tvProgressTitle.setTextColor(ContextCompat.getColor(mContext, R.color.pxGrey16));
            mBinding.tvProgressSubtitle.setTextColor(ContextCompat.getColor(mContext, R.color.pxGrey16));
        }
    }

    public View getRoot() {
        return mBinding.getRoot();
    }

    /**
     * Stores the total without repainting; it takes effect on the next bind.
     */
    public void setTotal(int total) {
        this.mTotal = total;
    }

    public int getLayoutResId() {
        return R.layout.item_card_view_points_progress_shop_card;
    }

}
