/*
 * Checks the row-packing arithmetic of GreedoLayoutSizeCalculator, and how GreedoLayoutManager
 * with GreedoSpacingItemDecoration places children in a RecyclerView. The calculator takes aspect
 * ratios from a delegate and keeps adding children to a row until the row's height, content width
 * divided by the sum of ratios, is no more than the maximum row height. The tests trace this with
 * RATIOS at a width of 1000. The layout tests measure and lay out a real RecyclerView by hand:
 * once with an exact height to read child bounds, once unbounded to read its total height.
 */
package com.ixnoto.greedolayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rows of pictures by aspect ratio: the grids of the older screens lay their photos out this way. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreedoLayoutTest {

    /**
     * Ratios for six children: 1 + 1 + 2 = 4 and 0.5 + 0.5 + 3 = 4, so at width 1000 both rows
     * come out 1000 / 4 = 250 tall.
     */
    private static final double[] RATIOS = {1, 1, 2, 0.5, 0.5, 3};

    /**
     * The delegate answers 1.0 for any index past the end of ratios, so such an index is treated
     * as a square instead of throwing.
     */
    private static GreedoLayoutSizeCalculator calculator(double[] ratios, int width, int maxRowHeight) {
        GreedoLayoutSizeCalculator calculator = new GreedoLayoutSizeCalculator(
                index -> index < ratios.length ? ratios[index] : 1.0);
        calculator.setContentWidth(width);
        calculator.setMaxRowHeight(maxRowHeight);
        return calculator;
    }

    @Test
    public void aRowClosesOnceItsChildrenFitUnderTheMaximumHeight() {
        GreedoLayoutSizeCalculator calculator = calculator(RATIOS, 1000, 400);
        // 1 + 1 + 2 = 4: 1000 / 4 = 250 <= 400, so the first row holds three children.
        assertEquals(new Size(250, 250), calculator.sizeForChildAtPosition(0));
        assertEquals(new Size(250, 250), calculator.sizeForChildAtPosition(1));
        assertEquals(new Size(500, 250), calculator.sizeForChildAtPosition(2));
        // 0.5 + 0.5 + 3 = 4: the second row is again 250 tall.
        assertEquals(new Size(750, 250), calculator.sizeForChildAtPosition(5));
        // Row lookups in both directions: index 3 opens row 1, and index 2 is still in row 0.
        assertEquals(1, calculator.getRowForChildPosition(3));
        assertEquals(3, calculator.getFirstChildPositionForRow(1));
        assertEquals(0, calculator.getRowForChildPosition(2));
    }

    @Test
    public void widthsOfARowAddUpToTheContentWidth() {
        // Three squares: 1000 / 3 gives 333 each in height, yet the widths must total 1000 rather
        // than 3 × 333 = 999, so the spare pixel goes to one of the children.
        GreedoLayoutSizeCalculator calculator = calculator(new double[] {1, 1, 1}, 1000, 400);
        int sum = 0;
        for (int i = 0; i < 3; i++) {
            assertEquals(333, calculator.sizeForChildAtPosition(i).getHeight());
            sum += calculator.sizeForChildAtPosition(i).getWidth();
        }
        assertEquals(1000, sum);
    }

    @Test
    public void fixedHeightRowsAreAsTallAsTheMaximumAndChangingItRecomputes() {
        GreedoLayoutSizeCalculator calculator = calculator(RATIOS, 1000, 400);
        // With fixed height the row keeps child 2's share of the width, 1000 × 2 / 4 = 500, but
        // takes the full 400 as its height.
        calculator.setFixedHeight(true);
        assertEquals(new Size(500, 400), calculator.sizeForChildAtPosition(2));
        calculator.setFixedHeight(false);
        // The same calculator answers differently after the setter, so earlier row results are not
        // reused.
        calculator.setMaxRowHeight(1000);
        // With 1000 the first child alone fills a row: 1000 / 1 = 1000.
        assertEquals(new Size(1000, 1000), calculator.sizeForChildAtPosition(0));
        // With child 0 alone in row 0, child 1 starts row 1.
        assertEquals(1, calculator.getRowForChildPosition(1));
    }

    @Test
    public void theLayoutManagerPlacesChildrenInRowsWithSpacing() {
        Context context = RuntimeEnvironment.getApplication();
        // The RecyclerView is measured and laid out by hand at 1000 by 2000, so the layout manager
        // runs without a window.
        RecyclerView recyclerView = new RecyclerView(context);
        Adapter adapter = new Adapter(RATIOS);
        recyclerView.setAdapter(adapter);
        GreedoLayoutManager layoutManager = new GreedoLayoutManager(adapter);
        layoutManager.setMaxRowHeight(400);
        recyclerView.setLayoutManager(layoutManager);
        // 10 pixels of spacing, whose effect on the bounds is traced below.
        recyclerView.addItemDecoration(new GreedoSpacingItemDecoration(10));
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 2000);

        // Both 250-high rows fit in 2000, so all six children are laid out.
        assertEquals(6, recyclerView.getChildCount());
        View third = layoutManager.findViewByPosition(2);
        View fourth = layoutManager.findViewByPosition(3);
        // The third child ends the first row: spacing on its right and bottom, and on its top as
        // it is in the first row.
        assertEquals(500, third.getLeft());
        assertEquals(10, third.getTop());
        assertEquals(500 - 10, third.getWidth());
        assertEquals(250 - 20, third.getHeight());
        // The fourth child starts the second row, at the first row's height, with left spacing.
        assertEquals(10, fourth.getLeft());
        assertEquals(250, fourth.getTop());
    }

    @Test
    public void aGridWithoutHeightLimitIsAsTallAsItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        Adapter adapter = new Adapter(RATIOS);
        recyclerView.setAdapter(adapter);
        GreedoLayoutManager layoutManager = new GreedoLayoutManager(adapter);
        layoutManager.setMaxRowHeight(400);
        recyclerView.setLayoutManager(layoutManager);
        // An UNSPECIFIED height spec lets the grid size itself to the sum of its row heights.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Two rows of 250.
        assertEquals(500, recyclerView.getMeasuredHeight());
    }

    /**
     * The adapter doubles as the size delegate that GreedoLayoutManager takes in its constructor.
     * It creates blank Views, since only their bounds are checked.
     */
    private static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {
        private final double[] ratios;

        Adapter(double[] ratios) {
            this.ratios = ratios;
        }

        @Override
        public double aspectRatioForIndex(int index) {
            return index < ratios.length ? ratios[index] : 1.0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // The item count equals the number of ratios, so the layout never reaches the 1.0
            // fallback.
            return ratios.length;
        }
    }
}
