/*
 * Draws a horizontal row of short lines, one per pager page, with the current page's line in the
 * selected colour and the rest in the unselected one. setViewPager registers one listener on the
 * pager, and each page selection updates currentPage and triggers a redraw; rebinding first
 * removes that listener from the previous pager. onDraw reads the page count from the adapter
 * every time and draws only as many lines as fit the width, centred, in a window around the
 * current page. onMeasure asks for the width of all lines, capped by the parent or the screen, and
 * one stroke's height plus padding.
 */
package br.com.prinevo.viewpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import br.com.bellalio.appstore.R;

/**
 * Page indicator drawn as a row of short lines, one per page, with the current page's line in the
 * selected colour. It follows the bound ViewPager through a page-change listener.
 */
public class LinePageIndicator extends View implements PageIndicator {

    private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read from dimension resources once, in the constructor, and used both to measure and to
     * draw.
     */
    private final float lineWidth;
    private final float gapWidth;

    private ViewPager viewPager;
    private int currentPage;

    /**
     * The single listener instance that setViewPager adds and removes, so removal matches what was
     * added.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
        }
    };

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineWidth = getResources().getDimension(R.dimen.line_page_indicator_line_width);
        gapWidth = getResources().getDimension(R.dimen.line_page_indicator_gap_width);
        float strokeWidth = getResources().getDimension(R.dimen.line_page_indicator_stroke_width);

        // Both paints share one stroke width, which also sets the measured height.
        paintUnselected.setStrokeWidth(strokeWidth);
        paintUnselected.setColor(ContextCompat.getColor(context, R.color.line_page_indicator_unselected_color));
        paintSelected.setStrokeWidth(strokeWidth);
        paintSelected.setColor(ContextCompat.getColor(context, R.color.line_page_indicator_selected_color));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early, so the listener is never added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = view;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Starts from the pager's current page, since the listener only reports later
            // selections.
            currentPage = viewPager.getCurrentItem();
        }
        // The page count can change with the new pager, so both the size and the drawing are
        // refreshed.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        if (viewPager != null) {
            viewPager.setCurrentItem(initialPosition);
        }
        // Set here as well, so currentPage follows initialPosition even when no pager is bound.
        currentPage = initialPosition;
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        // No pager or no adapter counts as zero pages. onDraw then draws nothing, and measureWidth
        // asks for padding only.
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * The lines are centred. When there are more pages than lines that fit (an endless pager
     * reports a huge count), only the lines that fit are drawn, in a window kept around the
     * current page.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = getPageCount();
        if (count == 0) {
            return;
        }

        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float lineAndGap = lineWidth + gapWidth;
        int fitting = (int) Math.max(1, Math.floor((available + gapWidth) / lineAndGap));
        int shown = Math.min(count, fitting);

        // Clamps a currentPage that is outside 0..count-1, for example after the adapter shrank.
        int current = Math.max(0, Math.min(currentPage, count - 1));
        // Centres the window on the current page but keeps it inside the pages. Example: count 10,
        // shown 3, current 5 gives first 4, drawing pages 4..6; current 9 gives min(8, 7) = 7,
        // drawing 7..9.
        int first = Math.max(0, Math.min(current - shown / 2, count - shown));

        float shownWidth = shown * lineWidth + (shown - 1) * gapWidth;
        // Splits the unused width equally on both sides within the padding.
        float left = getPaddingLeft() + (available - shownWidth) / 2f;
        // The lines run along the vertical middle of the padded area.
        float verticalOffset = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < shown; i++) {
            float dx1 = left + i * lineAndGap;
            float dx2 = dx1 + lineWidth;
            // The selected paint goes only to the line whose page index, first + i, equals the
            // current page.
            canvas.drawLine(dx1, verticalOffset, dx2, verticalOffset,
                    first + i == current ? paintSelected : paintUnselected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        int count = getPageCount();
        // Computed in double: an endless pager's count would overflow an int width.
        double wanted = getPaddingLeft() + getPaddingRight() + count * (double) lineWidth
                + Math.max(0, count - 1) * (double) gapWidth;
        // AT_MOST caps the width at the parent's size, and UNSPECIFIED caps it at the screen
        // width.
        int limit = specMode == MeasureSpec.AT_MOST ? specSize : getResources().getDisplayMetrics().widthPixels;
        return (int) Math.ceil(Math.min(wanted, limit));
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        // One stroke's thickness plus vertical padding, rounded up to whole pixels.
        int wanted = (int) Math.ceil(paintSelected.getStrokeWidth() + getPaddingTop() + getPaddingBottom());
        // Under UNSPECIFIED the wanted height is used unchanged.
        return specMode == MeasureSpec.AT_MOST ? Math.min(wanted, specSize) : wanted;
    }
}
