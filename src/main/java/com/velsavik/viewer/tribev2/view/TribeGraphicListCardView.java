/*
 * Shows a tribe section headed by one of two labels, with up to two graphic resources under it.
 * bind(tribe, resources, type) stores the tribe, the type and the first two resources, fills the
 * two slots and sets the header. The three throttled click streams set up in init read those
 * stored fields. The header action opens GraphicListFragment in a headless activity, using the
 * tribe id and a fixed id and label per type, and each slot opens the detail screen for its
 * resource. Until bind runs, the null checks make every click do nothing.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeGraphicListCardViewBinding;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.tribev2.TribeV2;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;
import com.velsavik.viewer.shared.graphic.GraphicListFragment;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TribeGraphicListCardView extends ItemCardView<ItemTribeGraphicListCardViewBinding> {

    /**
     * Type values passed to bind; each picks the header label and the list opened from the action
     * text.
     */
    public static final int TYPE_PHOTOGRAPHY_INTERVIEW = 1;

    public static final int TYPE_SALES_LIST = 2;

    /**
     * Defaults to 0 before bind, which matches neither constant, so the action text does nothing.
     */
    private int mType;

    private TribeV2 mTribeV2;

    /**
     * Set only when a bind supplies at least one resource; the second field needs at least two.
     */
    private Resource mResource1;

    private Resource mResource2;

    public TribeGraphicListCardView(Context context) {
        super(context);
    }

    public TribeGraphicListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeGraphicListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);

        RxView.clicks(mBinding.tvAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //摄影访谈
                        if (null != mTribeV2) {
                            // Each branch passes the tribe id, a fixed id string and a label equal
                            // to the header text that bind sets for that type.
                            if (TYPE_PHOTOGRAPHY_INTERVIEW == mType) {
                                HeadlessFragmentStackActivity.startInstance(getContext(), GraphicListFragment.class, GraphicListFragment.makeArgsVisualChinaTribe(GraphicListFragment.VALUE_CATEGORY_VISUALCHINA_TRIBE_GRAPHIC_LIST, mTribeV2.getId(),"64cf1bd858fb4d799f5f0d4937ecb526","摄影访谈"));
                            } else if (TYPE_SALES_LIST == mType) {
                                //销售榜单
                                HeadlessFragmentStackActivity.startInstance(getContext(), GraphicListFragment.class, GraphicListFragment.makeArgsVisualChinaTribe(GraphicListFragment.VALUE_CATEGORY_VISUALCHINA_TRIBE_GRAPHIC_LIST, mTribeV2.getId(), "21625a25dc4d4614877294d37e12523f","销售榜单"));
                            }
                        }

                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.rlGraphic1)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Null until a bind has supplied a first resource, so a tap before that
                        // does nothing.
                        if (null != mResource1) {
                            // Hands the stored resource's id and this view's context to
                            // GraphicDetailActivity's builder.
                            GraphicDetailActivity.builder()
                                    .context(getContext())
                                    .graphicId(mResource1.getId())
                                    .build();
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(mBinding.rlGraphic2)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (null != mResource2) {
                            GraphicDetailActivity.builder()
                                    .context(getContext())
                                    .graphicId(mResource2.getId())
                                    .build();
                        }
                    }
                }, new ActionThrowable());

    }

    /**
     * Left empty; data arrives only through the three-argument overload below.
     */
    @Override
    public void bind(DataItem dataItem) {
    }

    /**
     * resourceList must not be null, since size() is called on it.
     */
    public void bind(TribeV2 tribeV2, List<Resource> resourceList, int type) {
        mTribeV2 = tribeV2;
        mType = type;

        // Both slots are hidden first and then shown one by one as resources allow. INVISIBLE
        // keeps their space, so a list of one still shows a second, empty slot area.
        mBinding.rlGraphic1.setVisibility(INVISIBLE);
        mBinding.rlGraphic2.setVisibility(INVISIBLE);

        // Only indexes 0 and 1 are read; with three resources, the third is ignored.
        if (resourceList.size() >= 1) {
            mBinding.rlGraphic1.setVisibility(VISIBLE);
            Resource resource = resourceList.get(0);
            mResource1 = resource;
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(resource.getUrl()), mBinding.ivCover1, R.color.pxGrey);
            if (!TextUtils.isEmpty(resource.getTitle())) {
                mBinding.tvTitle1.setText(HtmlUtil.unescapeHtml(resource.getTitle()));
            } else {
                // Clears the title so a reused card does not keep text from an earlier bind.
                mBinding.tvTitle1.setText("");
            }
        }

        if (resourceList.size() >= 2) {
            mBinding.rlGraphic2.setVisibility(VISIBLE);
            Resource resource = resourceList.get(1);
            mResource2 = resource;
            PxImageLoader.getSharedInstance().load(ImgUrlUtil.getP2(resource.getUrl()), mBinding.ivCover2, R.color.pxGrey);
            if (!TextUtils.isEmpty(resource.getTitle())) {
                mBinding.tvTitle2.setText(HtmlUtil.unescapeHtml(resource.getTitle()));
            } else {
                mBinding.tvTitle2.setText("");
            }
        }

        // Any type other than TYPE_PHOTOGRAPHY_INTERVIEW gets the sales-list label, but the action
        // click acts only for the two constants.
        if (TYPE_PHOTOGRAPHY_INTERVIEW == type) {
            mBinding.tvName.setText("摄影访谈");
        } else {
            mBinding.tvName.setText("销售榜单");
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_graphic_list_card_view;
    }
}
