/*
 * Card for one draft box that shows its title, cover and item count, and reports taps on its
 * delete icon to a listener. The adapter must call the two-argument bind, because the one-argument
 * bind is empty, and must then set the listener. A delete tap hands back the position and draft
 * stored by the last bind.
 */
package com.velsavik.viewer.creatorstudio.sign.editor.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewDraftBoxVideoBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.creatorstudio.DraftBox;
import com.velsavik.sdk.utils.HtmlUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class DraftBoxVideoCardView extends ItemCardView<ItemCardViewDraftBoxVideoBinding> {

	private DraftBox mDraftBoxVideo;

	/**
	 * Position recorded at bind time. It stays correct after other items are removed only because
	 * the adapter rebinds the cards that follow.
	 */
	private int position;

	private DraftBoxVideoAdapter.DraftBoxVideoCardViewListener draftBoxVideoCardViewListener;

	public void setDraftBoxVideoCardViewListener(DraftBoxVideoAdapter.DraftBoxVideoCardViewListener draftBoxVideoCardViewListener) {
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
		// Subscribed once, when the view is initialised. Extra taps within one second of the first
		// are dropped, so one tap asks for one deletion.
		RxView.clicks(mBinding.ivDelete)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// Taps before the card is bound or the listener is set are ignored.
						if (draftBoxVideoCardViewListener == null || mDraftBoxVideo == null) {
							return;
						}
						draftBoxVideoCardViewListener.onDeleteDraftBoxVideo(position, mDraftBoxVideo.getId());
					}
				});
	}

	@Override
	public void bind(DataItem data) {

	}

	public void bind(DataItem data, int pos) {
		position = pos;
		// The cast requires a DraftBox, and any other DataItem throws ClassCastException.
		DraftBox draftBoxVideo = (DraftBox) data;
		mDraftBoxVideo = draftBoxVideo;
		// A null or empty title falls back to a fixed placeholder label.
		if (!TextUtils.isEmpty(draftBoxVideo.getTitle())) {
			// Titles are stored HTML-escaped, so they are unescaped before display.
			mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(draftBoxVideo.getTitle()));
		} else {
			mBinding.tvTitle.setText("未命名");
		}
		// The cover comes from the draft's p600 look URL. The getUrlLook() result is dereferenced
		// directly, so it must not be null.
		PxImageLoader.getSharedInstance().load(draftBoxVideo.getUrlLook().getP600(), mBinding.ivCover, R.color.pxGrey);
		// The count is shown with a unit character appended, so a total of 12 shows as "12个".
		String text = draftBoxVideo.getTotalCount() + "个";
		mBinding.tvCount.setText(text);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.item_card_view_draft_box_video;
	}
}
