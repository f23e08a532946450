/*
 * Shows a horizontal strip of gallery cards with a "see all" link and an empty-state panel. init
 * builds the adapter, a horizontal layout with spacing, and the link's click handler. Data comes
 * in only through bind(List), which fills the adapter and switches between the list and the empty
 * panel. Tapping a gallery logs the tap at once and opens SetActivity on the main thread after a
 * 500 ms delay. Tapping the link pushes GalleriesFragment for the discover gallery list category.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverV3GalleryListBinding;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.gallery.Gallery;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.shared.galleries.GalleriesFragment;
import com.velsavik.viewer.shared.galleries.SetActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 发现页-摄影集列表
 */
public class DiscoverV3GalleryListCardView extends ItemCardView<ItemCardViewDiscoverV3GalleryListBinding> {

    /**
     * Created in init; bind(List) passes every list straight to it, and its listener handles taps
     * on the child cards.
     */
    private SimpleDataItemAdapter<Gallery, DiscoverV3GalleryCardView> mSimpleDataItemAdapter;

    public DiscoverV3GalleryListCardView(Context context) {
        super(context);
    }

    public DiscoverV3GalleryListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverV3GalleryListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_discover_v3_gallery_list;
    }

    /**
     * Left empty on purpose: this card takes its galleries only through bind(List), so binding a
     * single DataItem changes nothing.
     */
    @Override
    public void bind(DataItem dataItem) {

    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        Context context = getContext();
        mSimpleDataItemAdapter = new SimpleDataItemAdapter(DiscoverV3GalleryCardView.class, context, new SimpleDataItemAdapter.SimpleDataItemAdapterListener<Gallery>() {
            @Override
            public void onClick(final Gallery gallery, int position) {
                // A null gallery is ignored completely: nothing opens and nothing is logged.
                if (gallery != null) {
                    // The 500 ms timer runs on the io scheduler, and observeOn moves the callback
                    // back to the main thread, so startInstance runs on the UI thread. The log
                    // call below runs right away, before the delay ends.
                    Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            SetActivity.startInstance(getContext(), gallery.getId().toString(), null, null);
                        }
                    });
                    PxLogUtil.addAliLog("find-photo-album-card");
                }
            }
        });
        mBinding.recyclerView.setAdapter(mSimpleDataItemAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Horizontal, so the galleries scroll side by side in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.recyclerView.setLayoutManager(linearLayoutManager);
        // getDimension returns a float in pixels, and the cast drops the fraction (for example
        // 12.6 becomes 12).
        int padding = (int) getResources().getDimension(R.dimen.discover_card_spacing);
        mBinding.recyclerView.addItemDecoration(new LinearSpacingItemDecoration(padding, false));
        initListeners();
    }

    private void initListeners() {
        // Unlike the gallery taps, this link has no delay and no throttle. Errors in the click
        // stream go to ActionThrowable.
        RxView.clicks(mBinding.tvAll).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                FragmentNavigationUtils.pushFragment(getContext(), GalleriesFragment.class,
                        GalleriesFragment.makeArgs(GalleriesFragment.VALUE_CATEGORY_DISCOVER_GALLERY_LIST));
                PxLogUtil.addAliLog("find-works-album-more");
            }
        }, new ActionThrowable());
    }

    /**
     * A null list fails at isEmpty after the adapter call. For an empty list, the empty panel
     * shows, the list is removed from the layout, and tvAll turns INVISIBLE, so it still takes up
     * its space. A non-empty list reverses all three.
     */
    public void bind(List<Gallery> gallery){
        mSimpleDataItemAdapter.bind(gallery);
        if (gallery.isEmpty()){
            mBinding.llEmpty.setVisibility(VISIBLE);
            mBinding.recyclerView.setVisibility(GONE);
            mBinding.tvAll.setVisibility(INVISIBLE);
        }else {
            mBinding.llEmpty.setVisibility(GONE);
            mBinding.recyclerView.setVisibility(VISIBLE);
            mBinding.tvAll.setVisibility(VISIBLE);
        }
    }


}
