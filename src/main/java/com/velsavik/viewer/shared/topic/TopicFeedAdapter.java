/*
 * Shows a topic's resources in a recycler list as photo, group photo, graphic or video cards, plus
 * an optional trailing spacer, and manages inline video autoplay. The scroll listeners set up in
 * init share currentVideoPlayerPosition with the video card click listener. A click records the
 * playing row, and an idle scroll starts the last fully visible video when the autoplay preference
 * allows it. A scroll that moves the playing row out of view stops the player and clears the
 * record. bind and bindNext replace or extend the list, while removeItem and the update methods
 * patch single rows and keep the recorded position aligned.
 */
package com.velsavik.viewer.shared.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.OnItemClickListener;
import com.velsavik.core.video.ListPlayer;
import com.velsavik.sdk.interfaces.BindableView;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.viewer.homefeed.FeedViewModel;
import com.velsavik.viewer.homefeed.OnFeedListener;
import com.velsavik.viewer.homefeed.view.BindFooterView;
import com.velsavik.viewer.homefeed.view.FeedGraphicCardView;
import com.velsavik.viewer.homefeed.view.FeedGroupPhotoCardView;
import com.velsavik.viewer.homefeed.view.FeedPhotoCardView;
import com.velsavik.viewer.homefeed.view.FeedVideoCardView;

import java.util.ArrayList;
import java.util.List;

