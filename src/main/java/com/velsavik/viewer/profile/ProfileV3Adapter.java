/*
 * A RecyclerView adapter that renders a profile as a vertical list of cards, one per CardSort
 * entry, mapping each entry's name string to a card view type. Outside edit mode an extra header
 * row sits at position 0, so data index equals adapter position minus one. In edit mode there is
 * no header, and positions equal data indices. Every card binds against the shared mUserInfo
 * rather than per-row data, receiving its position and the list size. In edit mode an order
 * listener swaps neighbouring entries in data and rebinds both rows.
 */
package com.velsavik.viewer.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.user.CardSort;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.profile.view.ProfileV3EmptyCardView;
import com.velsavik.viewer.profile.view.ProfileV3GraphicCardView;
import com.velsavik.viewer.profile.view.ProfileV3MarkRequestCardView;
import com.velsavik.viewer.profile.view.ProfileV3SignCardView;
import com.velsavik.viewer.profile.view.ProfileV3TribeCardView;
import com.velsavik.viewer.profile.view.ProfileV3VideoCardView;
import com.velsavik.viewer.profile.view.ProfileV3WorksCardView;
import com.velsavik.viewer.profile.view.ProfileV3WorksPhotoNewCardView;
import com.velsavik.viewer.profile.view.ProfileV4HeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfileV3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType; 0 is returned for unrecognised names and falls
     * through to a blank View with no binding.
     */
    public static int ITEM_TYPE_WORKS = 1;
    public static int ITEM_TYPE_GRAPHIC = 2;
    public static int ITEM_TYPE_TRIBE = 3;
    public static int ITEM_TYPE_MARK_REQUEST = 4;
    public static int ITEM_TYPE_SIGN = 6;
    public static int ITEM_TYPE_HEADER = 7;
    public static int ITEM_TYPE_VIDEO = 8;
    public static int ITEM_TYPE_EMPTY = 99;

    private Context mContext;
    private FragmentActivity activity;
    /**
     * Starts empty, so counting and binding work before any card order arrives; setData replaces
     * it with the caller's list itself, so later swaps reorder that same list.
     */
    private List<CardSort> data = new ArrayList<>();
    /**
     * Shared by every card; neither setter for it calls notify, so visible rows keep their old
     * content until the caller refreshes the adapter.
     */
    private UserInfo mUserInfo;
    /**
     * One header instance is handed to every header holder; when null, a blank View stands in and
     * binding skips it.
     */
    private ProfileV4HeaderView mHeaderView;
    private ProfileV3VideoCardView.VideoClickListener mVideoClickListener;
    private ProfileV3WorksPhotoNewCardView.OnPhotoClickListener mOnPhotoClickListener;
    private boolean edit;
    private ProfileOrderListener mProfileOrderListener;

    private boolean isFromNearby = false;

    public List<CardSort> getData() {
        return data;
    }

    public void setData(List<CardSort> data) {
        this.data = data;
    }

    public UserInfo getMUserInfo() {
        return mUserInfo;
    }

    public void setMUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public ProfileV3VideoCardView.VideoClickListener getMVideoClickListener() {
        return mVideoClickListener;
    }

    public void setMVideoClickListener(ProfileV3VideoCardView.VideoClickListener mVideoClickListener) {
        this.mVideoClickListener = mVideoClickListener;
    }

    public void setOnPhotoClickListener(ProfileV3WorksPhotoNewCardView.OnPhotoClickListener onPhotoClickListener) {
        this.mOnPhotoClickListener = onPhotoClickListener;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isFromNearby() {
        return isFromNearby;
    }

    public void setFromNearby(boolean fromNearby) {
        isFromNearby = fromNearby;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public ProfileV3Adapter(Context context, UserInfo userInfo, ProfileV4HeaderView headerView, boolean isEdit, ProfileV3VideoCardView.VideoClickListener videoClickListener, ProfileV3WorksPhotoNewCardView.OnPhotoClickListener onPhotoClickListener) {
        mContext = context;
        mUserInfo = userInfo;
        mHeaderView = headerView;
        mVideoClickListener = videoClickListener;
        mOnPhotoClickListener = onPhotoClickListener;
        // If the user or its card order is null, data stays the empty list, giving no cards in
        // edit mode or a lone header otherwise.
        if (mUserInfo != null && mUserInfo.getAdapterCardSort() != null) {
            setData(mUserInfo.getAdapterCardSort());
        }

        edit = isEdit;
        // Positions reaching this listener are used as data indices directly; that matches adapter
        // positions only in edit mode, the only mode in which cards receive it.
        mProfileOrderListener = new ProfileOrderListener() {
            @Override
            public void clickUp(int position) {
                // Guards the top row; for example clickUp(3) swaps entries 3 and 2, and both rows
                // are rebound so each re-reads its type from the swapped entries.
                if (position > 0) {
                    Collections.swap(data, position, position - 1);
                    notifyItemChanged(position);
                    notifyItemChanged(position - 1);
                }
            }

            @Override
            public void clickDown(int position) {
                // Guards the last row; clickDown(0) on a two-card list swaps entries 0 and 1.
                if (position < data.size() - 1) {
                    Collections.swap(data, position, position + 1);
                    notifyItemChanged(position);
                    notifyItemChanged(position + 1);
                }
            }
        };
    }

    /**
     * Card views are created with the adapter's stored context rather than the parent's.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_TYPE_WORKS) {
            return new ProfileViewHolder(new ProfileV3WorksCardView(mContext));
        }
        if (viewType == ITEM_TYPE_GRAPHIC) {
            return new ProfileViewHolder(new ProfileV3GraphicCardView(mContext));
        }
        if (viewType == ITEM_TYPE_TRIBE) {
            return new ProfileViewHolder(new ProfileV3TribeCardView(mContext));
        }
        if (viewType == ITEM_TYPE_MARK_REQUEST) {
            return new ProfileViewHolder(new ProfileV3MarkRequestCardView(mContext));
        }
        if (viewType == ITEM_TYPE_SIGN) {
            return new ProfileViewHolder(new ProfileV3SignCardView(mContext));
        }
        if (viewType == ITEM_TYPE_HEADER) {
            if (mHeaderView == null) {
                return new ProfileViewHolder(new View(mContext));
            } else {
                return new ProfileViewHolder(mHeaderView);
            }
        }
        if (viewType == ITEM_TYPE_VIDEO) {
            ProfileV3VideoCardView videoCardView = new ProfileV3VideoCardView(mContext);
            // The video listener is attached once at creation, so a listener set later through
            // setMVideoClickListener reaches only holders created afterwards.
            videoCardView.setMListener(mVideoClickListener);
            return new ProfileViewHolder(videoCardView);
        }
        if (viewType == ITEM_TYPE_EMPTY) {
            return new ProfileViewHolder(new ProfileV3EmptyCardView(mContext));
        }
        return new ProfileViewHolder(new View(mContext));
    }

    /**
     * Each branch casts itemView to the view onCreateViewHolder made for the same type; cards are
     * left unbound while mUserInfo is null.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == ITEM_TYPE_WORKS) {
            ProfileV3WorksCardView worksCardView = (ProfileV3WorksCardView) holder.itemView;

            if (mUserInfo != null) {
                // Set before bind so the works card has its photo click listener from the moment
                // it is bound.
                worksCardView.setOnPhotoClickListener(mOnPhotoClickListener);
                worksCardView.bind(mUserInfo, position, data.size(), edit);
                if (edit) {
                    worksCardView.setProfileOrderListener(mProfileOrderListener);
                }
            }
            return;
        }
        if (type == ITEM_TYPE_GRAPHIC) {
            ProfileV3GraphicCardView graphicCardView = (ProfileV3GraphicCardView) holder.itemView;
            if (mUserInfo != null) {
                graphicCardView.bind(mUserInfo, position, data.size(), edit);
                if (edit) {
                    graphicCardView.setProfileOrderListener(mProfileOrderListener);
                }
            }
            return;
        }
        if (type == ITEM_TYPE_TRIBE) {
            ProfileV3TribeCardView tribeCardView = (ProfileV3TribeCardView) holder.itemView;
            if (mUserInfo != null) {
                tribeCardView.bind(mUserInfo, position, data.size(), edit);
                if (edit) {
                    tribeCardView.setProfileOrderListener(mProfileOrderListener);
                }
            }
            return;
        }
        if (type == ITEM_TYPE_MARK_REQUEST) {
            ProfileV3MarkRequestCardView markRequestCardView = (ProfileV3MarkRequestCardView) holder.itemView;
            // The mark card binds only the marked user and never gets the order listener, so it
            // cannot be moved by its own controls.
            if (mUserInfo != null && mUserInfo.getMarkUser() != null) {
                markRequestCardView.bind(mUserInfo.getMarkUser());
            }
            return;
        }
        if (type == ITEM_TYPE_SIGN) {
            ProfileV3SignCardView signCardView = (ProfileV3SignCardView) holder.itemView;
            if (mUserInfo != null) {
                signCardView.bind(mUserInfo, position, data.size(), edit);
                if (edit) {
                    signCardView.setProfileOrderListener(mProfileOrderListener);
                }
            }
            return;
        }
        if (type == ITEM_TYPE_HEADER) {
            // Skips the blank placeholder created when no header view was supplied.
            if (!(holder.itemView instanceof ProfileV4HeaderView)) {
                return;
            }
            ProfileV4HeaderView profileV4HeaderView = (ProfileV4HeaderView) holder.itemView;
            if (mUserInfo != null) {
                profileV4HeaderView.bind(mUserInfo);
            }
            return;
        }
        if (type == ITEM_TYPE_VIDEO) {
            ProfileV3VideoCardView videoCardView = (ProfileV3VideoCardView) holder.itemView;
            if (mUserInfo != null) {
                // Video cards take the user's adapter video data and id instead of the whole
                // UserInfo; empty and unknown types fall through with no binding.
                videoCardView.bind(mUserInfo.getAdapterVideoData(), mUserInfo.getId(), position, data.size(), edit);
                if (edit) {
                    videoCardView.setProfileOrderListener(mProfileOrderListener);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row outside edit mode is the header, so a list of two cards shows three rows.
        if (edit) {
            return data.size();
        }
        return data.size() + 1;
    }

    public static class ProfileViewHolder extends RecyclerView.ViewHolder {

        public ProfileViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        String type;
        // Example outside edit mode with data [photo, video]: position 0 gives HEADER, position 1
        // reads data[0] and gives WORKS, position 2 gives VIDEO.
        if (edit) {
            type = data.get(position).getName();
        } else {
            if (position == 0) {
                return ITEM_TYPE_HEADER;
            } else {
                type = data.get(position - 1).getName();
            }
        }
        if ("photo".equals(type)) {
            return ITEM_TYPE_WORKS;
        }
        if ("graphic".equals(type)) {
            return ITEM_TYPE_GRAPHIC;
        }
        if ("tribe".equals(type)) {
            return ITEM_TYPE_TRIBE;
        }
        if ("mark".equals(type)) {
            return ITEM_TYPE_MARK_REQUEST;
        }
        if ("sign".equals(type)) {
            return ITEM_TYPE_SIGN;
        }
        if ("profileHeader".equals(type)) {
            return ITEM_TYPE_HEADER;
        }
        if ("video".equals(type)) {
            return ITEM_TYPE_VIDEO;
        }
        if ("empty".equals(type)) {
            return ITEM_TYPE_EMPTY;
        }
        // Names match case-sensitively; anything else, including null, yields 0.
        return 0;
    }

    /**
     * Logs which card is first; outside edit mode position 0 is always the header, so nothing is
     * logged, and in edit mode data must hold at least one entry or data.get(0) throws.
     */
    public void sendTop() {
        int topType = getItemViewType(0);
        if (topType == ITEM_TYPE_WORKS) {
            PxLogUtil.addAliLog("profilemyself-photo-top");

        } else if (topType == ITEM_TYPE_GRAPHIC) {
            PxLogUtil.addAliLog("profilemyself-blog-top");
        } else if (topType == ITEM_TYPE_TRIBE) {
            PxLogUtil.addAliLog("profilemyself-group-top");
        } else if (topType == ITEM_TYPE_SIGN) {
            PxLogUtil.addAliLog("profilemyself-VCGeditor-top");
        }

    }

    /**
     * Receives the adapter position of the card whose up or down control was pressed.
     */
    public interface ProfileOrderListener {
        void clickUp(int position);

        void clickDown(int position);
    }

}
