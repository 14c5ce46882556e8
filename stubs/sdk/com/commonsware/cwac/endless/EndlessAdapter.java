/*
 * Stand-in for CWAC's EndlessAdapter (small outside list library, not served here): a working
 * replacement written from its callers. It wraps a ListAdapter and, while more data may come, adds
 * one last row: the pending view from getPendingView(ViewGroup). When that row is shown,
 * cacheInBackground() runs on an AsyncTask thread; then appendCachedData() runs on the main thread
 * and the list is told it changed. When cacheInBackground() returns false (or throws), the pending
 * row goes away and no more loads start.
 */
package com.commonsware.cwac.endless;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.commonsware.cwac.adapter.AdapterWrapper;

public abstract class EndlessAdapter extends AdapterWrapper {

    private static final String TAG = "EndlessAdapter";

    private final Context context;
    private final int pendingResource;
    private View pendingView;
    private volatile boolean keepOnAppending = true;
    private boolean loading;

    public EndlessAdapter(Context context, ListAdapter wrapped, int pendingResource) {
        super(wrapped);
        this.context = context;
        this.pendingResource = pendingResource;
    }

    /**
     * Loads the next page; runs on a background thread. Returns true when more data may come
     * after this page.
     */
    protected abstract boolean cacheInBackground() throws Exception;

    /**
     * Adds what cacheInBackground loaded to the wrapped adapter; runs on the main thread.
     */
    protected abstract void appendCachedData();

    /**
     * The row shown at the end while more data may come; by default the pending layout given to
     * the constructor.
     */
    protected View getPendingView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(pendingResource, parent, false);
    }

    private boolean isPendingRow(int position) {
        return keepOnAppending && position == getWrappedAdapter().getCount();
    }

    @Override
    public int getCount() {
        return super.getCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return isPendingRow(position) ? null : super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isPendingRow(position) ? -1 : super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return isPendingRow(position) ? IGNORE_ITEM_VIEW_TYPE : super.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isPendingRow(position) && super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isPendingRow(position)) {
            return super.getView(position, convertView, parent);
        }
        if (pendingView == null) {
            pendingView = getPendingView(parent);
        }
        if (!loading) {
            loading = true;
            new LoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return pendingView;
    }

    private class LoadTask extends AsyncTask<Void, Void, Boolean> {

        private Exception error;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return cacheInBackground();
            } catch (Exception e) {
                error = e;
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean moreMayCome) {
            if (error != null) {
                Log.w(TAG, "cacheInBackground failed; no more data is loaded", error);
            } else {
                appendCachedData();
            }
            keepOnAppending = moreMayCome;
            loading = false;
            if (!moreMayCome) {
                pendingView = null;
            }
            notifyDataSetChanged();
        }
    }
}
