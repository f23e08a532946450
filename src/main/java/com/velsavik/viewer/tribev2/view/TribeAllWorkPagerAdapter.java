/*
 * Supplies a ViewPager with up to two pages: a photo grid view passed in by the caller, and a
 * graphic card built from the graphics list. The constructor decides once which pages exist, based
 * on whether each list is non-null and non-empty. getCount, getPageTitle and instantiateItem all
 * branch on those same two flags, so page counts, titles and contents stay in step. When both
 * pages exist, position 0 is the photo view and position 1 is the graphic card. The flags are
 * never recomputed, so changing the lists after construction does not change the pages.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.velsavik.core.app.ui.greedo.GreedoPhotosView;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.tribev2.TribeV2;

import java.util.List;

public class TribeAllWorkPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * The same instance is returned each time the photo page is instantiated, so destroyItem must
     * detach it before the pager adds it again.
     */
    private GreedoPhotosView mPhotosView;
    private TribeV2 tribeV2;
    private List<Resource> photos;
    private List<Resource> graphics;
    /**
     * Passed to every graphic card through bind, together with the tribe id and the graphics list.
     */
    private int totalHeight;
    private boolean sortingSettings;

    /**
     * Titles are indexed by page position, and each array has exactly as many entries as getCount
     * returns for its case.
     */
    public static final String[] TAB_TITLE_NAME_ALL = {"照片", "专栏"};
    public static final String[] TAB_TITLE_NAME_PHOTO = {"照片"};
    public static final String[] TAB_TITLE_NAME_GRAPHIC = {"专栏"};

    private static final int TAB_COUNT_1 = 1;
    private static final int TAB_COUNT_2 = 2;

    /**
     * Set only in the constructor and read by every paging method to pick the page layout.
     */
    private boolean tabPhoto;
    private boolean tabGraphic;

    public TribeAllWorkPagerAdapter(Context context, GreedoPhotosView photosView, TribeV2 tribeV2, List<Resource> photos, List<Resource> graphics, int totalHeight, boolean sortingSettings) {
        super();
        this.context = context;
        this.mPhotosView = photosView;
        this.tribeV2 = tribeV2;
        this.photos = photos;
        this.graphics = graphics;
        this.totalHeight = totalHeight;
        this.sortingSettings = sortingSettings;
        // Example: photos empty and graphics holding three items gives tabPhoto false and
        // tabGraphic true, so getCount is 1 and page 0 is a graphic card titled from
        // TAB_TITLE_NAME_GRAPHIC.
        if (null != photos && !photos.isEmpty()) {
            tabPhoto = true;
        } else {
            tabPhoto = false;
        }
        if (null != graphics && !graphics.isEmpty()) {
            tabGraphic = true;
        } else {
            tabGraphic = false;
        }
    }

    @Override
    public int getCount() {
        if (tabPhoto && tabGraphic) {
            return TAB_COUNT_2;
        } else if (tabPhoto) {
            return TAB_COUNT_1;
        } else if (tabGraphic) {
            return TAB_COUNT_1;
        } else {
            // With neither list populated, the pager shows no pages at all.
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabPhoto && tabGraphic) {
            return TAB_TITLE_NAME_ALL[position];
        } else if (tabPhoto) {
            return TAB_TITLE_NAME_PHOTO[position];
        } else if (tabGraphic) {
            return TAB_TITLE_NAME_GRAPHIC[position];
        } else {
            return "";
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is always the view that instantiateItem added, so removing it reverses that
        // add.
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (tabPhoto && tabGraphic) {
            if (position == 0) {
                view = mPhotosView;
            } else {
                // A fresh graphic card is built every time this page is instantiated; tribeV2 must
                // be non-null here because its id is read.
                view = new TribeWorkGraphicCardView(context);
                ((TribeWorkGraphicCardView)view).bind(tribeV2.getId(), graphics, totalHeight);
                ((TribeWorkGraphicCardView)view).setSortingSettings(sortingSettings);
            }
        } else if (tabPhoto) {
            view = mPhotosView;
        } else if (tabGraphic) {
            view = new TribeWorkGraphicCardView(context);
            ((TribeWorkGraphicCardView)view).bind(tribeV2.getId(), graphics, totalHeight);
            ((TribeWorkGraphicCardView)view).setSortingSettings(sortingSettings);
        } else {
            view = new View(context);
        }
        // Android's ViewGroup rejects a child that already has a parent, which is why the reused
        // photo view depends on destroyItem running first.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, because instantiateItem returns the view itself as
        // the key object.
        return view == object;
    }


}
