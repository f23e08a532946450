/*
 * Adapter for the user's skill tags. It renders each Skill as a normal tag card, except a marker
 * entry whose id and skillName both equal "setSkill", which gets the set-skill card. Each bound
 * card receives the adapter's userId. bind replaces the list and bindNext appends to it.
 */
package com.velsavik.viewer.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.skill.Skill;
import com.velsavik.viewer.profile.view.SkillTagItemCardView;
import com.velsavik.viewer.profile.view.SkillTagSetItemCardView;

import java.util.ArrayList;
import java.util.List;

public class SkillTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<Skill> mData = new ArrayList<>();

    private String userId;

    public SkillTagAdapter(Context context) {
        this.context = context;
    }

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_SET_SKILL = 1;

    /**
     * A Skill counts as the set-skill entry only when both its id and its skillName equal this
     * value.
     */
    public static final String SET_SKILL = "setSkill";


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            final SkillTagItemCardView view = new SkillTagItemCardView(context);
            return new SkillViewHolder(view);
        } else if (viewType == TYPE_SET_SKILL) {
            final SkillTagSetItemCardView view = new SkillTagSetItemCardView(context);
            return new SkillViewHolder(view);
        }
        // A plain View is the fallback for any other view type, though getItemViewType only
        // returns the two types above.
        final View view = new View(context);
        return new SkillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == TYPE_NORMAL) {
            SkillTagItemCardView view = ((SkillTagItemCardView) holder.itemView);
            // The userId is passed before bind so the card has it when it renders the skill.
            view.setUserId(userId);
            view.bind(mData.get(position));
        } else if (viewType == TYPE_SET_SKILL) {
            SkillTagSetItemCardView view = ((SkillTagSetItemCardView) holder.itemView);
            view.setUserId(userId);
            view.bind(mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which bind can assign, counts as empty.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        Skill skill = mData.get(position);
        if (skill != null && SET_SKILL.equals(skill.getId()) && SET_SKILL.equals(skill.getSkillName())) {
            return TYPE_SET_SKILL;
        }
        return TYPE_NORMAL;
    }

    public void bind(List<Skill> skills) {
        // Keeps the caller's list itself rather than a copy, so the later bindNext and clear calls
        // change that same list.
        mData = skills;
        notifyDataSetChanged();
    }

    public void bindNext(List<Skill> skills) {
        mData.addAll(skills);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public class SkillViewHolder extends RecyclerView.ViewHolder {
        public SkillViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
