/*
 * Shows media items as grid cards with an icon, a name and a crossed-out price next to a zero
 * price. Items are added one at a time through addItem, and each add is announced as a single
 * insertion. Binding delegates to the holder's lodaData and sets a MediaCardAdapter click listener
 * that passes the bound item to the shared callback. Whether prices are filled in depends on the
 * content-card configuration flag, which is read each time a holder is created.
 */
package br.com.bellalio.appstore.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.mediadetails.adapter.MediaCardAdapter;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.CurrencyUtils;
import br.com.bellalio.appstore.util.ImageViewTreeObserverUtil;

import java.util.ArrayList;
import java.util.List;

public class CharactersDetailGridListAdapter extends RecyclerView.Adapter<CharactersDetailGridListAdapter.CharacterViewHolder> {

    /**
     * Starts empty and grows only through addItem.
     */
    private List<MediaBean> mediaList = new ArrayList<>();
    private MediaCardAdapter.OnMediaCardClick onMediaCardClick;

    public CharactersDetailGridListAdapter(MediaCardAdapter.OnMediaCardClick onMediaCardClick) {
        this.onMediaCardClick = onMediaCardClick;
    }

    @Override
    public CharacterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CharacterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.appstore_comp_character_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CharacterViewHolder holder, int position) {
        MediaBean mediaBean = mediaList.get(position);
        holder.lodaData(mediaBean);

        // A new listener is built on every bind, so a recycled view reports the item it currently
        // shows.
        holder.itemView.setOnClickListener(new MediaCardAdapter.MediaCardAdapterClickListener(mediaBean, onMediaCardClick));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mediaList != null ? mediaList.size() : 0;
    }

    public class CharacterViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;

        private TextView priceFrom;

        private TextView priceTo;

        /**
         * Resolved from the application when each holder is constructed, then reused for every
         * bind of that holder.
         */
        CurrencyUtils currencyUtils = AppStoreApplication.getInstance().providesCurrencyUtils();

        private boolean hideMediaProperties;

        public CharacterViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.character_grid_icon);
            name = (TextView) itemView.findViewById(R.id.character_grid_app_name);

            priceFrom       = (TextView)itemView.findViewById(R.id.character_grid_price_from);
            priceTo         = (TextView)itemView.findViewById(R.id.character_grid_price_to);

            // Read per holder, so holders created before and after a configuration change can
            // differ.
            hideMediaProperties = AppStoreApplication.getInstance().getConfigurationRepository().getConfiguration().isHideContentCard();
        }

        public void lodaData(MediaBean media) {
            // A null or blank preview URL skips the image call, so the icon view is not changed on
            // this bind.
            if (media.previewUrl != null && !media.previewUrl.trim().isEmpty()) {
                ImageViewTreeObserverUtil.loadImageAfterLoaded(icon, getImageLoader(), media.previewUrl);
            }

            name.setText(media.name);

            // When the flag is set, the price views are neither filled nor hidden by this method.
            if(!hideMediaProperties) {
                this.priceFrom.setText(media.price);
                // The strike-through flag is OR'd in, so applying it again on each bind has no
                // further effect.
                this.priceFrom.setPaintFlags(priceFrom.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                this.priceTo.setText(currencyUtils.zeroWithCurrency());
            }
        }

        public ImageLoader getImageLoader() {
            return AppStoreApplication.getInstance().getInfraFactory().providesImageLoader();
        }
    }


    public void addItem(MediaBean mediaBean) {
        mediaList.add(mediaBean);
        // The inserted position is found with indexOf after the add; for a new distinct item that
        // is the last index, so a list of size 4 after the add reports position 3.
        notifyItemInserted(mediaList.indexOf(mediaBean));
    }
}
