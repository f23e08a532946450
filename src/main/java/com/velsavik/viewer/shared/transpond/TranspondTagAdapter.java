/*
 * Shows a list of tag strings in a RecyclerView, each row inflated from a layout resource the
 * caller supplies, and hands a tapped tag to a listener before removing that tag. The list arrives
 * through bind, which keeps the caller's list itself. So removeItem, clearItem and the click
 * handler all change that same list.
 */
package com.velsavik.viewer.shared.transpond;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.utils.HtmlUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TranspondTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mTags;
    /**
     * Layout resource inflated for every row; it must contain a TextView with id textview_tag,
     * which the view holder looks up.
     */
    int tagRes;
    private TranspondTagAdapterListener mTranspondTagAdapterListener;

    public TranspondTagAdapter(int tagRes, TranspondTagAdapterListener listener) {
        mTags = new ArrayList<>();
        this.tagRes = tagRes;
        mTranspondTagAdapterListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the application context from App, not the parent's context; attachToRoot
        // is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(App.getInstance()).inflate(tagRes, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TagViewHolder) holder).tvTag.setText(HtmlUtil.unescapeHtml(mTags.get(position)));
    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }


    /**
     * 绑定Adapter数据
     *
     * @param tags tags
     */
    public void bind(List<String> tags) {
        mTags = tags;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mTags.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one each move up by one, so they are rebound; with 5 tags and
        // position 1 removed, the size becomes 4 and positions 1 to 3 are refreshed.
        notifyItemRangeChanged(position, mTags.size() - position);
    }

    public void clearItem() {
        mTags.clear();
        notifyDataSetChanged();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;

        private TagViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.textview_tag);
            // throttleFirst passes the first click and drops any further clicks within one second,
            // so a double tap cannot send and remove two tags; errors go to ActionThrowable.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (null != mTranspondTagAdapterListener) {
                                int position = getAdapterPosition();
                                mTranspondTagAdapterListener.onClickItem(mTags.get(position));
                                // The listener is called before the removal, while position still
                                // points at the tapped tag; with no listener set, a click does
                                // nothing and nothing is removed.
                                removeItem(position);
                            }
                        }
                    }, new ActionThrowable());
        }
    }

    /**
     * 点击回调
     */
    public interface TranspondTagAdapterListener {
        void onClickItem(String tag);
    }
}
