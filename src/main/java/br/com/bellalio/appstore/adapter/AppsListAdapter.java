/*
 * Declares the base list adapter that the media adapters share, fixing the holder type to
 * ListViewHolder and requiring ways to append, replace and read the backing MediaBean list.
 */
package br.com.bellalio.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.bellalio.appstore.model.MediaBean;

import java.util.List;

public abstract class AppsListAdapter<VH extends  AppsListAdapter.ListViewHolder> extends RecyclerView.Adapter<AppsListAdapter.ListViewHolder> {

    public static abstract class ListViewHolder extends RecyclerView.ViewHolder {

        public ListViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract void addApps(List<MediaBean> list);

    public abstract void setAppList(List<MediaBean> list);

    public abstract List<MediaBean> getAppList();
}
