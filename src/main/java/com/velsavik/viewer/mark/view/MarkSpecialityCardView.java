/*
 * A toggle chip for one MarkSpeciality. It shows the name and picks the selected or unselected
 * background and text colour from the model's isSelected flag. A tap flips that flag on the model
 * and restyles the chip at once. Since the selection lives on the model object, it survives
 * rebinding, and whoever holds the list can read the chosen items from it.
 */
package com.velsavik.viewer.mark.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemCardViewMarkSpecialityBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.sdk.models.mark.MarkSpeciality;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MarkSpecialityCardView extends ItemCardView<ItemCardViewMarkSpecialityBinding> {

  public MarkSpecialityCardView(Context context) {
    super(context);
  }

  public MarkSpecialityCardView(Context context,
      AttributeSet attrs) {
    super(context, attrs);
  }

  public MarkSpecialityCardView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void bind(DataItem data) {
    final MarkSpeciality markSpeciallity = (MarkSpeciality) data;
    mBinding.tvMarkItemSpeciality.setText(markSpeciallity.getName());
    // These two style pairs are repeated in the click handler; both places must change together.
    if (markSpeciallity.isSelected()){
      mBinding.tvMarkItemSpeciality.setBackgroundResource(R.drawable.bg_btn_mark_set_select);
      mBinding.tvMarkItemSpeciality.setTextColor(getResources().getColor(R.color.pxWhite));
    } else {
      mBinding.tvMarkItemSpeciality.setBackgroundResource(R.drawable.bg_btn_mark_set);
      mBinding.tvMarkItemSpeciality.setTextColor(getResources().getColor(R.color.pxDarkGrey));
    }
    // throttleFirst makes a quick double tap toggle once rather than twice.
    RxView.clicks(mBinding.tvMarkItemSpeciality)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            // This changes the model itself, not just the view. No adapter is notified, so only
            // this chip is redrawn.
            markSpeciallity.setSelected(!markSpeciallity.isSelected());
            if (markSpeciallity.isSelected()){
              mBinding.tvMarkItemSpeciality.setBackgroundResource(R.drawable.bg_btn_mark_set_select);
              mBinding.tvMarkItemSpeciality.setTextColor(getResources().getColor(R.color.pxWhite));
            } else {
              mBinding.tvMarkItemSpeciality.setBackgroundResource(R.drawable.bg_btn_mark_set);
              mBinding.tvMarkItemSpeciality.setTextColor(getResources().getColor(R.color.pxDarkGrey));
            }
          }
        });
  }

  @Override
  public int getLayoutResId() {
    return R.layout.item_card_view_mark_speciality;
  }
}
