/*
 * Arranges child views left to right and wraps them into rows, like text on a page. onMeasure
 * measures every child, works out each one's cell rectangle in padding-and-margin coordinates,
 * stores it in cells at the child's index, and shifts each finished row with alignRow. onLayout
 * then only copies those stored rectangles onto the children, so it depends on onMeasure having
 * run first. setAlignment changes the vertical placement inside rows and asks for a new measure
 * and layout pass.
 */
package app.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RowLayout extends ViewGroup {
    private Alignment alignment;
    /**
     * One Rect per child, at that child's index, rebuilt on every onMeasure and read by onLayout
     * and alignRow.
     */
    private final List cells = new ArrayList(); // elements are Rect-s

    public enum Alignment {
        TOP(0), CENTER(1), BOTTOM(2);
        final int code;
        Alignment(int code) {
            this.code = code;
        }
    }

    public RowLayout(Context context) {
        super(context);
    }

    private static final Alignment[] alignmentOptions = {
            Alignment.TOP, Alignment.CENTER, Alignment.BOTTOM};


    /**
     * Moves the cells of children rowStartInd up to rowEndInd (exclusive) down within a row whose
     * height includes margins. For example, rowHeight 50, a 30-pixel child and margins 5+5 leave
     * 10 spare: CENTER shifts the cell by 5 and BOTTOM by 10. TOP, or a null alignment, moves
     * nothing.
     */
    private void alignRow(int rowHeight, int rowStartInd, int rowEndInd) {
        if (alignment == Alignment.TOP) return;
        for (int i = rowStartInd; i < rowEndInd; i++) {
            RowLayoutParams params = (RowLayoutParams) getChildAt(i).getLayoutParams();

            Rect rect = (Rect) cells.get(i);
            int verticalAdjust = rowHeight - rect.height() - (params.topMargin + params.bottomMargin);

            if (alignment == Alignment.CENTER) rect.offset(0, verticalAdjust / 2);
            else if (alignment == Alignment.BOTTOM) rect.offset(0, verticalAdjust);
        }
    }


    public static class RowLayoutParams extends ViewGroup.MarginLayoutParams {
        public RowLayoutParams() {
            this(WRAP_CONTENT, WRAP_CONTENT);
        }

        public RowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public RowLayoutParams(int width, int height) {
            super(width, height);
        }

        public RowLayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }
    }


    @Override
    protected RowLayoutParams generateDefaultLayoutParams() {
        return new RowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public RowLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RowLayoutParams(getContext(), attrs);
    }


    @Override
    protected RowLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new RowLayoutParams(p);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Loops over cells.size() rather than the child count, because children past a measure
        // break have no stored cell and stay where they are.
        for (int i = 0, n = cells.size(); i < n; i++) {
            View kid = getChildAt(i);
            if (kid.getVisibility() != View.GONE) {
                Rect rect = (Rect) cells.get(i);
                kid.layout(rect.left, rect.top, rect.right, rect.bottom);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Treats an unspecified size as unlimited, so rows never wrap and the height is never
        // clamped.
        if (widthMode == MeasureSpec.UNSPECIFIED) sizeWidth = Integer.MAX_VALUE;
        if (heightMode == MeasureSpec.UNSPECIFIED) sizeHeight = Integer.MAX_VALUE;

        final int basePaddingX = getPaddingLeft(), basePaddingY = getPaddingTop();
        final int rightEdge = sizeWidth - getPaddingRight(), bottomEdge = sizeHeight - getPaddingBottom();
        // maxRight and controlBottom track the furthest right and bottom edges, margins included,
        // and give the wrap-content size.
        int maxRight = basePaddingX, controlBottom = basePaddingY;
        cells.clear();

        int rowStart = 0, rowLeft = basePaddingX, rowTop = basePaddingY;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Measures the child with unspecified width and height so it reports its natural size
            // before the row fit is checked.
            child.measure(0, 0);
            if (child.getVisibility() == View.GONE) {
                // placeholder keeps cells indexed by child position
                cells.add(new Rect());
                continue;
            }
            RowLayoutParams lp = (RowLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth(), childHeight = child.getMeasuredHeight();

            int cellLeft = rowLeft + lp.leftMargin, cellRight = cellLeft + childWidth;
            rowLeft = cellRight + lp.rightMargin;
            int cellTop, cellBottom, outerBottom;

            // The child wraps when its right margin would pass the content edge. With left padding
            // 10, width 200 and right padding 10, the edge is 190: two 80-wide children end at 90
            // and 170, and a third would end at 250, so it starts a new row at 10.
            if (rowLeft > rightEdge) {
                // new row
                // Children from here on get no cell, so onLayout does not position them.
                if (controlBottom >= bottomEdge) break; // no room left for another row
                // Aligns the row that has just been closed, using its full height from rowTop to
                // the lowest margin edge seen so far.
                alignRow(controlBottom - rowTop, rowStart, i);

                // Measures the child again with an AT_MOST width equal to the full content width
                // minus its margins, so it can be narrower than one row.
                if (basePaddingX + lp.leftMargin + childWidth + lp.rightMargin > rightEdge) {
                    // if it does not fit even alone in a row, we shrink to fit
                    child.measure(MeasureSpec.makeMeasureSpec(
                            sizeWidth - basePaddingX - getPaddingRight() - lp.leftMargin - lp.rightMargin,
                            MeasureSpec.AT_MOST), 0);
                    childWidth = child.getMeasuredWidth();
                    childHeight = child.getMeasuredHeight();
                }

                cellLeft = basePaddingX + lp.leftMargin;
                cellRight = cellLeft + childWidth;
                rowLeft = cellRight + lp.rightMargin;
                cellTop = controlBottom + lp.topMargin;
                cellBottom = cellTop + childHeight;
                outerBottom = cellBottom + lp.bottomMargin;
                rowTop = controlBottom;
                rowStart = i;
            } else {
                // new cell in the same row
                cellTop = rowTop + lp.topMargin;
                cellBottom = cellTop + childHeight;
                outerBottom = cellBottom + lp.bottomMargin;
            }
            // Tracks the widest row and the lowest bottom edge for the final size.
            if (rowLeft > maxRight) maxRight = rowLeft;
            if (outerBottom > controlBottom) controlBottom = outerBottom;

            Rect cellBounds = new Rect();
            cellBounds.left = cellLeft;
            cellBounds.top = cellTop;
            cellBounds.right = cellRight;
            cellBounds.bottom = cellBottom;
            cells.add(cellBounds);
        }
        // Aligns the last row, which no further wrap has closed.
        alignRow(controlBottom - rowTop, rowStart, cells.size());
        // Only an EXACTLY width uses the given size; otherwise the width is the widest row plus
        // right padding.
        int finalWidth = widthMode == MeasureSpec.EXACTLY ? sizeWidth : maxRight + getPaddingRight();
        int finalHeight = controlBottom + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) finalHeight = sizeHeight;
        else if (heightMode == MeasureSpec.AT_MOST) finalHeight = Math.min(finalHeight, sizeHeight);
        setMeasuredDimension(finalWidth, finalHeight);
    }


    /**
     * Does nothing for null or an unchanged value. Alignment is applied while measuring, so a
     * layout request is needed before it shows.
     */
    public void setAlignment(Alignment value) {
        if (value == null || alignment == value) return;
        alignment = value;
        requestLayout();
        invalidate();
    }
}
