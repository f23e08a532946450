/*
 * Renders one entry of a points history: a title chosen from the entry's credit type, the signed
 * credit amount, and two connector bars whose visibility follows the entry's view type. bind casts
 * the DataItem to PointsDetailItem and sets every one of these fields on each call, so a reused
 * view does not carry over the previous entry's content.
 */
package com.velsavik.viewer.points.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewPointsDetailBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.points.PointsDetailItem;

public class PointsDetailItemCardView extends ItemCardView<ItemCardViewPointsDetailBinding> {

    public PointsDetailItemCardView(@NonNull Context context) {
        super(context);
    }

    public PointsDetailItemCardView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public PointsDetailItemCardView(@NonNull Context context, @NonNull AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(DataItem item) {
        PointsDetailItem pointsDetailItem = (PointsDetailItem)item;
        // Clears the title first, because the switch leaves it untouched for unlisted codes and
        // for type 1 without metadata; without this step a reused view would keep the old row's
        // title.
        mBinding.title.setText("");
        // Maps the credit type code to a title. Codes not listed here, and type 1 without
        // metadata, leave the title empty.
        switch (pointsDetailItem.getCreditType()) {
            case 0:
                mBinding.title.setText(getResources().getString(R.string.task_unknown));
                break;
            case 1:
                if (pointsDetailItem.getMetadata() != null){
                    // Check-in streak title built from the metadata's cycle sequence; a sequence
                    // of 3 gives 连续签到第3天.
                    mBinding.title.setText("连续签到" + "第" + pointsDetailItem.getMetadata().getCheckinCycleSeq() + "天");
                }
                break;
            case 2:
                mBinding.title.setText(getResources().getString(R.string.upload_photo));
                break;

            case 3:
                mBinding.title.setText(getResources().getString(R.string.upload_avatar));
                break;
            case 4:
                mBinding.title.setText(getResources().getString(R.string.upload_cover));
                break;

            case 5:
                mBinding.title.setText(getResources().getString(R.string.edit_info));
                break;

            case 6:
                mBinding.title.setText(getResources().getString(R.string.first_time_join_tribe));
                break;

            case 7:
                mBinding.title.setText(getResources().getString(R.string.join_tribe));
                break;

            case 8:
                mBinding.title.setText(getResources().getString(R.string.first_time_join_contest));
                break;

            case 9:
                mBinding.title.setText(getResources().getString(R.string.join_contest));
                break;

            case 10:
                mBinding.title.setText(getResources().getString(R.string.credits_out_dated));
                break;

            case 11:
                mBinding.title.setText(getResources().getString(R.string.credits_youzan));
                break;

            case 12:
                mBinding.title.setText(getResources().getString(R.string.credits_return));
                break;

            case 13:
                mBinding.title.setText(getResources().getString(R.string.credits_system));
                break;

            case 101:
                mBinding.title.setText(getResources().getString(R.string.credits_coupon5));
                break;

            case 102:
                mBinding.title.setText(getResources().getString(R.string.credits_coupon10));
                break;

            case 103:
                mBinding.title.setText(getResources().getString(R.string.credits_coupon20));
                break;

            case 104:
                mBinding.title.setText(getResources().getString(R.string.credits_class));
                break;

            case 105:
                mBinding.title.setText(getResources().getString(R.string.credits_shipment));
                break;

            default:
                break;

        }

        // Non-negative amounts get an explicit plus, so 15 shows +15 and 0 shows +0, while -20
        // already carries its minus sign and shows -20.
        if (pointsDetailItem .getCredits() >= 0){
            mBinding.tvPoints.setText("+" + pointsDetailItem .getCredits());
        }else {
            mBinding.tvPoints.setText("" + pointsDetailItem .getCredits());
        }


        // Type 1 shows only the lower bar, 3 only the upper, 2 both, and 4 or any other value
        // neither. INVISIBLE, not GONE, keeps each bar's space in the layout, so row height and
        // alignment stay the same whatever the type.
        switch (pointsDetailItem.getViewType()){
            case 1:
                mBinding.ivBarUp.setVisibility(View.INVISIBLE);
                mBinding.ivBarDown.setVisibility(View.VISIBLE);
                break;
            case 3:
                mBinding.ivBarUp.setVisibility(View.VISIBLE);
                mBinding.ivBarDown.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mBinding.ivBarUp.setVisibility(View.VISIBLE);
                mBinding.ivBarDown.setVisibility(View.VISIBLE);
                break;
            case 4:
                mBinding.ivBarUp.setVisibility(View.INVISIBLE);
                mBinding.ivBarDown.setVisibility(View.INVISIBLE);
                break;
            default:
                mBinding.ivBarUp.setVisibility(View.INVISIBLE);
                mBinding.ivBarDown.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_card_view_points_detail;
    }
}
