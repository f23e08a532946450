/*
 * Lists a draft's DraftBoxPhoto items for the video upload editor. A fixed header view sits at
 * position 0, with one SingleVideoCardView per item after it. Every adapter position is one higher
 * than its list index (HEAD_VIEW_SIZE), so each method converts before touching the list.
 * Description edits change the list in place and notify with a payload, so cards only refresh
 * their data. Moves swap entries and rebind the affected range. Cards report user actions through
 * the listener given at construction.
 */
package com.velsavik.viewer.creatorstudio.sign.editor.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.creatorstudio.DraftBoxPhoto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditorVideoUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;

	private View mHeaderView;

	private List<DraftBoxPhoto> mDraftBoxSaveInfoVideos = new ArrayList<>();
	private static final int TYPE_HEADERVIEW = 0;
	private static final int TYPE_BODY = 1;
	/**
	 * 头布局占用的位置数，数据索引与item位置之间需要相差此值
	 */
	public static final int HEAD_VIEW_SIZE = 1;

	private EditorUploadAdapterCardViewListener mEditorUploadAdapterCardViewListener;

	public EditorVideoUploadAdapter(Context context, View headerView, EditorUploadAdapterCardViewListener editorUploadAdapterCardViewListener) {
		mContext = context;
		mHeaderView = headerView;
		mEditorUploadAdapterCardViewListener = editorUploadAdapterCardViewListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (viewType == TYPE_HEADERVIEW) {
			// Returns the same header view instance. This works because only position 0 uses this
			// type.
			view = mHeaderView;
		} else {
			SingleVideoCardView singleVideoCardView = new SingleVideoCardView(mContext);
			view = singleVideoCardView;
		}
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		if (type == TYPE_BODY) {
			// bind receives the adapter position and two flags. Position 1 is the first item, and
			// a position equal to the list size is the last. With 3 items, positions 1 to 3 are
			// used and 3 is marked last.
			SingleVideoCardView singleVideoCardView = (SingleVideoCardView) holder.itemView;
			// 这里position - HEAD_VIEW_SIZE 的原因是头布局占用了一个位置
			singleVideoCardView.bind(mDraftBoxSaveInfoVideos.get(position - HEAD_VIEW_SIZE),
					position, position == 1, position == mDraftBoxSaveInfoVideos.size());
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
		if (payloads.isEmpty()) {
			// With no payload the card is fully rebound, including its position and first/last
			// flags.
			onBindViewHolder(holder, position);
		} else if (getItemViewType(position) == TYPE_BODY) {
			// A payload bind only calls updateData with the current item, and header positions are
			// skipped.
			SingleVideoCardView singleVideoCardView = (SingleVideoCardView) holder.itemView;
			singleVideoCardView.updateData(mDraftBoxSaveInfoVideos.get(position - HEAD_VIEW_SIZE));
		}
	}

	@Override
	public int getItemCount() {
		// An empty list still gives a count of 1, so the header always shows.
		return mDraftBoxSaveInfoVideos.size() + HEAD_VIEW_SIZE;
	}

	public void bind(List<DraftBoxPhoto> draftBoxSaveInfoVideos) {
		// Keeps the caller's list object, and later edits and swaps change it directly.
		mDraftBoxSaveInfoVideos = draftBoxSaveInfoVideos;
		notifyDataSetChanged();
	}

	public void setSingleImageDescr(int position, String imageDescr) {
		// Expects an adapter position, so adapter position 3 edits list index 2. TYPE_BODY is
		// passed as the payload, which sends the refresh through the updateData path.
		mDraftBoxSaveInfoVideos.get(position - HEAD_VIEW_SIZE).setDescription(imageDescr);
		notifyItemChanged(position, TYPE_BODY);
	}

	public void setAllImageDescr(String imageDescr) {
		for (int i = 0; i < mDraftBoxSaveInfoVideos.size(); i++) {
			mDraftBoxSaveInfoVideos.get(i).setDescription(imageDescr);
		}
		// The range starts after the header and covers every item, so 4 items refresh positions 1
		// to 4.
		notifyItemRangeChanged(HEAD_VIEW_SIZE, mDraftBoxSaveInfoVideos.size(), TYPE_BODY);
	}

	public void onMovedItemUpOrDown(int fromPosition, int toPosition) {
		// Both positions are converted to list indexes. A move from 2 to 3 swaps indexes 1 and 2
		// and then fully rebinds positions 2 to 3, a count of 3 - 2 + 1 = 2, so their positions
		// and first/last flags update.
		Collections.swap(mDraftBoxSaveInfoVideos, fromPosition - HEAD_VIEW_SIZE, toPosition - HEAD_VIEW_SIZE);
		notifyItemMoved(fromPosition, toPosition);
		// 只刷新移动范围内的item，更新其index位置
		if (fromPosition < toPosition) {
			notifyItemRangeChanged(fromPosition, toPosition - fromPosition + 1);
		} else {
			notifyItemRangeChanged(toPosition, fromPosition - toPosition + 1);
		}
	}
	/**
	 * 获取当前显示的item
	 */
	public List<DraftBoxPhoto> getDraftBoxSaveInfoVideos() {
		return mDraftBoxSaveInfoVideos;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header, and every other position is a card.
		if (position == 0) {
			return TYPE_HEADERVIEW;
		}
		return TYPE_BODY;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
			// The header view is skipped. Each card gets the listener once, when its holder is
			// created, rather than on every bind.
			if (itemView instanceof SingleVideoCardView) {
				SingleVideoCardView singleVideoCardView = (SingleVideoCardView) itemView;
				singleVideoCardView.setEditorUploadAdapterCardViewListener(mEditorUploadAdapterCardViewListener);
			}
		}
	}

	/**
	 * Callbacks from a card: caption edits for one item or all items, adding a card, moving up or
	 * down, and removal.
	 */
	public interface EditorUploadAdapterCardViewListener {
		void onAllSingleCaptionsClick(DraftBoxPhoto draftBoxSaveInfoPhoto);

		void onSingleCaptionsClick(int position, DraftBoxPhoto draftBoxSaveInfoPhoto);

		void onAddCard(int position);

		void onMoveUp(int position);

		void onMoveDown(int position);

		void onRemoveItemClick(DraftBoxPhoto draftBoxSaveInfoPhoto);
	}
}
