/*
 * Shows draft boxes as cards in a RecyclerView and opens the upload editor for a draft when its
 * card is tapped. The caller fills the list with bind for the first page and bindNext for later
 * pages, and removeItem drops one entry. Every card gets the delete listener passed in at
 * construction. The click handler looks up the shared list by adapter position, so the list and
 * the shown items must stay in step.
 */
package com.velsavik.viewer.creatorstudio.sign.editor.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.sdk.models.creatorstudio.DraftBox;
import com.velsavik.sdk.utils.RxBusUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class DraftBoxVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;

	private List<DraftBox> mDraftBoxVideos = new ArrayList<>();

	private DraftBoxVideoCardViewListener mDraftBoxVideoCardViewListener;

	public DraftBoxVideoAdapter(Context context, DraftBoxVideoCardViewListener draftBoxVideoCardViewListener) {
		mContext = context;
		mDraftBoxVideoCardViewListener = draftBoxVideoCardViewListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		DraftBoxVideoCardView cardView = new DraftBoxVideoCardView(mContext);
		return new ViewHolder(cardView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		DraftBoxVideoCardView cardView = (DraftBoxVideoCardView) holder.itemView;
		cardView.bind(mDraftBoxVideos.get(position), position);
		// The listener is set on every bind, so a recycled card always reports to this adapter's
		// listener.
		cardView.setDraftBoxVideoCardViewListener(mDraftBoxVideoCardViewListener);
	}

	@Override
	public int getItemCount() {
		return mDraftBoxVideos.size();
	}

	public void bind(List<DraftBox> draftBoxVideos) {
		// Keeps the caller's list object itself, so bindNext and removeItem later change that same
		// list.
		mDraftBoxVideos = draftBoxVideos;
		notifyDataSetChanged();
	}

	public void bindNext(List<DraftBox> draftBoxVideos) {
		// Appends the new page to the current list in place and redraws everything.
		mDraftBoxVideos.addAll(draftBoxVideos);
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		mDraftBoxVideos.remove(position);
		notifyItemRemoved(position);
		//删除item后需要执行 notifyItemRangeChanged
		//如果不执行这句代码,那么被删除item的后面所有的item的position在界面中将不会被更新(重新设置)
		if (position != mDraftBoxVideos.size()) {
			// With 5 items, removing position 2 leaves a size of 4, so positions 2 to 3 are
			// rebound and their cards get new positions. Removing the last item makes position
			// equal the new size, so nothing needs rebinding.
			notifyItemRangeChanged(position, mDraftBoxVideos.size() - position);
		}
	}
	/**
	 * 获取当前显示的item
	 */
	public List<DraftBox> getDraftBoxVideos() {
		return mDraftBoxVideos;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
			// throttleFirst keeps only the first click in any one-second window, so a quick double
			// tap opens the editor once.
			RxView.clicks(itemView)
					.throttleFirst(1, TimeUnit.SECONDS)
					.subscribe(new Action1<Void>() {
						@Override
						public void call(Void aVoid) {
							int position = getAdapterPosition();
							// NO_POSITION means the holder no longer matches an item, for example
							// just after a removal, so there is no draft to open.
							if (position == RecyclerView.NO_POSITION) {
								return;
							}
							DraftBox draftBoxVideo = mDraftBoxVideos.get(position);
							// Only the draft id is passed to the editor, and the second argument
							// is null.
							EditorVideoUploadActivity.startInstance(mContext,
									EditorVideoUploadActivity.makeArgs(draftBoxVideo.getId(), null));
							//关闭媒体选择界面
							if (mContext instanceof FragmentActivity) {
								((FragmentActivity) mContext).finish();
								// This runs only when the context is a FragmentActivity. That
								// activity is finished first, and then the close request for the
								// media selector is posted on the bus.
								RxBusUtil.postOperation("closeMediaSelector");
							}
						}
					});
		}
	}

	/**
	 * Reports which card asked for deletion, by its bound position and its draft id.
	 */
	public interface DraftBoxVideoCardViewListener {
		void onDeleteDraftBoxVideo(int position, String draftId);
	}
}
