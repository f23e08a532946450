/*
 * Card for one selectable resource in a topic works picker. bind(item, position) stores the
 * resource and its adapter position, loads a cover thumbnail and sets the title and read count. It
 * also picks the checkbox icon from the resource's checked flag. Throttled clicks on the whole
 * card and on the checkbox icon are forwarded to the listener with the last bound resource and
 * position. The card redraws its checkbox only when it is bound again.
 */
package com.velsavik.viewer.shared.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewTopicGraphicBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.shared.topic.TopicWorksSelectorListener;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class TopicGraphicItemCardView extends ItemCardView<ItemCardViewTopicGraphicBinding> {

    /**
     * Resource from the latest bind(item, position), read by both click handlers; it is null until
     * that call runs.
     */
    private Resource mItem;
    /**
     * Adapter position from the latest bind, handed back unchanged to onClick and onCheck.
     */
    private int mPosition;
    private TopicWorksSelectorListener mListener;

    public void setListener(TopicWorksSelectorListener listener) {
        this.mListener = listener;
    }

    public TopicGraphicItemCardView(@NonNull Context context) {
        super(context);
    }

    public TopicGraphicItemCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicGraphicItemCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        initListeners();
    }

    private void initListeners() {
        // throttleFirst passes the first click and drops others within 200 ms, so taps at 0 ms and
        // 150 ms reach the listener once; mListener is read at click time, so setListener may come
        // after init.
        RxView.clicks(mBinding.getRoot())
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (mListener != null) {
                        mListener.onClick(mItem, mPosition);
                    }
                });
        // The checkbox only reports the tap through onCheck; its icon changes when the model's
        // checked flag is updated and the card is bound again.
        RxView.clicks(mBinding.ivCheckbox)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (mListener != null) {
                        mListener.onCheck(mItem, mPosition);
                    }
                });

    }

    @Override
    public void bind(DataItem item) {

    }

    /**
     * Callers must use this overload with a Resource item, since the position it stores is what
     * the click callbacks report.
     */
    public void bind(DataItem item, int position) {
        final Resource resource = (Resource) item;
        this.mItem = resource;
        this.mPosition = position;
        // The cover URL goes through ImgUrlUtil.getP1 before loading into ivCover, with a grey
        // colour resource as the last argument.
        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getP1(resource.getUrl()), mBinding.ivCover, R.color.pxGrey);
        // A null or empty title falls back to fixed text; otherwise HTML entities in the title are
        // unescaped before display.
        if (TextUtils.isEmpty(resource.getTitle())) {
            mBinding.tvTitle.setText("无题");
        } else {
            mBinding.tvTitle.setText(HtmlUtil.unescapeHtml(resource.getTitle()));
        }

        mBinding.tvReadCount.setText("阅读" + resource.getPicturePvCount());
        // Both branches set an icon, so a recycled card never keeps the previous item's checkbox
        // state.
        if (resource.isChecked()) {
            mBinding.ivCheckbox.setImageResource(R.mipmap.icon_topic_works_selected);
        } else {
            mBinding.ivCheckbox.setImageResource(R.mipmap.icon_topic_works_unselected);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_topic_graphic;
    }
}
