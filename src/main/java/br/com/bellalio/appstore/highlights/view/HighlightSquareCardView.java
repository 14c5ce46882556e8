/*
 * Renders a two-card highlight section. getView inflates the layout and lets sectionTitle fill the
 * header. It returns null unless that succeeded and at least two medias exist; the first media
 * then fills the right card and the second fills the left. fillCards binds one card through a
 * ViewHolder, choosing between a video presentation (duration and play badge) and a price
 * presentation (struck-through price, zero price, or a benefit message). Before forwarding a click
 * to the DTO's listener, it reports analytics.
 */
package br.com.bellalio.appstore.highlights.view;

import android.graphics.Paint;
import android.support.v4.text.TextUtilsCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.highlights.model.HighlightBannerDTO;
import br.com.bellalio.appstore.mediadetails.imageloader.ImageLoader;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.util.CurrencyUtils;
import br.com.bellalio.appstore.util.ImageViewTreeObserverUtil;
import br.com.bellalio.appstore.util.UIFormatterUtils;

import java.util.List;
import java.util.Locale;

/**
 * Component that shows two cards
 */
public class HighlightSquareCardView extends HighlightBaseView {

    @Override
    public View getView(final HighlightBannerDTO dto) {
        HighlightViewClickListener listener = dto.getListener();
        final String title = dto.getTitle();
        List<MediaBean> medias = dto.getMedias();
        final Integer position = dto.getPosition();
        final String sectionAlias = dto.getSectionAlias();

        View carouselView = LayoutInflater.from(mContext).inflate(R.layout.appstore_comp_highlight_section_square_card, null, false);

        boolean inflated = sectionTitle(dto, carouselView);

        // On null the inflated layout is discarded and no section is produced for this DTO.
        if (!canInflateView(medias, inflated))
            return null;

        MediaBean MediaRight = medias.get(0);
        // Analytics number the right card 2 and the left card 1, so media index 0 is reported as
        // card 2 and index 1 as card 1.
        fillCards(listener, imageLoader, MediaRight, carouselView.findViewById(R.id.appstore_highlight_section_card_right), position, 2, title, sectionAlias);

        MediaBean MediaLeft = medias.get(1);
        fillCards(listener, imageLoader, MediaLeft, carouselView.findViewById(R.id.appstore_highlight_section_card_left), position, 1, title, sectionAlias);

        return carouselView;
    }

    // Must have more than one Media and the title inflated
    private boolean canInflateView(List<MediaBean> medias, boolean inflated) {
        return inflated && medias.size() >= 2;
    }


