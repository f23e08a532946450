/*
 * Inflates one points-redemption card into a container and shows a cost, a redemption count and up
 * to three reward slots, each tinted yellow when the current credit total reaches the card's scope
 * and grey otherwise. The caller constructs the card, optionally sets the total, then calls bind
 * with a PointsScopeItem; bind, setScopeItem and setupCoupon paint the slots from that item's
 * first three coupon items. A click on a slot goes through onRedeemItemClick and onCouponClick to
 * a coupon-take request, and an ok reply marks the item Taken, posts a bus operation and repaints
 * that slot. A bus subscription, renewed on attach and dropped on detach, updates mTotal from
 * updateCreditPoints events and rebinds the card.
 */
package com.velsavik.viewer.points.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsProgressCardBinding;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.points.PointsCouponItem;
import com.velsavik.sdk.models.points.PointsScopeItem;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.RxBusUtil;
import com.velsavik.viewer.points.PointsProgressPagerAdapter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class PointsProgressItemCardView {

    private ItemCardViewPointsProgressCardBinding mBinding;
    private ViewGroup mContainer;
    private Context mContext;
    /**
     * Null until bind runs, which is why the bus handler checks it before repainting.
     */
    private PointsScopeItem mItem;
    private PointsProgressPagerAdapter.PointsTaskListener mPointsTaskListener;
    /**
     * Credit total compared with mItem.getScope() to pick yellow or grey styling; it starts at 0,
     * so the card keeps its laid-out colours until setTotal or a bus event raises it.
     */
    private int mTotal = 0;
    /**
     * Bus subscription for credit updates; it is replaced on attach if missing or already
     * unsubscribed, and unsubscribed on detach.
     */
    private Subscription mBusSubscription;

    public PointsProgressItemCardView(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
        // Inflation happens here, so the binding and its click listeners exist before bind is ever
        // called.
        init();
    }

    protected void init() {
        // Passing true attaches the inflated layout to the container, so getRoot returns a view
        // that is already inside it.
        mBinding = DataBindingUtil.inflate(((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)),
                getLayoutResId(), mContainer, true);
        initListeners();
    }

    /**
     * Stores the item and listener, writes the cost and redemption-count text, then fills slots 1
     * to 3 from items 0 to 2; a slot with no matching item is set INVISIBLE, so it keeps its space
     * in the layout.
     */
    public void bind(PointsScopeItem item, PointsProgressPagerAdapter.PointsTaskListener pointsTaskListener) {
        mItem = item;
        mPointsTaskListener = pointsTaskListener;
        mBinding.tvProgressTitle.setText("兑换需要" + item.getScope() + "px币");
        mBinding.tvProgressSubtitle.setText("已兑换" + item.getOpsCount() + "次");
        // While mTotal is still 0 the title colours stay as laid out; once a total is known they
        // turn yellow or grey.
        if (mTotal > 0) {
            setTitle();
        }
        if (mItem.getItems().size() > 0) {
            setScopeItem(item.getItems().get(0), mBinding.ivIcon1, mBinding.tvIcon1);
        } else {
            mBinding.ivIcon1.setVisibility(View.INVISIBLE);
            mBinding.tvIcon1.setVisibility(View.INVISIBLE);
        }
        if (mItem.getItems().size() > 1) {
            setScopeItem(item.getItems().get(1), mBinding.ivIcon2, mBinding.tvIcon2);
        } else {
            mBinding.ivIcon2.setVisibility(View.INVISIBLE);
            mBinding.tvIcon2.setVisibility(View.INVISIBLE);
        }
        if (mItem.getItems().size() > 2) {
            setScopeItem(item.getItems().get(2), mBinding.ivIcon3, mBinding.tvIcon3);
        } else {
            mBinding.ivIcon3.setVisibility(View.INVISIBLE);
            mBinding.tvIcon3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets one slot's label and icon from the item's code; the coupon codes go through setupCoupon
     * for status-based icons, while Timestamp and Lottery pick only by whether mTotal reaches the
     * scope. An unknown code leaves the slot as it was.
     */
    private void setScopeItem(PointsCouponItem item, ImageView icon, TextView title) {
        switch (item.getCode()) {
            case "Coupon5":
                title.setText("优惠券5元");
                setupCoupon(item, icon, title);
                break;

            case "Coupon10":
                title.setText("优惠券10元");
                setupCoupon(item, icon, title);
                break;

            case "Coupon20":
                title.setText("优惠券20元");
                setupCoupon(item, icon, title);
                break;

            case "Timestamp":
                title.setText("时间戳 1个");
                // The test is >=, so with scope 200 a total of 150 gives the grey icon and a total
                // of exactly 200 gives the yellow one.
                if (mTotal >= mItem.getScope()) {
                    icon.setImageResource(R.mipmap.icon_timestamp_yellow);
                    title.setTextColor(ContextCompat.getColor(mContext, R.color.pxYellow));
                } else {
                    icon.setImageResource(R.mipmap.icon_timestamp_grey);
                    title.setTextColor(ContextCompat.getColor(mContext, R.color.pxGrey16));
                }
                break;

            case "ClassCoupon":
                title.setText("课程券");
                setupCoupon(item, icon, title);
                break;

            case "ShipmentCoupon":
                title.setText("包邮券");
                setupCoupon(item, icon, title);
                break;

            case "Lottery":
                title.setText("玩转礼物");
                if (mTotal >= mItem.getScope()) {
                    icon.setImageResource(R.mipmap.icon_coupon_play_yellow);
                    title.setTextColor(ContextCompat.getColor(mContext, R.color.pxYellow));
                } else {
                    icon.setImageResource(R.mipmap.icon_coupon_play_grey);
                    title.setTextColor(ContextCompat.getColor(mContext, R.color.pxGrey16));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Chooses the icon by status from the yellow set when the total reaches the scope, otherwise
     * from the grey set, and tints the title to match; a status other than the four listed keeps
     * the slot's previous icon while the colour still changes.
     */
    private void setupCoupon(PointsCouponItem item, ImageView icon, TextView title) {
        if (mTotal >= mItem.getScope()) {
            if ("Available".equals(item.getStatus())) {
                icon.setImageResource(R.mipmap.icon_coupon_yellow);
            } else if ("Sellout".equals(item.getStatus())) {
                icon.setImageResource(R.mipmap.icon_coupon_empty_yellow);
            } else if ("Used".equals(item.getStatus())) {
                icon.setImageResource(R.mipmap.icon_coupon_got_yellow);
            } else if ("Taken".equals(item.getStatus())) {
                icon.setImageResource(R.mipmap.icon_coupon_to_use_yellow);
            }
            title.setTextColor(ContextCompat.getColor(mContext, R.color.pxYellow));
        } else {
            if ("Available".equals(item.getStatus())) {
                icon.setImageResource(R.mipmap.icon_coupon_grey);
            } else if ("Sellout".equals(item.getStatus())) {
                icon.setImageResource(R.mipmap.icon_coupon_empty_grey);
            } else if ("Used".equals(item.getStatus())) {
                icon.setImageResource(R.mipmap.icon_coupon_got_grey);
            } else if ("Taken".equals(item.getStatus())) {
                icon.setImageResource(R.mipmap.icon_coupon_to_use_yellow);
            }
            title.setTextColor(ContextCompat.getColor(mContext, R.color.pxGrey16));
        }
    }

    /**
     * Wires the clicks once per card at inflation; the handlers read mItem and mPointsTaskListener
     * at click time, so a later bind changes what they act on.
     */
    private void initListeners() {
        RxView.clicks(mBinding.btnPointsTask)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The task button does nothing until bind supplies a listener, and the two
                        // log events are recorded only when it does.
                        if (mPointsTaskListener != null) {
                            mPointsTaskListener.onTaskClick();
                            PxLogUtil.addAliLog("px-jifen-page-task");
                            PxLogUtil.addAliLog("px-jifen-task-gain-px");
                        }
                    }
                }, new ActionThrowable());

        // Each icon and its label share one slot index; throttleFirst passes the first click in
        // any 500 ms window and drops the rest, which limits repeated coupon-take requests.
        RxView.clicks(mBinding.ivIcon1)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onRedeemItemClick(0);
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvIcon1)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onRedeemItemClick(0);
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivIcon2)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onRedeemItemClick(1);
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvIcon2)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onRedeemItemClick(1);
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.ivIcon3)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onRedeemItemClick(2);
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.tvIcon3)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onRedeemItemClick(2);
                    }
                }, new ActionThrowable());

        // Subscribes at once, and the attach listener subscribes again whenever the stored
        // subscription is missing or ended, so a card that is detached and reattached keeps
        // receiving credit updates.
        mBusSubscription = subscribeCreditPoints();
        mBinding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mBusSubscription == null || mBusSubscription.isUnsubscribed()) {
                    mBusSubscription = subscribeCreditPoints();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unsubscribing on detach stops bus events from reaching a card that is off the
                // window; the attach handler above restores the subscription.
                if (mBusSubscription != null) {
                    mBusSubscription.unsubscribe();
                }
            }
        });
    }

    /**
     * Listens for Bundle events on the shared bus; an updateCreditPoints event sets mTotal from
     * its pointCredits int and, once an item is bound, recolours the title and rebinds to repaint
     * every slot against the new total. If pointCredits is absent, Bundle.getInt yields 0.
     */
    private Subscription subscribeCreditPoints() {
        return RxBus.getInstance().toObserverable(Bundle.class)
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        if (RxBusUtil.isOperation(bundle, "updateCreditPoints")) {
                            mTotal = bundle.getInt("pointCredits");
                            if (mItem != null) {
                                setTitle();
                                bind(mItem, mPointsTaskListener);
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    /**
     * Colours the title and subtitle yellow when mTotal is at least the scope and grey otherwise;
     * it needs a bound item, which both callers ensure before calling it.
     */
    private void setTitle() {
        if (mTotal >= mItem.getScope()) {
            mBinding.tvProgressTitle.setTextColor(ContextCompat.getColor(mContext, R.color.pxYellow));
            mBinding.tvProgressSubtitle.setTextColor(ContextCompat.getColor(mContext, R.color.pxYellow));
            mBinding.ivIcon1.setImageResource(R.mipmap.icon_coupon_play_yellow);
            mBinding.tvIcon1.setTextColor(ContextCompat.getColor(mContext, R.color.pxYellow));
        } else {
            mBinding.tvProgressTitle.setTextColor(ContextCompat.getColor(mContext, R.color.pxGrey16));
            mBinding.tvProgressSubtitle.setTextColor(ContextCompat.getColor(mContext, R.color.pxGrey16));
            mBinding.ivIcon1.setImageResource(R.mipmap.icon_coupon_play_grey);
            mBinding.tvIcon1.setTextColor(ContextCompat.getColor(mContext, R.color.pxGrey16));
        }
    }

    /**
     * Indices past the item list are ignored, so a click on a hidden slot does nothing; otherwise
     * the coupon code maps to the couponType sent to the server: Coupon5 1, Coupon10 2, Coupon20
     * 3, ClassCoupon 4, ShipmentCoupon 5. Timestamp, Lottery and unknown codes start no request.
     */
    private void onRedeemItemClick(int index) {
        if (index >= mItem.getItems().size()) {
            return;
        }
        PointsCouponItem item = mItem.getItems().get(index);
        switch (item.getCode()) {
            case "Coupon5":
                onCouponClick(item, 1, index);
                break;

            case "Coupon10":
                onCouponClick(item, 2, index);
                break;

            case "Coupon20":
                onCouponClick(item, 3, index);
                break;

            case "ClassCoupon":
                onCouponClick(item, 4, index);
                break;

            case "ShipmentCoupon":
                onCouponClick(item, 5, index);
                break;

            default:
                break;
        }
    }

    /**
     * Requests a coupon only when it is Available and the total reaches the scope; for example,
     * scope 300 with total 299 does nothing. The log event is recorded as soon as the request
     * starts, whether or not it later succeeds.
     */
    private void onCouponClick(PointsCouponItem item, int couponType, final int index) {
        if ("Available".equals(item.getStatus()) && mTotal >= mItem.getScope()) {
            takeCoupon(couponType, index);
            if (couponType == 1) {
                PxLogUtil.addAliLog("px-jifen-exchange-coupon-5");
            } else if (couponType == 2) {
                PxLogUtil.addAliLog("px-jifen-exchange-coupon-10");
            } else if (couponType == 3) {
                PxLogUtil.addAliLog("px-jifen-exchange-coupon-20");
            } else if (couponType == 5) {
                PxLogUtil.addAliLog("px-jifen-exchange-coupon-shipping");
            } else if (couponType == 4) {
                PxLogUtil.addAliLog("px-jifen-exchange-coupon-class");
            }
        }
    }

    /**
     * Sends couponType as a string query value; a reply whose status is ok marks the slot's item
     * Taken, posts updateCreditTaskPoints on the bus and repaints only that slot through the
     * index-to-view mapping below. Any other reply leaves the card unchanged, and errors go to
     * ActionThrowable.
     */
    private void takeCoupon(int couponType, final int index) {
        RestManager.getInstance()
                .getCreditCouponTake(new RestQueryMap("couponType", couponType + ""))
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if (jsonObject.containsKey("status") && "ok".equals(jsonObject.getString("status"))) {
                            // Changes the item inside the bound PointsScopeItem itself, so a later
                            // bind with the same item also shows it as Taken.
                            mItem.getItems().get(index).setStatus("Taken");
                            RxBusUtil.postOperation("updateCreditTaskPoints");
                            switch (index) {
                                case 0:
                                    setScopeItem(mItem.getItems().get(index), mBinding.ivIcon1, mBinding.tvIcon1);
                                    break;

                                case 1:
                                    setScopeItem(mItem.getItems().get(index), mBinding.ivIcon2, mBinding.tvIcon2);
                                    break;

                                case 2:
                                    setScopeItem(mItem.getItems().get(index), mBinding.ivIcon3, mBinding.tvIcon3);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                }, new ActionThrowable());
    }

    public View getRoot() {
        return mBinding.getRoot();
    }

    /**
     * Only stores the value; nothing is repainted until the next bind or bus event.
     */
    public void setTotal(int total) {
        this.mTotal = total;
    }

    /**
     * Layout inflated by init, so it is read during construction.
     */
    public int getLayoutResId() {
        return R.layout.item_card_view_points_progress_card;
    }

}