public class TopicFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are view type codes; TYPE_FOOTER is returned only for the position one past the last
     * resource while the footer is shown.
     */
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_GROUP_PHOTO = 3;
    private static final int TYPE_GRAPHIC = 5;
    private static final int TYPE_VIDEO = 9;
    private static final int TYPE_FOOTER = 19;
    private static final int TYPE_DEFAULT = 18;

    /**
     * Holds the adapter position of the playing video row, or NO_POSITION; removeItem shifts it
     * and onScrolled clears it.
     */
    private int currentVideoPlayerPosition = RecyclerView.NO_POSITION;
    private boolean mShowFooter = true;

    private Context mContext;
    private List<Resource> mResourceList = new ArrayList<>();
    private OnFeedListener mOnFeedListener;
    private OnTopicRecommendListener mOnTopicRecommendListener;
    private RecyclerView mRecyclerView;
    /**
     * Holds the screen Y of the list's top edge, measured on the first layout and used to judge
     * how much of a video is hidden above it.
     */
    private int mVerticalRecyclerStart;

    /**
     * Video cards report clicks here, so the clicked resource's position becomes the playing row.
     */
    private OnItemClickListener<Resource> mOnItemClickListener = data -> currentVideoPlayerPosition = getResourceCurrentPosition(data.getId());


    public TopicFeedAdapter(Context context, OnTopicRecommendListener onTopicRecommendListener, OnFeedListener onFeedListener, RecyclerView recyclerView) {
        mContext = context;
        mOnTopicRecommendListener = onTopicRecommendListener;
        mOnFeedListener = onFeedListener;
        mRecyclerView = recyclerView;
        init();
    }

    public void setShowFooter(boolean showFooter) {
        mShowFooter = showFooter;
    }

    private void init() {
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                mRecyclerView.getLocationOnScreen(location);
                mVerticalRecyclerStart = location[1];
                // Removing the listener makes the measurement run once; later layouts leave the
                // stored top edge unchanged.
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast assumes a LinearLayoutManager is set on the list.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        // The index is a child index counted from the first visible row, as
                        // getChildAt expects. Example: first visible 5 and last fully visible 7
                        // give child 2. When no row is fully visible, the last partly visible row
                        // is used instead.
                        int index;
                        if (lastCompletelyVisibleItemPosition != RecyclerView.NO_POSITION) {
                            index = lastCompletelyVisibleItemPosition - firstVisibleItemPosition;
                        } else {
                            index = lastVisibleItemPosition - firstVisibleItemPosition;
                        }
                        // Skips the row that is already playing, whose child index is
                        // currentVideoPlayerPosition minus the first visible position.
                        if (index != currentVideoPlayerPosition - firstVisibleItemPosition
                                && index >= 0) {
                            View itemView = recyclerView.getChildAt(index);

                            if (itemView != null) {
                                ImageView imageView = itemView.findViewById(R.id.video_player_cover);
                                // Only a video card whose cover image is still showing is started.
                                if (imageView != null && imageView.getVisibility() == View.VISIBLE && itemView instanceof FeedVideoCardView) {
                                    FeedVideoCardView itemFeedVideoCardView = (FeedVideoCardView) itemView;
                                    String autoPlayVideo = App.getInstance().getConfigPreferences().getAutoPlayVideo();
                                    // Autoplay runs on any network for the value "wifior4g" and
                                    // only over Wi-Fi for "onlywifi"; any other preference value
                                    // never autoplays here.
                                    if ("wifior4g".equals(autoPlayVideo) || ("onlywifi".equals(autoPlayVideo) && NetworkUtil.isWifiConnected(mContext))) {
                                        itemFeedVideoCardView.onVideoPlayerClick();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemVisibleHeight = getItemVisibleRectHeight(currentVideoPlayerPosition);
                // A height of zero or less means the playing video has left the visible area. This
                // includes a recycled holder, because getItemVisibleRectHeight then returns 0. dy
                // != 0 ignores horizontal-only scrolls, and the row is rebound afterwards so it
                // returns to its idle look.
                if (currentVideoPlayerPosition >= 0 && itemVisibleHeight <= 0 && dy != 0) {
                    ListPlayer.stopPlayer();
                    notifyItemChanged(currentVideoPlayerPosition);
                    currentVideoPlayerPosition = RecyclerView.NO_POSITION;
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;

        switch (viewType) {
            case TYPE_PHOTO:
                FeedPhotoCardView feedCardView = new FeedPhotoCardView(mContext);
                feedCardView.setOnFeedListener(mOnFeedListener);
                feedCardView.setOnTopicRecommendListener(mOnTopicRecommendListener);
                itemView = feedCardView;
                break;
            case TYPE_GRAPHIC:
                FeedGraphicCardView graphicCardView = new FeedGraphicCardView(mContext);
                itemView = graphicCardView;
                graphicCardView.setOnFeedListener(mOnFeedListener);
                graphicCardView.setOnTopicRecommendListener(mOnTopicRecommendListener);
                break;
            case TYPE_GROUP_PHOTO:
                FeedGroupPhotoCardView groupPhotoCardView = new FeedGroupPhotoCardView(mContext);
                itemView = groupPhotoCardView;
                groupPhotoCardView.setOnFeedListener(mOnFeedListener);
                groupPhotoCardView.setOnTopicRecommendListener(mOnTopicRecommendListener);
                break;
            case TYPE_VIDEO:
                FeedVideoCardView feedVideoCardView = new FeedVideoCardView(mContext);
                itemView = feedVideoCardView;
                feedVideoCardView.setOnFeedListener(mOnFeedListener);
                feedVideoCardView.setOnItemClickListener(mOnItemClickListener);
                feedVideoCardView.setOnTopicRecommendListener(mOnTopicRecommendListener);
                break;
            case TYPE_FOOTER:
                itemView = new View(mContext);
                // The spacer copies the parent's layout params and overrides only the height,
                // setting it to 80 dp.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(parent.getLayoutParams());
                layoutParams.height = MeasUtils.dpToPx(80);
                itemView.setLayoutParams(layoutParams);
                break;
            case TYPE_DEFAULT:
            // Unknown resource types get an empty view that nothing binds to.
            default:
                itemView = new View(mContext);
        }

        return new TopiFeedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer position has no resource behind it.
        if (position == mResourceList.size())
            return;
        Resource resource = mResourceList.get(position);
        if (holder.itemView instanceof FeedPhotoCardView) {
            ((FeedPhotoCardView) holder.itemView).bind(resource, position, FeedViewModel.FeedType.TOPIC_FEED);
        } else if (holder.itemView instanceof BindableView) {
            ((BindableView) holder.itemView).bind(resource);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (position == mResourceList.size())
            return;
        // An empty payload list asks for a full bind. Any payload, such as the 1 sent by
        // updateResource, only refreshes footer data on views implementing BindFooterView.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Resource resource = mResourceList.get(position);
            if (holder.itemView instanceof BindFooterView) {
                ((BindFooterView) holder.itemView).bindFooterData(resource);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer hidden, getItemCount never reaches this position, so the position is
        // always looked up as a resource.
        if (position == mResourceList.size() && mShowFooter)
            return TYPE_FOOTER;
        Resource resource = mResourceList.get(position);
        // Resource types: 0 photo, 2 group photo, 3 graphic, 4 video
        if (resource.getResourceType() == 0) {
            return TYPE_PHOTO;
        } else if (resource.getResourceType() == 2) {
            return TYPE_GROUP_PHOTO;
        } else if (resource.getResourceType() == 3) {
            return TYPE_GRAPHIC;
        } else if (resource.getResourceType() == 4) {
            return TYPE_VIDEO;
        }
        return TYPE_DEFAULT;
    }

    @Override
    public int getItemCount() {
        // Adds one extra row for the spacer footer.
        if (mShowFooter)
            return mResourceList.size() + 1;
        else
            return mResourceList.size();
    }

    public void bind(List<Resource> resourceList) {
        // The given list object is kept, so bindNext later appends into that same list.
        mResourceList = resourceList;
        notifyDataSetChanged();
    }

    public void bindNext(List<Resource> resourceList) {
        // Appends to the list stored by the last bind, then redraws every row.
        mResourceList.addAll(resourceList);
        notifyDataSetChanged();
    }

    public void removeItem(String picId) {
        int position = getResourceCurrentPosition(picId);
        if (position != -1 && mResourceList.size() > position) {
            mResourceList.remove(position);
            // Keeps the playing row on the same resource: with the video at 5, removing 2 moves it
            // to 4.
            if (position < currentVideoPlayerPosition) {
                currentVideoPlayerPosition--;
            }
            notifyItemRemoved(position);
            // Rebinding every later row refreshes the positions those cards were bound with.
            notifyItemRangeChanged(position, mResourceList.size() - position);
        }
    }

    public void updateResource(String picId, int pictureLikeedCount, boolean userLikerState, int commentCount, int userPictureShareedCount, boolean userPictureShareState) {
        int position = getResourceCurrentPosition(picId);
        if (position != -1 && mResourceList.size() > position) {
            Resource resource = mResourceList.get(position);
            if (resource != null) {
                resource.setPictureLikeedCount(pictureLikeedCount);
                resource.setUserLikerState(userLikerState);
                resource.setCommentCount(commentCount);
                resource.setUserPictureShareedCount(userPictureShareedCount);
                resource.setUserPictureShareState(userPictureShareState);
                // Payload 1 routes the change through the partial bind, which refreshes only
                // footer data rather than the whole card.
                notifyItemRangeChanged(position, 1, 1);
            }
        }
    }

    public void updateResourceCommentCount(String picId, int commentCount) {
        int position = getResourceCurrentPosition(picId);
        if (position != -1 && mResourceList.size() > position) {
            Resource resource = mResourceList.get(position);
            if (resource != null) {
                resource.setCommentCount(commentCount);
                notifyItemRangeChanged(position, 1, 1);
            }
        }
    }

    /**
     * Returns the first index whose id equals picId, or -1; unlike getResourceCurrentPosition, it
     * does not skip null entries.
     */
    public int getFeedDataCurrentPosition(String picId) {
        for (int i = 0, n = mResourceList.size(); i < n; i++) {
            if (picId.equals(mResourceList.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first index whose non-null resource has id picId, or -1; null entries are
     * skipped.
     */
    public int getResourceCurrentPosition(String picId) {
        for (int i = 0, n = mResourceList.size(); i < n; i++) {
            Resource resource = mResourceList.get(i);
            if (resource != null && resource.getId().equals(picId)) {
                return i;
            }
        }
        return -1;
    }

    public void showTopicRecommendGuide() {
    }

    /**
     * Returns how many pixels of the video's preview image lie inside the list, or 0 when no video
     * card is laid out at position. Example: list top 200, preview top 150 and height 300 give 300
     * + (150 - 200) = 250. A preview top of 1800 on a 1920 device gives 120; any other placement
     * gives the full height.
     */
    private int getItemVisibleRectHeight(int position) {
        FeedVideoCardView feedVideoCardView = getItemFeedVideoCardView(position);
        if (feedVideoCardView == null)
            return 0;
        int[] location = new int[2];
        int deviceHeight = MeasUtils.getDeviceHeight(mContext);
        ImageView videoPlayerPreview = feedVideoCardView.findViewById(R.id.pic_view);
        videoPlayerPreview.getLocationOnScreen(location);
        int videoPlayerHeight = videoPlayerPreview.getHeight();
        int visibleRectHeight = videoPlayerHeight;
        if (location[1] <= mVerticalRecyclerStart) {
            visibleRectHeight += location[1] - mVerticalRecyclerStart;
        } else if (location[1] + videoPlayerHeight >= deviceHeight) {
            visibleRectHeight = deviceHeight - location[1];
        }
        return visibleRectHeight;
    }

    /**
     * Returns null when the position has no laid-out holder or the row is not a video card.
     */
    private FeedVideoCardView getItemFeedVideoCardView(int position) {
        FeedVideoCardView itemFeedVideoCardView = null;
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder.itemView instanceof FeedVideoCardView) {
            itemFeedVideoCardView = (FeedVideoCardView) viewHolder.itemView;
        }
        return itemFeedVideoCardView;
    }

    /**
     * Copies at most the first two resources into a new list, which is empty when there are none.
     */
    public ArrayList<Resource> getFirstTwoItems() {
        ArrayList<Resource> resourceList = new ArrayList<>();
        if (!mResourceList.isEmpty()) {
            if (mResourceList.size() < 2) {
                resourceList.add(mResourceList.get(0));
            } else {
                resourceList.add(mResourceList.get(0));
                resourceList.add(mResourceList.get(1));
            }
        }
        return resourceList;
    }

    /**
     * The holder adds nothing; the row kind is carried by the itemView's class, which the bind
     * methods test.
     */
    public static class TopiFeedViewHolder extends RecyclerView.ViewHolder {

        public TopiFeedViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
