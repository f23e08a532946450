/*
 * RecyclerView adapter showing one row per tribe, with the avatar, the unescaped name, a
 * verification badge and a tick that toggles whether the tribe is selected. The selection is an id
 * list and an id-to-name map supplied by the activity and edited in place, so the activity sees
 * each change without callbacks. Row data is replaced, appended or cleared through bind, bindNext
 * and clear, and each is followed by a full refresh.
 */
package com.ixnoto.viewer.uploadphoto.addtribe;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoAddTribeAdapter extends RecyclerView.Adapter<PhotoAddTribeAdapter.PhotoAddTribeViewHolder> {
    private Context context;
    /**
     * Rows in display order. bind swaps in the caller's list object, so bindNext and clear later
     * work on that same list.
     */
    private List<TribeV2> mTribes = new ArrayList<TribeV2>();
    /**
     * Selected ids owned by the activity; contains compares with equals, so ids must match the
     * tribe ids exactly.
     */
    private List<String> mTribeIdsList;
    private Map<String, String> mTribeNameMap;

    public class PhotoAddTribeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.iv_official)
        ImageView ivOfficial;


        private final Unbinder mUnbinder;

        public PhotoAddTribeViewHolder(View itemView) {
            super(itemView);
            mUnbinder = ButterKnife.bind(this, itemView);
        }
    }

    public PhotoAddTribeAdapter(Context context, List<String> tribeIdsList, Map<String, String> tribeNameMap) {
        super();
        this.context = context;
        this.mTribeIdsList = tribeIdsList;
        this.mTribeNameMap = tribeNameMap;
    }

    @Override
    public PhotoAddTribeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.v2_view_photo_add_tribe_card_view, parent, false);
        return new PhotoAddTribeViewHolder(root);
    }

    @Override
    public void onBindViewHolder(PhotoAddTribeViewHolder holder, int position) {

        // Rows are recycled, so text, tick and badge state are all set on every bind, not only
        // when they change.
        final TribeV2 tribeV2 = mTribes.get(position);
        final PhotoAddTribeViewHolder final_holder = holder;
        // Loads the getA1 form of the avatar URL, with avatar_placeholder_tribe as the
        // placeholder.
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(tribeV2.getAvatar()), holder.ivAvatar, R.drawable.avatar_placeholder_tribe);

        if (!TextUtils.isEmpty(tribeV2.getName())) {
            holder.tvName.setText(HtmlUtil.unescapeHtml(tribeV2.getName()));
        } else {
            holder.tvName.setText("");
        }

        // The size check only skips the search when nothing is selected; contains alone gives the
        // same answer.
        if (mTribeIdsList.size() > 0 && mTribeIdsList.contains(tribeV2.getId())) {
            holder.ivCheck.setBackgroundResource(R.drawable.icon_upload_selected);
        } else {
            holder.ivCheck.setBackgroundResource(R.drawable.icon_upload_unselected);
        }

        // The badge is shown first because a recycled row may still be INVISIBLE from an earlier
        // tribe. OFFICIAL and BLUE share the blue icon, and any other value, including null, hides
        // the badge but keeps its space.
        holder.ivOfficial.setVisibility(View.VISIBLE);
        String auth = tribeV2.getAuthentication();
        if ("OFFICIAL".equalsIgnoreCase(auth)) {
            holder.ivOfficial.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("BLUE".equalsIgnoreCase(auth)) {
            holder.ivOfficial.setImageResource(R.drawable.icon_tribe_v_blue);
        } else if ("RED".equalsIgnoreCase(auth)) {
            holder.ivOfficial.setImageResource(R.drawable.icon_tribe_v_red);
        } else if ("GREEN".equalsIgnoreCase(auth)) {
            holder.ivOfficial.setImageResource(R.drawable.icon_tribe_v_green);
        } else if ("BLACK".equalsIgnoreCase(auth)) {
            holder.ivOfficial.setImageResource(R.drawable.icon_tribe_v_black);
        } else {
            holder.ivOfficial.setVisibility(View.INVISIBLE);
        }

        // Each bind sets a new listener, so a recycled row always toggles its current tribe. The
        // tick image is changed directly rather than through a rebind.
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing drops the id from both the list and the map. Adding happens only when
                // the id is absent, so it is never stored twice, and it maps the id to the name as
                // received rather than the unescaped display text.
                if (mTribeIdsList.size() > 0 && mTribeIdsList.contains(tribeV2.getId())) {
                    final_holder.ivCheck.setBackgroundResource(R.drawable.icon_upload_unselected);
                    mTribeIdsList.remove(tribeV2.getId());
                    mTribeNameMap.remove(tribeV2.getId());

                } else {
                    final_holder.ivCheck.setBackgroundResource(R.drawable.icon_upload_selected);
                    mTribeIdsList.add(tribeV2.getId());
                    mTribeNameMap.put(tribeV2.getId(), tribeV2.getName());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTribes.size();
    }

    /**
     * Replaces all rows with the caller's list; an empty list leaves zero rows.
     */
    public void bind(List<TribeV2> tribes) {
        mTribes = tribes;
        notifyDataSetChanged();
    }

    public void bindNext(List<TribeV2> tribes) {
        mTribes.addAll(tribes);
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, and that list is also the one last passed to bind.
     */
    public void clear() {
        mTribes.clear();
        notifyDataSetChanged();
    }


}
