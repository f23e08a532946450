/*
 * Header card with three entries (nearby people, tribe and graphic), each reachable from both an
 * icon and a text view. init subscribes to clicks on all six views, and each click is forwarded to
 * the DiscoverHeaderListener stored by bind(DiscoverHeaderListener). Each handler reads the field
 * when the click happens, so the listener can be set after init, and clicks before that are
 * dropped.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverHeaderBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class DiscoverHeaderCardView extends ItemCardView<ItemCardViewDiscoverHeaderBinding> {
    public DiscoverHeaderCardView(Context context) {
        super(context);
    }

    public DiscoverHeaderCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverHeaderCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(@Nullable AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);


        // throttleFirst passes the first click and ignores further clicks on the same view for 200
        // ms, so a quick double tap fires the callback once; stream errors go to ActionThrowable.
        RxView.clicks(mBinding.ivNearUser).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mDiscoverHeaderListener != null){
                    mDiscoverHeaderListener.onNearPeopleClick();
                }
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivTribe).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mDiscoverHeaderListener != null){
                    mDiscoverHeaderListener.onTribeClick();
                }
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivGraphic).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mDiscoverHeaderListener != null){
                    mDiscoverHeaderListener.onGraphicClick();
                }
            }
        }, new ActionThrowable());

        // The labels fire the same three callbacks as the icons. Each view has its own throttle,
        // so an icon tap and a label tap 100 ms apart both get through.
        RxView.clicks(mBinding.tvNearUser).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mDiscoverHeaderListener != null){
                    mDiscoverHeaderListener.onNearPeopleClick();
                }
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.tvTribe).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mDiscoverHeaderListener != null){
                    mDiscoverHeaderListener.onTribeClick();
                }
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.tvGraphic).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mDiscoverHeaderListener != null){
                    mDiscoverHeaderListener.onGraphicClick();
                }
            }
        }, new ActionThrowable());
    }

    /**
     * Null until bind(DiscoverHeaderListener) is called; every click handler checks it before use.
     */
    DiscoverHeaderListener mDiscoverHeaderListener;

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_discover_header;
    }

    /**
     * Empty: this card shows no data and only takes a listener.
     */
    @Override
    public void bind(DataItem dataItem) {

    }

    public void bind(DiscoverHeaderListener discoverHeaderListener){
        this.mDiscoverHeaderListener = discoverHeaderListener;
    }

    /**
     * Callbacks for the three header entries; each fires from both the icon and its label.
     */
    public interface DiscoverHeaderListener{
        void onNearPeopleClick();
        void onTribeClick();
        void onGraphicClick();
    }
}
