/*
 * Spaces cards in a grid of mGridSize columns that follows a header at adapter position 0; the
 * header gets no offsets. Cards are numbered from 0 by subtracting one from the adapter position,
 * then given equal-width column offsets. The first row sits flush to the top and later rows are
 * spaced by mSizeGridSpacingPx. The mNeedLeftSpacing flag carries over between calls, so results
 * depend on cards being laid out in order.
 */
package br.com.bellalio.appstore.mediadetails.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalSelectionDividerItemDecoration extends RecyclerView.ItemDecoration {

    private boolean mNeedLeftSpacing = false;
    private int mSizeGridSpacingPx;
    private int mGridSize;

    public VerticalSelectionDividerItemDecoration(int mSizeGridSpacingPx, int mGridSize) {
        this.mSizeGridSpacingPx = mSizeGridSpacingPx;
        this.mGridSize = mGridSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int frameWidth = (int) ((parent.getWidth() - (float) mSizeGridSpacingPx * (mGridSize - 1)) / mGridSize);
        int padding = parent.getWidth() / mGridSize - frameWidth;
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        int viewType = parent.getAdapter().getItemViewType(itemPosition);
        if (viewType == MediaCardAdapter.TYPE_HEADER) {
            return ;
        }



        // Example: adapter position 4 with 3 columns is index 3, the first card of the second row.
        // It gets top spacing, a left offset of 0 and right padding.
        int index = itemPosition - 1;
        if (index < mGridSize) {
            outRect.top = 0;
        } else {
            outRect.top = mSizeGridSpacingPx;
        }

        if (index % mGridSize == 0) {
            outRect.left = 0;
            outRect.right = padding;
            mNeedLeftSpacing = true;
        } else if ((index + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.right = 0;
            outRect.left = padding;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx - padding;
            if ((index + 2) % mGridSize == 0) {
                outRect.right = mSizeGridSpacingPx - padding;
            } else {
                outRect.right = mSizeGridSpacingPx / 2;
            }
        } else {
            mNeedLeftSpacing = false;
            if ((index + 2) % mGridSize == 0) {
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
