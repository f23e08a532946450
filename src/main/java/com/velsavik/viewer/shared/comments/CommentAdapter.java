/*
 * Shows a comment thread in a RecyclerView as one flat list, with each top-level comment followed
 * by its replies. The row type comes from the parent id, and "0" marks a top-level comment. bind
 * and bindNext pass incoming pages through flattenComments, which also sets the first fold state
 * of each reply group. The collapse and expand methods later rewrite those states in place across
 * mData, and every change redraws the whole list with notifyDataSetChanged. Both card views share
 * one CommentListener, and findPositionById maps a comment id back to its row index.
 */
package com.velsavik.viewer.shared.comments;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.comment.Comment;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.viewer.shared.comments.view.CommentChildItemCardView;
import com.velsavik.viewer.shared.comments.view.CommentItemCardView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_COMMENT = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_COMMENT_CHILD = 2;
    private List<Comment> mData = new ArrayList<>();
    private Context mContext;
    private CommentListener mCommentListener;
    private Resource mResource;

    public static final String PARENT_COMMENT = "0";

    public CommentAdapter(Context context, CommentListener commentListener) {
        this.mContext = context;
        this.mCommentListener = commentListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // Any view type other than the two comment types gets a plain empty View.
        switch (viewType) {
            case VIEW_TYPE_COMMENT:
                view = new CommentItemCardView(mContext);
                ((CommentItemCardView) view).setMListener(mCommentListener);
                break;
            case VIEW_TYPE_COMMENT_CHILD:

                view = new CommentChildItemCardView(mContext);
                ((CommentChildItemCardView) view).setMListener(mCommentListener);
                break;
            default:
                view = new View(mContext);

        }
        return new CommentAdapter.CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows of any other type are left unbound.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_COMMENT:
                ((CommentItemCardView) holder.itemView).bind(position, mData.get(position));
                break;
            case VIEW_TYPE_COMMENT_CHILD:
                ((CommentChildItemCardView) holder.itemView).bind(position, mData.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Calling equals on the constant keeps a null parent id from throwing, and such a row is
        // treated as a reply.
        return PARENT_COMMENT.equals(mData.get(position).getParentId()) ? VIEW_TYPE_COMMENT : VIEW_TYPE_COMMENT_CHILD;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void bindHeader(Resource resource) {
        this.mResource = resource;
        notifyDataSetChanged();
    }

    public void bind(List<Comment> data) {
        // Replaces all rows with the new flattened page, dropping earlier fold states.
        this.mData = flattenComments(data);
        notifyDataSetChanged();
    }

    public void bindNext(List<Comment> data) {
        // Appends to the existing rows, so earlier rows and their fold states are kept.
        this.mData.addAll(flattenComments(data));
        notifyDataSetChanged();
    }

    public void bindNext(Comment comment) {
        // Copies the current rows, then rebuilds mData with the given comment at index 0. It is
        // inserted as is, without flattening, so its replies are not added.
        List<Comment> nextPage = new ArrayList<>(mData);
        mData.clear();
        mData.add(comment);
        mData.addAll(nextPage);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Builds the order parent, its children, next parent, and so on, and marks every parent that
     * has replies. The Comment objects passed in are changed in place. In a group of more than two
     * children the first keeps its state, the second becomes the collapsed row carrying the label
     * with the full count, and the rest are hidden. With two or fewer children no child state is
     * touched. Example: 4 replies give unchanged, 1, 3, 3, with a count of 4 in the label.
     */
    public static List<Comment> flattenComments(List<Comment> commentList) {
        List<Comment> flattenCommentList = new ArrayList<>();
        for (Comment parentComment : commentList) {
            flattenCommentList.add(parentComment);
            if (parentComment.getChildComments() != null && parentComment.getChildComments().size() > 0) {
                parentComment.setRepley(true);
                for (int i = 0; i < parentComment.getChildComments().size(); i++) {
                    Comment childComment = parentComment.getChildComments().get(i);
                    if (parentComment.getChildComments().size() > 2) {
                        if (i == 1) {
                            // collapsed, shows the "view all" text
                            childComment.setExpandState(1);
                            childComment.setExpandText("查看全部" + parentComment.getChildComments().size() + "条评论");
                        } else if (i > 1) {
                            // hidden
                            childComment.setExpandState(3);
                        }
                    }
                    flattenCommentList.add(childComment);
                }
            }
        }
        return flattenCommentList;
    }

    /**
     * Takes the parent id of the clicked row, which must be a non-null reply id, and scans the
     * whole list for its siblings. The sibling with an expand text becomes collapsed again, and
     * every sibling after it is hidden. Example: replies A, B (labelled), C, D give A unchanged, B
     * 1, C 3, D 3.
     */
    public void collapseSecondLevelComments(int position) {
        String parentId = mData.get(position).getParentId();


        boolean found = false;
        for (Comment comment : mData) {
            if (parentId.equals(comment.getParentId())) {
                if (!TextUtils.isEmpty(comment.getExpandText())) {
                    found = true;
                    comment.setExpandState(1);
                } else {
                    if (found) {
                        comment.setExpandState(3);
                    }

                }
            }
        }

        notifyDataSetChanged();
    }

    public void expandSecondLevelComments(int position) {
        String parentId = mData.get(position).getParentId();

        boolean found = false;

        // the last child of the parent gets the expanded state, the others are reset
        for (int i = mData.size() - 1; i >= position; i--) {
            if (parentId.equals(mData.get(i).getParentId())) {
                if (!found) {
                    found = true;
                    mData.get(i).setExpandState(2);
                } else {
                    mData.get(i).setExpandState(0);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the first index whose id matches. It returns -1 for an empty list, a null or empty
     * id, or no match.
     */
    public int findPositionById(String id) {
        if (!mData.isEmpty() && !TextUtils.isEmpty(id)) {
            for (int i = 0; i < mData.size(); i++) {
                if (id.equals(mData.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
