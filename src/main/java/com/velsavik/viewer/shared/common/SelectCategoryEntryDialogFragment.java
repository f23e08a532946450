/*
 * Presents a list of choices as a stack of tappable rows built at run time, plus a cancel control.
 * makeArgs packs the labels and optional color resource ids, and initBundle fills in a default
 * color for every label when none are given. initView then creates one row per label, picks
 * rounded or plain backgrounds by position and puts thin dividers between rows; initView relies on
 * the fields initBundle sets, so initBundle must run first. Tapping a row reports its index to the
 * listener and dismisses the dialog. Tapping clLayout or the cancel view only dismisses it.
 */
package com.velsavik.viewer.shared.common;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.DialogFragmentSelectCategoryEntryBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.action.ActionThrowable;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SelectCategoryEntryDialogFragment extends DataBindingBaseDialogFragment<DialogFragmentSelectCategoryEntryBinding> implements View.OnClickListener {

    private static final String CLASS_NAME = SelectCategoryEntryDialogFragment.class.getName();
    private static final String KEY_CATEGORY_ENTRY_LIST_STRING = CLASS_NAME + ".KEY_CATEGORY_ENTRY_LIST_STRING";
    private static final String KEY_CATEGORY_ENTRY_LIST_COLOR = CLASS_NAME + ".KEY_CATEGORY_ENTRY_LIST_COLOR";

    /**
     * Row counts that choose the background shapes in initView.
     */
    private static final int ONE = 1;
    private static final int TWO = 2;

    /**
     * Required: initBundle and initView both call size() on it, so the arguments must contain a
     * label list.
     */
    private ArrayList<String> mCategoryEntryListString;
    /**
     * Color resource ids matched to labels by index; it needs at least as many entries as there
     * are labels, since initView reads one per label.
     */
    private ArrayList<Integer> mCategoryEntryListColor;

    public static SelectCategoryEntryDialogFragment newInstance(Bundle data) {
        SelectCategoryEntryDialogFragment selectCategoryEntryDialogFragment = new SelectCategoryEntryDialogFragment();
        // The style is set here, before the dialog is created, so that it applies to the dialog's
        // window.
        selectCategoryEntryDialogFragment.setStyle(STYLE_NORMAL, R.style.AppTheme_ScoreDialog);
        selectCategoryEntryDialogFragment.setArguments(data);
        return selectCategoryEntryDialogFragment;
    }

    public static Bundle makeArgs(ArrayList<String> categoryEntryListString, ArrayList<Integer> categoryEntryListColor) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_CATEGORY_ENTRY_LIST_STRING, categoryEntryListString);
        bundle.putIntegerArrayList(KEY_CATEGORY_ENTRY_LIST_COLOR, categoryEntryListColor);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        mCategoryEntryListString = bundle.getStringArrayList(KEY_CATEGORY_ENTRY_LIST_STRING);
        mCategoryEntryListColor = bundle.getIntegerArrayList(KEY_CATEGORY_ENTRY_LIST_COLOR);

        // Without colors every row falls back to pxBlue, e.g. three labels give [pxBlue, pxBlue,
        // pxBlue].
        if (mCategoryEntryListColor == null) {
            mCategoryEntryListColor = new ArrayList<>();

            for (int i = 0; i < mCategoryEntryListString.size(); i++) {
                mCategoryEntryListColor.add(R.color.pxBlue);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        int categoryEntryCount = mCategoryEntryListString.size();
        for (int i = 0; i < categoryEntryCount; i ++) {
            String categoryEntryString = mCategoryEntryListString.get(i);
            int categoryEntryColor = mCategoryEntryListColor.get(i);
            TextView textView = new TextView(activity);

            textView.setText(categoryEntryString);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(categoryEntryColor));
            textView.setTextSize(20);

            // setForeground on a plain View needs API 23, so older devices get rows with no touch
            // feedback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TypedValue outValue = new TypedValue();
                // Resolves the theme's selectableItemBackground to its resource and reads the
                // drawable from it; used as a foreground, the feedback draws over the rounded
                // background set below without replacing it, and the TypedArray is recycled once
                // read.
                activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                int[] array = new int[] { android.R.attr.selectableItemBackground };
                TypedArray typedArray = activity.getTheme().obtainStyledAttributes(outValue.resourceId, array);
                Drawable backgroundDrawable = typedArray.getDrawable(0);
                textView.setForeground(backgroundDrawable);
                typedArray.recycle();
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MeasUtils.dpToPx(55));

            // Example: one row is rounded on all corners; two rows get top then bottom; four rows
            // get top, plain white, plain white, bottom. An empty list creates no rows.
            if (ONE == categoryEntryCount) {
                textView.setBackgroundResource(R.drawable.bg_radius10_white);
            } else if (TWO == categoryEntryCount) {
                if (i == 0) {
                    textView.setBackgroundResource(R.drawable.bg_radius10_top_white);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_radius10_bottom_white);
                }
            } else {
                if (i == 0) {
                    textView.setBackgroundResource(R.drawable.bg_radius10_top_white);
                } else if (i == categoryEntryCount - 1) {
                    textView.setBackgroundResource(R.drawable.bg_radius10_bottom_white);
                } else {
                    textView.setBackgroundColor(getResources().getColor(R.color.pxWhite));
                }
            }

            // The row index is stored as the tag and read back by onClick to report the chosen
            // position.
            textView.setTag(i);
            textView.setOnClickListener(this);
            textView.setLayoutParams(layoutParams);
            mBinding.llBody.addView(textView);

            // A 1dp grey divider follows every row except the last, so n rows get n - 1 dividers.
            if (i < categoryEntryCount -1) {
                View view = new View(activity);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MeasUtils.dpToPx(1)));
                view.setBackgroundColor(getResources().getColor(R.color.pxGrey15));
                mBinding.llBody.addView(view);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        // A tap on clLayout, throttled to one per second, closes the dialog without reporting a
        // choice.
        RxView.clicks(mBinding.clLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dismiss();
                    }
                }, new ActionThrowable());

        // Cancel also closes the dialog without reporting a position.
        RxView.clicks(mBinding.tvCancel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dismiss();
                    }
                }, new ActionThrowable());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fragment_select_category_entry;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, tapping a row only dismisses the dialog.
        if (mSelectCategoryEntryDialogFragmentClickListener != null) {
            int position = (int) v.getTag();
            mSelectCategoryEntryDialogFragmentClickListener.onClick(position);
        }
        dismiss();

        // Reports the click to the analytics auto-track helper after the dialog is dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private SelectCategoryEntryDialogFragmentClickListener mSelectCategoryEntryDialogFragmentClickListener;

    public interface SelectCategoryEntryDialogFragmentClickListener {
        void onClick(int position);
    }

    public void setSelectCategoryEntryDialogFragmentClickListener(SelectCategoryEntryDialogFragmentClickListener selectCategoryEntryDialogFragmentClickListener) {
        this.mSelectCategoryEntryDialogFragmentClickListener = selectCategoryEntryDialogFragmentClickListener;
    }
}
