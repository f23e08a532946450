/*
 * Shows a photo's description as text, with its links handled by HyperLinkUtil: the unescaped
 * description is set first, and then the helper gets the fromHtml version of the same description
 * together with the TextView.
 */
package com.velsavik.viewer.shared.graphic.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewGraphicDetailTextBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkUtil;

public class GraphicTextCardView extends ItemCardView<ItemCardViewGraphicDetailTextBinding> {

    private SinglePhoto mItem;

    public GraphicTextCardView(Context context) {
        super(context);
    }

    public GraphicTextCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraphicTextCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_graphic_detail_text;
    }

    @Override
    public void bind(DataItem item) {
        // The cast assumes the adapter sends only SinglePhoto items to this card; any other
        // DataItem fails here with a ClassCastException.
        SinglePhoto photo = (SinglePhoto) item;
        mBinding.tvText.setText(HtmlUtil.unescapeHtml(photo.getDescription()));
        HyperLinkUtil.getInstance(getContext()).interceptHyperLink(mBinding.tvText, HtmlUtil.fromHtml(photo.getDescription()), null);
    }
}
