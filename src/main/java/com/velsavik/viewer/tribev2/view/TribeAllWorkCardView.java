/*
 * Shows a tribe's works as a card with a tabbed ViewPager: a justified photo grid page and a
 * graphic-works page, both built by TribeAllWorkPagerAdapter. The four-argument bind shows an
 * empty state, or rebuilds and sizes the pager when the photo or graphic list has changed. The
 * same card is reused in a sort-settings list. There, setSortingSettingsParams shows move arrows
 * that report this card's position to a listener, and it locks the tabs and pager. The
 * mSortingSettings flag is shared state that turns off the "all" link and photo taps. Because the
 * photo click listener is attached only if the flag is clear when the photo view is first built,
 * calling setSortingSettingsParams before bind keeps that listener off entirely.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeAllWorkCardViewBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.ui.greedo.GreedoPhotosView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.jackie.Jackie;
import com.velsavik.core.rest.RestBinder;
import com.velsavik.core.rest.RestBinderItem;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.shared.focusview.FocusViewActivity;
import com.velsavik.viewer.shared.groupphoto.GroupPhotoDetailActivity;
import com.velsavik.viewer.shared.photos.PhotosAdapter;
import com.velsavik.viewer.tribev2.TribeAllWorkFragment;
import com.velsavik.viewer.tribev2.TribeSortCardSettingAdapter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeAllWorkCardView extends ItemCardView<ItemTribeAllWorkCardViewBinding> {

    /**
     * Holds the lists last shown. Starting empty means the first bind with data counts as a change
     * and builds the pager. The tvAll handler also reads these lists to report which kinds of work
     * exist.
     */
    private List<Resource> mPhotos = new ArrayList<>();
    private List<Resource> mGraphic = new ArrayList<>();
    /**
     * Created on the first bind that has photos, then reused by every later bind.
     */
    private GreedoPhotosView mPhotosView;
    /**
     * Not a network path. It is only the key from which the list identifier is built, and the
     * photos are cached under that identifier for the photo viewer.
     */
    private static final String TRIBE_WORK_PHOTO_ENDPOINT = "TribeWorkPhotoCardViewEndpoint";
    //是否是排序设置的地方
    private boolean mSortingSettings;
    private boolean isFirstPosition;
    private boolean isLastPosition;
    private TribeV2 mTribeV2;
    /**
     * This card's index in the sort list, reported back through onMoveItemUp and onMoveItemDown.
     */
    private int position;
    private TribeSortCardSettingAdapter.TribeSortCardSettingAdapterListener tribeSortCardSettingAdapterListener;

    public TribeAllWorkCardView(Context context) {
        super(context);
    }

    public TribeAllWorkCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeAllWorkCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Opens the full works screen with the tribe id, flags for whether each list is non-empty,
        // and the pager's current item. It does nothing in sort mode or before any tribe has been
        // bound.
        RxView.clicks(mBinding.tvAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!mSortingSettings) {
                            if (null != mTribeV2) {
                                HeadlessFragmentStackActivity.startInstance(getContext(), TribeAllWorkFragment.class, TribeAllWorkFragment.makeArgs(mTribeV2.getId(), !mPhotos.isEmpty(), !mGraphic.isEmpty(), mBinding.viewpager.getCurrentItem()));
                                PxLogUtil.addAliLog("tribe-allworks-more");
                            }
                        }

                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivMoveUp)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (null != tribeSortCardSettingAdapterListener) {
                            // The first card cannot move up and the last cannot move down. This
                            // check backs up the grey icons set in setSortingSettingsParams.
                            if (!isFirstPosition) {
                                tribeSortCardSettingAdapterListener.onMoveItemUp(position);
                            }
                        }

                    }
                }, new ActionThrowable());
        RxView.clicks(mBinding.ivMoveDown)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (null != tribeSortCardSettingAdapterListener) {
                            if (!isLastPosition) {
                                tribeSortCardSettingAdapterListener.onMoveItemDown(position);
                            }
                        }

                    }
                }, new ActionThrowable());
    }

    /**
     * @param tribeV2 部落
     * @param photos  作品
     * @param graphic 吧里作品
     */
    public void bind(TribeV2 tribeV2, List<Resource> photos, List<Resource> graphic, boolean isTribeCover) {
        mTribeV2 = tribeV2;
        // Both lists null or empty: the empty view is shown and tvAll is hidden. INVISIBLE keeps
        // the space tvAll takes up, and the old pager is left untouched.
        if ((photos == null || photos.isEmpty()) && (graphic == null || graphic.isEmpty())) {
            mBinding.llEmptyView.setVisibility(VISIBLE);
            mBinding.tvAll.setVisibility(INVISIBLE);
        } else {
            mBinding.llEmptyView.setVisibility(GONE);
            mBinding.tvAll.setVisibility(VISIBLE);
            // The pager is rebuilt only when a new list differs from the one shown, so
            // rebinding the same data skips the work. A null list is treated as empty.
            if (photos == null) photos = new ArrayList<>();
            if (graphic == null) graphic = new ArrayList<>();
            if (!mPhotos.equals(photos) || !mGraphic.equals(graphic)) {

                mPhotos = photos;
                int padding = MeasUtils.dpToPx(10.0f);
                // Example: on a 1080 px wide screen where 10 dp is 30 px, the grid gets 30 px
                // padding on every side and a content width of 1080 - 60 = 1020 px.
                if (!mPhotos.isEmpty() && mPhotosView == null) {
                    mPhotosView = new GreedoPhotosView(getContext());
                    mPhotosView.setPadding(padding, padding, padding, padding);
                    mPhotosView.setContentWidth(MeasUtils.getDeviceWidth(getContext()) - padding * 2);
                    // This runs only when the view is created, which is why onPhotoClick checks
                    // mSortingSettings again for a flag set later.
                    if (!mSortingSettings) {
                        mPhotosView.setOnPhotoClickListener(mOnPhotoClickListener);
                    }
                }
                // the photo view only exists once there have been photos
                if (mPhotosView != null) {
                    mPhotosView.bind(tribeV2, mPhotos);
                }
                if (graphic != null)
                    mGraphic = graphic;
                // With photos, the page is the grid's laid-out height plus top and bottom padding.
                // Otherwise graphic must be non-empty here, and the height is one row per item,
                // capped at four: 2 items give 2 rows, 6 items give 4.
                int pageHeight = 0;
                if (!mPhotos.isEmpty()) {
                    pageHeight = mPhotosView.getLayoutHeight() + 2 * padding;
                } else {
                    int itemHeight = TribeWorkGraphicCardView.ONE_TIEM_HEIGHT;
                    if (mGraphic.size() <= 4)
                        pageHeight = mGraphic.size() * itemHeight;
                    else
                        pageHeight = 4 * itemHeight;
                }
                //高度
                mBinding.viewpager.getLayoutParams().height = pageHeight;
                mBinding.viewpager.requestLayout();
                // A new adapter is built on every change. Setting the offscreen limit to the page
                // count keeps all pages alive, so switching tabs does not recreate them.
                // setupWithViewPager builds the tabs from the adapter.
                TribeAllWorkPagerAdapter pagerAdapter = new TribeAllWorkPagerAdapter(getContext(), mPhotosView, tribeV2, photos, graphic, pageHeight, isTribeCover);
                mBinding.viewpager.setOffscreenPageLimit(pagerAdapter.getCount());
                mBinding.viewpager.setAdapter(pagerAdapter);
                mBinding.tabLayout.setupWithViewPager(mBinding.viewpager);

            }

        }
    }

    /**
     * Left empty on purpose: this card gets its data only through the four-argument bind.
     */
    @Override
    public void bind(DataItem model) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_all_work_card_view;
    }


    private PhotosAdapter.OnPhotoClickListener mOnPhotoClickListener = new PhotosAdapter.OnPhotoClickListener() {
        @Override
        public void onPhotoClick(Resource photo, int position) {
            if (!mSortingSettings) {
                if (mPhotos != null && !mPhotos.isEmpty() && mTribeV2 != null) {
                    // resource type 2 is a photo group
                    if (2 == photo.getResourceType()) {
                        GroupPhotoDetailActivity.startInstance(getContext(), photo.getId(), "tribe", mTribeV2.getId());
                    } else {
                        // The photos are put into the Jackie cache under an identifier built from
                        // the endpoint key and this query, and the viewer is handed a
                        // RestBinderItem with the same identifier with pagination off, so it pages
                        // through only mPhotos.
                        RestQueryMap queryMap = new RestQueryMap("resourceType", "0,2", "size", 20);
                        String identifier = RestBinder.buildListIdentifier(TRIBE_WORK_PHOTO_ENDPOINT, queryMap);
                        RestBinderItem restBinderItem = new RestBinderItem(TRIBE_WORK_PHOTO_ENDPOINT, queryMap,
                                identifier, true, null,
                                "page", 1, null, false);
                        // The cache must be filled before the viewer starts, so that the viewer
                        // finds the list under the identifier.
                        Jackie.chan().update(identifier, mPhotos);
                        FocusViewActivity.builder().context(getContext())
                                .photoId(photo.getId())
                                .restBinderItem(restBinderItem)
                                .shouldPaginate(false).fromType("tribe").fromResourceId(mTribeV2.getId()).build();
                    }
                    PxLogUtil.addAliLog("tribe-allworks-photo");
                }
            }
        }
    };


    public void setSortingSettingsParams(boolean sortingSettings, int position, boolean isFirstPosition, boolean isLastPosition, TribeSortCardSettingAdapter.TribeSortCardSettingAdapterListener tribeSortCardSettingAdapterListener) {
        mSortingSettings = sortingSettings;
        this.position = position;
        this.isFirstPosition = isFirstPosition;
        this.isLastPosition = isLastPosition;
        this.tribeSortCardSettingAdapterListener = tribeSortCardSettingAdapterListener;

        // The arrows appear only in sort mode. INVISIBLE keeps their space, so the layout does not
        // shift between modes.
        if (sortingSettings) {
            mBinding.ivMoveUp.setVisibility(VISIBLE);
            mBinding.ivMoveDown.setVisibility(VISIBLE);
        } else {
            mBinding.ivMoveUp.setVisibility(INVISIBLE);
            mBinding.ivMoveDown.setVisibility(INVISIBLE);
        }
        // Grey marks a direction that cannot move, and blue one that can. A card that is both
        // first and last gets two grey arrows.
        if (isFirstPosition && isLastPosition) {
            mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_grey);
            mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_grey);
        } else if (isFirstPosition) {
            mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_grey);
            mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_blue);
        } else if (isLastPosition) {
            mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_blue);
            mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_grey);
        } else {
            mBinding.ivMoveUp.setImageResource(R.mipmap.icon_move_up_blue);
            mBinding.ivMoveDown.setImageResource(R.mipmap.icon_move_down_blue);

        }

        // The tab strip is the TabLayout's first child. Making each tab unclickable, together with
        // setCanScroll(false), keeps the pager on its current page. This block runs for either
        // value of sortingSettings.
        LinearLayout tabStrip = (LinearLayout) mBinding.tabLayout.getChildAt(0);
        if (tabStrip != null) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                if (tabView != null) {
                    tabView.setClickable(false);
                }

            }
        }
        mBinding.viewpager.setCanScroll(false);

    }
}
