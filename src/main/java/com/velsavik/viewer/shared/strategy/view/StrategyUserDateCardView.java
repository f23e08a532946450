/*
 * Shows a single date string inside a FrameLayout. Each constructor inflates the data-bound layout
 * into this view, and bind stores the text and puts it in the date field.
 */
package com.velsavik.viewer.shared.strategy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ViewCardViewLightUserDateBinding;

/**
 * 日期卡片
 */

public class StrategyUserDateCardView extends FrameLayout {

    String date;

    ViewCardViewLightUserDateBinding mBinding;

    public StrategyUserDateCardView(Context context) {
        super(context);
        init();
    }

    public StrategyUserDateCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StrategyUserDateCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child and
        // mBinding is ready once any constructor returns.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.view_card_view_light_user_date, this,
                true);
    }

    public void bind(String date) {
        this.date = date;
        mBinding.tvDate.setText(this.date);
    }
}
