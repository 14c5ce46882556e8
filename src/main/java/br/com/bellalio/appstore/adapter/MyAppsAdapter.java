/*
 * Binds the user's apps to card rows with a name, an icon and, unless the configuration hides
 * content-card details, one of a free label, a benefit message or a struck-through price next to a
 * zero price. getView resets every optional label to GONE before choosing one, since rows are
 * recycled through a ViewHolder tag. Taps on the card are passed to the MyAppsAdapterListener
 * given to the constructor.
 */
package br.com.bellalio.appstore.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.CurrencyUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Items live in the ArrayAdapter's own list and are read back through getItem.
 */
public class MyAppsAdapter extends ArrayAdapter<MediaBean> {

    private static final String TAG = MyAppsAdapter.class.getName();
    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * Receives the bound media for every card click.
     */
    private final MyAppsAdapterListener myAppsAdapterListener;
    private boolean hideMediaProperties;

    private int headerUpdateShow = -1,
                headerOpenShow = -1;

    public MyAppsAdapter(final Activity activity, final List<MediaBean> medias, final MyAppsAdapterListener listener) {
        super(activity, 0);
        this.activity = activity;
        this.myAppsAdapterListener = listener;
        this.layoutInflater = LayoutInflater.from(activity);
        // Read once here, so a configuration change shows only in adapters created afterwards.
        this.hideMediaProperties = AppStoreApplication.getInstance().getConfigurationRepository().getConfiguration().isHideContentCard();
        // addAll is available from HONEYCOMB (API 11); older versions add items one at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            addAll(medias);
        } else {
            // Fix for phones with api lower than 11
            for (int i = 0; i < medias.size(); i++) {
                add(medias.get(i));
            }
        }
    }

    /**
     * Optional views may be absent from the inflated layout, and findViewById then returns null,
     * so visibility is changed only on views that exist.
     */
    private void setVisibilityIfNotNull(View view, int dontShow) {
        if (view != null) {
            view.setVisibility(dontShow);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.appstore_comp_myapps_item, null);

            holder = new ViewHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.compNewMediaListItem_imageIcon);
            holder.textMediaName = (TextView) convertView.findViewById(R.id.compNewMediaListItem_textMediaName);
            holder.textHeaderRoot = (View) convertView.findViewById(R.id.compMyAppsListItem_textHeaderRoot);
            holder.textHeader = (TextView) convertView.findViewById(R.id.compMyAppsListItem_textHeader);
            holder.itemRoot = (ViewGroup) convertView.findViewById(R.id.similar_app_item_cardview);
            holder.mTextMessageBenefit = (TextView) convertView.findViewById(R.id.text_message_benefit);
            holder.mTextPriceTo = (TextView) convertView.findViewById(R.id.compNewMediaListItem_textPriceTo);
            holder.mTextPriceFrom = (TextView) convertView.findViewById(R.id.similar_app_item_price_from);
            // The strike-through flag is added once at inflation and stays on the recycled view.
            if (holder.mTextPriceFrom != null) {
                holder.mTextPriceFrom.setPaintFlags(holder.mTextPriceFrom.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holder.mCardImageFree = (ImageView) convertView.findViewById(R.id.landscape_card_free_image);
            holder.mCardTextFree = (TextView) convertView.findViewById(R.id.landscape_card_free_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MediaBean mediaBean = getItem(position);
        final MediaBean media = mediaBean;

        //media info
        holder.textMediaName.setText(media.name);

        // Every optional label starts hidden, so a recycled card never shows the previous item's
        // label.
        setVisibilityIfNotNull(holder.mTextPriceFrom, View.GONE);
        setVisibilityIfNotNull(holder.mTextPriceTo, View.GONE);
        setVisibilityIfNotNull(holder.mTextMessageBenefit, View.GONE);
        setVisibilityIfNotNull(holder.mCardImageFree, View.GONE);
        setVisibilityIfNotNull(holder.mCardTextFree, View.GONE);

        if (!hideMediaProperties) {
            // isPublicDownload returns a Boolean, checked for null before unboxing; a public
            // download or a free app shows the free label and nothing else.
            if (((media.isPublicDownload() != null) && media.isPublicDownload()) || media.getFree()) {
                //set visible label free
                setVisibilityIfNotNull(holder.mCardImageFree, View.VISIBLE);
                setVisibilityIfNotNull(holder.mCardTextFree, View.VISIBLE);
            } else {
                // Without a free label, a non-empty benefit text replaces the price.
                if (media.appBenefit != null && !media.appBenefit.isEmpty()) {
                    //cupom
                    holder.mTextMessageBenefit.setText(media.appBenefit);
                    setVisibilityIfNotNull(holder.mTextMessageBenefit, View.VISIBLE);
                } else {
                    //price
                    setVisibilityIfNotNull(holder.mTextPriceFrom, View.VISIBLE);
                    setVisibilityIfNotNull(holder.mTextPriceTo, View.VISIBLE);
                    if (media.appPrice != null) {
                        // Shows the current price as zero in the app's currency and the original
                        // price, struck through, beside it; e.g. an appPrice of "4.99" appears
                        // crossed out next to the zero.
                        CurrencyUtils currencyUtils = AppStoreApplication.getInstance().providesCurrencyUtils();
                        holder.mTextPriceTo.setText(currencyUtils.zeroWithCurrency());
                        holder.mTextPriceFrom.setText(media.appPrice);
                    }
                }
            }
        }

        // A new listener is set on each bind so the click reports the item now shown.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAppsAdapterListener.onItemClickListener(media);
            }
        });

        //medias info
        holder.textMediaName.setText(mediaBean.name);
        // The icon is resized to the pixel width and height in the icon's layout params.
        Picasso.with(activity)
                .load(mediaBean.previewUrl)
                .placeholder(R.drawable.appstore_ic_placeholder)
                .resize(holder.icon.getLayoutParams().width,holder.icon.getLayoutParams().height)
                .into(holder.icon);
        return convertView;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView icon;
        ImageView mImageIcon;
        TextView textMediaName;
        TextView textHeader;
        View textHeaderRoot;
        ViewGroup itemRoot;
        TextView mTextMessageBenefit;
        TextView mTextPriceTo;
        TextView mTextPriceFrom;

        ImageView mCardImageFree;
        TextView mCardTextFree;
    }

    /**
     * Implemented by the caller to handle a tapped card, receiving its media.
     */
    public interface MyAppsAdapterListener {
        void onItemClickListener(final MediaBean media);
    }
}
