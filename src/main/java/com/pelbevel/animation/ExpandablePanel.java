/*
 * A LinearLayout whose content child shows at a collapsed height and animates to its full natural
 * height, and back, each time the handle child is clicked. The constructor reads the two child ids
 * as required attributes, onFinishInflate finds those children, and every onMeasure pass
 * re-measures the content's full height. PanelToggler picks the direction from mExpanded and runs
 * an ExpandAnimation that rewrites the content's layout height on each frame. It reports the start
 * and end of each change to an OnExpandListener.
 */
package com.pelbevel.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import br.com.bellalio.appstore.R;

public class ExpandablePanel extends LinearLayout {
    private final int mHandleId;
    private final int mContentId;

    private View mHandle;
    private View mContent;

    private boolean mExpanded = false;
    private int mCollapsedHeight = 0;
    private int mContentHeight = 0;
    private int mAnimationDuration = 0;

    private OnExpandListener mListener = new DefaultOnExpandListener();

    public ExpandablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index: 1 is the collapsed height (default 0), 0 the duration in
        // ms (default 500), 3 the handle id and 2 the content id. An id of 0 counts as missing and
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ExpandablePanel, 0, 0);

        // collapsed height
        mCollapsedHeight = (int) a.getDimension(
                1, 0.0f);

        // animation duration
        mAnimationDuration = a.getInteger(
                0, 500);

        int handleId = a.getResourceId(3, 0);
        if (handleId == 0) {
            throw new IllegalArgumentException(
                    "The handle attribute is required and must refer "
                            + "to a valid child.");
        }

        int contentId = a.getResourceId(2, 0);
        if (contentId == 0) {
            throw new IllegalArgumentException(
                    "The content attribute is required and must refer "
                            + "to a valid child.");
        }

        mHandleId = handleId;
        mContentId = contentId;

        // Hands the TypedArray back to the framework; it must not be read after this.
        a.recycle();
    }

    public ExpandablePanel(Context context) {
        this(context, null);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        mListener = listener;
    }

    public void setCollapsedHeight(int collapsedHeight) {
        mCollapsedHeight = collapsedHeight;
    }

    public void setAnimationDuration(int animationDuration) {
        mAnimationDuration = animationDuration;
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        // Children exist only once inflation is done, so the ids are resolved here rather than in
        // the constructor.
        mHandle = findViewById(mHandleId);
        if (mHandle == null) {
            throw new IllegalArgumentException(
                    "The handle attribute is must refer to an"
                            + " existing child.");

        }

        mContent = findViewById(mContentId);
        if (mContent == null) {
            throw new IllegalArgumentException(

                    "The content attribute must refer to an "
                            + "existing child.");
        }

        android.view.ViewGroup.LayoutParams lp = mContent.getLayoutParams();
        // The content starts at the collapsed height, which matches mExpanded starting as false.
        lp.height = mCollapsedHeight;
        mContent.setLayoutParams(lp);

        mHandle.setOnClickListener(new PanelToggler());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED lets the content report its full natural height, which becomes the target
        // for expanding. This value is refreshed on each measure pass.
        mContent.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        mContentHeight = mContent.getMeasuredHeight();

        Log.v("cHeight", mContentHeight + "");
        Log.v("cCollapseHeight", mCollapsedHeight + "");

        // Content shorter than the collapsed height has nothing to reveal, so the handle is
        // hidden.
        if (mContentHeight < mCollapsedHeight) {
            mHandle.setVisibility(View.GONE);
        } else {
            mHandle.setVisibility(View.VISIBLE);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class PanelToggler implements OnClickListener {
        public void onClick(View v) {
            Animation a;
            if (mExpanded) {
                a = new ExpandAnimation(mContentHeight, mCollapsedHeight);
                mListener.onCollapse(mHandle, mContent);
            } else {
                a = new ExpandAnimation(mCollapsedHeight, mContentHeight);
                mListener.onExpand(mHandle, mContent);
            }
            a.setDuration(mAnimationDuration);
            mContent.startAnimation(a);
            // The flag flips right after the animation starts, so onAnimationEnd already sees the
            // new state. A finished expand sees true and reports onExpandEnd.
            mExpanded = !mExpanded;
        }
    }

    private class ExpandAnimation extends Animation {
        private final int mStartHeight;
        private final int mDeltaHeight;

        public ExpandAnimation(int startHeight, int endHeight) {
            mStartHeight = startHeight;
            // The delta is negative when collapsing, so one class animates both directions.
            mDeltaHeight = endHeight - startHeight;
            super.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                    // Do nothing
                }

                public void onAnimationEnd(Animation animation) {
                    if (mExpanded) {
                        mListener.onExpandEnd(animation);
                    } else {
                        mListener.onCollapseEnd(animation);
                    }
                }
            });
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            android.view.ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            // Height moves linearly from start to end and is truncated: start 100, end 300 and
            // time 0.5 give 200.
            lp.height = (int) (mStartHeight + mDeltaHeight * interpolatedTime);
            mContent.setLayoutParams(lp);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's bounds.
            return true;
        }
    }

    /**
     * A no-op listener, so mListener can be called before setOnExpandListener is used.
     */
    private class DefaultOnExpandListener implements OnExpandListener {
        public void onCollapse(View handle, View content) {
        }

        public void onCollapseEnd(Animation animation) {
        }

        public void onExpand(View handle, View content) {
        }

        public void onExpandEnd(Animation animation) {
        }
    }

    /**
     * onExpand and onCollapse run when the handle is clicked, before the animation starts; the End
     * methods run when it finishes.
     */
    public interface OnExpandListener {

        public void onCollapse(View handle, View content);

        public void onCollapseEnd(Animation animation);

        public void onExpand(View handle, View content);

        public void onExpandEnd(Animation animation);
    }
}
