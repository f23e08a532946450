/*
 * Renders one draft as a grid card with a cover image, a title and an image count. The adapter
 * uses bind with a position; the one-argument bind deliberately does nothing. Tapping the delete
 * icon, throttled to one per second, reports the stored position and the draft id to the listener
 * the adapter sets after binding.
 */
package com.velsavik.viewer.imageupload.draftboximage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewDraftBoxImageBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.imageupload.DraftBoxImage;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.viewer.imageupload.draftboximage.DraftBoxImageAdapter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class DraftBoxImageCardView extends ItemCardView<ItemCardViewDraftBoxImageBinding> {

    private DraftBoxImageAdapter.DraftBoxImageCardViewListener draftBoxImageCardViewListener;
    private DraftBoxImage mDraftBoxImage;
    /**
     * This index comes from the last bind and goes stale if items shift without a rebind, which is
     * why the adapter refreshes moved ranges.
     */
    private int position;

    public void setDraftBoxImageCardViewListener(DraftBoxImageAdapter.DraftBoxImageCardViewListener draftBoxImageCardViewListener) {
        this.draftBoxImageCardViewListener = draftBoxImageCardViewListener;
    }

    public DraftBoxImageCardView(@NonNull Context context) {
        super(context);
    }

    public DraftBoxImageCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DraftBoxImageCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);
        // The click stream is subscribed once, when the view is initialized. Taps before a
        // listener and a draft are both set are ignored.
        RxView.clicks(mBinding.ivDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (draftBoxImageCardViewListener != null && mDraftBoxImage != null) {
                            draftBoxImageCardViewListener.onDeleteDraftBoxImage(position, mDraftBoxImage.getId());
                        }
                    }
                });
    }

    @Override
    public void bind(DataItem dataItem) {
        // do nothing
    }

    public void bind(DataItem dataItem, int position) {
        this.position = position;
        // The item must be a DraftBoxImage, otherwise the cast throws.
        DraftBoxImage draftBoxImage = (DraftBoxImage) dataItem;
        mDraftBoxImage = draftBoxImage;
        // Without a url the cover shows a grey color in place of an image.
        if (draftBoxImage.getUrl() != null) {
            mBinding.ivCover.bind(draftBoxImage.getUrl().getP1());
        } else {
            mBinding.ivCover.bind(R.color.pxGrey);
        }
        // A title is HTML-unescaped before display, and a null or empty title shows a fixed
        // placeholder.
        if (!TextUtils.isEmpty(draftBoxImage.getTitle())) {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(draftBoxImage.getTitle()));
        } else {
            mBinding.tvTitle.setText("未命名");
        }
        // The total count is followed by a fixed unit suffix, so a count of 3 displays as 3 and
        // the suffix.
        String count = draftBoxImage.getTotalCount() + "张";
        mBinding.tvCount.setText(count);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_draft_box_image;
    }
}
