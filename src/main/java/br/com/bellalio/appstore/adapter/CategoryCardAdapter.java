/*
 * Shows category cards in a RecyclerView, each with an icon and a title, in a random order. The
 * list given to the constructor or to setItems is kept by reference and shuffled in place, so the
 * caller's own list is reordered too. Each bind loads the card data and attaches a fresh click
 * listener that carries the bound category. The listener holds the callback through a weak
 * reference, so a click after the callback has been collected does nothing.
 */
package br.com.bellalio.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;
import br.com.bellalio.appstore.model.CategoryV2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryCardAdapter extends RecyclerView.Adapter<CategoryCardAdapter.ViewHolder> {

    /**
     * This initial empty list is replaced in both the constructor and setItems.
     */
    private List<CategoryV2> items = new ArrayList<>();
    private final OnCategoryCardClick onCategoryCardClick;

    public CategoryCardAdapter(List<CategoryV2> items, OnCategoryCardClick onCategoryCardClick) {
        this.items = items;

        this.onCategoryCardClick = onCategoryCardClick;

        Collections.shuffle(this.items);
    }

    @Override
    public CategoryCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryCardAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.appstore_comp_similar_items_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.loadData(items.get(position));

        // A new listener is created on every bind, so a recycled view always reports the category
        // it now shows.
        holder.itemView.setOnClickListener(new CategoryCardAdapterClickListener(items.get(position), onCategoryCardClick));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Deprecated
    public void setItems(List<CategoryV2> items) {
        this.items = items;

        // Unlike adding items through a RecyclerView notify call, this does not notify observers;
        // the shuffle acts on the same list that was just assigned.
        Collections.shuffle(items);
    }

    public List<CategoryV2> getItems() {
        return items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.item_grid_name);
            iconView = (ImageView) itemView.findViewById(R.id.item_grid_icon);
        }

        public void loadData(CategoryV2 item) {
            // With a blank avatar no image is loaded; a null URL cancels the recycled view's
            // pending load and clears the icon.
            if (item.getAvatar() != null && !item.getAvatar().trim().isEmpty()) {
                getImageLoader().loadImage(item.getAvatar(), iconView);
            } else {
                getImageLoader().loadImage(null, iconView);
            }

            titleView.setText(item.getTitle());
        }

        /**
         * The loader is fetched from the application on each call rather than cached in the
         * holder.
         */
        private ImageLoader getImageLoader() {
            return AppStoreApplication.getInstance().getInfraFactory().providesImageLoader();
        }
    }

    public interface OnCategoryCardClick {
        void onClick(CategoryV2 item);
    }

    public static class CategoryCardAdapterClickListener implements View.OnClickListener {

        private CategoryV2 category;
        /**
         * Only a weak reference is held, so this listener does not keep the callback reachable on
         * its own.
         */
        private WeakReference<CategoryCardAdapter.OnCategoryCardClick> onMediaCardClick;

        public CategoryCardAdapterClickListener(CategoryV2 category, CategoryCardAdapter.OnCategoryCardClick onMediaCardClick) {
            this.category = category;
            this.onMediaCardClick = new WeakReference<>(onMediaCardClick);
        }

        @Override
        public void onClick(View v) {
            // When the callback has been collected, the click is dropped without any effect.
            if (onMediaCardClick.get() != null) {
                onMediaCardClick.get().onClick(category);
            }
        }
    }

}
