/*
 * Backs a discover screen list whose first four rows are fixed sections (a header card, a contest
 * list card, a works card and a section title), followed by one card per category. Rows are
 * indexed by mCategoryIdList, which is copied from the keys of mDiscoverCategoryMap, so
 * setDiscoverCategoryMap must be followed by setDiscoverCategoryIdList before the row count or
 * positions change. Cover photos arrive through setDiscoverItem, which also rebuilds the works
 * entries, and contests arrive through bind. Every data setter except the two category-map methods
 * redraws the whole list. Tapping a category row opens a photo page for that category after a
 * short delay.
 */
package com.velsavik.viewer.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentNavigationUtils;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.contestv3.ContestV3;
import com.velsavik.sdk.models.discoverphoto.DiscoverItem;
import com.velsavik.sdk.models.discoverphoto.DiscoverPhotoItem;
import com.velsavik.sdk.models.discoverphoto.DiscoverWorksItem;
import com.velsavik.sdk.models.task.Task;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.NumericUtil;
import com.velsavik.viewer.discover.view.CategoryCardView;
import com.velsavik.viewer.discover.view.DiscoverHeaderCardView;
import com.velsavik.viewer.discover.view.DiscoverV3ContestListCardView;
import com.velsavik.viewer.discover.view.DiscoverV3WorksCardView;
import com.velsavik.viewer.shared.photos.PhotosHeaderFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for the plain title row inflated from a layout; getItemViewType returns it for
     * position 3 only.
     */
    public static final int TYPE_CATEGORY_HEADER_TITLE = 6;

    /**
     * View type codes that getItemViewType returns by fixed position; VIEW_TYPE_TASK is checked
     * only by getSpanSize.
     */
    public static final int VIEW_TYPE_HEADER = 5;
    public static final int VIEW_TYPE_CONTEST = 1;
    public static final int VIEW_TYPE_WORKS = 4;
    public static final int VIEW_TYPE_CATEGORY = 2;
    public static final int VIEW_TYPE_TASK = 7;

    /**
     * Category ids used as map keys: RECOMMEND, POPULAR and RISEUP select the works covers, and
     * HEADER is the first key of the category map.
     */
    public static final String WORKS = "works";
    public static final String POPULAR = "popular";
    public static final String RECOMMEND = "recommend";
    public static final String RISEUP = "riseup";
    public static final String COLLECTION = "collection";
    public static final String HEADER = "header";
    public static final String FRESH = "fresh";
    public static final String RECUSER = "recUser";
    public static final String HOTUSER = "hotUser";
    public static final String NEWUSER = "newUser";
    public static final String NEARBY_USER = "nearbyUser";
    public static final String HOTSALEUSER = "hotsaleUser";
    public static final String MARKUSER = "markUser";
    public static final String SHARE = "share";
    public static final String SET = "set";
    public static final String IMAGETEXT = "imagetext";


    private Context mContext;
    /**
     * Cover photo per category id, replaced wholesale by setDiscoverItem; an id with no entry
     * binds a null item to its card.
     */
    private Map<String, DiscoverPhotoItem> mCategoryIdCoverUrlMap = new ArrayMap<>();

    /**
     * Row order of the list: row n shows the category whose id is element n, so the size of this
     * list is the item count.
     */
    private List<String> mCategoryIdList = new ArrayList<>();
    /**
     * Category id to display name, with the four fixed section keys first; it starts empty, so the
     * list has no rows until a map is set and the id list is rebuilt.
     */
    private LinkedHashMap<String, String> mDiscoverCategoryMap = new LinkedHashMap<>();
    /**
     * Titles for the works entries, keyed by the same ids as the cover map.
     */
    private LinkedHashMap<String, String> mDiscoverWorksMap = getDiscoverWorksMap();
    private List<ContestV3> mContestV3List = new ArrayList<>();
    private List<Task> mTaskList = new ArrayList<>();
    private DiscoverHeaderCardView.DiscoverHeaderListener mDiscoverHeaderListener;
    /**
     * Works entries rebuilt from the cover map, in the order recommend, popular, rise-up.
     */
    private List<DiscoverWorksItem> mWorksList = new ArrayList<>();

    public DiscoverAdapter(Context mContext, DiscoverHeaderCardView.DiscoverHeaderListener listener) {
        this.mContext = mContext;
        this.mDiscoverHeaderListener = listener;
        setDiscoverCategoryIdList();
    }

    /**
     * Recopies the ids in the category map's insertion order. It does not notify the adapter, so a
     * refresh call must follow before the view sees the new rows.
     */
    public void setDiscoverCategoryIdList() {
        mCategoryIdList.clear();
        mCategoryIdList.addAll(mDiscoverCategoryMap.keySet());
    }


    /**
     * Stores the caller's map itself, rebuilds the works entries from it, then redraws every row.
     */
    public void setDiscoverItem(Map<String, DiscoverPhotoItem> mCoverUrlMap) {
        this.mCategoryIdCoverUrlMap = mCoverUrlMap;
        getWorksCovers(mCoverUrlMap);
        notifyDataSetChanged();
    }

    private void getWorksCovers(Map<String, DiscoverPhotoItem> coverUrlMap) {
        mWorksList.clear();
        // Fixed order for the works card; ids absent from the cover map are skipped, so a map
        // holding only popular and riseup yields two entries, popular then riseup.
        String[] works = {DiscoverAdapter.RECOMMEND, DiscoverAdapter.POPULAR, DiscoverAdapter.RISEUP};
        for (int i = 0; i < works.length; i++) {
            String workid = works[i];
            if (coverUrlMap.containsKey(workid)) {
                appendWorksItem(coverUrlMap, workid);
            }
        }
    }

    private void appendWorksItem(Map<String, DiscoverPhotoItem> coverUrlMap, String workid) {
        // The entry's cover address comes from the photo item and its title from the works title
        // map, both keyed by the same id.
        DiscoverPhotoItem item = coverUrlMap.get(workid);
        DiscoverWorksItem worksItem = new DiscoverWorksItem();
        String coverUrl = item.getBaseUrl();
        worksItem.setBaseUrl(coverUrl);
        String title = mDiscoverWorksMap.get(workid);
        worksItem.setCategoryId(workid);
        worksItem.setTitle(title);
        mWorksList.add(worksItem);
    }

    /**
     * Puts the four section keys first so they line up with positions 0 to 3, then appends the
     * caller's categories. A caller key equal to one of those four only changes its name, because
     * re-putting a key keeps its place in a LinkedHashMap. Example: caller entries 12 and 34 give
     * keys header, contest, works, category, 12, 34, so category 12 sits at position 4.
     */
    public void setDiscoverCategoryMap(LinkedHashMap<String, String> map) {
        LinkedHashMap<String, String> discoverCategoryMap = new LinkedHashMap<>();
        discoverCategoryMap.put(HEADER, "Header");
        discoverCategoryMap.put("contest", "活动");
        discoverCategoryMap.put("works", "作品");
        discoverCategoryMap.put("category", "分类");
        discoverCategoryMap.putAll(map);
        mDiscoverCategoryMap = discoverCategoryMap;
    }

    @Override
    public int getItemCount() {
        return mCategoryIdList.size();
    }

    /**
     * Keeps the caller's list and redraws; the contest card at position 1 receives it on its next
     * bind.
     */
    public void bind(List<ContestV3> contestV3List) {
        mContestV3List = contestV3List;
        notifyDataSetChanged();
    }

    public void bindTasks(List<Task> tasks) {
        mTaskList = tasks;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_HEADER) {
            view = new DiscoverHeaderCardView(mContext);
            if (mDiscoverHeaderListener != null) {
                ((DiscoverHeaderCardView) view).bind(mDiscoverHeaderListener);
            }
        } else if (viewType == VIEW_TYPE_CONTEST) {
            view = new DiscoverV3ContestListCardView(mContext);
        } else if (viewType == VIEW_TYPE_WORKS) {
            view = new DiscoverV3WorksCardView(mContext);
        } else if (viewType == TYPE_CATEGORY_HEADER_TITLE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_discover_header_title, null);
        } else {
            view = new CategoryCardView(mContext);
        }
        return new DiscoverV3ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The section cards receive whole lists rather than one element, so each redraw passes the
        // full contest or works list to its card.
        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_HEADER) {

        } else if (viewType == VIEW_TYPE_CONTEST) {
            ((DiscoverV3ContestListCardView) holder.itemView).bind(mContestV3List);
        } else if (viewType == VIEW_TYPE_WORKS) {
            ((DiscoverV3WorksCardView) holder.itemView).bind(mWorksList);
        } else {
            // Rows from position 3 on look up their id, name and cover, but only category rows
            // bind them, so the title row at 3 keeps its inflated layout unchanged.
            String categoryId = mCategoryIdList.get(position);

            String categoryName = mDiscoverCategoryMap.get(categoryId);

            DiscoverPhotoItem item = mCategoryIdCoverUrlMap.get(categoryId);
            if (viewType == VIEW_TYPE_CATEGORY) {
                ((CategoryCardView) holder.itemView).bind(categoryName, item, categoryId);
            }
        }
    }

    /**
     * Column width per row: category cards take one column and every other row takes two, so in a
     * two-column grid the categories pair up side by side under full-width section rows.
     */
    public int getSpanSize(int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_CONTEST) {
            return 2;
        } else if (viewType == VIEW_TYPE_CATEGORY) {
            return 1;
        } else if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_WORKS || viewType == TYPE_CATEGORY_HEADER_TITLE || viewType == VIEW_TYPE_TASK) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Builds a fresh title map on each call, so changing the result affects no other caller.
     */
    public static LinkedHashMap<String, String> getDiscoverWorksMap() {
        LinkedHashMap<String, String> worksMap = new LinkedHashMap<>();
        worksMap.put(POPULAR, "热门");
        worksMap.put(RECOMMEND, "编辑推荐");
        worksMap.put(RISEUP, "排名上升");
        return worksMap;
    }

    /**
     * Fixed by position alone, matching the first four keys that setDiscoverCategoryMap places in
     * the category map.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (position == 1) {
            return VIEW_TYPE_CONTEST;
        } else if (position == 2) {
            return VIEW_TYPE_WORKS;
        } else if (position == 3) {
            return TYPE_CATEGORY_HEADER_TITLE;
        } else {
            return VIEW_TYPE_CATEGORY;
        }
    }

    public class DiscoverV3ViewHolder extends RecyclerView.ViewHolder {

        public DiscoverV3ViewHolder(View itemView) {
            super(itemView);

            // Clicks within one second of an accepted click are dropped, so a double tap opens one
            // page.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    int position = getAdapterPosition();
                    // The position can be stale or absent after a refresh, so it is checked
                    // against the current id list before use.
                    if (position == RecyclerView.NO_POSITION || position >= mCategoryIdList.size()) {
                        return;
                    }
                    String categoryId = mCategoryIdList.get(position);

                    String categoryName = mDiscoverCategoryMap.get(categoryId);

                    DiscoverPhotoItem item = mCategoryIdCoverUrlMap.get(categoryId);
                    // Navigation needs a cover for the id and an id that NumericUtil accepts as
                    // numeric; any other tap on this row does nothing here.
                    if (item != null && NumericUtil.isNumeric(categoryId)) {
                        // Waits 500 ms on a background scheduler, then pushes the photo page on
                        // the main thread with the category id, name, cover id and a resized cover
                        // address; errors go to ActionThrowable.
                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> FragmentNavigationUtils.pushFragment(mContext, PhotosHeaderFragment.class, PhotosHeaderFragment.markArgs(new DiscoverItem(DiscoverItem.Type.CATEGORY, null, categoryId, categoryName, item.getId(), ImgUrlUtil.getP4(item.getBaseUrl()), false))), new ActionThrowable());
                    }
                }
            });

        }
    }


}
