/*
 * Draws section headers for a RecyclerView whose rows are grouped by the key of the matching list
 * entry. A header goes above the first row and above every row whose non-null key differs from the
 * previous row's key. getItemOffsets reserves mSectionHeight of space above each such row, onDraw
 * paints the band and key text into that space, and onDrawOver paints a pinned header for the
 * first visible row that is pushed up as the next section arrives. The list passed to setData must
 * line up position by position with the adapter, and the layout manager must be a
 * LinearLayoutManager.
 */
package com.velsavik.viewer.loginregister;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;

import java.util.List;

public class SectionAreaCodeItemDecoration extends RecyclerView.ItemDecoration{

    /**
     * Indexed by layout position; neighbouring keys decide where headers go. It stays null until
     * setData, and then every callback draws and offsets nothing.
     */
    private List<AreaCode> mData;
    private int mBgColor;
    private int mTextColor;
    /**
     * mSectionHeight is both the top offset reserved per header row and the drawn band height, so
     * the band exactly fills the gap.
     */
    private int mSectionHeight,mTextSize;
    private Paint mBgPaint;
    private TextPaint mTextPaint;
    /**
     * Scratch rect reused for text measurement, so drawing each frame allocates nothing.
     */
    private Rect mBounds;

    public SectionAreaCodeItemDecoration(Context context){
        mBgColor = context.getResources().getColor(R.color.pxMessageBg);
        mSectionHeight = context.getResources().getDimensionPixelSize(R.dimen.section_area_code);
        mTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size20sp);
        mTextColor = context.getResources().getColor(R.color.pxDarkGrey);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(mBgColor);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);
        mBounds = new Rect();
    }

    /**
     * Only stores the reference; nothing here triggers a new layout or redraw.
     */
    public void setData(List<AreaCode> data){
        this.mData = data;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state){
        super.onDraw(c, parent, state);
        // The bands span the padded content width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for(int i=0; i<childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            // Skips views whose position falls outside the list, such as -1 or an index past the
            // end.
            if(mData == null || mData.isEmpty() || position > mData.size() - 1 || position <= -1){
                continue;
            }
            // Headers go above position 0 when its key is non-null, and above a later row when its
            // key differs from the previous row's, e.g. keys A,A,B give headers at positions 0 and
            // 2.
            if(position == 0 && mData.get(position).getKey() != null){
                drawSection(c, left, right, child, params, position);
            }else{
                // A null key short-circuits first, so a position-0 row with a null key never
                // reaches the position - 1 lookup.
                if(mData.get(position).getKey() == null || mData.get(position).getKey().equals(mData.get(position - 1).getKey())){
                    continue;
                }
                drawSection(c, left, right, child, params, position);
            }

        }
    }

    private void drawSection(final Canvas c, final int left, final int right, final View view, final RecyclerView.LayoutParams params,
                             final int position){
        // The band covers the mSectionHeight strip just above the child's top margin, which is the
        // space getItemOffsets reserved.
        c.drawRect(left, view.getTop() - params.topMargin - mSectionHeight, right, view.getTop() - params.topMargin, mBgPaint);
        mTextPaint.getTextBounds(mData.get(position).getKey(), 0, mData.get(position).getKey().length(), mBounds);
        // Centres the baseline in the band: with height 60 and text height 20, the baseline sits
        // 60/2 - 20/2 = 20 px above the child's top. The x value ignores left padding.
        c.drawText(mData.get(position).getKey(), MeasUtils.dpToPx(16.0F),
                view.getTop() - params.topMargin - (mSectionHeight / 2 - mBounds.height() / 2), mTextPaint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state){
        // This cast fails with any layout manager that is not a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        // A negative position means no row is visible.
        if(position < 0)return;
        if(mData == null || mData.isEmpty())return;
        String sectionKey = mData.get(position).getKey();
        if(sectionKey == null)return;
        View view = parent.findViewHolderForLayoutPosition(position).itemView;
        boolean isSectionHeader = false;
        // push the pinned header up when the next section starts
        if(position + 1 < mData.size() && !sectionKey.equals(mData.get(position + 1).getKey())){
            // The push happens only when the current row's bottom is above the header height. For
            // example, height 60 with top -30 and view height 70 gives a bottom at 40, so the
            // header shifts by 40 - 60 = -20 px.
            if(view.getHeight() + view.getTop() < mSectionHeight){
                c.save();
                isSectionHeader = true;
                c.translate(0, view.getHeight() + view.getTop() - mSectionHeight);
            }
        }
        // The pinned band is always drawn at the padded top, and the translate above is the only
        // thing that moves it.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + mSectionHeight, mBgPaint);
        mTextPaint.getTextBounds(sectionKey, 0, sectionKey.length(), mBounds);
        // The baseline uses the same centring as drawSection, measured from the padded top.
        c.drawText(sectionKey, MeasUtils.dpToPx(16.0F), parent.getPaddingTop() + mSectionHeight - (mSectionHeight / 2 - mBounds.height() / 2),
                mTextPaint);
        // restore runs only when save ran, so the canvas save stack stays balanced.
        if(isSectionHeader){
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
        int position = params.getViewLayoutPosition();
        if(mData == null || mData.isEmpty() || position > mData.size() -1 || position <= -1){
            return;
        }
        // This must match the header test in onDraw, or bands would be painted over rows or
        // reserved gaps left empty.
        if(position == 0 && mData.get(position).getKey() != null){
            outRect.set(0, mSectionHeight, 0, 0);
        }else{
            // Rows with a null key never get a header. This early return also keeps position 0
            // from reading index -1.
            if(mData.get(position).getKey() == null){
                return;
            }
            if(!mData.get(position).getKey().equals(mData.get(position - 1).getKey())){
                outRect.set(0, mSectionHeight, 0, 0);
            }
        }
    }
}
