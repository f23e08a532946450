/*
 * Renders one flat list of UploadContributeBean rows in a RecyclerView: section titles, contest
 * and tribe rows with a selection mark, divider lines, an empty-tribe placeholder and
 * expand/collapse rows. getItemViewType maps each bean's type to a layout, and onBindViewHolder
 * picks what to fill by the holder's class. Clicks change a bean's checked flag or type in place
 * and notify the changed rows, with payload 1 when only the selection needs rebinding. They then
 * call the listener so the host can read the result through getContestCategoryIds and getTribeIds.
 * Extra contests and tribes wait in separate lists, are spliced in before their more row on expand
 * and removed on collapse; checks on them survive a collapse because the id getters also scan
 * those lists.
 */
package com.velsavik.viewer.uploadv2.uploadcontribute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.AvatarUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.ListToStringUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UploadContributeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The displayed rows. bind stores the caller's list itself, and expanding or collapsing
     * inserts into and removes from that same list, so the caller's list changes too. It starts
     * empty, so nothing is shown before bind.
     */
    private List<UploadContributeBean> mUploadContributeBeans = new ArrayList<>();

    /**
     * Contest rows shown only while their more row is expanded. bindContestMore appends and
     * nothing clears this list, so each call adds to what is already here. These same instances
     * are inserted into and removed from the displayed list.
     */
    private List<UploadContributeBean> mMoreContests = new ArrayList<>();
    /**
     * Tribe counterpart of mMoreContests, filled by bindTribeMore and shown or hidden by the
     * MORE_TRIBE_TEXT / TRIBE_PICK_UP row.
     */
    private List<UploadContributeBean> mMoreTribes = new ArrayList<>();

    /**
     * View type ids returned by getItemViewType. TYPE_DEFUALT covers any bean type not mapped
     * there, including a null type, and gets an empty View.
     */
    private static final int TYPE_CONTEST = 1;
    private static final int TYPE_TRIBE = 2;
    private static final int TYPE_TITLE = 3;
    private static final int TYPE_LINE = 4;
    private static final int TYPE_MORE_TEXT = 5;
    private static final int TYPE_TRIBE_LIST_EMPTY = 6;
    private static final int TYPE_DEFUALT = 7;

    /**
     * May be null; every call site checks it before calling.
     */
    private UploadContributeListener mUploadContributeListener;

    private Context mContext;

    /**
     * The same object as mContext, kept with its FragmentActivity type so the contest cover click
     * can show a dialog through its support fragment manager.
     */
    private FragmentActivity mActivity;

    public UploadContributeAdapter(FragmentActivity context, UploadContributeListener uploadContributeListener) {
        mContext = context;
        mActivity = context;
        mUploadContributeListener = uploadContributeListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each layout is inflated with attachToRoot false because RecyclerView attaches the item
        // view itself.
        if (TYPE_CONTEST == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_upload_contribute_contest, parent, false);
            return new UploadContributeContestViewHolder(view);
        } else if (TYPE_TRIBE == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_upload_contribute_tribe, parent, false);
            return new UploadContributeTribeViewHolder(view);
        } else if (TYPE_TITLE == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_upload_contribute_title, parent, false);
            return new UploadContributeTitleViewHolder(view);
        } else if (TYPE_MORE_TEXT == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_upload_contribute_more, parent, false);
            return new UploadContributeMoreViewHolder(view);
        } else if (TYPE_TRIBE_LIST_EMPTY == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_upload_contribute_tribe_list_empty, parent, false);
            // Empty-placeholder and line rows carry no data, so they share the plain holder and
            // onBindViewHolder leaves them untouched.
            return new UploadContributeViewHolder(view);
        } else if (TYPE_LINE == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_upload_contribute_line, parent, false);
            return new UploadContributeViewHolder(view);
        }
        // Reached for TYPE_DEFUALT: a bare View gives an unmapped row a holder instead of failing,
        // and it shows nothing.
        return new UploadContributeViewHolder(new View(mContext));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the view type, decides what is bound; plain
        // UploadContributeViewHolder rows match no branch and get nothing.
        UploadContributeBean uploadContributeBean = mUploadContributeBeans.get(position);
        if (holder instanceof UploadContributeContestViewHolder) {
            UploadContributeContestViewHolder contestViewHolder = (UploadContributeContestViewHolder) holder;
            // A CONTEST row must carry a ContestV3, since its getters are called here without a
            // null check.
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(uploadContributeBean.getContestV3().getAppUrl()), contestViewHolder.ivCover, R.color.pxGrey);
            contestViewHolder.tvTitle.setText(HtmlUtil.unescapeHtml(uploadContributeBean.getContestV3().getTitle()));
            // Three states: checked and default shows the default-select icon and the subtitle;
            // checked only shows the select icon; unchecked shows the unselect icon. Every branch
            // sets both views because a recycled holder keeps whatever the last bound row left.
            if (uploadContributeBean.isChecked()) {
                if (uploadContributeBean.isDefaultSubmission()) {
                    contestViewHolder.ivSelected.setImageResource(R.mipmap.icon_item_defualt_select);
                    contestViewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                } else {
                    contestViewHolder.ivSelected.setImageResource(R.mipmap.icon_item_select);
                    contestViewHolder.tvSubTitle.setVisibility(View.GONE);
                }
            } else {
                contestViewHolder.ivSelected.setImageResource(R.mipmap.icon_item_unselect);
                contestViewHolder.tvSubTitle.setVisibility(View.GONE);
            }
        } else if (holder instanceof UploadContributeTribeViewHolder) {
            UploadContributeTribeViewHolder tribeViewHolder = (UploadContributeTribeViewHolder) holder;
            // A TRIBE row must carry a TribeV2, for the same reason as contests.
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(uploadContributeBean.getTribeV2().getAvatar()), tribeViewHolder.ivCover, R.color.pxGrey);
            // Set visible on every bind before AvatarUtil.setTribe receives the authentication
            // value and this view, so each bind starts from the same visibility.
            tribeViewHolder.ivOfficial.setVisibility(View.VISIBLE);
            AvatarUtil.setTribe(uploadContributeBean.getTribeV2().getAuthentication(), tribeViewHolder.ivOfficial);
            tribeViewHolder.tvTitle.setText(HtmlUtil.unescapeHtml(uploadContributeBean.getTribeV2().getName()));
            if (uploadContributeBean.isChecked()) {
                if (uploadContributeBean.isDefaultSubmission()) {
                    tribeViewHolder.ivSelected.setImageResource(R.mipmap.icon_item_defualt_select);
                    tribeViewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                } else {
                    tribeViewHolder.ivSelected.setImageResource(R.mipmap.icon_item_select);
                    tribeViewHolder.tvSubTitle.setVisibility(View.GONE);
                }

            } else {
                tribeViewHolder.ivSelected.setImageResource(R.mipmap.icon_item_unselect);
                tribeViewHolder.tvSubTitle.setVisibility(View.GONE);
            }
        } else if (holder instanceof UploadContributeTitleViewHolder) {
            ((UploadContributeTitleViewHolder) holder).tvTitle.setText(uploadContributeBean.getText());
        } else if (holder instanceof UploadContributeMoreViewHolder) {
            UploadContributeMoreViewHolder moreViewHolder = (UploadContributeMoreViewHolder) holder;
            // One holder serves four types. MORE_CONTEST_TEXT and MORE_TRIBE_TEXT each get their
            // own label and a down arrow; CONTEST_PICK_UP and TRIBE_PICK_UP both fall to the last
            // branch and share one label with an up arrow.
            if (uploadContributeBean.getType() == UploadContributeType.MORE_CONTEST_TEXT) {
                moreViewHolder.tvMore.setText("更多活动");
                moreViewHolder.ivArrow.setImageResource(R.mipmap.icon_arrow_down_black);
            } else if (uploadContributeBean.getType() == UploadContributeType.MORE_TRIBE_TEXT) {
                moreViewHolder.tvMore.setText("更多部落");
                moreViewHolder.ivArrow.setImageResource(R.mipmap.icon_arrow_down_black);
            } else {
                moreViewHolder.tvMore.setText("收起");
                moreViewHolder.ivArrow.setImageResource(R.mipmap.icon_arrow_up_black);
            }

        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full rebind. The click handlers notify with payload 1, and then
        // only the selection icon and subtitle are refreshed, so the cover image is not loaded
        // again.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Partial update: only the selection state is refreshed
            UploadContributeBean uploadContributeBean = mUploadContributeBeans.get(position);
            // Same three-state rule as the full bind; the two must change together.
            if (holder instanceof UploadContributeContestViewHolder) {
                UploadContributeContestViewHolder contestViewHolder = (UploadContributeContestViewHolder) holder;
                if (uploadContributeBean.isChecked()) {
                    if (uploadContributeBean.isDefaultSubmission()) {
                        contestViewHolder.ivSelected.setImageResource(R.mipmap.icon_item_defualt_select);
                        contestViewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        contestViewHolder.ivSelected.setImageResource(R.mipmap.icon_item_select);
                        contestViewHolder.tvSubTitle.setVisibility(View.GONE);
                    }
                } else {
                    contestViewHolder.ivSelected.setImageResource(R.mipmap.icon_item_unselect);
                    contestViewHolder.tvSubTitle.setVisibility(View.GONE);
                }
            } else if (holder instanceof UploadContributeTribeViewHolder) {
                UploadContributeTribeViewHolder tribeViewHolder = (UploadContributeTribeViewHolder) holder;
                if (uploadContributeBean.isChecked()) {
                    if (uploadContributeBean.isDefaultSubmission()) {
                        tribeViewHolder.ivSelected.setImageResource(R.mipmap.icon_item_defualt_select);
                        tribeViewHolder.tvSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        tribeViewHolder.ivSelected.setImageResource(R.mipmap.icon_item_select);
                        tribeViewHolder.tvSubTitle.setVisibility(View.GONE);
                    }
                } else {
                    tribeViewHolder.ivSelected.setImageResource(R.mipmap.icon_item_unselect);
                    tribeViewHolder.tvSubTitle.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mUploadContributeBeans.size();
    }

    /**
     * Shows a new list, then calls the listener, the same callback used after clicks, so the host
     * can read the selection the new list starts with.
     */
    public void bind(List<UploadContributeBean> uploadContributeBeans) {
        mUploadContributeBeans = uploadContributeBeans;
        notifyDataSetChanged();
        if (mUploadContributeListener != null) {
            mUploadContributeListener.onItemClick();
        }
    }

    /**
     * Adds hidden contests without notifying, since none of them is on screen until the more row
     * is clicked; expanding then inserts all of them at once.
     */
    public void bindContestMore(List<UploadContributeBean> uploadContributeBeans) {
        mMoreContests.addAll(uploadContributeBeans);

    }

    /**
     * Tribe counterpart of bindContestMore.
     */
    public void bindTribeMore(List<UploadContributeBean> uploadContributeBeans) {
        mMoreTribes.addAll(uploadContributeBeans);
    }


    @Override
    public int getItemViewType(int position) {
        // Each bean type maps to one view type. Example: MORE_CONTEST_TEXT and CONTEST_PICK_UP
        // both give TYPE_MORE_TEXT, so flipping a more row's type on click keeps the same holder
        // kind and only its label and arrow change.
        UploadContributeBean uploadContributeBean = mUploadContributeBeans.get(position);
        if (UploadContributeType.JOIN_CONTEST_TEXT == uploadContributeBean.getType() || UploadContributeType.JOIN_TRIBE_TEXT == uploadContributeBean.getType()) {
            return TYPE_TITLE;
        } else if (UploadContributeType.MORE_CONTEST_TEXT == uploadContributeBean.getType() || UploadContributeType.MORE_TRIBE_TEXT == uploadContributeBean.getType() ||
                UploadContributeType.CONTEST_PICK_UP == uploadContributeBean.getType() || UploadContributeType.TRIBE_PICK_UP == uploadContributeBean.getType()) {
            return TYPE_MORE_TEXT;
        } else if (UploadContributeType.CONTEST == uploadContributeBean.getType()) {
            return TYPE_CONTEST;
        } else if (UploadContributeType.TRIBE == uploadContributeBean.getType()) {
            return TYPE_TRIBE;
        } else if (UploadContributeType.LINE == uploadContributeBean.getType()) {
            return TYPE_LINE;
        } else if (UploadContributeType.TRIBE_LIST_EMPTY == uploadContributeBean.getType()) {
            return TYPE_TRIBE_LIST_EMPTY;
        }
        // A null or unmapped type lands here; the == comparisons above don't throw on null.
        return TYPE_DEFUALT;
    }

    /**
     * Joins the category IDs of checked contest rows in list order. A checked contest inside a
     * collapsed more section keeps its check, so it counts too, after the rows in the list.
     */
    public String getContestCategoryIds() {
        List<String> contestCategoryIds = new ArrayList<>();
        for (int i = 0; i < mUploadContributeBeans.size(); i++) {
            UploadContributeBean uploadContributeBean = mUploadContributeBeans.get(i);
            if (uploadContributeBean.getType() == UploadContributeType.CONTEST && uploadContributeBean.isChecked()) {
                contestCategoryIds.add(uploadContributeBean.getContestV3().getCategroyId());
            }
        }
        for (UploadContributeBean uploadContributeBean : mMoreContests) {
            // contains relies on equals, which Lombok's @Data builds from all fields, so a hidden
            // bean already in the list is not counted twice. Example: with two hidden contests
            // checked and expanded, the first loop finds both and this loop adds none; collapsed,
            // this loop adds both.
            if (uploadContributeBean.isChecked() && !mUploadContributeBeans.contains(uploadContributeBean)) {
                contestCategoryIds.add(uploadContributeBean.getContestV3().getCategroyId());
            }
        }
        return ListToStringUtil.getListToStrings(contestCategoryIds);
    }

    /**
     * Joins the ids of checked tribes in the same order as getContestCategoryIds: rows in the list
     * first, then checked hidden tribes not currently listed, so a check survives collapsing the
     * tribe section.
     */
    public String getTribeIds() {
        List<String> tribeIds = new ArrayList<>();
        for (int i = 0; i < mUploadContributeBeans.size(); i++) {
            UploadContributeBean uploadContributeBean = mUploadContributeBeans.get(i);
            if (uploadContributeBean.getType() == UploadContributeType.TRIBE && uploadContributeBean.isChecked()) {
                tribeIds.add(uploadContributeBean.getTribeV2().getId());
            }
        }
        for (UploadContributeBean uploadContributeBean : mMoreTribes) {
            if (uploadContributeBean.isChecked() && !mUploadContributeBeans.contains(uploadContributeBean)) {
                tribeIds.add(uploadContributeBean.getTribeV2().getId());
            }
        }
        return ListToStringUtil.getListToStrings(tribeIds);
    }


    /**
     * Holder for CONTEST rows. Its click subscriptions are set up once per holder and look up the
     * bean by adapter position on each click, because the holder is rebound to different rows.
     */
    private class UploadContributeContestViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCover;
        private TextView tvTitle;
        private TextView tvSubTitle;
        private ImageView ivSelected;
        private RelativeLayout rlContest;

        public UploadContributeContestViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            ivSelected = itemView.findViewById(R.id.iv_item_select);
            rlContest = itemView.findViewById(R.id.rl_contest);
            // Tapping the cover opens the contest introduction dialog instead of toggling.
            // throttleFirst passes the first click and drops the rest for 200 ms, so a quick
            // double tap opens one dialog.
            RxView.clicks(ivCover)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder's row was removed or the adapter is
                        // mid-update, so there is no bean to act on.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        UploadContributeBean uploadContributeBean = mUploadContributeBeans.get(position);
                        if (uploadContributeBean.getType() == UploadContributeType.CONTEST) {
                            ContestIntroductionDialogFragment contestIntroductionDialogFragment = ContestIntroductionDialogFragment.newInstance(ContestIntroductionDialogFragment.makeArgs(uploadContributeBean.getContestV3().getRefer()));
                            contestIntroductionDialogFragment.show(mActivity.getSupportFragmentManager(), "dialog");
                            // Joining from the dialog only checks the row and never unchecks it.
                            // It refreshes the row and the first JOIN_CONTEST_TEXT title with
                            // payload 1, then tells the listener.
                            contestIntroductionDialogFragment.setOnClickListener(v -> {
                                uploadContributeBean.setChecked(true);
                                notifyItemChanged(position, 1);
                                for (int i = 0; i < mUploadContributeBeans.size(); i++) {
                                    UploadContributeBean UploadContributeItem = mUploadContributeBeans.get(i);
                                    if (UploadContributeItem.getType() == UploadContributeType.JOIN_CONTEST_TEXT) {
                                        notifyItemChanged(i, 1);
                                        break;
                                    }
                                }
                                PxLogUtil.addAliLog("upload-submission-contest-introduction-join");
                                if (mUploadContributeListener != null) {
                                    mUploadContributeListener.onItemClick();
                                }
                            });
                            PxLogUtil.addAliLog("upload-submission-contest-introduction");
                        }
                    }, new ActionThrowable());

            // Tapping elsewhere in the row toggles its check. Default-submission rows are skipped,
            // so their check can't be removed here, but the listener is still called for them.
            RxView.clicks(rlContest)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        UploadContributeBean uploadContributeBean = mUploadContributeBeans.get(position);
                        if (uploadContributeBean.getType() == UploadContributeType.CONTEST && !uploadContributeBean.isDefaultSubmission()) {
                            if (uploadContributeBean.isChecked()) {
                                uploadContributeBean.setChecked(false);
                                PxLogUtil.addAliLog("upload-submission-uncheck-one-contest");
                                // The contest id is logged only when a check is removed.
                                PxLogUtil.addAliLog("enter-quest-upload-contribute-choose", uploadContributeBean.getContestV3().getId());
                            } else {
                                uploadContributeBean.setChecked(true);
                            }
                            // The contest title row is refreshed before the row itself, both with
                            // payload 1; break stops at the first title found.
                            for (int i = 0; i < mUploadContributeBeans.size(); i++) {
                                UploadContributeBean UploadContributeItem = mUploadContributeBeans.get(i);
                                if (UploadContributeItem.getType() == UploadContributeType.JOIN_CONTEST_TEXT) {
                                    notifyItemChanged(i, 1);
                                    break;
                                }
                            }
                            notifyItemChanged(position, 1);
                        }
                        if (mUploadContributeListener != null) {
                            mUploadContributeListener.onItemClick();
                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * Holder for TRIBE rows. Unlike contests, the cover has no click of its own; only the row
     * toggles.
     */
    private class UploadContributeTribeViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCover;
        private ImageView ivOfficial;
        private TextView tvTitle;
        private TextView tvSubTitle;
        private ImageView ivSelected;
        private RelativeLayout rlTribe;

        public UploadContributeTribeViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            ivOfficial = itemView.findViewById(R.id.iv_official);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            ivSelected = itemView.findViewById(R.id.iv_item_select);
            rlTribe = itemView.findViewById(R.id.rl_tribe);
            RxView.clicks(rlTribe)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        UploadContributeBean uploadContributeBean = mUploadContributeBeans.get(position);
                        // Same toggle rule as contests: default-submission tribes keep their
                        // state, and the listener runs after every click that has a valid
                        // position.
                        if (uploadContributeBean.getType() == UploadContributeType.TRIBE && !uploadContributeBean.isDefaultSubmission()) {
                            if (uploadContributeBean.isChecked()) {
                                uploadContributeBean.setChecked(false);
                                PxLogUtil.addAliLog("upload-submission-uncheck-one-tribe");
                            } else {
                                uploadContributeBean.setChecked(true);
                            }
                            // Refreshes the first JOIN_TRIBE_TEXT row with payload 1.
                            for (int i = 0; i < mUploadContributeBeans.size(); i++) {
                                UploadContributeBean UploadContributeItem = mUploadContributeBeans.get(i);
                                if (UploadContributeItem.getType() == UploadContributeType.JOIN_TRIBE_TEXT) {
                                    notifyItemChanged(i, 1);
                                    break;
                                }
                            }
                            notifyItemChanged(position, 1);
                        }
                        if (mUploadContributeListener != null) {
                            mUploadContributeListener.onItemClick();
                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * Holder for JOIN_CONTEST_TEXT and JOIN_TRIBE_TEXT rows; its text is the bean's text, set as
     * is.
     */
    private class UploadContributeTitleViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public UploadContributeTitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    private class UploadContributeMoreViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMore;
        private ImageView ivArrow;

        public UploadContributeMoreViewHolder(View itemView) {
            super(itemView);
            tvMore = itemView.findViewById(R.id.tv_more);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            // Expands the extra contests/tribes above this row, or collapses them again
            RxView.clicks(tvMore)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The branch follows the clicked bean's current type, which this handler
                        // flips on each click that has rows to move, so the same row alternates
                        // between expanding and collapsing.
                        UploadContributeBean uploadContributeBean = mUploadContributeBeans.get(position);
                        if (uploadContributeBean.getType() == UploadContributeType.MORE_CONTEST_TEXT) {
                            // With no hidden rows the click does nothing, and the row keeps its
                            // type and label.
                            if (!mMoreContests.isEmpty()) {
                                // Inserting at this row's position puts the extras above it and
                                // pushes the row down. Example: more row at 5 with 3 hidden
                                // contests: the contests land at 5, 6 and 7, and the row moves to
                                // 8 as CONTEST_PICK_UP. notifyDataSetChanged rebinds everything
                                // because every position from 5 on shifts.
                                mUploadContributeBeans.addAll(position, mMoreContests);
                                uploadContributeBean.setType(UploadContributeType.CONTEST_PICK_UP);
                                notifyDataSetChanged();
                                PxLogUtil.addAliLog("upload-submission-all-contests");
                            }
                        } else if (uploadContributeBean.getType() == UploadContributeType.MORE_TRIBE_TEXT) {
                            if (!mMoreTribes.isEmpty()) {
                                mUploadContributeBeans.addAll(position, mMoreTribes);
                                uploadContributeBean.setType(UploadContributeType.TRIBE_PICK_UP);
                                notifyDataSetChanged();
                                PxLogUtil.addAliLog("upload-submission-all-tribes");
                            }
                        } else if (uploadContributeBean.getType() == UploadContributeType.CONTEST_PICK_UP) {
                            if (!mMoreContests.isEmpty()) {
                                // removeAll drops every listed bean equal to one in mMoreContests,
                                // wherever it sits. The beans keep their checked flag, which the
                                // id getters still read.
                                mUploadContributeBeans.removeAll(mMoreContests);
                                uploadContributeBean.setType(UploadContributeType.MORE_CONTEST_TEXT);
                                notifyDataSetChanged();
                            }
                        } else if (uploadContributeBean.getType() == UploadContributeType.TRIBE_PICK_UP) {
                            if (!mMoreTribes.isEmpty()) {
                                mUploadContributeBeans.removeAll(mMoreTribes);
                                uploadContributeBean.setType(UploadContributeType.MORE_TRIBE_TEXT);
                                notifyDataSetChanged();
                            }
                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * Plain holder for line, empty-tribe and unmapped rows; nothing is bound into it.
     */
    private class UploadContributeViewHolder extends RecyclerView.ViewHolder {

        public UploadContributeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Takes no arguments: after bind or a click, the host reads the current selection through
     * getContestCategoryIds and getTribeIds.
     */
    public interface UploadContributeListener {
        void onItemClick();
    }
}
