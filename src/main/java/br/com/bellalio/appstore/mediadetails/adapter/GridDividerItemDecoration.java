/*
 * Computes gaps for a grid of mGridSize columns so that all columns end up the same width. Each
 * call derives a per-column padding from the parent width, then picks left and right offsets by
 * the item's column. The mNeedLeftSpacing flag carries over from the previous call, so results
 * depend on items being laid out in order.
 */
package br.com.bellalio.appstore.mediadetails.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mSizeGridSpacingPx;
    private int mGridSize;
    private boolean mNeedLeftSpacing = false;

    public GridDividerItemDecoration(int gridSpacingPx, int gridSize) {
        mSizeGridSpacingPx = gridSpacingPx;
        mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Example: width 1000, spacing 20 and 3 columns give frameWidth (1000-40)/3 = 320 and
        // padding 333-320 = 13. The columns then get left/right offsets of 0/13, 7/7 and 13/0, so
        // each loses 13 or 14 px and each gap between neighbours totals 20.
        int frameWidth = (int) ((parent.getWidth() - (float) mSizeGridSpacingPx * (mGridSize - 1)) / mGridSize);
        int padding = parent.getWidth() / mGridSize - frameWidth;
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        // Items whose view type is MediaCardAdapter.TYPE_ITEM get no offsets here; only other view
        // types continue past this check.
        int viewType = parent.getAdapter().getItemViewType(itemPosition);
        if (viewType == MediaCardAdapter.TYPE_ITEM) {
            return;
        }

        if (itemPosition < mGridSize) {
            outRect.top = 0;
        } else {
            outRect.top = mSizeGridSpacingPx;
        }

        if (itemPosition % mGridSize == 0) {
            outRect.left = 0;
            outRect.right = padding;
            mNeedLeftSpacing = true;
        } else if ((itemPosition + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.right = 0;
            outRect.left = padding;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx - padding;
            if ((itemPosition + 2) % mGridSize == 0) {
                outRect.right = mSizeGridSpacingPx - padding;
            } else {
                outRect.right = mSizeGridSpacingPx / 2;
            }
        } else {
            mNeedLeftSpacing = false;
            if ((itemPosition + 2) % mGridSize == 0) {
                outRect.left = mSizeGridSpacingPx / 2;
                outRect.right = mSizeGridSpacingPx - padding;
            } else {
                outRect.left = mSizeGridSpacingPx / 2;
                outRect.right = mSizeGridSpacingPx / 2;
            }
        }
        outRect.bottom = 0;
    }
}
