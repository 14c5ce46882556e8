/*
 * Binds a grid whose first slot is a caller-supplied header view, followed by one card per
 * MediaBean. Each card shows a name, a struck-through price, a formatted zero price and an icon
 * loaded through ImageLoader. Positions are shifted by one: position 0 is the header and position
 * n shows mediaList entry n-1, which getItemCount, getItemViewType and onBindViewHolder all
 * assume. Clicks reach the OnMediaCardClick callback only through a weak reference held by each
 * card's listener.
 */
package br.com.bellalio.appstore.mediadetails.adapter;

import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.CurrencyUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaCardAdapter extends RecyclerView.Adapter<MediaCardAdapter.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Returned as-is for the header view type, so only this one header instance is ever used.
     */
    private final View header;
    private List<MediaBean> mediaList = new ArrayList<>();
    private OnMediaCardClick onMediaCardClick;
    private ImageLoader imageLoader;
    /**
     * Icon width and height in pixels, read once from a dimension resource and truncated to int.
     */
    private int sizeOfIcon;
    private int numberOfColumns;

    public MediaCardAdapter(View headerView, OnMediaCardClick onMediaCardClick, ImageLoader imageLoader, int numberOfColumns) {
        this.onMediaCardClick = onMediaCardClick;
        this.imageLoader = imageLoader;
        this.numberOfColumns = numberOfColumns;
        this.header = headerView;
        this.sizeOfIcon = (int) AppStoreApplication.getInstance().getResources().getDimension(R.dimen.appstore_card_view_image_width);
    }

    public List<MediaBean> getMediaList() {
        return mediaList;
    }

    /**
     * Keeps the given list reference instead of copying it, then redraws every row.
     */
    public void setMediaList(List<MediaBean> mediaList) {
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new ViewHolder(header);
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.appstore_comp_grid_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Relies on TYPE_HEADER being 0, so only position 0 counts as the header.
     */
    public boolean isHeader(int position) {
        return position == TYPE_HEADER;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (isHeader(position)) {
            return;
        }

        // Position 1 maps to mediaList index 0 because the header takes position 0.
        MediaBean media = mediaList.get(position - 1);

        holder.mTextItemAppName.setText(media.name);
        holder.mTextPriceFrom.setText(media.appPrice);
        holder.mTextPriceTo.setText(("R$" + CurrencyUtils.zeroPriceFormatted()));

        // A new listener is made on each bind so that a recycled holder clicks through to the
        // media it now shows.
        holder.itemView.setOnClickListener(new MediaCardAdapterClickListener(media, onMediaCardClick));

        // With 3 columns this matches positions 3, 6 and 9, which, counting the header, are the
        // last card of each row.
        if (isLastLineMedia(position)) {
            final GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.leftMargin, layoutParams.bottomMargin);
        }


        imageLoader.loadImage(media.previewUrl, holder.mImageIcon, R.drawable.appstore_ic_placeholder, sizeOfIcon, sizeOfIcon);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isLastLineMedia(int position) {
        return position % numberOfColumns == 0;
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the header, so an empty list still yields one row.
        return mediaList.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextItemAppName, mTextPriceFrom, mTextPriceTo;
        public ImageView mImageIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextItemAppName = (TextView) itemView.findViewById(R.id.similar_app_item_app_name);
            mTextPriceFrom = (TextView) itemView.findViewById(R.id.similar_app_item_price_from);
            // The header view may lack this TextView, so the strike-through is applied only when
            // it is found.
            if (mTextPriceFrom != null) mTextPriceFrom.setPaintFlags(mTextPriceFrom.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mTextPriceTo = (TextView) itemView.findViewById(R.id.similar_app_item_price_to);
            mImageIcon = (ImageView) itemView.findViewById(R.id.similar_app_item_icon);
        }
    }

    public interface OnMediaCardClick {
        void onClick(MediaBean bean);
    }

    public static class MediaCardAdapterClickListener implements View.OnClickListener {
        /**
         * Held weakly so the listener does not keep the callback alive; once the callback is
         * collected, clicks do nothing.
         */
        private WeakReference<OnMediaCardClick> onMediaCardClick;
        private MediaBean media;

        public MediaCardAdapterClickListener(MediaBean media, OnMediaCardClick onMediaCardClick) {
            this.media = media;
            this.onMediaCardClick = new WeakReference<>(onMediaCardClick);
        }

        @Override
        public void onClick(View v) {
            if (onMediaCardClick.get() != null) {
                onMediaCardClick.get().onClick(this.media);
            }
        }
    }
}
