/*
 * Feeds draft-box video records into a RecyclerView, one DraftBoxVideoCardView per item. The list
 * is set by bind, grown by bindNext and shrunk by removeItem, and getDraftBoxVideos returns that
 * same list so callers can read what remains. Each card gets its position and the shared delete
 * listener when bound. Tapping a card opens the video editor for that draft.
 */
package com.velsavik.viewer.imageupload.draftboxvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.models.imageupload.DraftBoxVideo;
import com.velsavik.viewer.imageupload.draftboxvideo.view.DraftBoxVideoCardView;
import com.velsavik.viewer.imageupload.signingupload.editorvideo.EditorVideoUploadActivity;
import com.velsavik.viewer.imageupload.signingupload.editorvideo.VideoSelectorActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class DraftBoxVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context mContext;
  /**
   * Starts empty so getItemCount returns 0 before data arrives; bind then keeps the caller's list
   * object itself, so bindNext and removeItem change that list.
   */
  private List<DraftBoxVideo> mDraftBoxVideos = new ArrayList<>();
  private DraftBoxVideoCardViewListener mDraftBoxVideoCardViewListener;

  public DraftBoxVideoAdapter(Context context,
      DraftBoxVideoCardViewListener draftBoxVideoCardViewListener) {
    mContext = context;
    mDraftBoxVideoCardViewListener = draftBoxVideoCardViewListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    DraftBoxVideoCardView draftBoxVideoCardView = new DraftBoxVideoCardView(mContext);
    return new ViewHolder(draftBoxVideoCardView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    DraftBoxVideoCardView draftBoxVideoCardView = (DraftBoxVideoCardView) viewHolder.itemView;
    draftBoxVideoCardView.bind(mDraftBoxVideos.get(position), position);
    // Cards are created in onCreateViewHolder without a listener, so it is attached here on each
    // bind.
    draftBoxVideoCardView.setDraftBoxVideoCardViewListener(mDraftBoxVideoCardViewListener);
  }

  @Override
  public int getItemCount() {
    return mDraftBoxVideos.size();
  }

  /**
   * 填充数据，获取数据后调用
   */
  public void bind(List<DraftBoxVideo> draftBoxVideos) {
    mDraftBoxVideos = draftBoxVideos;
    notifyDataSetChanged();
  }

  /**
   * 拉取到下一页数据后调用
   */
  public void bindNext(List<DraftBoxVideo> draftBoxVideos) {
    mDraftBoxVideos.addAll(draftBoxVideos);
    notifyDataSetChanged();
  }

  /**
   * 删除某一个草稿
   */
  public void removeItem(int position) {
    mDraftBoxVideos.remove(position);
    notifyItemRemoved(position);
    // Cards keep the position they were bound with, so items after the removed one are rebound to
    // pick up new positions; e.g. removing index 2 of 5 leaves 4 items and rebinds indexes 2 and
    // 3, while removing index 4 leaves size 4 and skips the rebind.
    if (position != mDraftBoxVideos.size()) { // 如果移除的是最后一个，忽略
      notifyItemRangeChanged(position, mDraftBoxVideos.size() - position);
    }
  }

  public List<DraftBoxVideo> getDraftBoxVideos() {
    return mDraftBoxVideos;
  }

  public interface DraftBoxVideoCardViewListener {
    void onDeleteDraftBoxVideo(int position, String draftBoxId);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
      super(itemView);
      // throttleFirst keeps only the first tap in each one-second window, so a double tap does not
      // open the editor twice.
      RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
          int position = getAdapterPosition();
          // The holder no longer maps to an item, for example while it is being removed, so the
          // tap is dropped.
          if (position == RecyclerView.NO_POSITION) {
            return;
          }
          DraftBoxVideo draftBoxVideo = mDraftBoxVideos.get(position);
          EditorVideoUploadActivity.startInstance(mContext, EditorVideoUploadActivity
              .makeArgs(draftBoxVideo, false));
          // Finishing and the RxBus post happen only when the context is a FragmentActivity; the
          // bundle carries VideoSelectorActivity's finish category for bus subscribers.
          if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).finish();
            Bundle bundle = new Bundle();
            bundle.putString(VideoSelectorActivity.RXBUS_CATEGORY, VideoSelectorActivity.RXBUS_FINISH);
            RxBus.getInstance().post(bundle);
          }
        }
      });
    }
  }
}
