package br.com.prinevo.viewpageindicator;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current and follows it as the user pages.
 */
public interface PageIndicator {

    /**
     * Binds the indicator to the pager; the pager should already have its adapter.
     */
    void setViewPager(ViewPager view);

    /**
     * Binds the indicator to the pager and moves both to the given page.
     */
    void setViewPager(ViewPager view, int initialPosition);
}
