/*
 * Shows one strategy entry as a card. bind fills in the title, picture and date, and shows the
 * more button only to the uploader. init wires the taps: a tap on the card opens the graphic
 * detail screen for the bound item's id. A tap on the more button opens a popup whose two actions
 * pass that same id to the registered OnStrategyClickListener and then close the popup. Both the
 * item and the listener are read at tap time, so bind(DataItem, String) and
 * setOnStrategyClickListener must run before the user can tap.
 */
package com.velsavik.viewer.shared.strategy.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewStrategyBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.strategy.StrategyItem;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PopupWindowUtil;
import com.velsavik.sdk.utils.PxDateTimeUtil;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 攻略卡片
 */
public class StrategyItemCardView  extends ItemCardView<ItemCardViewStrategyBinding> {

    /**
     * Request code handed to the detail screen builder on each card tap.
     */
    private static final int REQUEST_CODE = 2020;

    /**
     * Set only by bind(DataItem, String). Every click handler reads it, so it must be non-null
     * before any tap.
     */
    private StrategyItem item;

    private OnStrategyClickListener onStrategyClickListener;

    public StrategyItemCardView(Context context) {
        super(context);
    }

    public StrategyItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrategyItemCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);

        // throttleFirst keeps the first tap in each one-second window and drops the rest, so a
        // quick double tap opens one popup or one detail screen, not two.
        RxView.clicks(mBinding.ivStrategyMore)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showMore();
                    }
                });

        RxView.clicks(mBinding.getRoot())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Uses the id of whichever item was bound last, because item is read when
                        // the tap arrives, not when init runs.
                        GraphicDetailActivity.builder()
                                .context(getContext())
                                .graphicId(item.getId())
                                .requestCode(REQUEST_CODE)
                                .build();
                    }
                });
    }

    private void showMore() {
        // Inflated with no parent, because the popup window rather than this card hosts the menu.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_strategy_edit, null);
        // The final true makes the popup focusable, so it takes focus while it is shown.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // PopupWindowUtil works out the position relative to the more button, and the x is then
        // moved 50 px left. For example, a computed x of 600 places the popup at 550.
        int[] pos = PopupWindowUtil.calculatePopWindowPos(mBinding.ivStrategyMore, view);
        pos[0] = pos[0] - 50;
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.showAtLocation(mBinding.ivStrategyMore, Gravity.START | Gravity.TOP, pos[0], pos[1]);

        TextView makeTopView = view.findViewById(R.id.tv_make_top);
        TextView removeView = view.findViewById(R.id.tv_remove);

        // Each showMore call inflates fresh menu views, so these subscriptions belong to this
        // popup only. Each action calls the listener first and then dismisses the popup.
        RxView.clicks(makeTopView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onStrategyClickListener.onMakeTopClick(item.getId());
                        popupWindow.dismiss();
                    }
                });

        RxView.clicks(removeView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onStrategyClickListener.onRemoveClick(item.getId());
                        popupWindow.dismiss();
                    }
                });

    }

    @Override
    public void bind(DataItem item) {
    }

    public void bind(DataItem item, String tag) {
        this.item = (StrategyItem) item;

        // A null or empty title sets an empty string, so the card does not keep the text of a
        // previously bound item.
        if (!TextUtils.isEmpty(this.item.getTitle())) {
            mBinding.tvStrategyTitle.setText(this.item.getTitle());
        } else {
            mBinding.tvStrategyTitle.setText("");
        }

        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getP4(this.item.getUrl()), mBinding.rivStrategyPic);

        // Only the uploader sees the more button, so only they can reach the make-top and remove
        // actions.
        if (User.isCurrentUserId(this.item.getUploaderId())) {
            mBinding.ivStrategyMore.setVisibility(View.VISIBLE);
        } else {
            mBinding.ivStrategyMore.setVisibility(View.GONE);
        }

        // The creation time is formatted by PxDateTimeUtil.getDate and shown after a fixed label.
        mBinding.tvStrategyDate.setText("撰写于" + PxDateTimeUtil.getDate(this.item.getCreatedTime()));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_strategy;
    }

    public OnStrategyClickListener getOnStrategyClickListener() {
        return onStrategyClickListener;
    }

    public void setOnStrategyClickListener(OnStrategyClickListener onStrategyClickListener) {
        this.onStrategyClickListener = onStrategyClickListener;
    }

    /**
     * Both callbacks receive the strategy item's id, the same value the card tap passes as
     * graphicId.
     */
    public interface OnStrategyClickListener {
        void onMakeTopClick(String graphicId);

        void onRemoveClick(String graphicId);
    }
}
