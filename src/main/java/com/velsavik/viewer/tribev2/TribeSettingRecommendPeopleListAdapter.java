/*
 * Backs the recycler list with rows showing each person's name, avatar and one operation icon. The
 * fragment supplies pages through bind or bindNext, together with a type that sets both the icon
 * and the click action for every row. In delete mode each row shows a delete icon and clicks
 * report onDeleteClick. In any other mode, the icon shows whether the person is already in the
 * home set, and only people not yet in it report onAddClick. Each view holder subscribes to its
 * icon's clicks once and looks up the person from its current adapter position.
 */
package com.velsavik.viewer.tribev2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.ui.AvatarImageView;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeSettingRecommendPeopleListAdapter extends RecyclerView.Adapter<TribeSettingRecommendPeopleListAdapter.TribeSettingRecommendPeopleListViewHolder> {
    private List<People> mPeoples = new ArrayList<>();
    private Context context;
    private TribeSettingRecommendPeopleListAdapterListener tribeSettingRecommendPeopleListAdapterListener;
    public static final String TYPE_DELETE = "delete";
    public static final String TYPE_ADD = "add";
    /**
     * Applies to all rows at once. Any value other than TYPE_DELETE renders the add-mode icons.
     */
    private String mType;

    public TribeSettingRecommendPeopleListAdapter(final Context context, final TribeSettingRecommendPeopleListAdapterListener tribeSettingRecommendPeopleListAdapterListener) {
        this.context = context;
        this.tribeSettingRecommendPeopleListAdapterListener = tribeSettingRecommendPeopleListAdapterListener;
    }

    @Override
    public TribeSettingRecommendPeopleListViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_tribe_setting_recommend_people_card_view, viewGroup, false);
        return new TribeSettingRecommendPeopleListViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final TribeSettingRecommendPeopleListViewHolder viewHolder, final int i) {
        People people = mPeoples.get(i);
        // An empty name sets blank text so a recycled holder does not keep a previous person's
        // name.
        if (!TextUtils.isEmpty(people.getNickName())) {
            viewHolder.tvName.setText(HtmlUtil.unescapeHtml(people.getNickName()));
        } else {
            viewHolder.tvName.setText("");
        }
        viewHolder.ivAvatar.bind(ImgUrlUtil.getA1(people.getAvatar()));
        if (TYPE_DELETE.equals(mType)) {
            viewHolder.ivOperation.setImageResource(R.mipmap.icon_item_delete);
        } else {
            if (people.isInHome()) {
                viewHolder.ivOperation.setImageResource(R.mipmap.icon_item_select);
            } else {
                viewHolder.ivOperation.setImageResource(R.mipmap.icon_item_unselect);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mPeoples.size();
    }

    public void bind(final List<People> peoples, final String type) {
        // Stores the given list itself, so later bindNext and removeItem calls modify that same
        // list.
        mPeoples = peoples;
        mType = type;
        notifyDataSetChanged();
    }

    public void bindNext(final List<People> peoples, final String type) {
        // Appends to the current list and also overwrites the mode for rows already shown.
        mPeoples.addAll(peoples);
        mType = type;
        notifyDataSetChanged();
    }

    public void updateItemSelected(final int position) {
        mPeoples.get(position).setInHome(true);
        notifyDataSetChanged();
    }

    /**
     * Rebinds the rows after the removed one so their positions refresh. For example, with 5 rows,
     * removing position 1 leaves 4 rows and rebinds 3 rows starting at position 1.
     */
    public void removeItem(final int position) {
        mPeoples.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mPeoples.size() - position);
    }

    /**
     * Removes the person's current row, if they are still in the list.
     */
    public void removeItem(final People people) {
        // indexOf matches through People's equals and returns -1 when the person is gone, in which
        // case nothing happens.
        int position = mPeoples.indexOf(people);
        if (position >= 0) {
            removeItem(position);
        }
    }

    public void clear() {
        mPeoples.clear();
        notifyDataSetChanged();
    }

    public class TribeSettingRecommendPeopleListViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivOperation;
        public AvatarImageView ivAvatar;
        public TextView tvName;

        public TribeSettingRecommendPeopleListViewHolder(final View itemView) {
            super(itemView);
            ivOperation = itemView.findViewById(R.id.iv_operation);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);

            // Subscribed once per holder rather than per bind. The throttle drops any click within
            // one second of the last one, so a double tap sends one request.
            RxView.clicks(ivOperation)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (tribeSettingRecommendPeopleListAdapterListener != null) {
                                int adapterPosition = getAdapterPosition();
                                // A holder being removed or not yet laid out has no position, so
                                // its click is ignored.
                                if (adapterPosition == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                People people = mPeoples.get(adapterPosition);
                                if (TYPE_DELETE.equals(mType)) {
                                    tribeSettingRecommendPeopleListAdapterListener.onDeleteClick(people, adapterPosition);
                                } else if (TYPE_ADD.equals(mType)) {
                                    // In add mode, clicks on people already in the home set are
                                    // ignored.
                                    if (!people.isInHome()) {
                                        tribeSettingRecommendPeopleListAdapterListener.onAddClick(people, adapterPosition);
                                    }
                                }

                            }
                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * Both callbacks receive the adapter position at click time, which can go stale once other
     * rows are removed.
     */
    public interface TribeSettingRecommendPeopleListAdapterListener {
        void onDeleteClick(People people, int position);

        void onAddClick(People people, int position);
    }
}
