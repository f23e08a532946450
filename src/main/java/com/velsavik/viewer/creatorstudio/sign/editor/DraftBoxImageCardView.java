/*
 * Shows one draft box as a card with a cover image, a title and a photo count, and reports taps on
 * its delete icon. The adapter calls the two-argument bind, which stores the item and its adapter
 * position, and then sets the listener. A delete tap passes both the stored position and the draft
 * id to that listener.
 */
package com.velsavik.viewer.creatorstudio.sign.editor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewDraftBoxImageBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.creatorstudio.DraftBox;
import com.velsavik.sdk.utils.HtmlUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class DraftBoxImageCardView extends ItemCardView<ItemCardViewDraftBoxImageBinding> {

    private DraftBox mDraftBoxImage;

    private DraftBoxImageAdapter.DraftBoxImageCardViewListener draftBoxImageCardViewListener;

    public void setDraftBoxImageCardViewListener(DraftBoxImageAdapter.DraftBoxImageCardViewListener draftBoxImageCardViewListener) {
        this.draftBoxImageCardViewListener = draftBoxImageCardViewListener;
    }

    private int position;

    public DraftBoxImageCardView(Context context) {
        super(context);
    }

    public DraftBoxImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraftBoxImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Subscribed once when the view is built. A click reaches the listener only after both a
        // listener and a bound draft exist, and repeat taps within one second are dropped.
        RxView.clicks(mBinding.ivDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(draftBoxImageCardViewListener!=null&&mDraftBoxImage!=null){
                    draftBoxImageCardViewListener.onDeleteDraftBoxImage(position, mDraftBoxImage.getId());
                }
            }
        });
    }

    /**
     * Casts the item to DraftBox, so any other DataItem type throws ClassCastException.
     */
    public void bind(DataItem item, int position) {
        this.position = position;
        DraftBox draftBoxImage = (DraftBox) item;
        mDraftBoxImage = draftBoxImage;
        // Only a non-null url leads to the getUrlLook image; otherwise the cover is filled with
        // the grey colour resource.
        if(draftBoxImage.getUrl()!=null){
            mBinding.ivCover.bind(draftBoxImage.getUrlLook().getP600());
        } else {
            mBinding.ivCover.bind(R.color.pxGrey);
        }
        if(!TextUtils.isEmpty(draftBoxImage.getTitle())){
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(draftBoxImage.getTitle()));
        } else {
            mBinding.tvTitle.setText("未命名");
        }
        // The count is the total count followed by a counter suffix, so a total of 5 shows as 5张.
        String photoCount = draftBoxImage.getTotalCount() + "张";
        mBinding.tvCount.setText(photoCount);
    }

    @Override
    public void bind(DataItem item) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_draft_box_image;
    }
}
