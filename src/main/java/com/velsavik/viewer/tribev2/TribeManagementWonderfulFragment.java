/*
 * Lists the tribe's wonderful groups for an admin as a paged single-column list of cards with
 * swipe-to-refresh. The base list fragment runs the request built by getRestBinder, then gives the
 * first page to onUpdateList and each later page to onAppendList, which both feed the adapter made
 * in setupRecyclerView. Tapping a card opens a feed screen for that group in the same tribe.
 */
package com.velsavik.viewer.tribev2;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.base.RxLazyListFragment;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.utils.recyclerview.GridSpacingItemDecoration;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RestSubscriber;
import com.velsavik.sdk.models.tribe.TribeGalleryWonderfulGroup;
import com.velsavik.viewer.homefeed.FeedV2Fragment;
import com.velsavik.viewer.homefeed.FeedViewModel;
import com.velsavik.viewer.tribev2.view.TribeManagmentWonderfulGroupCardView;

import java.util.List;

public class TribeManagementWonderfulFragment extends RxLazyListFragment<TribeGalleryWonderfulGroup>{

    private static final String CLASS_NAME     = TribeManagementWonderfulFragment.class.getName();
    /**
     * The argument key carries the full class name, so it cannot clash with keys that other
     * fragments put in the same bundle.
     */
    private static final String KEY_TRIBE_ID   = CLASS_NAME + ".KEY_TRIBE_ID";

    private SimpleDataItemAdapter<TribeGalleryWonderfulGroup, TribeManagmentWonderfulGroupCardView> mSimpleDataItemAdapter;

    private String mTribeId;

    public static TribeManagementWonderfulFragment newInstance(Bundle bundle) {
        TribeManagementWonderfulFragment tribeManagementWonderfulFragment = new TribeManagementWonderfulFragment();
        tribeManagementWonderfulFragment.setArguments(bundle);
        return tribeManagementWonderfulFragment;
    }

    public static Bundle makeArgs(String tribeId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TRIBE_ID, tribeId);
        // This flag, declared by the base list fragment, turns its swipe-refresh layout on for
        // this list.
        bundle.putBoolean(KEY_VISIBILITY_SWIPE_REFRESH_LAYOUT, true);
        return bundle;
    }

    @Override
    public void onUpdateList(List<TribeGalleryWonderfulGroup> list) {
        // bind swaps in a new first page, while bindNext below adds later pages after the items
        // already shown; both need setupRecyclerView to have created the adapter first.
        mSimpleDataItemAdapter.bind(list);
    }

    @Override
    public void onAppendList(List<TribeGalleryWonderfulGroup> list) {
        mSimpleDataItemAdapter.bindNext(list);
    }

    @Override
    public void setupEmptyView(ImageView imageView, TextView textView) {
        imageView.setImageResource(R.drawable.icon_empty_photo);
        textView.setText(getResources().getString(R.string.shaixuanzuopin));
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mTribeId = bundle.getString(KEY_TRIBE_ID);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // The click listener keeps this context, which was read when the list was set up.
        Context context = getContext();
        mSimpleDataItemAdapter = new SimpleDataItemAdapter<>(TribeManagmentWonderfulGroupCardView.class, getContext(),
                new SimpleDataItemAdapter.SimpleDataItemAdapterListener<TribeGalleryWonderfulGroup>() {
                    @Override
                    public void onClick(TribeGalleryWonderfulGroup tribeGalleryWonderfulGroup, int position) {
                        // The feed screen receives the group's id and title along with the tribe
                        // id, so it can load that group and show its title.
                        HeadlessFragmentStackActivity.startInstance(context, FeedV2Fragment.class,
                                FeedV2Fragment.makeArgs(FeedViewModel.FeedType.TRIBE_ADMIN_WONDERFUL_GROUP,
                                        mTribeId, tribeGalleryWonderfulGroup.getId(), tribeGalleryWonderfulGroup.getTitle()));
                    }
                });
        recyclerView.setAdapter(mSimpleDataItemAdapter);

        // A grid with one column lays the cards out as a plain vertical list that
        // GridSpacingItemDecoration can space.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.fragment_card_spacing3);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacingInPixels));
    }

    @Override
    public RestBinder getRestBinder(RestSubscriber subscriber) {
        // Asks for groups of type "group" with image sizes "p2" and "p4", 20 per page; later pages
        // are requested by raising the "page" query parameter.
        return RestBinder.builder()
                .endpoint("/community/tribe/admin/v3/listTribeWonderfulGroups")
                .restSubscriber(subscriber)
                .params(new RestQueryMap("tribeId", mTribeId,
                        "groupType", "group",
                        "imgSize", "p2,p4",
                        "size", 20))
                .isIndexedPagination(true)
                .forceNewResponse(true)
                .nextPageQueryParamName("page")
                .build();
    }
}
