/*
 * Feeds a RecyclerView with skill cards. Each row is a newly built SkillCardView, and binding
 * hands it the skill at that position together with the isSelf and isSetting flags fixed at
 * construction. bind replaces the list and bindNext extends it, and both redraw every row.
 */
package com.ixnoto.viewer.shared.users;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.shared.users.view.SkillCardView;
import com.velsavik.sdk.models.skill.Skill;

import java.util.ArrayList;
import java.util.List;

public class SkillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Skill> mSkills = new ArrayList<>();
    private Context context;
    /**
     * Both flags are passed unchanged to every card in bind.
     */
    private boolean isSelf;
    private boolean isSetting;

    public SkillAdapter(Context context, boolean isSelf, boolean isSetting) {
        this.context = context;
        this.isSelf = isSelf;
        this.isSetting = isSetting;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is created in code with no parent and is used directly as the holder's item
        // view, which onBindViewHolder casts back.
        SkillCardView view = new SkillCardView(context);
        return new SkillAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkillCardView skillCardView = (SkillCardView) holder.itemView;
        skillCardView.bind(mSkills.get(position), this.isSelf, this.isSetting);
    }

    @Override
    public int getItemCount() {
        return mSkills.size();
    }

    public void bind(List<Skill> mSkills) {
        this.mSkills = mSkills;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is currently held, so call bind first and then bindNext for later
     * pages.
     */
    public void bindNext(List<Skill> mSkills) {
        this.mSkills.addAll(mSkills);
        notifyDataSetChanged();
    }

    private class SkillAdapterViewHolder extends RecyclerView.ViewHolder {
        public SkillAdapterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