    private void fillCards(final HighlightBaseView.HighlightViewClickListener listener, ImageLoader imageLoader, final MediaBean media, View view, final Integer positionAtScreen, final Integer postionAtView, final String title, final String sectionAlias) {
        ViewHolder holder = new ViewHolder(view);
        holder.mTextItemAppName.setText(media.name);

        // A duration made only of whitespace counts as absent, so "  " takes the price branch.
        if (media.getAppDurationVideo() != null && !media.getAppDurationVideo().trim().isEmpty()) {
            holder.mTextDurationVideo.setText(UIFormatterUtils.getFormatedDurationText(view.getResources(), media.getAppDurationVideo()));
            showVideoContentCard(holder, view);
        } else {
            holder.mTextPriceFrom.setText(media.price);
            CurrencyUtils utils = AppStoreApplication.getInstance().providesCurrencyUtils();
            // The target price is always the currency's zero, so a priced media reads as its
            // struck-through price followed by zero.
            holder.mTextPriceTo.setText(utils.zeroWithCurrency());
        }

        // The benefit message replaces the price rows only for media without a video duration; a
        // video card that has a benefit keeps its duration display.
        if (media.appBenefit != null && !media.appBenefit.isEmpty() &&
                (media.getAppDurationVideo() == null || media.getAppDurationVideo().trim().isEmpty())) {
            holder.mTextPriceTo.setVisibility(View.GONE);
            holder.priceFromLayout.setVisibility(View.GONE);
            holder.mTextMessageBenefit.setVisibility(View.VISIBLE);
            holder.mTextMessageBenefit.setText(media.appBenefit);
        }

        // Checked last, so it overrides both the price display and the benefit message; the
        // duration and play badge stay as set above.
        if (hideMediaProperties) {
            holder.mTextPriceTo.setVisibility(View.GONE);
            holder.mTextPriceFrom.setVisibility(View.GONE);
            holder.mTextMessageBenefit.setVisibility(View.GONE);

        }

        // Both image views load the same preview URL; which one is seen depends on the visibility
        // chosen above.
        ImageViewTreeObserverUtil.loadImageAfterLoaded(holder.mImageIcon, imageLoader, R.drawable.appstore_ic_placeholder, media.previewUrl);
        ImageViewTreeObserverUtil.loadImageAfterLoaded(holder.mImageIconVideo, imageLoader, R.drawable.appstore_ic_placeholder, media.previewUrl);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics go out first, tagged "square_card" with the section's screen position
                // and this card's 1 or 2, then the DTO listener gets the media.
                sentAnalytics("square_card", positionAtScreen, postionAtView, title, media.name, sectionAlias);
                listener.onViewClickListener(media);
            }
        });
    }

    /**
     * Switches a card to video mode: the price rows and the static icon are hidden, and the
     * duration, play badge and video icon are shown.
     */
    public void showVideoContentCard(ViewHolder holder, View view) {
        holder.mTextPriceFrom.setVisibility(View.GONE);
        holder.mTextPriceTo.setVisibility(View.GONE);
        holder.mImageIcon.setVisibility(View.GONE);
        holder.mImageBadgePlay.setImageDrawable(view.getResources().getDrawable(R.drawable.badge_play));
        holder.mTextDurationVideo.setVisibility(View.VISIBLE);
        holder.mImageBadgePlay.setVisibility(View.VISIBLE);
        holder.mImageIconVideo.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up one card's child views by id. mTextPriceFrom and mTextItemAppName are used right
     * away, so a card layout lacking them fails during construction.
     */
    private static class ViewHolder {

        public View root;

        public TextView mTextItemAppName;
        public TextView mTextPriceFrom;
        public TextView mTextPriceTo;
        public TextView mTextDurationVideo;
        public TextView mTextMessageBenefit;
        public ImageView mImageIcon;
        public ImageView mImageBadgePlay;
        public ImageView mImageIconVideo;

        public RelativeLayout priceFromLayout;


        public ViewHolder(View view) {
            root = view.findViewById(R.id.similar_app_item_cardview);
            mTextItemAppName = (TextView) view.findViewById(R.id.similar_app_item_app_name);

            mTextPriceFrom = (TextView) view.findViewById(R.id.similar_app_item_price_from);
            mTextDurationVideo = (TextView) view.findViewById(R.id.app_item_duration_video);
            mImageBadgePlay = (ImageView) view.findViewById(R.id.app_item_badge_play);
            mImageIconVideo = (ImageView) view.findViewById(R.id.app_item_icon_video);


            // OR-ing the strike-through flag keeps whatever paint flags the view already had.
            mTextPriceFrom.setPaintFlags(mTextPriceFrom.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mTextPriceTo = (TextView) view.findViewById(R.id.similar_app_item_price_to);

            mImageIcon = (ImageView) view.findViewById(R.id.similar_app_item_icon);

            priceFromLayout = (RelativeLayout) view.findViewById(R.id.price_from_layout);

            //txt message benefits
            mTextMessageBenefit = (TextView) view.findViewById(R.id.text_message_benefit);

            changeToRtlMode();

        }

        /**
         * In RTL locales the app name is right-aligned; otherwise the layout's own gravity stays.
         */
        private void changeToRtlMode() {
            boolean rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            if (rtl)
                mTextItemAppName.setGravity(Gravity.RIGHT);
        }
    }
}
