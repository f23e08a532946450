/*
 * Shows the header of a points-detail list, with the entry's date formatted through PxDateTimeUtil
 * and the total wrapped in a fixed label and unit.
 */
package com.velsavik.viewer.points.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsDetailHeaderBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.points.PointsDetailItem;
import com.velsavik.sdk.utils.PxDateTimeUtil;

import java.util.Date;

public class PointsDetailHeaderItemCardView extends ItemCardView<ItemCardViewPointsDetailHeaderBinding>{

    public PointsDetailHeaderItemCardView(@NonNull Context context) {
        super(context);
    }

    public PointsDetailHeaderItemCardView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public PointsDetailHeaderItemCardView(@NonNull Context context, @NonNull AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem item) {
        PointsDetailItem pointsDetailItem = (PointsDetailItem)item;
        // parse can yield null, and then the date text is cleared to an empty string so a reused
        // header shows no stale date.
        Date date = PxDateTimeUtil.parse(pointsDetailItem.getDate());
        if (date != null){
            mBinding.tvDate.setText(PxDateTimeUtil.getDate(date.getTime()));
        }else {
            mBinding.tvDate.setText("");
        }

        // For a total of 120 this reads 总计 120px币.
        mBinding.tvTotal.setText("总计" +" " + pointsDetailItem.getTotal()  + "px币");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_points_detail_header;
    }
}
