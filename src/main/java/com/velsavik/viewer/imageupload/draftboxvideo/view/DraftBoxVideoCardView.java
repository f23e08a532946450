/*
 * Renders one draft video as a card showing its cover, title and item count, with a delete button.
 * The adapter calls bind with the draft and its position, and sets the listener. A delete tap
 * reports that stored position and the draft's id to the listener.
 */
package com.velsavik.viewer.imageupload.draftboxvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewDraftBoxVideoBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.imageupload.DraftBoxVideo;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.viewer.imageupload.draftboxvideo.DraftBoxVideoAdapter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class DraftBoxVideoCardView extends ItemCardView<ItemCardViewDraftBoxVideoBinding> {

  private DraftBoxVideo mDraftBoxVideo;
  private DraftBoxVideoAdapter.DraftBoxVideoCardViewListener draftBoxVideoCardViewListener;
  /**
   * Position from the last bind; the delete click reports this value, not a live adapter position.
   */
  private int position;

  public void setDraftBoxVideoCardViewListener(DraftBoxVideoAdapter
      .DraftBoxVideoCardViewListener draftBoxVideoCardViewListener) {
    this.draftBoxVideoCardViewListener = draftBoxVideoCardViewListener;
  }

  public DraftBoxVideoCardView(Context context) {
    super(context);
  }

  public DraftBoxVideoCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DraftBoxVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void init(AttributeSet attrs, int defStyle) {
    super.init(attrs, defStyle);
    // The click subscription is made once in init, before any bind, so it reads the current draft
    // and listener at tap time; taps within one second of the last accepted one are ignored.
    RxView.clicks(mBinding.ivDelete).throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            // Taps before a draft is bound or a listener is set are dropped.
            if (draftBoxVideoCardViewListener != null && mDraftBoxVideo != null) {
              draftBoxVideoCardViewListener.onDeleteDraftBoxVideo(position, mDraftBoxVideo.getId());
            }
          }
        });
  }


  @Override
  public void bind(DataItem dataItem) {

  }

  public void bind(DataItem dataItem, int position) {
    this.position = position;
    DraftBoxVideo draftBoxVideo = (DraftBoxVideo) dataItem;
    mDraftBoxVideo = draftBoxVideo;
    // 如果URL为空，则显示为默认图片
    if (!TextUtils.isEmpty(draftBoxVideo.getCoverLookUrl())) {
      mBinding.ivCover.bind(draftBoxVideo.getCoverLookUrl());
    } else {
      mBinding.ivCover.bind(R.color.pxGrey);
    }
    // A draft without a title shows as "未命名"; other titles are HTML-unescaped before display.
    if (!TextUtils.isEmpty(draftBoxVideo.getTitle())) {
      mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(draftBoxVideo.getTitle()));
    } else {
      mBinding.tvTitle.setText("未命名");
    }
    PxImageLoader.getSharedInstance()
        .load(draftBoxVideo.getCoverLookUrl(), mBinding.ivCover, R.color.pxGrey);
    // The label is the total count followed by 个, e.g. 3 gives "3个".
    String count = draftBoxVideo.getTotalCount() + "个";
    mBinding.tvCount.setText(count);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.item_card_view_draft_box_video;
  }

}
