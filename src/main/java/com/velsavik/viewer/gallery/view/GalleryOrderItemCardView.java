/*
 * Binds one Resource to a card in an ordering list. The card loads the cover thumbnail, shows a
 * cover switch and a type label, and forwards delete taps, drag touches and cover choices to a
 * GalleryOrderListener. The listener lives in a field that is read each time an event fires, so it
 * can be set before or after bind. While the field is null, callbacks are skipped.
 */
package com.velsavik.viewer.gallery.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewGalleryOrderBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class GalleryOrderItemCardView extends ItemCardView<ItemCardViewGalleryOrderBinding> {
    public GalleryOrderListener getListener() {
        return mListener;
    }

    public void setListener(GalleryOrderListener listener) {
        mListener = listener;
    }

    /**
     * This is null until setListener is called.
     */
    private GalleryOrderListener mListener;

    public GalleryOrderItemCardView(Context context) {
        super(context);


    }

    @Override
    public void bind(DataItem mData) {
        // The cast assumes every DataItem passed to this card is a Resource. Any other type throws
        // ClassCastException.
        final Resource resource = (Resource) mData;
        // The image is loaded from the address returned by ImgUrlUtil.getP2, not from the raw
        // resource URL.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(resource.getUrl()), mBinding.ivCover);
        // A setChecked made in code does not count as pressed, so the change listener below does
        // not report it as a user choice.
        mBinding.switchCover.setChecked(resource.isChecked());
        // throttleFirst lets through only the first tap in each 100 ms window, so a quick double
        // tap calls onDeleteClick once.
        RxView.clicks(mBinding.ivClose)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                                   if (mListener != null) {
                                       mListener.onDeleteClick();
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
        // Every MotionEvent on the order handle is forwarded, not only ACTION_DOWN. This lets the
        // listener follow the whole gesture.
        RxView.touches(mBinding.ivOrder).subscribe(new Action1<MotionEvent>() {
            @Override
            public void call(MotionEvent motionEvent) {
                if (mListener != null) {
                    mListener.onDragTouch(motionEvent);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        mBinding.switchCover.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mListener != null) {
                    // isPressed filters out changes made by code, such as the state set in bind or
                    // the revert just below, so only toggles made by the user are handled.
                    if (buttonView.isPressed()) {
                        // The user cannot switch the cover off, because an uncheck is reverted at
                        // once. Only a change to checked reports onCoverCheck, so the cover is
                        // turned off only when bind later sets the state to false.
                        if (!isChecked) {
                            mBinding.switchCover.setChecked(true);
                        } else {
                            mListener.onCoverCheck();
                        }
                    }
                }
                // The analytics click is recorded on every change, including changes made by code
                // and changes while no listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // A resource type of 4 shows the tvVideoCover label, and every other type hides it.
        mBinding.tvVideoCover.setVisibility(resource.getResourceType() == 4 ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_gallery_order;
    }


    public interface GalleryOrderListener {
        void onDeleteClick();

        void onCoverCheck();

        void onDragTouch(MotionEvent motionEvent);
    }
}
