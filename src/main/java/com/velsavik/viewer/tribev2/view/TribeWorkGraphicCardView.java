/*
 * Shows a tribe's graphic works as a fixed, non-scrolling list inside a card, trimmed to the
 * number of rows that fit a given height. Callers pass data through the three-argument bind, not
 * the DataItem bind. A tap on a row opens the graphic detail screen with the tribe as its source.
 * Taps are ignored while sorting settings are on.
 */
package com.velsavik.viewer.tribev2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemTribeWorkGraphicCardViewBinding;
import com.velsavik.core.app.adapter.SimpleDataItemAdapter;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.shared.graphic.GraphicDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TribeWorkGraphicCardView extends ItemCardView<ItemTribeWorkGraphicCardViewBinding> {

    /**
     * The height given to each row, 90 dp converted to pixels. The three-argument bind divides the
     * available height by it to get the row count.
     */
    public static final int ONE_TIEM_HEIGHT = MeasUtils.dpToPx(90);

    /**
     * Each Resource is rendered by a TribeGraphicCardView. It is created in init and rebound in
     * the three-argument bind.
     */
    private SimpleDataItemAdapter<Resource, TribeGraphicCardView> mSimpleDataItemAdapter;
    private String mTribeId;
    private boolean mSortingSettings;

    public TribeWorkGraphicCardView(Context context) {
        super(context);
    }

    public TribeWorkGraphicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribeWorkGraphicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        mSimpleDataItemAdapter = new SimpleDataItemAdapter(TribeGraphicCardView.class
                , getContext()
                , new SimpleDataItemAdapter.SimpleDataItemAdapterListener<Resource>() {

            @Override
            public void onClick(Resource data, int position) {
                // A tap does nothing in sorting mode, on a null row, or before a tribe id has been
                // bound.
                if (!mSortingSettings && null != data && !TextUtils.isEmpty(mTribeId)) {
                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put(GraphicDetailActivity.KEY_FROM_TYPE, "tribe");
                    paramsMap.put(GraphicDetailActivity.KEY_FROMRESOURCE_ID, mTribeId);
                    GraphicDetailActivity.builder()
                            .context(getContext())
                            .graphicId(data.getId())
                            .paramsMap(paramsMap)
                            .build();
                    PxLogUtil.addAliLog("tribe-allworks-article");
                }
            }
        });
        mBinding.recyclerView.setAdapter(mSimpleDataItemAdapter);
        // Vertical scrolling is turned off, so only the rows that bind kept are ever reachable.
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_tribe_work_graphic_card_view;
    }

    @Override
    public void bind(@Nullable DataItem dataItem) {

    }

    public void bind(String tribeId, List<Resource> list, int height) {

        this.mTribeId = tribeId;
        List<Resource> result = new ArrayList<>();
        // Integer division drops partial rows. If a row were 270 px, a height of 600 gives 2 rows
        // and 500 gives 1. A height below one row gives 0, so the adapter gets an empty list. The
        // list must not be null.
        int total = height / ONE_TIEM_HEIGHT;

        // Caps the count at the list size, so a short list is shown whole and get(i) never goes
        // past its end.
        if (list.size() <= total) {
            total = list.size();
        }
        for (int i = 0; i < total; i++) {
            result.add(list.get(i));
        }

        mSimpleDataItemAdapter.bind(result);
    }

    public void setSortingSettings(boolean mSortingSettings) {
        this.mSortingSettings = mSortingSettings;
    }
}
