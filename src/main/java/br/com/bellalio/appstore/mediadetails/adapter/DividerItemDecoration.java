/*
 * Gives every item the same fixed offsets on all four sides, set through chained setters that each
 * return this. Any side not set stays 0. The fields are read on every getItemOffsets call, so a
 * later setter call affects later layouts.
 */
package br.com.bellalio.appstore.mediadetails.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceRight;
    private int spaceLeft;
    private int spaceBottom;
    private int spaceTop;

    public DividerItemDecoration setSpaceBottom(int spaceBottom) {
        this.spaceBottom = spaceBottom;
        return this;
    }

    public DividerItemDecoration setSpaceLeft(int spaceLeft) {
        this.spaceLeft = spaceLeft;
        return this;
    }

    public DividerItemDecoration setSpaceTop(int spaceTop) {
        this.spaceTop = spaceTop;
        return this;
    }

    public DividerItemDecoration setSpaceRight(int spaceRight) {
        this.spaceRight = spaceRight;
        return this;
    }

    /**
     * Every view gets the same offsets; its position and the adapter are not consulted.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spaceRight;
        outRect.left = spaceLeft;
        outRect.bottom = spaceBottom;
        outRect.top = spaceTop;
    }
}
