/*
 * Shows a horizontal strip of photo categories inside a discover card. init sets up an adapter of
 * WorksCardView items, a horizontal layout manager and spacing. Its tap handler maps an item's
 * category id to a feature and a title resource, logs two event tags, and opens
 * PhotosHeaderFragment after a 500 ms delay. bind(List) removes a "riseup" entry from the caller's
 * list, then passes the list to the adapter and toggles the empty placeholder.
 */
package com.velsavik.viewer.discover.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewDiscoverV3WorksBinding;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.recyclerview.LinearSpacingItemDecoration;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.discoverphoto.DiscoverItem;
import com.velsavik.sdk.models.discoverphoto.DiscoverWorksItem;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.shared.photos.PhotosHeaderFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoverV3WorksCardView extends ItemCardView<ItemCardViewDiscoverV3WorksBinding> {


    /**
     * Created in init, so bind(List) depends on init having run first.
     */
    private SimpleDataItemAdapter<DiscoverWorksItem, WorksCardView> mSimpleDataItemAdapter;

    public DiscoverV3WorksCardView(Context context) {
        super(context);
    }

    public DiscoverV3WorksCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverV3WorksCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        int space;
        LinearLayoutManager layoutManager;
        Context context = getContext();
        mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(WorksCardView.class, context,  (item, position) -> {
            if (item != null) {
                // A switch on a String throws NullPointerException when the category id is null.
                // Ids other than the three listed fall through, so nothing opens and nothing is
                // logged.
                switch (item.getCategoryId()) {
                    case "recommend":
                        // Editor choice: EDITOR_CHOICE with the discover_edit_text title, plus two
                        // log tags sent at tap time.
                        openPhotosHeaderFragment(item, DiscoverItem.Feature.EDITOR_CHOICE, R.string.discover_edit_text);
                        PxLogUtil.addAliLog("find-works-editor-choice");
                        PxLogUtil.addAliLog("find-photo-editor-recom");
                        break;
                    case "popular":
                        // Popular: POPULAR with the discover_poplar_text title.
                        openPhotosHeaderFragment(item, DiscoverItem.Feature.POPULAR, R.string.discover_poplar_text);
                        PxLogUtil.addAliLog("find-works-popular");
                        PxLogUtil.addAliLog("find-photo-hot");
                        break;
                    case "fresh":
                        // Fresh: FRESH with the discover_fresh_text title.
                        openPhotosHeaderFragment(item, DiscoverItem.Feature.FRESH, R.string.discover_fresh_text);
                        PxLogUtil.addAliLog("find-works-new-work");
                        PxLogUtil.addAliLog("find-photo-new");
                        break;
                }
            }
        });

        mBinding.recyclerView.setAdapter(mSimpleDataItemAdapter);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        space = (int) getResources().getDimension(R.dimen.discover_card_spacing);
        mBinding.recyclerView.addItemDecoration(new LinearSpacingItemDecoration(space, false));
    }

    /**
     * Left empty because this card takes its data through bind(List).
     */
    @Override
    public void bind(DataItem item) {

    }

    public void bind(List<DiscoverWorksItem> t) {
        // The "riseup" category is not shown on this card
        for (DiscoverWorksItem worksItem : t) {
            // Only the first match is removed, and the break right after remove stops the for-each
            // loop from hitting a ConcurrentModificationException. For example, [recommend,
            // riseup, popular, riseup] becomes [recommend, popular, riseup]. The caller's list is
            // changed in place, so an unmodifiable list throws UnsupportedOperationException here.
            if ("riseup".equals(worksItem.getCategoryId())) {
                t.remove(worksItem);
                break;
            }
        }
        mSimpleDataItemAdapter.bind(t);
        // Emptiness is checked after the removal, so a list holding only "riseup" shows the empty
        // placeholder.
        if (t.isEmpty()) {
            mBinding.llEmpty.setVisibility(VISIBLE);
            mBinding.recyclerView.setVisibility(GONE);
        } else {
            mBinding.llEmpty.setVisibility(GONE);
            mBinding.recyclerView.setVisibility(VISIBLE);
        }
    }

    /**
     * TitleResId must be a string resource because it is resolved with getString when the timer
     * fires, not when the item is tapped.
     */
    private void openPhotosHeaderFragment(DiscoverWorksItem item, DiscoverItem.Feature feature,int TitleResId) {
        // The 500 ms timer is scheduled on the io scheduler and delivered on the main thread,
        // because the fragment push below touches views. Errors go to ActionThrowable.
        Observable.timer(500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // The DiscoverItem is built from the tapped item's category id, its id and its base
            // URL run through ImgUrlUtil.getP4.
            DiscoverItem discoverItem = new DiscoverItem(DiscoverItem.Type.FEATURE, feature, item.getCategoryId(), getContext().getResources().getString(TitleResId),
                    item.getId(), ImgUrlUtil.getP4(item.getBaseUrl()), false);
            // The screen is pushed with getContext() as it is when the timer fires.
            FragmentNavigationUtils.pushFragment(getContext(), PhotosHeaderFragment.class, PhotosHeaderFragment.markArgs(discoverItem));
        }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_discover_v3_works;
    }
}
