/*
 * Template for screen views. The constructor inflates the layout from getLayoutResId() without
 * attaching it to the container, then calls initViews. Subclass overrides therefore run before the
 * subclass's own constructor body.
 */
package br.com.bellalio.appstore.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class BaseView {
    protected ViewGroup mRootView;
    protected Activity mActivity;

    public BaseView(Activity activity, LayoutInflater inflater, ViewGroup container) {
        mActivity = activity;
        initDefaultViews(inflater, container);
        initViews();
    }

    private void initDefaultViews(LayoutInflater inflater, ViewGroup container) {
        // The layout's root must be a ViewGroup, or this cast fails.
        mRootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    public ViewGroup getRootView() {
        return mRootView;
    }
}
