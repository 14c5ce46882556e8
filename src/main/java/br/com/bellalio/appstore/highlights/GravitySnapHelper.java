package br.com.bellalio.appstore.highlights;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.Gravity;
import android.view.View;

/**
 * Snaps a horizontal list so that an item lines up with one edge of the list instead of its
 * centre. Gravity.START lines the item up with the left edge, Gravity.END with the right edge
 * (the callers pick the edge for right-to-left themselves); updateGravity switches the edge while
 * the list is in use. isRtl tells which way the list reads: once the list has reached the end of
 * its reading direction, it is not pulled back to line up with the reading-start edge, so the last
 * items stay in view. Vertical lists snap as a LinearSnapHelper does.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final boolean isRtl;

    private int gravity;

    private OrientationHelper horizontalHelper;

    public GravitySnapHelper(boolean isRtl, int gravity) {
        if (gravity != Gravity.START && gravity != Gravity.END) {
            throw new IllegalArgumentException("gravity must be Gravity.START or Gravity.END");
        }
        this.isRtl = isRtl;
        this.gravity = gravity;
    }

    public void updateGravity(int gravity) {
        if (gravity != Gravity.START && gravity != Gravity.END) {
            throw new IllegalArgumentException("gravity must be Gravity.START or Gravity.END");
        }
        this.gravity = gravity;
    }

    /**
     * A list that already has a snap helper (a view bound again gets a new helper) hands over to
     * this one: the earlier helper is detached instead of the attach failing.
     */
    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.OnFlingListener previous = recyclerView.getOnFlingListener();
            if (previous instanceof SnapHelper && previous != this) {
                ((SnapHelper) previous).attachToRecyclerView(null);
            }
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        if (!layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        int[] out = new int[2];
        out[0] = gravity == Gravity.START ? distanceToLeft(targetView, helper) : distanceToRight(targetView, helper);
        out[1] = 0;
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        if (isReadingEndReachedAwayFromGravity(layoutManager)) {
            return null;
        }

        OrientationHelper helper = getHorizontalHelper(layoutManager);
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(gravity == Gravity.START ? distanceToLeft(child, helper) : distanceToRight(child, helper));
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    /**
     * True when the list can scroll no further in its reading direction and the snap edge is the
     * reading-start edge (left for left-to-right, right for right-to-left).
     */
    private boolean isReadingEndReachedAwayFromGravity(RecyclerView.LayoutManager layoutManager) {
        boolean snapsToReadingStart = isRtl ? gravity == Gravity.END : gravity == Gravity.START;
        if (!snapsToReadingStart) {
            return false;
        }
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return false;
        }
        int itemCount = layoutManager.getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            if (layoutManager.getPosition(child) == itemCount - 1) {
                // The last item fully shown means the list is at its reading end.
                return helper.getDecoratedStart(child) >= helper.getStartAfterPadding()
                        && helper.getDecoratedEnd(child) <= helper.getEndAfterPadding();
            }
        }
        return false;
    }

    private int distanceToLeft(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private int distanceToRight(View targetView, OrientationHelper helper) {
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
