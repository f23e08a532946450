/*
 * Draws grouped section headers for a vertical list of SignLocation items. getItemOffsets reserves
 * a band of mSectionHeight above the first item and above every item whose section differs from
 * the previous one. onDraw paints the background and section text into those bands, and onDrawOver
 * paints a pinned header for the first visible item on top of the list. All three read the shared
 * mData list, whose indexes are used as adapter layout positions.
 */
package com.velsavik.viewer.creatorstudio.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.sdk.models.imageupload.SignLocation;

import java.util.List;

public class SectionCountryItemDecoration extends RecyclerView.ItemDecoration {
    private List<SignLocation> mData;
    private int mBgColor;
    private int mSectionHeight;
    private Paint mBgPaint;
    private int mTextSize;
    private int mTextColor;
    private TextPaint mTextPaint;
    private Rect mBounds;

    public SectionCountryItemDecoration(Context context, List<SignLocation> data) {
        mData = data;
        mBgColor = context.getResources().getColor(R.color.pxGrey12);
        mSectionHeight = context.getResources().getDimensionPixelSize(R.dimen.section_country);
        mTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size20sp);
        mTextColor = context.getResources().getColor(R.color.pxMediumGrey);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(mBgColor);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);
        mBounds = new Rect();
    }

    /**
     * Only replaces the reference; the list is read at the next layout or draw, and this call
     * triggers neither.
     */
    public void setData(List<SignLocation> data) {
        this.mData = data;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewLayoutPosition();
            // The bounds check skips any view whose layout position has no matching entry in
            // mData.
            if (mData != null && !mData.isEmpty() && position <= mData.size() - 1 && position > -1) {
                if (position == 0) {
                    drawSection(c, left, right, view, params, position);
                } else if (mData.get(position).getSection() != null && !mData.get(position).getSection().equals(mData.get(position - 1).getSection())) {
                    drawSection(c, left, right, view, params, position);
                }
            }
        }
    }

    private void drawSection(Canvas c, int left, int right, View view, RecyclerView.LayoutParams params, int position) {
        // The band fills the space that getItemOffsets reserved, running from mSectionHeight above
        // the item's top margin down to that margin.
        c.drawRect(left, view.getTop() - params.topMargin - mSectionHeight, right, view.getTop() - params.topMargin, mBgPaint);
        mTextPaint.getTextBounds(mData.get(position).getSection(), 0, mData.get(position).getSection().length(), mBounds);
        // The baseline is placed (mSectionHeight/2 - textHeight/2) above the band's bottom. With a
        // 40px band and 20px-high text, the baseline lands 10px above the item, so the text spans
        // from 30px to 10px above it and sits centred. The text starts 20dp from the canvas's left
        // edge, ignoring the parent's padding.
        c.drawText(mData.get(position).getSection(), MeasUtils.dpToPx(20, App.getInstance()), view.getTop() - params.topMargin - (mSectionHeight / 2 - mBounds.height() / 2), mTextPaint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager. The position is -1 when no item is visible,
        // which the check below turns into no header.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0) {
            return;
        }
        if (mData == null || mData.isEmpty()) {
            return;
        }
        String section = mData.get(position).getSection();
        View childView = parent.findViewHolderForLayoutPosition(position).itemView;
        boolean flag = false;
        // push the sticky header up when the next section starts below it
        if (position + 1 < mData.size()) {
            if (section != null && !section.equals(mData.get(position + 1).getSection())) {
                // The child's bottom (top plus height) lying above mSectionHeight means the next
                // section's band is pushing into the header area. Translating by bottom -
                // mSectionHeight moves the pinned header up so its bottom meets the child's
                // bottom. With a 40px header and a child ending at 25px, the canvas shifts up
                // 15px.
                if (childView.getHeight() + childView.getTop() < mSectionHeight) {
                    c.save();
                    flag = true;
                    c.translate(0, childView.getHeight() + childView.getTop() - mSectionHeight);
                }
            }
        }
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mSectionHeight, mBgPaint);
        mTextPaint.getTextBounds(section, 0, section.length(), mBounds);
        c.drawText(section, MeasUtils.dpToPx(20, App.getInstance()), parent.getPaddingTop() + mSectionHeight - (mSectionHeight / 2 - mBounds.height() / 2), mTextPaint);
        // Restores only when save was called, keeping save and restore balanced.
        if (flag) {
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();
        if (mData != null && !mData.isEmpty() && position <= mData.size() - 1 && position > -1) {
            if (position == 0) {
                // Only the top offset is set; the other three edges stay at zero.
                outRect.set(0, mSectionHeight, 0, 0);
            } else if (mData.get(position).getSection() != null) {
                if (!mData.get(position).getSection().equals(mData.get(position - 1).getSection())) {
                    outRect.set(0, mSectionHeight, 0, 0);
                }
            }
        }
    }
}
